/*
 * Holds one latitude and longitude pair as strings together with an ExpJob_ID.
 */
package com.gr.word.baiduMap;

public class CoordinateBean {
	/**
	 * All three start as "", so the getters return "" rather than null until a setter changes
	 * them.
	 */
	private String ExpJob_ID = "";
	private String Latitude = "";
	private String Longitude = "";

	public String getExpJob_ID() {
		return ExpJob_ID;
	}

	public void setExpJob_ID(String expJob_ID) {
		ExpJob_ID = expJob_ID;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
}
