/*
 * Every property reads or writes the private "prefs" file on each access, with nothing cached in
 * the object, so Prefs objects made anywhere in the app share one state. Setters use core-ktx
 * edit, which applies asynchronously. Missing keys give false, an empty password,
 * ConstantValues.ZEROADID or a count of 0; that non-null default is why the !! on adIdValue holds,
 * and storing a null password removes the key, so the getter returns empty again.
 */
package com.dalnenix.moneyplanner.utilskotlin

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.dalnenix.moneyplanner.configs.ConstantValues

/**
 * Purchase flags, the app password, the advertising id, the app start count and the consent
 * status, in the private "prefs" file.
 */
class Prefs(context: Context) {

    /**
     * getSharedPreferences returns one in-memory instance per file name within a process, so a
     * write made by another Prefs object is visible at once, even before it reaches disk.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /** Premium: set from the subscription and one-time flags by the billing screens. */
    var isPurchased: Boolean
        get() = preferences.getBoolean(PURCHASED, false)
        set(value) = preferences.edit { putBoolean(PURCHASED, value) }

    /**
     * Stores whether a subscription is active; isPurchased is set apart from it.
     */
    var subscriptionPurchase: Boolean
        get() = preferences.getBoolean(SUBSCRIPTION_PURCHASE, false)
        set(value) = preferences.edit { putBoolean(SUBSCRIPTION_PURCHASE, value) }

    /**
     * Set and cleared by BillingHelperOneTime for a non-consumable sku.
     */
    var oneTimePurchase: Boolean
        get() = preferences.getBoolean(ONE_TIME_PURCHASE, false)
        set(value) = preferences.edit { putBoolean(ONE_TIME_PURCHASE, value) }

    /** The app password; empty when none is set. */
    var passwordApp: String?
        get() = preferences.getString(PASSWORD_APP, "")
        set(value) = preferences.edit { putString(PASSWORD_APP, value) }

    /** The advertising id; the all-zero id until one is read. */
    var adIdValue: String
        get() = preferences.getString(AD_ID_VALUE, ConstantValues.ZEROADID)!!
        set(value) = preferences.edit { putString(AD_ID_VALUE, value) }

    /** Starts counted by the app open ads. */
    var appstartCount: Int
        get() = preferences.getInt(APPSTART_COUNT, 0)
        set(value) = preferences.edit { putInt(APPSTART_COUNT, value) }

    /**
     * Write-only in this class; no getter for the consent status is defined here.
     */
    fun setConsentStatus(status: Int) {
        preferences.edit { putInt(CONSENT_STATUS, status) }
    }

    companion object {
        /**
         * These names are the keys on disk; renaming one loses the values already stored under it.
         */
        private const val PURCHASED = "purchased"
        private const val SUBSCRIPTION_PURCHASE = "subscription_purchase"
        private const val ONE_TIME_PURCHASE = "one_time_purchase"
        private const val PASSWORD_APP = "password_app"
        private const val AD_ID_VALUE = "ad_id_value"
        private const val APPSTART_COUNT = "appstart_count"
        private const val CONSENT_STATUS = "consent_status"
    }
}
