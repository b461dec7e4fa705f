/*
 * Loads the user's profile with a GET to USER_INFO and fills in the avatar, nickname and phone,
 * and posts an edited nickname to the same endpoint. Both calls show the shared loading dialog. A
 * successful load already sets result 110 with the loaded nickname, so a caller still receives the
 * current name when the page is closed with the back button. A successful save overwrites that
 * result with the new name and closes the page.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.User;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 个人资料：头像、昵称、手机号。载入后以结果 110 带回昵称（nick_name）；改了昵称点保存，存到服务器后带回新昵称并关闭
 */
public class MyInfo_Activity extends Base_SwipeBackActivity {
	private final String mPageName = "MyInfo_Activity";
	private RoundImageView iv_myinfo_icon;
	private EditText et_myinfo_nickname;
	private Button btn_myinfo_save;
	private TextView tv_myinfo_phone;
	/**
	 * Created in initView before getUserInfo, which shows it immediately; onDestroy dismisses it.
	 */
	private MyDialog myDialog = null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_myinfo);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("个人资料", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		iv_myinfo_icon = (RoundImageView) findViewById(R.id.iv_myinfo_icon);
		et_myinfo_nickname = (EditText) findViewById(R.id.et_myinfo_nickname);
		btn_myinfo_save = (Button) findViewById(R.id.btn_myinfo_save);
		tv_myinfo_phone = (TextView) findViewById(R.id.tv_myinfo_phone);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		getUserInfo();
	}

	@Override
	public void initLinstener() {
		btn_myinfo_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nickname is trimmed before sending; an empty value is sent without any
				// check.
				saveNickName(et_myinfo_nickname.getText().toString().trim());
			}
		});
	}

	/** 昵称以结果 110 带回 */
	private void setNickResult(String nick_name) {
		// Sets the result without finishing, so it can be called more than once; the last call
		// before the page closes is the one the caller gets.
		Intent intent = new Intent();
		intent.putExtra("nick_name", nick_name);
		setResult(110, intent);
	}

	/** 保存昵称 */
	private void saveNickName(final String nick_name) {
		// Without a network nothing is sent and the page stays open.
		if (!NetUtil.hasNetwork(this)) {
			CustomToast.ImageToast(this, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
			return;
		}
		myDialog.dialogShow();
		RequestParams params = newParams();
		params.addBodyParameter("nick_name", nick_name);
		newHttp().send(HttpRequest.HttpMethod.POST, HttpConstant.USER_INFO, params, new JsonCallBack(myDialog) {
			@Override
			protected void onOk(JSONObject jsonObj) {
				CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
				setNickResult(nick_name);
				AnimFinsh();
			}
		});
	}

	/** 用户信息 */
	private void getUserInfo() {
		if (!NetUtil.hasNetwork(this)) {
			CustomToast.ImageToast(this, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
			return;
		}
		myDialog.dialogShow();
		RequestParams params = newParams();
		HttpUtils http = newHttp();
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.USER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				myDialog.dialogDismiss();
				try {
					// Parsing and field access run inside the try, so malformed JSON or a missing
					// field shows a generic error instead of crashing.
					JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
					if (jsonObj.getBoolean("status")) {
						User user = JSON.parseObject(jsonObj.getString("data"), User.class);
						// A null or empty avatar URL falls back to the bundled default photo.
						if (user.getHeadimgurl() != null && !user.getHeadimgurl().equals("")) {
							mImageLoader.displayImage(user.getHeadimgurl(), iv_myinfo_icon, options_head);
						} else {
							iv_myinfo_icon.setImageResource(R.drawable.default_photo);
						}
						et_myinfo_nickname.setText(user.getNick_name());
						tv_myinfo_phone.setText(user.getPhone());
						// Reports the loaded nickname right away, so leaving without saving still
						// returns it.
						setNickResult(user.getNick_name());
					} else {
						CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog is dismissed on failure as well as on success.
				myDialog.dialogDismiss();
				CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
			}
		});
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
		// Dismissed here in case the page closes while a request is pending.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
