/*
 * Shows a portrait, full-screen splash screen for two seconds, then opens the welcome screen on a
 * first launch or the main tab screen otherwise. While the timer runs, onCreate starts several
 * independent asynchronous xUtils requests when a network is present. Each request sends the
 * stored API key and the app version as headers, reads a fastjson reply shaped as a status flag
 * plus a data string, and writes what it gets into SharePreferenceUtil or the MySQLLite database.
 * Navigation never waits for these requests, so later screens read whatever has been stored by
 * then. The other fetch methods use the same request-and-store pattern and differ only in
 * endpoint, query string and storage target.
 */
package com.ZENVETOR.kuailao.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.BaseData;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.model.LinkWap;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.model.SoftUpdate;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.NetworkUtil;
import com.ZENVETOR.kuailao.util.PhoneInfo;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.client.ClientProtocolException;

public class Splash_Activity extends Activity {
	public static final int DOWN_ERROR = 2;
	public static final int GET_UNDATAINFO_ERROR = 1;
	public static final int UPDATA_CLIENT = 0;

	/**
	 * Message codes for mHandler. GO_HOME and GO_WELCOME are the two values its switch handles.
	 */
	private static final int GO_HOME = 100;

	private RelativeLayout rl_daojishi;

	private ImageView imgdaojishi;

	protected CustomApplcation mApplication;
	protected SharePreferenceUtil spUtil;
	private MySQLLite mySQLLite;
	NetworkUtil network;
	PhoneInfo phoneInfo;
	Intent intent;
	private String X_API_KEY;

	private ImageView image01;

	private static final int GO_WELCOME = 300;

	/**
	 * Page name reported to MobclickAgent in onResume and onPause. Both calls must use the same
	 * value so the page span they open and close matches.
	 */
	private final String mPageName = "Splash_Activity";

