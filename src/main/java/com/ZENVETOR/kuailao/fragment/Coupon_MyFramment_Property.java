/*
 * Shows the coupons fetched from the server's usable-coupon endpoint in a pull-to-refresh list,
 * page by page, and opens a detail screen when a row is tapped. onActivityCreated builds the list
 * and starts the first fetch. Pull-down, pull-up, onResume, onActivityResult and the retry button
 * all go through getCouponFromServer. That method fills the shared couponList, records page_total
 * and page_numN1, and switches the list's refresh mode and the loading dialog. MyAdapter draws
 * couponList directly, so every change to that list is followed by notifyDataSetChanged.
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
import com.ZENVETOR.kuailao.ui.Coupon_Activity;
import com.ZENVETOR.kuailao.ui.Coupon_Detail_Activity;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.MainTabActivity;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class Coupon_MyFramment_Property extends FragmentBase{
	private final String mPageName = "Coupon_MyFramment_Property";
	
	private MyAdapter adapter;
	private ArrayList<Coupon> couponList = new ArrayList<Coupon>();

	
    
    /**
     * 分页参数
     */
    public int page_no = 1;
    /**
     * Page size sent in the request URL as a string; on a page-1 request it can be raised to
     * page_numN1 and then keeps that larger value for later requests.
     */
    public String page_num = "8";
    /**
     * Number of pages reported by the last successful response; pull-up only fetches while page_no
     * is below it.
     */
    public int page_total = 1;
    private Handler handler=new Handler();
    
    PullToRefreshListView mPullRefreshListView;
    /**
     * 公共的数据异常错误提示
     */
    DataLayout common_data;
    
    
    private MyDialog myDialog=null;

    private String X_API_KEY;
    /**
     * Phone value seen at the last load; onResume compares it with the stored one to decide
     * whether to reload.
     */
    String phone="";
    /**
     * Count of coupons held after the last successful load, used to size the next page-1 request.
     */
    public String page_numN1="8";
    
    
    protected SharePreferenceUtil spUtil;
    
    Coupon_Activity activity;
    private long lastClickTime;//记录上次点击时间
    
    // Returns true when more than 500 ms passed since the previous click
    private boolean isNotFastDoubleClick() {  
        long time = System.currentTimeMillis();  
        long timeD = time - lastClickTime;  
        lastClickTime = time;     
        if (timeD > 500) {     
            return true;     
        }     
        return false;     
    }
	/**
	 * 背景图片
	 */
	private int[] imagebg=new int[]{R.drawable.color_no1,R.drawable.color_no2,
			R.drawable.color_no3,R.drawable.color_no4,R.drawable.color_no5,
			R.drawable.color_no6,R.drawable.color_no7,R.drawable.color_no8};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_property, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	private void init(){
		
		initListView();
	}
	@Override
	public void onResume() {
		Log.i("onResume", "Coupon_MyFramment_Property");
		// init has already copied the stored phone into this field, so the first resume does not
		// fetch again; later resumes reload only when the stored phone value has changed.
		if (!phone.equals(spUtil.getPhone())) {
			getCouponFromServer();
			phone=spUtil.getPhone();
		}
		
		super.onResume();
		MobclickAgent.onPageStart(mPageName);  //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
	}
	/**
	 * spUtil, activity, myDialog, common_data and the list view must be set here before
	 * getCouponFromServer runs, because that method uses all of them.
	 */
	private void initListView(){
		spUtil = mApplication.getSpUtil();
		phone=spUtil.getPhone();
		activity=(Coupon_Activity) getActivity();
	  	myDialog=new MyDialog(activity, R.style.FullHeightDialog);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		
		// Only pull-down is enabled at first; a successful load switches to BOTH when more pages
		// remain.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		adapter = new MyAdapter();

		mPullRefreshListView.setAdapter(adapter);

	
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page_no = 1;
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				getCouponFromServer();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// With no further page, the refresh indicator is simply closed after 500 ms
				// without a request.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNotFastDoubleClick()) {
					Intent intent = new Intent(activity,Coupon_Detail_Activity.class);
					// The list's first row is the pull-to-refresh header, so the tapped position
					// is one higher than the coupon's index in couponList.
					intent.putExtra("cu_id", couponList.get(position - 1).getCu_id());
					startActivity(intent);
				}
				} 	
		});
	  	// The dialog stays up until a response, a failure or the no-network branch dismisses it.
	  	myDialog.dialogShow();
		
        getCouponFromServer();
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Shows the end-of-data toast whenever the bottom is reached on the last page,
				// including a single-page result where both values are 1.
				if (page_no == page_total) {
					CustomToast.ImageToast(activity, "数据加载完了哦！",
							0);
				}
			}
		});
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the current page_no for any request or result code.
		getCouponFromServer();
		super.onActivityResult(requestCode, resultCode, data);
	}
   
	
	public void getCouponFromServer() {
		X_API_KEY=spUtil.getApiKey();
		if(NetUtil.hasNetwork(activity)){
			common_data.setRight();
			RequestParams params = new RequestParams();
			
			params.addHeader("X-API-KEY", X_API_KEY);
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			// A page-1 reload asks for as many rows as are already shown, so a refresh does not
			// shrink the list. Example: after three pull-ups of 8 rows, page_numN1 is "24", so the
			// next refresh requests /1/24 and page_num stays 24 afterwards.
			if (page_no==1) {
				if (Integer.valueOf(page_numN1)>Integer.valueOf(page_num)) {
					page_num=page_numN1;
				}
			}
			
			// The URL has the form HOST_COUPON_USEABLE/page_no/page_num, for example .../2/8 for
			// the second page of 8.
			http.send(HttpMethod.GET,HttpConstant.HOST_COUPON_USEABLE+"/"+page_no+"/"+page_num,
					params, new RequestCallBack<String>() {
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
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											// page_total comes from the same data object that
											// Coupon.parseJSONArrray reads the coupons from.
											page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
											final ArrayList<Coupon> list = Coupon.parseJSONArrray(data);
											if (list.size() > 0) {
												couponList.addAll(list);
											}
											// On page 1 the list added just above is dropped and
											// replaced by this response alone. Later pages are
											// appended, so page 3 of 8 leaves 24 rows.
											if (page_no== 1) {
												couponList.removeAll(couponList);
												couponList.addAll(list);
											}
											
											if (couponList!=null) {
												// The list size is recorded so that the next page-1
												// request can fetch this many rows at once.
												page_numN1=String.valueOf(couponList.size());
											}
											adapter.notifyDataSetChanged();
											// The refresh state is updated 500 ms later on the
											// fragment's handler.
											handler.postDelayed(new Runnable() {
												
												@Override
												public void run() {
													mPullRefreshListView.onRefreshComplete();
													myDialog.dialogDismiss();
													if (page_no == page_total) {
														mPullRefreshListView
																.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
													} else {
														mPullRefreshListView
																.setMode(PullToRefreshBase.Mode.BOTH);
													}
													
													// An empty first page makes the data layout show the
													// no-coupon message; tapping it switches the main
													// screen to tab 2 and closes this activity.
													if (list.size() == 0 && page_no == 1) {
														common_data.setOnDataerrorClickListener(activity.getString(R.string.xianjinquan_keyong),new onDataerrorClickListener() {
															@Override
															public void onClick() {
																if (isNotFastDoubleClick()) {
																	MainTabActivity.switchTab(2);
																	activity.finish();
																}
																
															}
														});
														
													}
													
												}
											}, 500);
											
										} else {
											myDialog.dialogDismiss();
											mPullRefreshListView.onRefreshComplete();
											CustomToast.ImageToast(activity,"返回数据出错，请重试", 0);
										}
									} else {
										// A false status closes the hosting activity and shows the
										// server's msg text.
										activity.finish();
										myDialog.dialogDismiss();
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
									CustomToast.ImageToast(activity,"返回数据出错，请重试", 0);
								}
							} else {
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(activity, "请求无结果，请重试", 0);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dialogDismiss();
							// A failed request resets paging to page 1 and empties the shown list,
							// so the next pull-down starts from scratch.
							page_no = 1;
							couponList.removeAll(couponList);
							adapter.notifyDataSetChanged();
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
							// The error hint is shown in the data layout with a click handler that
							// does nothing.
							common_data.setOnDataerrorClickListener(
								    activity.getResources().getString(R.string.exception_hint),
								    new onDataerrorClickListener() {
										@Override
										public void onClick() {
						
										}
								    });
							CustomToast.ImageToast(
							    activity,
							    activity.getResources().getString(R.string.exception_hint),
							    0
							    );
						
						}
					});
		}else{
			// Without a network the list is cleared and the data layout offers a refresh that
			// restarts from page 1; page_no itself is only reset when that refresh is tapped.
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
	
	/**
	 * Reads couponList by position; getItem returns null, so callers must use couponList directly.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			try {
				// A new row is inflated on every call and the holder tagged on it is only written,
				// never read back.
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_money_my, null);
				Holder holder = new Holder();
				convertView.setTag(holder);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_home_jindu);
				holder.tv_productlist_title = (TextView) convertView
						.findViewById(R.id.tv_productlist_title);
				holder.ll_quan=(RelativeLayout) convertView.findViewById(R.id.ll_quan);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.img_isuse = (ImageView) convertView.findViewById(R.id.img_isuse);
				holder.img_isuse.setVisibility(View.GONE);     
				// tag_color values 1 to 8 select imagebg entries 0 to 7; any other value throws,
				// and the catch below returns the row with only the fields set before the throw.
				holder.ll_quan.setBackground(getResources().getDrawable(imagebg[couponList.get(position).getTag_color()-1]));
				// An empty cash value puts the cash type in the large content field and blanks the
				// type label; otherwise the label shows the type and the content shows the amount.
				if (couponList.get(position).getCash().equals("")) {
					holder.tv_type.setText("");
					holder.tv_content.setText(couponList.get(position).getCash_type());
				}else{
					holder.tv_type.setText(couponList.get(position).getCash_type());
					holder.tv_content.setText(couponList.get(position).getCash());
					holder.tv_type.setText(couponList.get(position).getCash_type());
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				GregorianCalendar gc = new GregorianCalendar();
				// end_time is in seconds, so it is multiplied by 1000 to get the milliseconds the
				// calendar expects, then formatted as year-month-day.
				gc.setTimeInMillis(couponList.get(position).getEnd_time()
						* (long) 1000);
				holder.tv_time.setText(formatter.format(gc.getTime()));
				holder.tv_productlist_title.setText(couponList.get(position).getCou_name());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		private class Holder {
			private TextView tv_type;
			
			private RelativeLayout ll_quan;
			private TextView tv_content;
			private ImageView img_isuse;
			private TextView tv_time;
			private TextView tv_productlist_title;
		}

	}
	
}
