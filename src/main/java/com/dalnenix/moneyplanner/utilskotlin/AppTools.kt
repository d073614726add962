/*
 * Formats an amount as text with a currency symbol, using the default locale's fraction digits and
 * two values from default SharedPreferences.
 */
package com.dalnenix.moneyplanner.utilskotlin

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.dalnenix.moneyplanner.R

import java.util.Currency
import java.util.Locale

object AppTools {


@Suppress("DEPRECATION")
fun printTheMoney(money: Float, context: Context): String
{
    val currencySymbol: String?
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    // A default locale without a usable country makes Currency.getInstance throw
    // IllegalArgumentException, so two digits are used instead.
    val digits: Int = try {
        Currency.getInstance(Locale.getDefault()).defaultFractionDigits
    } catch (e: IllegalArgumentException) {
        2
    }
    // With 2 digits, 3.5f becomes "3.50"; with 0 digits, it becomes "4" after rounding.
    val mvalv = String.format("%." + digits +"f", money)
    currencySymbol =  preferences.getString(
        "currencySymbol",
        context.resources.getString(R.string.standard_currency)
    )
    val pos = preferences.getBoolean(
        "cSymbolBefore",
        context.resources.getBoolean(R.bool.standard_currency_pos)
    )
    val mret: String
    // cSymbolBefore true gives "symbol 3.50", false gives "3.50 symbol"; both defaults come from
    // resources when unset.
    if (pos) {
        mret = "$currencySymbol $mvalv"
    } else {
        mret = "$mvalv $currencySymbol"
    }
    return mret
}


}
