// Stand-in for the Umeng QQ platform handler: keeps its app id and key; adding it changes nothing here.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler {

	private final String appId;
	private final String appKey;

	public UMQQSsoHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Every platform is available to the share stand-in already. */
	public void addToSocialSDK() {
	}
}
