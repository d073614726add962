/*
 * Wraps the User Messaging Platform consent flow for one activity and reads the IAB TCF strings
 * that the consent form stores in the default SharedPreferences. The constructor caches the
 * consent information and a first snapshot of those strings. initConsentCheck saves the current
 * status through Prefs, then asks for an update, and its success callback calls loadForm. loadForm
 * shows the form only while the status is REQUIRED and loads itself again after every dismissal.
 * After a dismissal, AdsAreServing decides whether an ExpensesList host prepares its banner and
 * interstitial. canShowAds and canShowPersonalizedAds check purpose and vendor positions in the
 * stored strings through hasAttribute, hasConsentFor and hasConsentOrLegitimateInterestFor.
 */
package com.dalnenix.moneyplanner.constentstuff

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.dalnenix.moneyplanner.ExpensesList
import com.dalnenix.moneyplanner.admobstuff.GetAdInfo
import com.dalnenix.moneyplanner.configs.FileDirectories.MAINTAG
import com.dalnenix.moneyplanner.utilskotlin.Prefs

/**
 * The activity drives every UMP call and shows the form. The separate context goes to GetAdInfo
 * and to canShowPersonalizedAds inside AdsAreServing.
 */
class CheckConsent(val mActivity: Activity, context: Context) {
        val CONSENTSTUFF = "Consentstuff"
        private val consentForm: ConsentForm? = null
        private var prefs: Prefs
        val consentInformation: ConsentInformation
        private val preferences: SharedPreferences
        /**
         * Last purpose-consent string that was read, or "0" when the key is missing.
         * AdsAreServing, CheckAdservingCustomDialog and the dismissal callback of loadForm read it
         * again.
         */
        var consinfosaved: String? = null
        private var vendorconsent: String? = null
        private var LegitimateInterests: String? = null
        var editor: SharedPreferences.Editor
        private var getAdInfo: GetAdInfo
        private var mContext: Context

