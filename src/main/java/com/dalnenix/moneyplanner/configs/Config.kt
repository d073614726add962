package com.dalnenix.moneyplanner.configs

/**
 * Process-wide flags held in memory; both reset to false on each process start.
 */
object Config {

    /**
     * true when ads may be loaded
     */
    var readyForAds = false
    /**
     * true if personalised ads may be shown
     */
    var showPersonalizedAds = false
}
