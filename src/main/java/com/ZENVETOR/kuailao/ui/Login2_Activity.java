/*
 * Phone-number login screen that works in two steps: request an SMS code, then submit the phone
 * and code to log in or register. initView binds the views and builds the agreement line, and
 * initLinstener then wires the watchers and toggles that gate the login button. onClick validates
 * the input and calls one of two request methods. Each request sends the X-API-KEY stored in
 * spUtil. A successful login writes the returned user's key, phone, province and city back into
 * spUtil, then closes the screen after a short delay.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.User;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.MyCountTimer;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class Login2_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
	// 手机号码
	private EditText et_phone;
	// 验证码
	private EditText et_code;
	// 验证码发送
	private Button btn_send;
	// 登录
	private Button btn_login;

	// 条款
	private TextView btn_xieyi;
	// 层类
	private RelativeLayout ll_info02;
	// 流程层01
	private TextView tv_liucheng01;
	// 流程层02
	private TextView tv_liucheng02;
	// 流程层03
	private TextView tv_liucheng03;
	// 协议 文字
	private TextView tv_xieyi;

	/**
	 * Application-wide preferences helper. It supplies the API key for each request and receives
	 * the key, phone, province and city after a successful login.
	 */
	protected SharePreferenceUtil spUtil;

	/**
	 * Reread from spUtil just before each request, so the header always carries the most recently
	 * stored key, including one saved by an earlier login.
	 */
	private String X_API_KEY;

	/**
	 * Flags for softinput: OPENSOFTINPUT shows the keyboard, and any other value hides it.
	 */
	private final int OPENSOFTINPUT = 1;

	private final int CLOSESOFTINPUT = 0;

	InputMethodManager imm;

	/**
	 * Bound to the thread that constructs the activity. Its only use is delaying the post-login
	 * finish.
	 */
	private Handler handler = new Handler();

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_login2);
	}

	@Override
	public void initView() {

		// spUtil and imm are assigned first because the request methods and the touch listeners
		// depend on them.
		spUtil = mApplication.getSpUtil();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// 重写了 actionBar
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("登录", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});

		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_code = (EditText) findViewById(R.id.et_login_code);

		// 验证码发送
		btn_send = (Button) findViewById(R.id.btn_login_send);
		btn_send.setOnClickListener(this);

		// 登录
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		// 条款
		btn_xieyi = (TextView) findViewById(R.id.btn_xieyi);
		// 层
		ll_info02 = (RelativeLayout) findViewById(R.id.ll_info02);
		// 流程
		tv_liucheng01 = (TextView) findViewById(R.id.tv_liucheng01);
		tv_liucheng02 = (TextView) findViewById(R.id.tv_liucheng02);
		tv_liucheng03 = (TextView) findViewById(R.id.tv_liucheng03);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

		// 添加 协议按钮
		btn_xieyi.setText("\t我已阅读并同意");
		// The agreement line starts with the checked icon, but initLinstener decides the next
		// state from btn_xieyi's tag, not from this icon. The tag and the icon must therefore
		// agree for the first tap to uncheck.
		Drawable drawable = getResources().getDrawable(R.drawable.btn_check_on);
		btn_xieyi.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

		SpannableString spStr = new SpannableString("《用户服务协议》");
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Login2_Activity.this, Guide_Activity.class);
				intent.putExtra("url", "http://www.app.example/rule");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}
		};
		// The span covers the whole title, from 0 to its length, so a tap anywhere on it opens
		// Guide_Activity with the url and title extras.
		spStr.setSpan(clickSpan, 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_xieyi.append(spStr);
		// Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
		tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Returns an error message, or "" when the input is acceptable. It reads et_phone directly, so
	 * the phone argument has no effect. After trimming, "12345678901" (11 chars) passes and
	 * "1234567890" fails the format check; inner spaces still count toward the length.
	 */
	public String checkPhone(String phone) {

		if (et_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		} else if (et_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		}
		return "";
	}

	/**
	 * Checks run in order and the first failure wins. For example, an 11-digit phone with code
	 * "123" returns the code-format message. A code is accepted only at exactly 4 trimmed
	 * characters.
	 */
	public String checkPhone_Code(String phone, String code) {
		if (et_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		} else if (et_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		} else if (et_code.getText().toString().trim().equals("")) {
			return "验证码不能为空";
		} else if (et_code.getText().toString().trim().length() != 4) {
			return "验证码格式不正确";
		} else if (btn_xieyi.getTag().equals("false")) {
			return "";
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		// An empty result string means the input is valid. Only valid input reaches a request
		// method, and these catches cover the checked exceptions those methods declare.
		switch (v.getId()) {
		case R.id.btn_login_send: // 发送短信

			try {
				// The text is trimmed both here and when it is passed on, so leading or trailing
				// spaces never reach the server.
				String result = checkPhone(et_phone.getText().toString().trim());
				if (result.equals("")) {
					getCodeFromServer(et_phone.getText().toString().trim());
				} else {
					CustomToast.ImageToast(this, result, 0);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_login:// 登录
			try {
				String result = checkPhone_Code(et_phone.getText().toString().trim(),
						et_code.getText().toString().trim());
				if (result.equals("")) {
					Login_Reg_FromServer(et_phone.getText().toString().trim(), et_code.getText().toString().trim());
				} else {
					CustomToast.ImageToast(this, result, 0);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 控制软件键盘的显示和隐藏
	 * 
	 * @param editText
	 * @param type
	 */
	private void softinput(EditText editText, int type) {
		// Showing targets the given field, while hiding uses that field's window token.
		if (type == OPENSOFTINPUT) {
			imm.showSoftInput(editText, 0);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Without a network it only shows a long toast. Otherwise it sends the phone as a PUT body
	 * parameter and returns immediately, and the outcome is handled later in the callback.
	 */
	public void getCodeFromServer(String phone) throws ClientProtocolException, IOException {
		if (NetUtil.hasNetwork(this)) {

			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);

			params.addBodyParameter("phone", phone);

			HttpUtils http = new HttpUtils();

			HttpConstant.getCommonDigest(http);

			http.send(HttpRequest.HttpMethod.PUT, HttpConstant.HOST_SMS_CODE, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// An empty body gets a fixed "no result" toast without any parsing. This is
					// separate from a JSON status of false.
					if (responseInfo.result.length() > 0) {
						Log.i("mContext, responseInfo.result", responseInfo.result.toString());
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							// A true status disables focus on the send button and starts
							// MyCountTimer on it. A false status shows the server's msg text
							// instead.
							if (jsonObj.getBoolean("status")) {
								btn_send.setFocusable(false);
								MyCountTimer timeCount = new MyCountTimer(btn_send, 0xFFF30008, 0xFF969696);
								timeCount.start();
							} else {
								CustomToast.ImageToast(Login2_Activity.this, jsonObj.getString("msg"), 0);
							}
						} catch (Exception e) {
							// A parse failure or any other exception thrown while handling the
							// reply ends here, and its message is shown as a toast.
							e.printStackTrace();
							CustomToast.ImageToast(mContext, e.getMessage(), 0);
						}// 转化json格式
					} else {
						CustomToast.ImageToast(mContext, "请求无结果", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Logs the exception code and message, then shows the generic exception_hint
					// string.
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
				}
			});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Posts the phone and code after the same network check as getCodeFromServer. The response
	 * decides between finishing the login and switching to MLogin_Activity.
	 */
	public void Login_Reg_FromServer(String phone, String code) throws ClientProtocolException, IOException {
		if (NetUtil.hasNetwork(this)) {

			// 获得 设备 的 注册ID
			UmengRegistrar.getRegistrationId(this);
			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);

			params.addBodyParameter("phone", phone);
			params.addBodyParameter("code", code);

			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.HOST_OAUTH_REG, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("mContext, responseInfo.result", responseInfo.result.toString());
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							// A user is stored only if the status is true, data is non-empty and
							// User.parseJSON1 returns a user. Each failing step shows its own
							// toast.
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									User user = User.parseJSON1(data);
									if (user != null) {
										// Saving the returned key means later getApiKey calls, and
										// so later X-API-KEY headers, use the logged-in user's
										// key.
										spUtil.setApiKey(user.getKey());
										// The phone is read from et_phone when the response
										// arrives, not taken from the phone argument.
										spUtil.setPhone(et_phone.getText().toString().trim());
										spUtil.setProvince(user.getProvince());
										spUtil.setLocalCity(user.getCity());
										CustomToast.ImageToast(Login2_Activity.this, "登录成功", 0);
										// The step labels are recoloured and finish runs 2000 ms
										// after the success toast is shown.
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												tv_liucheng01.setTextColor(getResources().getColor(R.color.black));
												tv_liucheng02
														.setTextColor(getResources().getColor(R.color.text_color_yellow));
												tv_liucheng03.setTextColor(getResources().getColor(R.color.black));
												finish();
											}
										}, 2000);
									} else {
										CustomToast.ImageToast(Login2_Activity.this, jsonObj.getString("msg"), 0);
									}
								} else {
									CustomToast.ImageToast(Login2_Activity.this, "返回数据出错，请重试", 0);
								}
							} else {
								CustomToast.ImageToast(Login2_Activity.this, jsonObj.getString("msg"), 0);

								// A false status shows the server message, then switches to
								// MLogin_Activity and closes this screen.
								startAnimActivityAndFinsh(MLogin_Activity.class);

							}
						} catch (NetRequestException e) {
							e.getError().print(Login2_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(Login2_Activity.this, "返回数据出错，请重试", 0);
						}// 转化json格式
					} else {
						CustomToast.ImageToast(mContext, "请求无结果", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
				}
			});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void initLinstener() {
		btn_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement state is stored as the string tag "true" or "false". Each tap
				// flips the tag, swaps the icon and sets whether login can be clicked.
				if (btn_xieyi.getTag().equals("true")) {
					// 更改 图标状态
					Drawable drawable = getResources().getDrawable(R.drawable.btn_check);
					btn_xieyi.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
					// The disabled background is applied only when the code already has 4
					// characters. For example, unchecking with code "12" makes login unclickable
					// but leaves its background unchanged.
					if (et_code.getText().toString().length() == 4) {
						btn_login.setBackground(getResources().getDrawable(R.drawable.tixian_normal_bukedianji));
					}
					btn_xieyi.setTag("false");
					btn_login.setClickable(false);
				} else {
					// 更改 图标状态
					Drawable drawable = getResources().getDrawable(R.drawable.btn_check_on);
					btn_xieyi.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
					if (et_code.getText().toString().length() == 4) {
						btn_login.setBackground(getResources().getDrawable(R.drawable.button_style));
					}
					btn_xieyi.setTag("true");
					btn_login.setClickable(true);
				}
			}
		});

		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// At exactly 4 characters, login becomes focusable and clickable whatever the
				// agreement tag says. Later shorter text does not undo this.
				if (s.length() == 4) {
					btn_login.setFocusable(true);
					btn_login.setClickable(true);
					btn_login.setBackground(getResources().getDrawable(R.drawable.button_style));
				}
			}
		});

		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// At exactly 11 characters the second info layer appears and step two is
				// highlighted. Deleting characters afterwards leaves both changes in place.
				if (s.length() == 11) {
					ll_info02.setVisibility(View.VISIBLE);

					tv_liucheng01.setTextColor(getResources().getColor(R.color.black));
					tv_liucheng02.setTextColor(getResources().getColor(R.color.text_color_yellow));
					tv_liucheng03.setTextColor(getResources().getColor(R.color.black));

				}
			}
		});

		et_phone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch enables focus and requests the keyboard. Returning false lets the
				// EditText still handle the touch itself for focus and cursor placement.
				et_phone.setFocusableInTouchMode(true);
				softinput(et_phone, OPENSOFTINPUT);

				return false;
			}
		});

		et_code.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_code.setFocusableInTouchMode(true);
				softinput(et_code, OPENSOFTINPUT);

				return false;
			}
		});
	}

}
