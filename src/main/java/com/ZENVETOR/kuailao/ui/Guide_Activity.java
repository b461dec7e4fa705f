/*
 * Shows a web page in a WebView under a header with a title and a back button, taking the page
 * address and the title from the starting Intent. Page scripts reach the app through a bridge
 * named lwk, whose goToActivity method maps a name string to a screen, a main tab, an update check
 * or a share action. Links on the opened page's host stay in the WebView, and other links go out
 * through ACTION_VIEW. A showshare call stores the share fields, sets up the share controller for
 * each platform, then shows a custom share board whose buttons post to the chosen platform.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.view.CustomShareBoard;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class Guide_Activity extends Base_SwipeBackActivity {
	/**
	 * Page name passed to the analytics page start call in onResume and the page end call in
	 * onPause, so both calls report the same page.
	 */
	private final String mPageName = "Guide_Activity";
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_guide);
	}

	/**
	 * Default address and title. initView replaces both with the Intent extras named url and title
	 * before the page loads.
	 */
	private String url = "https://www.baidu.com/";
	private String title = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.wv_content1);
		progressBar = (ProgressBar) findViewById(R.id.myProBar1);
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		// 获取Intent
		Intent intent = getIntent();
		try {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The page starts loading before the header title is set. The url passed here is also the
		// host that the link filter in initWebView compares against.
		initWebView(url);
		common_actionbar.setTitleAndLeftImageButton(title, R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK, so Back closes the screen instead of stepping back through
		// the WebView history. The key event still goes on to the superclass.
		if (keyCode == 4) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy. Any exception is only printed, so
		// teardown carries on.
		if (webView != null) {
			try {
				webView.destroy();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initWebView(String url) {
		// Appends a marker to the default user agent so the served pages can tell they are running
		// inside this app.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " src/Kuailao_android");
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放按钮
		webView.getSettings().setJavaScriptEnabled(true);// 启用JS脚本
		webView.getSettings().setDomStorageEnabled(true);// 启用DOM存储API功能
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);

		/* 完整显示网页内容 */
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// Every load bypasses the cache and goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes this activity to page scripts as lwk. Only methods marked @JavascriptInterface
		// are callable, and here that is goToActivity alone.
		webView.addJavascriptInterface(this, "lwk");
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setMax(100);
				// At 100 the bar hides. Any lower value shows it again and moves it, as when a
				// later link starts loading, so the bar reappears for each new page.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urls) {
				// Only the opened page's own site stays here, with the lwk bridge; other links go to the browser.
				Uri link = Uri.parse(urls);
				if (link.getHost() != null && link.getHost().equals(Uri.parse(url).getHost())) {
					view.loadUrl(urls);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, link));
				}
				// Returning true tells the WebView the link is handled, since both branches deal
				// with it themselves.
				return true;
			}

		});
		webView.loadUrl(url);
	}

	@Override
	public void initLinstener() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and session resume calls pair with the end and pause calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Called from page script as lwk.goToActivity(name, params) on a WebView background thread,
	 * not the UI thread. The name picks the target. Names guarded by spUtil.getPhone() send a user
	 * with an empty stored phone to the login screen and close this one. params is a JSON string,
	 * read only by the detail, list, join and share cases. Any name not matched falls to the last
	 * branch, which runs an update check.
	 */
	@JavascriptInterface
	public void goToActivity(String activity, String params) throws JSONException {
		if (activity.equals("tasks")) {
			// Switches the main screen to tab 2 and closes this page to reveal it.
			MainTabActivity.switchTab(2);
			finish();
		} else if (activity.equals("inviteFriends")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				Intent intent = new Intent(this, InviteFriends_Activity.class);
				startActivity(intent);
			}
		} else if (activity.equals("income")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				MainTabActivity.switchTab(0);
				finish();
			}
		} else if (activity.equals("getmoney")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				MainTabActivity.switchTab(0);
				finish();
			}
		} else if (activity.equals("updataInfo")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				Intent intent = new Intent(this, MyInfo_Activity.class);
				startActivity(intent);
				finish();
			}
		} else if (activity.equals("update")) {
			UpdateManager manager = new UpdateManager(Guide_Activity.this);
			// Same update check call as the fallback branch at the end.
			manager.checkUpdate(2);
		} else if (activity.equals("msg_setting")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				startAnimActivity(MsgSetting_Activity.class);
				finish();
			}

		} else if (activity.equals("login")) {
			startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
			finish();
		} else if (activity.equals("Distributionhome")) {
			MainTabActivity.switchTab(1);
			finish();
		} else if (activity.equals("BusinessDetail")) {
			// For example, params {"mer_id":"17"} opens the business detail screen with mer_id 17.
			JSONObject jsonObject = JSONObject.parseObject(params);
			Intent intent = new Intent(Guide_Activity.this, MBussinessDetail_Activity.class);
			intent.putExtra("mer_id", jsonObject.getString("mer_id"));
			startActivity(intent);
		} else if (activity.equals("GoodsDetail")) {
			JSONObject jsonObject = JSONObject.parseObject(params);
			Intent intent = new Intent(Guide_Activity.this, MGoods_Detail_ACtivity.class);
			intent.putExtra("goods_id", jsonObject.getString("goods_id"));
			intent.putExtra("mer_id", jsonObject.getString("mer_id"));
			startActivity(intent);
		} else if (activity.equals("Typelist")) {
			JSONObject jsonObject = JSONObject.parseObject(params);
			Intent intent = new Intent(Guide_Activity.this, MBusinessClassList_Activity.class);
			// The page's ic_id key is passed on under the extra name sort.
			intent.putExtra("sort", jsonObject.getString("ic_id"));
			intent.putExtra("cate_name", jsonObject.getString("cate_name"));
			startActivity(intent);
		} else if (activity.equals("JoinDistribution")) {
			JSONObject jsonObject = JSONObject.parseObject(params);
			Intent intent = new Intent(Guide_Activity.this, MConfirm_AddFX_Activity.class);
			intent.putExtra("mer_id", jsonObject.getString("mer_id"));
			startActivity(intent);

		} else if (activity.equals("DisTributionDisputes")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				Intent intent = new Intent(Guide_Activity.this, MDispute_Manage_Activity6.class);
				startActivity(intent);
			}
		} else if (activity.equals("Feedback")) {
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(Guide_Activity.this, MLogin_Activity.class));
				finish();
			} else {
				Intent intent = new Intent(Guide_Activity.this, Feedback_Activity.class);
				intent.putExtra("Feedback", "fankui");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			}

		} else if (activity.equals("showshare")) {
			JSONObject jsonObject = JSONObject.parseObject(params);
			ref_url = jsonObject.getString("shareurl");
			// A missing sharetitle or imagestr becomes an empty string, so updateThread and
			// initData can compare them with equals. shareurl and recommendstr are stored as
			// given.
			ref_title = jsonObject.getString("sharetitle") == null ? "" : jsonObject.getString("sharetitle");
			ref_recom = jsonObject.getString("recommendstr");
			Headimgurl = jsonObject.getString("imagestr") == null ? "" : jsonObject.getString("imagestr");
			initData();
			// The share board is a view, so it is shown through runOnUiThread rather than on the
			// bridge thread.
			runOnUiThread(updateThread);
		} else {
			UpdateManager manager = new UpdateManager(Guide_Activity.this);
			manager.checkUpdate(2);
		}
	}

	/**
	 * One share controller, looked up by the descriptor com.umeng.share, holds the content and
	 * platform handlers that initData sets. performShare posts through it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	Runnable updateThread = new Runnable() {
		public void run() {
			// An empty title, including a missing sharetitle, shows a failure toast in place of
			// the share board.
			if (!ref_title.equals("")) {
				postShare();
			} else {
				CustomToast.ImageToast(Guide_Activity.this, "邀请失败，请退出重试", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Configures the controller from the ref_ fields and Headimgurl, so showshare fills them
	 * first. Each call builds new platform handlers from the current values.
	 */
	private void initData() {
		mController.setShareContent("友盟分享");
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);
		// 设置分享图片, 参数2为图片的url地址
		if (Headimgurl.equals("")) {
			// With no image address the launcher icon is shared. Otherwise the image at Headimgurl
			// is used.
			mController.setShareMedia(new UMImage(this, R.drawable.ic_launcher));
		} else {
			mController.setShareMedia(new UMImage(this, Headimgurl));
		}
		mController.setShareContent(ref_recom);
		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
			@Override
			public void onShow() {
				// isShow follows the board's visibility through the listener's show and dismiss
				// callbacks.
				isShow = true;
			}

			@Override
			public void onDismiss() {
				isShow = false;
			}
		});
		// Handlers are added in this order: WeChat, WeChat moments, QQ, QQ zone, Sina.
		initWeiXin();
		initWeiXinPY();
		initQQ();
		initQQZone();
		initSina();
	}

	private void initQQ() {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(ref_recom);
		qqShareContent.setTitle(ref_title);
		qqShareContent.setShareImage(new UMImage(this, Headimgurl));
		qqShareContent.setTargetUrl(ref_url);
		mController.setShareMedia(qqShareContent);
	}

	private void initSina() {
		// 设置新浪微博分享内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(ref_title + ref_url);
		sinaContent.setShareImage(new UMImage(this, Headimgurl));
		mController.setShareMedia(sinaContent);
	}

	private void initQQZone() {
		// 添加QQ空间QZone支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.setTargetUrl(ref_url);
		qZoneSsoHandler.addToSocialSDK();
		// 设置QQ空间分享内容
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTitle(ref_title);
		qZoneShareContent.setShareContent(ref_recom);
		qZoneShareContent.setShareImage(new UMImage(this, Headimgurl));
		qZoneShareContent.setTargetUrl(ref_url);
		mController.setShareMedia(qZoneShareContent);
	}

	/**
	 * WeChat credentials shared by both WeChat handlers.
	 */
	String appID = "YOUR_WECHAT_APP_ID";
	String appSecret = "YOUR_WECHAT_APP_SECRET";

	private void initWeiXin() {
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.setTitle(ref_title);
		mController.setShareContent(ref_recom);
		wxHandler.setTargetUrl(ref_url);
		wxHandler.addToSocialSDK();
	}

	private void initWeiXinPY() {
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setTitle(ref_title);
		mController.setShareContent(ref_recom);
		wxCircleHandler.setTargetUrl(ref_url);
		// setToCircle(true) makes this second handler post to WeChat moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	CustomShareBoard shareBoard;
	private String ref_url = "";
	private String ref_title = "";
	private String ref_recom = "";
	private String Headimgurl = "";
	private boolean isShow;

	private void postShare() {

		// The controller's toast and earlier listeners are cleared before a new board is built.
		// The board takes itemsOnClick and is anchored at the bottom of the window's decor view.
		mController.getConfig().closeToast();
		mController.getConfig().cleanListeners();
		shareBoard = new CustomShareBoard(this, itemsOnClick, 2);
		shareBoard.showAtLocation(Guide_Activity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The board is dismissed before sharing. A click on any view id not listed below only
			// closes it.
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
			default:
				break;
			}
		}

	};

	/**
	 * 执行分享操作
	 */
	public void performShare(SHARE_MEDIA platform) {
		// Posts the content and media already set on the controller by initData to the chosen
		// platform.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Only status 200 shows a success toast. Other codes finish silently.
				if (stCode == 200) {
					CustomToast.ImageToast(Guide_Activity.this, "分享成功", Toast.LENGTH_SHORT);
				}
			}
		});
	}

}
