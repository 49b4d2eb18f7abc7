package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view (not rebuilt): loadAd shows a plain grey "Ad" box of
 * the banner's size in place of an ad.
 */
public class AdView extends TextView {

    private AdSize ad_size = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        ad_size = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is fetched, so the unit is not needed.
    }

    public void loadAd(AdRequest adRequest) {
        float density = getResources().getDisplayMetrics().density;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth((int) (ad_size.getWidth() * density));
        setMinimumHeight((int) (ad_size.getHeight() * density));
    }
}
