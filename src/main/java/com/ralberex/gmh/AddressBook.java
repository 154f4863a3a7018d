/*
 * Plain holder for one address, passed between the form screens, the list screens and the database
 * handler through setters that do no checks.
 */
package com.ralberex.gmh;

/**
 * One saved address. isFav holds "Y" or "N", and a latitude or longitude of 0.0 means the address
 * has not been located yet.
 */
public class AddressBook {

	/**
	 * -1 marks an address with no database row yet; insert never reads it, while update and delete
	 * match rows by it.
	 */
	private long id = -1;
	private String name;
	private String street;
	private String city;
	private String state;
	private String country;
	private String zip;
	private String singlelineaddress;
	/**
	 * Defaults to "N", so a new address is not a favorite; the favorite queries match only "Y".
	 */
	private String isFav = "N";
	/**
	 * Stays 0.0 until a geocoder match or a stored row sets it.
	 */
	private double latitude;
	private double longitude;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getSinglelineaddress() {
		return singlelineaddress;
	}

	public void setSinglelineaddress(String singlelineaddress) {
		this.singlelineaddress = singlelineaddress;
	}

	public String getIsFav() {
		return isFav;
	}

	public void setIsFav(String isFav) {
		this.isFav = isFav;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
