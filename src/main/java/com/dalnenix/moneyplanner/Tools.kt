/*
 * Two static helpers: colouring the status bar and a cache of asset typefaces. @JvmStatic lets
 * Java callers write Tools.getTypeface(...) directly.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat

object Tools {

    /**
     * Keyed by asset file name and never cleared, so each font file is read at most once per
     * process.
     */
    private val typefaces = HashMap<String, Typeface>()

    /**
     * Colours the status bar with colorPrimaryDark from Lollipop on. statusBarColor only takes
     * effect with system bar drawing enabled and translucent status cleared.
     */
    @JvmStatic
    fun systemBarLolipop(activity: Activity?) {
        // A null activity or an API level below Lollipop does nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    }

    /**
     * The typeface in the assets file name, loaded once and then kept.
     */
    @JvmStatic
    fun getTypeface(context: Context?, name: String): Typeface {
        // The context is used only on the first request for a name; a null context then throws,
        // while later requests for that name ignore it.
        return typefaces.getOrPut(name) { Typeface.createFromAsset(context!!.assets, name) }
    }
}
