/*
 * Shows one task fetched by id from HOST_TASK_DETAIL, then lets the user claim it and share it.
 * The action button stays hidden until setTask has filled the page, because its handler reads
 * task, which is null until the fetch succeeds. Claiming posts to HOST_TASK_GET, and on success it
 * marks the task owned, relabels the button and opens the share board; an owned task goes straight
 * to sharing. The ShareHelper callback sets shareTure, and back() returns it with result code 18.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.ShareHelper;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * 任务详情：领取任务并分享。返回时 setResult(18)，"shareTure" 表示是否已分享。
 */
public class Works_Detail_Activity extends Base_SwipeBackActivity {
	HeaderLayout common_actionbar;
	private ImageView iv_task_img;
	private TextView tv_task_title, tv_task_area, tv_task_jindu, tv_task_time, tv_task_recom;
	private WebView wv_task;
	private Button btn_task_get;
	private MyDialog myDialog = null;
	/**
	 * Read from the intent in initView and used both as the detail path segment and as the claim
	 * body parameter.
	 */
	private String task_id = "";
	/**
	 * Null until the detail request succeeds; setTask, setButton, postShare and the button handler
	 * all read it.
	 */
	private Task task;
	/**
	 * Set to true when the share helper runs its callback, and never reset for the life of the
	 * page.
	 */
	private boolean shareTure = false;
	/**
	 * Built at field initialisation with this activity; the Runnable only sets shareTure.
	 */
	private final ShareHelper share = new ShareHelper(this, new Runnable() {
		@Override
		public void run() {
			shareTure = true;
		}
	});

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_works_detail);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("任务详情", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						back();
					}
				});
		iv_task_img = (ImageView) findViewById(R.id.iv_task_img);
		tv_task_title = (TextView) findViewById(R.id.tv_task_title);
		tv_task_area = (TextView) findViewById(R.id.tv_task_area);
		tv_task_jindu = (TextView) findViewById(R.id.tv_task_jindu);
		tv_task_time = (TextView) findViewById(R.id.tv_task_time);
		tv_task_recom = (TextView) findViewById(R.id.tv_task_recom);
		wv_task = (WebView) findViewById(R.id.wv_task);
		btn_task_get = (Button) findViewById(R.id.btn_task_get);
		// Hidden so it cannot be tapped before task is loaded; setTask makes it visible.
		btn_task_get.setVisibility(View.GONE);
		task_id = getIntent().getStringExtra("task_id");
		myDialog.dialogShow();
		getTaskFromServer();
	}

	@Override
	public void initLinstener() {
		btn_task_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a tap that follows the previous one too quickly, so one quick double tap
				// cannot claim or share twice.
				if (isNotFastDoubleClick()) {
					// 已领取的任务直接分享，否则先领取
					if (task.getIs_own() == 1) {
						postShare();
					} else {
						getTask();
					}
				}
			}
		});
	}

	private void setTask() {
		tv_task_title.setText(task.getTask_title());
		// An empty area is shown as nationwide.
		if (task.getTask_area().equals("")) {
			tv_task_area.setText("投放区域：全国");
		} else {
			tv_task_area.setText("投放区域：" + task.getTask_area());
		}
		// Shown as read/max, e.g. 120/500.
		tv_task_jindu.setText("阅读进度：" + task.getRead_cnt() + "/" + task.getRead_max_cnt());
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		GregorianCalendar gcS = new GregorianCalendar();
		GregorianCalendar gcE = new GregorianCalendar();
		// Start and end are Unix seconds; multiplying by 1000L gives milliseconds, formatted as
		// month-day hour:minute with no year.
		gcS.setTimeInMillis(task.getStart_time() * 1000L);
		gcE.setTimeInMillis(task.getEnd_time() * 1000L);
		tv_task_time.setText(format.format(gcS.getTime()) + " 至 " + format.format(gcE.getTime()));
		tv_task_recom.setText(task.getTask_recom());
		mImageLoader.displayImage(task.getTask_img(), iv_task_img, options);
		// The web view loads only when a URL is given; an empty URL leaves it blank.
		if (!task.getTask_url().equals("")) {
			wv_task.loadUrl(task.getTask_url());
		}
		// The label is set before the button becomes visible.
		setButton();
		btn_task_get.setVisibility(View.VISIBLE);
	}

	private void setButton() {
		if (task.getIs_own() == 1) {
			btn_task_get.setText("分享任务");
		} else {
			btn_task_get.setText("领取任务");
		}
	}

	/** 获取任务详情 */
	private void getTaskFromServer() {
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			// The task id is appended as a path segment.
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_TASK_DETAIL + "/" + task_id, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							Log.i("responseInfo.result", responseInfo.result);
							try {
								JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
								if (jsonObj.getBoolean("status")) {
									task = Task.parseJSON1(jsonObj.getString("data"));
									setTask();
								} else {
									CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
								}
							} catch (NetRequestException e) {
								// A NetRequestException from parseJSON1 is reported through its
								// own error object; other exceptions, such as a missing field,
								// show a generic message.
								e.getError().print(mContext);
							} catch (Exception e) {
								e.printStackTrace();
								CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			// initView showed the dialog before calling this method, so the no-network path closes
			// it too.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
		}
	}

	/** 领取任务，成功后分享 */
	private void getTask() {
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = newParams();
			params.addBodyParameter("task_id", task_id);
			HttpUtils http = newHttp();
			myDialog.dialogShow();
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.HOST_TASK_GET, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							Log.i("responseInfo.result", responseInfo.result);
							// The message is shown whatever the status; only a true status changes
							// the task.
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
							if (jsonObj.getBoolean("status")) {
								// Updated locally instead of refetching, so later taps go straight
								// to sharing.
								task.setIs_own(1);
								setButton();
								postShare();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
		}
	}

	/** 弹出分享面板 */
	private void postShare() {
		// The share text is the title followed by the share URL; the thumbnail, the title and the
		// URL are also passed to the helper.
		share.setContent(task.getTask_title() + task.getShare_url(), new UMImage(this, task.getShare_thumb()),
				task.getTask_title(), task.getShare_url());
		share.showBoard();
	}

	/** 返回列表，告诉列表是否已分享 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("shareTure", shareTure);
		// Code 18 with the shareTure extra is set on every exit through back, whether or not
		// anything was shared.
		setResult(18, intent);
		myDialog.dialogDismiss();
		finish();
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same path as the header button, so both exits set
		// the result.
		back();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
