/*
 * Shows an invite page whose title, recommendation text and share content come from one GET to
 * USER_INVITE. The inviter block is filled from intent extras only when a "Nick_name" extra is
 * present. initView builds the views and then starts getInvite. A successful reply stores ref_url,
 * ref_title and ref_recom, shows the text and hands it to initShare, which loads the share helper.
 * The invite button opens the share board only once ref_title is non-empty, so a failed or pending
 * request makes it show an error toast instead.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.ShareHelper;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;

/**
 * 邀请好友：邀请内容来自 USER_INVITE，通过分享面板发出。
 * 从“我的”进入时带上头像、昵称、等级和单价；从网页进入时不带
 */
public class InviteFriends_Activity extends Base_SwipeBackActivity {
	/**
	 * Page name reported to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "InviteFriends_Activity";
	private TextView tv_invite_title, tv_invite_recom;
	private Button btn_invite;
	private MyDialog myDialog = null;
	/**
	 * Share panel helper; it receives content only through initShare, after a successful invite
	 * request.
	 */
	private final ShareHelper share = new ShareHelper(this, null);
	/**
	 * The three ref fields are filled from the invite reply; the empty starting value of ref_title
	 * is what the button handler uses to tell that no reply has arrived.
	 */
	private String ref_url = "";
	private String ref_title = "";
	private String ref_recom = "";

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_invite_friends);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("邀请好友", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		Intent intent = getIntent();
		// No nickname extra means the caller passed no user data, so the whole user block is
		// hidden rather than shown with blanks.
		if (intent.getStringExtra("Nick_name") == null) {
			findViewById(R.id.ll_invite_user).setVisibility(View.GONE);
		} else {
			String headimgurl = intent.getStringExtra("Headimgurl");
			// The avatar is loaded only for a non-empty URL; otherwise the layout's default image
			// stays.
			if (headimgurl != null && !headimgurl.equals("")) {
				mImageLoader.displayImage(headimgurl, (RoundImageView) findViewById(R.id.iv_invite_icon), options_head);
			}
			((TextView) findViewById(R.id.tv_invite_nickname)).setText(intent.getStringExtra("Nick_name"));
			((ImageView) findViewById(R.id.iv_invite_level)).setImageResource(GetData.convertLevel(intent.getIntExtra("Level", 0)));
			((TextView) findViewById(R.id.tv_invite_price)).setText("￥" + new DecimalFormat("##0.00").format(intent.getDoubleExtra("Price", 0)));
		}
		tv_invite_title = (TextView) findViewById(R.id.tv_invite_title);
		tv_invite_recom = (TextView) findViewById(R.id.tv_invite_recom);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		// The request starts only after the text views and the dialog exist, because its callback
		// writes to both.
		getInvite();
	}

	@Override
	public void initLinstener() {
		btn_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty title means the invite request has not succeeded, so there is nothing
				// to share yet.
				if (ref_title.equals("")) {
					CustomToast.ImageToast(mContext, "邀请失败，请退出重试", Toast.LENGTH_SHORT);
				} else {
					share.showBoard();
				}
			}
		});
	}

	/** 邀请内容 */
	private void getInvite() {
		// Without a network no request is made and the dialog is never shown, so the button keeps
		// reporting failure.
		if (!NetUtil.hasNetwork(this)) {
			CustomToast.ImageToast(this, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
			return;
		}
		myDialog.dialogShow();
		RequestParams params = newParams();
		HttpUtils http = newHttp();
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.USER_INVITE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed before parsing, so it also closes when parsing throws.
				myDialog.dialogDismiss();
				try {
					JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
					// A false status leaves the ref fields empty and shows the server's msg
					// instead.
					if (jsonObj.getBoolean("status")) {
						JSONObject data = jsonObj.getJSONObject("data");
						ref_url = data.getString("ref_url");
						ref_title = data.getString("ref_title");
						ref_recom = data.getString("ref_recom");
						tv_invite_title.setText(ref_title);
						tv_invite_recom.setText(ref_recom);
						initShare(data.getString("image"));
					} else {
						CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					// Any parse error or missing field ends here with a generic retry toast.
					e.printStackTrace();
					CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				myDialog.dialogDismiss();
				CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
			}
		});
	}

	private void initShare(String image) {
		// With no image from the server, the launcher icon is shared instead; the same three ref
		// fields are passed in both cases.
		if (image == null || image.equals("")) {
			share.setContent(ref_recom, new UMImage(this, R.drawable.ic_launcher), ref_title, ref_url);
		} else {
			share.setContent(ref_recom, new UMImage(this, image), ref_title, ref_url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onDestroy() {
		// Closes the loading dialog so it does not outlive the activity while a request is still
		// pending.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
