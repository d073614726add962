/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
 * a plain stand-in that lets the app's code run, with only the members it calls. Every ad loads at
 * once and shows as a placeholder reading "Ad"; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    /** An anchored banner as wide as asked, in dp, and a seventh of that high (50 to 90 dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The real SDK sizes the height from the device's screen, not from the width.
        return new AdSize(width, Math.max(50, Math.min(90, width / 7)));
    }

    public int getHeight() {
        return height;
    }
}
