/*
 * Shows a paged list of coupons loaded from the HOST_COUPON_DISABLE endpoint, with pull-to-refresh
 * and tap-through to a detail screen. initListView wires the list, shows the loading dialog and
 * starts the first request. getCouponFromServer requests page page_no of size page_num. Its
 * callback updates couponList, page_total and page_numN1, which the pull listeners and MyAdapter
 * then read. onActivityCreated must run initListView before onResume can refetch, since the fetch
 * needs spUtil, activity and the views it sets.
 */
package com.ZENVETOR.kuailao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Coupon;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.Coupon_Detail_Activity;
import com.ZENVETOR.kuailao.ui.Coupon_Old_Activity;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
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

public class Coupon_OldFramment_Property extends FragmentBase {
	private final String mPageName = "Coupon_OldFramment_Property";
	Coupon_Old_Activity activity;
	DataLayout common_data;
	private Handler handler = new Handler();
	private MyAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	public int count = 0;
	public int refreshOrmore = 0;
	private ArrayList<Coupon> couponList = new ArrayList<Coupon>();
	public int page_no = 1;
	/**
	 * Page size sent in the URL; raised to page_numN1 when page 1 is requested again, so a refresh
	 * can cover every row already shown.
	 */
	public String page_num = "8";
	private String X_API_KEY;
	protected SharePreferenceUtil spUtil;
	/**
	 * Last page number reported by the server; pull-up only loads more while page_no is below it.
	 */
	public int page_total = 1;
	private long lastClickTime;
	private MyDialog myDialog = null;
	String phone = "";
	public String page_numN1 = "8";

