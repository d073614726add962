/*
 * Opens SettingsActivity, takes the SettingsFragment it places in the content view and changes
 * preferences through it. Each test checks the stored value and its effect elsewhere in the app.
 * pref looks a preference up by key and throws at once if the key is not on the screen. The
 * ringtone and picture pickers are answered with receiveResult on the host, because the screen
 * starts them for a result. The default night mode is process-wide static state, so tearDown
 * restores following the system after each test. Several tests open LockActivity afterwards to see
 * that a saved value also reaches that screen.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: SettingsActivity

    private fun openSettings(): SettingsFragment {
        host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // findFragmentById returns null if the fragment sits in another container, and the cast
        // then throws.
        return host.supportFragmentManager.findFragmentById(android.R.id.content) as SettingsFragment
    }

    private fun <T : Preference> SettingsFragment.pref(key: String): T = findPreference<T>(key)!!

    @After
    fun tearDown() {
        // The default night mode is static, so without this reset a switch set in one test would
        // carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun theSettingsScreenHasItsTitle() {
        openSettings()
        assertEquals(app.getString(R.string.menu_settings), host.supportActionBar!!.title)
    }

    @Test
    fun thePasswordSavedInTheDialogUnlocksTheLockScreen() {
        openSettings().pref<Preference>("app_password").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button saves the typed text as the app password.
        dialog.findViewById<EditText>(R.id.pwInput)!!.setText("2468")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val lock = Robolectric.buildActivity(LockActivity::class.java).setup().get()
        lock.findViewById<EditText>(R.id.passwordnew).setText("2468")
        // The same digits unlock a new lock screen, which shows that the dialog writes where
        // LockActivity reads.
        assertEquals(ExpensesList::class.java.name, shadowOf(lock).nextStartedActivity.component!!.className)
    }

    @Test
    fun theUserNameIsStored() {
        openSettings().pref<EditTextPreference>("key_username").text = "Anna"
        assertEquals("Anna", SharedPref(app).userName)
    }

    @Test
    fun summariesShowTheDefaultCategoryAndTheListEntry() {
        val settings = openSettings()
        settings.pref<EditTextPreference>("key_category").text = "Food"
        settings.pref<ListPreference>("currencySymbol").value = "$"

        // The summaries show the stored text and the selected list value.
        assertEquals("Food", settings.pref<Preference>("key_category").summary.toString())
        assertEquals("$", settings.pref<Preference>("currencySymbol").summary.toString())
    }

    @Test
    fun theCustomFontSpansTheListedPreferences() {
        // A title counts as styled when its first character carries a CustomTypefaceSpan.
        fun hasFontSpan(preference: Preference) = (preference.title as? Spanned)
            ?.getSpans(0, 1, CustomTypefaceSpan::class.java)?.isNotEmpty() == true

        val settings = openSettings()
        assertEquals(false, hasFontSpan(settings.pref("app_password")))
        // Checking the box restyles all the listed titles at once, without reopening the screen.
        settings.pref<CheckBoxPreference>("activate_font_pref").isChecked = true
        for (key in listOf("app_password", "key_username", "ringtone_pref", "smssave_pref")) {
            assertTrue(key, hasFontSpan(settings.pref(key)))
        }

        // Already on when the screen opens
        val reopened = openSettings()
        assertTrue(hasFontSpan(reopened.pref("app_password")))
    }

    @Test
    fun nightModeFollowsTheSwitch() {
        val settings = openSettings()
        settings.pref<SwitchPreference>("activate_daynight_pref").isChecked = true
        // Each change of the switch sets the default night mode directly.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        settings.pref<SwitchPreference>("activate_daynight_pref").isChecked = false
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun thePickedRingtoneIsStored() {
        openSettings().pref<Preference>("ringtone_pref").performClick()
        // The click starts the system ringtone picker for a result.
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)

        val ringtone = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ringtone))
        // The picked URI is kept as a string in Application.ringtone.
        assertEquals(ringtone.toString(), Application.ringtone)
    }

    @Test
    fun thePickedPictureIsTheUserPictureHereAndOnTheLockScreen() {
        val png = File(app.cacheDir, "picked.png")
        // The PNG is 6 by 4, so the checks below can tell width from height.
        png.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val settings = openSettings()

        settings.pref<Preference>("key_userpicture").performClick()
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(png)))
        // Idling lets the picked picture be stored and loaded before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val stored = File(SharedPref(app).userImage!!)
        assertTrue(stored.exists())
        // The icon is 6 pixels wide and the lock screen image below is 4 pixels high, so both show
        // the picked picture.
        assertEquals(6, (settings.pref<Preference>("key_userpicture").icon as BitmapDrawable).bitmap.width)
        val lock = Robolectric.buildActivity(LockActivity::class.java).setup().get()
        assertEquals(4, (lock.findViewById<ImageView>(R.id.imageView2).drawable as BitmapDrawable).bitmap.height)
    }
}
