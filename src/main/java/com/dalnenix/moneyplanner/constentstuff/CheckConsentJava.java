/*
 * Runs the UMP consent flow for one Activity and decides from the stored IAB TCF preference
 * strings whether ads may be served. The constructor caches and logs those strings.
 * initConsentCheck requests a consent info update and, when a form is available, calls loadForm.
 * loadForm shows the form only while the status is REQUIRED. On dismissal it calls AdsAreServing,
 * which rereads the preferences the form has just written, and then calls loadForm again. The
 * dismissal handlers cast the activity to ExpensesList to call prepareAdmobBanner, so the activity
 * passed in must be one.
 */
package com.dalnenix.moneyplanner.constentstuff;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.dalnenix.moneyplanner.ExpensesList;

public class CheckConsentJava {

    private Activity mActivity;
    private ConsentForm consentForm;
    private ConsentInformation consentInformation  ;

    private String CONSENTSTUFF = "Consentstuff";

    private SharedPreferences preferences ;
    SharedPreferences.Editor editor;

    //variables and other stuff
    private  String consinfosaved;  //contains the saved consentinformation string which is saved in the preferences
    private  String vendorconsent;   //Vendor string that is actualized
    private  String LegitimateInterests;


    /**
     * The activity serves as the context for preferences and consent info, as the host that shows
     * forms, and as the target of the ExpensesList cast in both dismissal callbacks.
     */
    public CheckConsentJava(Activity activityCheckConsent) {
        mActivity = activityCheckConsent;
        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);

        // get sharedprefrences
        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        editor = preferences.edit();

        // The "0" default for a missing key makes AdsAreServing return false until a consent
        // string has been stored.
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");
        // AdsAreServing reads it again, so the choice saved by the form counts.
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "");
        String legitimatevendors = preferences.getString("IABTCF_VendorLegitimateInterests", "");

        Log.e(CONSENTSTUFF, " IABTCF_PurposeConsents consinfo is " + consinfosaved);
        Log.e(CONSENTSTUFF, " IABTCF_PurposeLegitimateInterests consinfo interests is " + LegitimateInterests);
        Log.e(CONSENTSTUFF, " IABTCF_VendorConsents vendor consent is " + vendorconsent);
        Log.e(CONSENTSTUFF, " IABTCF_VendorLegitimateInterests vendor consent is " + legitimatevendors);


    }

    public void initConsentCheck() {

        // The consent request is built with the user not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        //Writing to see how consent types behave ************* start here

        int consentnr = consentInformation.getConsentStatus();
        // This status is read before requestConsentInfoUpdate runs, so it reflects the state the
        // SDK already held.
        Log.e(CONSENTSTUFF, " Consent Status is " + consentnr);

        // This switch only logs the status. REQUIRED and any unlisted value pass through with no
        // action.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                Log.e(CONSENTSTUFF, " Consent type is unknown and cons nr is " + consentnr);
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                Log.e(CONSENTSTUFF, " Consent type is not required " + consentnr);
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                Log.e(CONSENTSTUFF, " Consent type is obtained and cons nr is "+ consentnr);
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                break;

        }

        //Writing to see how consent types behave ************** end here




        // Important: ***** start here all is done here *******
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    // When no form is available, nothing further happens on this path, and no
                    // banner is prepared from here.
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();

                        }



                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // Update failures are ignored, with no retry, and the flow ends here.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });




    }

    // This is the main part of GDPR Dialog
    public void loadForm() {
        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(//the activity is expected to be an ExpensesList
                mActivity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    // A loaded form is discarded unless the status is REQUIRED. This is what stops
                    // the reload chain in the dismissal callback once the user's choice changes
                    // the status.
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        // Indicates the current consent status for a user.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {

                            form.show(
                                    mActivity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        // The steps run in order: check the ads decision against
                                        // the preferences the form just saved, prepare the banner
                                        // if allowed, log, then reload. Example: if the user's
                                        // choice moves the status to OBTAINED, the next loadForm
                                        // loads a form but does not show it, so the chain stops.
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {

                                            // Handle dismissal by reloading form.

                                            if (AdsAreServing())
                                            {

                                                ((ExpensesList) mActivity).prepareAdmobBanner();
                                            }


                                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {

                                            Log.e("Budgetplaner", "Consentstatus is obtained " );
                                        }


                                            Log.e(CONSENTSTUFF, " Consent form dissmissed callback");


                                    // This gets the same default preferences as the preferences
                                    // field and is read only to refresh and log consinfosaved.
                                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

                                            consinfosaved = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "0");
                                            Log.e(CONSENTSTUFF, "The saved IABTCF_PurposeConsents is " + consinfosaved);
                                            loadForm();



                                        }
                                    }
                            );


                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );

    }


    /**
     * Only NOT_REQUIRED yields false. UNKNOWN, REQUIRED and OBTAINED all yield true, so before any
     * update the method reports true.
     */
    public Boolean IsUserinEurope()
    {

        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return false;
        }
        else {
            return true;
        }

    }



    //Here is the part where the variables are seen

    public void CheckAdservingCustomDialog() {

        // When consent is required, this refreshes the vendorconsent and consinfosaved fields from
        // preferences. Nothing is returned or shown.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){

        }
        else {

            vendorconsent = preferences.getString("IABTCF_VendorConsents", "");

            Boolean vendorconsentServing = vendorconsent.contains("1");

            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");


        }

    }

    //This is the ad serving logic
    public Boolean AdsAreServing() {


        // Vendor, purpose and legitimate-interest strings are reread on each call.
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "");
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
        // A NOT_REQUIRED status allows ads without looking at any stored string.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return true;
        }
        else {
            // This is true when the vendor string contains any '1' character. An empty or missing
            // string gives false.
            Boolean vendorconsentServing = vendorconsent.contains("1");

            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");

            // The purpose string must equal one listed value exactly. "0", the default for a
            // missing key, and any unlisted value give false.
            switch (consinfosaved) {
                case "0":
                    return false;
                case "1100001011":
                case "1":
                case "11":
                case "1011":
                case "1000001011":
                case "1111001001":
                case "1111001011":
                case "1111111011":
                case "1111111111":

                    // Example: purposes "1111111111", vendors "01" and legitimate interests
                    // "0100001011" return true. The same input with vendors "00" returns false
                    // here.
                    if (vendorconsentServing == false) {
                        return false;
                    } else {
                        // Only these three legitimate-interest strings, matched exactly, allow
                        // ads.
                        if (LegitimateInterests.equals( "0100111011") ||LegitimateInterests.equals("0100001011") ||LegitimateInterests.equals("0100111111")) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                default:
                    return false;

            }
        }
    }


    // This is for loading consent Form from settings or user link

    public void loadFormoptionsfromUserlink() {

        // When consent is not required, nothing is loaded. Otherwise the form is shown whatever
        // the current status is, unlike loadForm.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){

        }
        else {

            // Loads a consent form. Must be called on the main thread.
            UserMessagingPlatform.loadConsentForm(
                    mActivity,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                        @Override
                        public void onConsentFormLoadSuccess(ConsentForm form) {

                            form.show(
                                    mActivity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.

                                            if (AdsAreServing())
                                            {

                                                ((ExpensesList) mActivity).prepareAdmobBanner();
                                            }


                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {

                                                Log.e("Budgetplaner", "Consentstatus is obtained " );
                                            }

                                            Log.e(CONSENTSTUFF, " Consent form user reload dissmissed callback");
                                            PreferenceManager.getDefaultSharedPreferences(mActivity);
                                            loadForm();



                                        }
                                    }
                            );
                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError formError) {
                        }
                    }
            );

        }


    }


}
