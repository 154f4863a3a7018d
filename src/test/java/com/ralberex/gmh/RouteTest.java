/*
 * Drives the direction, navigation and multi-city features under Robolectric. Each test stores
 * addresses, sets the app's mode and avoid strings, builds the favorites, all-addresses or
 * multi-city screen, and presses a long-press menu item or button. It then reads the intent that
 * was started or the toast that was shown. The helpers here reach the shadowed location manager,
 * build location fixes, and register an activity that can answer navigation intents.
 */
package com.ralberex.gmh;

import static com.ralberex.gmh.AddressBookTest.app;
import static com.ralberex.gmh.AddressBookTest.longPress;
import static com.ralberex.gmh.AddressBookTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Directions and navigation from a row, launchNavigation, and multi-city directions. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	/**
	 * Tests use this shadow to enable or disable providers, set last known fixes and push new
	 * fixes.
	 */
	static ShadowLocationManager locations() {
		return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * The time field lets a test make one fix newer than another, which decides which provider's
	 * position the app takes.
	 */
	static Location fix(String provider, double lat, double lng, long time) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		return location;
	}

	/** Lets an installed app handle google.navigation: URIs. */
	static void installNavigation() throws Exception {
		// Registers an activity with a VIEW filter in the DEFAULT category for the
		// google.navigation scheme, so a navigation intent can resolve. Until this runs,
		// launchNavigation shows an install toast and starts nothing.
		ComponentName navigation = new ComponentName("com.google.android.apps.maps", "Navigation");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("google.navigation");
		// addIntentFilterForActivity needs the component to be registered first, which is why
		// these two calls come in this order.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(navigation);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(navigation, filter);
	}

	@Test
	public void directionRoutesFromCurrentLocationWithMode() {
		store("Home", "1 Main St #4", null, "Y", 0, 0);
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.5, 2.5, 1000));
		app().mapSettings = "&mode=w";
		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();

		// Item 1 of the row's long-press menu asks for directions; because permission is granted
		// and GPS has a fix at 1.5,2.5, those coordinates become the start.
		longPress(all.listAllAddress, 0, 1);

		Intent maps = shadowOf(all).getNextStartedActivity();
		assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
		// saddr is the fix as lat,lng. daddr is the stored address parts joined by commas and
		// URL-encoded: '#' becomes %23, each comma becomes %2C and unset parts appear as null. The
		// mode setting is appended unchanged.
		assertEquals("https://maps.google.com/?f=d&saddr=1.5,2.5&daddr=1%20Main%20St%20%234%2CSpringfield%2Cnull%2Cnull%2Cnull&mode=w",
				maps.getDataString());

		// The favorites list must build exactly the same URL from the same stored row as the
		// all-addresses list did.
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();
		longPress(home.listFavAddress, 0, 1);
		assertEquals(maps.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void directionWithoutLocationShowsToastAndMap() {
		// No location permission is granted here, so there is no current position. The app falls
		// back to a geo:0,0?q= search for the address text, and the stored coordinates 12.5,-3.25
		// do not appear in it.
		store("Home", "1 Main St", null, "Y", 12.5, -3.25);
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();

		longPress(home.listFavAddress, 0, 1);

		assertEquals("Current Location is not available. Locating Selected Location...", ShadowToast.getTextOfLatestToast());
		assertEquals("geo:0,0?q=1%20Main%20St%2CSpringfield%2Cnull%2Cnull%2Cnull", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void currentLocationNeedsPermissionAnEnabledProviderAndTakesTheNewestFix() {
		// Without the fine-location permission, the lookup leaves isLocationPermission false.
		app().getCurrentLocation();
		assertFalse(app().isLocationPermission);

		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Permission alone is not enough: with both providers disabled the flag stays false.
		app().getCurrentLocation();
		assertFalse(app().isLocationPermission);

		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 1, 1000));
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2, 3, 2000));
		// With both providers enabled, the network fix (time 2000) is newer than the GPS fix (time
		// 1000), so the position becomes 2,3.
		app().getCurrentLocation();
		assertTrue(app().isLocationPermission);
		assertEquals(2, app().currentLatitude, 0);
		assertEquals(3, app().currentLongitude, 0);

		// The new GPS fix reaches the app only when the main looper is idled, and it then replaces
		// the stored latitude with 4.
		locations().simulateLocation(fix(LocationManager.GPS_PROVIDER, 4, 5, 3000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, app().currentLatitude, 0);
	}

	@Test
	public void navigationStartsWithModeAndAvoidSettings() throws Exception {
		store("Home", "1 Main St #4", null, "Y", 0, 0);
		app().mapSettings = "&mode=d";
		app().avoidCode = "&avoid=th";
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();

		// Item 2 of the long-press menu asks for navigation; with GPS disabled and no navigation
		// handler installed, only a toast results.
		longPress(home.listFavAddress, 0, 2);
		assertEquals("GPS is not ready to navigate", ShadowToast.getTextOfLatestToast());

		// Once a handler exists, the same press starts navigation even though GPS is still
		// disabled. The URI is q= with the encoded address, followed by the mode and then the
		// avoid string.
		installNavigation();
		longPress(home.listFavAddress, 0, 2);
		assertEquals("google.navigation:q=1%20Main%20St%20%234%2CSpringfield%2Cnull%2Cnull%2Cnull&mode=d&avoid=th",
				shadowOf(home).getNextStartedActivity().getDataString());

		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		longPress(all.listAllAddress, 0, 2);
		assertEquals("google.navigation:q=1%20Main%20St%20%234%2CSpringfield%2Cnull%2Cnull%2Cnull&mode=d&avoid=th",
				shadowOf(all).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "de")
	public void launchNavigationStartsNavigationOrTellsToInstallIt() throws Exception {
		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		all.launchNavigation(1.5, 2.5);
		assertEquals("Please install Google Navigation", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(all).getNextStartedActivity());

		installNavigation();
		all.launchNavigation(1.5, 2.5);
		assertEquals("google.navigation:ll=1.500000,2.500000", shadowOf(all).getNextStartedActivity().getDataString());
	}

	@Test
	public void multiCityRoutesThroughCheckedAddressesInListOrder() {
		store("Home", "1 Main St", null, "Y", 0, 0);
		// Gym's address is given in the other text field. In the expected URL its stop is that
		// text alone, encoded as 5%20Park%20Ave%20%232, with no city parts added.
		store("Gym", null, "5 Park Ave #2", "N", 0, 0);
		store("Bank", "7 Oak St", null, "N", 0, 0);
		store("Work", "9 Elm St", null, "N", 0, 0);
		app().mapSettings = "&mode=d";
		MultiCity multiCity = Robolectric.buildActivity(MultiCity.class).setup().get();

		// Only row 3 (Work) is checked, which gives a single address; it is refused with a toast
		// and no activity is started.
		multiCity.listMultiCity.setItemChecked(3, true);
		multiCity.findViewById(R.id.btnDirections).performClick();
		assertEquals("Please select at least two addresses", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(multiCity).getNextStartedActivity());

		multiCity.listMultiCity.setItemChecked(0, true);
		multiCity.listMultiCity.setItemChecked(1, true);
		multiCity.findViewById(R.id.btnDirections).performClick();
		// Rows 0, 1 and 3 are checked, so three addresses are selected. The URL follows list
		// order, not checking order: Home is saddr, Gym is daddr, and Work follows after +to:. The
		// unchecked Bank is left out.
		assertEquals(3, app().arrSelectedAddress.size());
		assertEquals("https://maps.google.com/?f=d&saddr=1%20Main%20St%2CSpringfield%2Cnull%2Cnull%2Cnull&daddr=5%20Park%20Ave%20%232"
				+ "+to:9%20Elm%20St%2CSpringfield%2Cnull%2Cnull%2Cnull&mode=d", shadowOf(multiCity).getNextStartedActivity().getDataString());
	}
}
