/*
 * Wraps the Play Billing client for in-app products. On construction it turns the given product
 * IDs into detail queries and connects. Once the connection reports OK, it fetches product details
 * and existing purchases. Details go to the host context through ConsumeInfo, and purchaseProduct
 * can only launch a purchase after those details have arrived. Results from the purchase flow come
 * back through onPurchasesUpdated, which consumes each purchase and notifies the host when
 * consumption succeeds. The isconsumable flag decides whether owned purchases are consumed, or
 * acknowledged and recorded as a one-time purchase in Prefs.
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
 * mContext must be non-null and must implement ConsumeInfo, because init dereferences it with !!
 * and casts it; otherwise construction throws.
 */
class ConsumablePurchaseHelper(
    private val mContext: Context?,
    activity: Activity,
    skulist: List<String>,
    consumable: Boolean
):PurchasesUpdatedListener,AcknowledgePurchaseResponseListener ,ProductDetailsResponseListener{

    private var context: Context?
    private var mBillingClient: BillingClient? = null
    private val prefs: Prefs
    private var isconsumable:Boolean = false
    private var mSkuList: List<String> =  ArrayList()
    /**
     * Holds one INAPP query entry per configured ID; initBilling builds it and
     * getAvailableProducts reuses it.
     */
    private var skuListConsumable: MutableList<QueryProductDetailsParams.Product> = ArrayList()
    /**
     * Holds a copy of the constructor IDs. A purchase matches an entry when the entry string
     * contains the purchase's first product ID; for example, entry "pro_full" matches a purchased
     * "pro".
     */
    private val consumableProductsList: MutableList<String> = ArrayList()
    /**
     * Filled by onProductDetailsResponse; purchaseProduct does nothing while this list is still
     * empty.
     */
    private  var productsDetailsList: List<ProductDetails> = ArrayList()
    private var res: Resources
     private var theactivity:Activity
    private var mLastPurchaseClickTime: Long = 0
    /**
     * This is the same object as mContext, obtained by a cast, and it receives product lists and
     * consumption results.
     */
    private var gettheConsumeInfo: ConsumeInfo
    /**
     * Fields must be assigned before initBilling runs, because it reads mSkuList and context.
     */
    init {
        context = mContext
        theactivity = activity
        prefs = Prefs(mContext!!)
        mSkuList = skulist
        isconsumable = consumable
        res = context!!.resources
        // The hosting context receives the billing callbacks
        gettheConsumeInfo = context as ConsumeInfo
        initBilling()
    }

    /**
     * Copies the IDs, builds the INAPP query entries and then connects. Each call appends to both
     * lists again and builds a new client.
     */
    fun initBilling() {
        for (i in mSkuList.indices) {
            consumableProductsList.add(mSkuList[i])
        }
        for (i in consumableProductsList.indices) {
            skuListConsumable.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(consumableProductsList[i]).setProductType(BillingClient.SkuType.INAPP).build()
            )
        }
        setupBillingClient()
        applyUpgrades()
    }

    fun setSetConsumable(theconsumable: Boolean) {
        isconsumable = theconsumable
    }

    fun getSetConsumable(): Boolean {
        return isconsumable
    }

    private fun setupBillingClient() {
        // This helper is registered as the listener, so every purchase result from the billing
        // flow arrives in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(context!!).enablePendingPurchases().setListener(this).build()
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The detail and purchase queries run only after an OK setup. With any other code
                // neither runs, so productsDetailsList stays empty.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            // The disconnect is only logged; nothing here reconnects the client.
            override fun onBillingServiceDisconnected() {
                Log.e("Budgetplaner", "onBillingServiceDisconnected")
            }
        })
    }

    /**
     * The owned INAPP purchases are delivered asynchronously to checkPurchase.
     */
    fun queryPurchaseList() {
            mBillingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build()
            ) { billingResult, purchaseList ->
                checkPurchase(billingResult, purchaseList)
            }
        }

        /**
         * In non-consumable mode the flag is first reset to false and set to true only if an
         * acknowledged purchase matches a configured ID, so an empty list leaves it false. In
         * consumable mode the flag is not touched. Only the first product of each purchase is
         * checked.
         */
        fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
            if (!isconsumable) {
                prefs.oneTimePurchase = false
            }
            if (!list.isEmpty()) {
                for (purchase in list) {
                    // Unacknowledged purchases are not counted here;
                    // acknowledgeUnacknowledgedPurchases handles them.
                    if (purchase.isAcknowledged) {
                        val purchasedsku = purchase.products[0]
                        for (x in consumableProductsList.indices) {
                            if (consumableProductsList[x].contains(purchasedsku)) {
                                Log.e("Budgetplaner", " Product one time purchase is found and purchased")
                                if(!isconsumable){
                                    prefs.oneTimePurchase = true
                                }
                            }
                        }
                    }

                }
                if(!isconsumable) {
                    prefs.oneTimePurchase
                }
            }

        }


