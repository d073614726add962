/*
 * Robolectric tests for ads and consent: the app-open ad on every other return to the app,
 * non-personalised requests for the zero advertising id, storing that id, banners for users who
 * have not bought premium, and how CheckConsent and its variants read the IABTCF strings in the
 * default shared preferences. Every test gets a new Application and empty preferences; the UMP
 * consent state is set by hand and reset after each test. idle() runs tasks posted to the main
 * looper so that the callbacks have happened before the assertions.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.preference.PreferenceManager
import com.dalnenix.moneyplanner.admobstuff.AppOpenManager
import com.dalnenix.moneyplanner.configs.ConstantValues
import com.dalnenix.moneyplanner.constentstuff.CheckConsent
import com.dalnenix.moneyplanner.constentstuff.CheckConsentJava
import com.dalnenix.moneyplanner.constentstuff.ConsentFunctions
import com.dalnenix.moneyplanner.constentstuff.ConsentFunctionsAlt
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsConsentTest {

    /**
     * A new Application per test, so Prefs start with every flag false, which makes the user a
     * non-buyer.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = Prefs(app)
    private val consentInformation = UserMessagingPlatform.getConsentInformation(app)
    /**
     * 755 characters whose only '1' is the last, so in a TCF vendor string, where the character at
     * position i stands for vendor i, only vendor 755 is set.
     */
    private val vendor755 = "0".repeat(754) + "1"

    /**
     * Clears the consent status set by a test so that it cannot carry over into the next one.
     */
    @After
    fun tearDown() = consentInformation.reset()

    /**
     * Runs every task already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun storeTcf(purposes: String, vendors: String, purposeLI: String = "", vendorLI: String = "") {
        // commit rather than apply, so the strings are written before the code under test reads
        // them; the character at position i of a purpose string stands for purpose i.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("IABTCF_PurposeConsents", purposes)
            .putString("IABTCF_VendorConsents", vendors)
            .putString("IABTCF_PurposeLegitimateInterests", purposeLI)
            .putString("IABTCF_VendorLegitimateInterests", vendorLI)
            .commit()
    }

    /**
     * Null when the container holds no AdView.
     */
    private fun bannerIn(activity: Activity) =
        activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as? AdView

    /**
     * Robolectric gives each test its own Application, but ProcessLifecycleOwner is one per JVM, so
     * the app-open managers of earlier tests' Applications still observe it: keep this one's alone,
     * as on a device.
     */
    private fun keepOnlyThisAppsObserver() {
        // Reads the private field by name; renaming appOpenManager in Application breaks this
        // test.
        val own = Application::class.java.getDeclaredField("appOpenManager").apply { isAccessible = true }.get(app)
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        val observers = LifecycleRegistry::class.java.getDeclaredField("mObserverMap")
            .apply { isAccessible = true }.get(registry) as Iterable<Map.Entry<LifecycleObserver, Any>>
        // Compared by identity, so only the managers of earlier Applications are removed.
        observers.map { it.key }.filter { it !== own }.forEach { registry.removeObserver(it) }
    }

    @Test
    fun theAppOpenAdShowsOnEveryOtherStartWithAnAdReady() {
        keepOnlyThisAppsObserver()
        // Starts ProcessLifecycleOwner, so the app's foreground and background events reach the
        // manager.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val about = Robolectric.buildActivity(About::class.java).setup()
        idle()
        // One second covers ProcessLifecycleOwner's delayed stop event, so each resume counts as a
        // fresh return to the app.
        fun restart() {
            about.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            about.restart().resume()
            idle()
        }

        // Two returns raise the count to 2 without an ad; the third return shows the ad dialog and
        // leaves the count at 1.
        restart()
        restart()
        assertEquals(2, prefs.appstartCount)
        assertNull(ShadowDialog.getLatestDialog())

        restart()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        // The ad dialog's content view holds a TextView whose text is "Ad".
        assertEquals("Ad", (ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
        assertEquals(1, prefs.appstartCount)

        // The app goes to the background again, where the next test's Application starts.
        about.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun appOpenRequestsAreNonPersonalisedForTheZeroId() {
        val manager = AppOpenManager(app)
        // getAdRequest is private; calling it through reflection checks the request without
        // loading an ad.
        val getAdRequest = AppOpenManager::class.java.getDeclaredMethod("getAdRequest").apply { isAccessible = true }

        prefs.adIdValue = ConstantValues.ZEROADID
        val request = getAdRequest.invoke(manager) as AdRequest
        // For the zero id the request carries AdMob extras with npa set to "1", which asks for
        // non-personalised ads.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))

        prefs.adIdValue = "38400000-8cf0-11bd-b23e-10b96e40000d"
        // Any other id gives no AdMob extras bundle at all.
        assertNull((getAdRequest.invoke(manager) as AdRequest).getNetworkExtrasBundle(AdMobAdapter::class.java))
    }

    @Test
    fun theConsentCheckStoresTheAdvertisingIdAndTheZeroIdWithoutPlayServices() {
        // A marker value, so the loop below can tell when the background thread has written.
        prefs.adIdValue = "stale"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The constructor alone is expected to start the id lookup; the object is not kept.
        CheckConsent(activity, activity)

        // Polls for up to ten seconds because the write happens on another thread; with no Play
        // Services available the zero id is expected.
        val deadline = System.currentTimeMillis() + 10_000
        while (prefs.adIdValue == "stale" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(ConstantValues.ZEROADID, prefs.adIdValue)
    }

    @Test
    fun aboutShowsTheBannerToANonBuyer() {
        // No purchase is stored, so About is expected to show a banner.
        val about = Robolectric.buildActivity(About::class.java).setup().get()
        assertEquals("Ad", bannerIn(about)!!.text.toString())
    }

    @Test
    fun afterTheConsentFormTheListPreparesItsAds() {
        // REQUIRED makes the list show the consent form at creation, before any banner exists.
        consentInformation.setConsentStatus(ConsentStatus.REQUIRED)
        val list = Robolectric.buildActivity(ExpensesList::class.java).setup().get()
        idle()
        assertNull(bannerIn(list))
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)

        // Written before dismissing, standing in for what the form stores: all ten purposes and
        // vendor 755.
        storeTcf("1111111111", vendor755)
        form.dismiss()
        idle()
        assertEquals(ConsentStatus.OBTAINED, consentInformation.consentStatus)
        assertEquals("Ad", bannerIn(list)!!.text.toString())
        // A second dialog, not the form, must be showing, since prepareinterstitial shows its ad
        // as soon as it loads.
        assertTrue(ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theListsMenuReopensTheConsentFormUnlessConsentIsNotRequired() {
        // Consent counts as obtained but no TCF strings are stored, and the list is expected to
        // start without a banner.
        consentInformation.setConsentStatus(ConsentStatus.OBTAINED)
        val list = Robolectric.buildActivity(ExpensesList::class.java).setup().get()
        idle()
        assertNull(bannerIn(list))
        // clickMenuItem returns true because onOptionsItemSelected handles the consent entry.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_consent))
        idle()
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        form.dismiss()
        idle()
        assertEquals("Ad", bannerIn(list)!!.text.toString())

        // With NOT_REQUIRED the consent entry must open no dialog, checked through the count of
        // shown dialogs.
        consentInformation.setConsentStatus(ConsentStatus.NOT_REQUIRED)
        val shown = ShadowDialog.getShownDialogs().size
        shadowOf(list).clickMenuItem(R.id.action_consent)
        idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun checkConsentFollowsTheTcfStrings() {
        consentInformation.setConsentStatus(ConsentStatus.REQUIRED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val check = CheckConsent(activity, activity)
        // Each call returns canShowAds, canShowPersonalizedAds and AdsAreServing, in that order.
        fun rules() = listOf(check.canShowAds(app), check.canShowPersonalizedAds(app), check.AdsAreServing())

        // All purposes and the vendor are set, so all three rules hold.
        storeTcf("1111111111", vendor755)
        assertEquals(listOf(true, true, true), rules())
        // Ads are still allowed but not personalised, and AdsAreServing is false with the
        // personalised rule.
        storeTcf("1100001011", vendor755) // purposes 3 and 4 missing
        assertEquals(listOf(true, false, false), rules())
        // Without the vendor bit every rule fails, whatever the purposes.
        storeTcf("1111111111", "1".repeat(754)) // vendor 755 missing
        assertEquals(listOf(false, false, false), rules())
        // Legitimate interest for a purpose counts only together with the vendor's legitimate
        // interest bit.
        storeTcf("1011000000", vendor755, purposeLI = "0100001011") // 2, 7, 9, 10 by LI, no vendor LI
        assertEquals(listOf(false, false, false), rules())
        storeTcf("1011000000", vendor755, purposeLI = "0100001011", vendorLI = vendor755)
        assertEquals(listOf(true, true, true), rules())

        // NOT_REQUIRED is enough for AdsAreServing, even with empty strings.
        consentInformation.setConsentStatus(ConsentStatus.NOT_REQUIRED)
        storeTcf("", "")
        assertEquals(true, check.AdsAreServing())
    }

    @Test
    fun theThreeAdsAreServingVariantsAcceptTheirOwnStrings() {
        consentInformation.setConsentStatus(ConsentStatus.REQUIRED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val javaCheck = CheckConsentJava(activity) // made before the choice, as the list's check is
        fun variants() = listOf(javaCheck.AdsAreServing(),
            ConsentFunctions(app).AdsAreServing(), ConsentFunctionsAlt(app).AdsAreServing())

        // The three variants differ on the same strings; each row fixes which ones accept. The
        // vendor string "1" sets only vendor 1.
        storeTcf("1111001001", "1", purposeLI = "0100001011")
        assertEquals(listOf(true, true, false), variants())
        storeTcf("1", "1", purposeLI = "0100111011")
        assertEquals(listOf(true, false, false), variants())
        storeTcf("1111111011", "1", purposeLI = "0100111011")
        assertEquals(listOf(true, true, true), variants())
        // A vendor string with no bit set is rejected by all three.
        storeTcf("1111111011", "0", purposeLI = "0100111011")
        assertEquals(listOf(false, false, false), variants())
    }
}
