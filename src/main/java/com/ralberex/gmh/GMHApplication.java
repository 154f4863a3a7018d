/*
 * Keeps app-wide state that the activities share: route preferences, font size, current
 * coordinates, selected address data and a rotating local-ad index. onCreate loads the preferences
 * that GMHSettings saved, then starts the Mobile Ads SDK and an AppOpenManager. Activities get
 * this object by casting getApplication() and write its fields directly, so a change made on one
 * screen is seen by every other screen while the process lives. The helper methods check network
 * and GPS state, request a location fix that fills the coordinate fields through a callback, and
 * restyle TextView text marked with paired delimiters.
 */
package com.ralberex.gmh;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class GMHApplication extends Application {

	/**
	 * Holds whatever CurrentLocation.getLocation returned on the last getCurrentLocation call, and
	 * false before the first call.
	 */
	boolean isLocationPermission;
	/**
	 * Both coordinates stay 0 until the first location callback, and they are set back to 0 when a
	 * callback delivers a null location.
	 */
	double currentLatitude;
	double currentLongitude;  
	String bestProvider;
	Geocoder geocoder;

	final String CONST_ASC = "ASC";
	final String CONST_DESC = "DESC";
	/**
	 * A "&mode=" fragment built by GMHSettings.saveSettings, such as "&mode=d" for car.
	 */
	String mapSettings = "";
	String commuteType = "";
	/**
	 * An "&avoid=" fragment followed by one letter per checked option, such as "&avoid=th".
	 */
	String avoidCode = "";
	/**
	 * Each avoid flag is "Y" or "N", and GMHSettings ticks its checkbox only when the trimmed
	 * value equals "Y".
	 */
	String avoidToll = "N";
	String avoidHighway = "N";
	String avoidFerry = "N";
	int globalFontSize = 20;
	/**
	 * Saved under "noofresults", but GMHSettings has no control for it and only writes the current
	 * value back.
	 */
	int noOfSearchResult = 5;
	String homepageFavName = "Home";
	int intFontSize = 25;
	long selectedAddressId = -1;
	AddressBook selectedAddress = new AddressBook();
	List<AddressBook> arrSelectedAddress = new ArrayList<AddressBook>();
	String searchString = "";
	String favoriteSelected = "Y";
	String packageName;

	/**
	 * Starts at -1 so that the first getAdToDisplay call increments it to entry 0.
	 */
	int currentAdPosition = -1;

	// --- ADMOB AD Unit Id
	final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	MyDatabaseHandler dbHandler = new MyDatabaseHandler(this);

	AddressBook objHomeAddress;

	public GMHApplication()
	{

	}

	@Override
	public void onCreate() {
		super.onCreate();
		packageName = getPackageName();

		// Settings saved by GMHSettings, under its keys. The values above stand until saved.
		SharedPreferences settings = getSharedPreferences("GMHSetting", MODE_PRIVATE);
		// These keys must match the ones GMHSettings.saveSettings writes, or the saved value is
		// not found and the field keeps its default.
		mapSettings = settings.getString("mapsetting", mapSettings);
		avoidCode = settings.getString("avoidcode", avoidCode);
		avoidToll = settings.getString("avoidtoll", avoidToll);
		avoidHighway = settings.getString("avoidhighway", avoidHighway);
		avoidFerry = settings.getString("avoidferry", avoidFerry);
		commuteType = settings.getString("commutetype", commuteType);
		globalFontSize = settings.getInt("fontsize", globalFontSize);
		noOfSearchResult = settings.getInt("noofresults", noOfSearchResult);

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			// The listener is empty, so nothing here waits for SDK initialization to finish.
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// The reference is not stored, so the new AppOpenManager is reachable only through
		// whatever it registers itself with.
		new AppOpenManager(this);
	}




	/**
	 * Styles the text between the first pair of tokens and removes both tokens. Example: text "a
	 * $$b$$ c" with token "$$" gives start 4 and end 5, so the span covers "b". After the two
	 * deletions the result is "a b c", with the span moved to 2..3.
	 */
	public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... cs)
	{
		int tokenLen = token.length();
		// If the token is absent, start becomes tokenLen - 1 and end becomes -1. If an opening
		// token has no closing token, end is also -1. In both cases the text is returned
		// unchanged.
		int start = text.toString().indexOf(token) + tokenLen;
		int end = text.toString().indexOf(token, start);

		if (start > -1 && end > -1)
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			for (CharacterStyle c : cs)
				ssb.setSpan(c, start, end, 0);

			// The closing token is deleted before the opening one. Deleting the opening token
			// first would shift every later index by tokenLen, so end would no longer point at the
			// closing token.
			ssb.delete(end, end + tokenLen);
			ssb.delete(start - tokenLen, start);

			text = ssb;
		}

		return text;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, and this method then returns
	 * false.
	 */
	public boolean isOnline() {
		boolean isNetworkAvailable= false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			isNetworkAvailable= true;
		}
		return isNetworkAvailable;       
	}

	/**
	 * Reports only whether the GPS provider is enabled in the secure settings. Network-based
	 * location is not checked.
	 */
	public boolean displayGpsStatus() {

		ContentResolver contentResolver = getBaseContext().getContentResolver();
		return Settings.Secure.isLocationProviderEnabled(contentResolver, LocationManager.GPS_PROVIDER);
	}

	/**
	 * Does not return the fix. currentLatitude and currentLongitude keep their earlier values
	 * until gotLocation runs.
	 */
	public void getCurrentLocation()
	{

		CurrentLocation.LocationResult locationResult = new CurrentLocation.LocationResult(){
			@Override
			public void gotLocation(Location location){
				//Got the location!

				if(location != null)
				{
					GMHApplication.this.currentLatitude = location.getLatitude();
					GMHApplication.this.currentLongitude = location.getLongitude();
				}
				else
				{
					GMHApplication.this.currentLatitude = 0;
					GMHApplication.this.currentLongitude = 0;
				}

			}
		};

		CurrentLocation myLocation = new CurrentLocation(GMHApplication.this);
		isLocationPermission = myLocation.getLocation(GMHApplication.this, locationResult);

	}

	/**
	 * Each loop pass styles the first delimited pair that remains and strips its delimiters.
	 * Example: "$$x$$ and $$y$$" with matchCount 2 and formatType 1 gives "x and y", with both
	 * words in bold. A formatType outside 1 to 4 leaves the delimiters in the text.
	 */
	public void changeTextFormat(TextView tv, String displayText, String delimiter, int matchCount, int formatType) {

		CharSequence finalText = displayText;
		
		switch(formatType)
		{
			// If matchCount is greater than the number of pairs, the extra passes find no pair and
			// change nothing.
			case 1: for(int allCounter = 0; allCounter < matchCount; allCounter++)
					{
						finalText = setSpanBetweenTokens(finalText, delimiter, new StyleSpan(android.graphics.Typeface.BOLD));
					}
			break;
			case 2:	for(int allCounter = 0; allCounter < matchCount; allCounter++)
					{
						finalText = setSpanBetweenTokens(finalText, delimiter, new StyleSpan(android.graphics.Typeface.BOLD_ITALIC));
					}
					break;
			case 3:	for(int allCounter = 0; allCounter < matchCount; allCounter++)
					{
						finalText = setSpanBetweenTokens(finalText, delimiter, new ForegroundColorSpan(Color.RED));
					}
					break;
			case 4: for(int allCounter = 0; allCounter < matchCount; allCounter++)
					{
						finalText = setSpanBetweenTokens(finalText, delimiter, new UnderlineSpan());
					}
					break;
		}
		tv.setText(finalText);
	}
	
		/**
		 * Returns a two-element list of the image string followed by the URL string for the next
		 * of 21 local ads, cycling through them in order.
		 */
		public ArrayList<String> getAdToDisplay()
		{
			
			ArrayList<String> arrAdToDisplay = new ArrayList<String>();
			
			currentAdPosition += 1;
			
			// Wraps after entry 20. For example, the 22nd call returns entry 0 again, so every
			// value that reaches the switch has a matching case.
			if(currentAdPosition > 20)
			{
				currentAdPosition = 0;
			}

		switch (currentAdPosition)
    	{

    		case 0: arrAdToDisplay.add(getString(R.string.localad1Img)); arrAdToDisplay.add(getString(R.string.localad1url));
    		break;

    		case 1: arrAdToDisplay.add(getString(R.string.localad2Img)); arrAdToDisplay.add(getString(R.string.localad2url));
    		break;

    		case 2: arrAdToDisplay.add(getString(R.string.localad3Img)); arrAdToDisplay.add(getString(R.string.localad3url));
    		break;

    		case 3: arrAdToDisplay.add(getString(R.string.localad4Img)); arrAdToDisplay.add(getString(R.string.localad4url));
    		break;

    		case 4: arrAdToDisplay.add(getString(R.string.localad5Img)); arrAdToDisplay.add(getString(R.string.localad5url));
    		break;

    		case 5: arrAdToDisplay.add(getString(R.string.localad6Img)); arrAdToDisplay.add(getString(R.string.localad6url));
    		break;

    		case 6: arrAdToDisplay.add(getString(R.string.localad7Img)); arrAdToDisplay.add(getString(R.string.localad7url));
    		break;

    		case 7: arrAdToDisplay.add(getString(R.string.localad8Img)); arrAdToDisplay.add(getString(R.string.localad8url));
    		break;

    		case 8: arrAdToDisplay.add(getString(R.string.localad9Img)); arrAdToDisplay.add(getString(R.string.localad9url));
    		break;

    		case 9: arrAdToDisplay.add(getString(R.string.localad10Img)); arrAdToDisplay.add(getString(R.string.localad10url));
    		break;

    		case 10: arrAdToDisplay.add(getString(R.string.localad11Img)); arrAdToDisplay.add(getString(R.string.localad11url));
    		break;

    		case 11: arrAdToDisplay.add(getString(R.string.localad12Img)); arrAdToDisplay.add(getString(R.string.localad12url));
    		break;

    		case 12: arrAdToDisplay.add(getString(R.string.localad13Img)); arrAdToDisplay.add(getString(R.string.localad13url));
    		break;

    		case 13: arrAdToDisplay.add(getString(R.string.localad14Img)); arrAdToDisplay.add(getString(R.string.localad14url));
    		break;

    		case 14: arrAdToDisplay.add(getString(R.string.localad15Img)); arrAdToDisplay.add(getString(R.string.localad15url));
    		break;

    		case 15: arrAdToDisplay.add(getString(R.string.localad16Img)); arrAdToDisplay.add(getString(R.string.localad16url));
    		break;

    		case 16: arrAdToDisplay.add(getString(R.string.localad17Img)); arrAdToDisplay.add(getString(R.string.localad17url));
    		break;

    		case 17: arrAdToDisplay.add(getString(R.string.localad18Img)); arrAdToDisplay.add(getString(R.string.localad18url));
    		break;

    		case 18: arrAdToDisplay.add(getString(R.string.localad19Img)); arrAdToDisplay.add(getString(R.string.localad19url));
    		break;

    		case 19: arrAdToDisplay.add(getString(R.string.localad20Img)); arrAdToDisplay.add(getString(R.string.localad20url));
    		break;

    		case 20: arrAdToDisplay.add(getString(R.string.localad21Img)); arrAdToDisplay.add(getString(R.string.localad21url));
    		break;
    	}
      return arrAdToDisplay;
	}

}
