/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which no registry here serves:
 * a plain stand-in with only the members the app calls. There is no consent server: the status is
 * NOT_REQUIRED until a test sets another, a form is available while consent applies, and it shows as
 * a dialog whose dismissal records the consent as OBTAINED. The IAB TCF strings are the tester's.
 */
package com.google.android.ump;

/**
 * Parameters carry nothing here: the under-age flag is dropped, where the real builder sends it
 * with the consent request.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
