package com.ralberex.gmh;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Finds the device's location through the GPS and network providers and hands it to a
 * LocationResult.
 */
public class CurrentLocation {

	/** Receives each location found; null when no provider has one yet. */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	private final LocationManager locationManager;

	public CurrentLocation(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns false when the location permission is missing or neither provider is enabled.
	 * Otherwise it passes the newest last-known fix to result before returning true, and asks each
	 * enabled provider for one fresh fix, passed on when it comes.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		boolean anyEnabled = false;
		Location newest = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				anyEnabled = true;
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				if (lastKnown != null && (newest == null || lastKnown.getTime() > newest.getTime())) {
					newest = lastKnown;
				}
				locationManager.requestSingleUpdate(provider, result::gotLocation, null);
			}
		}
		if (!anyEnabled) {
			return false;
		}
		result.gotLocation(newest);
		return true;
	}
}
