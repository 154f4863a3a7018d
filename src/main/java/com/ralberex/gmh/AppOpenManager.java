/*
 * Registers itself for every activity's lifecycle but acts only in onActivityStarted. Each start
 * either shows the ad already loaded and drops it, or, when none is loaded or loading, asks the
 * Google Mobile Ads SDK for one. So the first start shows nothing, and a loaded ad waits for a
 * later start. The other callbacks are empty.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when an activity starts. An ad that has not loaded yet is requested then,
 * to be shown at the next start.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

	private final GMHApplication objGMHApp;
	private AppOpenAd appOpenAd;
	/**
	 * Stops a second request while one is pending; both load callbacks clear it, so a later start
	 * can retry after a failure.
	 */
	private boolean isLoadingAd;

	public AppOpenManager(GMHApplication objGMHApp) {
		this.objGMHApp = objGMHApp;
		// Registering here means that creating one instance hooks every activity in the
		// application.
		objGMHApp.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (appOpenAd != null) {
			// An app-open ad is shown once.
			appOpenAd.show(activity);
			// Cleared right away so the same ad is never shown twice; the next start then loads a
			// fresh one.
			appOpenAd = null;
		} else if (!isLoadingAd) {
			isLoadingAd = true;
			AppOpenAd.load(objGMHApp, objGMHApp.AD_UNIT_ID, new AdRequest.Builder().build(),
					new AppOpenAd.AppOpenAdLoadCallback() {
						@Override
						public void onAdLoaded(AppOpenAd ad) {
							appOpenAd = ad;
							isLoadingAd = false;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							Log.d("AppOpenManager", loadAdError.getMessage());
							isLoadingAd = false;
						}
					});
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
