/*
 * Signs a user in with phone number and password. The login button checks the input, then
 * getUserLogin posts it to HOST_USER_LOGIN; on an accepted reply it stores the key, phone,
 * province and unread count in SharePreferenceUtil and closes the screen. The register link opens
 * MRegister_Activity for a result, and onActivityResult also closes this screen once a phone has
 * been stored. The other link opens MReset_PassWord.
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
import com.ZENVETOR.kuailao.util.SecurityUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.security.NoSuchAlgorithmException;

/**
 * 登录：手机号 + 密码
 */
public class MLogin_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
	private EditText et_login_phone, et_login_pwd;
	private Button btn_login;
	private TextView tv_register, tv_find_pwd;
	private MyDialog myDialog;
	/**
	 * Set in initView from mApplication. getUserLogin writes the login state into it, and
	 * onActivityResult reads the phone back from it.
	 */
	protected SharePreferenceUtil spUtil;

	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_login);
	}

	@Override
	public void initView() {
		spUtil = mApplication.getSpUtil();
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("登录", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
	}

	@Override
	public void initLinstener() {
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_find_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Both fields are trimmed, so surrounding spaces count toward neither check; for
			// example " 12345 " becomes 5 characters and is rejected as a password.
			String phone = et_login_phone.getText().toString().trim();
			String pwd = et_login_pwd.getText().toString().trim();
			// Only the length is tested, so any 11 characters pass. The phone is checked first, so
			// a wrong phone hides a short password.
			if (phone.length() != 11) {
				CustomToast.ImageToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			} else if (pwd.length() < 6) {
				CustomToast.ImageToast(this, "密码不能少于6位", Toast.LENGTH_SHORT);
			} else {
				getUserLogin(phone, pwd);
			}
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, MRegister_Activity.class);
			intent.putExtra("title", "注册");
			// Request code 0 is never checked on return; onActivityResult decides from the stored
			// phone alone.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.tv_find_pwd:
			startAnimActivity(MReset_PassWord.class);
			break;
		}
	}

	/** 从注册页回来：注册或短信登录成功（已存手机号）就把登录页也关掉 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request or result code. An empty stored phone means nobody signed in on the
		// register screen, so this screen stays open.
		if (!spUtil.getPhone().equals("")) {
			finish();
		}
	}

	/** 账号密码登录 */
	private void getUserLogin(final String phone, String password) {
		// Without a network, no dialog is shown and nothing is sent.
		if (!NetUtil.hasNetwork(this)) {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
			return;
		}
		myDialog.dialogShow();
		RequestParams params = newParams();
		params.addBodyParameter("phone", phone);
		// The push registration id from UmengRegistrar is sent along with the login.
		params.addBodyParameter("device_token", UmengRegistrar.getRegistrationId(this));
		try {
			// The password is sent as SecurityUtil.Md5's result. If that throws
			// NoSuchAlgorithmException, no password parameter is added and the request still goes
			// out.
			params.addBodyParameter("password", SecurityUtil.Md5(password));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		HttpUtils http = newHttp();
		http.send(HttpRequest.HttpMethod.POST, HttpConstant.HOST_USER_LOGIN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						myDialog.dialogDismiss();
						// An empty body gets its own toast; the server's msg can only be shown
						// once the JSON parses.
						if (responseInfo.result.length() == 0) {
							CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
							return;
						}
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							// The server's msg is shown whether status is true or false; only true
							// stores the session.
							CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
							if (jsonObj.getBoolean("status")) {
								// data is parsed twice: into a User for the key and province, and
								// as raw JSON for msg_cnt.
								String data = jsonObj.getString("data");
								User user = User.parseJSON1(data);
								spUtil.setApiKey(user.getKey());
								// Stores the phone as typed, not a value from the reply.
								spUtil.setPhone(phone);
								spUtil.setProvince(user.getProvince());
								spUtil.setUnread(JSONObject.parseObject(data).getString("msg_cnt"));
								MobclickAgent.onProfileSignIn(phone);
								finish();
							}
						} catch (Exception e) {
							// Any parse error or missing field, including a missing status, ends
							// here with a generic toast.
							e.printStackTrace();
							CustomToast.ImageToast(mContext, "数据异常请稍后再试", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is dismissed on both the success and the failure path.
						myDialog.dialogDismiss();
						CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
								Toast.LENGTH_SHORT);
					}
				});
	}
}
