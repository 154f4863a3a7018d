/*
 * Runs a Geocoder lookup of the typed text and shows each match as one comma-joined line. search
 * keeps the matches in listMatches, whose positions line up with the list rows, so a tap hands the
 * same Address to pickMatch. pickMatch turns it into an AddressBook with only the single-line text
 * and coordinates set, puts it in the shared selectedAddress and opens the add form. The query
 * text and the result limit both live on the application object.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks the typed text up with the Geocoder and lists at most noOfSearchResult matches. A picked
 * match goes to AddAddress through GMHApplication.selectedAddress, to be saved under a name.
 */
public class SearchAddress extends Activity {

	GMHApplication objGMHApp;
	EditText etSearch;
	ListView listSearchResult;
	/**
	 * Starts empty and is replaced by each search, so a tap always indexes the list on screen.
	 */
	List<Address> listMatches = new ArrayList<Address>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchaddress);
		objGMHApp = (GMHApplication) getApplication();

		etSearch = (EditText) findViewById(R.id.etSearch);
		listSearchResult = (ListView) findViewById(R.id.listSearchResult);
		findViewById(R.id.btnFind).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		listSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pickMatch(listMatches.get(position));
			}
		});
	}

	private void search() {
		// Written before the blank check, so even an empty query replaces the previous search
		// text.
		objGMHApp.searchString = etSearch.getText().toString().trim();
		// Cleared first, so a blank query, no result or an I/O error each end with an empty list
		// instead of the old matches.
		listMatches = new ArrayList<Address>();
		if (objGMHApp.searchString.equals("")) {
			Toast.makeText(this, "Please enter an address to search", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The synchronous call blocks until the geocoder answers; noOfSearchResult caps
				// the number of matches returned.
				List<Address> matches = new Geocoder(this).getFromLocationName(objGMHApp.searchString,
						objGMHApp.noOfSearchResult);
				// Both null and an empty list count as no match.
				if (matches == null || matches.isEmpty()) {
					Toast.makeText(this, "No address found", Toast.LENGTH_SHORT).show();
				} else {
					listMatches = matches;
				}
			} catch (IOException e) {
				// An IOException, for example from a missing network or geocoding service, shows
				// its message and leaves the list empty.
				Toast.makeText(this, "Search is not available: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		String[] values = new String[listMatches.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = singleLine(listMatches.get(i));
		}
		listSearchResult.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values));
	}

	private void pickMatch(Address match) {
		AddressBook address = new AddressBook();
		// Street, city and the other parts stay null, the name is left for the user, and isFav
		// keeps its default "N".
		address.setSinglelineaddress(singleLine(match));
		address.setLatitude(match.getLatitude());
		address.setLongitude(match.getLongitude());
		objGMHApp.selectedAddress = address;
		startActivity(new Intent(objGMHApp, AddAddress.class));
	}

	private static String singleLine(Address match) {
		StringBuilder line = new StringBuilder();
		// getMaxAddressLineIndex is -1 when there are no lines, which gives an empty string; the
		// lines "1 Main St" and "Springfield" give "1 Main St, Springfield".
		for (int i = 0; i <= match.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				line.append(", ");
			}
			line.append(match.getAddressLine(i));
		}
		return line.toString();
	}
}
