/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
