/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which no registry here serves:
 * a plain stand-in with only the members the app calls. There is no consent server: the status is
 * NOT_REQUIRED until a test sets another, a form is available while consent applies, and it shows as
 * a dialog whose dismissal records the consent as OBTAINED. The IAB TCF strings are the tester's.
 */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The context is ignored and every caller gets one shared ConsentInformation, and load results are
 * always posted to the main looper.
 */
public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        Handler main = new Handler(Looper.getMainLooper());
        if (ConsentInformation.INSTANCE.isConsentFormAvailable()) {
            main.post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm()));
        } else {
            main.post(() -> onFailure.onConsentFormLoadFailure(new FormError(3, "no consent form available")));
        }
    }
}
