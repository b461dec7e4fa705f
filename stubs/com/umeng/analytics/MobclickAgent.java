// Stand-in for the Umeng analytics agent: every call does nothing (no statistics are collected or sent).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}
