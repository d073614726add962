/*
 * Serves app-wide settings through companion properties and starts the app-open ad manager once
 * per process. onCreate stores the instance that every companion getter reads, so nothing may read
 * them before it has run; instance is lateinit and throws if read early. Each getter reads
 * SharedPreferences or Prefs again on every access, so it always returns the latest saved value.
 * dateToUser turns the stored yyyy-MM-dd form into the user's format.
 */
package com.dalnenix.moneyplanner

import android.graphics.PorterDuff
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.dalnenix.moneyplanner.admobstuff.AppOpenManager
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the values other classes read through the companion and starts the app open ads.
 * Settings live in the default SharedPreferences under the keys of R.xml.prefs.
 */
class Application : android.app.Application() {

    /**
     * Held here so the manager lives as long as the Application; AdsConsentTest reads this field
     * by reflection under this exact name.
     */
    private var appOpenManager: AppOpenManager? = null

    override fun onCreate() {
        super.onCreate()
        // Must come first: every companion property goes through instance.
        instance = this
        appOpenManager = AppOpenManager(this)
    }

    companion object {
        /** The form in which the expenses database stores its dates. */
        private const val STORED_DATE_FORMAT = "yyyy-MM-dd"

        private lateinit var instance: Application

        /**
         * A getter, not a stored value, so it is resolved again on every access.
         */
        private val settings
            get() = PreferenceManager.getDefaultSharedPreferences(instance)

        /** The password the lock screen asks for: the one the settings dialog saves. */
        val userPassword: String?
            get() = Prefs(instance).passwordApp

        /** File path of the login picture, empty when none is stored. */
        var passwordPicture: String?
            get() = settings.getString("password_picture", "")
            set(path) = settings.edit { putString("password_picture", path) }

        /** The default category, the value of the key_category setting. */
        val categoryName: String?
            get() = settings.getString("key_category", "")

        /**
         * False until the activate_font_pref switch has been saved once.
         */
        val fontActive: Boolean
            get() = settings.getBoolean("activate_font_pref", false)

        /** Uri of the picked ringtone, empty when none is picked. */
        var ringtone: String?
            get() = settings.getString("ringtone", "")
            set(uri) = settings.edit { putString("ringtone", uri) }

        /** How a category colour tints the list's placeholder dot. */
        @JvmField
        val colorFilterMode = PorterDuff.Mode.SRC_ATOP

        /**
         * A stored date as the user reads it: in format, or with null in the locale's medium date
         * form. A date that is not in the stored form comes back as it is.
         */
        fun dateToUser(format: String?, date: String?): String {
            if (date == null) return ""
            return try {
                // Locale.US keeps parsing of the digits and separators independent of the device
                // locale. DateFormat.parse(String) either returns a date or throws ParseException,
                // so the !! does not fire; it also accepts text that only begins with a valid date
                // and ignores the rest.
                val parsed = SimpleDateFormat(STORED_DATE_FORMAT, Locale.US).parse(date)!!
                // A null format gives the locale's medium style; a given pattern is applied in the
                // default locale, so month names follow the device language.
                val userFormat = if (format == null) DateFormat.getDateInstance(DateFormat.MEDIUM)
                else SimpleDateFormat(format, Locale.getDefault())
                userFormat.format(parsed)
            } catch (e: ParseException) {
                // A value that does not start with a yyyy-MM-dd date is shown unchanged rather
                // than dropped.
                date
            }
        }
    }
}
