// Stand-in for the Umeng WeChat platform handler (friends, or moments with setToCircle(true)): keeps what it is
// given; adding it changes nothing here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	private final String appId;
	private final String appSecret;
	private String title;
	private String targetUrl;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** Every platform is available to the share stand-in already. */
	public void addToSocialSDK() {
	}
}
