/*
 * Collects a real name and an ID card number and posts them to USER_IDENTITY. The button handler
 * ignores rapid repeat taps and rejects either field when it is empty after trimming. Otherwise it
 * sends both trimmed values with the loading dialog shown. On success the stored identity status
 * becomes "1", RESULT_OK is set and the page closes; without a network only a toast is shown.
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
 * 提交证件（实名认证）：成功后认证状态为审核中（"1"）
 */
public class SubmitCredentials extends Base_SwipeBackActivity implements View.OnClickListener {
	private final String mPageName = "SubmitCredentials";
	private EditText et_real_name;
	private EditText et_id_card;
	private Button btn_submit_credentials;
	/**
	 * Taken from the application in initView and used to record the new identity status.
	 */
	protected SharePreferenceUtil spUtil;
	private MyDialog myDialog = null;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_submit_credentials);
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
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("实名认证", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		btn_submit_credentials = (Button) findViewById(R.id.btn_submit_credentials);
	}

	@Override
	public void initLinstener() {
		btn_submit_credentials.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_credentials:
			// Guards against a second submission from a quick double tap.
			if (isNotFastDoubleClick()) {
				// The name is checked first, so with both fields empty only the name message
				// appears.
				if (et_real_name.getText().toString().trim().equals("")) {
					CustomToast.ImageToast(this, "姓名不能为空", 0);
				} else if (et_id_card.getText().toString().trim().equals("")) {
					CustomToast.ImageToast(this, "身份证号不能为空", 0);
				} else {
					submitIdentity(et_real_name.getText().toString().trim(), et_id_card.getText().toString().trim());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed here in case the page closes while the submission is pending.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	// 提交实名认证
	private void submitIdentity(String real_name, String id_card) {
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = newParams();
			params.addBodyParameter("real_name", real_name);
			params.addBodyParameter("id_card", id_card);
			HttpUtils http = newHttp();
			myDialog.dialogShow();
			// The dialog is handed to the callback, and only the success hook is overridden here.
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.USER_IDENTITY, params, new JsonCallBack(myDialog) {
				@Override
				protected void onOk(JSONObject jsonObj) {
					CustomToast.ImageToast(SubmitCredentials.this, jsonObj.getString("msg"), 0);
					// Saved before closing, so the stored status reflects the submission at once.
					spUtil.setIdentity("1");
					// RESULT_OK tells the caller a submission was accepted.
					setResult(RESULT_OK);
					AnimFinsh();
				}
			});
		} else {
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
}