	/**
	 * Returns false when the previous call came within 500 ms. Every call moves lastClickTime, so
	 * steady tapping keeps being blocked: taps at 0, 400 and 800 ms give true, false, false.
	 */
	private boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD > 500) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onResume() {
		Log.i("onResume", "Coupon_OldFramment_Property");
		// Reloads page 1 only when the stored phone differs from the one recorded at the last
		// load, so returning to the screen under the same phone does not refetch.
		if(!phone.equals(spUtil.getPhone())){
			page_no = 1;
			getCouponFromServer();
			phone = spUtil.getPhone();
		}
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_property, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		initListView();
	}

	private void initListView() {
		// spUtil, phone, activity and the views are set here, so any fetch must come after this
		// method.
		spUtil = mApplication.getSpUtil();
		phone = spUtil.getPhone();
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		activity =  (Coupon_Old_Activity) getActivity();
		myDialog = new MyDialog(activity, R.style.FullHeightDialog);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Starts as pull-down only; the success callback switches to BOTH once more pages are
		// known to exist.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page_no = 1;
						getCouponFromServer();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// On the last page no request is sent, but the pull indicator must still
						// be closed, or it would stay spinning; the 500 ms delay lets the pull
						// animation finish first.
						if (page_total > page_no) {
							page_no++;
							getCouponFromServer();
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);

						}
					}
				});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isNotFastDoubleClick()) {
					Intent intent = new Intent(activity,
							Coupon_Detail_Activity.class);
					// List positions run one ahead of couponList indexes here, so position 1 opens
					// the coupon at index 0.
					intent.putExtra("cu_id",
							couponList.get(position - 1).getCu_id());
					startActivity(intent);
				}
			}
		});
		myDialog.dialogShow();
		getCouponFromServer();
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only shows a toast. Loading more is driven by the pull-up listener, not by this
				// one.
				if (page_no == page_total) {
					CustomToast.ImageToast(activity, "数据加载完了哦！", 0);
				}
			}
		});
	}

	/**
	 * Each call reads the current API key from preferences. Without a network it skips the request
	 * and shows a tap-to-retry state. Otherwise it sends GET HOST_COUPON_DISABLE/page_no/page_num
	 * with the key as an X-API-KEY header.
	 */
	public void getCouponFromServer() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(activity)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Example: after two pages of 8, page_numN1 is "16". A pull-down sets page_no to 1, 16
			// > 8, so the request becomes /1/16 and returns every shown row in one page.
			if (page_no == 1 && Integer.valueOf(page_numN1) > Integer.valueOf(page_num)) {
				page_num = page_numN1;
			}
			http.send(HttpMethod.GET, HttpConstant.HOST_COUPON_DISABLE + "/" +page_no+"/"+page_num, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// An empty body ends the request here, so the later parsing never sees
							// an empty string.
							if (responseInfo.result.length() <= 0) {
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(activity, "请求无结果，请重试", 0);
								return;
							}
							Log.i("responseInfo.result", responseInfo.result);
							try {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								// A false status closes the whole activity and shows the server's
								// msg text instead of an in-list error.
								boolean status = jsonObj.getBoolean("status");
								if (status) {
									String data = jsonObj.getString("data");
									if(!data.equals("")){
										// page_total comes from the data object itself, while the
										// coupon rows are parsed from the same data string by
										// Coupon.parseJSONArrray.
										page_total = Integer.parseInt(jsonObj
												.getJSONObject("data").getString(
														"page_total"));
										final ArrayList<Coupon> list = Coupon.parseJSONArrray(data);
										if (list.size() > 0) {
											couponList.addAll(list);
										}
										// For page 1 the list is cleared and refilled with just
										// this response, so a refresh replaces all rows instead of
										// appending.
										if (page_no == 1) {
											couponList.removeAll(couponList);
											couponList.addAll(list);
										}
										adapter.notifyDataSetChanged();

										if(couponList != null){
											// Records how many rows are shown, for use as the page
											// size when page 1 is next requested.
											page_numN1 = couponList.size() + "";
										}
										// Closing the indicator, hiding the dialog and choosing
										// the pull mode are delayed 500 ms after the adapter
										// update.
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
												myDialog.dialogDismiss();
												// Pull-up stays enabled only while pages remain; on
												// the last page just pull-down is left.
												if (page_no == page_total) {
													mPullRefreshListView
															.setMode(Mode.PULL_FROM_START);
												} else {
													mPullRefreshListView
															.setMode(Mode.BOTH);
												}
												// An empty first page shows the empty-history hint
												// through common_data; its click handler does
												// nothing.
												if (list.size() == 0
														&& page_no == 1) {
													common_data
															.setOnDataerrorClickListener(
																	getString(R.string.xianjinquan_lishi),
																	new onDataerrorClickListener() {

																		@Override
																		public void onClick() {
																		}
																	});
												}
											}
										}, 500);
									}else {
										myDialog.dialogDismiss();
										mPullRefreshListView.onRefreshComplete();
										CustomToast.ImageToast(activity, "返回数据出错，请重试", 0);
									}

								}else {
									myDialog.dialogDismiss();
									activity.finish();
									CustomToast.ImageToast(activity,jsonObj.getString("msg"), 0);
								}
							} catch (NetRequestException e) {
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								e.getError().print(activity);
							} catch (Exception e) {
								e.printStackTrace();
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(activity, "返回数据出错，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							// On a network failure, paging restarts at 1 and all rows are dropped,
							// so the error hint is shown over an empty list.
							page_no = 1;
							couponList.removeAll(couponList);
							adapter.notifyDataSetChanged();
							myDialog.dialogDismiss();
							mPullRefreshListView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 500);
							common_data
									.setOnDataerrorClickListener(
											getString(R.string.exception_hint),
											new onDataerrorClickListener() {

												@Override
												public void onClick() {
												}
											});
							CustomToast.ImageToast(
									activity,
									getResources().getString(
											R.string.exception_hint),
									0);
						}
					});
		} else {
			// No network: rows are cleared and common_data gets a refresh action that retries from
			// page 1.
			myDialog.dialogDismiss();
			couponList.removeAll(couponList);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {
				@Override
				public void onClick() {
					page_no = 1;
					getCouponFromServer();
				}
			});
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows couponList directly, so every change to that list must be followed
			// by notifyDataSetChanged.
			return couponList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			View view = null;
			// A new row is inflated on every call and convertView is never reused. An exception
			// while inflating makes the row null.
			try {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_money_my, null);
				holder = new Holder();
			} catch (Exception e) {
				return null;
			}
			try {
				view.setTag(holder);
				holder.tv_time = (TextView) view
						.findViewById(R.id.tv_home_jindu);
				holder.tv_productlist_title = (TextView) view
						.findViewById(R.id.tv_productlist_title);
				holder.ll_quan = (RelativeLayout) view
						.findViewById(R.id.ll_quan);
				holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
				holder.tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				holder.img_isuse = (ImageView) view
						.findViewById(R.id.img_isuse);
				holder.ll_quan.setBackground(getResources().getDrawable(
						R.drawable.coupons_beoverdue));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				GregorianCalendar gc = new GregorianCalendar();
				// End time is in seconds and is converted to milliseconds; the 1000L literal keeps
				// the product in long arithmetic, since 1,500,000,000 × 1000 exceeds the int
				// range.
				gc.setTimeInMillis(couponList.get(position).getEnd_time() * 1000L);
				holder.tv_time.setText(format.format(gc.getTime()));
				holder.tv_productlist_title.setText(couponList.get(position)
						.getCou_name());
				// With no cash value, the cash type text moves into the content field and the type
				// field is blanked. Otherwise the type field shows the cash type and the content
				// field shows the cash amount.
				if (couponList.get(position).getCash().equals("")) {
					holder.tv_type.setText("");
					holder.tv_content.setText(couponList.get(position)
							.getCash_type());
				} else {
					holder.tv_type.setText(couponList.get(position)
							.getCash_type());
					holder.tv_content
							.setText(couponList.get(position).getCash());
					holder.tv_type.setText(couponList.get(position)
							.getCash_type());
				}
				// A flag of 1 and a flag of 2 each pick their own badge image; any other value
				// falls through to the third badge.
				int use_flag = couponList.get(position).getUse_flag();
				if (use_flag == 1) {
					holder.img_isuse.setImageDrawable(getResources()
							.getDrawable(R.drawable.money_yishiyong));
				} else if (use_flag == 2) {
					holder.img_isuse.setImageDrawable(getResources()
							.getDrawable(R.drawable.money_yizengsong));
				} else {
					holder.img_isuse.setImageDrawable(getResources()
							.getDrawable(R.drawable.money_yiguoqi));
				}
			} catch (Exception e) {
				// A failure while filling the row still returns the inflated view, so the row
				// shows whatever was set before the failure.
				e.printStackTrace();
				return view;
			}
			return view;
		}

		/**
		 * Holds the views found in one inflated row. It is stored as the row's tag but never read
		 * back, since rows are not reused.
		 */
		private class Holder {
			/** 过期时间 */
			TextView tv_time;
			/** 优惠券使用名字 */
			TextView tv_productlist_title;
			// 优惠券加过期背景
			RelativeLayout ll_quan;
			// 折扣
			TextView tv_type;
			// 内容
			TextView tv_content;
			// 使用状态图片
			ImageView img_isuse;

		}

	}

}
