/*
 * Shows three subscription choices (monthly, three-month, yearly), starts a purchase for the
 * tapped one through the multi-product billing helper, and labels each button with the price the
 * helper reports back. The activity passes itself to the helper as the PriceInfo listener, so
 * product details come back through theProductsList and are matched to buttons by product id
 * strings from resources. A purchase starts only while prefs.isPurchased is false. checkPurchase
 * recomputes that flag on resume and when the screen is left, and leaving by Up or Back ends the
 * helper's connection.
 */
package com.dalnenix.moneyplanner.premiumneu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.billing.BillingHelperSubscriptionSubsPref
import com.dalnenix.moneyplanner.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import com.dalnenix.moneyplanner.billing.PriceInfo
import com.dalnenix.moneyplanner.databinding.ActivityPremiumSubscriptionMultiBinding
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import es.dmoral.toasty.Toasty

/**
 * Implements PriceInfo so the billing helper can deliver prices and product details straight back
 * to this screen.
 */
class SubscriptionActivityMulti : AppCompatActivity(), PriceInfo {

    private lateinit var mContext: Context
    private lateinit var priceInfo: PriceInfo
    private var menu: Menu? = null
    private lateinit var prefs: Prefs
    private var preferences: SharedPreferences? = null
    private var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS? =
        null
    private lateinit var binding: ActivityPremiumSubscriptionMultiBinding
    private var billingHelperSubscriptionSubsPref: BillingHelperSubscriptionSubsPref? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPremiumSubscriptionMultiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        prefs = Prefs(mContext)
        priceInfo = this
        // onResume runs after onCreate and assigns a fresh helper to this same field, so the
        // buttons always use the instance from the latest onResume.
        billingHelperSubscriptionSubsPrefMultiSKUS =
            BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this, priceInfo);

        // Enable the Up button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        binding.premiumbuttonmonthly.setOnClickListener {
            Log.e("Budgetplaner", " Button m clicked")
            // The flag read here is the one last set by checkPurchase, so it reflects the state
            // from the most recent resume.
            if (!prefs.isPurchased) {

                // This product id is the same resource string that theProductsList matches on,
                // which ties the button to its price label.
                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct(resources.getString(R.string.product_id_subscribe_monthly))
            } else {
                Toasty.info(
                    mContext!!,
                    mContext.getString(R.string.premium_already_bought),
                    Toast.LENGTH_LONG
                ).show()

            }
        }
        binding.premiumbuttonthreemonths.setOnClickListener {
            if (!prefs.isPurchased) {

                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct(resources.getString(R.string.product_id_subscribe_threemonth))
            } else {
                Toasty.info(
                    mContext!!,
                    mContext!!.getString(R.string.premium_already_bought),
                    Toast.LENGTH_LONG
                ).show()

            }
        }
        binding.premiumbuttonyearly.setOnClickListener {
            if (!prefs.isPurchased) {

                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct(resources.getString(R.string.product_id_subscribe_yearly))
            } else {
                Toasty.info(
                    mContext!!,
                    mContext!!.getString(R.string.premium_already_bought),
                    Toast.LENGTH_LONG
                ).show()

            }
        }

    }


    /**
     * Only logs; no price or button is changed by this callback.
     */
    override fun ThePurchaseInfo(sku: String?, price: String?) {

        Log.e("Budgetplaner", " The PurchaseInfo is called ")

    }
    override fun theSKUList(skulist: List<SkuDetails?>?) {

    }

    override fun theProductsList(skulist: List<ProductDetails?>?) {
        // Logs only; the later check handles the non-empty case separately.
        if (skulist.isNullOrEmpty()) {
            Log.e("Budgetplaner"," theSKUList is empty or null")

        }
        if (!skulist.isNullOrEmpty()) {
            Log.e("Budgetplaner", " theSKUList is not null and size is ${skulist.size}")
            // Null entries are dropped first, so the index logged is the position among non-null
            // products.
            skulist.filterNotNull().forEachIndexed { i, s ->
                Log.e("Budgetplaner", " S is $i")

                // Takes the formatted price of the first pricing phase of the first subscription
                // offer; this is null when the product has no offer details.
                val formattedPrice = s.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                Log.e(
                    "Budgetplaner",
                    "When SKU called  and SKU is ${s.productId}"
                )
                // Each product updates only the button whose id matches; an id matching none of
                // the three leaves every label unchanged. For example, a product with the monthly
                // id sets the monthly button to its label, a space, then that price.
                when (s.productId) {
                    resources.getString(R.string.product_id_subscribe_monthly) -> {
                        Log.e("Budgetplaner", " The price monthly is $formattedPrice")
                        binding.premiumbuttonmonthly.text=resources.getString(R.string.subscription_multi_monthly)+" "+formattedPrice
                    }
                    resources.getString(R.string.product_id_subscribe_threemonth) ->{
                        Log.e("Budgetplaner", " The price threemonth is $formattedPrice")
                        binding.premiumbuttonthreemonths.text=resources.getString(R.string.subscription_multi_threemonth)+" "+formattedPrice
                    }
                    resources.getString(R.string.product_id_subscribe_yearly) ->{
                        Log.e("Budgetplaner", " The price yearly is $formattedPrice")
                        binding.premiumbuttonyearly.text=resources.getString(R.string.subscription_multi_yearly)+" "+formattedPrice
                    }
                }

            }
        } else Log.e("Budgetplaner", " SKU Detailist is emptry")

    }

    override fun onResume() {
        super.onResume()
        // A new helper is built on every resume, replacing the previous reference.
        billingHelperSubscriptionSubsPrefMultiSKUS =
            BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this, priceInfo);

        // Refreshes isPurchased so that a purchase completed elsewhere blocks the buttons when the
        // screen returns.
        checkPurchase()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_premium_subs, menu)
        this.menu = menu
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Respond to the action bar's Up button
        return if (item.itemId == android.R.id.home) {
            Log.e("Budgetplaner", " home button called")
            // The flag is refreshed before the connection is ended and the activity finishes.
            checkPurchase()
            billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()
            finish()
            true
        } else super.onOptionsItemSelected(item)

    }
    override fun onBackPressed() {
        // The base call finishes the activity first, but the steps after it still run in this
        // call.
        super.onBackPressed()
        checkPurchase()
        Log.e("Budgetplaner", " OnBackPressed called")

        billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()

    }

    companion object

    /**
     * isPurchased becomes true if either stored flag is true and false only when both are false.
     * For example, subscriptionPurchase false with oneTimePurchase true yields true.
     */
    fun checkPurchase(){
        val subscribed=prefs.subscriptionPurchase
        val oneTime=prefs.oneTimePurchase
        if(!subscribed && !oneTime){
            prefs.isPurchased=false
        }else prefs.isPurchased=true

    }

}
