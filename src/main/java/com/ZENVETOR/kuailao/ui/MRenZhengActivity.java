/*
 * Shows a merchant's certification details. The merchant id comes from the launching intent.
 * initView shows the loading dialog and sends a GET to HOST_MER_IDENTIFY with the id appended as a
 * path segment. The response's data field is parsed into a Bussiness, and setInitData copies its
 * fields into the text views. The page closes itself when there is no network or when the
 * callback's onError runs, and the dialog field is shared by the header back button, the request
 * callback and onDestroy.
 */
package com.ZENVETOR.kuailao.ui;

import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 商户认证详情：mer_id 商家的企业认证、返利标识认证和保证金认证（HOST_MER_IDENTIFY）。
 * 认证状态 "1" 为通过。
 */
public class MRenZhengActivity extends Base_SwipeBackActivity {

	/**
	 * Name passed to both MobclickAgent.onPageStart and onPageEnd, so both calls refer to the same
	 * page.
	 */
	private final String mPageName = "MRenZhengActivity";
	HeaderLayout common_actionbar;
	/**
	 * Stays null until initView creates it; the back button, the no-network path and onDestroy all
	 * dismiss it.
	 */
	private MyDialog myDialog = null;
	/**
	 * Read from the intent extra "mer_id" and concatenated into the request path, so a missing
	 * extra puts the text null into the URL.
	 */
	private String mer_id;
	private TextView tv_rz_company, tv_rz_company_desc, tv_rz_company_name, tv_rz_company_license,
			tv_rz_company_type, tv_rz_company_scope, tv_rz_found_date, tv_rz_expire_date, tv_rz_identify_date,
			tv_rz_rebate, tv_rz_rebate_desc, tv_rz_deposit, tv_rz_dispute_desc, tv_rz_deposit_level;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_renzheng);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("认证详情", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						// Closes the loading dialog before leaving, in case the request is still
						// pending.
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		tv_rz_company = (TextView) findViewById(R.id.tv_rz_company);
		tv_rz_company_desc = (TextView) findViewById(R.id.tv_rz_company_desc);
		tv_rz_company_name = (TextView) findViewById(R.id.tv_rz_company_name);
		tv_rz_company_license = (TextView) findViewById(R.id.tv_rz_company_license);
		tv_rz_company_type = (TextView) findViewById(R.id.tv_rz_company_type);
		tv_rz_company_scope = (TextView) findViewById(R.id.tv_rz_company_scope);
		tv_rz_found_date = (TextView) findViewById(R.id.tv_rz_found_date);
		tv_rz_expire_date = (TextView) findViewById(R.id.tv_rz_expire_date);
		tv_rz_identify_date = (TextView) findViewById(R.id.tv_rz_identify_date);
		tv_rz_rebate = (TextView) findViewById(R.id.tv_rz_rebate);
		tv_rz_rebate_desc = (TextView) findViewById(R.id.tv_rz_rebate_desc);
		tv_rz_deposit = (TextView) findViewById(R.id.tv_rz_deposit);
		tv_rz_dispute_desc = (TextView) findViewById(R.id.tv_rz_dispute_desc);
		tv_rz_deposit_level = (TextView) findViewById(R.id.tv_rz_deposit_level);

		// The dialog is created before the request starts, because the callback and the back
		// button both use it.
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mer_id = getIntent().getStringExtra("mer_id");
		myDialog.dialogShow();
		getIdentifyFromServer();
	}

	@Override
	public void initLinstener() {
	}

	private void setInitData(Bussiness bussiness) {
		// Only the exact string "1" counts as certified; null, "0" or any other value shows not
		// certified, and calling equals on the literal keeps a null status from throwing.
		tv_rz_company.setText("1".equals(bussiness.getCompany_identify()) ? "已认证" : "未认证");
		tv_rz_company_desc.setText(bussiness.getIdentify_company_desc());
		tv_rz_company_name.setText(bussiness.getCompany_name());
		tv_rz_company_license.setText(bussiness.getCompany_license());
		tv_rz_company_type.setText(bussiness.getCompany_type());
		tv_rz_company_scope.setText(bussiness.getCompany_scope());
		tv_rz_found_date.setText(bussiness.getCompany_found_date());
		tv_rz_expire_date.setText(bussiness.getCompany_expire_date());
		tv_rz_identify_date.setText(bussiness.getCompany_identify_date());
		tv_rz_rebate.setText("1".equals(bussiness.getRebate_identify()) ? "已认证" : "未认证");
		tv_rz_rebate_desc.setText(bussiness.getIdentify_rebate_desc());
		// The deposit status follows the same rule: "1" shows paid and every other value, null
		// included, shows unpaid.
		tv_rz_deposit.setText("1".equals(bussiness.getDeposit_status()) ? "已交纳" : "未交纳");
		tv_rz_deposit_level.setText(bussiness.getDeposit_level());
		tv_rz_dispute_desc.setText(bussiness.getDispute_guide_desc());
	}

	private void getIdentifyFromServer() {
		// Without a network the page closes at once; finish only schedules the close, so the toast
		// can still be shown with this activity as context.
		if (!NetUtil.hasNetwork(this)) {
			myDialog.dialogDismiss();
			finish();
			CustomToast.ImageToast(this, "网络异常，请检查网络", 0);
			return;
		}
		RequestParams params = newParams();
		HttpUtils http = newHttp();
		// The merchant id is appended as a path segment, e.g. HOST_MER_IDENTIFY + "/" + "42";
		// params carries whatever newParams prepares.
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_MER_IDENTIFY + "/" + mer_id, params,
				new JsonCallBack(myDialog) {

					@Override
					protected void onOk(JSONObject jsonObj) throws NetRequestException {
						// The data field is a nested JSON string that parseDetail turns into a
						// Bussiness; a NetRequestException it throws is declared to propagate to
						// the callback.
						setInitData(Bussiness.parseDetail(jsonObj.getString("data")));
					}

					@Override
					protected void onError() {
						// An error reported through the callback closes the page instead of
						// leaving the fields empty.
						finish();
					}
				});
	}

	@Override
	public void onDestroy() {
		// Dismissed before the window goes away, so the dialog is not left attached to a destroyed
		// activity.
		myDialog.dialogDismiss();
		super.onDestroy();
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
}
