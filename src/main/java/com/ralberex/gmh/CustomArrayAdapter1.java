/*
 * Shows each favorite address as a list row with its name, a status icon and an edit button that
 * opens the update screen for that address. The adapter holds two parallel sequences, the display
 * strings passed to the superclass and the address records, and every position indexes both. The
 * row's text size comes from the shared application object, so it follows whatever font size is
 * set there when the row is built.
 */
package com.ralberex.gmh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapter1 extends ArrayAdapter<String> {
	private final Context context;
	/**
	 * Row labels; index i here must describe the same address as favAddressList.get(i).
	 */
	private final String[] values;
	private final List<AddressBook> favAddressList;
	private final GMHApplication objApp;

	public CustomArrayAdapter1(Context context, List<AddressBook> addlist,
			String[] values, GMHApplication objApp) {
		super(context, R.layout.rowlayout1, values);
		this.context = context;
		this.values = values;
		this.favAddressList = addlist;
		this.objApp = objApp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView, so every row gets its own click
		// listener bound to its own position.
		View rowView = inflater.inflate(R.layout.rowlayout1, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		textView.setText(values[position]);
		textView.setTextSize(objApp.globalFontSize);

		// Icon shows whether the address has coordinates
		AddressBook addbook = favAddressList.get(position);

		// Both coordinates must be nonzero for the valid icon; a record at latitude 0.0 with
		// longitude 12.5 still shows the invalid icon.
		if (addbook.getLatitude() != 0.0 && addbook.getLongitude() != 0.0) {
			imageView.setImageResource(R.drawable.valid);
		} else {
			imageView.setImageResource(R.drawable.invalid);
		}

		ImageView ibtnUpdate = (ImageView) rowView.findViewById(R.id.ibtnupdate);

		// Capture button clicks
		ibtnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				callUpdateScreen(position);
			}
		});

		return rowView;
	}
	
	/**
	 * Hands the record to the update screen as intent extras under column-style keys; latitude and
	 * longitude are not among them.
	 */
	private void callUpdateScreen(int pos)
	{
		Intent updateAddress = new Intent(context, UpdateAddress.class);
		AddressBook addBook = this.favAddressList.get(pos);
		updateAddress.putExtra("COL_ID", addBook.getId());
		updateAddress.putExtra("COL_NAME", addBook.getName());
		updateAddress.putExtra("COL_STREET", addBook.getStreet());
		updateAddress.putExtra("COL_CITY", addBook.getCity());
		updateAddress.putExtra("COL_STATE", addBook.getState());
		updateAddress.putExtra("COL_COUNTRY", addBook.getCountry());
		updateAddress.putExtra("COL_ZIP", addBook.getZip());
		updateAddress.putExtra("COL_SINGLELINEADDRESS", addBook.getSinglelineaddress());
		updateAddress.putExtra("COL_FAV", addBook.getIsFav());

		context.startActivity(updateAddress);
	}

}
