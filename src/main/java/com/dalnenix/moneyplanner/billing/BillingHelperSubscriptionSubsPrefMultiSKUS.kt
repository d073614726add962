/*
 * Connects to Google Play Billing for three subscription products whose IDs come from string
 * resources, and mirrors ownership into a stored preference flag. Construction reads the IDs,
 * builds the query list and starts the connection. Once setup reports OK, product details are
 * fetched and handed to PriceInfo, and existing subscriptions are queried. New purchases arrive
 * through onPurchasesUpdated and existing ones through checkPurchase or
 * acknowledgeUnacknowledgedPurchases; every path acknowledges unacknowledged PURCHASED items and
 * sets prefs.subscriptionPurchase. checkPurchase() with no arguments folds that flag and the
 * one-time flag into prefs.isPurchased.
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
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import es.dmoral.toasty.Toasty

/**
 * The instance registers itself as the client's purchase listener and as the callback for
 * acknowledgement and product-detail requests, so all three results come back to the override
 * methods below.
 */
class BillingHelperSubscriptionSubsPrefMultiSKUS(private val mContext: Context, activity: Activity, priceIno: PriceInfo) :
        PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {
    private val context: Context = mContext
    private val theactivity: Activity = activity   // Needed for launching the billing UI
    /**
     * Receives the full details list each time the resource-ID query answers OK.
     */
    private var getthePriceInfo = priceIno           // Receives the product details list
    private var mBillingClient: BillingClient? = null
    private val prefs: Prefs
    /**
     * Stays empty until onProductDetailsResponse gets OK; purchaseProduct treats an empty list as
     * not ready and does nothing.
     */
    private var productsDetailsList: List<ProductDetails> = ArrayList()


    /**
     * One SUBS entry per ID in subsProductsList, in the same order, filled by initBilling.
     */
    private val skuList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
    private val subsProductsList: MutableList<String> = ArrayList()

    private var mLastPurchaseClickTime: Long = 0
    private val res: Resources = context.resources


    /**
     * The property initializers above have already run, so res and both lists exist here; prefs
     * must be assigned before initBilling because the callbacks it starts write to it.
     */
    init {
        prefs = Prefs(context)
        initBilling()
    }

    /**
     * Each call appends the three IDs and their query entries again, then builds and connects a
     * new client; the constructor calls it once.
     */
    fun initBilling() {
        subsProductsList.add(res.getString(R.string.product_id_subscribe_monthly))
        subsProductsList.add(res.getString(R.string.product_id_subscribe_threemonth))
        subsProductsList.add(res.getString(R.string.product_id_subscribe_yearly))

        for (i in subsProductsList.indices) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(subsProductsList[i])
                    .setProductType(BillingClient.ProductType.SUBS).build()
            skuList.add(product)
        }

        // Runs after the lists are filled because the setup callback queries with skuList.
        setupBillingClient()
        // Runs as soon as startConnection returns, before setup has finished; its body is empty.
        applyUpgrades()
    }

    private fun setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this) // Listener ( = This class ) for purchase state changes
                .build()

        // startConnection returns at once and the result arrives in onBillingSetupFinished; a
        // non-OK result or a disconnect is only dropped or logged, and nothing here retries.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Both requests are asynchronous and independent, so purchases may be checked
                    // before prices arrive.
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("Budgetplaner", "onBillingServiceDisconnected")
            }
        })
    }

    // Purchase Query
    fun queryPurchaseList() {
        // The result goes to checkPurchase whatever its response code.
        mBillingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { billingResult, purchases ->
            checkPurchase(billingResult, purchases);
        }
    }

    /**
     * The flag is cleared first so that a subscription no longer returned turns it off; a null or
     * empty list leaves it false. For example, one unacknowledged PURCHASED monthly subscription
     * leaves the flag false through the first block, then the second block sends an
     * acknowledgement and applyPurchase sets it true.
     */
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>?) {
        prefs.subscriptionPurchase = false
        if (!list.isNullOrEmpty()) {
            for (purchase in list) {
                // Here goes the code to grant the product to the user.
                if (purchase.isAcknowledged) {
                    // Only the first product ID of each purchase is compared.
                    val skuPurchased = purchase.products[0]
                    Log.e("Budgetplaner", "Compare SKU is $skuPurchased")
                    for (i in subsProductsList.indices) {
                        // Matches when the configured ID contains the purchased ID as a substring,
                        // so an identical ID always matches.
                        if (subsProductsList[i].contains(skuPurchased)) {
                            Log.e("Budgetplaner", " Product is subscribed and setting purchase to true ")
                            prefs.subscriptionPurchase = true
                        }
                    }
                }

                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val skuPurchased = purchase.products[0]
                    for (i in subsProductsList.indices) {
                        Log.e("Budgetplaner", " Product purchasequery is purchased")
                        if (!purchase.isAcknowledged) {
                            Log.e("Budgetplaner", " Product purchasequery is purchased but not acknowledged")
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()

                            // The answer goes to onAcknowledgePurchaseResponse; applyPurchase sets
                            // the flag without waiting for it.
                            mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
                            applyPurchase(purchase)
                        }
                    }
                }
            }
            val purchase: Boolean = prefs.subscriptionPurchase
        }
    }

    /**
     * Same acknowledgement path as checkPurchase, but it neither resets the flag nor sets it for
     * purchases that are already acknowledged; only newly acknowledged ones set it true, and
     * billingResult is not examined.
     */
    fun acknowledgeUnacknowledgedPurchases() {
        mBillingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        ) { billingResult, purchases ->
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val skuPurchased = purchase.products[0]
                        for (i in subsProductsList.indices) {
                            Log.e("Budgetplaner", " Product purchasequery is purchased")
                            if (!purchase.isAcknowledged) {
                                Log.e("Budgetplaner", " Product purchasequery is purchased but not acknowledged")
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()

                                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
                                applyPurchase(purchase)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On a non-OK result the previous list is kept, so if no query ever succeeds purchaseProduct
     * stays inactive and PriceInfo receives nothing.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: MutableList<ProductDetails>) {
        // Process the result.
        Log.e("Budgetplaner", "onProductDetailsResponse SKU Details Response called ")

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productsDetailsList = productDetails
            getthePriceInfo.theProductsList(productDetails)
        }
    }

    private fun getAvailableProducts() {
        // Called from the setup callback, so the client is normally ready; otherwise no request is
        // made.
        if (mBillingClient!!.isReady) {
            // Set up the query product details request
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(skuList)
                .build()
            mBillingClient!!.queryProductDetailsAsync(params, this)
        }
    }

    /**
     * Receives the outcome of flows launched by purchaseProduct; OK with a list goes to
     * handlePurchase per item, while a user cancel and any other error show the same message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.e("Budgetplaner", " onPurchasesUpdated Called")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toasty.error(context, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
        } else {
            Toasty.error(context, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A PURCHASED item is acknowledged if needed and applied at once; a PENDING one is only logged
     * and leaves the flag unchanged until a later callback or query reports it PURCHASED.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.e("Budgetplaner", " Handle purchase called")

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Log.e("Budgetplaner", " The subscription was purchased ")
            // Set the purchase records
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
            }
            applyPurchase(purchase)
        }

        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            Log.e("Budgetplaner", " The subscription is pending / purchase not compleated")
        }
    }

    /**
     * Shown only on OK; a failed acknowledgement produces no message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context, res.getString(R.string.sub_purchase_success), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Can set the flag to true but never clears it; only checkPurchase with a result and list
     * resets it.
     */
    private fun applyPurchase(purchase: Purchase) { // Sets the subscription flag if the product is one of ours
        val skuPurchased = purchase.products[0]
        // Compare the SKU from the input with the SKU links

        for (i in subsProductsList.indices) {
            if (subsProductsList[i].contains(skuPurchased)) {
                Log.e("Budgetplaner", " Product is subscribed and setting purchase to true ")
                prefs.subscriptionPurchase = true
            }
        }
        val purchase: Boolean = prefs.subscriptionPurchase
    }

    /**
     * Delegates to the acknowledgement path, so it does not rebuild the flag from scratch.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    /**
     * Does nothing when no client was created.
     */
    fun endConnection() {
        if (mBillingClient != null) {
            mBillingClient!!.endConnection()
        }
    }

    /**
     * Returns silently while no details have been received. Otherwise it re-queries just this sku
     * and launches the flow with the first returned product and its first offer token; for the
     * monthly ID that means productDetails[0] is the monthly product and offer 0 is used. The
     * outcome arrives in onPurchasesUpdated.
     */
    fun purchaseProduct(sku: String) {
        if (!productsDetailsList.isEmpty()) {
            val productList: List<QueryProductDetailsParams.Product> =
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

            mBillingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetails ->
                // Get the offer token from the product details
                val offerToken = productDetails[0].subscriptionOfferDetails?.get(0)?.offerToken

                // Create billing flow params
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails[0])
                        .setOfferToken(offerToken!!)
                        .build()
                )

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // Launch the billing flow
                mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
            }
        }
    }

    /**
     * Reads the stored flags as they are at the moment of the call, and those flags are updated by
     * asynchronous callbacks, so call it after the purchase query has completed.
     */
    fun checkPurchase() {
        if (prefs.subscriptionPurchase || prefs.oneTimePurchase)
            prefs.isPurchased = true
        else
            prefs.isPurchased = false
    }

    private fun applyUpgrades() {
    }

}
