/*
 * Builds an anchored adaptive banner as wide as the screen, puts it into the given container and
 * loads one ad. pause and resume forward the host's lifecycle to the banner and do nothing until
 * prepareAdmobBanner has run.
 */
package com.dalnenix.moneyplanner.admobstuff

import android.content.Context
import android.widget.FrameLayout
import com.dalnenix.moneyplanner.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * An adaptive banner, as wide as the screen, in the given container.
 */
class AdmobAdsAdaptive(private val mContext: Context, private val adContainer: FrameLayout) {

    private var adView: AdView? = null

    fun prepareAdmobBanner() {
        val banner = AdView(mContext)
        banner.setAdUnitId(mContext.getString(R.string.banner_ads_id))
        val metrics = mContext.resources.displayMetrics
        // The adaptive size is requested in dp: for example, 1080 px at density 2.75 gives 392.7,
        // truncated to 392 dp.
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, widthDp))
        // Removes an earlier banner, so calling this twice leaves a single banner.
        adContainer.removeAllViews()
        adContainer.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
        adView = banner
    }

    fun pause() {
        adView?.pause()
    }

    fun resume() {
        adView?.resume()
    }
}
