/** Stand-in for the AMap location SDK fix: a position, or a non-zero error code and text. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "success";

	AMapLocation() {
		super("amap");
		setTime(System.currentTimeMillis());
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public int getLocationType() {
		return 0;
	}

	/**
	 * Always empty in this stub, unlike the AMap SDK, which reports the fix's address when one was
	 * requested.
	 */
	public String getAddress() {
		return "";
	}

	public String getCountry() {
		return "";
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return "";
	}

	public String getStreetNum() {
		return "";
	}

	public String getCityCode() {
		return "";
	}

	public String getAdCode() {
		return "";
	}
}
