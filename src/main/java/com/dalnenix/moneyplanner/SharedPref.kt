/*
 * Wraps the private `MAIN_PREF` preferences file in typed properties. Each getter reads one key
 * with a fixed default, so a missing key never yields a stored value. Each setter writes through
 * the core-ktx `edit` block, which applies the change asynchronously unless `commit` is requested.
 */
package com.dalnenix.moneyplanner

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.edit

class SharedPref(private val context: Context) {

        private val sharedPreferences: SharedPreferences
        private val res: Resources
            get() = context.resources

    /**
     * Reads true until something writes false, so an untouched install counts as a first launch.
     */
    var isFirstLaunch: Boolean
        get() = sharedPreferences.getBoolean(FIRST_LAUNCH_KEY, true)
        set(flag) = sharedPreferences.edit {
            putBoolean(FIRST_LAUNCH_KEY, flag)
        }

        /**
         * An empty default means no background name has been saved.
         */
        var userBackground: String?
            get() = sharedPreferences.getString(USER_BACKGROUND, "")
            set(name) = sharedPreferences.edit {
                putString(USER_BACKGROUND, name)
            }

    /**
     * Empty means no image; `LockActivity` relies on this and writes empty when the file is gone.
     */
    var userImage: String?
        get() = sharedPreferences.getString(USER_IMAGE_KEY, "")
        set(image) = sharedPreferences.edit {
            putString(USER_IMAGE_KEY, image)
        }

    /**
     * Falls back to the `str_user_name` resource, resolved through `res` on each read, so the
     * default follows the current locale.
     */
    var userName: String?
        get() = sharedPreferences.getString(USER_NAME_KEY, res.getString(R.string.str_user_name))
        set(name) = sharedPreferences.edit {
            putString(USER_NAME_KEY, name)
        }

    /**
     * True until explicitly set false.
     */
    var isNameNeverEdit: Boolean
        get() = sharedPreferences.getBoolean(NAME_EDIT_KEY, true)
        set(flag) = sharedPreferences.edit {
            putBoolean(NAME_EDIT_KEY, flag)
        }

    /**
     * After the key is removed, `userName` returns the resource default again.
     */
    fun clearUserName(name: String) {
        sharedPreferences.edit {
            remove(USER_NAME_KEY)
        }
    }

    companion object {
        /**
         * These strings are the stored keys, so changing one orphans any value already saved under
         * it.
         */
        val FIRST_LAUNCH_KEY = "app.notepad.catnotes.data.FIRST_LAUNCH_KEY"
        val USER_NAME_KEY = "app.notepad.catnotes.data.USER_NAME_KEY"
        val NAME_EDIT_KEY = "app.notepad.catnotes.data.NAME_EDIT_KEY"
        val USER_IMAGE_KEY = "app.notepad.catnotes.data.USER_IMAGE_KEY"
        val USER_BACKGROUND = "app.notepad.catnotes.data.USER_BACKGROUND"
    }

    /**
     * Runs after the property declarations, but the properties only touch `sharedPreferences` on
     * access, so it is always assigned before use.
     */
    init {
        sharedPreferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE)
    }
}
