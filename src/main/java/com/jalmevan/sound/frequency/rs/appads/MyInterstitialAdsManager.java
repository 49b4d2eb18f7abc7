/*
 * The constructor starts an asynchronous load only when ads apply, and the callback stores the ad
 * in interstitial_ad when it arrives. ShowInterstitialAd later either shows that ad or falls
 * through to the subclass's success hook, so a call made before loading finishes goes on at once
 * without an ad.
 */
package com.jalmevan.sound.frequency.rs.appads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalmevan.sound.frequency.rs.EUGeneralHelper;

/**
 * Loads an interstitial when built and shows it on request. onSuccessInterstitialAd is the
 * caller's "go on": it runs once the ad is dismissed, or at once when no ad is shown.
 */
public abstract class MyInterstitialAdsManager {

    InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        if (!AdNetworkClass.IsAdsApply(activity)) {
            return;
        }
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial_ad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial_ad = null;
                    }
                });
    }

    public void ShowInterstitialAd(Activity activity) {
        // Ads are rechecked here, so a purchase made after loading skips the already loaded ad.
        if (interstitial_ad == null || !AdNetworkClass.IsAdsApply(activity)) {
            onSuccessInterstitialAd();
            return;
        }
        interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failure to show calls onFailedInterstitialAd rather than
                // onSuccessInterstitialAd, so a subclass has to continue its flow from that hook
                // as well.
                onFailedInterstitialAd();
            }
        });
        interstitial_ad.show(activity);
        // Clearing the field after show makes each loaded ad show at most once; any later call
        // goes straight to onSuccessInterstitialAd.
        interstitial_ad = null;
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
