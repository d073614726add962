/*
 * Reports whether the context's current configuration is in night mode by masking uiMode with the
 * night mask.
 */
package com.dalnenix.moneyplanner.utilskotlin

import android.content.Context
import android.content.res.Configuration

class DayNightTools(private val _context: Context) {

    /**
     * Although the return type is nullable, null is never returned; undefined and unknown values
     * count as false.
     */
    fun NightModeActive(): Boolean? {
        return when (_context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }

    }


}
