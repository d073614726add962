package com.dalnenix.moneyplanner.admobstuff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.dalnenix.moneyplanner.R;
import com.dalnenix.moneyplanner.configs.ConstantValues;
import com.dalnenix.moneyplanner.utilskotlin.Prefs;

import java.util.Date;

/** AppOpenManager responsible for loading and showing app open ads.. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  private static final String LOG_TAG = "AppOpenManager";
  /**
   * Static, so every instance shares this showing flag.
   */
  private static boolean isShowingAd = false;
  private Prefs prefs;

  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private Activity currentActivity;
  private ConsentInformation consentInformation;
  private final Application myApplication;
  private Context mContext;
  /**
   * Milliseconds of the last successful load. It is only read while appOpenAd is non-null.
   */
  private long loadTime = 0;

  /**
   * Activity callbacks track the activity to show on. The process lifecycle observer triggers the
   * show on each foreground start.
   */
  public AppOpenManager(Application myApplication) {

    this.myApplication = myApplication;
    mContext = myApplication;
    this.myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    prefs = new Prefs(mContext);
    consentInformation = UserMessagingPlatform.getConsentInformation(mContext);
  }

  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }

  /** Request an ad. */
    public void fetchAd() {
    // Have unused ad, no need to fetch another.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            appOpenAd = ad;
            // Stamps the load so isAdAvailable can expire the ad after four hours.
            loadTime = (new Date()).getTime();
          }

          /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Failure is not retried here. appOpenAd stays null, and the next showAdIfAvailable
            // call fetches again.
            super.onAdFailedToLoad(loadAdError);
          }
        };

        AdRequest request = getAdRequest();
    AppOpenAd.load(
            myApplication, myApplication.getResources().getString(R.string.app_open_ads_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
  }

  /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
            AdRequest adRequest;

            // In either region branch, the npa extra is set only when the stored ad ID is the
            // all-zero one. Otherwise a plain request is built.
            if (IsUserinEurope()) {
                if (prefs.getAdIdValue().equals(ConstantValues.ZEROADID)) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

                } else {
                    adRequest = new AdRequest.Builder().build();
                }
            } else {
                if (prefs.getAdIdValue().equals(ConstantValues.ZEROADID)) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
            }

    return adRequest;
  
    }

  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // With numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded exactly that long
    // ago is already stale.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // A cached ad older than four hours counts as missing and gets refetched.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Holds the activity the ad is shown on. It is cleared when any activity is destroyed,
    // whichever one it was.
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    currentActivity = null;
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    // If the app open ad is already shown, don't show another.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {

            /**
                 * Called when an app open ad has been dismissed.
                 *
                 */
            @Override
            public void onAdDismissedFullScreenContent() {

              // Drops the used ad and loads the next one at once, so a later start can have one
              // ready.
              appOpenAd = null;
              isShowingAd = false;

              fetchAd();
            }

            /**
                 * Called when an app open ad has been shown.
                 *
                 */
            @Override
            public void onAdShowedFullScreenContent() {
              // Set only once the ad is on screen, which blocks a second show while it is up.
              isShowingAd = true;
            }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                };

      /** Shows the ad only from the second app start on; otherwise counts the start. */

        if (prefs.getAppstartCount() >= 2) {

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            // The count is reset to 1, not 0, so the next start with an ad only counts up to 2 and
            // the one after shows again. Ads therefore appear on every other start that has one
            // ready.
            prefs.setAppstartCount(1);

        } else {

            // Starts are counted only when an ad is ready. A start without one goes to fetchAd and
            // leaves the count alone.
            int counting = prefs.getAppstartCount();
            counting++;
            prefs.setAppstartCount(counting);

        }



    } else {

      Log.d(LOG_TAG, "Can not show ad.");

      fetchAd();
    }
  }

        public Boolean IsUserinEurope() {

            // Only NOT_REQUIRED gives false. Every other status counts as in Europe.
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                return false;
            } else {
                return true;
            }

        }

    }
