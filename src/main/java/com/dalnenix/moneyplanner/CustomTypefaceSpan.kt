/*
 * A text span that sets the given typeface on the paint for both measuring and drawing, so line
 * breaks and glyphs use the same font. Neither override calls super, so the family name passed to
 * TypefaceSpan never takes effect.
 */
package com.dalnenix.moneyplanner

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws and measures the spanned text in the given typeface.
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = newType
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = newType
    }
}
