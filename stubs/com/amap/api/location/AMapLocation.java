// Stand-in for an AMap location result: a fix (city, district, latitude, longitude) or a failure (error code != 0).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";
	private String district = "";
	private int errorCode;
	private String errorInfo = "success";

	/** A fix. */
	public AMapLocation(String city, String district, double latitude, double longitude) {
		super("kuailao.location");
		this.city = city;
		this.district = district;
		setLatitude(latitude);
		setLongitude(longitude);
	}

	/** A failure: errorCode is not 0 and the city is "". */
	public AMapLocation(int errorCode, String errorInfo) {
		super("kuailao.location");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	/** e.g. "深圳市"; "" when there is no fix */
	public String getCity() {
		return city;
	}

	/** e.g. "南山区"; "" when there is no fix */
	public String getDistrict() {
		return district;
	}

	/** 0 for a fix */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
