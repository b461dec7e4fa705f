/*
 * Loads one coupon by the cu_id extra and fills the detail screen. initView binds the views, shows
 * the loading dialog and starts a GET to COUPON_DETAIL/cu_id. Every outcome dismisses the dialog:
 * a true status parses data into a Coupon for setCoupon, and a false status toasts the server's
 * msg and finishes. With no network or a failed request, a toast is shown and the views keep their
 * layout contents.
 */
package com.ZENVETOR.kuailao.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.Coupon;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * 现金券详情。
 */
public class Coupon_Detail_Activity extends Base_SwipeBackActivity {
	HeaderLayout common_actionbar;
	private TextView tv_coupon_content, tv_coupon_type, tv_coupon_name, tv_coupon_time, tv_coupon_state;
	private TextView tv_coupon_tips, tv_coupon_adver, tv_coupon_addr, tv_coupon_tell;
	private ImageView iv_coupon_img, iv_coupon_logo;
	/**
	 * Shared loading dialog. The back button also dismisses it, so leaving mid-request does not
	 * leave it showing.
	 */
	private MyDialog myDialog = null;
	/**
	 * 0 when the extra is missing, and it is then still requested as COUPON_DETAIL/0.
	 */
	private int cu_id;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_coupon_detail);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("现金券详情", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		tv_coupon_content = (TextView) findViewById(R.id.tv_coupon_content);
		tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
		tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
		tv_coupon_time = (TextView) findViewById(R.id.tv_coupon_time);
		tv_coupon_state = (TextView) findViewById(R.id.tv_coupon_state);
		iv_coupon_img = (ImageView) findViewById(R.id.iv_coupon_img);
		tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
		iv_coupon_logo = (ImageView) findViewById(R.id.iv_coupon_logo);
		tv_coupon_adver = (TextView) findViewById(R.id.tv_coupon_adver);
		tv_coupon_addr = (TextView) findViewById(R.id.tv_coupon_addr);
		tv_coupon_tell = (TextView) findViewById(R.id.tv_coupon_tell);
		cu_id = getIntent().getIntExtra("cu_id", 0);
		// Shown before the request starts. Each branch of getCouponFromServer dismisses it.
		myDialog.dialogShow();
		getCouponFromServer();
	}

	@Override
	public void initLinstener() {
	}

	private void setCoupon(Coupon coupon) {
		// 没有金额时，类型文字显示在金额的位置
		if (coupon.getCash().equals("")) {
			tv_coupon_content.setText(coupon.getCash_type());
		} else {
			tv_coupon_content.setText(coupon.getCash());
			tv_coupon_type.setText(coupon.getCash_type());
		}
		tv_coupon_name.setText(coupon.getCou_name());
		GregorianCalendar gc = new GregorianCalendar();
		// end_time is in seconds, so it is multiplied by 1000L to get milliseconds. The L keeps
		// the product in long arithmetic even if end_time is an int; for example 2000000000 × 1000
		// would overflow an int.
		gc.setTimeInMillis(coupon.getEnd_time() * 1000L);
		// Formatted in the device's default time zone, so the shown day depends on where the
		// device is.
		tv_coupon_time.setText("有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(gc.getTime()));
		// Any value other than 1, 2 or 3, including 0, shows 未使用.
		switch (coupon.getUse_flag()) {
		case 1:
			tv_coupon_state.setText("已使用");
			break;
		case 2:
			tv_coupon_state.setText("已转出");
			break;
		case 3:
			tv_coupon_state.setText("已过期");
			break;
		default:
			tv_coupon_state.setText("未使用");
			break;
		}
		mImageLoader.displayImage(coupon.getCou_detail_img(), iv_coupon_img, options);
		tv_coupon_tips.setText("使用说明：" + coupon.getUse_tips());
		mImageLoader.displayImage(coupon.getAdver_logo(), iv_coupon_logo, options);
		tv_coupon_adver.setText(coupon.getAdver_name());
		tv_coupon_addr.setText("地址：" + coupon.getAdver_addr());
		tv_coupon_tell.setText("电话：" + coupon.getAdver_tell());
	}

	private void getCouponFromServer() {
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			// cu_id is part of the path, not a parameter; params carries only what newParams adds.
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.COUPON_DETAIL + "/" + cu_id, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							Log.i("responseInfo.result", responseInfo.result);
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								// getString re-serializes the data object, and fastjson then maps
								// it onto Coupon by its setters.
								setCoupon(JSON.parseObject(jsonObj.getString("data"), Coupon.class));
							} else {
								CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
								// A refusal from the server closes the screen after the message,
								// whereas a network failure below leaves it open.
								finish();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							// The screen stays open with its layout contents and the request is
							// not retried.
							CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
		}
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
