/*
 * Lets the user send free text as either feedback or an appeal. The Feedback extra chooses the
 * title and is sent unchanged as the type field. onClick trims and checks the text before
 * setAdvise posts it to SET_ADVISE. On success the server's msg is toasted and the screen closes.
 * The loading dialog is handed to JsonCallBack and is also dismissed in onDestroy.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 意见反馈（Feedback = "fankui"）与提现申诉（Feedback = "shensu"），输入框提示为 hintYu
 */
public class Feedback_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
	private final String mPageName = "Feedback_Activity";
	private EditText et_feedback;
	private Button btn_feedback_submit;
	protected SharePreferenceUtil spUtil;
	/**
	 * Any value other than "shensu", including null, gets the 意见反馈 title.
	 */
	private String feedback;
	private MyDialog myDialog = null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_feedback);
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
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		feedback = getIntent().getStringExtra("Feedback");
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("shensu".equals(feedback) ? "申诉" : "意见反馈",
				R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_feedback.setHint(getIntent().getStringExtra("hintYu"));
		btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
	}

	@Override
	public void initLinstener() {
		btn_feedback_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			if (isNotFastDoubleClick()) {
				String content = et_feedback.getText().toString().trim();
				// Trimmed first, so input made only of whitespace counts as empty and is not sent.
				if (content.equals("")) {
					CustomToast.ImageToast(this, "内容不能为空", 0);
				} else {
					setAdvise(content);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy, so the dialog is not left attached to a closing window
		// while a request is still running.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	// 提交反馈/申诉内容
	private void setAdvise(String content) {
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = newParams();
			// The Feedback extra is sent as it is, for example fankui or shensu.
			params.addBodyParameter("type", feedback);
			params.addBodyParameter("content", content);
			HttpUtils http = newHttp();
			// Shown only once the request is about to go out. JsonCallBack receives the same
			// dialog instance.
			myDialog.dialogShow();
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.SET_ADVISE, params, new JsonCallBack(myDialog) {
				@Override
				protected void onOk(JSONObject jsonObj) {
					CustomToast.ImageToast(Feedback_Activity.this, jsonObj.getString("msg"), 0);
					// Closes right after the toast. The typed text is not kept.
					AnimFinsh();
				}
			});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
}
