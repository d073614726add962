/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
 * a plain stand-in that lets the app's code run, with only the members it calls. Every ad loads at
 * once and shows as a placeholder reading "Ad"; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: reads "Ad" once loaded, at the height of its AdSize.
 */
public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /**
     * Fetches nothing, while the real loadAd fetches an ad and needs the size and unit id set
     * first.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }

    public void pause() {
    }

    public void resume() {
    }
}
