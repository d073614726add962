/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
 * a plain stand-in that lets the app's code run, with only the members it calls. Every ad loads at
 * once and shows as a placeholder reading "Ad"; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * Shows a full-screen ad as a dialog reading "Ad"; dismissing it dismisses the ad.
 */
public final class FullScreenAdStandIn {

    private FullScreenAdStandIn() {
    }

    public static void show(Activity activity, FullScreenContentCallback callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0, "no activity to show on"));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad");
        dialog.setContentView(text);
        if (callback != null) dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
