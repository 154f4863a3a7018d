/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {

	private final String message;

	public LoadAdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
