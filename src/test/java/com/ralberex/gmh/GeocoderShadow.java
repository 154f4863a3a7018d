package com.ralberex.gmh;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the Geocoder's synchronous getFromLocationName, which the screens call. Robolectric's
 * own ShadowGeocoder answers only the listener form on SDK 35, so the synchronous call would wait
 * for a geocoding service that the host lacks and fail after 15 seconds. Set by the tests through
 * answer, installed for all of them in robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

	static List<Address> matches = new ArrayList<Address>();
	static String errorMessage;

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		if (errorMessage != null) {
			throw new IOException(errorMessage);
		}
		return new ArrayList<Address>(matches.subList(0, Math.min(maxResults, matches.size())));
	}

	/** Each test that geocodes starts here, since a custom shadow's state outlives a test. */
	static void answer(String error, Address... found) {
		errorMessage = error;
		matches = new ArrayList<Address>(java.util.Arrays.asList(found));
	}
}
