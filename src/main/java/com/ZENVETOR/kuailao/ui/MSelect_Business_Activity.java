package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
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
import java.util.ArrayList;

/**
 * 选择商家（预约用）：我的商家分页列表，点选一家以结果码 0x6000 返回 mer_id 和 mer_name。
 */
public class MSelect_Business_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MSelect_Business_Activity";
	private static final int BUSINESS_DATA = 0x6000;
	private DataLayout common_data;
	private PullToRefreshListView mPullRefreshListView;
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private MyAdapter adapter;
	private ArrayList<Bussiness> myBussinesses = new ArrayList<Bussiness>();
	private String X_API_KEY;
	public int page_no = 1;
	public String page_num = "8";
	public int page_total = -1;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_select_business);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("选择商家", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		myDialog.dialogShow();
		getMyBussinessFromServer();
	}

	@Override
	public void initLinstener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_no = 1;
				getMyBussinessFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (page_total > page_no) {
					page_no++;
					getMyBussinessFromServer();
				} else {
					mPullRefreshListView.postDelayed(new Runnable() {
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
		// 列表第 0 行是下拉头，商家从第 1 行开始
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bussiness bussiness = myBussinesses.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("mer_id", bussiness.getMer_id());
				intent.putExtra("mer_name", bussiness.getMer_name());
				setResult(BUSINESS_DATA, intent);
				AnimFinsh();
			}
		});
	}

	public void getMyBussinessFromServer() {
		X_API_KEY = spUtil.getOneyKey();
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_USER_MER_LIST + "/" + page_no + "/" + page_num, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								Log.i("选择商家", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									if (jsonObj.getBoolean("status")) {
										page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
										final ArrayList<Bussiness> list = Bussiness.getbussinessList(data);
										// 第一页替换整个列表，以后的页接在后面
										if (page_no == 1) {
											myBussinesses.removeAll(myBussinesses);
										}
										myBussinesses.addAll(list);
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												adapter.notifyDataSetChanged();
												mPullRefreshListView.onRefreshComplete();
												myDialog.dialogDismiss();
												if (page_no >= page_total) {
													mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
												} else {
													mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
												}
												if (myBussinesses.size() == 0) {
													common_data.setOnDataerrorClickListener("暂无商家",
															new DataLayout.onDataerrorClickListener() {

																@Override
																public void onClick() {
																}
															});
												}
											}
										}, 500);
									} else {
										myDialog.dialogDismiss();
										CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
										finish();
									}
								} catch (NetRequestException e) {
									myDialog.dialogDismiss();
									e.getError().print(mContext);
								}
							} else {
								myDialog.dialogDismiss();
								CustomToast.ImageToast(mContext, "请求无结果，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
						}
					});
		} else {
			myDialog.dialogDismiss();
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {

				@Override
				public void onClick() {
					page_no = 1;
					myDialog.dialogShow();
					getMyBussinessFromServer();
				}
			});
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myBussinesses.size();
		}

		@Override
		public Object getItem(int position) {
			return myBussinesses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_bussiness, null);
			}
			ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01);
			ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02);
			ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_productlist_discount);
			TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname);
			TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_buss_category);
			TextView tv_buss_yongjin = (TextView) convertView.findViewById(R.id.tv_buss_yongjin);
			Bussiness bussiness = myBussinesses.get(position);
			mImageLoader.displayImage(bussiness.getLogo(), iv_fx_img, options);
			if (bussiness.getAuth_status().equals("1")) {
				iv_fx01.setImageResource(R.drawable.iv_fx_01);
			} else {
				iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
			}
			if (bussiness.getDeposit_status().equals("1")) {
				iv_fx02.setImageResource(R.drawable.iv_fx_02);
			} else {
				iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
			}
			tv_fx_bussname.setText(bussiness.getMer_name());
			tv_fx_describe.setText(bussiness.getCate_name());
			if (bussiness.getRebate_ratio_min().equals(bussiness.getRebate_ratio_max())) {
				tv_buss_yongjin.setText(bussiness.getRebate_ratio_max() + "%");
			} else {
				tv_buss_yongjin.setText(bussiness.getRebate_ratio_min() + "%-" + bussiness.getRebate_ratio_max() + "%");
			}
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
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
