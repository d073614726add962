/*
 * Runs the settings screen built from the prefs XML resource. onCreatePreferences looks up the
 * preferences by key and wires click handlers for the password dialog, the ringtone picker and the
 * user-picture picker. When Application.fontActive is set, it also restyles their titles and
 * summaries. The two pickers report back through onActivityResult, which stores the ringtone URI
 * in Application and saves a scaled PNG copy of the chosen picture, putting its path in
 * SharedPref. While the fragment is resumed it listens for shared-preference changes and reacts
 * per key; those handlers rely on the fields that onCreatePreferences filled earlier in the
 * lifecycle.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.dalnenix.moneyplanner.utils.Log
import com.dalnenix.moneyplanner.utilskotlin.Prefs

import java.io.File
import java.util.ArrayList

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created in onCreatePreferences and created again on every getuserimage call; it holds the
     * stored user image path and the user name.
     */
    private var sharedPref: SharedPref? = null

    private var actionBar: ActionBar? = null
    private var head_image: LinearLayout? = null

    var apppassword: Preference? = null

    /**
     * Holds passwordApp, which PasswordInputDialog reads to prefill its field and writes when OK
     * is pressed.
     */
    private var prefs: Prefs? = null
    private var toolbar: Toolbar? = null
    var vibrate_pref: CheckBoxPreference? = null
    var backup_pref: Preference? = null
    var purchase: Preference? = null
    var smsnotification_pref: CheckBoxPreference? = null
    var updatedate_pref: CheckBoxPreference? = null
    var smssave_pref: CheckBoxPreference? = null
    var smssave_keyword: EditTextPreference? = null
    var smssavenote: PreferenceCategory? = null
    var key_category: Preference? = null
    var activate_daynight_pref: SwitchPreference? = null
    var cs: List<CharSequence> = ArrayList()
    var key_username: EditTextPreference? = null
    var catnames: ArrayList<String> = ArrayList()
    lateinit var categories: Array<String>
    var dialog: AlertDialog? = null
    var image_pref: Preference? = null
    var appshortcut_pref: Preference? = null
    var activate_colors: CheckBoxPreference? = null
    var activate_show_time: CheckBoxPreference? = null
    var alarm_24hour: CheckBoxPreference? = null

    var buypro_pref: Preference? = null
    var activate_categories_start: CheckBoxPreference? = null
    var activate_first_letter_capital: CheckBoxPreference? = null
    var reset_image_pref: Preference? = null
    var activate_font_pref: CheckBoxPreference? = null
    var ringtone_pref: Preference? = null
    var key_userpicture: Preference? = null
    var rateapp: Preference? = null
    var moreapps: Preference? = null
    var password_picturekey: Preference? = null
    var smstomailstuff: PreferenceCategory? = null
    var smstomailactivated: CheckBoxPreference? = null
    var smstomail_keyword: EditTextPreference? = null
    var activate_auto_link: CheckBoxPreference? = null
    var fontsize_pref: Preference? = null
    var preferencepurchase: Preference? = null

    var gmailuser: EditTextPreference? = null
    var gmail_password: EditTextPreference? = null
    var gmail_toemail: EditTextPreference? = null
    var gmail_subject: EditTextPreference? = null
    var app_password: EditTextPreference? = null

    var picture: String? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs, rootKey)
        sharedPref = SharedPref(requireActivity())
        prefs = Prefs(requireContext())
        // The cast throws unless the host is an AppCompatActivity. A host without a support action
        // bar makes actionBar!! throw a NullPointerException, which the empty catch below
        // swallows, so the title is simply not set.
        actionBar = (activity as AppCompatActivity?)!!.supportActionBar
        try {
            actionBar!!.title = resources.getString(R.string.menu_settings)
        } catch (e: NullPointerException) {
        }
        apppassword = findPreference<Preference>("app_password")!!
        // Returning false leaves the click unconsumed, so the preference's own click handling
        // still runs after this dialog is shown.
        apppassword?.setOnPreferenceClickListener {
            PasswordInputDialog()
            false
        }
        Tools.systemBarLolipop(activity)

        smssavenote = findPreference<PreferenceCategory>("smssavenote")
        key_category = findPreference<Preference>("key_category")
        smssave_pref = findPreference<CheckBoxPreference>("smssave_pref")
        smsnotification_pref = findPreference<CheckBoxPreference>("smsnotification_pref")
        updatedate_pref = findPreference<CheckBoxPreference>("updatedate_pref")
        smssave_keyword = findPreference<EditTextPreference>("smssave_keyword")
        activate_daynight_pref = findPreference<SwitchPreference>("activate_daynight_pref")
        activate_categories_start = findPreference<CheckBoxPreference>("activate_categories_start")
        activate_first_letter_capital = findPreference<CheckBoxPreference>("activate_first_letter_capital")
        activate_show_time = findPreference<CheckBoxPreference>("activate_show_time")
        activate_auto_link = findPreference<CheckBoxPreference>("activate_auto_link")
        key_username = findPreference<EditTextPreference>("key_username")
        rateapp = findPreference<Preference>("rateit_pref")
        moreapps = findPreference<Preference>("getmore_pref")
        backup_pref = findPreference<Preference>("backup_pref")
        purchase = findPreference<Preference>("purchase")
        image_pref = findPreference<Preference>("image_pref")
        appshortcut_pref = findPreference<Preference>("appshortcut_pref")

        password_picturekey = findPreference<Preference>("password_picturekey")
        key_userpicture = findPreference<Preference>("key_userpicture")
        // Opens a content picker for any image type; the result comes back to onActivityResult
        // under RESULT_LOAD_USER_IMAGE. Returning true consumes the click.
        key_userpicture?.setOnPreferenceClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RESULT_LOAD_USER_IMAGE
            )
            true
        }
        fontsize_pref = findPreference<Preference>("fontsize_pref")


        key_category = findPreference<Preference>("key_category")
        // Must come after key_userpicture is assigned above, because getuserimage sets that
        // preference's icon through a non-null assertion.
        getuserimage()
        alarm_24hour = findPreference<CheckBoxPreference>("alarm_24hour")
        activate_font_pref = findPreference<CheckBoxPreference>("activate_font_pref")
        vibrate_pref = findPreference<CheckBoxPreference>("vibrate_pref")
        ringtone_pref = findPreference<Preference>("ringtone_pref")
        ringtone_pref?.setOnPreferenceClickListener {
            // The literal request code 5 is the value onActivityResult matches to read the picked
            // ringtone.
            startActivityForResult(Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 5)
            true
        }
        activate_colors = findPreference<CheckBoxPreference>("activate_colors")

        // An empty category name keeps the summary from the XML, and a null name throws. A name
        // such as "Food" becomes the summary of key_category.
        if (Application.categoryName!!.length != 0) {
            key_category!!.summary =
                Application.categoryName + ""
        }

        // Restyles 25 preferences. Each convert call asserts its argument is non-null, so a key
        // missing from the XML would throw here.
        if (Application.fontActive) {
            convertCheckboxPreferenceToUseCustomFont(smssave_pref)
            convertCheckboxPreferenceToUseCustomFont(smsnotification_pref)
            convertCheckboxPreferenceToUseCustomFont(updatedate_pref)
            convertPreferenceToUseCustomFont(smssave_keyword)
            convertPreferenceToUseCustomFont(key_category)
            convertCheckboxPreferenceToUseCustomFont(activate_colors)
            convertCheckboxPreferenceToUseCustomFont(activate_show_time)
            convertCheckboxPreferenceToUseCustomFont(alarm_24hour)
            convertCheckboxPreferenceToUseCustomFont(activate_categories_start)
            convertCheckboxPreferenceToUseCustomFont(activate_first_letter_capital)
            convertPreferenceToUseCustomFont(rateapp)
            convertPreferenceToUseCustomFont(moreapps)
            convertPreferenceToUseCustomFont(backup_pref)
            convertPreferenceToUseCustomFont(image_pref)
            convertCheckboxPreferenceToUseCustomFont(activate_font_pref)
            convertPreferenceToUseCustomFont(purchase)
            convertPreferenceToUseCustomFont(apppassword)
            convertPreferenceToUseCustomFont(appshortcut_pref)
            convertPreferenceToUseCustomFont(password_picturekey)
            convertPreferenceToUseCustomFont(key_userpicture)
            convertCheckboxPreferenceToUseCustomFont(activate_auto_link)
            convertPreferenceToUseCustomFont(key_username)
            convertCheckboxPreferenceToUseCustomFont(vibrate_pref)
            convertPreferenceToUseCustomFont(ringtone_pref)
            convertPreferenceToUseCustomFont(fontsize_pref)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK the picker data is asserted non-null. A null picked URI, which the ringtone
        // picker returns for the silent choice, leaves Application.ringtone unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            val uri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                Log.e("Ringtoneuri is", " $uri")
                Application.ringtone = uri.toString()

            }
        }
        // The picked user picture is scaled by decodeUri and kept as a file in the app's storage.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_LOAD_USER_IMAGE) {
            // A null result Intent, a missing content URI or a failed decode all leave the stored
            // picture untouched.
            val bitmap = data?.data?.let { decodeUri(it) }
            if (bitmap != null) {
                // The same file name is reused, so each new pick overwrites the previous picture.
                val file = File(requireActivity().filesDir, "userimage.png")
                // PNG is lossless, so the quality value of 100 has no effect; use closes the
                // stream even if compress throws.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                sharedPref!!.userImage = file.absolutePath
                // Reloads the icon from the file just written, since the path change goes through
                // SharedPref and not through this preference screen.
                getuserimage()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        val sharedPreferences = preferenceScreen.sharedPreferences
        // The listener is registered only between onResume and onPause, so changes made while the
        // screen is hidden are not handled here.
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)


        updatePreferences()
    }

    override fun onPause() {
        super.onPause()
        val sharedPreferences = preferenceScreen.sharedPreferences
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Runs for every changed key before the key-specific branches below; only ListPreferences
        // are affected.
        if (key != null) updatePreference(key)

        if (key == "activate_daynight_pref"){
            // Applies app-wide; the shown code does not restart the activity itself.
            if (activate_daynight_pref!!.isChecked){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

        }

        if (key == "key_category") {
            if (Application.categoryName!!.length != 0) {
                key_category!!.summary = "" + Application.categoryName
            }
        }

        if (key == "key_userpicture") {
            getuserimage()
        }

        if (key == "activate_font_pref") {
            // Only switching the option on restyles the 25 preferences; switching it off leaves
            // the custom font spans in place until the screen is rebuilt.
            if (activate_font_pref!!.isChecked == true) {
                convertCheckboxPreferenceToUseCustomFont(smssave_pref)
                convertCheckboxPreferenceToUseCustomFont(smsnotification_pref)
                convertCheckboxPreferenceToUseCustomFont(updatedate_pref)
                convertPreferenceToUseCustomFont(smssave_keyword)
                convertPreferenceToUseCustomFont(key_category)
                convertCheckboxPreferenceToUseCustomFont(activate_colors)
                convertCheckboxPreferenceToUseCustomFont(alarm_24hour)
                convertCheckboxPreferenceToUseCustomFont(activate_show_time)
                convertCheckboxPreferenceToUseCustomFont(activate_categories_start)
                convertCheckboxPreferenceToUseCustomFont(activate_first_letter_capital)

                convertPreferenceToUseCustomFont(appshortcut_pref)
                convertPreferenceToUseCustomFont(rateapp)
                convertPreferenceToUseCustomFont(moreapps)
                convertPreferenceToUseCustomFont(backup_pref)
                convertPreferenceToUseCustomFont(image_pref)
                convertCheckboxPreferenceToUseCustomFont(activate_font_pref)
                convertPreferenceToUseCustomFont(purchase)
                convertPreferenceToUseCustomFont(apppassword)
                convertPreferenceToUseCustomFont(password_picturekey)
                convertPreferenceToUseCustomFont(key_userpicture)

                convertCheckboxPreferenceToUseCustomFont(activate_auto_link)
                convertPreferenceToUseCustomFont(key_username)
                convertCheckboxPreferenceToUseCustomFont(vibrate_pref)
                convertPreferenceToUseCustomFont(ringtone_pref)
                convertPreferenceToUseCustomFont(fontsize_pref)

            }
        }

        if (key == "key_username") {
            // Copies the edited text into SharedPref, so the value is held both there and under
            // the key_username preference.
            sharedPref!!.userName = key_username!!.text
        }
    }

    /**
     * Sets a ListPreference's summary to its selected entry's label. Keys of other preference
     * types, or keys not on this screen (findPreference returns null), fall through unchanged.
     */
    private fun updatePreference(key: String) {
        val preference = findPreference<Preference>(key)

        if (preference is ListPreference) {
            preference.summary = preference.entry
        }
    }


    private fun updatePreferences() {
    }

    /**
     * Rebuilds the title and summary as spannable text covering their whole length with a
     * CustomTypefaceSpan made from Tools.getTypeface and the file name "Roboto_Regular.ttf". For
     * the title "Backup", the span covers 0 to 6. Calling toString first drops any spans already
     * present, so repeated calls do not stack spans. A null title or summary is left null, and a
     * null preference throws.
     */
    private fun convertPreferenceToUseCustomFont(somePreference: Preference?) {
        val typeSpan: CustomTypefaceSpan =
            CustomTypefaceSpan("", Tools.getTypeface(activity, "Roboto_Regular.ttf"))

        if (somePreference!!.title != null) {
            val title = SpannableStringBuilder(somePreference.title.toString())
            title.setSpan(typeSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            somePreference.title = title
        }

        if (somePreference.summary != null) {
            val summary = SpannableStringBuilder(somePreference.summary.toString())
            summary.setSpan(typeSpan, 0, summary.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            somePreference.summary = summary
        }
    }

    /**
     * Does the same work as convertPreferenceToUseCustomFont, but only for CheckBoxPreference
     * arguments, and only the plain summary is restyled.
     */
    private fun convertCheckboxPreferenceToUseCustomFont(somePreference: CheckBoxPreference?) {
        val typeSpan: CustomTypefaceSpan =
            CustomTypefaceSpan("", Tools.getTypeface(activity, "Roboto_Regular.ttf"))

        if (somePreference!!.title != null) {
            val title = SpannableStringBuilder(somePreference.title.toString())
            title.setSpan(typeSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            somePreference.title = title
        }

        if (somePreference.summary != null) {
            val summary = SpannableStringBuilder(somePreference.summary.toString())
            summary.setSpan(typeSpan, 0, summary.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            somePreference.summary = summary
        }
    }


    /**
     * Decodes the picked image in two passes. The first pass reads only the dimensions. The second
     * decodes with a power-of-two inSampleSize chosen so that neither side is halved below 800.
     * The URI is opened again for the second pass because the first stream has already been
     * consumed.
     */
    private fun decodeUri(selectedImage: Uri): Bitmap? {
        // Decode image size
        val o: BitmapFactory.Options = BitmapFactory.Options()

        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        o.inJustDecodeBounds = true
        BitmapFactory.decodeStream(
            requireActivity().contentResolver.openInputStream(selectedImage), null, o
        )

        // The new size we want to scale to
        val REQUIRED_SIZE: Int = 800

        // Find the correct scale value. It should be the power of 2.
        var width_tmp = o.outWidth
        var height_tmp = o.outHeight
        var scale = 1
        // Example for 4000x3000: halving gives 2000x1500 and scale 2. The next halving would make
        // the height 750, which is below 800, so the loop stops with scale 2. If the bounds pass
        // fails, outWidth is -1, -1 / 2 is 0, and the loop stops at once with scale 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                || height_tmp / 2 < REQUIRED_SIZE
            ) {
                break
            }
            width_tmp /= 2
            height_tmp /= 2
            scale *= 2
        }

        // Decode with inSampleSize
        val o2: BitmapFactory.Options = BitmapFactory.Options()
        // The decoder reads every scale-th pixel in each direction, so scale 2 yields roughly
        // 2000x1500 for the example above.
        o2.inSampleSize = scale
        return BitmapFactory.decodeStream(
            requireActivity().contentResolver.openInputStream(selectedImage),
            null,
            o2
        )
    }

    /**
     * Shows the stored user picture as the icon of key_userpicture. The stored path is asserted
     * non-null. An empty path, or a path whose file no longer exists, leaves the current icon as
     * it is.
     */
    fun getuserimage() {
        sharedPref = SharedPref(requireActivity())

        if (sharedPref!!.userImage!!.length != 0) {
            val uri = sharedPref!!.userImage

            val imgFile = File(uri)
            if (imgFile.exists()) {
                // decodeFile returns null for an unreadable file, and the drawable is then built
                // from a null bitmap.
                val myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
                android.util.Log.e("Bitmap uri: ", "" + imgFile)

                val dr: Drawable = BitmapDrawable(resources, myBitmap)
                key_userpicture!!.icon = dr
            }
        }
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only logs a grant for REQUEST_SMS. An empty grantResults array, which happens when the
        // request is interrupted, is rejected by the size check before index 0 is read.
        if (requestCode == REQUEST_SMS && grantResults.size > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("Permission", "granted")
        }
    }

    /**
     * Shows a non-cancelable dialog with the current app password prefilled; only the two buttons
     * close it. OK saves the field text as typed, including an empty string. Cancel dismisses the
     * dialog without writing anything.
     */
    fun PasswordInputDialog() {
        val alertLayout: View = LayoutInflater.from(getActivity()).inflate(R.layout.password_dialog, null)
        val alert = AlertDialog.Builder(requireActivity())

        alert.setView(alertLayout)
        val pwInput: EditText = alertLayout.findViewById(R.id.pwInput)

        // passwordApp is asserted non-null; an empty value leaves the field blank.
        if (prefs!!.passwordApp!!.length != 0) {
            pwInput.setText(prefs!!.passwordApp + "")
        }

        alert.setCancelable(false)
            .setPositiveButton(R.string.button_ok){ dialogInterface: DialogInterface?, i: Int ->
                //  saving password
                prefs!!.passwordApp = pwInput.text.toString()
            }
            .setNegativeButton(resources.getString(R.string.fprint_cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        dialogInterface.dismiss()
                    }
                })


        val dialog: AlertDialog = alert.create()
        dialog.show()
    }

    /**
     * Holds request codes for the fragment's activity results and permission requests.
     */
    companion object {
        var avatarURI: Uri? = null

        private const val REQUEST_SMS: Int = 11

        private const val RESULT_LOAD_IMAGE: Int = 1
        private const val RESULT_LOAD_PASSWORD_IMAGE: Int = 11
        /**
         * Used both when starting the image picker and when matching its result in
         * onActivityResult.
         */
        private const val RESULT_LOAD_USER_IMAGE: Int = 12

        private const val PRODUCT_ID_BOUGHT = "item_1_bought"


        var SHOW_DIALOG: String = "show_dialog"
    }
}
