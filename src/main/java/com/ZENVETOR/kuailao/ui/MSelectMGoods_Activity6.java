package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 选择商品（预约用）：mer_id 商家的商品，可选多件，已选的（selectgood_id）先勾上。
 * 确定后以结果码 0x7000 返回 selectgood_img 和 selectgood_id 两个按序对应的列表。
 */
public class MSelectMGoods_Activity6 extends Base_SwipeBackActivity {

	private final String mPageName = "MSelectMGoods_Activity6";
	private static final int GOODS_DATA = 0x7000;
	private DataLayout common_data;
	private PullToRefreshListView mPullRefreshListView;
	private Button btn_select_ok;
	private MyDialog myDialog = null;
	private Handler handler = new Handler();
	private GoodsAdapter adapter;
	private ArrayList<MGoods> mGoods = new ArrayList<MGoods>();
	private ArrayList<String> selectgood_img = new ArrayList<String>();
	private ArrayList<String> selectgood_id = new ArrayList<String>();
	private String mer_id;
	private String X_API_KEY;
	public int page_no = 1;
	public String page_num = "8";
	public int page_total = -1;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_select_goods);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("选择商品", R.drawable.setting_style_topback,
				new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		btn_select_ok = (Button) findViewById(R.id.btn_select_ok);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new GoodsAdapter();
		mPullRefreshListView.setAdapter(adapter);
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		Intent intent = getIntent();
		mer_id = intent.getStringExtra("mer_id");
		// 没有已选商品时两个列表都不传
		if (intent.getStringArrayListExtra("selectgood_id") != null) {
			selectgood_img.addAll(intent.getStringArrayListExtra("selectgood_img"));
			selectgood_id.addAll(intent.getStringArrayListExtra("selectgood_id"));
		}
		myDialog.dialogShow();
		getGoodsFromServer();
	}

	@Override
	public void initLinstener() {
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
		// 列表第 0 行是下拉头，商品从第 1 行开始；点一行勾选或取消
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MGoods goods = mGoods.get(position - 1);
				int index = selectgood_id.indexOf(goods.getGoods_id());
				if (index >= 0) {
					selectgood_id.remove(index);
					selectgood_img.remove(index);
				} else {
					selectgood_id.add(goods.getGoods_id());
					selectgood_img.add(goods.getThumburl());
				}
				adapter.notifyDataSetChanged();
			}
		});
		btn_select_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selectgood_img", selectgood_img);
				intent.putStringArrayListExtra("selectgood_id", selectgood_id);
				setResult(GOODS_DATA, intent);
				AnimFinsh();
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
								Log.i("选择商品", responseInfo.result);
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

	private class GoodsAdapter extends BaseAdapter {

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
				convertView = getLayoutInflater().inflate(R.layout.item_select_goods, null);
			}
			CheckBox cb_goods = (CheckBox) convertView.findViewById(R.id.cb_goods);
			ImageView iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
			TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			TextView tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			MGoods goods = mGoods.get(position);
			mImageLoader.displayImage(goods.getThumburl(), iv_goods_thumb, options);
			tv_goods_name.setText(goods.getGoods_name());
			tv_goods_price.setText("¥" + goods.getPrice_disct());
			cb_goods.setChecked(selectgood_id.contains(goods.getGoods_id()));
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
