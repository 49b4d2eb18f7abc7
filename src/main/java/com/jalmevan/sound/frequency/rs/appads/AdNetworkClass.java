/*
 * Decides whether ads may show and either fills a screen's RelativeLayout with a standard or
 * medium-rectangle AdMob banner or empties and hides it. Both banner methods go through
 * LoadBanner, which rechecks IsAdsApply on each call, so a purchase or lost network hides the
 * banner the next time a screen asks.
 */
package com.jalmevan.sound.frequency.rs.appads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalmevan.sound.frequency.rs.EUGeneralClass;
import com.jalmevan.sound.frequency.rs.EUGeneralHelper;
import com.jalmevan.sound.frequency.rs.FireBaseInitializeApp;

/**
 * Puts banners into the screens' ad layouts, only when ads apply: not purchased, online, and a
 * Play Store install.
 */
public class AdNetworkClass {

    public static boolean IsAdsApply(Context context) {
        // The purchase flag is read first and && stops at the first false, so the network and
        // installer lookups run only for users who have not bought ad removal.
        return !FireBaseInitializeApp.IsAdPurchased() && EUGeneralClass.isOnline(context) && FireBaseInitializeApp.IsGooglePlayUser();
    }

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id, AdSize.BANNER);
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, AdSize.MEDIUM_RECTANGLE);
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        ad_layout.removeAllViews();
        ad_layout.setVisibility(View.GONE);
    }

    private static void LoadBanner(Activity activity, RelativeLayout ad_layout, String ad_unit_id, AdSize ad_size) {
        if (!IsAdsApply(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdView ad_view = new AdView(activity);
        ad_view.setAdSize(ad_size);
        ad_view.setAdUnitId(ad_unit_id);
        // Old children are removed first so repeated calls hold a single banner, and VISIBLE
        // undoes an earlier HideAdLayout.
        ad_layout.removeAllViews();
        ad_layout.addView(ad_view);
        ad_layout.setVisibility(View.VISIBLE);
        ad_view.loadAd(new AdRequest.Builder().build());
    }
}
