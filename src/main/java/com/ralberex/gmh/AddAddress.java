/*
 * Collects an address in a form, saves it through the application's database handler and then
 * opens the all-addresses screen. onCreate fills the fields from formAddress, and the save button
 * runs saveAddress. saveAddress trims every field, requires a name and either a street or a
 * single-line address, and only then calls storeAddress and leaves. formAddress and storeAddress
 * are package-private so a subclass can change where the form starts and how it is written. Here,
 * storeAddress copies coordinates from the shared selectedAddress and then resets it.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Form for a new address. It starts filled from GMHApplication.selectedAddress, which holds a
 * match picked on the search screen, or nothing.
 */
public class AddAddress extends Activity {

	GMHApplication objGMHApp;
	EditText etName, etStreet, etCity, etState, etCountry, etZip, etSingleLine;
	CheckBox chkFav;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress);
		objGMHApp = (GMHApplication) getApplication();

		etName = (EditText) findViewById(R.id.etName);
		etStreet = (EditText) findViewById(R.id.etStreet);
		etCity = (EditText) findViewById(R.id.etCity);
		etState = (EditText) findViewById(R.id.etState);
		etCountry = (EditText) findViewById(R.id.etCountry);
		etZip = (EditText) findViewById(R.id.etZip);
		etSingleLine = (EditText) findViewById(R.id.etSingleLine);
		chkFav = (CheckBox) findViewById(R.id.chkFav);
		// Runs before the listener is set; fillForm calls the getters directly, so formAddress
		// must not return null.
		fillForm(formAddress());

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAddress();
			}
		});
	}

	/** The address the form starts with. */
	AddressBook formAddress() {
		return objGMHApp.selectedAddress;
	}

	/** Stores the checked form as a new address, with the picked match's coordinates if any. */
	void storeAddress(AddressBook address) {
		// The coordinates come from the shared selection, not from the form: a match picked on the
		// search screen brings its latitude and longitude, and a fresh AddressBook gives 0.0,
		// meaning not located.
		address.setLatitude(objGMHApp.selectedAddress.getLatitude());
		address.setLongitude(objGMHApp.selectedAddress.getLongitude());
		objGMHApp.dbHandler.addAddress(address);
		// The reset lets the next form open empty and keeps the next save from taking stale
		// coordinates.
		objGMHApp.selectedAddress = new AddressBook();
	}

	private void fillForm(AddressBook address) {
		etName.setText(address.getName());
		etStreet.setText(address.getStreet());
		etCity.setText(address.getCity());
		etState.setText(address.getState());
		etCountry.setText(address.getCountry());
		etZip.setText(address.getZip());
		etSingleLine.setText(address.getSinglelineaddress());
		// Only the exact string "Y" checks the box; null or any other value leaves it unchecked.
		chkFav.setChecked("Y".equals(address.getIsFav()));
	}

	/** A name is required, and a street or a single-line address. */
	private void saveAddress() {
		AddressBook address = new AddressBook();
		address.setName(etName.getText().toString().trim());
		address.setStreet(etStreet.getText().toString().trim());
		address.setCity(etCity.getText().toString().trim());
		address.setState(etState.getText().toString().trim());
		address.setCountry(etCountry.getText().toString().trim());
		address.setZip(etZip.getText().toString().trim());
		address.setSinglelineaddress(etSingleLine.getText().toString().trim());
		address.setIsFav(chkFav.isChecked() ? "Y" : "N");

		// The fields were trimmed above, so a name of only spaces counts as blank.
		if (address.getName().equals("")) {
			Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
		} else if (address.getStreet().equals("") && address.getSinglelineaddress().equals("")) {
			// Reached when the street and the single-line form are both blank; either one alone is
			// enough, and city, state, country or zip cannot stand in for them.
			Toast.makeText(this, "Please enter a street or a single-line address", Toast.LENGTH_SHORT).show();
		} else {
			storeAddress(address);
			// Finishing first keeps the filled form off the back stack behind the list screen.
			finish();
			Intent viewAddress = new Intent(objGMHApp, ViewAddress.class);
			startActivity(viewAddress);
		}
	}
}
