/*
 * Sells and verifies one subscription SKU, given at construction, through a Google Play Billing
 * client, and records ownership in the isPurchased flag of Prefs. Construction builds the client
 * and starts the connection. Once setup reports OK, SKU details are fetched into mSkuDetailsList,
 * and owned subscriptions are queried to reset and then rebuild the flag. purchaseProduct can only
 * launch a flow after that details query has filled the list. New purchases arrive through
 * onPurchasesUpdated, are acknowledged if needed and then mark the flag, while queryPurchases
 * re-checks owned subscriptions for ones still unacknowledged.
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
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.utilskotlin.Prefs

import es.dmoral.toasty.Toasty

/**
 * The instance is both the purchase-update listener and the acknowledge listener of its own
 * client, so results from every purchase flow and every acknowledgement arrive here.
 */
class BillingHelperSubscription(mContext: Context, activity: Activity, sku: String) :
    PurchasesUpdatedListener, AcknowledgePurchaseResponseListener

    {
    private val mContext: Context
    private val context: Context
    private var mBillingClient: BillingClient? = null
    // Holds only skuname once initBilling has run, and serves as the request list for the SKU
    // details query.
    private val mSkuList: MutableList<String>
    // Replaced whole by the details query result and empty until that query succeeds, so
    // purchaseProduct does nothing before then.
    private var mSkuDetailsList: MutableList<SkuDetails>
    private val prefs: Prefs
    private val skuname: String
    private val theactivity: Activity
    private var mLastPurchaseClickTime: Long = 0
    private val res: Resources


    // initBilling runs last, after every field is assigned, because the connection callbacks read
    // prefs, res and skuname.
    init {
        this.mContext = mContext
        mSkuList = ArrayList()
        mSkuDetailsList = ArrayList()
        context = mContext
        theactivity = activity
        prefs = Prefs(context)
        skuname = sku
        res = context.resources
        initBilling()
    }

    // Being public, a second call would append skuname again and overwrite mBillingClient with a
    // newly built client.
    fun initBilling() {
        mSkuList.add(skuname)

        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The connection completes asynchronously; getAvailableProducts checks isReady, but
        // queryPurchaseList and purchaseProduct do not wait for setup.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.e("Budgetplaner", "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only a successful setup triggers the queries; on failure or disconnect the flag
                // keeps its previous value and no reconnect is attempted here.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    // Cleared before the asynchronous query so that the flag reads false if no
                    // matching subscription comes back.
                    prefs.isPurchased = false
                    queryPurchaseList()
                }
            }
        })
    }

    fun queryPurchaseList() {
        if (mBillingClient != null) {
            mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS
            ) { billingResult, list ->
                checkPurchase(
                    billingResult,
                    list
                )
            }
        }
    }

    // Sets the flag true only if some acknowledged purchase lists skuname among its SKUs. For
    // example, an acknowledged purchase with skus [other, skuname] leaves it true, while a
    // purchased but unacknowledged one leaves it false. The result code is not checked, so an
    // error with an empty list leaves false.
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
        prefs.isPurchased = false
        if (!list.isEmpty()) {
            for (purchase in list) {
                if (purchase.isAcknowledged) {
                    for (s in purchase.skus) {
                        Log.e("Budgetplaner", s)
                        if (s == skuname) {
                            Log.e("Budgetplaner", " Product is found and subscribed")
                            prefs.isPurchased = true
                        }
                    }
                }
            }
            prefs.isPurchased
        }
    }

    // Acknowledges each PURCHASED subscription for skuname that is not yet acknowledged, then
    // marks the flag; already acknowledged purchases are skipped, so the flag is not set for them
    // here.
    fun acknowledgeUnacknowledgedPurchases() {
        var purchaseList: List<Purchase>
        if (mBillingClient != null) {
            mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, list ->
                purchaseList = list
                if (!purchaseList.isEmpty()) {
                    for (purchase in purchaseList) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            for (s in purchase.skus) {
                                Log.e("Budgetplaner", s)
                                if (s == skuname) {
                                    Log.e("Budgetplaner", " Product purchasequery is purchased")
                                    if (!purchase.isAcknowledged) {
                                        Log.e(
                                            "Budgetplaner",
                                            " Product purchasequery is purchased but not acknowledged"
                                        )
                                        val acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.purchaseToken).build()
                                        // The acknowledgement finishes later in
                                        // onAcknowledgePurchaseResponse, but applyPurchase sets
                                        // the flag right after the request, before that response
                                        // arrives.
                                        mBillingClient!!.acknowledgePurchase(
                                            acknowledgePurchaseParams, this
                                        )
                                        applyPurchase(purchase)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Does nothing when the client is not ready, which leaves mSkuDetailsList empty.
    private fun getAvailableProducts() {

        if (mBillingClient!!.isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            mBillingClient!!.querySkuDetailsAsync(params
            ) { billingResult, mSkuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The lambda parameter has the same name as the field, so this. is what stores
                    // the result in the field.
                    this.mSkuDetailsList = mSkuDetailsList!!
                    if (mSkuDetailsList != null && !mSkuDetailsList.isEmpty()) {
                        Log.e(
                            "Budgetplaner",
                            " SKU Detailist is not emptry"
                        )
                    }
                }
            }
        }
    }

    // An OK result with null purchases also falls through to the error toast, as do cancellations
    // and every other response code.
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null
        ) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            Toasty.error(context, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG)
                .show()
        }
    }

    // PENDING purchases are neither acknowledged nor applied, so the flag changes only when a
    // later update reports them PURCHASED.
    private fun handlePurchase(purchase: Purchase) {
        Log.e("Budgetplaner", " Handle purchase called")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
            }
            applyPurchase(purchase)
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context, res.getString(R.string.sub_purchase_success), Toast.LENGTH_LONG)
                .show()
        }
    }

    // Can only set the flag true, never clear it; clearing happens only in setup and
    // checkPurchase.
    private fun applyPurchase(purchase: Purchase) {
        for (s in purchase.skus) {
            Log.e("Budgetplaner", s)
            if (s == skuname) {
                prefs.isPurchased = true
            }
        }
        prefs.isPurchased
    }

    private fun applyUpgrades() {}

    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    // The client reference is not cleared afterwards, so the owner decides when the helper is
    // finished.
    fun endConnection() {
        if (mBillingClient != null) {
            mBillingClient?.endConnection()
        }
    }

    // Launches the flow for the first details entry whose sku equals the argument; an empty list
    // or an unknown SKU only logs. Because the list holds details only for skuname, any other
    // argument never matches.
    fun purchaseProduct(sku: String) {
        if (!mSkuDetailsList.isEmpty()) {
            for (skudet in mSkuDetailsList) {
                Log.e("Budgetplaner", " SKUDetailsList size is " + mSkuDetailsList.size)
                if (sku == skudet.sku) {
                    Log.e("Budgetplaner", " SKU found")
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skudet).build()
                    mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                    break
                }
            }
        } else {
            Log.e("Budgetplaner", " Purchasebutton skudetails is empty")
        }
    }
}