	/**
	 * Receives the delayed navigation message on the main thread. Both cases finish the splash, so
	 * pressing Back on the next screen does not return here. onCreate picks which message is
	 * posted, based on the first-launch flag.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				Intent intent = new Intent(Splash_Activity.this,
						MainTabActivity.class);
				startActivity(intent);
				Splash_Activity.this.finish();

				break;

			case GO_WELCOME:
				Intent intent2 = new Intent(Splash_Activity.this,
						WelcomeActivity.class);
				startActivity(intent2);
				Splash_Activity.this.finish();
				break;
			}
		}
	};

	@SuppressWarnings("null")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		// The API key is read once here and used as the X-API-KEY header by every request started
		// from onCreate. getCityFromServer, getTuijianhangye, getFXList and getFXlikeList read it
		// from preferences again before they send.
		mApplication = CustomApplcation.getInstance();
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		// Turns off automatic activity duration tracking, so the manual onPageStart and onPageEnd
		// calls in onResume and onPause are what record this screen.
		MobclickAgent.openActivityDurationTrack(false);
		mySQLLite = new MySQLLite(this);
		network = new NetworkUtil(this);
		phoneInfo = new PhoneInfo(this);
		image01 = (ImageView) findViewById(R.id.image01);
		// This intent is used only by goActiviy. The timed navigation in mHandler builds its own
		// intents from the same flag.
		if (spUtil.isFristComing()) {
			intent = new Intent(this, WelcomeActivity.class);

		} else {
			intent = new Intent(this, MainTabActivity.class);
		}
		// All five calls share one try block, so an IOException thrown while one request is being
		// set up, such as a MalformedURLException from getCommonDigest in getStart_page_FromServer
		// or startLog, skips every call after it. Without a network, none of them runs.
		try {
			if (NetUtil.hasNetwork(this)) {
				getStart_page_FromServer();
				startLog();
				setLinkWap();
				isOpenTips();
				getTuijianhangye();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Tips are requested on every first launch, whether or not the network check above passed.
		// A failed request only logs in its onFailure.
		if (spUtil.isFristComing()) {

			setTips();
		}

		// Navigation is scheduled at a fixed 2000 ms whether or not the requests have finished.
		// Their callbacks run on their own, apart from this timer.
		if (spUtil.isFristComing()) {

			mHandler.sendEmptyMessageDelayed(GO_WELCOME, 2000);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_HOME, 2000);
		}

	}

	/**
	 * Declares ClientProtocolException and IOException, but setTips declares no checked exception,
	 * so none can actually leave this method.
	 */
	private void isOpenTips() throws ClientProtocolException, IOException {
		// Tips are fetched again on the first day of each month.
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) {

			setTips();
		}
	}

	/**
	 * Fetches the tips object and stores it with spUtil.setTips. The reply is unwrapped in two
	 * steps: the top-level data string is parsed again to pull out its tips field, which is then
	 * bound to Tips. A false status, an empty data string or any parse error leaves the stored
	 * tips as they were.
	 */
	private void setTips() {
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		try {
			// getCommonDigest prepares this HttpUtils instance before send. A
			// MalformedURLException here is only printed, and the request is still sent.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.GET, HttpConstant.SET_TIPS, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);

								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);

								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (!data.equals("")) {
										String tips = JSONObject.parseObject(
												data).getString("tips");

										Tips tip = JSON.parseObject(tips,
												Tips.class);
										spUtil.setTips(tip);
									}

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===setTips", error
								.getExceptionCode()
								+ "");
						Log.e(msg + "", msg + "");
					}
				});

	}

	private String getVersion() {
		String mCopy = "";

		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			mCopy = "v" + info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return mCopy;
	}

	/**
	 * Uses the same reply handling as setTips, but binds the links field of data to LinkWap and
	 * stores it in preferences.
	 */
	private void setLinkWap() {
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		try {
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.GET, HttpConstant.SET_LINKWAP, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);

								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);

								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (!data.equals("")) {
										String links = JSONObject.parseObject(
												data).getString("links");

										LinkWap linkWap = JSON.parseObject(
												links, LinkWap.class);
										spUtil.setLinkWap(linkWap);
									}

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===setTips", error
								.getExceptionCode()
								+ "");
						Log.e(msg + "", msg + "");
					}
				});

	}

	private void startLog() throws ClientProtocolException, IOException {
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		params.addBodyParameter("copyright", getVersion());

		params.addBodyParameter("net_type", network.GetNetworkType());
		params.addBodyParameter("phone", phoneInfo.getPhone());
		params.addBodyParameter("phone_name", "");
		params.addBodyParameter("imei", phoneInfo.getIMEI());
		params.addBodyParameter("net_opter", phoneInfo.getProvidersName());
		params.addBodyParameter("brand_model", phoneInfo.getBrandAndModel());
		params.addBodyParameter("system_v", phoneInfo.getSystemVersion());
		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);

		http.send(HttpMethod.PUT, HttpConstant.SET_START_UP, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							if (responseInfo.result.length() > 0) {
								Log.i("启动日志", responseInfo.result);

								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);

								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");

									if (!data.equals("")) {
										String msg_cnt = JSONObject
												.parseObject(data).getString(
														"msg_cnt");

										// msg_cnt is passed on as the raw string from data; if the
										// field is missing, fastjson's getString gives null.
										spUtil.setUnread(msg_cnt);
										// The whole data object is bound to SoftUpdate. fastjson
										// ignores fields that SoftUpdate does not declare.
										SoftUpdate softUpdate = JSON
												.parseObject(data,
														SoftUpdate.class);
										// The stored update is read before it is overwritten
										// below, so the comparison sees the previous last_copy.
										// With stored 1.4 and received 1.5, the ignore flag is
										// cleared. With stored 1.5 and received 1.5, or with
										// nothing stored yet, the flag is left as it was.
										SoftUpdate soft = spUtil
												.getSoftUpdate(Splash_Activity.this);
										// A new version resets the "ignore update" choice
										if (soft != null
												&& soft.getLast_copy() != null) {
											if (!soft.getLast_copy().equals(
													softUpdate.getLast_copy())) {
												spUtil.setIsIgnore(false);
											}
										}
										// Runs after the comparison on every successful reply,
										// even when last_copy has not changed.
										spUtil.setSoftUpdate(softUpdate,
												Splash_Activity.this);

									}

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===startLog", error
								.getExceptionCode()
								+ "");
						Log.e(msg + "", msg + "");
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is ignored on the splash screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the intent chosen in onCreate from the first-launch flag, then finishes the splash.
	 */
	public void goActiviy() {
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches the start-page advert for the current city and saves image, start_time, end_time,
	 * asp_id, title and url as separate preference entries. The city id comes from the search city
	 * first and falls back to the located city: a search id of 12 sends city_id=12, and an empty
	 * search id sends the local id instead.
	 */
	public void getStart_page_FromServer() throws ClientProtocolException,
			IOException {
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);
		String cityid = "";
		if (!spUtil.getSearch_cityid().equals("")) {
			cityid = spUtil.getSearch_cityid();

		} else {
			cityid = spUtil.getLocalCityId();
		}

		http.send(HttpMethod.GET, HttpConstant.SET_START_PAGE + "?city_id="
				+ cityid, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.length() > 0) {
					try {
						Log.i("getStart_page_FromServer", responseInfo.result);
						JSONObject jsonObj = JSONObject
								.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							String data = jsonObj.getString("data");
							// Unlike the other callbacks, this one also checks data for null. Each
							// field below parses data again, and a field missing from data is
							// passed to spUtil as null.
							if (data != null && !data.equals("")) {
								spUtil.setPageImage(JSONObject.parseObject(
										data).getString("image"));

								spUtil.setPageStartTime(JSONObject
										.parseObject(data).getString(
												"start_time"));
								spUtil.setPageEndTime(JSONObject.parseObject(
										data).getString("end_time"));
								spUtil.setPageAsp_id(JSONObject
										.parseObject(data).getString("asp_id"));
								spUtil.setAdr_title(JSONObject.parseObject(data)
										.getString("title"));
								spUtil.setAdr_url(JSONObject.parseObject(data)
										.getString("url"));
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("error.getExceptionCode()===getStart_page_FromServer",
						error.getExceptionCode() + "");
				Log.e(msg + "", msg + "");
			}
		});
	}

	/**
	 * Loads a fixed first set of waiting tasks for the located city and stores it with
	 * addWaitTask. The city values 城市 and 全国 are sent as an empty parameter, so the query ends in
	 * ?city= rather than ?city=全国.
	 */
	public void getTask_Wacommed_FromServer() throws ClientProtocolException,
			IOException {
		RequestParams params = new RequestParams();

		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);
		String city = spUtil.getLocalCity();
		if (city.equals("城市") || city.equals("全国")) {
			city = "";
		}

		http.send(HttpMethod.GET, HttpConstant.HOST_TASK_WAIT_LIST + "/1/5"
				+ "?city=" + city, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.length() > 0) {
					Log.i("responseInfo.result", responseInfo.result);

					try {
						JSONObject jsonObj = JSONObject
								.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							String data = jsonObj.getString("data");
							if (!data.equals("")) {

								ArrayList<Task> list = Task
										.parseJSONArrray(data);
								if (list != null) {
									mySQLLite.addWaitTask(list);
								}

							}
						}

					} catch (NetRequestException e) {
						// A NetRequestException from Task.parseJSONArrray is reported through its
						// error object's print, with this activity as context, rather than only
						// printed to the log.
						e.getError().print(Splash_Activity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("error.getExceptionCode()===getTask_Wacommed_FromServer",
						error.getExceptionCode() + "");
				Log.e(msg + "", msg + "");
			}
		});
	}

	/**
	 * Works like getTask_Wacommed_FromServer, with the same city handling, but uses the
	 * recommended-task endpoint and stores the list with addRecomTask.
	 */
	public void getTask_Recommed_FromServer() throws ClientProtocolException,
			IOException {
		RequestParams params = new RequestParams();

		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);
		String city = spUtil.getLocalCity();
		if (city.equals("城市") || city.equals("全国")) {
			city = "";
		}

		http.send(HttpMethod.GET, HttpConstant.HOST_TASK_RECOMMED_LIST
				+ "/1/5" + "?city=" + city, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.length() > 0) {
							Log.i("responseInfo.result", responseInfo.result);

							try {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (!data.equals("")) {

										ArrayList<Task> list = Task
												.parseJSONArrray(data);
										if (list != null) {
											mySQLLite.addRecomTask(list);
										}

									}
								}

							} catch (NetRequestException e) {
								e.getError().print(Splash_Activity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===getTask_Recommed_FromServer",
								error.getExceptionCode() + "");
						Log.e(msg + "", msg + "");
					}
				});
	}

	/**
	 * Chooses the city for the banner query and writes it to the city field, not to a local
	 * variable. A search city is used unless it is 全国, which becomes empty. With no search city,
	 * the located city is used only when a phone number is stored. Example: no search city and no
	 * phone gives ?type=1&city= with nothing after it.
	 */
	public void getBanner_FromServer() throws ClientProtocolException,
			IOException {
		RequestParams params = new RequestParams();

		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);
		if (!spUtil.getSearch_city().equals("")) {
			if (spUtil.getSearch_city().equals("全国")) {
				city = "";
			} else {
				city = spUtil.getSearch_city();
			}

		} else {
			if (!spUtil.getPhone().equals("")) {
				city = spUtil.getLocalCity();
			} else {
				city = "";
			}

		}

		http.send(HttpMethod.GET, HttpConstant.HOST_HOME_BANNER + "?type=1"
				+ "&city=" + city, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.length() > 0) {
					Log.i("responseInfo.result", responseInfo.result);

					try {
						JSONObject jsonObj = JSONObject
								.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							String data = jsonObj.getString("data");
							if (!data.equals("")) {
								ArrayList<Banner> list = Banner
										.parseJSONArrray(data);
								if (list != null) {
									mySQLLite.addBanner(list);
								}

							}
						}

					} catch (NetRequestException e) {
						e.getError().print(Splash_Activity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("error.getExceptionCode()===getBanner_FromServer", error
						.getExceptionCode()
						+ "");
				Log.e(msg + "", msg + "");
			}
		});
	}

	/**
	 * Builds a BaseData from the five string fields coupon_cnt, coupon_url, income_total, user_cnt
	 * and user_url in data, parsing data again for each one, and stores it with addBaseData.
	 */
	public void getBase_data_FromServer() throws ClientProtocolException,
			IOException {
		RequestParams params = new RequestParams();

		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

		HttpUtils http = new HttpUtils();
		HttpConstant.getCommonDigest(http);

		http.send(HttpMethod.GET, HttpConstant.HOST_HOME_BASE_DATA, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.length() > 0) {
							Log.i("responseInfo.result", responseInfo.result);
							JSONObject jsonObj = JSONObject
									.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									BaseData baseData = new BaseData();
									baseData.setCoupon_cnt(JSONObject
											.parseObject(data).getString(
													"coupon_cnt"));
									baseData.setCoupon_url(JSONObject
											.parseObject(data).getString(
													"coupon_url"));
									baseData.setIncome_total(JSONObject
											.parseObject(data).getString(
													"income_total"));
									baseData.setUser_cnt(JSONObject
											.parseObject(data)
											.getString("user_cnt"));
									baseData.setUser_url(JSONObject
											.parseObject(data)
											.getString("user_url"));
									mySQLLite.addBaseData(baseData);

								}

							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error.getExceptionCode()===getBase_data_FromServer",
								error.getExceptionCode() + "");
						Log.e(msg + "", msg + "");
					}
				});
	}

	/**
	 * Holds the last city chosen by getBanner_FromServer. getFXList and getFXlikeList declare
	 * their own local city and leave this field alone.
	 */
	private String city = "";

	/**
	 * Refreshes the city tables when a network is present. The same data string is parsed twice,
	 * once for hot cities and once for the full list. Only the full list is sorted before both are
	 * stored.
	 */
	public void getCityFromServer() {

		X_API_KEY = spUtil.getApiKey();

		if (NetUtil.hasNetwork(this)) {

			RequestParams params = new RequestParams();

			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			http.send(HttpMethod.GET, HttpConstant.HOST_AREA_CITY, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {

								Log.i("responseInfo.result",
										responseInfo.result);

								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								try {

									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");

										if (!data.equals("")) {
											try {
												ArrayList<City> list = City
														.parsehotJSONArrray(data);

												ArrayList<City> alllist = City
														.parseJSONArrray(data);
												// Collections.sort is stable, so cities that share a
												// first pinyin letter keep the order the server
												// sent. Two cities starting with b stay in their
												// response order.
												Collections.sort(alllist,
														comparator);
												mySQLLite.addHitCity(list);
												mySQLLite.addALLCity(alllist);
											} catch (NetRequestException e) {
												e.printStackTrace();
											}
										}

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===getCityFromServer",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
						}
					});
		}
	}

	// Orders cities by the first letter of their pinyin
	Comparator<City> comparator = new Comparator<City>() {

		@Override
		public int compare(City lhs, City rhs) {
			// Compares only the first character, using String.compareTo, so the order follows
			// UTF-16 code units and uppercase letters come before lowercase ones. Both cities need
			// a non-empty pinyin, because substring(0, 1) throws on an empty string.
			String a = lhs.getPinyin().substring(0, 1);
			String b = rhs.getPinyin().substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				return a.compareTo(b);
			} else {
				return flag;
			}

		}
	};

	/**
	 * Fetches the recommended industry categories. The data string holds both the list that MClass
	 * parses and an all_img value. The list is stored only when it is non-empty, while all_img is
	 * saved on every successful reply, even when it is null.
	 */
	public void getTuijianhangye() {
		if (NetUtil.hasNetwork(this)) {

			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();

			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Zero expiry and zero cache size stop xUtils from answering this GET from its HTTP
			// cache, so each run gets the server's current list.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			http.send(HttpMethod.GET, HttpConstant.HOST_IND_CATS_RECOM, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {

								Log.i("responseInfo.result",
										responseInfo.result);

								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj
												.getString("data");

										if (!data.equals("")) {
											ArrayList<MClass> list = MClass
													.parseJSONArrray(data);

											String all_img = JSONObject
													.parseObject(data)
													.getString("all_img");
											spUtil.setall_img(all_img);
											if (list != null && list.size() > 0) {
												mySQLLite.addMClass(list);
											}

										}

									}

								} catch (NetRequestException e) {
									e.getError().print(Splash_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===getTuijianhangye",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
						}
					});

		}
	}

	/**
	 * Fetches three business lists from one reply: the today, rebate and recommend fields of data,
	 * each parsed by Bussiness.meiriyouxuanList and stored through addMRYX, addGDYJ and addPZTJ. A
	 * null list skips only its own table. An exception from one insert skips the inserts after it
	 * and is caught by the inner try.
	 */
	public void getFXList() {
		if (NetUtil.hasNetwork(this)) {

			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();

			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			// A local variable that hides the city field. It follows the same rules as
			// getBanner_FromServer: search city first, 全国 as empty, and the located city only when
			// a phone number is stored.
			String city = "";
			if (!spUtil.getSearch_city().equals("")) {
				if (spUtil.getSearch_city().equals("全国")) {
					city = "";
				} else {
					city = spUtil.getSearch_city();
				}

			} else {
				if (!spUtil.getPhone().equals("")) {
					city = spUtil.getLocalCity();
				} else {
					city = "";
				}

			}

			Log.e("city==", city);

			http.send(HttpMethod.GET, HttpConstant.HOST_SELL_QUALITE + "?city="
					+ city, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {

						Log.i("responseInfo.result", responseInfo.result);

						try {
							JSONObject jsonObj = JSONObject
									.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");

								if (!data.equals("")) {
									ArrayList<Bussiness> list01;
									ArrayList<Bussiness> list02;
									ArrayList<Bussiness> list03;

									JSONObject datajson = JSONObject
											.parseObject(data);
									list01 = Bussiness
											.meiriyouxuanList(datajson
													.getString("today"));
									list02 = Bussiness
											.meiriyouxuanList(datajson
													.getString("rebate"));
									list03 = Bussiness
											.meiriyouxuanList(datajson
													.getString("recommend"));
									try {
										if (list01 != null) {
											mySQLLite.addMRYX(list01);
										}
										if (list02 != null) {
											mySQLLite.addGDYJ(list02);
										}
										if (list03 != null) {
											mySQLLite.addPZTJ(list03);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}
						} catch (NetRequestException e) {

							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===getFXList",
							error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
				}
			});
		}
	}

	/**
	 * Fetches a business list for the chosen city, using path segments 1 and 15, parses it with
	 * Bussiness.cainixihuanList and stores it with addCNXH. The city is chosen by the same rules
	 * as in getFXList.
	 */
	public void getFXlikeList() {
		if (NetUtil.hasNetwork(this)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();

			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Same cache settings as getTuijianhangye, so this list is always requested fresh.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			String city = "";
			if (!spUtil.getSearch_city().equals("")) {
				if (spUtil.getSearch_city().equals("全国")) {
					city = "";
				} else {
					city = spUtil.getSearch_city();
				}

			} else {
				if (!spUtil.getPhone().equals("")) {
					city = spUtil.getLocalCity();
				} else {
					city = "";
				}

			}
			Log.i("city==", city + "----");
			http.send(HttpMethod.GET, HttpConstant.HOST_SELL_LIKE + "/" + 1
					+ "/" + 15 + "?city=" + city, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {

								Log.i("responseInfo.result",
										responseInfo.result);

								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj
												.getString("data");

										if (!data.equals("")) {
											ArrayList<Bussiness> list01 = Bussiness
													.cainixihuanList(data);
											if (list01 != null) {
												mySQLLite.addCNXH(list01);
											}
										}

									}
								} catch (NetRequestException e) {

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("猜你喜欢===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	/**
	 * Mirrors onResume: onPageEnd with the same mPageName closes the page span opened there, and
	 * onPause ends the duration count.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);

	}

	/**
	 * Runs on every resource lookup, so the default configuration is applied again each time.
	 * setToDefaults sets the font scale to 1.0, so text sizes ignore the system font-size setting.
	 */
	@Override
	public Resources getResources() {
		// Reset the resources to the default configuration
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