    init {
        mContext = context
        prefs = Prefs(mActivity)
        getAdInfo = GetAdInfo(mContext)
        // The status is read from this object at every check rather than copied, so each method
        // sees whatever the last update or form left behind.
        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity)
        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity)
        editor = preferences.edit()
        // These reads only show the state at construction time, and the logs below print them. The
        // methods that decide anything read the keys again before using them.
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "")
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
        val vendorLegitimateInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "")
        Log.e(CONSENTSTUFF, " IABTCF_PurposeConsents consinfo is $consinfosaved")
        Log.e(CONSENTSTUFF, " IABTCF_PurposeLegitimateInterests consinfo interests is $LegitimateInterests")
        Log.e(CONSENTSTUFF, " IABTCF_VendorConsents vendor consent is $vendorconsent")
        Log.e(CONSENTSTUFF, " IABTCF_VendorLegitimateInterests vendor consent is $vendorLegitimateInterests")
    }

    /**
     * Resets the stored consent information
     */
    fun resetConsent() {
        // Clears the consent state that the UMP SDK holds for this app.
        consentInformation.reset()
    }

    /**
     * Requests a consent info update and loads the consent form when one is available
     */
    fun initConsentCheck() {
        // Marks this request as not being for a user under the age of consent.
        val params = ConsentRequestParameters
                .Builder().setTagForUnderAgeOfConsent(false)
                .build()

        // Saves the status known before the update request. REQUIRED has no branch in the when, so
        // that status is not passed to Prefs here.
        val consentStatus = consentInformation.consentStatus
        Log.e(CONSENTSTUFF, " Consent Status is " + consentStatus)
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> {
                Log.e(CONSENTSTUFF, " Consent type is unknown " + consentStatus)
                prefs.setConsentStatus(consentStatus)
            }
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                Log.e(CONSENTSTUFF, " Consent type is not required " + consentStatus)
                prefs.setConsentStatus(consentStatus)
            }
            ConsentInformation.ConsentStatus.OBTAINED -> {
                Log.e(CONSENTSTUFF, " Consent type is obtained " + consentStatus)
                prefs.setConsentStatus(consentStatus)
            }
        }
        // The update is asynchronous. loadForm runs only from the success callback, after the
        // status has been refreshed, and only when the SDK reports a form as available.
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                ConsentInformation.OnConsentInfoUpdateSuccessListener {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    if (consentInformation.isConsentFormAvailable) {
                        loadForm() //here we load the consent form
                    }
                },
                ConsentInformation.OnConsentInfoUpdateFailureListener {
                    // errors are ignored
                })
    }

    /**
     * This loads consent form only if needed, means only if consent is required. Otherwise its not
     * shown
     */
    fun loadForm() {
        // The form is loaded on every call but shown only while the status is REQUIRED. The
        // dismissal callback calls loadForm again, so the form comes back as long as consent stays
        // REQUIRED, and the chain stops once the status changes.
        UserMessagingPlatform.loadConsentForm(
                mActivity,
                UserMessagingPlatform.OnConsentFormLoadSuccessListener { consentForm ->
                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                mActivity,
                                ConsentForm.OnConsentFormDismissedListener { formError ->
                                    if (AdsAreServing()) {
                                        Log.e(CONSENTSTUFF, " Adserving is true after dialog closed")
                                        // Ad setup only happens when the hosting activity is
                                        // ExpensesList. Any other activity only gets the log
                                        // lines.
                                        if (mActivity is ExpensesList) {
                                            Log.e(MAINTAG, " Consent comes from MainActivity ")
                                            mActivity.prepareAdmobBanner()
                                            mActivity.prepareinterstitial()
                                        }
                                    } else {
                                        Log.e(CONSENTSTUFF, " Ads are not serving")
                                    }
                                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                        Log.e(CONSENTSTUFF, "Consentstatus is obtained on load form")
                                    }
                                    Log.e(CONSENTSTUFF, " Consent form dissmissed callback")
                                    val preferences = PreferenceManager
                                            .getDefaultSharedPreferences(mActivity)
                                    consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
                                    Log.e(CONSENTSTUFF, "The saved IABTCF_PurposeConsents is $consinfosaved")
                                    loadForm()
                                })
                    }
                },
                UserMessagingPlatform.OnConsentFormLoadFailureListener { formError -> Log.e(MAINTAG, "Form error is " + formError.message) })
    }

    /**
     * True only for REQUIRED. UNKNOWN, OBTAINED and NOT_REQUIRED all give false.
     */
    fun isConsentRequired(): Boolean {
        return (consentInformation.consentStatus
                == ConsentInformation.ConsentStatus.REQUIRED)
    }

    /**
     * Every status except NOT_REQUIRED counts as regulated, so UNKNOWN, as before the first
     * successful update, also returns true.
     */
    fun IsUserinEurope(): Boolean {
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    /**
     * Only refreshes the cached vendorconsent and consinfosaved fields and returns nothing. Under
     * NOT_REQUIRED the fields keep their earlier values.
     */
    fun CheckAdservingCustomDialog() {
        // Refreshes the saved vendor and purpose consents when consent applies
        if (consentInformation.consentStatus
            != ConsentInformation.ConsentStatus.NOT_REQUIRED) {  //then there is consent to be obtained
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
        vendorconsent!!.contains("1")
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
    }
    }

    /**
     * The result starts as true. Only the NOT_REQUIRED shortcut and canShowPersonalizedAds decide
     * it, while the purpose-string match and the legitimate-interest comparison only pick log
     * messages. Example: with status OBTAINED and a '0' at position 3 of IABTCF_PurposeConsents,
     * canShowPersonalizedAds fails and the method returns false.
     */
    fun AdsAreServing(): Boolean {
        var adserving = true
        // Returns before any preference is read, so the cached fields are not refreshed in this
        // case.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            return true //if no consent is required user is never asked and therefore
            // there is no history to ask
        }
        //then there is consent to be obtained
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "")
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
        vendorconsent!!.contains("1")
        when (consinfosaved) {
            "1111111111", "1111111011", "1000001011", "1111001011", "1111001001", "1100001011", "1011", "1", "11" -> adserving =
                true
        }
        if (LegitimateInterests == "0100111011" || LegitimateInterests == "0100001011"
            || LegitimateInterests == "0100111111"
            || LegitimateInterests == "0100001111"
        ) {
            Log.e(CONSENTSTUFF, " value legitim is true !!!")
        } else {
            Log.e(CONSENTSTUFF, " value legitim is false !!!")
        }
        // The real decision is the bit check on purposes and vendor, run with the stored context.
        if (canShowPersonalizedAds(mContext)) {
            Log.e(CONSENTSTUFF, " Can show pers. ads is true !!!")
        } else {
            Log.e(CONSENTSTUFF, " Can show pers. ads is false !!!")
            adserving = false
        }
        return adserving
    }

    /*
   * Loads and shows the consent form on user request
   */
    fun loadFormoptionsfromUserlink() {
        // Unlike loadForm, this shows the form whenever a status other than NOT_REQUIRED applies,
        // so the user can change earlier choices. After dismissal it prepares ExpensesList ads
        // without asking AdsAreServing, then hands over to loadForm, which shows the form again
        // only while the status is REQUIRED.
        if (consentInformation.consentStatus
            != ConsentInformation.ConsentStatus.NOT_REQUIRED
        ) { //when not required no form is loaded
            UserMessagingPlatform.loadConsentForm(
                    mActivity,
                    UserMessagingPlatform.OnConsentFormLoadSuccessListener { consentForm ->
                        consentForm.show(
                                mActivity,
                                ConsentForm.OnConsentFormDismissedListener { loadAndShowError ->
                                    if (mActivity is ExpensesList) {
                                        Log.e(MAINTAG, " Consent comes from MainActivity ")
                                        mActivity.prepareAdmobBanner()
                                        mActivity.prepareinterstitial()
                                    }
                                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                        Log.e(CONSENTSTUFF, "Consentstatus is obtained ")
                                    }
                                    Log.e(CONSENTSTUFF, " Consent form user reload dissmissed callback")
                                    val preferences = PreferenceManager
                                            .getDefaultSharedPreferences(mActivity)
                                    loadForm()
                                })
                    }
            ) { formError ->
            }
        }
    }

    /**
     * Needs consent for purpose 1 and vendor consent. Purposes 2, 7, 9 and 10 each need either
     * consent with vendor consent or legitimate interest with vendor legitimate interest. Example:
     * if IABTCF_VendorConsents is shorter than 755 characters, the vendor flag is false and the
     * result is false whatever the purpose strings hold.
     */
    fun canShowAds(context: Context): Boolean {
        // Purposes that need consent
        val requiredPurposeConsents = ArrayList<Int>()
        requiredPurposeConsents.add(1)

        // Purposes that need consent or legitimate interest
        val requiredPurposeLegitimateInterests = ArrayList<Int>()
        requiredPurposeLegitimateInterests.add(2)
        requiredPurposeLegitimateInterests.add(7)
        requiredPurposeLegitimateInterests.add(9)
        requiredPurposeLegitimateInterests.add(10)

        // Vendor id checked in the TCF strings
        val googleID = 755
        // The application context is used, so the same default preferences are read whichever
        // activity or context is passed in.
        val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "")!!
        val vendorConsent = defaultSharedPreferences.getString("IABTCF_VendorConsents", "")!!
        val vendorLI = defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", "")!!
        val purposeLI =
                defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "")!!
        val hasGoogleVendorConsent = hasAttribute(vendorConsent, googleID)
        val hasGoogleVendorLI = hasAttribute(vendorLI, googleID)
        return hasConsentFor(requiredPurposeConsents, purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(requiredPurposeLegitimateInterests, purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI)
    }

    /**
     * Follows the same steps as canShowAds, but purposes 1, 3 and 4 all need consent. Example:
     * purpose string "1101111111" has '0' at position 3, so hasConsentFor logs purpose #3 and the
     * result is false.
     */
    fun canShowPersonalizedAds(context: Context): Boolean {
        // Purposes that need consent
        val requiredPurposeConsents = ArrayList<Int>()
        requiredPurposeConsents.add(1)
        requiredPurposeConsents.add(3)
        requiredPurposeConsents.add(4)

        // Purposes that need consent or legitimate interest
        val requiredPurposeLegitimateInterests = ArrayList<Int>()
        requiredPurposeLegitimateInterests.add(2)
        requiredPurposeLegitimateInterests.add(7)
        requiredPurposeLegitimateInterests.add(9)
        requiredPurposeLegitimateInterests.add(10)

        // Vendor id checked in the TCF strings
        val googleID = 755
        val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "")!!
        val vendorConsent = defaultSharedPreferences.getString("IABTCF_VendorConsents", "")!!
        val vendorLI = defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", "")!!
        val purposeLI =
                defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "")!!
        val hasGoogleVendorConsent = hasAttribute(vendorConsent, googleID)
        val hasGoogleVendorLI = hasAttribute(vendorLI, googleID)
        return hasConsentFor(requiredPurposeConsents, purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(requiredPurposeLegitimateInterests, purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI)
    }

    /**
     * Positions are 1-based, so index 1 reads input[0]. A string that is too short gives false
     * instead of throwing. Example: "1011" gives false for index 2 (the char is '0') and false for
     * index 5 (the length is 4).
     */
    private fun hasAttribute(input: String?, index: Int): Boolean {
        return input != null && input.length >= index && input[index - 1] == '1'
    }

    /**
     * Every listed purpose must have '1' in the purpose string, and only then does the vendor flag
     * decide the result. The first missing purpose is logged and returns false, and an empty list
     * returns just the vendor flag.
     */
    private fun hasConsentFor(indexes: List<Int>, purposeConsent: String?, hasVendorConsent: Boolean): Boolean {
        for (i in indexes) {
            if (!hasAttribute(purposeConsent, i)) {
                Log.e(MAINTAG, "hasConsentFor: denied for purpose #$i");
                return false
            }
        }

        return hasVendorConsent
    }

    /**
     * Each purpose passes through either legitimate interest (its LI bit and the vendor LI flag)
     * or consent (its consent bit and the vendor consent flag). One failing purpose makes the
     * whole result false, and an empty list gives true. Example: purpose 7 with LI bit '1' and
     * hasVendorLI true passes even when consent bit 7 is '0'.
     */
    fun hasConsentOrLegitimateInterestFor(
            indexes: List<Int>, purposeConsent: String,
            purposeLI: String, hasVendorConsent: Boolean, hasVendorLI: Boolean
    ): Boolean {
        for (purposeId in indexes) {
            // Purpose is allowed by legitimate interest or by consent of an enabled vendor
            val isPurposeLegitimateInterestAllowed = hasAttribute(purposeLI, purposeId) && hasVendorLI
            val isPurposeEnabledForVendor = hasAttribute(purposeConsent, purposeId) && hasVendorConsent
            if (isPurposeLegitimateInterestAllowed || isPurposeEnabledForVendor) {
                continue
            }

            Log.e(MAINTAG, "hasConsentOrLegitimateInterestFor: denied for #$purposeId");
            return false
        }
        return true
    }
}
