/*
 * Shows the signed-in user's own tasks as a paged pull-to-refresh list inside MyWorks_Activity.
 * Once the activity exists, initListView wires up the list, its refresh callbacks and its click
 * handling, then fetches page 1 while a progress dialog shows. getTaskFromServer requests page
 * page_no, with page_num items per page and the stored API key. A successful response is merged
 * into tasklist, the one list that MyAdapter renders. page_no and page_total are shared by the
 * refresh callbacks and the response handler: pulling down resets page_no to 1, pulling up
 * advances it only while pages remain, and each response updates page_total and the allowed pull
 * directions.
 */
package com.ZENVETOR.kuailao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.MainTabActivity;
import com.ZENVETOR.kuailao.ui.MyWorks_Activity;
import com.ZENVETOR.kuailao.ui.Works_Detail_Activity;
import com.ZENVETOR.kuailao.util.ImageTools;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.MyTextview;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.client.ClientProtocolException;

/**
 * Must be hosted by MyWorks_Activity, because initListView casts getActivity() to that type and
 * getView uses its static image loader and options.
 */
public class WorksFramment_Property04 extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_property, container, false); // 加载布局文件
	}
	
	/**
	 *  获取View之后可进行初始化
	 */
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		// Setup runs here rather than in onCreateView because it looks up views and the host
		// activity, and both exist by this point.
		init();
	}
    private void init(){
    	initListView();
    }
	
	/**
	 * Page name passed to MobclickAgent on resume and on pause, so each visit is reported as a
	 * start and end pair.
	 */
	private String mPageName = "WorksFramment_Property04";
	MyWorks_Activity activity;
	DataLayout common_data;
    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;
	PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;
	private Handler handler = new Handler();
    /**
     * One-based page being requested; the success handler reads it to decide between replacing and
     * appending.
     */
    public int page_no = 1;
	/**
	 * Page size, sent as the last path segment of the list request.
	 */
	public String page_num = "8";
	/**
	 * Total page count from the last successful response; it stays -1 until then, so pull-up
	 * cannot advance page_no before page 1 has arrived.
	 */
	public int page_total = -1;
	/**
	 * Backing data for MyAdapter; every response path changes it and then calls
	 * notifyDataSetChanged.
	 */
	private  ArrayList<Task> tasklist = new ArrayList<Task>();  
	private MyDialog myDialog=null;
	private long lastClickTime;

	/**
	 * Debounces taps by returning true only when more than 500 ms have passed since the previous
	 * call. Every call resets lastClickTime, accepted or not, so taps 400 and 800 ms after an
	 * accepted tap are both rejected, since each gap is 400 ms.
	 */
	private boolean isNotFastDoubleClick() {
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime - lastClickTime) > 500) {
			lastClickTime = currentClickTime;
			return true;
		}
		lastClickTime = currentClickTime;
		return false;
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	
    /**
     * Reads the API key, builds the progress dialog and binds the adapter, then installs the pull,
     * item-click and last-item listeners around the first fetch.
     */
    private void initListView() {
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		activity = (MyWorks_Activity) getActivity();
		myDialog=new MyDialog(activity,R.style.FullHeightDialog);
		common_data = (DataLayout) this.findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Only pull-down is enabled at first; the success handler switches to BOTH once it knows
		// more pages exist.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1, which makes the success handler clear
				// tasklist before adding the new items.
				page_no = 1;
				
				try {
					getTaskFromServer();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// With page_total 3 and page_no 2, page_no becomes 3 and page 3 is fetched. At
				// page_no 3, or while page_total is still -1, no request is made.
				if (page_total > page_no) {
					page_no++;
			
					try {
						getTaskFromServer();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			
				

				} else {
					// No request was sent, so nothing else would end the refresh; the spinner is
					// closed here after 500 ms.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
		    
		
			try {
				// The dialog is shown only for this first load, and each outcome path of
				// getTaskFromServer dismisses it, the success path after a 500 ms delay.
				myDialog.dialogShow();
				getTaskFromServer();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (isNotFastDoubleClick()) {
					// A user with no stored phone number is sent to the login screen instead of
					// the detail screen.
					if(spUtil.getPhone().equals("")){
						startActivity(new Intent(activity,MLogin_Activity.class));
			        
					}
					else {
						Intent intent = new Intent(activity,Works_Detail_Activity.class);
						// The wrapped ListView counts the pull-to-refresh header as position 0, so
						// one is subtracted to index tasklist; the task id is passed as a string
						// extra.
						intent.putExtra("task_id", tasklist.get(position -1 ).getTask_id()+"");
						startActivity(intent);
					}	
				}
			}	
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// The toast appears only when the last loaded page is the final one; a
						// page_total of -1 never matches.
						if (page_no == page_total) {
							CustomToast.ImageToast(activity,"数据加载完了哦！",0);
						}
					}
				});
	}
  
	/**
	 * Requests one page of the user's tasks. When there is no network, it instead clears the list
	 * and installs a retry action.
	 */
	public void getTaskFromServer() throws ClientProtocolException, IOException {
		// The key is read again on every call, so a key stored after the fragment started is still
		// used.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(activity)) {
			common_data.setRight();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			// The URL ends with page_no and then page_num; page 2 with size 8, for example,
			// appends "/2/8".
			http.send(HttpRequest.HttpMethod.GET,HttpConstant.HOST_TASK_OWN_LIST+"/"+page_no+"/"+page_num,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if(responseInfo.result.length()>0){
								Log.i("responseInfo.result",responseInfo.result);
								JSONObject jsonObj;
								try {
									jsonObj = JSONObject.parseObject(responseInfo.result);
									String data=jsonObj.getString("data");
									boolean status = jsonObj.getBoolean("status");
									if(status){
										// A non-empty data value is read twice: once as an object
										// for page_total, and once by Task.parseJSONArrray for the
										// items.
										if(!data.equals("")){
											page_total=Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
						
											final ArrayList<Task> list = Task.parseJSONArrray(data);
											boolean islistnull=(list.size() > 0) ;
											boolean isMore= (page_no > 1) ;
											// A later page that comes back empty leaves tasklist
											// unchanged; the single & evaluates both flags but
											// gives the same result as && here.
											if (islistnull & isMore) {//拥有数据并且加载更多
												tasklist.addAll(list);
											}
											if (page_no == 1) {//第一页
												// Removing the list from itself empties it, so page
												// 1 replaces everything already shown.
												tasklist.removeAll(tasklist);
												tasklist.addAll(list);
											}
											adapter.notifyDataSetChanged();
											
											// Finishing the refresh, dismissing the dialog and
											// updating the mode all run 500 ms later on the
											// fragment's handler.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													mPullRefreshListView.onRefreshComplete();
													myDialog.dialogDismiss();
													
													// On the final page only pull-down stays available;
													// otherwise BOTH lets the user pull up for the next
													// page.
													if (page_no == page_total) {
														mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
													} else {
														mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
													}
													
													// An empty first page gives common_data a click
													// action that switches the main tab to index 2 and
													// closes this activity.
													if((list.size() == 0) && page_no==1){ 
													 
														common_data.setOnDataerrorClickListener(activity.getString(R.string.leijiyuedu),new DataLayout.onDataerrorClickListener() {
															
															@Override
															public void onClick() {
																if (isNotFastDoubleClick()) {
																MainTabActivity.switchTab(2);
																activity.finish() ;
																}
															}
														});
													}
												}
											}, 500);
										}else{
											myDialog.dialogDismiss();
											mPullRefreshListView.onRefreshComplete();
											CustomToast.ImageToast(activity,"返回数据出错，请重试",0);
										}
										
									}else{
										// A false status shows the server's msg and closes the
										// host activity instead of showing an empty list.
										myDialog.dialogDismiss();
										CustomToast.ImageToast(activity,jsonObj.getString("msg"),1);
										activity.finish();
									}
						
								} catch (NetRequestException e) {
									myDialog.dialogDismiss();
									mPullRefreshListView.onRefreshComplete();
									e.getError().print(activity);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(activity,"返回数据出错，请重试",0);
								}
							}else{
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(activity,"请求无结果，请重试",0);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",error.getExceptionCode()+"");
							Log.e(msg + "", msg + "");
							
							// A transport failure discards everything loaded and resets paging, so
							// the next successful load starts again from page 1.
							page_no = 1;
							tasklist.removeAll(tasklist);
							adapter.notifyDataSetChanged();
							myDialog.dialogDismiss();
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
							common_data.setOnDataerrorClickListener(activity.getResources().getString(R.string.exception_hint),
									new DataLayout.onDataerrorClickListener() {

										@Override
										public void onClick() {
										}
							});
							CustomToast.ImageToast(activity,activity.getResources().getString(R.string.exception_hint),0);
						}
					});
		}
		else
		{
			// Without network the list is emptied, and common_data gets a refresh action that
			// restarts from page 1.
			myDialog.dialogDismiss();
			mPullRefreshListView.onRefreshComplete();
			tasklist.removeAll(tasklist);
			adapter.notifyDataSetChanged();
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
				@Override
				public void onClick() {
					page_no = 1 ;
					try {
						getTaskFromServer();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Renders tasklist rows through a Holder kept in each row view's tag. getItem returns null, so
	 * every row reads its task from tasklist directly.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tasklist.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view1 = null;
			try {
				// 判断convertView为空
				Holder holder = null;
				// New rows are inflated and their child views are cached in a Holder; recycled
				// rows reuse the cached Holder.
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_renwu_new01, null);
					holder = new Holder();
					convertView.setTag(holder);

					holder.tv_productlist_title = (TextView) convertView.findViewById(R.id.tv_productlist_title);
					holder.tv_home_diqu = (TextView) convertView.findViewById(R.id.tv_home_diqu);
					holder.tv_home_jindu = (TextView) convertView.findViewById(R.id.tv_home_jindu);
					holder.tv_home_shagnxianshijian = (TextView) convertView.findViewById(R.id.tv_home_shagnxianshijian);
					holder.iv_productlist_discount = (RoundImageView1) convertView.findViewById(R.id.iv_productlist_discount);
					holder.daojishi= (MyTextview) convertView.findViewById(R.id.tv_daojishi);
					
				} else {
					holder = (Holder) convertView.getTag();
				}
				

				// An empty area string shows a fixed default label in place of the area.
				if(tasklist.get(position).getTask_area().equals("")){
					holder.tv_home_diqu.setText("全国");
				
				}
				else{
					holder.tv_home_diqu.setText(tasklist.get(position).getTask_area());
				}
				// Task type 3 hides the read-progress line; every other type shows pro_cnt after a
				// label.
				if (tasklist.get(position).getTask_type() == 3) {
					holder.tv_home_jindu.setVisibility(View.GONE);
				} else {
					holder.tv_home_jindu.setVisibility(View.VISIBLE);
					holder.tv_home_jindu.setText("所获阅读" + " " + tasklist.get(position).getPro_cnt());
				}
	
				SimpleDateFormat dateStringFormat = new SimpleDateFormat("MM-dd");
				GregorianCalendar gccal = new GregorianCalendar();  
				// Read counts arrive as strings and are compared as ints. Reaching read_max_cnt
				// marks the task offline whatever its end time.
				if (Integer.parseInt(tasklist.get(position).getRead_cnt()) >= Integer.parseInt(tasklist.get(position).getRead_max_cnt())){
					// The shown date comes from finish_time when finish_time is positive and from
					// end_time otherwise. Times are in seconds, and multiplying by 1000L gives
					// milliseconds in long arithmetic.
					if(tasklist.get(position).getFinish_time() >0){
						gccal.setTimeInMillis((tasklist.get(position).getFinish_time() * 1000L));
					}else{
						gccal.setTimeInMillis((tasklist.get(position).getEnd_time() * 1000L));
					}
					holder.tv_home_shagnxianshijian.setText(dateStringFormat.format(gccal.getTime())+ " "+ "已下线");
					holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_light_gray));
					// onLoadingComplete later reads this flag to decide whether to gray the image,
					// so it has to be set before displayImage runs.
					tasklist.get(position).setOffLine(true);
					// Type 1 tasks get one pair of badge drawables and every other type gets the
					// other pair; each pair has a live and an offline image.
					if (tasklist.get(position).getTask_type() == 1) {
						holder.daojishi.setBackgroundResource(R.drawable.xianjinhui);
					}else{
						holder.daojishi.setBackgroundResource(R.drawable.fulihui);
					}
				}else{
					// Below the read cap, the task stays live only while its end_time is more than
					// a second ahead of now, as checkTime decides; the shown date is end_time
					// either way.
					if(checkTime(tasklist.get(position).getEnd_time() * 1000L)) {
						gccal.setTimeInMillis((tasklist.get(position).getEnd_time() * 1000L));
						holder.tv_home_shagnxianshijian.setText(dateStringFormat.format(gccal.getTime())+ " "+ "下线");
						holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_black));
						tasklist.get(position).setOffLine(false);
						if (tasklist.get(position).getTask_type() == 1) {
							holder.daojishi.setBackgroundResource(R.drawable.lingxianjing);
						}else{
							holder.daojishi.setBackgroundResource(R.drawable.lingquan);
						}
					}else{
						gccal.setTimeInMillis((tasklist.get(position).getEnd_time() * 1000L));
						holder.tv_home_shagnxianshijian.setText(dateStringFormat.format(gccal.getTime())+ " "+ "已下线");
						holder.tv_productlist_title.setTextColor(getResources().getColor(R.color.text_light_gray));
						tasklist.get(position).setOffLine(true);
						if (tasklist.get(position).getTask_type() == 1) {
							holder.daojishi.setBackgroundResource(R.drawable.xianjinhui);
						}else{
							holder.daojishi.setBackgroundResource(R.drawable.fulihui);
						}
					}	
				}


				holder.tv_productlist_title.setText(tasklist.get(position).getTask_title().trim());

				if (tasklist.get(position).getTask_img().equals("")) {
					// A null URI makes the image loader show whatever its options define for an
					// empty image.
					MyWorks_Activity.mImageLoader.displayImage(null, holder.iv_productlist_discount, MyWorks_Activity.options);
				} else {

					try{
						MyWorks_Activity.mImageLoader.displayImage(tasklist.get(position).getTask_img(), holder.iv_productlist_discount, MyWorks_Activity.options,
								new ImageLoadingListener(){
									@Override
									public void onLoadingStarted(String imageUri, View view) {
									}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									}
									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap bitmap) {
										// The flag is read when loading completes, from the task
										// at this row's position, and only a non-null bitmap is
										// replaced by its grayscale copy.
										if(tasklist.get(position).isOffLine()){
											ImageView rv = (ImageView)view;
											 if(bitmap != null) rv.setImageBitmap(ImageTools.toGrayscale(bitmap));
										}
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				view1 = convertView;
			} catch (Exception e) {
				e.printStackTrace();
				view1 = convertView;
			}
			return view1;
		}
		
		/**
		 * Caches one row's child views so that getView avoids repeated findViewById calls.
		 */
		private class Holder {
		RoundImageView1 iv_productlist_discount;
		MyTextview daojishi;
		TextView tv_productlist_title;
		TextView tv_home_diqu;
		TextView tv_home_jindu;
		TextView tv_home_shagnxianshijian;
		
		}
		
		 /**
		  * Both instants are formatted to whole seconds and parsed back, which drops their
		  * milliseconds. With now at 12:00:00.900 and time at 12:00:02.000, the difference is 2000
		  * and the result is true; with time at 12:00:01.000 it is 1000 and the result is false.
		  */
		 private boolean checkTime(Long time) { //判断时间是否比当前时间晚一秒以上
		    	boolean ck = false;
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		   
		    	GregorianCalendar gcal = new GregorianCalendar();  
		    	gcal.setTimeInMillis(time);
		    	 
		    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	String dateString = dateFormat.format(new java.util.Date());
		       
		        try { 
		          Date d1 = df.parse(dateFormat.format(gcal.getTime())); 
		          Date d2 = df.parse(dateString);
		          long time1 = d1.getTime() ; 
		          long time2 = d2.getTime() ;
		          
		          if ((time1-time2-1000) > 0)
		        	  ck = true;
		          else
		        	  ck = false ;
		         
		        } catch (ParseException e) { 
		          // A parse failure leaves ck false, so the task is treated as past its end.
		          e.printStackTrace(); 
		        }	    
	           return ck;
		    }
	}
}
