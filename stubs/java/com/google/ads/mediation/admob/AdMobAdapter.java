/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network that an AdRequest's extras bundle is meant for. */
public final class AdMobAdapter {
}
