/*
 * Shows SettingsFragment as the whole content view. The fragment is added only on first creation:
 * after a rotation the fragment manager restores it itself, and adding it again would stack a
 * second copy.
 */
package com.dalnenix.moneyplanner

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts SettingsFragment, which sets the title.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }
}