/**
 * Re-queries owned INAPP purchases and skips any that are not PURCHASED, such as pending ones.
 * Each matching purchase is consumed in consumable mode. In non-consumable mode, an unacknowledged
 * match is acknowledged and the one-time flag is set at once, without waiting for the
 * acknowledgement result.
 */
public  fun acknowledgeUnacknowledgedPurchases() {

    mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build()
    ) { bresult: BillingResult, list: List<Purchase?> ->
        if (list.isNotEmpty()) {
            for (purchase in list) {
                if (purchase!!.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val purchasedsku = purchase.products[0]
                    for (x in consumableProductsList.indices) {
                        Log.e("Budgetplaner", " OneTimeProduct is purchased")
                        if (consumableProductsList[x].contains(purchasedsku)) {
                            if(!isconsumable){
                                Log.e("Budgetplaner", " Product onetimepurchase is purchased")
                                if (!purchase.isAcknowledged) {
                                    Log.e("Budgetplaner", " Product purchaseonetime is purchased but not acknowledged")
                                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.purchaseToken).build()
                                    // The acknowledgement result arrives in
                                    // onAcknowledgePurchaseResponse.
                                    mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this@ConsumablePurchaseHelper)
                                    applyPurchase(purchase)
                                }
                            }else{
                                consumePurchase(purchase)
                            }
                        }
                    }
                }
            }
        }
    }
}
    /**
     * On OK, stores the details and forwards a non-empty list to the host. A non-OK result keeps
     * whatever list was stored before.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: MutableList<ProductDetails>) {

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productsDetailsList = productDetails
            if (productDetails != null && productDetails.isNotEmpty()) {

                productsDetailsList = productDetails
                gettheConsumeInfo.theProductsList(productDetails)
            } else {
                Log.e("Budgetplaner", " theOneTimeSKUList is empty or null")
            }

        }
    }

    /**
     * Sends the entries built in initBilling; the results arrive in onProductDetailsResponse.
     */
    private fun getAvailableProducts() {
        if (mBillingClient!!.isReady) {
            if (mBillingClient!!.isReady) {
                mBillingClient!!.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(skuListConsumable)
                        .build(),
                    this
                )
            }
        }
    }

    /**
     * Each purchase in an OK result goes to handlePurchase. ITEM_ALREADY_OWNED and ERROR are only
     * logged. Every other code, including a user cancel, shows the purchase-problem toast.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.e("Budgetplaner", "on purchase updated called ConsumablePurchaseHelper")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.e("Budgetplaner", "Error onPurchasesUpdated = Item already owned")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
            Log.e("Budgetplaner", "Error onPurchasesUpdated = Error 6 Fatal error during the API action")
        } else {
            // Handle any other error codes.
            Toasty.error(context!!, res.getString(R.string.inapp_purchase_problem), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Consumption is requested before the state is looked at, for any state and in either mode.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.e("Budgetplaner", " Handle purchase called")
            consumePurchase(purchase)
           when(purchase.purchaseState){
                Purchase.PurchaseState.PURCHASED -> {
                }
                Purchase.PurchaseState.PENDING -> {
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                }
                else -> {
                }
            }
    }

    /**
     * Shows the success string only when an acknowledgement succeeds; a failed acknowledgement
     * shows nothing.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context!!, res.getString(R.string.inapp_purchase_success), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sets the one-time flag when the purchase's first product matches a configured ID; without a
     * match the flag keeps its value.
     */
    private fun applyPurchase(purchase: Purchase) {
        val purchasedsku = purchase.products[0]
        for (x in consumableProductsList.indices) {
            if (consumableProductsList[x].contains(purchasedsku)) {
                    Log.e("Budgetplaner", "The OneTimeProduct is purchased and setting purchase to true ")
                    prefs.oneTimePurchase = true
            }
        }

        prefs.oneTimePurchase
    }

    private fun applyUpgrades() {

    }

 /**
  * Consumes the purchase by its token. Only an OK result calls getSuccess(true) on the host; a
  * failed consumption reports nothing.
  */
 public   fun consumePurchase(purchase: Purchase) {
          val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
          mBillingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.e("Budgetplaner", "Item Consumed!!!")
                gettheConsumeInfo.getSuccess(true)
                 }
             }
    }

    /**
     * Delegates directly to acknowledgeUnacknowledgedPurchases.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    /**
     * Ends the billing connection; this helper never reconnects afterwards.
     */
    fun endConnection() {
        mBillingClient?.endConnection()
    }

    /**
     * Runs only after the first details query has returned items. It then queries details for this
     * one ID again and launches the flow on the stored activity using the first result. The
     * callback indexes element 0, so it expects at least one detail back. The outcome of the
     * purchase arrives in onPurchasesUpdated.
     */
    fun purchaseProduct(sku: String ) {
    if (productsDetailsList.isNotEmpty()) {
        val skusList = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP).build())
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skusList).build()

        mBillingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->

            val offerToken = productDetailsList[0].subscriptionOfferDetails?.get(0)?.offerToken
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsList[0]).build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            val billingResult = mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams.build())

        }
    }
 }

}
