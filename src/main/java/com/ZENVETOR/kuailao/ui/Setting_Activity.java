/*
 * Builds the settings screen: it shows whether the login and withdrawal passwords are still unset,
 * measures and clears two cache folders, opens the guide, about, message-setting and password
 * screens, starts an update check, and signs the user out. Cache work runs on plain background
 * threads that report back through the handler field with message code 1 (size text) or 2
 * (cleared), so only the UI thread touches the size label. The guide link is read from
 * preferences, or fetched over HTTP and cached there when absent. Logging out starts a chain of
 * push tasks (alias removal, then tag list, delete and re-add) before resetting the stored session
 * values.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.clearcache.DataCleanManager;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.LinkWap;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own rows and the logout button; the back arrow has its own listener that closes
 * every screen in the shared activity list.
 */
public class Setting_Activity extends Base_SwipeBackActivity implements
		View.OnClickListener {

	protected SharePreferenceUtil spUtil;
	private Button btn_logout;
	private TextView tv_setting_huancun;
	private TextView txt_setnew_cash;
	private TextView txt_setnew;
	private String X_API_KEY;
	private final String mPageName = "Setting_Activity";
	DataCleanManager dcManager = new DataCleanManager();
	/**
	 * Null until read from preferences or filled by the callback in setLinkWap, so every reader
	 * must check it first.
	 */
	LinkWap linkWap=null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_setting);
		// Registering here lets the back arrow in initView finish this screen together with any
		// other screens kept in the static list.
		SharePreferenceUtil.tempActivityList.add(this);
	}

	/** 友盟计算应用使用时间
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// A stored flag of 0 means that password is not set yet, so its "new" badge is shown;
		// checking again on resume makes the badge match the flag whenever the screen returns to
		// the front.
		if (spUtil.getSet_Pwd() == 0) {
			txt_setnew.setVisibility(View.VISIBLE);
		}

		if (spUtil.getSet_Cash_Pwd() == 0) {
			txt_setnew_cash.setVisibility(View.VISIBLE);
		}
		
		// Paired with onPageEnd in onPause under the same page name, so the analytics library can
		// match the start and end of each visit.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		// spUtil is assigned here and then used by onResume and by every click; X_API_KEY holds
		// the key sent with the guide-link request.
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("设置",
				R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						if (isNotFastDoubleClick()) {
							// Walks the static list by index and finishes each non-null entry,
							// this screen included, then calls AnimFinsh.
							for (int i = 0; i < SharePreferenceUtil.tempActivityList
									.size(); i++) {
								if (SharePreferenceUtil.tempActivityList.get(i) != null) {
									SharePreferenceUtil.tempActivityList.get(i)
											.finish();
								}
							}
							AnimFinsh();
						}
					}
				});
		btn_logout = (Button) findViewById(R.id.btn_loginout);
		tv_setting_huancun = (TextView) findViewById(R.id.tv_setting_huancun);
		txt_setnew_cash = (TextView) findViewById(R.id.txt_setnew_cash);
		txt_setnew = (TextView) findViewById(R.id.txt_setnew);
		btn_logout.setOnClickListener(this);

		if (spUtil.getSet_Pwd() == 0) {
			txt_setnew.setVisibility(View.VISIBLE);
		}

		if (spUtil.getSet_Cash_Pwd() == 0) {
			txt_setnew_cash.setVisibility(View.VISIBLE);
		}

		((RelativeLayout) findViewById(R.id.rl_new_zd))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_soft_update))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_about)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_setting_clean))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_setting_msgseting))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_change_pwd))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_change_pwd_getmoney))
				.setOnClickListener(this);

		// 设置缓存大小
		getFileSize();
		//得到linkwap
		linkWap=spUtil.getLinkWap();
		// Only a missing cached value triggers the request; once it is saved, later visits reuse
		// the stored links without a network call.
		if (linkWap==null) {
			setLinkWap();
		}
	}
	
/**
 * 访问接口，设置linkWAp
 */
