/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which no registry here serves:
 * a plain stand-in with only the members the app calls. There is no consent server: the status is
 * NOT_REQUIRED until a test sets another, a form is available while consent applies, and it shows as
 * a dialog whose dismissal records the consent as OBTAINED. The IAB TCF strings are the tester's.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows as a dialog; its dismissal records the consent as OBTAINED and then tells the listener.
 */
public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    ConsentInformation.INSTANCE.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
