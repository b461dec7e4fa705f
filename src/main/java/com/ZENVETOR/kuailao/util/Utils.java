/*
 * Gives the city from a location result, or a fixed failure text for null or empty data.
 */
package com.ZENVETOR.kuailao.util;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果工具类
 */
public class Utils {

	/** 返回定位到的城市名；没有结果时返回 "定位失败" */
	public static String getLocationStr(AMapLocation location) {
		if (location == null || location.getCity() == null || location.getCity().equals("")) {
			return "定位失败";
		}
		return location.getCity();
	}
}
