/*
 * Rating page for one sale. initView reads the "sell_id" extra and the views. A submit tap,
 * throttled by isNotFastDoubleClick and checked for network, posts the star score and trimmed text
 * to SELL_RATE. On an accepted reply the server's message is shown and the page closes;
 * JsonCallBack handles every other reply.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;


/**
 * 评价: rates the sale of extra "sell_id" (int) with a score and a text, posted to SELL_RATE.
 */
public class MComment_ACtivity extends Base_SwipeBackActivity implements OnClickListener {
	private final String mPageName = "MComment_ACtivity";
	private MyDialog myDialog = null;
	private RatingBar rb_rate_score;
	private EditText et_rate_desc;
	private Button btn_rate_submit;
	/**
	 * Defaults to 0 when the caller passes no "sell_id" extra.
	 */
	private int sell_id;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_sell_rate);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("评价", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		rb_rate_score = (RatingBar) findViewById(R.id.rb_rate_score);
		et_rate_desc = (EditText) findViewById(R.id.et_rate_desc);
		btn_rate_submit = (Button) findViewById(R.id.btn_rate_submit);
		sell_id = getIntent().getIntExtra("sell_id", 0);
	}

	@Override
	public void initLinstener() {
		btn_rate_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The double-click check keeps repeated taps from posting the same rating twice.
		if (v.getId() == R.id.btn_rate_submit && isNotFastDoubleClick()) {
			if (NetUtil.hasNetwork(this)) {
				setRateToServer();
			} else {
				// Offline, nothing is sent and the form keeps what was typed.
				CustomToast.ImageToast(this, "网络异常", 1);
			}
		}
	}

	// 提交评价
	private void setRateToServer() {
		myDialog.dialogShow();
		RequestParams params = newParams();
		// All fields go as strings; getRating returns a float, so 4.5 stars is sent as "4.5" and 3
		// stars as "3.0".
		params.addBodyParameter("sell_id", sell_id + "");
		params.addBodyParameter("score", rb_rate_score.getRating() + "");
		params.addBodyParameter("desc", et_rate_desc.getText().toString().trim());
		HttpUtils http = newHttp();
		// Only onOk is overridden here, so the page closes just for replies the callback accepts.
		http.send(HttpMethod.POST, HttpConstant.SELL_RATE, params, new JsonCallBack(myDialog) {
			@Override
			protected void onOk(JSONObject jsonObj) {
				CustomToast.ImageToast(MComment_ACtivity.this, jsonObj.getString("msg"), 0);
				AnimFinsh();
			}
		});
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
	public void onDestroy() {
		// Closes the loading dialog so it does not outlive the activity if the post is still
		// running.
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
