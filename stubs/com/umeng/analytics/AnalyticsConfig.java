// Stand-in for the Umeng analytics configuration: does nothing (no statistics are collected or sent).
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
