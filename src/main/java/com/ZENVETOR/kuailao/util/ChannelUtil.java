/*
 * Asks PackageManager for this app's own ApplicationInfo with GET_META_DATA, since metaData is
 * only filled in with that flag, and reads one string key from it.
 */
package com.ZENVETOR.kuailao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号工具类
 */
public class ChannelUtil {

	/** 读取清单里 meta-data "UMENG_CHANNEL" 的渠道号，没有时返回 "" */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all.
			if (info.metaData != null) {
				String channel = info.metaData.getString("UMENG_CHANNEL");
				if (channel != null) {
					return channel;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
