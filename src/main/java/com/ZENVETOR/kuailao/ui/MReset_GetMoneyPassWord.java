/*
 * Screen for setting or resetting a withdrawal password, with the phone number taken from
 * preferences and locked. The user first asks for an SMS code, which starts a countdown on the
 * send button using a value from the server. The user then enters a four-character code and a
 * password of at least six characters. The completion button checks those fields and POSTs the
 * phone, the code and an MD5 hash of the password to resetUrl(). On success the stored "cash
 * password set" flag is updated and the activity closes. initLinstener attaches listeners to
 * fields assigned in initView, so it must run after initView; title(), resetUrl() and onReset()
 * are the protected hooks for the title, the endpoint and what success records.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.MyCountTimer;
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

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

public class MReset_GetMoneyPassWord extends Base_SwipeBackActivity implements
		View.OnClickListener {
	// 手机号码
	private EditText et_reset_phone;
	// 验证码
	private EditText et_reset_code;
	// 密码
	private EditText et_reset_pwd;
	private ImageView btn_reset_see;
	private Button btn_reset_send;
	private Button btn_login;

	private TextView tv_xieyi;
	/**
	 * Page name reported to the analytics calls in onResume and onPause, which are paired
	 * start/end.
	 */
	private final String mPageName = "MReset_GetMoneyPassWord";
	protected SharePreferenceUtil spUtil;
	/**
	 * Re-read from spUtil just before each request, so a key changed elsewhere is picked up on the
	 * next send.
	 */
	private String X_API_KEY;
	InputMethodManager imm;
	/**
	 * Matches the value that softinput treats as "show"; any other value hides the keyboard.
	 */
	private final int OPENSOFTINPUT = 1;
	private Handler handler = new Handler();
	/**
	 * True while the password is shown as plain text; starts false to match the masking applied in
	 * initView.
	 */
	private boolean isSee = false;
	/**
	 * Shown while an SMS code request is in flight and dismissed by getCodeFromServer.
	 */
	private MyDialog myDialog = null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_reset_getmoneypwd);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		// spUtil must be assigned before the header is set up, because title() reads the
		// cash-password flag from it.
		spUtil = mApplication.getSpUtil();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		HeaderLayout common_actionbar = (HeaderLayout) this
				.findViewById(R.id.common_actionbar);
		common_actionbar
				.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton(title(),R.drawable.setting_style_topback,new OnLeftButtonClickListener() {			
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		
		et_reset_phone = (EditText) findViewById(R.id.et_reset_phone);
		et_reset_code = (EditText) findViewById(R.id.et_reset_code);
		et_reset_pwd = (EditText) findViewById(R.id.et_reset_pwd);
		// The field starts masked so its display agrees with isSee being false.
		et_reset_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		btn_reset_see = (ImageView) findViewById(R.id.btn_reset_see);
		btn_reset_see.setOnClickListener(this);
		btn_reset_send = (Button) findViewById(R.id.btn_reset_send);
		btn_reset_send.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		// The phone comes only from preferences and the field is disabled, so checkPhone_Code
		// always validates the stored number.
		et_reset_phone.setText(spUtil.getPhone().toString());
		et_reset_phone.setClickable(false);
		et_reset_phone.setEnabled(false);
	}

	/** 标题：未设置过提现密码时为设置，否则为重置 */
	protected String title() {
		// A flag of 0 gives the "set" title; any other value, such as 1 after onReset, gives the
		// "reset" title.
		return spUtil.getSet_Cash_Pwd() == 0 ? "设置提现密码" : "重置提现密码";
	}

	/** 重置密码的接口 */
	protected String resetUrl() {
		return HttpConstant.HOST_USER_PWD_CASH_RST;
	}

	/** 重置成功：记下已设置提现密码 */
	protected void onReset() {
		// Called only after the server reports status true, just before the activity finishes.
		spUtil.setSet_Cash_Pwd(1);
	}

	@Override
	public void initLinstener() {
		//验证码
		et_reset_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
				// Runs only when the length is exactly 4 at that moment, e.g. typing the fourth
				// digit; the button is then made clickable and restyled.
				if (s.length() == 4) {
					btn_login.setFocusable(true);
					btn_login.setClickable(true);
					btn_login
							.setBackground(getResources()
									.getDrawable(
											R.drawable.button_style));
				}
			}
		});
		
		//密码
		et_reset_pwd.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() >= 6) {

				}
			}
		});
		et_reset_pwd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the EditText still handle the touch itself, placing
				// focus and the cursor.
				et_reset_pwd.setFocusableInTouchMode(true);
				softinput(et_reset_pwd, OPENSOFTINPUT);
				return false;
			}
		});
		et_reset_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_reset_code.setFocusableInTouchMode(true);
				softinput(et_reset_code, OPENSOFTINPUT);
				return false;
			}
		});
	}

	/*
	 * 软键盘弹出或隐藏
	 */
	private void softinput(EditText editText, int open) {
		if (open == 1) {
			imm.showSoftInput(editText, 0);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_login://完成
			// An empty string means every check passed; otherwise check() runs again to get the
			// message for the toast.
			if (check().equals("")) {
				hideInputKeyboard();
				RestPwdFromServer(et_reset_phone.getText().toString().trim(),et_reset_pwd.getText().toString().trim(), et_reset_code.getText().toString().trim());
			} else {
				CustomToast.ImageToast(MReset_GetMoneyPassWord.this, check(),0);
			}
			break;
		case R.id.btn_reset_send://发送验证码
			if (checkPhone_Code().equals("")) {
				// The dialog goes up before the request; getCodeFromServer takes it down on
				// success, on failure and when there is no network.
				myDialog.dialogShow();
				getCodeFromServer(et_reset_phone.getText().toString().trim());
			} else {
				CustomToast.ImageToast(MReset_GetMoneyPassWord.this,checkPhone_Code(), 0);
			}
			break;
		case R.id.btn_reset_see:
			// Each click flips between masked and plain display and swaps the icon to match.
			if (isSee) {
				isSee = false;
				et_reset_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				btn_reset_see.setImageResource(R.drawable.btn_see);
			} else {
				isSee = true;
				et_reset_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				btn_reset_see.setImageResource(R.drawable.btn_see_see);
			}
			// Keeps the cursor at the end after the transformation changes, e.g. "abc123" puts it
			// at index 6.
			et_reset_pwd.setSelection(et_reset_pwd.getText().toString().trim().length());
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order (code empty, code length 4, password empty, password length at least 6),
	 * and the first failure is returned. For example, code "12" with an empty password returns the
	 * code-format message.
	 */
	public String check() {
		if (et_reset_code.getText().toString().trim().equals("")) {
			return "验证码不能为空";
		}
		if (et_reset_code.getText().toString().trim().length() != 4) {
			return "验证码格式不正确";
		}
		if (et_reset_pwd.getText().toString().trim().equals("")) {
			return "密码不能为空";
		}
		if (et_reset_pwd.getText().toString().trim().length() < 6) {
			return "密码不能少于6位";
		}
		return "";
	}

	public String checkPhone_Code() {
		if (et_reset_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		}
		// Only the length is checked, exactly 11 characters; the characters themselves are not
		// checked.
		if (et_reset_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		}
		return "";
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	
	/**
	 * Called only after check() passes. All three values arrive already trimmed, so the hash below
	 * is of the trimmed password.
	 */
	public void RestPwdFromServer(String phone,String new_pwd,String code) {	
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			//headers
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			//params
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("code", code);
			try {
				// If MD5 is unavailable the exception is only printed, so the request goes out
				// without a new_pwd parameter.
				String temp = SecurityUtil.Md5(new_pwd);
				params.addBodyParameter("new_pwd", temp);
			} catch (NoSuchAlgorithmException e2) {
				e2.printStackTrace();
			}
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.POST,resetUrl(), params,new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// An empty body is reported as "no result" and is not parsed.
					if (responseInfo.result.length() > 0) {
						Log.i("mContext, responseInfo.result", responseInfo.result.toString());
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							// fastjson's getBoolean returns a Boolean, so a missing "status"
							// throws when unboxed; the catch below then shows the exception
							// message.
							if (jsonObj.getBoolean("status") == true) {
								CustomToast.ImageToast(MReset_GetMoneyPassWord.this, jsonObj.getString("msg"), 0);
								onReset();
								finish();
							} else {
								CustomToast.ImageToast(MReset_GetMoneyPassWord.this, jsonObj.getString("msg"), 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(mContext, e.getMessage(), 0);
						}
					} else {
						CustomToast.ImageToast(mContext, "请求无结果", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network or HTTP errors log the code and message and show only a generic hint
					// string.
					Log.e("error.getExceptionCode()===", error.getExceptionCode()+ "");
					Log.e(msg + "", msg + "");
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),0);
				}
			});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
	
	public void getCodeFromServer(String phone) {
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			//headers
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			//params
			params.addBodyParameter("phone", phone);

			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Asks the SMS endpoint for a code, sending only the phone number, with PUT.
			http.send(HttpRequest.HttpMethod.PUT,HttpConstant.HOST_SMS_CODE, params,new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Dismissed before any parsing, so the dialog goes away even if parsing
					// throws.
					myDialog.dialogDismiss();
					if (responseInfo.result.length() > 0) {
						Log.i("mContext, responseInfo.result", responseInfo.result.toString());
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status") == true) {
								String data = jsonObj.getString("data");
								btn_reset_send.setFocusable(false);
								// The countdown comes from the nested "data" object; e.g. data
								// {"countdown":60} passes 60 to MyCountTimer, which drives
								// btn_reset_send.
								MyCountTimer timeCount = new MyCountTimer(btn_reset_send,0xFFF30008, 0xFF969696, JSONObject.parseObject(data).getIntValue("countdown"));
								timeCount.start();
							} else if (jsonObj.getIntValue("errcode") == 4401) {//验证码未失效
								String data = jsonObj.getString("data");
								btn_reset_send.setFocusable(false);
								MyCountTimer timeCount = new MyCountTimer(btn_reset_send,0xFFF30008, 0xFF969696, JSONObject.parseObject(data).getIntValue("countdown"));
								timeCount.start();
							}else {
								CustomToast.ImageToast(MReset_GetMoneyPassWord.this, jsonObj.getString("msg"), 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(mContext, e.getMessage(), 0);
						}
					} else {
						CustomToast.ImageToast(mContext, "请求无结果", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode()+ "");
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),0);
				}
			});
		} else {
			// onClick already showed the dialog, so this branch must dismiss it before showing the
			// network toast.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
}
