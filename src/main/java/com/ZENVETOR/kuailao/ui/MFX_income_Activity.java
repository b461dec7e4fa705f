package com.ZENVETOR.kuailao.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Verification;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 分销收益：做单（交易）收入记录，分页加载。
 */
public class MFX_income_Activity extends Base_SwipeBackActivity {
	HeaderLayout common_actionbar;
	DataLayout common_data;
	PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter = new MyAdapter();
	private MyDialog myDialog = null;
	private ArrayList<Verification> sellList = new ArrayList<Verification>();
	public int page_no = 1;
	public String page_num = "8";
	public int page_total = 1;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_income_list);
	}

	@Override
	public void initView() {
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("分销收益", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setAdapter(adapter);
		myDialog.dialogShow();
		getSellFromServer();
	}

	@Override
	public void initLinstener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_no = 1;
				getSellFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (page_total > page_no) {
					page_no++;
					getSellFromServer();
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
	}

	public void getSellFromServer() {
		if (NetUtil.hasNetwork(mContext)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", spUtil.getOneyKey());
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_SELL_LIST + "/" + page_no + "/" + page_num,
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("responseInfo.result", responseInfo.result);
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							try {
								JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
									ArrayList<Verification> list = Verification.parseJSONArrray(data);
									if (page_no == 1) {
										sellList.clear();
									}
									sellList.addAll(list);
									adapter.notifyDataSetChanged();
									if (page_no >= page_total) {
										mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									} else {
										mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
									}
									if (sellList.size() == 0) {
										common_data.setOnDataerrorClickListener("暂无分销收益",
												new DataLayout.onDataerrorClickListener() {
													@Override
													public void onClick() {
													}
												});
									}
								} else {
									CustomToast.ImageToast(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
									finish();
								}
							} catch (NetRequestException e) {
								e.getError().print(mContext);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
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
					page_no = 1;
					myDialog.dialogShow();
					getSellFromServer();
				}
			});
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sellList.size();
		}

		@Override
		public Object getItem(int position) {
			return sellList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_income, null);
			}
			Verification sell = sellList.get(position);
			TextView tv_income_title = (TextView) convertView.findViewById(R.id.tv_income_title);
			TextView tv_income_time = (TextView) convertView.findViewById(R.id.tv_income_time);
			TextView tv_income_money = (TextView) convertView.findViewById(R.id.tv_income_money);
			tv_income_title.setText(sell.getMer_name() + "  " + sell.getGoods_name());
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTimeInMillis(sell.getIst_time() * 1000L);
			tv_income_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(gc.getTime()) + "  单号：" + sell.getSell_no());
			tv_income_money.setText("+" + new DecimalFormat("##0.00").format(sell.getRebate()));
			return convertView;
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
