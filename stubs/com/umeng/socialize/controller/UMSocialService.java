// Stand-in for the Umeng share service: keeps the content it is given; a share reports its start and its end
// (status 200, the platform) to the caller's listener. No platform account is reachable, so an authorization
// ends in onError.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;
	private SocializeListeners.UMShareBoardListener shareBoardListener;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** An image or a platform's share content; the last one set is kept. */
	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	/** Kept; the app shows its own share board, so this service never shows one. */
	public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
		shareBoardListener = listener;
	}

	/** Shares to the platform: the listener gets onStart, then onComplete with status 200. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, 200, entity);
	}

	/** Removes the platform's authorization (there is none kept here): onStart, then onComplete with 200. */
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(200, entity);
	}

	/** Authorization needs the platform's own service, which is not here: onStart, then onError. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("无法连接" + platform + "授权服务"), platform);
	}

	/** No platform account is authorized here: onStart, then onComplete with a failure status and no info. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(-1, null);
	}
}
