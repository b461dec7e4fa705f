/*
 * Drives a stepwise phone sign-up and sign-in screen. Typing an 11-character phone number reveals
 * the code row. The send button asks the server for an SMS code, and the reply sets is_reg. That
 * flag decides whether the main button logs in with phone and code, or registers with an added
 * password through either the plain or the wx_register endpoint. Text watchers and touch listeners
 * recolor a three-label step indicator and enable the main button, while the check helpers return
 * an empty string when input is valid or a message to toast. Each request reads the stored API
 * key, sends through xUtils and parses the JSON reply with fastjson; on success it saves user
 * fields in shared preferences and closes the screen.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.User;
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
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.ClientProtocolException;

public class MRegister_Activity extends Base_SwipeBackActivity implements
		View.OnClickListener {
	/**
	 * Passed to both the analytics page-start call in onResume and the page-end call in onPause,
	 * so the two calls pair up only while they use this same value.
	 */
	private final String mPageName = "MRegister_Activity";

	private EditText et_reg_phone;
	private EditText et_reg_code;
	private EditText et_reg_pwd;
	private Button btn_reg_send;
	private ImageView btn_reg_see;
	private Button btn_login;
	private TextView btn_xieyi;
	/**
	 * Row holding the code input; the phone watcher makes it visible once exactly 11 characters
	 * are typed.
	 */
	private RelativeLayout ll_info02;
	/**
	 * Password row; the code watcher makes it visible when the phone is not registered and 4 code
	 * characters are typed.
	 */
	private RelativeLayout ll_info03;

	protected SharePreferenceUtil spUtil;
	/**
	 * Reread from spUtil just before each request and sent as the X-API-KEY header, so a key saved
	 * by a successful login is picked up by later calls.
	 */
	private String X_API_KEY;
	/**
	 * Step labels: at any time one of the three is colored text_color_yellow and the other two
	 * black, set together in the watchers and touch listeners.
	 */
	private TextView tv_liucheng01;
	private TextView tv_liucheng02;
	private TextView tv_liucheng03;
	private TextView tv_xieyi;

	/**
	 * Set in initView; softinput uses it to show or hide the keyboard.
	 */
	InputMethodManager imm;
	/**
	 * softinput compares its type argument with the literal 1, so this must stay 1; any other
	 * value hides the keyboard.
	 */
	private final int OPENSOFTINPUT = 1;
	private final int CLOSESOFTINPUT = 0;

	/**
	 * Created with the activity, so the delayed finish runnables posted to it run on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * True while the password is shown in plain text; starts false to match the masked field set
	 * up in initView.
	 */
	private boolean isSee = false;
	/**
	 * Assigned only from the SMS-code reply. True means the number already has an account, so the
	 * main button logs in with phone and code alone; false means it registers with a password. It
	 * stays false until a code request succeeds.
	 */
	private boolean is_reg = false;// 是否注册
	/**
	 * Read from the launching intent; when true, registration posts to HOST_OAUTH_REG instead of
	 * HOST_USER_REGISTER.
	 */
	private Boolean wx_register = false;
	/**
	 * Loading dialog shown by onClick before the code request and dismissed in that request's
	 * callbacks or its no-network branch.
	 */
	private MyDialog myDialog = null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_register);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls below for per-page analytics timing.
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
	public void initView() {
		spUtil = mApplication.getSpUtil();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar
				.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);

		String title = "";
		try {
			// A missing "title" extra gives null, which falls back to the default register title;
			// the catch covers any exception from reading the intent.
			title = getIntent().getStringExtra("title");
			if (title == null) {
				title = "注册";
			}
		} catch (Exception e) {
			title = "注册";
			e.printStackTrace();
		}

		try {
			// Defaults to false when the launching intent carries no such extra.
			wx_register = getIntent().getBooleanExtra("wx_register", false);
		} catch (Exception e1) {
			wx_register = false;
		}

		common_actionbar.setTitleAndLeftImageButton(title,
				R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}

				});

		et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
		et_reg_code = (EditText) findViewById(R.id.et_reg_code);
		et_reg_pwd = (EditText) findViewById(R.id.et_reg_pwd);
		// The field starts masked, and the see-button toggle in onClick switches between this and
		// plain text.
		et_reg_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		btn_reg_see = (ImageView) findViewById(R.id.btn_reg_see);
		btn_reg_see.setOnClickListener(this);

		btn_reg_send = (Button) findViewById(R.id.btn_reg_send);
		btn_reg_send.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		btn_xieyi = (TextView) findViewById(R.id.btn_xieyi);

		ll_info02 = (RelativeLayout) findViewById(R.id.ll_info02);
		ll_info03 = (RelativeLayout) findViewById(R.id.ll_info03);

		tv_liucheng01 = (TextView) findViewById(R.id.tv_liucheng01);
		tv_liucheng02 = (TextView) findViewById(R.id.tv_liucheng02);
		tv_liucheng03 = (TextView) findViewById(R.id.tv_liucheng03);

		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		btn_xieyi.setText("\t我已阅读并同意");
		btn_xieyi.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_check_on), null, null, null);
		// One clickable span covers the whole agreement title, from 0 to its length.
		SpannableString spStr = new SpannableString("《用户服务协议》");
		ClickableSpan clickSpan = new ClickableSpan() {   
		     @Override 
		     public void onClick(View widget) { 
		    	 // Tapping the agreement title opens Guide_Activity with the agreement page's url
		    	 // and title as extras.
		    	 Intent intent = new Intent(MRegister_Activity.this, Guide_Activity.class);
		 		 intent.putExtra("url", "http://www.app-host.example/rule");
				 intent.putExtra("title", "用户协议");
				 startActivity(intent);
		     }
		    };
	    spStr.setSpan(clickSpan, 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    tv_xieyi.append(spStr); 
	    // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan, and
	    // the agreement link would do nothing.
	    tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initLinstener() {
		et_reg_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Triggers on exactly 4 raw, untrimmed characters. Typing a fifth or deleting back
				// does not undo anything done here, and no shown code hides the row or disables
				// the button again.
				if (s.length() == 4) {
					// A registered number needs no password, so the button is enabled at once;
					// otherwise the password row appears and the third step label is highlighted.
					if (is_reg) {
						btn_login.setFocusable(true);
						btn_login.setClickable(true);
						btn_login.setBackground(getResources().getDrawable(
								R.drawable.button_style));
					} else {
						ll_info03.setVisibility(View.VISIBLE);
						tv_liucheng01.setTextColor(getResources().getColor(
								R.color.black));
						tv_liucheng02.setTextColor(getResources().getColor(
								R.color.black));
						tv_liucheng03.setTextColor(getResources().getColor(
								R.color.text_color_yellow));
					}
				}
			}
		});

		et_reg_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// At exactly 11 characters the code row appears and the first label is
				// highlighted; shorter or longer input leaves the layout as it is.
				if (s.length() == 11) {
					ll_info02.setVisibility(View.VISIBLE);
					tv_liucheng01.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
					tv_liucheng02.setTextColor(getResources().getColor(
							R.color.black));
					tv_liucheng03.setTextColor(getResources().getColor(
							R.color.black));
				}
			}
		});

		et_reg_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Eight or more raw characters enable the button, but check() measures the trimmed
				// text. For example, "1234567 " is 8 characters and enables the button, yet it
				// trims to 7 and fails with the under-8 message.
				if (s.length() >= 8) {
					btn_login.setFocusable(true);
					btn_login.setClickable(true);
					btn_login.setBackground(getResources().getDrawable(
							R.drawable.button_style));
				}
			}
		});

		// Each touch listener returns false so the EditText still handles the touch itself, which
		// moves focus and the cursor.
		et_reg_pwd.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	et_reg_pwd.setFocusableInTouchMode(true);
		    	softinput(et_reg_pwd, OPENSOFTINPUT);
		    	// Touching the password field highlights the second label, while touching the code
		    	// field highlights the third.
		    	tv_liucheng01.setTextColor(getResources().getColor(
						R.color.black));
				tv_liucheng02.setTextColor(getResources().getColor(
						R.color.text_color_yellow));
				tv_liucheng03.setTextColor(getResources().getColor(
						R.color.black));
				return false;
		    }
		});
		
		et_reg_phone.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	et_reg_phone.setFocusableInTouchMode(true);
		    	softinput(et_reg_phone, OPENSOFTINPUT);
		    	return false;
		    }
		});
		
		et_reg_code.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	et_reg_code.setFocusableInTouchMode(true);
		    	softinput(et_reg_code, OPENSOFTINPUT);
		    	tv_liucheng01.setTextColor(getResources().getColor(
						R.color.black));
				tv_liucheng02.setTextColor(getResources().getColor(
						R.color.black));
				tv_liucheng03.setTextColor(getResources().getColor(
						R.color.text_color_yellow));
				return false;
		    }
		});
	}

	/**
	 * Any type other than 1 hides the keyboard using the field's window token.
	 */
	private void softinput(EditText editText, int type) {
		if (type == 1) {
			imm.showSoftInput(editText, 0);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// is_reg chooses the path: a known number logs in with phone and code, and a new
			// number must pass the full check before one of the register requests is sent.
			if (is_reg) {
				try {
					String result = checkPhone_Code(et_reg_phone.getText()
							.toString().trim(), 
							et_reg_code.getText().toString().trim());
					// An empty string from the check helpers means every check passed; otherwise
					// it holds the message to toast.
					if (result.equals("")) {
						// The analytics Login event is recorded before the request, whatever the
						// server replies.
						MobclickAgent.onEvent(mContext, "Login");
						Login_Reg_FromServer(et_reg_phone.getText().toString()
								.trim(),
								et_reg_code.getText().toString().trim());
					} else {
						CustomToast.ImageToast(this, result,
								Toast.LENGTH_SHORT);
					}
				} catch (ClientProtocolException e) {
					// MalformedURLException from the request setup in the login method is an
					// IOException, so it ends up in this catch as well.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				String result = check();
				if (result.equals("")) {
					// wx_register, read once from the intent in initView, chooses which
					// registration endpoint receives the same three values.
					if (wx_register) {
						getUserWXRegister(et_reg_phone.getText().toString()
								.trim(), et_reg_code.getText().toString().trim(), 
								et_reg_pwd.getText().toString().trim());
					} else {
						getUserRegister(et_reg_phone.getText().toString()
								.trim(), et_reg_code.getText().toString().trim(), 
								et_reg_pwd.getText().toString().trim());
					}
				} else {
					CustomToast.ImageToast(this, check(),
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btn_reg_send:
			try {
				String result = checkPhone(et_reg_phone.getText().toString()
						.trim());
				if (result.equals("")) {
					// The dialog is shown only after the phone check passes, so a failed check
					// leaves no dialog to dismiss.
					myDialog.dialogShow();
					getCodeFromServer(et_reg_phone.getText().toString().trim());
				} else {
					CustomToast.ImageToast(this, result, Toast.LENGTH_SHORT);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_reg_see:
			if (isSee) {
				isSee = false;
				et_reg_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				btn_reg_see.setImageResource(R.drawable.btn_see);
			} else {
				isSee = true;
				et_reg_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				btn_reg_see.setImageResource(R.drawable.btn_see_see);
			}
			// After the transformation swap the cursor moves to the end, using the trimmed length.
			// With trailing spaces it lands before them, never past the text.
			et_reg_pwd.setSelection(et_reg_pwd.getText().toString().trim()
					.length());
			break;
		default:
			break;
		}
	}

	/***
	 * 所有条件验证
	 * 
	 * @return
	 */
	public String check() {
		// Runs the checks in order and returns the first failure: empty phone, phone length not
		// 11, empty code, code length not 4, empty password, password under 8. For example, a
		// valid phone with code "123" returns the code-format message, and the password is never
		// examined.
		if (et_reg_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		} else if (et_reg_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		} else if (et_reg_code.getText().toString().trim().equals("")) {
			return "验证码不能为空";
		} else if (et_reg_code.getText().toString().trim().length() != 4) {
			return "验证码格式不正确";
		} else if (et_reg_pwd.getText().toString().trim().equals("")) {
			return "密码不能为空";
		} else if (et_reg_pwd.getText().toString().trim().length() < 8) {
			return "密码不能少于8位";
		}
		return "";
	}

	/***
	 * 手机号、验证码条件验证
	 * 
	 * @return
	 */
	public String checkPhone_Code(String phone, String code) {
		// Runs the first four checks of check(), reading the EditText fields rather than the phone
		// and code arguments.
		if (et_reg_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		} else if (et_reg_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		} else if (et_reg_code.getText().toString().trim().equals("")) {
			return "验证码不能为空";
		} else if (et_reg_code.getText().toString().trim().length() != 4) {
			return "验证码格式不正确";
		}
		return "";
	}

	/***
	 * 手机号条件验证
	 * 
	 * @return
	 */
	public String checkPhone(String phone) {
		// Like checkPhone_Code, this reads the phone field, not its argument; an empty or
		// non-11-character trimmed value returns a message.
		if (et_reg_phone.getText().toString().trim().equals("")) {
			return "手机号不能为空";
		} else if (et_reg_phone.getText().toString().trim().length() != 11) {
			return "手机号格式不正确";
		}
		return "";
	}

	/**
	 * 登陆注册接口：HTTP PUT HOST_LOGIN_REG
	 */
	public void Login_Reg_FromServer(String phone, String code)
			throws ClientProtocolException, IOException {
		// With no network, nothing is sent and a toast appears with duration 1, the value of
		// Toast.LENGTH_LONG.
		if (NetUtil.hasNetwork(this)) {
			// The push registration id is sent with the login as device_token.
			String device_token = UmengRegistrar.getRegistrationId(this);
			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("code", code);
			params.addBodyParameter("device_token", device_token);
			HttpUtils http = new HttpUtils();
			// The HttpUtils instance is passed to HttpConstant.getCommonDigest before use; an
			// exception there reaches onClick's catch blocks as an IOException.
			HttpConstant.getCommonDigest(http);
			http.send(HttpRequest.HttpMethod.PUT, HttpConstant.HOST_LOGIN_REG,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// An empty body skips parsing and shows the no-result toast.
							if (responseInfo.result.length() > 0) {
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									// A false status shows the server's msg text. Any exception
									// thrown while parsing, apart from NetRequestException, falls
									// to the generic catch below.
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj
												.getString("data");
										if (!data.equals("")) {
											User user = User
													.parseJSON1(data);
											if (user != null) {
												// The key returned by the server is saved so the
												// next request sends it as X-API-KEY.
												spUtil.setApiKey(user.getKey());
												spUtil.setPhone(et_reg_phone
														.getText().toString()
														.trim());
												spUtil.setProvince(user
														.getProvince());
												// msg_cnt is read by parsing data a second time,
												// separately from User.parseJSON1.
												String msg_cnt = JSONObject.parseObject(data).getString("msg_cnt");
												spUtil.setUnread(msg_cnt);
												MobclickAgent.onProfileSignIn(et_reg_phone.getText()
														.toString().trim());
												CustomToast.ImageToast(
														MRegister_Activity.this,
														"登录成功",
														Toast.LENGTH_SHORT);
												// The screen closes 500 ms after the success toast,
												// through the main-thread handler.
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																finish();
															}
														}, 500);
											} else {
												CustomToast.ImageToast(
														MRegister_Activity.this,
														"数据出错",
														Toast.LENGTH_SHORT);
											}
										} else {
											CustomToast
													.ImageToast(
															MRegister_Activity.this,
															"返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}

									} else {
										CustomToast.ImageToast(
												MRegister_Activity.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_SHORT);
									}
								} catch (NetRequestException e) {
									// NetRequestException is reported through its own error object
									// instead of the generic toast.
									e.getError().print(MRegister_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									CustomToast.ImageToast(mContext,
											"数据异常请稍后再试", Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "请求无结果",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Only the error code and message are logged; the user sees the
							// generic exception_hint string.
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							CustomToast
									.ImageToast(
											mContext,
											getResources().getString(
													R.string.exception_hint),
											Toast.LENGTH_SHORT);

						}

					});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}

	/**
	 * 获取验证码
	 */
	public void getCodeFromServer(String phone) throws ClientProtocolException,
			IOException {
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("phone", phone);
			// is_reg is always sent as "1" with the code request.
			params.addBodyParameter("is_reg", "1");
			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			http.send(HttpRequest.HttpMethod.PUT, HttpConstant.HOST_SMS_CODE,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Each callback dismisses the dialog first, so no reply path leaves it
							// on screen.
							myDialog.dialogDismiss();
							if (responseInfo.result.length() > 0) {
								Log.i("mContext, responseInfo.result",
										responseInfo.result.toString());
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {

										String data = jsonObj
												.getString("data");
										// The server's is_reg overwrites the field. This changes
										// what the main button does and, through the button text,
										// what the user is told it does.
										is_reg = JSONObject.parseObject(data)
												.getBoolean("is_reg");
										if (is_reg) {
											CustomToast.ImageToast(
													MRegister_Activity.this,
													"该手机号已注册过，输入验证码即可登录",
													Toast.LENGTH_SHORT);
											btn_login.setText("登录");
										} else {
											btn_login.setText("加入快捞");
										}
										// The send button is made non-focusable and handed to
										// MyCountTimer with the two colors as given and the
										// countdown value from data. The timer starts right away.
										btn_reg_send.setFocusable(false);
										MyCountTimer timeCount = new MyCountTimer(
												btn_reg_send, 0xfff30008,
												0xff969696, JSONObject
														.parseObject(data)
														.getIntValue(
																"countdown"));
										timeCount.start();

									} else {
										int errcode = jsonObj
												.getIntValue("errcode");
										// Error code 4401 is handled exactly like success: is_reg
										// and countdown are still read from data. Any other code
										// just toasts the server's msg.
										if (errcode == 4401) {
											String data = jsonObj
													.getString("data");
											is_reg = JSONObject.parseObject(
													data).getBoolean("is_reg");
											if (is_reg) {
												CustomToast
														.ImageToast(
																MRegister_Activity.this,
																"该手机号已注册过，输入验证码即可登录",
																Toast.LENGTH_SHORT);
												btn_login.setText("登录");
											} else {
												btn_login.setText("加入快捞");
											}
											btn_reg_send.setFocusable(false);
											MyCountTimer timeCount = new MyCountTimer(
													btn_reg_send, 0xfff30008,
													0xff969696, JSONObject
															.parseObject(data)
															.getIntValue(
																	"countdown"));
											timeCount.start();
										} else {
											CustomToast
													.ImageToast(
															MRegister_Activity.this,
															jsonObj.getString("msg"),
															Toast.LENGTH_SHORT);
										}

									}
								} catch (Exception e) {
									// Any parse failure lands here, for example a non-JSON body or
									// a data field without is_reg.
									e.printStackTrace();
									CustomToast.ImageToast(mContext,
											"数据异常请稍后再试", Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "请求无结果",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							CustomToast
									.ImageToast(
											mContext,
											getResources().getString(
													R.string.exception_hint),
											Toast.LENGTH_SHORT);

						}

					});
		} else {
			// onClick showed the dialog before calling this method, so the no-network branch must
			// close it too.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}

	/**
	 * 用户普通注册
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	public void getUserRegister(final String phone, final String code, String password) {
		if (NetUtil.hasNetwork(this)) {
			String device_token = UmengRegistrar.getRegistrationId(this);
			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("code", code);
			params.addBodyParameter("device_token", device_token);

			try {
				// On NoSuchAlgorithmException the password parameter is left out, and the request
				// is still sent without it.
				String temp = SecurityUtil.Md5(password);
				params.addBodyParameter("password", temp);
			} catch (NoSuchAlgorithmException e2) {
				e2.printStackTrace();
			}
			HttpUtils http = new HttpUtils();
			try {
				// Unlike the login and code methods, this one catches MalformedURLException
				// locally instead of declaring it.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.POST,
					HttpConstant.HOST_USER_REGISTER, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj
												.getString("data");
										if (!data.equals("")) {
											User user = User
													.parseJSON1(data);
											if (user != null) {
												// As on login, the returned key, the phone, the
												// province and the unread count are saved before the
												// screen closes.
												spUtil.setApiKey(user.getKey());
												spUtil.setPhone(et_reg_phone
														.getText().toString()
														.trim());
												spUtil.setProvince(user
														.getProvince());
												String msg_cnt = JSONObject.parseObject(data).getString("msg_cnt");
												spUtil.setUnread(msg_cnt);
												MobclickAgent.onProfileSignIn(et_reg_phone.getText()
														.toString().trim());
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																finish();
															}
														}, 500);
												// The success toast shows the server's own msg text.
												CustomToast.ImageToast(
														MRegister_Activity.this,
														jsonObj.getString("msg"),
														Toast.LENGTH_SHORT);

												finish();
											} else {
												CustomToast.ImageToast(
														MRegister_Activity.this,
														"数据出错",
														Toast.LENGTH_SHORT);
											}
										} else {
											CustomToast
													.ImageToast(
															MRegister_Activity.this,
															"返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}
									} else {
										CustomToast.ImageToast(
												MRegister_Activity.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_SHORT);
									}
								} catch (Exception e) {
									// The toast shows the exception's own message rather than a
									// fixed text.
									e.printStackTrace();
									CustomToast.ImageToast(mContext,
											e.getMessage(), Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "请求无结果",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							CustomToast
									.ImageToast(
											mContext,
											getResources().getString(
													R.string.exception_hint),
											Toast.LENGTH_SHORT);

						}

					});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
	
	/**
	 * 微信帐号注册：HOST_OAUTH_REG，HTTP POST
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	public void getUserWXRegister(String phone, String code, String password) {
		// Sends the same phone, code, device token and hashed password as getUserRegister, but to
		// HOST_OAUTH_REG. On success it saves the phone, province and unread count, but not an API
		// key.
		if (NetUtil.hasNetwork(this)) {
			String device_token = UmengRegistrar.getRegistrationId(this);
			RequestParams params = new RequestParams();
			X_API_KEY = spUtil.getApiKey();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("code", code);
			params.addBodyParameter("device_token", device_token);

			try {
				String temp = SecurityUtil.Md5(password);
				params.addBodyParameter("password", temp);
			} catch (NoSuchAlgorithmException e2) {
				e2.printStackTrace();
			}
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.POST,
					HttpConstant.HOST_OAUTH_REG, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj
												.getString("data");
										if (!data.equals("")) {
											User user = User
													.parseJSON1(data);
											if (user != null) {
												spUtil.setPhone(et_reg_phone
														.getText().toString()
														.trim());
												spUtil.setProvince(user
														.getProvince());
												String msg_cnt = JSONObject.parseObject(data).getString("msg_cnt");
												spUtil.setUnread(msg_cnt);
												MobclickAgent.onProfileSignIn(et_reg_phone.getText()
														.toString().trim());
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																finish();
															}
														}, 500);
											} else {
												CustomToast.ImageToast(
														MRegister_Activity.this,
														"数据出错",
														Toast.LENGTH_SHORT);
											}
										} else {
											CustomToast
													.ImageToast(
															MRegister_Activity.this,
															"返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}
										// With a true status, the server's msg is toasted and the
										// screen is closed after the inner branches, whatever
										// those branches showed.
										CustomToast.ImageToast(
												MRegister_Activity.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_SHORT);

										finish();
									} else {
										CustomToast.ImageToast(
												MRegister_Activity.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_SHORT);
									}
								} catch (Exception e) {
									// Parsing exceptions show their own message as the toast text,
									// as in getUserRegister.
									e.printStackTrace();
									CustomToast.ImageToast(mContext,
											e.getMessage(), Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "请求无结果",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							CustomToast
									.ImageToast(
											mContext,
											getResources().getString(
													R.string.exception_hint),
											Toast.LENGTH_SHORT);

						}

					});
		} else {
			// With no network, nothing is sent and the same long toast is shown as in the other
			// request methods.
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
}
