/*
 * Drives the address screens under Robolectric, with the real database handler and
 * GeocoderShadow's canned answers. Helpers write rows straight through dbHandler, build geocoder
 * matches, read list labels and row icons, and long-press rows to reach their context menus. Each
 * test builds activities with setup, clicks widgets or menu items, and then checks the stored
 * rows, toasts and next started intent. Tests that tap a row set GeocoderShadow.answer first, so
 * no earlier test's answer applies.
 */
package com.ralberex.gmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Storing, listing, opening, sorting, updating and deleting addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	/**
	 * The row counts asserted below assume that each test begins with no stored rows.
	 */
	static GMHApplication app() {
		return (GMHApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The city is always Springfield, while state, country and zip stay null, which the text map
	 * query spells as "null"; the returned object keeps id -1.
	 */
	static AddressBook store(String name, String street, String singleLine, String fav, double lat, double lng) {
		AddressBook address = new AddressBook();
		address.setName(name);
		address.setStreet(street);
		address.setCity("Springfield");
		address.setSinglelineaddress(singleLine);
		address.setIsFav(fav);
		address.setLatitude(lat);
		address.setLongitude(lng);
		app().dbHandler.addAddress(address);
		return address;
	}

	/**
	 * A match with a single address line, so its single-line text is exactly that line.
	 */
	static Address match(String line, double lat, double lng) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, line);
		address.setLatitude(lat);
		address.setLongitude(lng);
		return address;
	}

	/**
	 * Reads the adapter's items directly, so they must be Strings.
	 */
	static List<String> labels(ListView list) {
		String[] labels = new String[list.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (String) list.getAdapter().getItem(i);
		}
		return Arrays.asList(labels);
	}

	/** Long-presses a row and picks an action of its context menu: 0 Delete, 1 Direction, 2 Navigation. */
	static void longPress(ListView list, int row, int action) {
		list.showContextMenuForChild(list.getChildAt(row));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
		// Running the main looper lets the menu's click handler finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int icon(ListView list, int row) {
		ImageView icon = list.getChildAt(row).findViewById(R.id.icon);
		// Returns the resource id the drawable was built from, to compare with R.drawable.valid or
		// R.drawable.invalid.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	static void fill(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees the next one.
	 */
	static String startedScreen(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void addStoresAddressAndOpensViewAll() {
		AddAddress form = Robolectric.buildActivity(AddAddress.class).setup().get();
		fill(form, R.id.etName, "Office");
		fill(form, R.id.etStreet, "1 Main St");
		// The box starts unchecked, so one click stores "Y".
		form.findViewById(R.id.chkFav).performClick();
		form.findViewById(R.id.btnSave).performClick();

		List<AddressBook> stored = app().dbHandler.getAllAddress();
		assertEquals(1, stored.size());
		assertEquals("Office", stored.get(0).getName());
		assertEquals("1 Main St", stored.get(0).getStreet());
		assertEquals("Y", stored.get(0).getIsFav());
		// No match was picked, so the row is stored unlocated with latitude 0.0.
		assertEquals(0.0, stored.get(0).getLatitude(), 0);
		assertEquals(ViewAddress.class.getName(), startedScreen(form));
	}

	@Test
	public void addRefusesBlankNameOrBlankAddress() {
		AddAddress form = Robolectric.buildActivity(AddAddress.class).setup().get();
		// Spaces only: the form trims them, so the name is rejected.
		fill(form, R.id.etName, "  ");
		fill(form, R.id.etStreet, "1 Main St");
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

		fill(form, R.id.etName, "Office");
		fill(form, R.id.etStreet, "");
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Please enter a street or a single-line address", ShadowToast.getTextOfLatestToast());
		// Neither refused save may write a row.
		assertTrue(app().dbHandler.getAllAddress().isEmpty());
	}

	@Test
	public void homeListsFavoritesAndViewAllListsEvery() {
		store("Home", "1 Main St", null, "Y", 0, 0);
		// Gym has coordinates and Home has none; only Home is a favorite.
		store("Gym", null, "5 Park Ave, Springfield", "N", 40.5, -74.25);
		// This value becomes the row label's text size, checked as 30 below.
		app().globalFontSize = 30;

		ListView favorites = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get().listFavAddress;
		assertEquals(Arrays.asList("Home"), labels(favorites));
		assertEquals(30f, ((TextView) favorites.getChildAt(0).findViewById(R.id.label)).getTextSize(), 0);

		ListView all = Robolectric.buildActivity(ViewAddress.class).setup().get().listAllAddress;
		assertEquals(Arrays.asList("Home", "Gym"), labels(all));
		// Home at 0.0 gets the invalid icon, and Gym, with coordinates, gets the valid one.
		assertEquals(R.drawable.invalid, icon(all, 0));
		assertEquals(R.drawable.valid, icon(all, 1));
	}

	/**
	 * Runs under a German locale, yet the expected geo URIs use a decimal point, so coordinates
	 * must be formatted without regard to locale.
	 */
	@Test
	@Config(qualifiers = "de")
	public void tapLocatesAddressStoresFirstMatchAndOpensMap() {
		store("Home", "1 Main St", null, "Y", 0, 0);
		store("Gym", null, "5 Park Ave", "N", 0, 0);
		// No error and two matches; only the first one should be stored and opened.
		GeocoderShadow.answer(null, match("1 Main St", 12.5, -3.25), match("1 Main Rd", 1, 1));
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();
		assertEquals(R.drawable.invalid, icon(home.listFavAddress, 0));

		home.listFavAddress.performItemClick(home.listFavAddress.getChildAt(0), 0, 0);

		Intent map = shadowOf(home).getNextStartedActivity();
		// 12.5 and -3.25 are printed with six decimals each.
		assertEquals("geo:12.500000,-3.250000?f=d", map.getDataString());
		AddressBook stored = app().dbHandler.getAllAddress().get(0);
		assertEquals(12.5, stored.getLatitude(), 0);
		assertEquals(-3.25, stored.getLongitude(), 0);
		// A fresh screen reads the stored coordinates, so Home's icon is now valid.
		ListView again = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get().listFavAddress;
		assertEquals(R.drawable.valid, icon(again, 0));

		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		// The shadow still answers with the same first match, so Gym opens at the same point.
		all.listAllAddress.performItemClick(all.listAllAddress.getChildAt(1), 1, 1);
		assertEquals("geo:12.500000,-3.250000?f=d", shadowOf(all).getNextStartedActivity().getDataString());
	}

	@Test
	public void openOnMapFallsBackToTheAddressText() {
		store("Home", "1 Main St", null, "Y", 0, 0);
		// Gym's street is null, so its single-line text is used, and "#" is encoded as %23.
		store("Gym", null, "5 Park Ave #2", "Y", 40.5, -74.25);
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();

		// No error and no matches: the home list reports the address as not valid and opens
		// nothing.
		GeocoderShadow.answer(null);
		home.listFavAddress.performItemClick(home.listFavAddress.getChildAt(0), 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Address is not valid."));

		// A geocoder error falls back to a text query built from the street parts, null parts
		// included.
		GeocoderShadow.answer("no network");
		home.listFavAddress.performItemClick(home.listFavAddress.getChildAt(0), 0, 0);
		assertEquals("geo:0,0?q=1%20Main%20St%2CSpringfield%2Cnull%2Cnull%2Cnull", shadowOf(home).getNextStartedActivity().getDataString());

		home.listFavAddress.performItemClick(home.listFavAddress.getChildAt(1), 1, 1);
		// Even with stored coordinates, Gym opens as a text query of its single-line address while
		// the geocoder fails.
		assertEquals("geo:0,0?q=5%20Park%20Ave%20%232", shadowOf(home).getNextStartedActivity().getDataString());

		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		// Back to no matches: unlike the home list, the all list still opens the text query.
		GeocoderShadow.answer(null);
		all.listAllAddress.performItemClick(all.listAllAddress.getChildAt(0), 0, 0);
		assertEquals("geo:0,0?q=1%20Main%20St%2CSpringfield%2Cnull%2Cnull%2Cnull", shadowOf(all).getNextStartedActivity().getDataString());
	}

	@Test
	public void deleteRemovesRowAfterYes() {
		store("Home", "1 Main St", null, "Y", 0, 0);
		store("Work", "2 Main St", null, "Y", 0, 0);
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();

		longPress(home.listFavAddress, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the confirmation's handler run before the table is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, app().dbHandler.getAllAddress().size());
		// After a delete, the home screen is started again.
		assertEquals(GoogleMapHelperActivity.class.getName(), startedScreen(home));
		ListView reloaded = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get().listFavAddress;
		// Only Work remains among the favorites.
		assertEquals(Arrays.asList("Work"), labels(reloaded));
	}

	@Test
	public void sortByNameGoesAscendingThenDescendingOnBothLists() {
		store("Bank", "1 Main St", null, "Y", 0, 0);
		store("Airport", "2 Main St", null, "Y", 0, 0);
		store("Cafe", "3 Main St", null, "N", 0, 0);

		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();
		// The first press sorts ascending and the second descending; Cafe is not a favorite, so
		// only the all list shows it.
		shadowOf(home).clickMenuItem(R.id.sortbyname);
		assertEquals(Arrays.asList("Airport", "Bank"), labels(home.listFavAddress));
		shadowOf(home).clickMenuItem(R.id.sortbyname);
		assertEquals(Arrays.asList("Bank", "Airport"), labels(home.listFavAddress));
		// listAddress is reordered along with the labels, so row positions still point to the
		// right address.
		assertEquals("Bank", home.listAddress.get(0).getName());

		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		shadowOf(all).clickMenuItem(R.id.sortbyname);
		assertEquals(Arrays.asList("Airport", "Bank", "Cafe"), labels(all.listAllAddress));
		shadowOf(all).clickMenuItem(R.id.sortbyname);
		assertEquals(Arrays.asList("Cafe", "Bank", "Airport"), labels(all.listAllAddress));
	}

	@Test
	public void updateChangesTheSameRow() {
		store("Home", "1 Main St", null, "Y", 12.5, -3.25);
		store("Work", "2 Main St", null, "N", 0, 0);
		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		// The row's update button starts UpdateAddress with the row's extras, captured below as an
		// intent.
		all.listAllAddress.getChildAt(0).findViewById(R.id.ibtnupdate).performClick();
		Intent update = shadowOf(all).getNextStartedActivity();

		// Built with that intent so formAddress reads its extras.
		UpdateAddress form = Robolectric.buildActivity(UpdateAddress.class, update).setup().get();
		assertEquals("Home", form.etName.getText().toString());
		assertEquals("Springfield", form.etCity.getText().toString());
		assertTrue(form.chkFav.isChecked());
		fill(form, R.id.etStreet, "9 Elm St");
		form.findViewById(R.id.btnSave).performClick();

		List<AddressBook> stored = app().dbHandler.getAllAddress();
		assertEquals(2, stored.size());
		assertEquals("Home", stored.get(0).getName());
		assertEquals("9 Elm St", stored.get(0).getStreet());
		// The stored latitude of 12.5 is cleared to 0.0, since the extras carry no coordinates.
		assertEquals(0.0, stored.get(0).getLatitude(), 0);
		// Work's row is untouched, so the update matched only Home's id.
		assertEquals("2 Main St", stored.get(1).getStreet());
		// UpdateAddress keeps AddAddress's saveAddress, so it too opens the all list after saving.
		assertEquals(ViewAddress.class.getName(), startedScreen(form));
	}
}
