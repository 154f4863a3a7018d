/*
 * Drives the launcher, the options-menu screens, the toolbar and dashboard buttons, search and ads
 * under Robolectric. Most tests set fields on the shared application from app(), build a screen,
 * click a view or menu item, and then check the started intent, the latest toast or the app's
 * fields. Search results come from GeocoderShadow, which each search test primes with a failure
 * message or a list of matches before Find is pressed. Settings are checked by creating a second
 * application object on the same base context, so the values it reads can only come from what was
 * saved.
 */
package com.ralberex.gmh;

import static com.ralberex.gmh.AddressBookTest.app;
import static com.ralberex.gmh.AddressBookTest.fill;
import static com.ralberex.gmh.AddressBookTest.match;
import static com.ralberex.gmh.AddressBookTest.startedScreen;
import static com.ralberex.gmh.AddressBookTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The launcher, the option menu's screens, the toolbars and dashboard, search and ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void launcherShowsFavoritesToolbarAndAdArea() {
		// The manifest's launcher must be the favorites screen; the intent is then reused to build
		// it.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(GoogleMapHelperActivity.class.getName(), launch.getComponent().getClassName());

		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class, launch).setup().get();
		assertTrue(home.findViewById(R.id.listFavAddress).isShown());
		assertTrue(home.findViewById(R.id.btnSearch).isShown());
		assertTrue(home.findViewById(R.id.admob).isShown());
		// The last permission request made while the screen starts holds fine location and nothing
		// else.
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
				Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
	}

	@Test
	public void settingsAreSavedAndReadAgainAtTheNextStart() {
		GMHSettings settings = Robolectric.buildActivity(GMHSettings.class).setup().get();
		settings.findViewById(R.id.walking).performClick();
		settings.findViewById(R.id.avoidtoll).performClick();
		fill(settings, R.id.etFontSize, "30");
		settings.findViewById(R.id.btnSaveSettings).performClick();
		assertEquals("Settings saved successfully", ShadowToast.getTextOfLatestToast());

		// A new application object is attached to the running one's base context and created. Its
		// fields can therefore only come from stored settings, not from the running instance's
		// memory.
		GMHApplication next = new GMHApplication();
		ReflectionHelpers.callInstanceMethod(next, "attachBaseContext",
				ClassParameter.from(Context.class, app().getBaseContext()));
		next.onCreate();
		// Walking becomes &mode=w, and avoiding tolls alone becomes &avoid=t. Ferry stays N, and
		// the typed 30 becomes the font size.
		assertEquals("&mode=w", next.mapSettings);
		assertEquals("&avoid=t", next.avoidCode);
		assertEquals("Y", next.avoidToll);
		assertEquals("N", next.avoidFerry);
		assertEquals(30, next.globalFontSize);

		GMHSettings again = Robolectric.buildActivity(GMHSettings.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.walking)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.avoidtoll)).isChecked());
		assertEquals("30", again.etFontSize.getText().toString());
		// Saving a blank font size leaves the size at 30, so blank input keeps the previous value.
		fill(again, R.id.etFontSize, " ");
		again.findViewById(R.id.btnSaveSettings).performClick();
		assertEquals(30, app().globalFontSize);

		store("Home", "1 Main St", null, "Y", 0, 0);
		ListView favorites = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get().listFavAddress;
		// The saved font size reaches list rows: a favorites label reports a text size of 30.
		assertEquals(30f, ((TextView) favorites.getChildAt(0).findViewById(R.id.label)).getTextSize(), 0);
	}

	@Test
	public void helpShowsPhrasesInBoldItalicAndABanner() {
		GoogleMapHelperActivity home = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.help);
		Intent help = shadowOf(home).getNextStartedActivity();
		assertEquals(GMHHelp.class.getName(), help.getComponent().getClassName());

		GMHHelp screen = Robolectric.buildActivity(GMHHelp.class, help).setup().get();
		// Work posted to the main looper while the help screen starts is run before the text is
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		Spanned text = (Spanned) screen.tvHelp.getText();
		assertFalse(text.toString().contains("$$"));
		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(9, spans.length);
		assertEquals(Typeface.BOLD_ITALIC, spans[0].getStyle());
		assertEquals("Favorites", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		// The help screen puts its banner as the first child of the ad container.
		assertTrue(((FrameLayout) screen.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void shareOffersTheAppTextInAChooser() {
		ViewAddress all = Robolectric.buildActivity(ViewAddress.class).setup().get();
		shadowOf(all).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Save Favorite addresses"));
	}

	@Test
	public void toolbarAndDashboardButtonsOpenTheirScreens() {
		// LinkedHashMap keeps the buttons in insertion order, so the screens are tried in a fixed
		// order.
		Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<Integer, Class<? extends Activity>>();
		screens.put(R.id.btnHome, DashBoardActivity.class);
		screens.put(R.id.btnFavorite, GoogleMapHelperActivity.class);
		screens.put(R.id.btnAdd, AddAddress.class);
		screens.put(R.id.btnViewAll, ViewAddress.class);
		screens.put(R.id.btnMultiCity, MultiCity.class);
		screens.put(R.id.btnSearch, SearchAddress.class);
		for (Class<? extends Activity> from : Arrays.asList(GoogleMapHelperActivity.class, ViewAddress.class, DashBoardActivity.class)) {
			for (Map.Entry<Integer, Class<? extends Activity>> button : screens.entrySet()) {
				// A fresh screen is built for each button because every click finishes the screen
				// it was made on.
				Activity screen = Robolectric.buildActivity(from).setup().get();
				// Buttons missing from a screen's layout are skipped, so each screen is checked
				// only for the buttons it has.
				if (screen.findViewById(button.getKey()) != null) {
					// Drains any activity started during setup, so the next read returns the one
					// that the click started.
					shadowOf(screen).getNextStartedActivity();
					screen.findViewById(button.getKey()).performClick();
					assertTrue(screen.isFinishing());
					assertEquals(button.getValue().getName(), startedScreen(screen));
				}
			}
		}
	}

	@Test
	public void searchListsMatchesAndSavesThePickedOne() {
		// A null first argument means no failure; the three matches carry coordinates 1,2, 3,4 and
		// 5,6 in list order.
		GeocoderShadow.answer(null, match("1 Main St, Springfield", 1, 2), match("1 Main Rd, Shelbyville", 3, 4),
				match("1 Main Ave, Ogdenville", 5, 6));
		SearchAddress search = Robolectric.buildActivity(SearchAddress.class).setup().get();
		fill(search, R.id.etSearch, "1 Main");
		search.findViewById(R.id.btnFind).performClick();
		assertEquals(Arrays.asList("1 Main St, Springfield", "1 Main Rd, Shelbyville", "1 Main Ave, Ogdenville"),
				AddressBookTest.labels(search.listSearchResult));
		assertEquals("1 Main", app().searchString);

		// Picking row 1 passes that match to the add form. Saving it with a typed name stores the
		// match's text and its coordinates 3,4.
		search.listSearchResult.performItemClick(null, 1, 1);
		AddAddress form = Robolectric.buildActivity(AddAddress.class, shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("1 Main Rd, Shelbyville", form.etSingleLine.getText().toString());
		fill(form, R.id.etName, "Aunt");
		form.findViewById(R.id.btnSave).performClick();

		AddressBook saved = app().dbHandler.getAllAddress().get(0);
		assertEquals("Aunt", saved.getName());
		assertEquals("1 Main Rd, Shelbyville", saved.getSinglelineaddress());
		assertEquals(3, saved.getLatitude(), 0);
		assertEquals(4, saved.getLongitude(), 0);
		// After the save, the app's selected address no longer holds the picked search text.
		assertNull(app().selectedAddress.getSinglelineaddress());
	}

	@Test
	public void searchTellsOfBlankTextNoMatchAndFailureAndKeepsToTheResultCount() {
		SearchAddress search = Robolectric.buildActivity(SearchAddress.class).setup().get();
		// Find is pressed with the search field still empty, which only shows a toast.
		search.findViewById(R.id.btnFind).performClick();
		assertEquals("Please enter an address to search", ShadowToast.getTextOfLatestToast());

		fill(search, R.id.etSearch, "Nowhere");
		GeocoderShadow.answer(null);
		search.findViewById(R.id.btnFind).performClick();
		assertEquals("No address found", ShadowToast.getTextOfLatestToast());

		// A non-null first argument makes the lookup fail, and its message is appended to the
		// toast.
		GeocoderShadow.answer("service down");
		search.findViewById(R.id.btnFind).performClick();
		assertEquals("Search is not available: service down", ShadowToast.getTextOfLatestToast());

		// noOfSearchResult caps the list: two matches with a cap of 1 show one row.
		app().noOfSearchResult = 1;
		GeocoderShadow.answer(null, match("a", 1, 1), match("b", 2, 2));
		search.findViewById(R.id.btnFind).performClick();
		assertEquals(1, search.listSearchResult.getAdapter().getCount());
	}

	@Test
	public void adsShowTheBannerOnlineAndARotatingLocalAdOffline() {
		GoogleMapHelperActivity online = Robolectric.buildActivity(GoogleMapHelperActivity.class).setup().get();
		assertTrue(online.findViewById(R.id.adView) instanceof AdView);
		assertNull(online.findViewById(R.id.localad));

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both screens show a local image ad in place of the banner.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(GoogleMapHelperActivity.class, ViewAddress.class)) {
			Activity offline = Robolectric.buildActivity(screen).setup().get();
			assertNull(offline.findViewById(R.id.adView));
			// The image is localad plus currentAdPosition + 1; for example, position 0 shows
			// localad1, and a click opens a page whose address ends in that name.
			String shown = "localad" + (app().currentAdPosition + 1);
			ImageView localAd = offline.findViewById(R.id.localad);
			assertEquals(offline.getResources().getIdentifier(shown, "drawable", app().getPackageName()),
					shadowOf(localAd.getDrawable()).getCreatedFromResId());
			localAd.performClick();
			assertEquals("https://example.com/" + shown, shadowOf(offline).getNextStartedActivity().getDataString());
		}

		// At position 20, getAdToDisplay returns localad1 and its link, so a position this high
		// starts the rotation over at the first ad.
		app().currentAdPosition = 20;
		List<String> first = app().getAdToDisplay();
		assertEquals(Arrays.asList("localad1", "https://example.com/localad1"), first);
	}
}
