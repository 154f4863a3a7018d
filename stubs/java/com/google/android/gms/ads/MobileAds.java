/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

	/** Nothing is to be set up without an ad server, so initialization completes at once. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus() {});
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}
}
