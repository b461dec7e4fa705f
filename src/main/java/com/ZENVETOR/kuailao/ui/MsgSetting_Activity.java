/*
 * Manages three push switches: tasks, messages and WeChat. Each checkbox starts from the flags
 * stored in preferences. By the time a tap reaches setMsgSettings the box has already flipped, so
 * it posts all three current states to MSG_SETTINGS. On a true status the preferences are updated
 * and a background TagTask adds or removes the push tag for the box that changed. On a false
 * status, an empty body, a request failure or no network, the tapped box is flipped back.
 */
package com.ZENVETOR.kuailao.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.tag.TagManager;

import java.net.MalformedURLException;

/**
 * 消息设置：任务推送、消息推送、微信推送三个开关
 */
public class MsgSetting_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
	private final String mPageName = "MsgSetting_Activity";
	private CheckBox cb_msgset_task;
	private CheckBox cb_msgset_msg;
	private CheckBox cb_msgset_wx;
	/**
	 * Taken from the application in initView; every read and write of the three flags goes through
	 * it.
	 */
	protected SharePreferenceUtil spUtil;
	/**
	 * Reloaded from preferences before each request instead of being kept from start-up.
	 */
	private String X_API_KEY;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_msg_setting);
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
	public void initView() {
		spUtil = mApplication.getSpUtil();
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("消息设置", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		cb_msgset_task = (CheckBox) findViewById(R.id.cb_msgset_task);
		cb_msgset_msg = (CheckBox) findViewById(R.id.cb_msgset_msg);
		cb_msgset_wx = (CheckBox) findViewById(R.id.cb_msgset_wx);
		// A stored value of 1 means on; any other value shows the switch off.
		cb_msgset_task.setChecked(spUtil.getTaskFlag() == 1);
		cb_msgset_msg.setChecked(spUtil.getMsgFlag() == 1);
		cb_msgset_wx.setChecked(spUtil.getWXFlag() == 1);
	}

	@Override
	public void initLinstener() {
		cb_msgset_task.setOnClickListener(this);
		cb_msgset_msg.setOnClickListener(this);
		cb_msgset_wx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three boxes share one handler; the id only selects the path, and the box itself is
		// passed on so the reply can revert it or tag it.
		switch (v.getId()) {
		case R.id.cb_msgset_task:
		case R.id.cb_msgset_msg:
		case R.id.cb_msgset_wx:
			setMsgSettings((CheckBox) v);
			break;
		default:
			break;
		}
	}

	// 开关已切换：提交三个开关到服务器，成功后保存并增删对应的推送标签，失败则恢复开关
	private void setMsgSettings(final CheckBox changed) {
		if (NetUtil.hasNetwork(this)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
			// All three flags are sent together, not only the changed one, each as 1 or 0 from the
			// current box state.
			params.addBodyParameter("task_flag", cb_msgset_task.isChecked() ? "1" : "0");
			params.addBodyParameter("msg_flag", cb_msgset_msg.isChecked() ? "1" : "0");
			params.addBodyParameter("wx_flag", cb_msgset_wx.isChecked() ? "1" : "0");
			HttpUtils http = new HttpUtils();
			try {
				// Sets up digest credentials on the client; a malformed URL is only logged, and
				// the request is still sent.
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.MSG_SETTINGS, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// An empty body is treated as failure and reverts the tapped switch.
					if (responseInfo.result.length() > 0) {
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						if (jsonObj.getBoolean("status")) {
							// Flags are saved from the boxes as they are now, which matches what
							// was sent.
							spUtil.setTaskFlag(cb_msgset_task.isChecked() ? 1 : 0);
							spUtil.setMsgFlag(cb_msgset_msg.isChecked() ? 1 : 0);
							spUtil.setWXFlag(cb_msgset_wx.isChecked() ? 1 : 0);
							// Picks the tag by comparing references with the three box fields,
							// e.g. tapping the message box yields push_msg; anything that is
							// neither the task box nor the message box falls to push_wx.
							String tag = changed == cb_msgset_task ? "push_task" : changed == cb_msgset_msg ? "push_msg" : "push_wx";
							// A checked box adds the tag and an unchecked box deletes it.
							new TagTask(tag, changed.isChecked()).execute();
						} else {
							// When the server refuses, the box is flipped back to its state before
							// the tap.
							changed.setChecked(!changed.isChecked());
						}
						CustomToast.ImageToast(MsgSetting_Activity.this, jsonObj.getString("msg"), 0);
					} else {
						changed.setChecked(!changed.isChecked());
						CustomToast.ImageToast(mContext, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					changed.setChecked(!changed.isChecked());
					CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
				}
			});
		} else {
			changed.setChecked(!changed.isChecked());
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}

	// 添加或删除一个推送标签
	class TagTask extends AsyncTask<Void, Void, String> {
		/**
		 * Tag name, and whether to add it (true) or delete it (false); both are fixed at
		 * construction.
		 */
		String tag;
		boolean add;

		public TagTask(String tag, boolean add) {
			this.tag = tag;
			this.add = add;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "none";
			try {
				// Runs off the main thread; the tag manager's result is turned into text only for
				// the log.
				TagManager.Result resultTag = add ? mPushAgent.getTagManager().add(tag) : mPushAgent.getTagManager().delete(tag);
				result = resultTag.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes the text Fail; the stored flags and the box are not rolled
				// back.
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(add ? "Add Tag:\n" : "Delete Tag:\n", result);
		}
	}
}
