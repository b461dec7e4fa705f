/*
 * Reads this package's versionName back from PackageManager; UpdateManager sends it as a header
 * and compares it in its "v"-prefixed form.
 */
package com.ZENVETOR.kuailao.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取应用版本号
 */
public class GetAppVersion {

	/** 返回 versionName，取不到时返回 "" */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
