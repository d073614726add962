/*
 * Starts a background thread in the constructor that asks Play Services for the advertising id and
 * writes the result to Prefs. The constructor returns at once, so Prefs.adIdValue holds the new
 * value only after the thread has finished.
 */
package com.dalnenix.moneyplanner.admobstuff

import android.content.Context
import com.dalnenix.moneyplanner.configs.ConstantValues
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id off the main thread, as the client requires, and stores it in
 * Prefs.adIdValue: the all-zero id when the device gives none.
 */
class GetAdInfo(context: Context) {

    init {
        // The application context keeps the thread from holding on to an activity.
        val appContext = context.applicationContext
        Thread {
            val adId = try {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
            } catch (e: Exception) {
                null
            }
            Prefs(appContext).adIdValue = adId ?: ConstantValues.ZEROADID
        }.start()
    }
}
