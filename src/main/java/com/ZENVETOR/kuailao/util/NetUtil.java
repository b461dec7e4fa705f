/*
 * Holds three static checks: whether the active network is connected, whether that network is
 * Wi-Fi, and whether a fixed package is installed. The network checks read the active NetworkInfo
 * from ConnectivityManager and return false when it is null, meaning no active network.
 */
package com.ZENVETOR.kuailao.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtil {

	/** 是否有可用的网络连接 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前是否是 Wi-Fi 连接 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 是否安装了微信客户端 */
	public static boolean isWeixinAvilible(Context context) {
		try {
			// NameNotFoundException from getPackageInfo is the not-installed signal; flags 0 asks
			// for no extra details.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
