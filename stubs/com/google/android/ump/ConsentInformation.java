/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which no registry here serves:
 * a plain stand-in with only the members the app calls. There is no consent server: the status is
 * NOT_REQUIRED until a test sets another, a form is available while consent applies, and it shows as
 * a dialog whose dismissal records the consent as OBTAINED. The IAB TCF strings are the tester's.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    /**
     * Starts at NOT_REQUIRED, while the real ConsentInformation reports UNKNOWN until its first
     * update.
     */
    private volatile int consentStatus = ConsentStatus.NOT_REQUIRED;

    private ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /** Only tests call this: the status the (absent) consent server would give. */
    public void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentStatus != ConsentStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Always succeeds, ignores the params and never calls onFailure or changes the status,
        // while the real update asks the consent server and sets the status from its answer.
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /** Back to the starting status. */
    public void reset() {
        consentStatus = ConsentStatus.NOT_REQUIRED;
    }
}
