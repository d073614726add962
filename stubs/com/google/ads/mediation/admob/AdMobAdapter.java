/*
 * Stand-in for the AdMob mediation adapter (com.google.ads.mediation.admob), which no registry here
 * serves: only its class, the key of an AdRequest's network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
