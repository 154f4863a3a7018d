package com.ralberex.gmh;

/**
 * The address form filled from the COL_ extras that a row's update button sends. Saving writes
 * the same row; the extras carry no coordinates, so they are cleared and the map locates the new
 * text.
 */
public class UpdateAddress extends AddAddress {

	@Override
	AddressBook formAddress() {
		AddressBook address = new AddressBook();
		address.setName(getIntent().getStringExtra("COL_NAME"));
		address.setStreet(getIntent().getStringExtra("COL_STREET"));
		address.setCity(getIntent().getStringExtra("COL_CITY"));
		address.setState(getIntent().getStringExtra("COL_STATE"));
		address.setCountry(getIntent().getStringExtra("COL_COUNTRY"));
		address.setZip(getIntent().getStringExtra("COL_ZIP"));
		address.setSinglelineaddress(getIntent().getStringExtra("COL_SINGLELINEADDRESS"));
		address.setIsFav(getIntent().getStringExtra("COL_FAV"));
		return address;
	}

	@Override
	void storeAddress(AddressBook address) {
		address.setId(getIntent().getLongExtra("COL_ID", -1));
		objGMHApp.dbHandler.updateAddress(address);
	}
}
