/*
 * Shows a merchant's summary for the "mer_id" extra and lets the user join it as a distributor.
 * initView shows the loading dialog and calls getConfirmInfo; its GET to HOST_MER_DETAIL is parsed
 * into ConfirmFX and drawn by setData, and a refused reply closes the page. The confirm button
 * posts mer_id to MER_USER_JOIN. A successful join returns result code 2048 with the new
 * distributor count, then closes the page. Offline, the detail load is retried through the data
 * layout's refresh control, while a join attempt only shows a toast.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.ConfirmFX;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 确认加入经销：mer_id 商家的概要（ConfirmFX），确认后提交 MER_USER_JOIN。
 * 加入成功以结果码 2048 返回，int 类型的 tv_fenxiao_cnt 为新的经销人数；直接返回不带数据。
 */
public class MConfirm_AddFX_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MConfirm_AddFX_Activity";
	/**
	 * Used as the result code on a successful join; MFXSearch_Activity uses the same number as its
	 * request code when it opens this page.
	 */
	private static final int REFRESH_DATA = 2048;
	private MyDialog myDialog = null;
	private DataLayout common_data;
	private ImageView iv_confirm_banner, iv_confirm_logo, iv_fx01, iv_fx02;
	private TextView tv_confirm_name, tv_confirm_cnt, tv_confirm_addr, tv_confirm_desc;
	private RatingBar ratingbar_confirm;
	private Button btn_confirm;
	/**
	 * Kept as the string extra and sent unchanged both in the detail URL and in the join body.
	 */
	private String mer_id;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_confirm_addfx);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("加入经销", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		iv_confirm_banner = (ImageView) findViewById(R.id.iv_confirm_banner);
		iv_confirm_logo = (ImageView) findViewById(R.id.iv_confirm_logo);
		iv_fx01 = (ImageView) findViewById(R.id.iv_fx01);
		iv_fx02 = (ImageView) findViewById(R.id.iv_fx02);
		tv_confirm_name = (TextView) findViewById(R.id.tv_confirm_name);
		tv_confirm_cnt = (TextView) findViewById(R.id.tv_confirm_cnt);
		tv_confirm_addr = (TextView) findViewById(R.id.tv_confirm_addr);
		tv_confirm_desc = (TextView) findViewById(R.id.tv_confirm_desc);
		ratingbar_confirm = (RatingBar) findViewById(R.id.ratingbar_confirm);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mer_id = getIntent().getStringExtra("mer_id");
		// The dialog is shown here and not inside getConfirmInfo, so the offline retry handler
		// shows it again itself before calling back in.
		myDialog.dialogShow();
		getConfirmInfo();
	}

	@Override
	public void initLinstener() {
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before addFX; addFX closes it itself when offline.
				if (isNotFastDoubleClick()) {
					myDialog.dialogShow();
					addFX();
				}
			}
		});
	}

	private void setData(ConfirmFX confirmFX) {
		mImageLoader.displayImage(confirmFX.getBanner(), iv_confirm_banner, options1);
		mImageLoader.displayImage(confirmFX.getMer_logo(), iv_confirm_logo, options);
		tv_confirm_name.setText(confirmFX.getMer_name());
		// Score, count, address and HTML description come straight from the parsed ConfirmFX; the
		// count reads e.g. "12人经销".
		ratingbar_confirm.setRating(confirmFX.getScore());
		tv_confirm_cnt.setText(confirmFX.getSell_user_cnt() + "人经销");
		tv_confirm_addr.setText("地址：" + confirmFX.getAddr_detail());
		tv_confirm_desc.setText(Html.fromHtml(confirmFX.getDesc()));
		// Status 1 shows the lit badge; any other value shows the grey "_no" variant. The deposit
		// badge below follows the same rule.
		if (confirmFX.getAuth_status() == 1) {
			iv_fx01.setImageResource(R.drawable.iv_fx_01);
		} else {
			iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
		}
		if (confirmFX.getDeposit_status() == 1) {
			iv_fx02.setImageResource(R.drawable.iv_fx_02);
		} else {
			iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
		}
		// 已加入的商家只显示，不能再加入
		if (confirmFX.getIs_join() == 1) {
			btn_confirm.setText("已加入");
			btn_confirm.setEnabled(false);
		}
	}

	/**
	 * 商家概要
	 */
	private void getConfirmInfo() {
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			// Cache expiry and cache size are set to 0, so each visit fetches the detail again
			// instead of reusing a stored reply for the same URL.
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_MER_DETAIL + "/" + mer_id, params,
					new JsonCallBack(myDialog, common_data) {

						@Override
						protected void onOk(JSONObject jsonObj) {
							// The "data" field is read back as a JSON string and parsed into
							// ConfirmFX.
							setData(JSON.parseObject(jsonObj.getString("data"), ConfirmFX.class));
						}

						@Override
						protected void onRefused(JSONObject jsonObj) {
							super.onRefused(jsonObj);
							// After the base handling, a refused detail request closes the page,
							// since there is nothing to show.
							finish();
						}
					});
		} else {
			myDialog.dialogDismiss();
			// Offline: a tap on the refresh control shows the dialog and runs this whole check
			// again, network test included.
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {

				@Override
				public void onClick() {
					myDialog.dialogShow();
					getConfirmInfo();
				}
			});
		}
	}

	/**
	 * 加入经销
	 */
	private void addFX() {
		if (NetUtil.hasNetwork(this)) {
			RequestParams params = newParams();
			params.addBodyParameter("mer_id", mer_id);
			HttpUtils http = newHttp();
			http.send(HttpRequest.HttpMethod.POST, HttpConstant.MER_USER_JOIN, params, new JsonCallBack(myDialog) {

				@Override
				protected void onOk(JSONObject jsonObj) {
					CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
					Intent intent = new Intent();
					// The new count is read as an int from data.sell_user_cnt and returned under
					// "tv_fenxiao_cnt", which MFXSearch_Activity reads back with getInt.
					intent.putExtra("tv_fenxiao_cnt", jsonObj.getJSONObject("data").getIntValue("sell_user_cnt"));
					// The result code is 2048, not RESULT_OK; MFXSearch_Activity checks the
					// request code and a non-null intent, not this code.
					setResult(REFRESH_DATA, intent);
					AnimFinsh();
				}
			});
		} else {
			// No request is made offline; the dialog the button showed is closed here.
			myDialog.dialogDismiss();
			CustomToast.ImageToast(mContext, "网络异常请重试", 0);
		}
	}

	@Override
	public void onDestroy() {
		// Closes the dialog in case a detail or join request is still running.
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
