/*
 * Lists every saved address by name with check boxes and, from the directions button, opens a
 * Google Maps directions URL through the checked ones. showDirections gathers the checked rows, in
 * list order, into the shared arrSelectedAddress. It refuses fewer than two, then joins them as
 * start, destination and further "+to:" stops, each encoded by addressText, and appends the
 * application's mapSettings.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Directions through several saved addresses: the checked ones, in list order, go into
 * GMHApplication.arrSelectedAddress and then into one maps URL.
 */
public class MultiCity extends Activity {

	GMHApplication objGMHApp;
	ListView listMultiCity;
	List<AddressBook> listAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multicity);
		objGMHApp = (GMHApplication) getApplication();

		listMultiCity = (ListView) findViewById(R.id.listMultiCity);
		// listAddress keeps the same order as the adapter's values, so a checked position indexes
		// straight into it.
		listAddress = objGMHApp.dbHandler.getAllAddress();
		String[] values = new String[listAddress.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = listAddress.get(i).getName();
		}
		listMultiCity.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, values));

		findViewById(R.id.btnDirections).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDirections();
			}
		});
	}

	private void showDirections() {
		SparseBooleanArray checked = listMultiCity.getCheckedItemPositions();
		// Replaced on each press, so no earlier selection leaks into the new route, even when the
		// toast then rejects it.
		objGMHApp.arrSelectedAddress = new ArrayList<AddressBook>();
		for (int i = 0; i < listAddress.size(); i++) {
			// SparseBooleanArray.get returns false for positions never touched, so those rows are
			// skipped.
			if (checked.get(i)) {
				objGMHApp.arrSelectedAddress.add(listAddress.get(i));
			}
		}
		if (objGMHApp.arrSelectedAddress.size() < 2) {
			Toast.makeText(this, "Please select at least two addresses", Toast.LENGTH_SHORT).show();
			return;
		}
		// With three checked addresses A, B and C this gives saddr=A&daddr=B+to:C, followed by
		// mapSettings.
		StringBuilder completeURL = new StringBuilder("https://maps.google.com/?f=d&saddr=")
				.append(addressText(objGMHApp.arrSelectedAddress.get(0)))
				.append("&daddr=").append(addressText(objGMHApp.arrSelectedAddress.get(1)));
		for (int i = 2; i < objGMHApp.arrSelectedAddress.size(); i++) {
			completeURL.append("+to:").append(addressText(objGMHApp.arrSelectedAddress.get(i)));
		}
		// Appended unencoded after the last stop.
		completeURL.append(objGMHApp.mapSettings);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(completeURL.toString())));
	}

	/** The address as the list screens write it, encoded for the URL: its street parts, or its single-line form. */
	private static String addressText(AddressBook address) {
		// A null or blank street selects the single-line form.
		if (address.getStreet() == null || address.getStreet().trim().equals("")) {
			return Uri.encode(address.getSinglelineaddress());
		}
		// Null parts are joined as the text "null", and Uri.encode turns spaces into %20 and
		// commas into %2C; street "1 Main St" with city "Springfield" and nothing else gives
		// 1%20Main%20St%2CSpringfield%2Cnull%2Cnull%2Cnull.
		return Uri.encode(address.getStreet() + "," + address.getCity() + "," + address.getState() + ","
				+ address.getCountry() + "," + address.getZip());
	}
}
