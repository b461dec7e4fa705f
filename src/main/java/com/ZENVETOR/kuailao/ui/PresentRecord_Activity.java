package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Cash_logs;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout.HeaderStyle;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 提现记录
 */
public class PresentRecord_Activity extends Base_SwipeBackActivity {
	private final String mPageName = "PresentRecord_Activity";
	PullToRefreshListView mPullRefreshListView;
	public MyAdapter adapter;
	DataLayout common_data;
	protected SharePreferenceUtil spUtil;
	private String X_API_KEY;
	private ArrayList<Cash_logs> mListItems = new ArrayList<Cash_logs>();
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private int offset = 0;
	private int limit = 15;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_present_record);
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
		common_actionbar.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("提现记录", R.drawable.setting_style_topback, new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offset = 0;
				getCashLogFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCashLogFromServer();
			}
		});
		myDialog.dialogShow();
		getCashLogFromServer();
	}

	@Override
	public void initLinstener() {
	}

	@Override
	public void onDestroy() {
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Cash_logs getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Cash_logs log = getItem(position);
			View view = mContext.getLayoutInflater().inflate(R.layout.item_present_record, null);
			TextView tv_record_cash = (TextView) view.findViewById(R.id.tv_record_cash);
			TextView tv_record_type = (TextView) view.findViewById(R.id.tv_record_type);
			TextView tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
			TextView tv_record_status = (TextView) view.findViewById(R.id.tv_record_status);
			tv_record_cash.setText("¥ " + log.getCash());
			// cash_type 即提现方式下拉的序号 + 1：1 微信钱包，2 支付宝，3 银行卡
			String[] types = getResources().getStringArray(R.array.spinner_withdraw_cashtype);
			int type = Integer.valueOf(log.getCash_type());
			tv_record_type.setText(type >= 1 && type <= types.length ? types[type - 1] : "");
			tv_record_time.setText("申请时间：" + formatDate(log.getLog_time()));
			if (log.getIs_success().equals("1")) {
				tv_record_status.setText("已到账 " + formatDate(log.getSuc_time()));
			} else if (log.getIs_success().equals("2")) {
				tv_record_status.setText("提现失败");
			} else {
				tv_record_status.setText("处理中");
			}
			return view;
		}
	}

	private String formatDate(Long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time * 1000L);
		return format.format(gc.getTime());
	}

	// 从服务器获取提现记录
	public void getCashLogFromServer() {
		X_API_KEY = spUtil.getOneyKey();
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpMethod.GET, HttpConstant.HOST_INCOME_CASH_LOG + "?offset=" + offset + "&limit=" + limit, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						String data = jsonObj.getString("data");
						if (jsonObj.getBoolean("status")) {
							try {
								final ArrayList<Cash_logs> list = Cash_logs.parseJSONArrray(data);
								if (offset == 0) {
									mListItems.clear();
								}
								mListItems.addAll(list);
								offset = mListItems.size();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										adapter.notifyDataSetChanged();
										mPullRefreshListView.onRefreshComplete();
										myDialog.dialogDismiss();
										if (limit > list.size()) {
											mPullRefreshListView.setMode(Mode.PULL_FROM_START);
										} else {
											mPullRefreshListView.setMode(Mode.BOTH);
										}
										if (mListItems.size() == 0) {
											common_data.setOnDataerrorClickListener("暂无提现记录", new onDataerrorClickListener() {
												@Override
												public void onClick() {
												}
											});
										}
									}
								}, 500);
							} catch (NetRequestException e) {
								myDialog.dialogDismiss();
								e.getError().print(PresentRecord_Activity.this);
							}
						} else {
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(PresentRecord_Activity.this, jsonObj.getString("msg"), 1);
						}
					} else {
						myDialog.dialogDismiss();
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(PresentRecord_Activity.this, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", "" + error.getExceptionCode());
					myDialog.dialogDismiss();
					mPullRefreshListView.onRefreshComplete();
					common_data.setOnDataerrorClickListener(getString(R.string.exception_hint), new onDataerrorClickListener() {
						@Override
						public void onClick() {
						}
					});
					CustomToast.ImageToast(PresentRecord_Activity.this, getResources().getString(R.string.exception_hint), 0);
				}
			});
		} else {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常", 1);
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {
				@Override
				public void onClick() {
					offset = 0;
					getCashLogFromServer();
				}
			});
		}
	}
}
