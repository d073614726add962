/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which no registry here serves:
 * a plain stand-in with only the members the app calls. There is no consent server: the status is
 * NOT_REQUIRED until a test sets another, a form is available while consent applies, and it shows as
 * a dialog whose dismissal records the consent as OBTAINED. The IAB TCF strings are the tester's.
 */
package com.google.android.ump;

/**
 * Keeps the error code and message fixed when it is created.
 */
public final class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
