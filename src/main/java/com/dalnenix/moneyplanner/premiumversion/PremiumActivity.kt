/*
 * Shows a full-screen premium purchase screen, sets up a BillingHelperOneTime for the product id
 * from resources, and passes the activity itself as the PriceInfo listener. When ThePurchaseInfo
 * is invoked, it writes the price into the layout. The button starts a purchase only while Prefs
 * reports no purchase; otherwise it shows an info toast. The binding is inflated before the helper
 * is built, so a price callback arriving later has a view to write to.
 */
package com.dalnenix.moneyplanner.premiumversion

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.billing.BillingHelperOneTime
import com.dalnenix.moneyplanner.billing.PriceInfo
import com.dalnenix.moneyplanner.databinding.ActivityPremiumBinding
import com.dalnenix.moneyplanner.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

class PremiumActivity : AppCompatActivity() ,PriceInfo{
    private lateinit var activityPremiumBinding: ActivityPremiumBinding
    private lateinit var billingHelperOneTime: BillingHelperOneTime
    private lateinit var priceInfo: PriceInfo
    private lateinit var mContext: Context
    private var preferences: SharedPreferences? = null
    private lateinit var prefs: Prefs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val decorView = window.decorView
        mContext = this
        prefs = Prefs(mContext)
        // The activity is its own PriceInfo, so billing callbacks reach the overrides below.
        priceInfo = this
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        activityPremiumBinding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(activityPremiumBinding.root)

        //start always the billing

        billingHelperOneTime = BillingHelperOneTime( mContext,this, resources.getString(R.string.product_id_purchase),
            false,priceInfo)




        activityPremiumBinding.premiumbutton.setOnClickListener {
            // The purchase state is read at click time, not cached, so a purchase recorded after
            // onCreate is respected.
            if (!prefs.isPurchased) {
                billingHelperOneTime.purchaseProduct(
                    resources.getString(R.string.product_id_purchase)
                )
            } else {
                Toasty.info(mContext, "You have already bought the premium version !", Toast.LENGTH_LONG)
                    .show()
            }
        }

    }

    override fun theProductsList(skulist: List<ProductDetails?>?) {

    }

    override fun theSKUList(skulist: List<SkuDetails?>?) {

    }

    override fun ThePurchaseInfo(sku: String?, price: String?) {

        // The text is the title, the price and the second info string, joined with spaces; a null
        // price shows as the text "null".
        activityPremiumBinding.priceinfo.text =getResources().getString (R.string.title_the_price_is) + " " +price + " " + getResources().getString (R.string.title_the_price_is_info_two)

    }

    companion object
}
