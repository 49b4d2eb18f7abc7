package com.jalmevan.sound.frequency.rs;

/**
 * Ad flags shared between the screens, the ad unit ids and the remove-ads product id.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_ad_closed = false;
    public static boolean is_show_interstitial_ad = false;

    public static String ad_mob_interstitial_ad_id = "interstitial_ad_unit";
    public static String ad_mob_banner_ad_id = "banner_ad_unit";
    public static String ad_mob_banner_rectangle_ad_id = "banner_rectangle_ad_unit";

    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";
}
