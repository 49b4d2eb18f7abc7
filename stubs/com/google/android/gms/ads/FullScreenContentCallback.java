package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's full-screen callback (not rebuilt): the events the app overrides.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
