/*
 * Checks small helpers against Robolectric's controlled environment. AppTools.printTheMoney reads
 * the currency symbol and its side from the default shared preferences. TestActivity records the
 * active network state when it is created. DayNightTools reads the night qualifier of the current
 * configuration, and Permissions.hasPermissions checks a whole set of permissions together.
 */
package com.dalnenix.moneyplanner

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.preference.PreferenceManager
import com.dalnenix.moneyplanner.utils.TestActivity
import com.dalnenix.moneyplanner.utilskotlin.AppTools
import com.dalnenix.moneyplanner.utilskotlin.DayNightTools
import com.dalnenix.moneyplanner.utilskotlin.Permissions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun moneyHasTheCurrencySymbolOnTheSideTheSettingsGive() {
        // With no settings stored, the symbol follows the amount, and 12.5 is printed with two
        // decimals.
        assertEquals("12.50 €", AppTools.printTheMoney(12.5f, app))

        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("currencySymbol", "$").putBoolean("cSymbolBefore", true).commit()
        // With cSymbolBefore true, the symbol and a space come before the amount, giving "$
        // 12.50".
        assertEquals("$ 12.50", AppTools.printTheMoney(12.5f, app))
    }

    @Test
    fun testActivityRecordsWhetherTheDeviceIsOnline() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // connected is set when the activity is created, so a new activity is built after each
        // network change.
        assertEquals(true, Robolectric.buildActivity(TestActivity::class.java).setup().get().connected)

        connectivity.setActiveNetworkInfo(null)
        assertEquals(false, Robolectric.buildActivity(TestActivity::class.java).setup().get().connected)
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeFollowsTheConfiguration() {
        assertEquals(true, DayNightTools(app).NightModeActive())
        // Changing the qualifiers mid-test updates the configuration that a new DayNightTools
        // reads.
        RuntimeEnvironment.setQualifiers("notnight")
        assertEquals(false, DayNightTools(app).NightModeActive())
    }

    @Test
    fun permissionsHeldOnlyWhenAllAreGranted() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)

        assertEquals(true, Permissions.hasPermissions(app, *Permissions.PERMISSIONSCAMERA))
        // Granting only the camera covers the camera set but not the set that also needs write
        // access, so every listed permission must be granted.
        assertEquals(false, Permissions.hasPermissions(app, *Permissions.PERMISSIONSCAMERAANDWRITE))
    }
}
