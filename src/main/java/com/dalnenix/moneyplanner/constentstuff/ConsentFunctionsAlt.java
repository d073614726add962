/*
 * Decides from stored IAB TCF preference strings whether ads may be served, using a narrower rule
 * than ConsentFunctions. The constructor wires up the default preferences and the UMP consent
 * information. AdsAreServing rereads the strings on each call, allows ads outright when consent is
 * NOT_REQUIRED, and otherwise requires exact string matches.
 */
package com.dalnenix.moneyplanner.constentstuff;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentFunctionsAlt {

    private Context mContext;
    private ConsentForm consentForm;
    private ConsentInformation consentInformation  ;

    private String CONSENTSTUFF = "Consentstuff";

    private SharedPreferences preferences ;
    SharedPreferences.Editor editor;

    //variables and other stuff
    private  String consinfosaved;  //contains the saved consentinformation string which is saved in the preferences
    private  String vendorconsent;   //Vendor string that is actualized
    private  String LegitimateInterests;


    public ConsentFunctionsAlt(Context context) {
        mContext = context;

        // get sharedprefrences
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();

        consentInformation = UserMessagingPlatform.getConsentInformation(mContext);


    }



    /**
     * The strings are reread from preferences on every call, so the result follows the latest
     * choice a consent form has saved.
     */
    public Boolean AdsAreServing() {




        vendorconsent = preferences.getString("IABTCF_VendorConsents", "");
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests","");



        // NOT_REQUIRED returns true before the purpose or vendor strings are checked.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return true;
        }
        else {
            Boolean vendorconsentServing = vendorconsent.contains("1");

            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");

            // Six purpose strings are accepted. "1111001001" and "1111111111" are not listed, so
            // they reach default and return false.
            switch (consinfosaved) {
                case "1":
                    return false;
                case "0":
                    return false;
                case "1100001011":
                case "11":
                case "1011":
                case "1000001011":
                case "1111001011":
                // Example: purposes "11", vendors "10" and interests "0100111011" give true. Any
                // other interests string, such as "0100001011", gives false. An empty vendor
                // string always gives false.
                case "1111111011":  {
                    if (vendorconsentServing == false) {
                        return false;
                    } else {
                        if (LegitimateInterests.equals( "0100111011")) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                }


                // This also covers empty or unexpected purpose strings, which refuse ads.
                default:
                    return false;

            }
        }
    }



}
