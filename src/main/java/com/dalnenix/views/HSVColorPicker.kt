package com.dalnenix.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The colour picker of the edit-category screen. Only that layout inflates it, and no code calls
 * it, so it holds no picking logic.
 */
class HSVColorPicker(context: Context, attrs: AttributeSet?) : View(context, attrs)
