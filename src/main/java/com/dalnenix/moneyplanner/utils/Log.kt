/*
 * Forwards error messages unchanged to android.util.Log.e under the same tag.
 */
package com.dalnenix.moneyplanner.utils

/**
 * The app's log: passes on to android.util.Log.
 */
object Log {
    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }
}
