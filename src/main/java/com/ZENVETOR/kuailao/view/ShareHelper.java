/*
 * Wraps the share controller for one activity. setContent stores the text and image and registers
 * two WeChat handlers, and showBoard opens the bottom share panel. A tap on a platform item closes
 * the panel and posts the share. Only a result code of 200 counts as success; it runs the optional
 * callback and then shows a toast. showBoard must come before any item click, because the click
 * handler dismisses the stored panel.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 分享：设置分享内容，弹出底部分享面板（CustomShareBoard），分享到选中的平台，成功时提示“分享成功”。
 */
public class ShareHelper {
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	String appID = "YOUR_WECHAT_APP_ID";
	String appSecret = "YOUR_WECHAT_APP_SECRET";
	private final Activity activity;
	private final Runnable onShared;
	private CustomShareBoard shareBoard;

	/** onShared：分享成功时（提示之前）要做的事，不需要时为 null */
	public ShareHelper(Activity activity, Runnable onShared) {
		this.activity = activity;
		this.onShared = onShared;
	}

	/** 分享的文字和图片；微信和朋友圈另用标题和链接 */
	public void setContent(String content, UMImage image, String title, String url) {
		mController.setShareContent(content);
		mController.setShareMedia(image);
		// Two handlers get the same title and link; the second is flagged with setToCircle for the
		// WEIXIN_CIRCLE platform, so both WeChat targets carry the link.
		UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
		wxHandler.setTitle(title);
		wxHandler.setTargetUrl(url);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setTargetUrl(url);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/** 弹出分享面板 */
	public void showBoard() {
		// Each call builds a new panel and keeps it in shareBoard, so the item listener dismisses
		// the panel that is now shown.
		shareBoard = new CustomShareBoard(activity, itemsOnClick, 2);
		shareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			shareBoard.dismiss();
			switch (v.getId()) {
			case R.id.wechat:
				performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.wechat_circle:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.qq:
				performShare(SHARE_MEDIA.QQ);
				break;
			case R.id.qzone:
				performShare(SHARE_MEDIA.QZONE);
				break;
			case R.id.sina:
				performShare(SHARE_MEDIA.SINA);
				break;
			// A click with any other id only closes the panel.
			default:
				break;
			}
		}
	};

	/** 执行分享操作 */
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				if (stCode == 200) {
					if (onShared != null) {
						onShared.run();
					}
					CustomToast.ImageToast(activity, "分享成功", Toast.LENGTH_SHORT);
				}
			}
		});
	}
}
