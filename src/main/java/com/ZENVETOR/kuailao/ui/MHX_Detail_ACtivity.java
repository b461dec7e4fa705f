/*
 * Shows one sale: sell_id from the launching intent is fetched with a GET request, the data field
 * is parsed into a Verification, and showSell fills the header and lists the goods. Whether the
 * merchant has paid the commission decides the total line and is also passed to GoodsAdapter2 for
 * the rows. A refusal shows the server message and closes the screen.
 */
package com.ZENVETOR.kuailao.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.adapter.GoodsAdapter2;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.Verification;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * 交易详情: the sale of extra "sell_id" (int) from SELL_DETAIL, its goods listed through GoodsAdapter2.
 */
public class MHX_Detail_ACtivity extends Base_SwipeBackActivity {
	private final String mPageName = "MHX_Detail_ACtivity";
	private MyDialog myDialog = null;
	private TextView tv_hx_mer_name, tv_hx_sell_no, tv_hx_time, tv_hx_total;
	private ListView lv_hx_goods;
	/**
	 * Defaults to 0 when the extra is missing, and the request is then sent for id 0.
	 */
	private int sell_id;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_hx_detail);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("交易详情", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		// Created before getDetailFromServer, which shows the dialog, and before onDestroy, which
		// dismisses it.
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		tv_hx_mer_name = (TextView) findViewById(R.id.tv_hx_mer_name);
		tv_hx_sell_no = (TextView) findViewById(R.id.tv_hx_sell_no);
		tv_hx_time = (TextView) findViewById(R.id.tv_hx_time);
		tv_hx_total = (TextView) findViewById(R.id.tv_hx_total);
		lv_hx_goods = (ListView) findViewById(R.id.lv_hx_goods);
		sell_id = getIntent().getIntExtra("sell_id", 0);
		getDetailFromServer();
	}

	@Override
	public void initLinstener() {
	}

	private void showSell(Verification sell) {
		// The merchant name is read from the nested merchant object of the sale.
		tv_hx_mer_name.setText(sell.getMer().getMer_name());
		tv_hx_sell_no.setText("订单号：" + sell.getSell_no());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		GregorianCalendar gc = new GregorianCalendar();
		// ist_time is in seconds and is scaled to milliseconds before formatting, e.g. 1500000000
		// becomes 1500000000000.
		gc.setTimeInMillis(sell.getIst_time() * 1000L);
		tv_hx_time.setText("交易时间：" + format.format(gc.getTime()));
		// Only is_pay 1 shows the commission total, e.g. 3 goods with rebate 12.5 give
		// 共3件商品，佣金合计：12.50; any other value shows the unpaid text without an amount.
		if (sell.getIs_pay() == 1) {
			tv_hx_total.setText("共" + sell.getSale_cnt() + "件商品，佣金合计：" + new DecimalFormat("##0.00").format(sell.getRebate()));
		} else {
			tv_hx_total.setText("共" + sell.getSale_cnt() + "件商品，商家暂未支付佣金");
		}
		// GoodsAdapter2 also receives is_pay, so the paid state reaches the row drawing as well as
		// the total line.
		lv_hx_goods.setAdapter(new GoodsAdapter2(this, sell.getGoods(), sell.getIs_pay()));
	}

	// 获取交易详情
	private void getDetailFromServer() {
		// With no network only a toast is shown: the dialog never appears and the screen stays
		// open with empty views.
		if (!NetUtil.hasNetwork(this)) {
			CustomToast.ImageToast(this, "网络异常", 1);
			return;
		}
		myDialog.dialogShow();
		RequestParams params = newParams();
		HttpUtils http = newHttp();
		http.send(HttpMethod.GET, HttpConstant.SELL_DETAIL + "/" + sell_id, params, new JsonCallBack(myDialog) {
			@Override
			protected void onOk(JSONObject jsonObj) {
				// fastjson binds the data field straight to Verification, while the list screens
				// parse arrays through Verification.parseJSONArrray.
				showSell(JSON.parseObject(jsonObj.getString("data"), Verification.class));
			}

			@Override
			protected void onRefused(JSONObject jsonObj) {
				CustomToast.ImageToast(MHX_Detail_ACtivity.this, jsonObj.getString("msg"), 1);
				finish();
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
		myDialog.dialogDismiss();
		super.onDestroy();
	}
}
