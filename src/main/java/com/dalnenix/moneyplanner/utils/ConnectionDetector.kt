/*
 * Checks the active network through ConnectivityManager on every read. No active network and a
 * network that is not yet connected both give false. The NetworkInfo API is deprecated, which is
 * what the suppression covers.
 */
package com.dalnenix.moneyplanner.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
class ConnectionDetector(private val context: Context) {

    @Suppress("DEPRECATION")
    val isConnectingToInternet: Boolean
        get() {
            val connectivity =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivity.activeNetworkInfo?.isConnected == true
        }
}
