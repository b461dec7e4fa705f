/*
 * Draws a line chart of sale income and share income per day. getChartFromServer(true) fetches the
 * sale series and, on success, calls itself with false to fetch the share series, so the two
 * requests run one after the other and the chart is drawn only after both arrive. setChart merges
 * both lists by date into aligned arrays, adds an IncomeChart view and shows the totals. A failure
 * or refusal at either step dismisses the loading dialog, and a refusal also closes the screen.
 */
package com.ZENVETOR.kuailao.ui;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.chart.IncomeChart;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的统计分析：交易收入和分享收入的折线图。
 */
public class MIncome_Chart_Activty extends Base_SwipeBackActivity {
	HeaderLayout common_actionbar;
	DataLayout common_data;
	private LinearLayout ll_chart;
	private TextView tv_chart_sell, tv_chart_share;
	private MyDialog myDialog = null;
	/**
	 * Both lists start empty and are replaced by each response; setChart reads them only after the
	 * second response has arrived.
	 */
	private ArrayList<Income> sellList = new ArrayList<Income>();
	private ArrayList<Income> shareList = new ArrayList<Income>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_income_chart);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("我的统计分析", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		ll_chart = (LinearLayout) findViewById(R.id.ll_chart);
		tv_chart_sell = (TextView) findViewById(R.id.tv_chart_sell);
		tv_chart_share = (TextView) findViewById(R.id.tv_chart_share);
		myDialog.dialogShow();
		getChartFromServer(true);
	}

	@Override
	public void initLinstener() {
	}

	/** 先取交易收入图表，再取分享收入图表，两个都取到后画图 */
	private void getChartFromServer(final boolean sell) {
		// The network is checked on each call, and a retry from the refresh button always restarts
		// from the sale series.
		if (NetUtil.hasNetwork(mContext)) {
			common_data.setRight();
			RequestParams params = newParams();
			HttpUtils http = newHttp();
			// The flag picks which chart to fetch and, below, which list the result fills.
			String url = sell ? HttpConstant.HOST_INCOME_SELL_CHART : HttpConstant.HOST_INCOME_SHARE_CHART;
			http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("responseInfo.result", responseInfo.result);
					try {
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						// A false status counts as a refusal: the server msg is shown and the
						// screen closes.
						if (jsonObj.getBoolean("status")) {
							// A NetRequestException from parsing is reported through its error's
							// print method, and any other exception gives a generic toast; neither
							// closes the screen.
							ArrayList<Income> list = Income.parseJSONArrray02(jsonObj.getString("data"));
							if (sell) {
								sellList = list;
								// The share request starts only here, after the sale list has been
								// stored.
								getChartFromServer(false);
							} else {
								shareList = list;
								myDialog.dialogDismiss();
								setChart();
							}
						} else {
							myDialog.dialogDismiss();
							CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
							finish();
						}
					} catch (NetRequestException e) {
						myDialog.dialogDismiss();
						e.getError().print(mContext);
					} catch (Exception e) {
						e.printStackTrace();
						myDialog.dialogDismiss();
						CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					myDialog.dialogDismiss();
					// An HTTP failure shows the exception hint; its click handler is empty, so
					// there is no retry from this state.
					common_data.setOnDataerrorClickListener(getString(R.string.exception_hint),
							new DataLayout.onDataerrorClickListener() {
								@Override
								public void onClick() {
								}
							});
				}
			});
		} else {
			myDialog.dialogDismiss();
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
				@Override
				public void onClick() {
					myDialog.dialogShow();
					getChartFromServer(true);
				}
			});
		}
	}

	/** 按日期合并两条收入线，画出折线图和合计 */
	private void setChart() {
		// TreeMap keeps the keys sorted by the date text, which orders the chart's axis; slot 0
		// holds sale income and slot 1 share income.
		TreeMap<String, double[]> days = new TreeMap<String, double[]>();
		double sellTotal = 0, shareTotal = 0;
		for (Income income : sellList) {
			if (!days.containsKey(income.getDate())) {
				days.put(income.getDate(), new double[2]);
			}
			// Entries on the same date add up, e.g. sale entries of 10 and 5 on one date give 15
			// in slot 0.
			days.get(income.getDate())[0] += income.getIncome();
			sellTotal += income.getIncome();
		}
		for (Income income : shareList) {
			if (!days.containsKey(income.getDate())) {
				days.put(income.getDate(), new double[2]);
			}
			// A date found in only one list keeps 0 in the other slot, so all three arrays have
			// one entry per date.
			days.get(income.getDate())[1] += income.getIncome();
			shareTotal += income.getIncome();
		}
		// When both lists are empty, the no-income message is shown and nothing is drawn.
		if (days.size() == 0) {
			common_data.setOnDataerrorClickListener("暂无收入记录", new DataLayout.onDataerrorClickListener() {
				@Override
				public void onClick() {
				}
			});
			return;
		}
		String[] dates = new String[days.size()];
		double[] sell = new double[days.size()];
		double[] share = new double[days.size()];
		int i = 0;
		// Iteration follows the TreeMap order, so index i refers to the same date in all three
		// arrays.
		for (Map.Entry<String, double[]> day : days.entrySet()) {
			dates[i] = day.getKey();
			sell[i] = day.getValue()[0];
			share[i] = day.getValue()[1];
			i++;
		}
		// Old chart views are removed first so that a redraw does not stack charts.
		ll_chart.removeAllViews();
		ll_chart.addView(new IncomeChart(dates, sell, share).executeForView(this));
		// Totals use two decimals, e.g. 1234.5 prints as 1234.50.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		tv_chart_sell.setText("交易收入合计：" + fnum.format(sellTotal));
		tv_chart_share.setText("分享收入合计：" + fnum.format(shareTotal));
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
