/*
 * Stores addresses in one SQLite table through SQLiteOpenHelper, which creates the table on first
 * use with AddressBook's fields plus an autoincrement id. toValues maps an address to every column
 * except id, for both insert and update. query turns each cursor row back into a new AddressBook.
 * The four read methods differ only in whether they select favorites by "Y" and whether they order
 * by id or by name. Selection values are passed as ? arguments.
 */
package com.ralberex.gmh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the address book in one SQLite table. Values always go in as parameters.
 */
public class MyDatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gmh.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this rises above the stored version; onUpgrade is
	 * empty, so the existing table would stay as it is.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_ADDRESS = "addressbook";

	private static final String COL_ID = "id";
	private static final String COL_NAME = "name";
	private static final String COL_STREET = "street";
	private static final String COL_CITY = "city";
	private static final String COL_STATE = "state";
	private static final String COL_COUNTRY = "country";
	private static final String COL_ZIP = "zip";
	private static final String COL_SINGLELINEADDRESS = "singlelineaddress";
	private static final String COL_FAV = "fav";
	private static final String COL_LATITUDE = "latitude";
	private static final String COL_LONGITUDE = "longitude";

	public MyDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT, ids are never reused after a delete and always increase, so ordering
		// by id gives saving order.
		db.execSQL("CREATE TABLE " + TABLE_ADDRESS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_NAME + " TEXT, " + COL_STREET + " TEXT, " + COL_CITY + " TEXT, " + COL_STATE + " TEXT, "
				+ COL_COUNTRY + " TEXT, " + COL_ZIP + " TEXT, " + COL_SINGLELINEADDRESS + " TEXT, "
				+ COL_FAV + " TEXT, " + COL_LATITUDE + " REAL, " + COL_LONGITUDE + " REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addAddress(AddressBook address) {
		// toValues leaves out id, so SQLite assigns it; the new row id that insert returns is not
		// kept, and the passed object still holds -1.
		getWritableDatabase().insert(TABLE_ADDRESS, null, toValues(address));
	}

	/** Writes every column of the row with the address's id. */
	public void updateAddress(AddressBook address) {
		// Matches by id, so an address still holding -1 updates no row; every other column is
		// rewritten, latitude and longitude included.
		getWritableDatabase().update(TABLE_ADDRESS, toValues(address), COL_ID + " = ?",
				new String[] { String.valueOf(address.getId()) });
	}

	public void deleteAddress(AddressBook address) {
		// Like update, this matches only by id and does nothing for -1.
		getWritableDatabase().delete(TABLE_ADDRESS, COL_ID + " = ?",
				new String[] { String.valueOf(address.getId()) });
	}

	/** Every address, in the order saved. */
	public List<AddressBook> getAllAddress() {
		// Ordering by the autoincrement id gives saving order.
		return query(null, null, COL_ID);
	}

	/** The favorites, in the order saved. */
	public List<AddressBook> getFavAddress() {
		return query(COL_FAV + " = ?", new String[] { "Y" }, COL_ID);
	}

	/** Every address by name; order is "ASC" or "DESC". */
	public List<AddressBook> getAllAddressSortByName(String order) {
		return query(null, null, byName(order));
	}

	/** The favorites by name; order is "ASC" or "DESC". */
	public List<AddressBook> getFavAddressSortByName(String order) {
		return query(COL_FAV + " = ?", new String[] { "Y" }, byName(order));
	}

	private String byName(String order) {
		// Only the exact string "DESC" sorts descending; null, "desc" or anything else sorts
		// ascending, and the caller's text never reaches the SQL.
		return COL_NAME + ("DESC".equals(order) ? " DESC" : " ASC");
	}

	private List<AddressBook> query(String selection, String[] selectionArgs, String orderBy) {
		List<AddressBook> addresses = new ArrayList<AddressBook>();
		// A null column list selects every column; the getColumnIndexOrThrow calls below throw if
		// a name here differs from onCreate.
		Cursor cursor = getReadableDatabase().query(TABLE_ADDRESS, null, selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext()) {
			AddressBook address = new AddressBook();
			address.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
			address.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)));
			address.setStreet(cursor.getString(cursor.getColumnIndexOrThrow(COL_STREET)));
			address.setCity(cursor.getString(cursor.getColumnIndexOrThrow(COL_CITY)));
			address.setState(cursor.getString(cursor.getColumnIndexOrThrow(COL_STATE)));
			address.setCountry(cursor.getString(cursor.getColumnIndexOrThrow(COL_COUNTRY)));
			address.setZip(cursor.getString(cursor.getColumnIndexOrThrow(COL_ZIP)));
			address.setSinglelineaddress(cursor.getString(cursor.getColumnIndexOrThrow(COL_SINGLELINEADDRESS)));
			// getString returns null for a NULL column, and getDouble on NULL gives 0.0, which
			// reads as not located.
			address.setIsFav(cursor.getString(cursor.getColumnIndexOrThrow(COL_FAV)));
			address.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(COL_LATITUDE)));
			address.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(COL_LONGITUDE)));
			addresses.add(address);
		}
		// The list is fully built before the cursor closes, so callers never hold the cursor.
		cursor.close();
		return addresses;
	}

	private ContentValues toValues(AddressBook address) {
		ContentValues values = new ContentValues();
		// A null string is stored as SQL NULL.
		values.put(COL_NAME, address.getName());
		values.put(COL_STREET, address.getStreet());
		values.put(COL_CITY, address.getCity());
		values.put(COL_STATE, address.getState());
		values.put(COL_COUNTRY, address.getCountry());
		values.put(COL_ZIP, address.getZip());
		values.put(COL_SINGLELINEADDRESS, address.getSinglelineaddress());
		values.put(COL_FAV, address.getIsFav());
		// Coordinates are always written, so an address that is not located is stored as 0.0
		// rather than NULL.
		values.put(COL_LATITUDE, address.getLatitude());
		values.put(COL_LONGITUDE, address.getLongitude());
		return values;
	}
}
