// Stand-in for the Umeng QQ Zone platform handler: keeps its app id, key and link; adding it changes nothing here.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler {

	private final String appId;
	private final String appKey;
	private String targetUrl;

	public QZoneSsoHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Every platform is available to the share stand-in already. */
	public void addToSocialSDK() {
	}
}
