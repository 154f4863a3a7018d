/*
 * Shows the addresses saved in the application database as a list. Tapping an entry opens it in a
 * map app, and a long press offers delete, directions from the current location, or turn-by-turn
 * navigation. onCreate wires the bottom buttons, loads the list through the app object's database
 * handler and sets up the ad area. listAddress is shared state: list positions index it directly,
 * so every position-based handler relies on it matching the displayed order. Map and navigation
 * requests are built as URI strings with the app object's map settings appended.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the address list, its context-menu actions, the sort option and the ad area;
 * all work runs on the UI thread through framework callbacks.
 */
public class ViewAddress extends Activity {

	// Object of global application class
	GMHApplication objGMHApp;

	ListView listAllAddress;
	/**
	 * Same order as the adapter's rows, so a row position from a click or context menu is a valid
	 * index here; reassigned when sorting.
	 */
	List<AddressBook> listAddress;
	ImageButton ibtnHome;
	ImageButton ibtnFav;
	ImageButton ibtnAdd;
	ImageButton ibtnMultiCity;
	ImageButton ibtnSearch;
	/**
	 * Tracks the current name-sort direction so each Sort tap asks the database for the opposite
	 * order.
	 */
	boolean isSortByAsc = false;
	private AdView adView;
	/**
	 * Filled by getAdToDisplay when offline: element 0 is a drawable name and element 1 is the URL
	 * the local ad opens.
	 */
	private ArrayList<String> arrAdData = new ArrayList<String>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The no-title feature request below happens before setContentView, which Android requires
		// for window features.
		super.onCreate(savedInstanceState);
		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// To hide the title on top
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewaddress);
		objGMHApp = ((GMHApplication) this.getApplication());

		//
		// To get the menu buttons hooked up and take to appropriate activity on
		// click
		//
		ibtnHome = (ImageButton) findViewById(R.id.btnHome);
		ibtnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// finish only marks this screen to close; the rest of the handler still runs, so
				// the dashboard is started and this screen leaves the back stack.
				finish();
				Intent dashboard = new Intent(objGMHApp,
						DashBoardActivity.class);
				startActivity(dashboard);
			}
		});

		ibtnFav = (ImageButton) findViewById(R.id.btnFavorite);
		ibtnFav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent favAddress = new Intent(objGMHApp,
						GoogleMapHelperActivity.class);
				startActivity(favAddress);
			}
		});

		ibtnAdd = (ImageButton) findViewById(R.id.btnAdd);
		ibtnAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent addAddress = new Intent(objGMHApp, AddAddress.class);
				startActivity(addAddress);
			}
		});

		ibtnMultiCity = (ImageButton) findViewById(R.id.btnMultiCity);
		ibtnMultiCity.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent multiCity = new Intent(objGMHApp, MultiCity.class);
				startActivity(multiCity);
			}
		});

		ibtnSearch = (ImageButton) findViewById(R.id.btnSearch);
		ibtnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent searchAddress = new Intent(objGMHApp, SearchAddress.class);
				startActivity(searchAddress);
			}
		});

		// Code to load all the address entered by the user in a list
		listAllAddress = (ListView) findViewById(R.id.listAllAddress);
		listAddress = objGMHApp.dbHandler.getAllAddress();
		// values is a parallel array of names, so values[i] and listAddress.get(i) describe the
		// same entry; an empty database gives a zero-length array and an empty list.
		String[] values = new String[listAddress.size()];
		int i = 0;
		for (AddressBook tempAdd : listAddress) {
			values[i] = tempAdd.getName();
			i++;
		}

		// Initialize the custom adapter and set the adapter to the list
		CustomArrayAdapter1 adapter = new CustomArrayAdapter1(this,
				listAddress, values, objGMHApp);

		listAllAddress.setAdapter(adapter);
		// Lets a long press on a row open the menu built in onCreateContextMenu, with an
		// AdapterContextMenuInfo carrying the row position.
		registerForContextMenu(listAllAddress);

		listAllAddress.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loadMap(position);
			}
		});

		// Runs after setContentView so the ad views can be found by id.
		admobSetup();

	}

	/* Creates the menu items */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.listAllAddress) {
			menu.setHeaderTitle("Actions");
			// Item ids are the array indexes 0, 1 and 2, and onContextItemSelected dispatches on
			// those numbers, so reordering this array changes which action each entry runs.
			String[] menuItems = { "Delete", "Direction", "Navigation" };
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		// The cast holds because the menu is registered only on the ListView, whose long-press
		// menu info is an AdapterContextMenuInfo.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();

		if (menuItemIndex == 0) {
			final AddressBook selectedAddress = listAddress.get(info.position);
			if (selectedAddress != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to delete this address?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Runs only on Yes. After the delete, the activity restarts itself
								// so onCreate rebuilds the list and positions from the database.
								objGMHApp.dbHandler.deleteAddress(selectedAddress);
								finish();
								Intent viewAddress = new Intent(objGMHApp,ViewAddress.class);
								startActivity(viewAddress);
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (menuItemIndex == 1) {
			AddressBook selectedAddress = listAddress.get(info.position);
			if (selectedAddress != null) {
				// Current location is read from fields on the app object after this call; a value
				// of 0.0 for both latitude and longitude is treated below as no fix.
				objGMHApp.getCurrentLocation();
				String endAddress = "";
				if (selectedAddress.getStreet() != null
						&& !selectedAddress.getStreet().trim().equals("")) {
					// A non-blank street selects the five structured fields joined by commas;
					// otherwise the stored single-line text is used.
					endAddress = selectedAddress.getStreet()+","+selectedAddress.getCity()+","
						+selectedAddress.getState()+","+selectedAddress.getCountry()+","
						+selectedAddress.getZip();
				} else {
					endAddress = selectedAddress.getSinglelineaddress();
				}
				objGMHApp.getCurrentLocation();
				if (objGMHApp.currentLatitude == 0.0
						&& objGMHApp.currentLongitude == 0.0) {
					Toast toast = Toast
							.makeText(
									objGMHApp,
									"Current Location is not available. Locating Selected Location...",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Without a location fix, directions cannot start from the user, so the
					// address is just shown on the map instead.
					loadMap(info.position);
				} else {
					// Example: a fix at 12.5, -7.25 gives saddr=12.5,-7.25, then daddr with the
					// encoded address, then mapSettings appended as-is.
					String completeURL = "https://maps.google.com/?f=d&saddr="
							+ objGMHApp.currentLatitude + ","
							+ objGMHApp.currentLongitude + "&daddr="
							+ Uri.encode(endAddress)+ objGMHApp.mapSettings;
					Intent intent = 
							new Intent(Intent.ACTION_VIEW, Uri.parse(completeURL));
					// Names the Maps activity explicitly, so startActivity throws
					// ActivityNotFoundException if that component is absent.
					intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
					startActivity(intent);
				}
			}
		} else if (menuItemIndex == 2) {
			AddressBook selectedAddress = listAddress.get(info.position);
			if (selectedAddress != null) {
				String endAddress = "";
				if (selectedAddress.getStreet() != null
						&& !selectedAddress.getStreet().trim().equals("")) {
					endAddress = selectedAddress.getStreet()+","+selectedAddress.getCity()+","
						+selectedAddress.getState()+","+selectedAddress.getCountry()+","
						+selectedAddress.getZip();
				} else {
					endAddress = selectedAddress.getSinglelineaddress();
				}
				String uri = "google.navigation:q=%s";
				// mapSettings and avoidCode are appended before String.format runs, so any percent
				// sign in them is read as a format specifier.
				uri += objGMHApp.mapSettings + objGMHApp.avoidCode;
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(String.format(uri, Uri.encode(endAddress))));
			    // If no app can handle the navigation URI, nothing happens and no message is
			    // shown.
			    if (canHandleIntent(this, intent))
			    {
			        startActivity(intent);
			    }
			}
		}

		return true;
	}
	
	/**
	 * Returns true when at least one activity matches the intent with MATCH_DEFAULT_ONLY, so
	 * checking first avoids the exception startActivity throws when nothing matches.
	 */
	public boolean canHandleIntent(Context context, Intent intent) {
		  final PackageManager packageManager = context.getPackageManager();
		  List<ResolveInfo> list =
		    packageManager.queryIntentActivities(intent,
		      PackageManager.MATCH_DEFAULT_ONLY);
		  return (list.size() > 0);
	}

	/**
	 * Opens the address at the given list position in a map app, geocoding it first when a stored
	 * coordinate is 0.0 and caching the result.
	 */
	private void loadMap(int selectedIndex) {

		AddressBook selectedAddress = listAddress.get(selectedIndex);
		double lati = selectedAddress.getLatitude();
		double longi = selectedAddress.getLongitude();
		String completeAddress;
		
		if (selectedAddress.getStreet() != null
				&& !selectedAddress.getStreet().trim().equals("")) {
			completeAddress = selectedAddress.getStreet()+","+selectedAddress.getCity()+","
				+selectedAddress.getState()+","+selectedAddress.getCountry()+","+selectedAddress.getZip();
		} else {		
			completeAddress = selectedAddress.getSinglelineaddress();
		}		

		// Geocode the address when no stored coordinates are available
		if (lati == 0.0 || longi == 0.0) {
			Geocoder geocoder = new Geocoder(this);
			List<Address> address;
			try {
				// Asks for up to five matches and uses only the first; the call can block on a
				// network lookup.
				address = geocoder.getFromLocationName(completeAddress, 5);
				if (address != null && !address.isEmpty()) {
					Address location = address.get(0);
					lati = location.getLatitude();
					longi = location.getLongitude();
					selectedAddress.setLatitude(lati);
					selectedAddress.setLongitude(longi);

					String uri = "geo:%f,%f?f=d";
					// Locale.US keeps a dot as the decimal separator; for example 40.7128 and
					// -74.006 become geo:40.712800,-74.006000?f=d, since %f prints six decimals.
					uri = String.format(Locale.US, uri, lati, longi);
					uri += objGMHApp.mapSettings;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					startActivity(intent);

					// Persists the geocoded coordinates, so next time this entry has non-zero
					// values and skips geocoding.
					objGMHApp.dbHandler.updateAddress(selectedAddress);
				} else {
					// No match: the map app is asked to search for the address text instead of a
					// point.
					String uri = "geo:0,0?q=%s";
					uri = String.format(uri, Uri.encode(completeAddress));
					uri += objGMHApp.mapSettings;
					Intent intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(uri));
					startActivity(intent);
				}
			} catch (IOException e) {
				String uri = "geo:0,0?q=%s";
				uri = String.format(uri, Uri.encode(completeAddress));
				uri += objGMHApp.mapSettings;
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(uri));
				startActivity(intent);
			}

		} else {

			// With both stored coordinates non-zero, the map is still opened by a search on the
			// composed address text.
			String uri = "geo:0,0?q=%s";
			uri = String.format(uri, Uri.encode(completeAddress));
			uri += objGMHApp.mapSettings;
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(uri));
			startActivity(intent);

		}

	}

	public void launchNavigation(Double latitude, Double longitude) {

		// Navigates to a coordinate pair; Locale.US keeps the dot decimal separator required in
		// the URI.
		String uri = "google.navigation:ll=%f,%f";
		Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse(String.format(Locale.US, uri, latitude,longitude )));
	    if (canHandleIntent(this, intent))
	    {
	        startActivity(intent);
	    }
	    else
	    {
	       // Unlike the context-menu navigation, this path tells the user when no app can handle
	       // the intent.
	       Toast.makeText(this, "Please install Google Navigation", Toast.LENGTH_LONG).show();
	    }

	}
	
	//
	// Menu related code
	//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   MenuInflater inflater = getMenuInflater();
	   inflater.inflate(R.menu.menu, menu);
	   return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.sortbyname:
	        	// The first tap sorts ascending because isSortByAsc starts false. Each tap after
	        	// that flips the order.
	        	if(isSortByAsc) {
	        		listAddress = objGMHApp.dbHandler.getAllAddressSortByName(objGMHApp.CONST_DESC);
	        		isSortByAsc = false;
	        	}
	        	else {
	        		listAddress = objGMHApp.dbHandler.getAllAddressSortByName(objGMHApp.CONST_ASC);
	        		isSortByAsc = true;
	        	}
	    		// Rebuilds the parallel names array from the re-queried list so the new adapter's
	    		// rows and listAddress keep the same order for later position lookups.
	    		String[] values = new String[listAddress.size()];
	    		int i = 0;
	    		for (AddressBook tempAdd : listAddress) {
	    			values[i] = tempAdd.getName();
					i++;
				}
	    		CustomArrayAdapter1 adapter = new CustomArrayAdapter1(this,listAddress,values,objGMHApp);
	    		 listAllAddress.setAdapter(adapter);

	            break;      
	        case R.id.settings:
	        	Intent settings = new Intent(objGMHApp, GMHSettings.class);
	        	startActivity(settings);
	        	break;
	        case R.id.help:
	        	Intent help = new Intent(objGMHApp, GMHHelp.class);
	        	startActivity(help);
	        	break;
	        case R.id.share:
	        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        	shareIntent.setType("text/*");
	        	shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Google Map Helper is a supplement to Google Maps with additional features. " +
	        			"The key features include <br><br>" +
	        			"<ol><li>Save an address from Google Map to the application which can then be used " +
	        			"for navigation or directions from the current location</li>" +
	        			"<li>Save Favorite addresses. Favorites will be displayed in the home screen</li>" +
	        			"<li>Add multiple address</li>" +
	        			"<li>Edit Address</li>" +
	        			"<li>Multicity navigation provides directions from your address book . </li>" +
	        			"<li>Navigation options include Car, Bike, Public transportation and Walk</li>" +
	        			"<li>Supports different view options for map including show/hide traffic. " +
	        			"</li></uol><br><b>Note:</b> Some of the navigation functions may not work " +
	        			"in remote locations due to limitations in Google map." +
	        			"<br><br>" +
	        			"<a href=\"https://play.google.com/store/apps/details?id=com.ralberex.gmh\">Click here to download the application</a><br><br>" +
	        			"With Warn Regards<br>Example Apps<br>" +
	        			"Contact: contact@mail.example<br>" +
	        			"<a href=\"www.company.example\">www.company.example</a>"));
	        	// Each handled item falls through to return true, which also covers ids this
	        	// switch does not match.
	        	startActivity(Intent.createChooser(shareIntent, "Share using"));
	        	break;
	        default:
	            break;
	    }

	    return true;
	}
	
	// Sets up the AdMob banner, or a clickable local image ad when offline
	private void admobSetup(){
	    // Each ad view may be absent from the layout, so each is null-checked before use.
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob);
	    final ImageView imgview = (ImageView) findViewById(R.id.localad);
	    adView = (AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    if(adView != null){
	        adView.loadAd(adRequest);
	    }
	    // When offline, the AdMob banner is taken out of the layout and a local image ad is shown
	    // instead; when online, the local image is removed.
	    if(adLayout != null && !objGMHApp.isOnline()){
	        adLayout.removeView(adView);
	        arrAdData = objGMHApp.getAdToDisplay();
	        // getIdentifier returns 0 when no drawable has that name.
	        int imgID = getResources().getIdentifier(arrAdData.get(0) , "drawable",objGMHApp.packageName);
	        imgview.setImageResource(imgID);
	        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
	        imgview.setOnClickListener(new OnClickListener() 
	        {            
	            public void onClick(View v) 
	            {
	                // Reads arrAdData when tapped, so the URL shown is the one from the latest
	                // getAdToDisplay call.
	                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrAdData.get(1)));
	                startActivity(browserIntent);               
	            }
	        });
	    }
	    else if(adLayout != null){
	        adLayout.removeView(imgview);
	    }
	    
		// Runs the same lookup, ad request and online check a second time, with the same results
		// for the ad views.
		LinearLayout adLayout1 = (LinearLayout) findViewById(R.id.admob);
		final ImageView imgview1 = (ImageView) findViewById(R.id.localad);
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		if(adView != null){
			adView.loadAd(adRequest1);
		}
		if(adLayout1 != null && !objGMHApp.isOnline()){
			adLayout1.removeView(adView);
	        arrAdData = objGMHApp.getAdToDisplay();
	        int imgID = getResources().getIdentifier(arrAdData.get(0) , "drawable",objGMHApp.packageName);
	        imgview1.setImageResource(imgID);
	        imgview1.setScaleType(ImageView.ScaleType.FIT_XY);
			imgview1.setOnClickListener(new OnClickListener() 
	        {            
	            public void onClick(View v) 
	            {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrAdData.get(1)));
                    startActivity(browserIntent);
	            }
	        });
		}
		else{
			// Unlike the first pass, this branch does not check adLayout1 for null before removing
			// the local image.
			adLayout1.removeView(imgview1);
		}
	       
	}
}
