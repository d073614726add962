/*
 * Exercises the premium and subscription screens and the billing helpers against products and
 * purchases registered with PlayStoreStandIn. tearDown resets it after every test so nothing
 * carries into the next. Each screen or helper starts its billing work when it is created, and
 * idle() drains the main looper so queued callbacks reach the views and Prefs before the checks.
 * The tests check shown prices, the toast for a buy that does not complete, and the Prefs flags
 * that other screens read to leave out ads. Prices and Consumer collect the callbacks of the
 * PriceInfo and ConsumeInfo interfaces.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.SkuDetails
import com.dalnenix.moneyplanner.billing.BillingHelperSubscription
import com.dalnenix.moneyplanner.billing.BillingHelperSubscriptionSubsPref
import com.dalnenix.moneyplanner.billing.ConsumablePurchaseHelper
import com.dalnenix.moneyplanner.billing.ConsumeInfo
import com.dalnenix.moneyplanner.billing.PriceInfo
import com.dalnenix.moneyplanner.premiumneu.SubscriptionActivityMulti
import com.dalnenix.moneyplanner.premiumversion.PremiumActivity
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Prefs is read after each step, so it shows whatever the code under test has just stored.
     */
    private val prefs = Prefs(app)

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun premiumScreen(): PremiumActivity {
        val premium = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        idle()
        return premium
    }

    @Test
    fun thePremiumScreenShowsThePriceAndAnUnpaidBuyStaysUnpaid() {
        PlayStoreStandIn.addProduct(app.getString(R.string.product_id_purchase), ProductType.INAPP, "2,99 €")
        val premium = premiumScreen()
        // The screen builds this text from the registered price of the in-app product.
        assertEquals("The price is 2,99 € (one-time purchase)", premium.findViewById<TextView>(R.id.priceinfo).text.toString())

        premium.findViewById<Button>(R.id.premiumbutton).performClick()
        idle()
        // A buy with no recorded purchase ends in the problem toast and sets neither flag.
        assertEquals(app.getString(R.string.inapp_purchase_problem), ShadowToast.getTextOfLatestToast())
        assertEquals(false, prefs.isPurchased)
        assertEquals(false, prefs.oneTimePurchase)
    }

    @Test
    fun aRecordedOneTimePurchaseMakesTheUserPremiumAcrossTheApp() {
        PlayStoreStandIn.addProduct(app.getString(R.string.product_id_purchase), ProductType.INAPP, "2,99 €")
        val purchase = PlayStoreStandIn.recordPurchase(app.getString(R.string.product_id_purchase), ProductType.INAPP)
        val premium = premiumScreen()

        // Opening the screen with a recorded purchase acknowledges it and sets both the one-time
        // flag and the general premium flag.
        assertEquals(true, purchase.isAcknowledged)
        assertEquals(true, prefs.oneTimePurchase)
        assertEquals(true, prefs.isPurchased)
        premium.findViewById<Button>(R.id.premiumbutton).performClick()
        assertEquals("You have already bought the premium version !", ShadowToast.getTextOfLatestToast())

        val about = Robolectric.buildActivity(About::class.java).setup().get()
        // With premium set, About and ExpensesList add no view to their ad containers.
        assertEquals(0, about.findViewById<FrameLayout>(R.id.ad_view_container).childCount)
        val list = Robolectric.buildActivity(ExpensesList::class.java).setup().get()
        assertEquals(0, list.findViewById<FrameLayout>(R.id.ad_view_container).childCount)
    }

    @Test
    fun theSubscriptionButtonsShowTheirPricesAndARecordedSubscriptionIsPremiumOnBack() {
        PlayStoreStandIn.addProduct(app.getString(R.string.product_id_subscribe_monthly), ProductType.SUBS, "1,99 €")
        PlayStoreStandIn.addProduct(app.getString(R.string.product_id_subscribe_threemonth), ProductType.SUBS, "4,99 €")
        PlayStoreStandIn.addProduct(app.getString(R.string.product_id_subscribe_yearly), ProductType.SUBS, "14,99 €")
        // The controller is kept so the same activity can be paused and resumed later.
        val controller = Robolectric.buildActivity(SubscriptionActivityMulti::class.java).setup()
        idle()
        val screen = controller.get()
        assertEquals("Monthly 1,99 €", screen.findViewById<Button>(R.id.premiumbuttonmonthly).text.toString())
        assertEquals("Three months 4,99 €", screen.findViewById<Button>(R.id.premiumbuttonthreemonths).text.toString())
        assertEquals("Yearly 14,99 €", screen.findViewById<Button>(R.id.premiumbuttonyearly).text.toString())

        screen.findViewById<Button>(R.id.premiumbuttonyearly).performClick()
        idle()
        assertEquals(app.getString(R.string.sub_purchase_problem), ShadowToast.getTextOfLatestToast())
        assertEquals(false, prefs.subscriptionPurchase)

        PlayStoreStandIn.recordPurchase(app.getString(R.string.product_id_subscribe_yearly), ProductType.SUBS)
        // Pausing and resuming makes the screen pick up the purchase that was recorded after it
        // opened.
        controller.pause().resume()
        idle()
        assertEquals(true, prefs.subscriptionPurchase)
        // Pressing back then carries the subscription over into isPurchased.
        screen.onBackPressed()
        assertEquals(true, prefs.isPurchased)
    }

    /**
     * Keeps each price reported through ThePurchaseInfo, keyed by product id, and ignores the list
     * callbacks.
     */
    private class Prices : PriceInfo {
        val prices = HashMap<String?, String?>()
        override fun theSKUList(skulist: List<SkuDetails?>?) {}
        override fun theProductsList(skulist: List<ProductDetails?>?) {}
        override fun ThePurchaseInfo(sku: String?, price: String?) {
            prices[sku] = price
        }
    }

    /**
     * A started activity that is passed, next to the application, to the helpers that take one.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theSingleSubscriptionHelpersFindARecordedSubscription() {
        val sku = app.getString(R.string.product_id_subscribe)
        PlayStoreStandIn.addProduct(sku, ProductType.SUBS, "3,99 €")
        PlayStoreStandIn.recordPurchase(sku, ProductType.SUBS)

        val prices = Prices()
        // The helper object is not kept, because its constructor starts the work; the price
        // arrives through the callback.
        BillingHelperSubscriptionSubsPref(app, activity, sku, prices)
        idle()
        assertEquals("3,99 €", prices.prices[sku])
        assertEquals(true, prefs.subscriptionPurchase)

        // The purchase is acknowledged now, which is what BillingHelperSubscription looks for.
        BillingHelperSubscription(app, activity, sku)
        idle()
        assertEquals(true, prefs.isPurchased)
        // A helper for a product with no purchase sets isPurchased back to false, so it overwrites
        // the flag rather than only ever setting it.
        BillingHelperSubscription(app, activity, "another_subscription")
        idle()
        assertEquals(false, prefs.isPurchased)
    }

    /**
     * As a ContextWrapper around the application, one object serves as the helper's first
     * argument. It collects the product ids from the product list callback and the value passed to
     * getSuccess.
     */
    private class Consumer(base: Context) : ContextWrapper(base), ConsumeInfo {
        val products = ArrayList<String>()
        var consumed = false
        override fun theSKUList(skulist: List<SkuDetails?>?) {}
        override fun theProductsList(skulist: List<ProductDetails?>?) {
            skulist!!.forEach { products.add(it!!.productId) }
        }
        override fun ThePurchaseInfo(sku: String?, price: String?) {}
        override fun getSuccess(isSuccess: Boolean) {
            consumed = isSuccess
        }
    }

    @Test
    fun theConsumableHelperListsItsProductsAndConsumesAPurchase() {
        PlayStoreStandIn.addProduct("coins", ProductType.INAPP, "0,99 €")
        PlayStoreStandIn.recordPurchase("coins", ProductType.INAPP)
        val consumer = Consumer(app)

        // Creating the helper only loads the product details; nothing is consumed until
        // queryPurchases runs.
        val helper = ConsumablePurchaseHelper(consumer, activity, listOf("coins"), true)
        idle()
        assertEquals(listOf("coins"), consumer.products)
        assertEquals(false, consumer.consumed)

        helper.queryPurchases()
        idle()
        assertEquals(true, consumer.consumed)
        // Consuming the purchase does not set the one-time premium flag.
        assertEquals(false, prefs.oneTimePurchase)
    }
}
