package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.MGoods;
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
 * 全部商品：mer_id 商家的商品分页列表（HOST_GOODS_LIST），点击一行打开商品详情。
 */
public class MGoodsList_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MGoodsList_Activity";
	HeaderLayout common_actionbar;
	private DataLayout common_data;
	PullToRefreshListView mPullRefreshListView;
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private GoodsListAdapter adapter;
	private ArrayList<MGoods> mGoods = new ArrayList<MGoods>();
	private String mer_id;
	private String X_API_KEY;
	public int page_no = 1;
	public String page_num = "8";
	public int page_total = -1;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_goodslist);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("全部商品", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// 收到第一页后才知道是否还有下一页
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new GoodsListAdapter();
		mPullRefreshListView.setAdapter(adapter);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mer_id = getIntent().getStringExtra("mer_id");
		myDialog.dialogShow();
		getGoodsFromServer();
	}

	@Override
	public void initLinstener() {
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表的第一行是下拉提示，商品从 1 开始
				if (isFastDoubleClick()) {
					Intent intent = new Intent(MGoodsList_Activity.this, MGoods_Detail_ACtivity.class);
					intent.putExtra("mer_id", mer_id + "");
					intent.putExtra("goods_id", mGoods.get(position - 1).getGoods_id() + "");
					startActivity(intent);
				}
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_no = 1;
				getGoodsFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (page_total > page_no) {
					page_no++;
					getGoodsFromServer();
				} else {
					mPullRefreshListView.postDelayed(new Runnable() {
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	public void getGoodsFromServer() {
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
			http.send(HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_GOODS_LIST + "/" + page_no + "/" + page_num + "?mer_id=" + mer_id, params,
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
								Log.i("全部商品", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									if (jsonObj.getBoolean("status")) {
										page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
										final ArrayList<MGoods> list = MGoods.getlist(data);
										// 第一页替换整个列表，以后的页接在后面
										if (page_no == 1) {
											mGoods.removeAll(mGoods);
										}
										mGoods.addAll(list);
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
												if (mGoods.size() == 0) {
													common_data.setOnDataerrorClickListener("该商家暂无商品",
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
					getGoodsFromServer();
				}
			});
		}
	}

	private class GoodsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return mGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_goods, null);
			}
			ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_productlist_discount);
			TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname);
			TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_buss_category);
			TextView tv_buss_yongjin = (TextView) convertView.findViewById(R.id.tv_buss_yongjin);
			TextView tv_yongjin = (TextView) convertView.findViewById(R.id.tv_jine);
			TextView tv_danshu = (TextView) convertView.findViewById(R.id.tv_danshu);
			MGoods goods = mGoods.get(position);
			mImageLoader.displayImage(goods.getThumburl(), iv_fx_img, options);
			tv_fx_bussname.setText(goods.getGoods_name());
			tv_fx_describe.setText("原价：" + goods.getPrice());
			tv_fx_describe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_buss_yongjin.setText(goods.getPrice_disct());
			tv_danshu.setText(goods.getSales_cnt() + "笔交易");
			tv_yongjin.setText("佣金：" + goods.getRebate_ratio() + "%");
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
