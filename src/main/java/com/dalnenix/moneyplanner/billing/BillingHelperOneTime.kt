/*
 * Sells a single in-app sku through the Play Billing client. The constructor connects; once setup
 * succeeds, the sku's details are queried, its price goes to PriceInfo.ThePurchaseInfo, and
 * existing purchases are queried. New purchases from onPurchasesUpdated and purchases found by the
 * query both go through handlePurchase: consumables are consumed, anything else is acknowledged
 * once and sets the premium flags in Prefs. purchaseProduct can launch the flow only after the
 * details have arrived.
 */
package com.dalnenix.moneyplanner.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

/**
 * The one-time (in-app) product sku: hands its price to priceIno and records its purchase in
 * Prefs.oneTimePurchase, which also makes the user premium. A consumable purchase is consumed
 * instead.
 */
class BillingHelperOneTime(
    mContext: Context,
    activity: Activity,
    sku: String,
    consumable: Boolean,
    priceIno: PriceInfo
) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private val context: Context = mContext
    /**
     * Built in setupBillingClient during init, so it is non-null afterwards; the !! calls rely on
     * that.
     */
    private var mBillingClient: BillingClient? = null
    /**
     * Holds only skuname; SkuDetailsParams takes a list.
     */
    private val mSkuList: MutableList<String> = ArrayList()
    /**
     * Empty until querySkuDetailsAsync answers; purchaseProduct finds nothing before then.
     */
    private var mSkuDetailsList: MutableList<SkuDetails> = ArrayList()
    private val prefs: Prefs = Prefs(context)
    private val skuname: String = sku
    private val isconsumable: Boolean = consumable
    private val theactivity: Activity = activity
    private val res: Resources = context.resources
    private val getthePriceInfo: PriceInfo = priceIno

    init {
        mSkuList.add(skuname)
        // init runs after the property initializers above, so prefs and skuname are set before any
        // billing callback can fire.
        setupBillingClient()
    }

    private fun setupBillingClient() {
        // With pending purchases enabled these can arrive here; handlePurchase ignores them until
        // they become PURCHASED.
        mBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.e("Budgetplaner", "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other setup result neither the price nor the purchases are loaded, and
                // the flags in Prefs keep their old values.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }
        })
    }

    private fun queryPurchaseList() {
        // For a non-consumable the flag is cleared first and set again only if a PURCHASED
        // purchase of this sku turns up, so a purchase no longer returned turns oneTimePurchase
        // off; isPurchased is not changed here.
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, list ->
            if (!isconsumable) {
                prefs.oneTimePurchase = false
            }
            for (purchase in list) {
                // A purchase can list several skus; purchases without this one are skipped.
                if (purchase.skus.contains(skuname)) {
                    handlePurchase(purchase)
                }
            }
        }
    }

    private fun getAvailableProducts() {
        // isReady guards the call in case the connection has dropped since setup.
        if (mBillingClient!!.isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            mBillingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Kept for purchaseProduct, which needs the SkuDetails object itself.
                    mSkuDetailsList = skuDetailsList
                    for (curSkuDetails in skuDetailsList) {
                        if (curSkuDetails.sku == skuname) {
                            Log.e("Budgetplaner", " The price is " + curSkuDetails.price)
                            // Passes the sku and its formatted price string to the caller.
                            getthePriceInfo.ThePurchaseInfo(curSkuDetails.sku, curSkuDetails.price)
                        }
                    }
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("Budgetplaner", " onPurchasesUpdated Called")
        // Any non-OK code, including a user cancelling the flow, and an OK result with a null list
        // both show the problem toast.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            Toasty.error(context, res.getString(R.string.inapp_purchase_problem), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending purchases are skipped; a later query handles them once they are PURCHASED.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Log.e("Budgetplaner", " The purchase is pending / purchase not completed")
            return
        }
        // Returns before the flags are set, so buying a consumable never marks the user premium.
        if (isconsumable) {
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            mBillingClient!!.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e("Budgetplaner", "Item Consumed")
                }
            }
            return
        }
        // Acknowledges only once; an already acknowledged purchase found by the query goes
        // straight to the flags, without the success toast.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
            mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
        }
        // Set immediately, before the acknowledgement has answered.
        prefs.oneTimePurchase = true
        prefs.isPurchased = true
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only success shows a toast; a failed acknowledgement shows nothing.
            Toasty.info(context, res.getString(R.string.inapp_purchase_success), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun purchaseProduct(sku: String) {
        // Matches against the loaded details; before they arrive, or for another sku, only a log
        // line results.
        for (skudet in mSkuDetailsList) {
            if (sku == skudet.sku) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skudet).build()
                mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                return
            }
        }
        Log.e("Budgetplaner", " Purchasebutton skudetails is empty")
    }
}
