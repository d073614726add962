/*
 * Loads the test layout and stores ConnectionDetector's isConnectingToInternet result in
 * connected, which stays null until onCreate runs.
 */
package com.dalnenix.moneyplanner.utils

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dalnenix.moneyplanner.R

class TestActivity : AppCompatActivity() {
    internal var connected: Boolean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        val cd = ConnectionDetector(this)


        connected = cd.isConnectingToInternet
    }
}
