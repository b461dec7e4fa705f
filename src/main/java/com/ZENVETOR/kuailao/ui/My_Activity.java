/*
 * Shows the signed-in user's account page: avatar, nickname, phone, level icon, cumulative
 * earnings, balance, an unread-message badge, and a set of entries that open other screens.
 * initView and onResume each start two GET requests, one for user info and one for today's income.
 * Their callbacks parse the JSON with fastjson and post the model to a Handler on the main thread.
 * There, codes 17 and 19 fill the profile views, with 17 also syncing push tags and alias, and
 * code 18 fills the earnings. The Handler stores mUser and income, which several click cases need
 * before they open a screen. Push tags sync through a chain of three AsyncTasks: list the device's
 * tags, delete the non-reserved ones, then add the server's tags.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.model.User;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.tag.TagManager;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 我的页面
 */
public class My_Activity extends BaseActivity implements View.OnClickListener {
	/*页面埋点 统计Activity页面*/
	private final String mPageName = "My_Activity";
	/*app Key*/
	private String X_API_KEY;
	/**
	 * Settings icon. initData switches its drawable to a badged variant while the login or cash
	 * password is unset.
	 */
	private ImageView rl_my_setting;
	private ImageView tv_vip;
	private TextView tv_my_nickname;
	private TextView tv_my_phone;
	private RelativeLayout rl_my_friend;//邀请好友
	private RelativeLayout rl_my_msg;//消息管理
	private RelativeLayout rl_balance;//提现
	private RelativeLayout rl_my_hezuo;//我的商家
	private TextView tv_ljsy;//累积收益
	private TextView tv_tixian;
	private TextView txt_msg_value;
	private RoundImageView iv_my_icon;//用户头像
	PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Set only by handler cases 17 and 19. It stays null until the first user-info response
	 * arrives, so click cases check it before use.
	 */
	private User mUser;
	/**
	 * Set only by handler case 18 and null until then. The withdraw and invite clicks refuse to
	 * proceed while it is null.
	 */
	private Income income;
	/*用户偏好存储*/
	protected SharePreferenceUtil spUtil;
	/**
	 * Dash-separated push tags from the server, stored by case 17. AddTagTask reads it when the
	 * tag chain finishes, so it gets the value current at that moment.
	 */
	String tag = "";
	/**
	 * Loading dialog, shown once in initView and dismissed by the request callbacks and at the
	 * start of every handled message.
	 */
	private MyDialog myDialog = null;
	/**
	 * Screen width in pixels, filled from the display metrics in initView.
	 */
	int width = 0;
	/**
	 * Advice hint text passed to the feedback screen as the "hintYu" extra.
	 */
	String hitYu="";
	/**
	 * Tips read from preferences once in initView. When null, the feedback entry does nothing.
	 * When its advice is empty, setTips fetches the text from the server.
	 */
	Tips tip = null;
	/**
	 * Sets activity_my as the content view; initView's findViewById calls rely on this layout.
	 */
	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_my);
	}
	
	/**
	 * Binds the views, registers this activity as the listener for every entry, configures
	 * pull-to-refresh, then shows the loading dialog and starts both requests. initData gets type
	 * 0, so its result takes the full handler path 17, which includes the password prompt and push
	 * setup.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		myDialog = new MyDialog(My_Activity.this, R.style.FullHeightDialog);
		rl_my_setting = (ImageView) findViewById(R.id.iv_setting);
		rl_my_hezuo = (RelativeLayout) findViewById(R.id.rl_my_hezuo);
		rl_my_friend = (RelativeLayout) findViewById(R.id.rl_my_friend);
		rl_my_msg = (RelativeLayout) findViewById(R.id.rl_my_msg);
		rl_balance = (RelativeLayout) findViewById(R.id.rl_balance);

		iv_my_icon = (RoundImageView) findViewById(R.id.iv_my_icon01);
		tv_my_nickname = (TextView) findViewById(R.id.tv_my_nickname);
		tv_vip = (ImageView) findViewById(R.id.tv_account);

		tv_ljsy = (TextView) findViewById(R.id.tv_ljsy);// 累积收益
		tv_tixian = (TextView) findViewById(R.id.tv_zhye);// 账号余额
		tv_my_phone = (TextView) findViewById(R.id.tv_my_phone);

		txt_msg_value = (TextView) findViewById(R.id.txt_msg_value);
		// spUtil must be set before initData runs, because initData reads the API key from it.
		spUtil = mApplication.getSpUtil();

		tv_my_phone.setOnClickListener(this);
		iv_my_icon.setOnClickListener(this);
		tv_my_nickname.setOnClickListener(this);
		tv_vip.setOnClickListener(this);
		rl_balance.setOnClickListener(this);
		rl_my_friend.setOnClickListener(this);
		rl_my_msg.setOnClickListener(this);
		rl_my_hezuo.setOnClickListener(this);
		rl_my_setting.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_my_jiufen))
				.setOnClickListener(this);// 我的纠纷
		((RelativeLayout) findViewById(R.id.rl_my_wenti))
				.setOnClickListener(this);// 意见反馈
		((RelativeLayout) findViewById(R.id.rl_my_lianxi))
				.setOnClickListener(this);// 预约管理
		((RelativeLayout) findViewById(R.id.rl_my_khgl))
				.setOnClickListener(this);// 客户管理
		((RelativeLayout) findViewById(R.id.rl_my_tjfx))
				.setOnClickListener(this);// 推荐分销
		((RelativeLayout) findViewById(R.id.rl_allincome))
				.setOnClickListener(this);// 今日收益
		((RelativeLayout) findViewById(R.id.rl_my_yuyue))
				.setOnClickListener(this);// 我的预约

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview02);

		// A pull reloads only today's income, not the user profile. The indicator is stopped by
		// onRefreshComplete in the income callbacks or in handler case 18.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getIncomeToday();
					}
				});
		// Only pulling down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// Scales 565 to the screen width against a 1080-pixel base with integer division; a
		// 720-pixel screen gives 720*565/1080 = 376.
		int i1 = width * 565 / 1080;
		myDialog.dialogShow();
		initData(0);
		getIncomeToday();
		// Read after the requests are started. setTips later saves fresh tips to preferences but
		// does not reassign this field.
		tip = spUtil.getTips();
	}
	/**
	 * 提示设置登录密码弹出框
	 */
	private void showNoticeDialogNew(String msg) {
		// The positive button dismisses the dialog and opens MReset_PassWord; the negative one
		// only dismisses. Handler case 17 is the only caller.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startAnimActivity(MReset_PassWord.class);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Runs on every return to this screen. Type 1 routes the user info to case 19, which refreshes
	 * only the visible profile, with no password prompt and no push work. Earnings are reloaded as
	 * well.
	 */
	@Override
	public void onResume() {
		initData(1);
		getIncomeToday();
		super.onResume();
		/*统计Activity页面 友盟数据统计*/
	    MobclickAgent.onPageStart(mPageName);
	}
	/**
	 * Ends the analytics page view that onResume started under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd(mPageName);
	}
	
	/**
	 * Intentionally empty; all listeners are attached in initView.
	 */
	@Override
	public void initLinstener() {
	}
	/**
	 * 初始化用户数据
	 */
	private void initData(final int type) {
		// The API key is reread from preferences on each call. It goes out with the app version as
		// request headers. setTips reuses the field this assigns.
		X_API_KEY = spUtil.getApiKey();
		// Without a network, the dialog and refresh are stopped at once and again after one
		// second. The delayed call also stops a refresh indicator that starts after this point. A
		// toast is shown.
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				// A MalformedURLException from this call is only printed; the request is still
				// sent.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Zero cache expiry and zero cache size keep the user-info GET from being answered by
			// the HTTP client's cache. getIncomeToday sets none of these.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.USER_INFO, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The pull indicator is stopped for every successful HTTP response, whatever
					// the body says.
					mPullRefreshScrollView.onRefreshComplete();
					Log.i("responseInfo.result", responseInfo.result);
					// Checks in order: an empty body, then status false (shows the server's msg),
					// then empty data. Only a non-empty data field reaches the User parse.
					if (responseInfo.result.length() > 0) {
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							String data = jsonObj.getString("data");
							if (!data.equals("")) {
								myDialog.dialogDismiss();
								User user = JSON.parseObject(data, User.class);
								// Saves the password and identity flags in preferences. Handler
								// case 17 reads the login-password flag back through
								// spUtil.getSet_Pwd.
								spUtil.setSetPwd(user.getSet_pwd());
								spUtil.setSet_Cash_Pwd(user.getSet_cash_pwd());
								spUtil.setIdentity(user.getIdentity_status());
								// A value of 0 means that password is not set. For example,
								// set_pwd=1 with set_cash_pwd=0 still selects the badged icon.
								if(user.getSet_pwd()==0 || user.getSet_cash_pwd()==0){
									rl_my_setting.setImageResource(R.drawable.my_day_icon6_msg);
								} else {
									rl_my_setting.setImageResource(R.drawable.my_day_icon6);
								}
								// The view updates are handed to the handler with code 17 for type
								// 0 and code 19 for any other type.
								Message msg = handler.obtainMessage();
								msg.obj = user;
								if(type==0){
									msg.what = 17;
								} else {
									msg.what = 19;
								}
								msg.sendToTarget();
							} else {
								myDialog.dialogDismiss();
								mPullRefreshScrollView.onRefreshComplete();
								CustomToast.ImageToast(mContext, "返回数据出错，请重试",Toast.LENGTH_SHORT);
							}
						} else {
							myDialog.dialogDismiss();
							mPullRefreshScrollView.onRefreshComplete();
							CustomToast.ImageToast(mContext, jsonObj.getString("msg"),Toast.LENGTH_SHORT);
						}
					} else {
						myDialog.dialogDismiss();
						mPullRefreshScrollView.onRefreshComplete();
						CustomToast.ImageToast(mContext, "请求无结果，请重试",Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					myDialog.dialogDismiss();
					mPullRefreshScrollView.onRefreshComplete();
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),Toast.LENGTH_SHORT);
				}

			});
		} else {
			myDialog.dialogDismiss();
			mPullRefreshScrollView.onRefreshComplete();
			// A second onRefreshComplete one second later catches a refresh that was still
			// starting when the first call ran.
			mPullRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 1000);
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
		}

	}
	/**
	 * 获取当前用户的今日收益
	 */
	private void getIncomeToday() {
		// Same header and digest setup as initData. The parsed Income goes to the handler as code
		// 18. There are no cache settings here, and the user-info fields are not touched.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.INCOME_TODAY, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is closed on any response. The try below catches JSON or parse
					// errors, so bad data leaves the figures unchanged.
					myDialog.dialogDismiss();
					Log.i("responseInfo", responseInfo.result);
					try {
						if (responseInfo.result.length() > 0) {
							JSONObject jsonObj = JSONObject
									.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									Income come = JSON.parseObject(data,
											Income.class);
									Message msg = handler.obtainMessage();
									msg.obj = come;
									// Code 18 is the earnings branch of the handler.
									msg.what = 18;
									msg.sendToTarget();
								} else {
									mPullRefreshScrollView.onRefreshComplete();
									CustomToast.ImageToast(mContext, "返回数据出错，请重试",Toast.LENGTH_SHORT);
								}
							} else {
								myDialog.dialogDismiss();
								mPullRefreshScrollView.onRefreshComplete();
								CustomToast.ImageToast(My_Activity.this,
										jsonObj.getString("msg"),Toast.LENGTH_SHORT);
							}
						} else {
							mPullRefreshScrollView.onRefreshComplete();
							CustomToast.ImageToast(mContext, "请求无结果，请重试",Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mPullRefreshScrollView.onRefreshComplete();
						CustomToast.ImageToast(mContext, "返回数据出错，请重试",Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mPullRefreshScrollView.onRefreshComplete();
					// Stops the refresh now and once more after one second, then shows the generic
					// error text from resources.
					mPullRefreshScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshScrollView.onRefreshComplete();
						}
					}, 1000);
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),Toast.LENGTH_SHORT);
				}
			});
		} else {
			// Without a network only the delayed refresh stop runs, one second later, followed by
			// a toast.
			mPullRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 1000);
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler, here the activity's main thread, so views
		// can be changed directly. Every message first dismisses the loading dialog.
		public void handleMessage(Message msg) {
			myDialog.dialogDismiss();
			switch (msg.what) {
			// Full profile path, used for type 0 requests. It also stores push and binding flags,
			// may prompt for a password, and may start the tag and alias work.
			case 17:
				mPullRefreshScrollView.onRefreshComplete();
				mUser = (User) msg.obj;
				// A null or empty avatar URL shows the bundled default photo; otherwise the shared
				// image loader fetches the URL with the base options.
				if (mUser.getHeadimgurl() != null
						&& !mUser.getHeadimgurl().equals("")) {
					mImageLoader.displayImage(mUser.getHeadimgurl(),
							iv_my_icon, options);
				} else {
					iv_my_icon.setImageResource(R.drawable.default_photo);
				}
				if (mUser.getProvince() != null
						&& !mUser.getProvince().equals("")) {
					spUtil.setProvince(mUser.getProvince());
				}
				// Shows the prompt only while the login password is unset and the first-visit flag
				// is true. The flag is cleared before the dialog shows, so the prompt appears at
				// most once.
				if(spUtil.getSet_Pwd()==0 && spUtil.isFristToMyActivity()){
					spUtil.setFristToMyActivity(false);
					showNoticeDialogNew("您尚未设置登录密码，为了您的帐户安全，请进行设置");
				}
				// wx_flag and wx_status arrive as strings and are stored as integers.
				spUtil.setBindFlag(Integer.parseInt(mUser.getWx_flag()));
				spUtil.setWXStatus(Integer.parseInt(mUser.getWx_status()));
				tv_my_nickname.setText(mUser.getNick_name());
				tv_my_phone.setText(mUser.getPhone());
				// GetData.convertLevel maps the level to the drawable shown as the level icon.
				tv_vip.setImageResource(GetData.convertLevel(mUser.getLevel()));
				// A non-empty tag string starts the chain ListTagTask, then DeleteTagTask, then
				// AddTagTask.
				tag = mUser.getPush_tags();
				if (!tag.equals("")) {
					try {
						new ListTagTask().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// The alias must have the form "type-alias". "a-b" gives type "a" and alias "b",
				// and any further dash-separated parts are dropped. An alias with no second part
				// is skipped.
				if (mUser.getAlias().split("-").length > 1) {
					String[] aliasStr = mUser.getAlias().split("-");
					String aliasType = aliasStr[0];
					String alias = aliasStr[1];
					spUtil.setAlias(alias);
					spUtil.setAliasType(aliasType);
					// The alias is registered when any of the three stored flags equals 1; flags
					// 0, 0, 1 still register it.
					int msg_flag = spUtil.getMsgFlag();
					int wx_flag = spUtil.getWXFlag();
					int task_flag = spUtil.getTaskFlag();
					if (msg_flag == 1 || wx_flag == 1 || task_flag == 1) {
						try {
							new AddAliasTask(alias, aliasType).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;
			// Earnings path. Nonzero amounts use the "##0.00" pattern; for example 1234.5 shows
			// "1234.50" and 0.456 shows "0.46". A zero amount shows the literal "0.0".
			case 18:
				mPullRefreshScrollView.onRefreshComplete();
				income = (Income) msg.obj;
				if(income!=null){
					DecimalFormat fnum = new DecimalFormat("##0.00"); 
					if (income.getCash_total() != 0){
						tv_ljsy.setText(fnum.format(income.getCash_total())+ "");//保留两位小数
						// Totals above 500 store needIdentity "0" and totals up to 500 store "1",
						// so exactly 500 stores "1". A zero total leaves the stored value
						// unchanged.
						if (income.getCash_total() > 500){
							spUtil.setNeedIdentity("0");
						}else{
							spUtil.setNeedIdentity("1");
						}
					} else {
						tv_ljsy.setText("0.0");
					}

					if (income.getCash() != 0){
						tv_tixian.setText(fnum.format(income.getCash())+ "");//保留两位小数
					} else {
						tv_tixian.setText("0.0");
					}
					// The balance is stored through string concatenation, not through the
					// two-decimal format.
					spUtil.setCash(income.getCash()+"");
					
					// Only the exact string "0" hides the badge. Any other count string is shown
					// as given and also saved as the unread count.
					if (income.getMsg_cnt().equals("0")) {
						txt_msg_value.setVisibility(View.GONE);
					} else {
						txt_msg_value.setVisibility(View.VISIBLE);
						txt_msg_value.setText(income.getMsg_cnt());
					}
					spUtil.setUnread(income.getMsg_cnt());
				}else{
					tv_ljsy.setText("0.0");
					tv_tixian.setText("0.0");
				}				
				
				break;
			// Light path used by onResume. It refreshes the avatar, province, nickname, phone and
			// level icon only.
			case 19:
				mPullRefreshScrollView.onRefreshComplete();
				mUser = (User) msg.obj;
				if (mUser.getHeadimgurl() != null
						&& !mUser.getHeadimgurl().equals("")) {
					mImageLoader.displayImage(mUser.getHeadimgurl(),
							iv_my_icon, options);
				} else {
					iv_my_icon.setImageResource(R.drawable.default_photo);
				}
				if (mUser.getCity() != null) {
					if (mUser.getCity().equals("")) {

					}
				}
				if (mUser.getProvince() != null
						&& !mUser.getProvince().equals("")) {
					spUtil.setProvince(mUser.getProvince());
				}
				tv_my_nickname.setText(mUser.getNick_name());
				tv_my_phone.setText(mUser.getPhone());
				tv_vip.setImageResource(GetData.convertLevel(mUser.getLevel()));
				break;
			default:
				break;
			}
		}
	};
	/* 关联别名、标签*/
	class AddAliasTask
			extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The alias type and alias come from the two parts of the user's dashed alias string,
		 * split in handler case 17.
		 */
		String aliasType;
		String alias;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean b;
			try {
				mPushAgent.removeAlias(alias, aliasType);
				mPushAgent.addExclusiveAlias(alias, aliasType);
				b = mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				b = false;
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

	}

	/**
	 * Adds the server's push tags on a background thread and returns the result's text, or "Fail"
	 * on an exception.
	 */
	class AddTagTask
			extends AsyncTask<Void, Void, String> {

		String tagString;
		String[] mtemp;
		String[] tags;

		/**
		 * Splits on "-" and trims each part in place, so tags and mtemp are the same array. For
		 * example "vip- city" gives ["vip", "city"], and "a--b" keeps an empty middle element.
		 */
		public AddTagTask(String tag) {
			tagString = tag;
			mtemp = tagString.split("-");
			for (int i = 0; i < mtemp.length; i++) {
				String temp = mtemp[i].trim();
				mtemp[i] = temp;
			}
			tags = mtemp;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				TagManager.Result result = mPushAgent.getTagManager().add(tags);
				Log.d("resultINfo贴标签", tags.toString());
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "Fail";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("Add Tag:\n", result);
		}

	}

	/**
	 * Deletes the given tags. Whatever the outcome, even "Fail", its onPostExecute starts
	 * AddTagTask, so the delete always finishes before the add.
	 */
	class DeleteTagTask
			extends AsyncTask<Void, Void, String> {

		String[] tags;

		public DeleteTagTask(String[] tag) {
			tags = tag;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Log.d("resultINfo删标签", tags.toString());
				TagManager.Result result = mPushAgent.getTagManager().delete(tags);
				Log.d("删标签", result.toString());
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "Fail";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Uses the activity's tag field as it is at this moment, not a copy made when the
			// chain began.
			new AddTagTask(tag).execute();
		}

	}

	/**
	 * Lists the device's push tags. On failure it returns an empty list instead of throwing, and
	 * onPostExecute then only adds the server's tags.
	 */
	class ListTagTask
			extends AsyncTask<Void, Void, List<String>> {
		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> tags = new ArrayList<String>();
			try {
				// A null list returned here makes onPostExecute skip both delete and add.
				tags = mPushAgent.getTagManager().list();
				Log.i("贴标签", String.format("list tags: %s",
						TextUtils.join(",", tags)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tags;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// Gathers every non-blank tag except push_task, push_msg and push_wx, so those
			// reserved tags are never deleted. For example ["vip", "push_msg", " city "] gives
			// "vip,city,", and the split drops the trailing empty part to leave ["vip", "city"].
			String tags = "";
			if (result != null) {
				Log.i("resultINfo所有标签1：===", result.toString());
				// With an empty list no delete runs, and the server's tags are added at once.
				if(result.size()>0){
					for(int i1=0;i1<result.size();i1++){
						String tag = result.get(i1).trim();
						if (!tag.equals("") && !tag.equals("push_task")
								&& !tag.equals("push_msg") && !tag.equals("push_wx")){
							tags += tag + ",";
						}
					}
					// When every tag is blank or reserved, tags is "" and the split yields one
					// empty string, which is still passed to DeleteTagTask.
					String[] mTags = tags.split(",");
					try {
						new DeleteTagTask(mTags).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					new AddTagTask(tag).execute();
				}
				
			}
		}

	}
	
	/**
	 * Only result code 110 is handled, and the request code is not checked. The new nickname is
	 * shown at once, then the full type 0 reload runs, including push setup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (110 == resultCode) {
			String nickName = intent.getExtras().getString("nick_name");
			tv_my_nickname.setText(nickName);
			initData(0);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_allincome:// 今日收益
			// Each action runs only when isNotFastDoubleClick returns true.
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MProfit_Today_Activity6.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_balance: // 提现
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					// Withdraw needs both income and mUser. Cash and wx_name are passed as
					// concatenated strings, so a null wx name arrives as "null".
					if (income != null){
						if (mUser != null) {
							Intent intent = new Intent(My_Activity.this,
									WithDraw_Cash_Activity.class);
							intent.putExtra("cash", income.getCash() + "");
							intent.putExtra("wx_name",
									mUser.getWx_name() + "");
							intent.putExtra("last_cash",
									mUser.getLast_cash());
							startActivity(intent);
						} else {
							CustomToast.ImageToast(mContext, "数据异常，请刷新重试",Toast.LENGTH_SHORT);
						}
					}else{
						CustomToast.ImageToast(mContext, "收益数据获取失败,请刷新重试",Toast.LENGTH_SHORT);
					}					
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.iv_setting: // 设置
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(Setting_Activity.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		// Avatar, nickname and phone all open MyInfo_Activity with request code 110, the same
		// value onActivityResult checks as a result code.
		case R.id.iv_my_icon01:
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {	
					Intent intent = new Intent(My_Activity.this,
							MyInfo_Activity.class);
					startActivityForResult(intent, 110);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.tv_my_nickname:
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					Intent intent = new Intent(My_Activity.this,
							MyInfo_Activity.class);
					startActivityForResult(intent, 110);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.tv_account: // VIP等级
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (mUser != null) {
						Intent intent2 = new Intent(this, Grade_Activity.class);
						intent2.putExtra("Headimgurl", mUser.getHeadimgurl());
						intent2.putExtra("Nick_name", mUser.getNick_name());
						intent2.putExtra("Level", mUser.getLevel());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
						GregorianCalendar gc = new GregorianCalendar();
						// Registration time is treated as seconds and multiplied by 1000 for
						// milliseconds. It is formatted as yyyy-MM-dd in the device's default time
						// zone.
						gc.setTimeInMillis(mUser.getReg_time()*1000);
						String nTime = format.format(gc.getTime());
						intent2.putExtra("Reg_time", nTime);
						startActivity(intent2);
					} else {
						CustomToast.ImageToast(this, "用户数据获取失败 请刷新",Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;

		case R.id.tv_my_phone:
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					Intent intent = new Intent(My_Activity.this,
							MyInfo_Activity.class);
					startActivityForResult(intent, 110);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;

		case R.id.rl_my_msg: // 消息管理
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startActivity(new Intent(this, MMsgManage_Activity6.class));
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_friend: // 邀请好友
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					// Invite needs mUser for avatar and name and income for level and price. Each
					// missing object shows its own toast.
					if (mUser != null) {
						if (income != null) {
							Intent intent2 = new Intent(this,
									InviteFriends_Activity.class);
							intent2.putExtra("Headimgurl", mUser.getHeadimgurl());
							intent2.putExtra("Nick_name", mUser.getNick_name());
							intent2.putExtra("Level", income.getLevel());
							intent2.putExtra("Price", income.getLevel_cal());
							startActivity(intent2);
						} else {
							CustomToast.ImageToast(this, "用户信息获取失败请稍等",Toast.LENGTH_SHORT);
						}
					} else {
						CustomToast.ImageToast(this, "用户数据获取失败 请刷新",Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_hezuo: // 我的商家
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MMyBussiness_Activity.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_yuyue: // 我的预约
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MOrderList_Activity6.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_lianxi: // 预约管理
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MHXList_Activity.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_khgl: // 客户管理
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MMyCustormerList.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_tjfx: // 推荐分销
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MIncome_Chart_Activty.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_wenti: // 意见反馈
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					// A null tip does nothing. Empty advice fetches tips from the server before
					// opening feedback. Otherwise feedback opens directly with the cached hint.
					if(tip!=null){
						if(tip.getAdvise().equals("")){
							setTips();
						} else {
							hitYu = tip.getAdvise();
							Intent intent = new Intent(My_Activity.this, Feedback_Activity.class);
							intent.putExtra("hintYu", hitYu);
							intent.putExtra("Feedback", "fankui");
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					}					
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_my_jiufen: // 纠纷管理
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					startAnimActivity(MDispute_Manage_Activity6.class);
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",Toast.LENGTH_SHORT);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Uses the X_API_KEY last stored by initData or getIncomeToday. It parses data.tips into Tips,
	 * saves it to preferences, and opens the feedback screen. A failed request or parse error ends
	 * with no message to the user; only status false shows the server's msg.
	 */
	private void setTips(){
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY",X_API_KEY);
		params.addHeader("APP-VERSION",GetAppVersion.getVersion(My_Activity.this));
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		try {
			com.ZENVETOR.kuailao.net.HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.GET,com.ZENVETOR.kuailao.net.HttpConstant.SET_TIPS, params, 
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (responseInfo.result.length() > 0) {
								com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);
								if(jsonObj.getBoolean("status")){
									String data = jsonObj.getString("data");
									if(!data.equals("")){
										JSONObject json = JSONObject
												.parseObject(data);
										String tips = json.getString("tips");
										// This local tip shadows the field, so only preferences
										// receive the new value; the field keeps the copy read in
										// initView.
										Tips tip = JSON.parseObject(tips, Tips.class);
										spUtil.setTips(tip);
										hitYu = tip.getAdvise();
										Intent intent = new Intent(My_Activity.this, Feedback_Activity.class);
										intent.putExtra("hintYu", hitYu);
										intent.putExtra("Feedback", "fankui");
										startActivity(intent);
										mContext.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
									}
								}else{
									CustomToast.ImageToast(mContext, jsonObj.getString("msg"),Toast.LENGTH_LONG);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Back does not call super. It hands this activity to mApplication.shutDown.
	 */
	@Override
	public void onBackPressed() {
		mApplication.shutDown(this);
	}
	
	/**
	 * Dismisses the loading dialog before the activity is torn down. Afterwards it clears the
	 * image loader's memory and disk caches, so avatars are downloaded again on the next load.
	 */
	@Override
	protected void onDestroy() {
		myDialog.dialogDismiss();
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}
}
