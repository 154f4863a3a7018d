/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad shown when the app is opened. */
public abstract class AppOpenAd {

	public abstract void show(Activity activity);

	/** With no ad server to answer, every load fails. */
	public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError("No ad server for " + adUnitId));
	}

	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd appOpenAd) {
		}

		public void onAdFailedToLoad(LoadAdError loadAdError) {
		}
	}
}
