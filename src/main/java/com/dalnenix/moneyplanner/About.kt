/*
 * Shows the about screen under its action-bar title. A banner is created only when
 * `prefs.isPurchased` is false. The activity's pause and resume are forwarded to the banner, and
 * null checks guard them because `admobAdsAdaptive` stays null for purchasers.
 */
package com.dalnenix.moneyplanner

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalnenix.moneyplanner.admobstuff.AdmobAdsAdaptive
import com.dalnenix.moneyplanner.databinding.AboutBinding
import com.dalnenix.moneyplanner.utilskotlin.Prefs

class About : AppCompatActivity() {

    private lateinit var mContext: Context
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null
    private lateinit var binding: AboutBinding
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setTitle(R.string.about_c1)
        prefs = Prefs(this)
        // `mContext` must be assigned before `prepareAdmobBanner` runs, because that method passes
        // it to the `AdmobAdsAdaptive` constructor.
        mContext = this
        if (!prefs.isPurchased) {
            prepareAdmobBanner()
        }
    }

    private fun prepareAdmobBanner() {
        admobAdsAdaptive = AdmobAdsAdaptive(mContext, binding.adViewContainer)
        admobAdsAdaptive!!.prepareAdmobBanner()
    }



    override fun onPause() {
        super.onPause()
        if (admobAdsAdaptive != null) admobAdsAdaptive!!.pause()
    }

    override fun onResume() {
        super.onResume()

        if (admobAdsAdaptive != null) admobAdsAdaptive!!.resume()
    }
}
