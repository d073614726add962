/*
 * A TextInputEditText that adds no behaviour of its own; the two constructors cover creation in
 * code and inflation from XML, which passes the AttributeSet.
 */
package com.dalnenix.moneyplanner.customedittext;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The lock screen's password field, inside a TextInputLayout.
 */
public class MyEditText extends TextInputEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
