/*
 * Callbacks the host context implements: the billing helper passes fetched product details to
 * theProductsList and calls getSuccess(true) after a consumption.
 */
package com.dalnenix.moneyplanner.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

interface ConsumeInfo {
    fun theSKUList(skulist: List<SkuDetails?>?)
    fun theProductsList(skulist: List<ProductDetails?>?)
    fun ThePurchaseInfo(sku: String?, price: String?)
    fun getSuccess(isSuccess: Boolean)

}
