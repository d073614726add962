/*
 * Decides from the stored IAB TCF preference strings whether ads may be served, without showing
 * any consent form. The constructor only obtains the default preferences and the UMP consent
 * information. AdsAreServing rereads the strings on every call, so it reflects whatever a consent
 * form last saved.
 */
package com.dalnenix.moneyplanner.constentstuff;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentFunctions {

    private Context mContext;
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;

    private String CONSENTSTUFF = "Consentinfos";


    private SharedPreferences preferences;
    SharedPreferences.Editor editor;

    //variables and other stuff
    private String consinfosaved;  //contains the saved consentinformation string which is saved in the preferences
    private String vendorconsent;   //Vendor string that is actualized
    private String LegitimateInterests;


    public ConsentFunctions(Context context) {
        mContext = context;

        // get sharedprefrences
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();

        consentInformation = UserMessagingPlatform.getConsentInformation(mContext);


    }


    /**
     * The vendor and legitimate-interest strings are read before the status check, so the fields
     * are refreshed even when the method returns early.
     */
    public Boolean AdsAreServing() {

        vendorconsent = preferences.getString("IABTCF_VendorConsents", "");
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");


        // NOT_REQUIRED allows ads regardless of the stored strings.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            return true;
        } else {
            Boolean vendorconsentServing = vendorconsent.contains("1");

            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");

            switch (consinfosaved) {
                // Unlike CheckConsentJava, a purpose string of exactly "1" is refused here.
                case "1":
                    return false;
                case "0":
                    return false;
                case "1100001011":
                case "11":
                case "1011":
                case "1000001011":
                case "1111001001":
                case "1111001011":
                case "1111111011":
                // Ads are allowed only when the vendor string contains a '1' and the
                // legitimate-interest string equals "0100111011" or "0100001011". Example:
                // purposes "1011", vendors "1" and interests "0100001011" give true. Interests
                // "0100111111" give false, although CheckConsentJava accepts that value.
                case "1111111111": {
                    if (!vendorconsentServing) {
                        return false;
                    } else if (LegitimateInterests.equals("0100111011")) {
                        return true;
                    } else
                        return LegitimateInterests.equals("0100001011");
                }
                // Any purpose string not matched exactly above, including an empty one, refuses
                // ads.
                default:
                    return false;

            }
        }
    }


}