private void setLinkWap() {
		
		// Read again so the request carries the key stored at the moment of sending.
		X_API_KEY=spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
		HttpUtils http = new HttpUtils();
		try {
			// Prepares the client through the shared helper; a malformed URL there is only
			// printed, and the request is still sent.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}

		// Asynchronous: the callback fills linkWap later, so a guide tap before it arrives opens
		// the guide without a url extra.
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.SET_LINKWAP, params,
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
							// Expects a body like {"status":true,"data":{"links":{...}}}; the
							// links object is mapped onto LinkWap and saved to preferences. An
							// empty body, a false status or an empty data string leaves linkWap
							// unchanged, and any parse error is caught and printed.
							if (responseInfo.result.length() > 0) {

								Log.i("responseInfo.result",responseInfo.result);
								
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);

								if (jsonObj.getBoolean(("status"))) {

									String data = jsonObj.getString("data");
									if (!data.equals("")) {
										String links=JSONObject
												.parseObject(data).getString(
														"links");
										linkWap = JSON.parseObject(links, LinkWap.class);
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
						// Failure is only logged; linkWap stays null until this screen is built
						// again and still finds no cached value.
						Log.e("error.getExceptionCode()===setTips", error.getExceptionCode() + "");
						Log.e(msg + "", msg + "");
					}
				});
	}

	/**
	 * 获取临时目录文件大小
	 */
	private void getFileSize() {
		// Folder sizes are computed off the UI thread; the result reaches the label only through
		// the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = CustomApplcation.KUAILAO_PATH;
				String path1 = CustomApplcation.KUAILAO_PATH1;
				File file = new File(path);
				File file1 = new File(path1);
				try {
					long filesize = dcManager.getFolderSize(file)
							+ dcManager.getFolderSize(file1);
					Log.i("filesize===", dcManager.getFolderSize(file) + "");
					Log.i("filesize===", dcManager.getFolderSize(file1) + "");
					String formatsize = dcManager.getFormatSize(filesize);
					// The formatter's zero text is replaced by "0" so the clean row's check
					// against "0" recognises an empty cache.
					if (formatsize.equals("0.0Byte")) {
						formatsize = "0";
					}
					// Code 1 carries the formatted size under the "formatsize" key, which is where
					// the handler reads it.
					Message msg = new Message();
					msg.what = 1;
					msg.getData().putString("formatsize", formatsize);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 清除应用缓存
	 */
	private void cleanData() {
		// Clears both folders, then posts code 2; if either clean throws, no message is sent and
		// the label keeps its old size.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("CustomApplcation.KUAILAO_PATH)",
							CustomApplcation.KUAILAO_PATH);
					Log.i("CustomApplcation.KUAILAO_PATH1)",
							CustomApplcation.KUAILAO_PATH1);

					dcManager
							.cleanCustomCache(CustomApplcation.KUAILAO_PATH);
					dcManager
							.cleanCustomCache(CustomApplcation.KUAILAO_PATH1);

					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_setting_msgseting:
			if (isNotFastDoubleClick()) {
				startAnimActivity(MsgSetting_Activity.class);
			}
			break;
		case R.id.rl_setting_clean:
			// Compares against the "0" the handler writes after a zero size or a finished clean,
			// so an empty cache shows a toast and starts no clean.
			if (tv_setting_huancun.getText().equals("0")) {
				CustomToast.ImageToast(Setting_Activity.this, "暂无缓存清理",
						Toast.LENGTH_SHORT);
			} else {
				cleanData();
			}
			break;
		case R.id.rl_change_pwd: // 设置登录密码
			startAnimActivity(MChange_Pwd_Activity.class);
			break;
		case R.id.rl_change_pwd_getmoney: // 设置提现密码
			startAnimActivity(MChange_Present_Pwd_Activity.class);
			break;
		case R.id.rl_new_zd: // 新人引导
			if (isNotFastDoubleClick()) {
				Intent intent = new Intent(Setting_Activity.this,
						Guide_Activity.class);
				intent.putExtra("title", "新手引导");
				// linkWap is loaded asynchronously and may still be missing
				if (linkWap != null && !linkWap.getUser_tutorial().equals("")) {
					intent.putExtra("url",linkWap.getUser_tutorial());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;

		case R.id.rl_soft_update: // 软件更新
			if (isNotFastDoubleClick()) {

				try {
					new UpdateManager(Setting_Activity.this).checkUpdate(2);// 点击更新类型
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

		case R.id.rl_about: // 关于快捞

			if (isNotFastDoubleClick()) {
				startAnimActivity(About_Activity.class);
			}

			break;

		case R.id.btn_loginout: // 安全退出
			if (isNotFastDoubleClick()) {

				// Sign-off order: end the analytics profile, start the async alias removal and tag
				// refresh, then reset stored values and leave; the tasks keep running after
				// finish().
				MobclickAgent.onProfileSignOff();
				try {
					new DeleteAliasTask(spUtil.getAlias(), spUtil
							.getAliasType()).execute();// 删除别名
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					new ListTagTask().execute();// 获取tag
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears the phone, the unread count and both password flags, replaces the API key
				// with a fixed default string and sets both Frist flags back to true.
				spUtil.setPhone("");
				spUtil.setApiKey("YOUR_DEFAULT_API_KEY");
				spUtil.setUnread("0");
				spUtil.setSet_Cash_Pwd(0);
				spUtil.setSetPwd(0);
				spUtil.setFristToMyActivity(true);
				spUtil.setFristToWithDraw(true);
				// Switches the main tabs to index 0 before this screen closes.
				MainTabActivity.switchTab(0);
				finish();

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initLinstener() {
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may safely update the size label
	 * for the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String size = msg.getData().getString("formatsize");
				tv_setting_huancun.setText(size);
				break;
			case 2:
				tv_setting_huancun.setText("0");
				CustomToast.ImageToast(Setting_Activity.this, "缓存清理成功",
						Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	/**
	 * Splits a comma list into tags and adds them, so "push_task,push_msg" gives two tags; returns
	 * the library result as text, or "Fail" when the call throws, and that text is only logged.
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String[] tags;

		String tagString;

		public AddTagTask(String tag) {
			this.tagString = tag;
			tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "none";
			try {
				TagManager.Result resultTag = mPushAgent.getTagManager().add(
						tags);
				result = resultTag.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("Add Tag:\n", result);
		}
	}

	class DeleteAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public DeleteAliasTask(String alias, String aliasType) {
			this.alias = alias;
			this.aliasType = aliasType;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Stays false when removal throws, so onPostExecute then logs false.
			Boolean isDeleted = false;
			try {
				isDeleted = mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isDeleted;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("result", "" + result);
		}
	}

	/**
	 * Deletes the given tags, then in onPostExecute always adds push_task and push_msg, whatever
	 * the delete returned, "Fail" included.
	 */
	class DeleteTagTask extends AsyncTask<Void, Void, String> {

		String[] tags;

		public DeleteTagTask(String[] tag) {
			this.tags = tag;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "none";
			try {
				TagManager.Result resultTag = mPushAgent.getTagManager()
						.delete(tags);
				result = resultTag.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			String tagString = "" + "push_task" + "," + "push_msg";
			new AddTagTask(tagString).execute();// 添加tag
		}
	}

	@SuppressWarnings("deprecation")
	class ListTagTask extends AsyncTask<Void, Void, List<String>> {
		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> result = new ArrayList<String>();
			try {
				// On failure the empty list stays, so onPostExecute only adds the defaults.
				result = mPushAgent.getTagManager().list();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// An empty tag list skips the delete and re-adds the two default tags at once.
			if (result.size() > 0) {
				// Trims each tag and joins the non-empty ones with a trailing comma: [" a ", "",
				// "b"] gives "a,b,", and split drops the trailing empty piece to yield ["a","b"].
				// If every tag is blank the string stays "" and split returns one empty element.
				String tagString = "";
				for (int i = 0; i < result.size(); i++) {
					String tag = result.get(i).trim();
					if (!tag.equals("")) {
						tagString += tag + ",";
					}
				}
				String[] mTags = tagString.split(",");
				try {
					new DeleteTagTask(mTags).execute();// 删除tag
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new AddTagTask("push_task,push_msg").execute();// 添加tag
			}
		}
	}
}
