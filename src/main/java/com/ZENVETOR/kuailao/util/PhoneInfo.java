/*
 * Fetches TelephonyManager once at construction and reads phone and SIM details from it; brand,
 * model and release come straight from Build.
 */
package com.ZENVETOR.kuailao.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息：号码、IMEI、运营商、品牌型号、系统版本。
 * 读号码和 IMEI 需要电话权限，没有权限时返回 ""。
 */
public class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 本机号码 */
	public String getPhone() {
		try {
			String phone = telephonyManager.getLine1Number();
			return phone == null ? "" : phone;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** IMEI */
	public String getIMEI() {
		try {
			String imei = telephonyManager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 运营商名称 */
	public String getProvidersName() {
		String operator = telephonyManager.getSimOperator();
		if (operator == null) {
			return "";
		}
		// The SIM operator code is matched by prefix against three fixed lists; codes outside them
		// fall back to the operator name the SIM reports, and an empty code matches none of the
		// lists.
		if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
			return "中国移动";
		} else if (operator.startsWith("46001") || operator.startsWith("46006")) {
			return "中国联通";
		} else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
			return "中国电信";
		}
		String name = telephonyManager.getSimOperatorName();
		return name == null ? "" : name;
	}

	/** 品牌和型号 */
	public String getBrandAndModel() {
		return Build.BRAND + " " + Build.MODEL;
	}

	/** 系统版本 */
	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
