/*
 * Home screen that lists the favorite addresses from the database and launches other screens from
 * a row of toolbar buttons. A tap on a row opens the address in a map app through loadMap, and a
 * long press offers delete, directions from the current location, or turn-by-turn navigation. The
 * options menu shares a description of the app, opens help or settings, and re-sorts the list by
 * name. listAddress is the shared state: click and context-menu positions index it, and sorting
 * replaces it together with the adapter. A banner ad is shown at the bottom, swapped for a local
 * image when the device is offline.
 */
package com.ralberex.gmh;

import android.Manifest;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMapHelperActivity extends Activity {
 
	ImageButton ibtnHome;
	ImageButton ibtnFav;
	ImageButton ibtnAddAddress;
	ImageButton ibtnViewAddress;
	ImageButton ibtnMultiCity;
	ImageButton ibtnSearch;
	ListView listFavAddress;
	/**
	 * Backing records for the list; replaced by sorting, so positions always refer to the most
	 * recently loaded order.
	 */
	List<AddressBook> listAddress;
	GMHApplication objGMHApp;
	// value used to sort the favorites based on ascending and descending order
        boolean isSortByAsc = false;
	
	// admob add
	//---------------------------
	//for invoking  Ads 
	//---------------------------
	private com.google.android.gms.ads.AdView adView; 
	/**
	 * Filled from getAdToDisplay: element 0 is a drawable resource name, element 1 the URI opened
	 * when the image is tapped.
	 */
	private ArrayList<String> arrAdData = new ArrayList<String>();		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this screen is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// Get Application Context
		objGMHApp = (GMHApplication) this.getApplication();

		ibtnHome = (ImageButton) findViewById(R.id.btnHome);
		ibtnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Start home activity
				finish();
				Intent dashboard = new Intent(objGMHApp, DashBoardActivity.class);
				startActivity(dashboard);
			}
		});

		
		ibtnFav = (ImageButton) findViewById(R.id.btnFavorite);
		ibtnFav.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Start GoogleMapHelper View FavAddress class
				finish();
				// Restarting this same activity reloads the favorites from the database.
				Intent favAddress = new Intent(objGMHApp, GoogleMapHelperActivity.class);
				startActivity(favAddress);
			}
		});

		ibtnAddAddress = (ImageButton) findViewById(R.id.btnAdd);
		ibtnAddAddress.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Start GoogleMapHelper AddAddress class
				finish();
				Intent addAddress = new Intent(objGMHApp, AddAddress.class);
				startActivity(addAddress);
			}
		});

		ibtnViewAddress = (ImageButton) findViewById(R.id.btnViewAll);
		ibtnViewAddress.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Start GoogleMapHelper ViewAddress class
				finish();
				Intent viewAddress = new Intent(objGMHApp, ViewAddress.class);
				startActivity(viewAddress);
			}
		});
		
		ibtnMultiCity = (ImageButton) findViewById(R.id.btnMultiCity);
		ibtnMultiCity.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Start GoogleMapHelper MultiCity class
				finish();
				Intent multiCity = new Intent(objGMHApp, MultiCity.class);
				startActivity(multiCity);
			}
		});

		ibtnSearch = (ImageButton) findViewById(R.id.btnSearch);
		ibtnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				//Start GoogleMapHelper SearchAddress class
				finish();
				Intent searchAddress = new Intent(objGMHApp, SearchAddress.class);
				startActivity(searchAddress);
			}
		});

		listFavAddress = (ListView) findViewById(R.id.listFavAddress);
		listAddress = objGMHApp.dbHandler.getFavAddress();
		// Builds the names in the same order as listAddress, because the adapter reads both lists
		// by the same index.
		String[] values = new String[listAddress.size()];
		int i = 0;
		for (AddressBook tempAdd : listAddress) {
			values[i] = tempAdd.getName();
			i++;
		}

		CustomArrayAdapter1 adapter = new CustomArrayAdapter1(this, listAddress,
                                values, objGMHApp);
		listFavAddress.setAdapter(adapter);

		// Long presses on the list now route to onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(listFavAddress);
		listFavAddress.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes listAddress directly.
				loadMap(position);
			}
		});
		
		// Location is granted only at run time, and Direction needs it.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Request code 0; the list still loads whatever the user answers.
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);
		}

		/* Add the AdMob banner at the bottom */
		
		admobSetup();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.listFavAddress) {
			menu.setHeaderTitle("Actions");
			String[] menuItems = { "Delete", "Direction", "Navigation" };
			for (int i = 0; i < menuItems.length; i++) {
				// Each item's id equals its index, 0 Delete, 1 Direction, 2 Navigation, which is
				// what onContextItemSelected dispatches on.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row and indexes listAddress.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		int menuItemIndex = item.getItemId();
		if (menuItemIndex == 0) {
			final AddressBook selectedAddress = listAddress
					.get(info.position);
			if (selectedAddress != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to delete this address?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// After deleting, the activity restarts itself so the list is
								// rebuilt from the database.
								objGMHApp.dbHandler
										.deleteAddress(selectedAddress);
								// Start GoogleMapHelper home page
								finish();
								Intent homePage = new Intent(objGMHApp,
										GoogleMapHelperActivity.class);
								startActivity(homePage);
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
			String endAddress = null;
			final AddressBook selectedAddress = listAddress
					.get(info.position);
			if (selectedAddress != null) {
				// A blank or missing street falls back to the single-line address; otherwise five
				// fields are joined with commas, for example "1 Main St,Springfield,IL,USA,62701".
				if (selectedAddress.getStreet() == null
						|| selectedAddress.getStreet().trim().equals(""))
					endAddress = selectedAddress.getSinglelineaddress();
				else
					endAddress = selectedAddress.getStreet() + ","
							+ selectedAddress.getCity() + ","
							+ selectedAddress.getState() + ","
							+ selectedAddress.getCountry() + ","
							+ selectedAddress.getZip();

			String completeURL;
			// Reads currentLatitude and currentLongitude from the application object right after
			// this call.
			objGMHApp.getCurrentLocation();
			// A position of exactly 0,0 is treated as no fix, and the address is shown on its own
			// through loadMap.
			if (objGMHApp.currentLatitude == 0
					&& objGMHApp.currentLongitude == 0) {
				Toast toast = Toast
						.makeText(objGMHApp,
								"Current Location is not available. Locating Selected Location...",
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loadMap(info.position);
			} else {
				// The address text goes into the URL encoded, followed by the mapSettings text.
				completeURL = "https://maps.google.com/?f=d&saddr="
						+ objGMHApp.currentLatitude
						+ ","
						+ objGMHApp.currentLongitude + "&daddr="
						+ Uri.encode(endAddress) + objGMHApp.mapSettings;
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(completeURL));
				// Pins the intent to a specific activity in the Maps package rather than letting
				// the system choose a handler.
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
			}

		} else if (menuItemIndex == 2) {
			// A GPS that is not ready only produces a warning; the navigation intent is still
			// built and sent.
			boolean statusGPS = objGMHApp.displayGpsStatus();
			if (!statusGPS) {
				Toast toast = Toast.makeText(objGMHApp,
						"GPS is not ready to navigate", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			final AddressBook selectedAddress = listAddress
					.get(info.position);
			if (selectedAddress != null) {
				String endAddress = null;
				if (selectedAddress.getStreet() == null
						|| selectedAddress.getStreet().trim().equals(""))
					endAddress = selectedAddress.getSinglelineaddress();
				else
					endAddress = selectedAddress.getStreet() + ","
							+ selectedAddress.getCity() + ","
							+ selectedAddress.getState() + ","
							+ selectedAddress.getCountry() + ","
							+ selectedAddress.getZip();

				String uri = String.format("google.navigation:q=%s",
						Uri.encode(endAddress));
				// The mapSettings and avoidCode strings are appended as-is after the encoded
				// address.
				uri = uri + objGMHApp.mapSettings + objGMHApp.avoidCode;

				Intent navIntent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri));
				// If no installed activity can take the navigation URI, the item does nothing.
				if (canHandleIntent(this, navIntent)) {
					startActivity(navIntent);
				} 
			}
		}
		// Returns true for every item, so the selection is always treated as handled here.
		return true;
	}

	/**
	 * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the set an implicit
	 * startActivity can reach.
	 */
	public boolean canHandleIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Opens the address in a map app, geocoding it first when no coordinates are stored and saving
	 * any result back to the database.
	 */
	private void loadMap(int selectedIndex) {
		AddressBook selectedAddress = listAddress
				.get(selectedIndex);

		double lati = selectedAddress.getLatitude();
		double longi = selectedAddress.getLongitude();

		String completeAddress = null;
		if (selectedAddress.getStreet() == null
				|| selectedAddress.getStreet().trim().equals(""))
			completeAddress = selectedAddress.getSinglelineaddress();
		else
			completeAddress = selectedAddress.getStreet() + ","
					+ selectedAddress.getCity() + ","
					+ selectedAddress.getState() + ","
					+ selectedAddress.getCountry() + ","
					+ selectedAddress.getZip();

		// With stored coordinates the map is still queried by address text, since the geo URI uses
		// 0,0 with a q parameter.
		if (lati != 0 && longi != 0) {
			String uri = String.format("geo:0,0?q=%s", Uri.encode(completeAddress));
			uri = uri + objGMHApp.mapSettings;
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(uri));
			startActivity(intent);
		} else {
			Geocoder geocoder = new Geocoder(this);
			try {
				// Asks for up to five matches; only the first is used.
				List<Address> address = geocoder.getFromLocationName(
						completeAddress, 5);
				// No result list falls back to the same text query as the branch above.
				if (address == null) {
					String uri = String.format("geo:0,0?q=%s",
							Uri.encode(completeAddress));
					uri = uri + objGMHApp.mapSettings;
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intent);
				} else if (address.isEmpty()) {
					Toast toast = Toast
							.makeText(objGMHApp,
									"Address is not valid. \nAddress: "
											+ completeAddress
											+ "\nUse update screen to correct it.",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Address location = address.get(0);
					lati = location.getLatitude();
					longi = location.getLongitude();
					// Caching the coordinates on the record means the next tap on this address
					// takes the stored-coordinate branch.
					selectedAddress.setLatitude(lati);
					selectedAddress.setLongitude(longi);
					// Locale.US keeps a decimal point; %f gives six places, so 12.5 becomes
					// "12.500000" rather than "12,500000" in a comma-decimal locale.
					String uri = String.format(Locale.US, "geo:%f,%f?f=d", lati,
							longi);
					uri = uri + objGMHApp.mapSettings;
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intent);

					// Persists the geocoded coordinates after the map intent has been sent.
					objGMHApp.dbHandler.updateAddress(selectedAddress);
				}
			} catch (IOException e) {
				// On a geocoder I/O failure the address is still shown, through a plain text
				// query.
				e.printStackTrace();

				String uri = String.format("geo:0,0?q=%s", Uri.encode(completeAddress));
				uri = uri + objGMHApp.mapSettings;

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri));
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/*");
			// Html.fromHtml turns the markup into styled text so receiving apps see lists and
			// links rather than tags.
			shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
					"Google Map Helper is a supplement to Google Maps with additional features. The key features include "
					+ "<br><br><ol><li>Save an address from Google Map to the application which can then be used for navigation or directions from the current location</li>"
					+ "<li>Save Favorite addresses. Favorites will be displayed in the home screen</li>"
					+ "<li>Add multiple address</li>"
					+ "<li>Edit Address</li>"
					+ "<li>Multicity navigation provides directions from your address book . </li>"
					+ "<li>Navigation options include Car, Bike, Public transportation and Walk</li>"
					+ "<li>Supports different view options for map including show/hide traffic. </li></uol>"
					+ "<br><b>Note:</b> Some of the navigation functions may not work in remote locations due to limitations in Google map."
					+ "<br><br><a href=\"https://play.google.com/store/apps/details?id=com.ralberex.gmh\">Click here to download the application</a>"
					+ "<br><br>With Warn Regards<br>Example Apps<br>Contact: contact@maker.example<br><a href=\"www.maker.example\">www.maker.example</a>"));
			// The chooser lets the user pick the target app each time instead of using a saved
			// default.
			startActivity(Intent.createChooser(shareIntent, "Share using"));
			break;
		case R.id.help:
			Intent help = new Intent(objGMHApp, GMHHelp.class);
			startActivity(help);
			break;
                case R.id.sortbyname:
                        // isSortByAsc starts false, so the first tap sorts ascending and sets it
                        // true, and the next tap sorts descending.
                        if(isSortByAsc ) {
                            listAddress = objGMHApp.dbHandler
				.getFavAddressSortByName(objGMHApp.CONST_DESC);
                                isSortByAsc = false;
                        }    
                        else {
                            listAddress = objGMHApp.dbHandler
				.getFavAddressSortByName(objGMHApp.CONST_ASC);
                                isSortByAsc = true;
                        }
			// Rebuilds the names parallel to the newly sorted records and installs a fresh
			// adapter, so click positions match the new order.
			String[] values = new String[listAddress.size()];
			int i = 0;
			for (AddressBook tempAdd : listAddress) {
				values[i] = tempAdd.getName();
				i++;
			}

			CustomArrayAdapter1 adapter = new CustomArrayAdapter1(this, listAddress,
					values, objGMHApp);
			listFavAddress.setAdapter(adapter);
                        break;
		case R.id.settings:
			Intent settings = new Intent(objGMHApp, GMHSettings.class);
			startActivity(settings);
			break;		
		}
		// Returns true even for ids not listed, consuming every options selection.
		return true;
	}
	
	/**
	 * Loads the AdMob banner; when the application reports it is offline, the banner view is
	 * removed and a local image with its own link takes its place, otherwise the local image view
	 * is removed.
	 */
	private void admobSetup() {
		//------------------------------------------------------------
		//for invoking  Admob advertisement
		//----------------------------------------------------------------
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.admob);
    	ImageView imgview = (ImageView)findViewById(R.id.localad);
    	adView = (com.google.android.gms.ads.AdView)findViewById(R.id.adView);
    	com.google.android.gms.ads.AdRequest adRequest1=new com.google.android.gms.ads.AdRequest.Builder().build();
    	// The request is sent even when offline; the banner view is then removed from the layout
    	// just below.
    	if(adView !=null) 
    	adView.loadAd(adRequest1);
    	
    	if(adLayout!=null && !objGMHApp.isOnline()){
    		adLayout.removeView(adView);
    		arrAdData = objGMHApp.getAdToDisplay();
    		// getIdentifier returns 0 when no drawable has that name.
    		int imgID = getResources().getIdentifier(arrAdData.get(0), "drawable", objGMHApp.packageName);
    		imgview.setImageResource(imgID);
        	imgview.setScaleType(ScaleType.FIT_XY);
    		// The listener reads arrAdData when tapped, so it uses whatever list the field holds
    		// at that moment.
    		imgview.setOnClickListener(new OnClickListener () {public void onClick (View v){
    			Intent browserIntent = new Intent();
    			browserIntent.setAction(Intent.ACTION_VIEW);
            	browserIntent.setData(Uri.parse(arrAdData.get(1)));
            	startActivity(browserIntent);
    		}
        	});
    	} else if(adLayout !=null) {
        	adLayout.removeView(imgview);
    	}
    	
    	/* Add the AdMob banner at the bottom */
		
		
			//-------------------------------------------------------------------------
			//for invoking  Admob advertisement
			//-------------------------------------------------------------------------
			LinearLayout adLayout1 = (LinearLayout)findViewById(R.id.admob);
		    	ImageView imgview1 = (ImageView)findViewById(R.id.localad);
		    	adView = (com.google.android.gms.ads.AdView)findViewById(R.id.adView);
		    	com.google.android.gms.ads.AdRequest adRequest=new com.google.android.gms.ads.AdRequest.Builder().build();
	    		if(adView !=null) 
	    			adView.loadAd(adRequest);
	    		// Both views are removed only through these branches; the layout itself stays in
	    		// place.
	    		if(adLayout1!=null && !objGMHApp.isOnline()){
	    			adLayout1.removeView(adView);
	        		arrAdData = objGMHApp.getAdToDisplay();
	        		int imgID = getResources().getIdentifier(arrAdData.get(0), "drawable", objGMHApp.packageName);
	        		imgview1.setImageResource(imgID);
	            	imgview1.setScaleType(ScaleType.FIT_XY);
	        		imgview1.setOnClickListener(new OnClickListener () {public void onClick (View v){
	        			Intent browserIntent = new Intent();
	        			browserIntent.setAction(Intent.ACTION_VIEW);
	                	browserIntent.setData(Uri.parse(arrAdData.get(1)));
	                	startActivity(browserIntent);
	        		}
	            	});
	        	} else
	        	adLayout1.removeView(imgview1);
		  
	}

}
