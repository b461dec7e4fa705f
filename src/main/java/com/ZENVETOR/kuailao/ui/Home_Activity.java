/*
 * Runs the app's home screen: a self-advancing banner pager, three headline counters and two short
 * task lists, one of recommended tasks and one of upcoming tasks. Data is first read from the
 * local database cache and then fetched over HTTP. loadLayout reads the cache, measures the banner
 * height and starts a five-second ticker. initView then builds the views and either renders each
 * cached set or requests it, and pull-to-refresh requests all four sets again. Each task or banner
 * request replaces the shared list's contents, then two seconds later redraws through setBanner,
 * setReTask or setWaTask and writes the list back to the database. On the first launch a chain of
 * AsyncTasks lists the push tags, deletes them and adds the defaults.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.adapter.BasePagerAdapter;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.BaseData;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.MyTextview;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.tag.TagManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Registers itself as the banner pager's page listener, so onPageSelected can move the highlighted
 * indicator dot.
 */
public class Home_Activity extends BaseActivity implements ViewPager.OnPageChangeListener{
	HeaderLayout common_actionbar;
	DataLayout common_data;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	MySQLLite mySQLLite;
	Dialog dialog;
	 /**
	  * Re-read from preferences at the start of every request and sent as the X-API-KEY header.
	  */
	 private String X_API_KEY;
	private Context context;
	private RelativeLayout rl_xianjiquan;
	private RelativeLayout rl_yonghuzhuanqu;
	private RelativeLayout rl_yonghuzhuce;
	private LinearLayout ll_home_content01;
	private LinearLayout ll_home_content02;
	private TextView tv_zhuceyonghu;
	private TextView tv_xianjinquan;
	private TextView tv_yonghuzhuanqu;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private LinearLayout indicatorLayout;
	/**
	 * Placeholder sizes; loadLayout overwrites both with the measured screen width and the derived
	 * banner height before initView sizes the pager.
	 */
	private int width = 100;
	private int height = 100;
	private ArrayList<View> views;
	/**
	 * Holds one dot per banner and is rebuilt by setBanner. onPageSelected indexes it by page
	 * position, so it must be as long as the pager's page count.
	 */
	private ImageView[] indicators = null;
	/**
	 * Read by the ticker thread on every pass. onDestroy clears it, and the thread then exits
	 * after at most one more five-second sleep and message.
	 */
	private boolean isLoop = true;// 是否循环
	public int page_total=1;
	/**
	 * The three lists below and baseData are replaced in loadLayout by the database copies. A null
	 * result there means no cache exists, and initView then fetches that set.
	 */
	private ArrayList<Task> retasklist=new ArrayList<Task>();
	private ArrayList<Banner> bannerlist=new ArrayList<Banner>();
	private ArrayList<Task> watasklist=new ArrayList<Task>();
	private BaseData baseData=new BaseData();
	
	/**
	 * Set from the detail screen's result extras in onActivityResult.
	 */
	public boolean shareTure=false;
	private MyDialog myDialog=null;
	/**
	 * Time of the last click checked by isNotFastDoubleClick, in milliseconds since the epoch.
	 */
	private long lastClickTime;   
	protected SharePreferenceUtil spUtil;
	
	/**
	 * The login phone seen at loadLayout or at the last onResume. A difference from the stored
	 * phone triggers a reload of both task lists.
	 */
	String phone="";
    /**
     * Runs on the main thread. Each empty message from the ticker advances the banner by one page
     * and wraps from the last page to the first, so with three banners the pages go 0, 1, 2, 0.
     * The fetch callbacks also post their delayed redraws through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
    		if (bannerlist!=null) {
				if (viewPager.getCurrentItem()==bannerlist.size()-1) {
					viewPager.setCurrentItem(0);
				}else {
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
				}
			}
        }
    };
	/**
	 * Returns true only when more than 500 ms have passed since the previous call. The timestamp
	 * is updated on every call, rejected ones included, so taps 400 ms apart keep returning false
	 * after the first. All click handlers here share it, so a tap on one widget also blocks a
	 * quick tap on another.
	 */
	private boolean isNotFastDoubleClick() {    
	        long time = System.currentTimeMillis();    
	       boolean tr;
	        if (time - lastClickTime > 500) { 
	            tr= true;   
	            lastClickTime = time;
	        }else {  
	            tr= false;  
	            lastClickTime = time;
	        }
			return tr;    
	    }
	
	@Override
	public void loadLayout() {
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		// Opens the database and loads the four cached sets, any of which may come back null.
		mySQLLite=new MySQLLite(this);
		bannerlist=mySQLLite.getBannerList();
		baseData=mySQLLite.getBaseData();
		retasklist=mySQLLite.getRecomTaskList();
		watasklist=mySQLLite.getWaitTaskList();
		setContentView(R.layout.activity_home);
		context=this;
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		// Keeps the banner at 426:1080 of the screen width. For example, 720 px wide gives
		// 720*426/1080 = 284 px, and the integer division truncates any fraction.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = (width*426)/1080;
		// Background ticker that sleeps 5000 ms, then sends a message. The page change itself
		// happens in the handler on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isLoop) {
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
		// Checks for an update unless the user chose to ignore updates. Any exception is only
		// logged, so the rest of the layout setup still runs.
		try {
			boolean isIgnore = spUtil.getIsIgnore();
			if (!isIgnore) {
				UpdateManager um = new UpdateManager(this);
				um.checkUpdate(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Records the current phone so onResume can tell when the login has changed since this
		// point.
		phone = spUtil.getPhone();
		
		// The flag is cleared before the tag task starts, so the tag chain runs once even if the
		// task fails.
		if (spUtil.isFristComing()) {
			spUtil.setFristComing(false);
			try {
				new ListTagTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onResume() {
		Log.i("onResume", "Home_Activity");
		// Redraws the message icon on every resume because the unread count and the login state
		// can change while another screen is showing.
		common_actionbar.changeRightButtonStyle(changeMsgStyle());
		// Only a changed login reloads the task lists. The first resume after loadLayout sees the
		// same phone and skips the reload.
		if (!phone.equals(spUtil.getPhone())) {
			phone = spUtil.getPhone();
			getTask_Recommed_FromServer();
			getTask_Wacommed_FromServer();
		}
		super.onResume();
	}
	String msg;
	int msgTag=0;
	/**
	 * Picks the message icon. A logged-out user gets topmes2, a logged-in user with unread "0"
	 * gets topmes, and any other unread value gets topmes2. The result is also kept in msgTag, and
	 * the unread string in msg.
	 */
	private int changeMsgStyle() {
		if (spUtil.getPhone().equals("")) {
			msgTag = R.drawable.setting_style_topmes2;			
		}else {
			msg=spUtil.getUnread();
			if (msg.equals("0")) {
				msgTag = R.drawable.setting_style_topmes;
			}else {
				msgTag = R.drawable.setting_style_topmes2;
			}
		}
		
		return msgTag;
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		common_actionbar=(HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		
		common_actionbar.setTitleAndRightImageButton("  快捞", changeMsgStyle(), new HeaderLayout.onRightImageButtonClickListener() {
			@Override
			public void onClick() {
				startAnimActivity(Messages_Activity.class);
			}
		});
		
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		rl_xianjiquan = (RelativeLayout) findViewById(R.id.rl_xianjinquan);
		rl_yonghuzhuanqu = (RelativeLayout) findViewById(R.id.rl_yonghuzhuanqu);
		rl_yonghuzhuce = (RelativeLayout) findViewById(R.id.rl_zhuceyonghu);

		ll_home_content01=(LinearLayout) findViewById(R.id.ll_home_content01);
		ll_home_content02=(LinearLayout) findViewById(R.id.ll_home_content02);
		
		tv_zhuceyonghu=(TextView) findViewById(R.id.tv_zhuceyonghu);
		tv_xianjinquan=(TextView) findViewById(R.id.tv_xianjinquan);
		tv_yonghuzhuanqu=(TextView) findViewById(R.id.tv_yonghuzhuanqu);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.viewpager_layout);
		
		// The pager is created in code so it can take the measured width and height. It is then
		// added into viewpager_layout.
		viewPager = new ViewPager(this);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = width;
		params.height = height;
		viewPager.setLayoutParams(params);
		layout.addView(viewPager);
		
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		
		// This list is handed to the adapter. setBanner refills it in place and then notifies the
		// adapter.
		views = new ArrayList<View>();
		viewPager.removeAllViews();
		pagerAdapter = new BasePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		// With a network, four independent requests start, and the spinner ends when a callback
		// calls onRefreshComplete. Without one, the spinner is closed after 1 s and a no-network
		// toast shows. The two exceptions come from the banner and base-data requests, which
		// declare them.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				try {
					if (NetUtil.hasNetwork(mContext)) {
						getTask_Recommed_FromServer();
						getTask_Wacommed_FromServer();
						getBanner_FromServer();
						getBase_data_FromServer();
					}else {
						mPullRefreshScrollView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshScrollView.onRefreshComplete();
							}
						}, 1000);
						
						CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
					}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// For each of the four sets, cached data is rendered at once, while null is replaced by an
		// empty placeholder and fetched. Income is parsed as a float and shown with two decimals,
		// so "12.3" becomes "12.30". A single try wraps all four steps, so an exception stops the
		// ones that follow.
		try {
			if (bannerlist!=null) {
				setBanner();
			}else {
				bannerlist=new ArrayList<Banner>();
				getBanner_FromServer();
			}
			
			if (baseData!=null) {
				DecimalFormat fnum = new DecimalFormat("##0.00");
				tv_zhuceyonghu.setText(baseData.getUser_cnt());
				tv_xianjinquan.setText(baseData.getCoupon_cnt());
				tv_yonghuzhuanqu.setText(fnum.format(Float.valueOf(baseData.getIncome_total())));
			}else {
				baseData=new BaseData();
				getBase_data_FromServer();
			}
			if (retasklist!=null) {
				setReTask();
			}else {
				retasklist=new ArrayList<Task>();
				getTask_Recommed_FromServer();
			}
			if (watasklist!=null) {
				setWaTask();
			}else {
				watasklist=new ArrayList<Task>();
				getTask_Wacommed_FromServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 设置广告栏
	 */
	public void setBanner() {
		try {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		android.widget.LinearLayout.LayoutParams layout1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each dot gets 5 px of left and right margin.
		layout1.setMargins(5, 0, 5, 0);
		ArrayList<View> viewsnew=new ArrayList<View>();
		// Sized to the banner count, which keeps the invariant onPageSelected relies on.
		indicators = new ImageView[bannerlist.size()];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < bannerlist.size(); i++) {
			View convertView = inflater.inflate(R.layout.item_banner, null);
			ImageView mNetImageView = (ImageView) convertView.findViewById(R.id.img_banner);
			mNetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mNetImageView.setBackground(getResources().getDrawable(R.drawable.default_pic));
			mImageLoader.displayImage(bannerlist.get(i).getImg(), mNetImageView,options1);
			viewsnew.add(convertView);
			indicators[i] = new ImageView(context);
			indicators[i].setLayoutParams(layout1);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			if (i == 0) {// 初始化第一个指示点的背景
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}

			indicatorLayout.addView(indicators[i]);
			
			// Captured per iteration so each listener reads its own banner from bannerlist when
			// clicked.
			final int position=i;
			
			// When the wifi-only pictures preference is on and wifi is not active, no click
			// listener is attached, so those banners do nothing when tapped. Otherwise a debounced
			// tap opens Guide_Activity with the banner's url and title, or shows a no-network
			// toast.
			if (spUtil.getIsWifiPic()) {
				if (NetUtil.isWifiActive(this)) {
					mNetImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {	
							if (isNotFastDoubleClick()) {						
								if (NetUtil.hasNetwork(mContext)) {
									Intent intent=new Intent(Home_Activity.this,Guide_Activity.class);
									intent.putExtra("url", bannerlist.get(position).getUrl());
									intent.putExtra("title", bannerlist.get(position).getTitle());
									startActivity(intent);
									}else {
										CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
									}
							}
						}
					});
				}
			}else {
				mNetImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						if (isNotFastDoubleClick()) {						
							if (NetUtil.hasNetwork(mContext)) {
								Intent intent=new Intent(Home_Activity.this,Guide_Activity.class);
								intent.putExtra("url", bannerlist.get(position).getUrl());
								intent.putExtra("title", bannerlist.get(position).getTitle());
								startActivity(intent);
								}else {
									CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
								}
						}
					}
				});
			}
		}
		
		// removeAll with the list itself empties it. The new pages are then added and the adapter
		// is told to rebuild.
		views.removeAll(views);
		views.addAll(viewsnew);
		pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears ll_home_content01 and shows either an empty-state text or one row per recommended
	 * task. An exception at any point is only logged and leaves the rows built so far.
	 */
	public void setReTask() {
		try {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Log.i("retasklist.size()", retasklist.size()+"");
		ll_home_content01.removeAllViews();
		if (retasklist.size()==0) {
			TextView null_data=new TextView(context);
			null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.null_data), null, null);
			null_data.setText("暂时还没有任务，请耐心等待");
			null_data.setGravity(Gravity.CENTER);
			ll_home_content01.addView(null_data, params1);
		}else{
			for (int i = 0; i < retasklist.size(); i++) {
				View convertView = inflater.inflate(R.layout.item_renwu_home, null);
				ImageView imageView=new ImageView(context);
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_line_h));
				TextView tv_home_shagnxianshijian=(TextView) convertView.findViewById(R.id.tv_home1_shagnxianshijian);
				TextView tv_productlist_title=(TextView) convertView.findViewById(R.id.tv_home_title);
				TextView tv_home_diqu=(TextView) convertView.findViewById(R.id.tv_home_diqu);
				TextView tv_home_jindu=(TextView) convertView.findViewById(R.id.tv_home_jindu);
				
				RoundImageView1 iv_productlist_discount=(RoundImageView1) convertView.findViewById(R.id.iv_productlist_discount);
				iv_productlist_discount.setImageResource(R.drawable.home_78);
				MyTextview iv_top_icon=(MyTextview) convertView.findViewById(R.id.home_iv_top_icon);
				// An empty task area is shown with the nationwide label.
				if (retasklist.get(i).getTask_area().equals("")) {
					tv_home_diqu.setText("全国");
				}else {
					tv_home_diqu.setText(retasklist.get(i).getTask_area());
				}
				// Type 3 tasks hide the progress text. The others show read and maximum counts,
				// such as "12/50".
				if (retasklist.get(i).getTask_type()==3) {
					tv_home_jindu.setVisibility(View.GONE);
				}else {
					tv_home_jindu.setText(retasklist.get(i).getRead_cnt()+"/"+retasklist.get(i).getRead_max_cnt());
				}
				
				// End time is stored in seconds. The 1000L factor turns it into milliseconds as a
				// long, so large values don't wrap during the multiplication. The date is shown as
				// MM-dd with the offline suffix.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd");
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(retasklist.get(i).getEnd_time()*1000L);
				tv_home_shagnxianshijian.setText(format.format(gc.getTime())+"下线");
				tv_productlist_title.setText(retasklist.get(i).getTask_title());
				
				// An owned task shows the claimed icon. Otherwise type 3 and type 1 get their own
				// icons, and any other type keeps the layout's default.
				if (retasklist.get(i).getIs_own()==1) {
					iv_top_icon.setBackgroundResource(R.drawable.yilingqu);
				}else {
					if (retasklist.get(i).getTask_type()==3) {
						iv_top_icon.setBackground(getResources().getDrawable(R.drawable.lingquan));
					}
					if (retasklist.get(i).getTask_type()==1) {
						iv_top_icon.setBackgroundResource(R.drawable.lingxianjing);
					}
				}
				// An empty image url keeps the home_78 placeholder set above.
				if (!retasklist.get(i).getTask_img().equals("")) {
					try {
						mImageLoader.displayImage(retasklist.get(i).getTask_img(), iv_productlist_discount,options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ll_home_content01.addView(convertView, params1);
				// No divider after row index 2 or after the last row. For example, five tasks get
				// dividers after rows 0, 1 and 3.
				if (i==2||i==retasklist.size()-1) {
					
				}else {
					ll_home_content01.addView(imageView, params1);
				}
				
				final int position=i;
					// A debounced tap needs a network and a login, and sends a logged-out user to
					// MLogin_Activity. A logged-in user either sees the area notice or opens the
					// task detail.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
							if (NetUtil.hasNetwork(mContext)) {
								if (spUtil.getPhone().equals("")) {
									startActivity(new Intent(Home_Activity.this,MLogin_Activity.class));
								}else {
									Log.i("retasklist.get(position).getTask_id()", retasklist.get(position).getTask_id()+"");
									// The task is blocked only when its area matches neither the
									// local city nor the province and its area type is nonzero.
									// Area type 0 is never blocked.
									if (!spUtil.getLocalCity().equals(retasklist.get(position).getTask_area())&&retasklist.get(position).getTask_area_type()!=0&&!spUtil.getProvince().equals(retasklist.get(position).getTask_area())) {
										String msg="此任务投放地为："+retasklist.get(position).getTask_area()+"\n"+"您账号归属地为："+spUtil.getLocalCity()+"\n不能领取～";
										showNoticeDialog(msg);
									}else {
										Intent intent=new Intent(Home_Activity.this,Works_Detail_Activity.class);
										intent.putExtra("task_id", retasklist.get(position).getTask_id()+"");
										// Opens the detail with request code 18 and remembers the
										// row, so onActivityResult can update the same task.
										startActivityForResult(intent,18);
										index=position;
									}
								}
							}else {
								CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
							}
							}
						}
					});
			}
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * Shows a titled dialog with one button that only dismisses it.
 */
private void showNoticeDialog(String msg) {
		
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}

/**
 * Holds -1 until a recommended row is opened, then holds that row's position for onActivityResult.
 */
private int index=-1;
	/**
	 * Fills ll_home_content02 with one row per upcoming task, or with the empty-state text, using
	 * the same row layout and divider rule as setReTask.
	 */
	public void setWaTask() {
		try {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Log.i("watasklist.size()", watasklist.size()+"");
			ll_home_content02.removeAllViews();
			if (watasklist.size()==0) {
				TextView null_data=new TextView(context);
				null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.null_data), null, null);
				null_data.setText("暂时还没有任务，请耐心等待");
				null_data.setGravity(Gravity.CENTER);
				ll_home_content02.addView(null_data, params1);
			}else {
				for (int i = 0; i < watasklist.size(); i++) {
					
					View convertView = inflater.inflate(R.layout.item_renwu_home, null);
					ImageView imageView=new ImageView(context);
					imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_line_h));
					TextView tv_home_shagnxianshijian=(TextView) convertView.findViewById(R.id.tv_home1_shagnxianshijian);
					MyTextview iv_top_icon=(MyTextview) convertView.findViewById(R.id.home_iv_top_icon);
					TextView tv_productlist_title=(TextView) convertView.findViewById(R.id.tv_home_title);
					TextView tv_home_diqu=(TextView) convertView.findViewById(R.id.tv_home_diqu);
					TextView tv_home_jindu=(TextView) convertView.findViewById(R.id.tv_home_jindu);
					
					RoundImageView1 iv_productlist_discount=(RoundImageView1) convertView.findViewById(R.id.iv_productlist_discount);
					iv_productlist_discount.setImageResource(R.drawable.home_78);
					
					if (watasklist.get(i).getTask_area().equals("")) {
						tv_home_diqu.setText("全国");
					}else {
						tv_home_diqu.setText(watasklist.get(i).getTask_area());
					}
					// Unlike the recommended list, progress is shown for every task type.
					tv_home_jindu.setText(watasklist.get(i).getRead_cnt()+"/"+watasklist.get(i).getRead_max_cnt());
					
					// Start and end times, in seconds, are converted to calendars. The start is
					// shown as MM-dd HH:mm with the online suffix, and both are passed as full
					// date-time strings to the row's MyTextview.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
					GregorianCalendar gc = new GregorianCalendar();
					GregorianCalendar gc1 = new GregorianCalendar();
					gc1.setTimeInMillis(watasklist.get(i).getEnd_time()*1000L);
					gc.setTimeInMillis(watasklist.get(i).getStart_time()*1000L);
					Log.i(format.format(gc.getTime()), format.format(gc.getTime()));
					Log.i(format.format(gc1.getTime()), format.format(gc1.getTime()));
					tv_home_shagnxianshijian.setText(format1.format(gc.getTime())+"上线");
					iv_top_icon.getTime(format.format(gc.getTime()), format.format(gc1.getTime()));
					
					try {
						Log.i(watasklist.get(i).getTask_title(), watasklist.get(i).getTask_title());
						tv_productlist_title.setText(watasklist.get(i).getTask_title());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!watasklist.get(i).getTask_img().equals("")) {
						try {
							mImageLoader.displayImage(watasklist.get(i).getTask_img(), iv_productlist_discount,options);
						} catch (Exception e) {
							e.printStackTrace();
						}					}
					// Upcoming tasks cannot be opened. A debounced tap only shows the tip_message
					// toast.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								CustomToast.ImageToast(Home_Activity.this, getResources().getString(R.string.tip_message), 0);
							}
						}
					});
					ll_home_content02.addView(convertView, params1);
					if (i==2||i==watasklist.size()-1) {
						
					}else {
						ll_home_content02.addView(imageView, params1);
					}
					
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void initLinstener() {
		rl_xianjiquan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if (isNotFastDoubleClick()) {						
					if (NetUtil.hasNetwork(mContext)) {
						Intent intent=new Intent(Home_Activity.this,Guide_Activity.class);
						// Uses the coupon url from baseData, which holds whatever was last loaded
						// from the cache or the server.
						intent.putExtra("url", baseData.getCoupon_url());
						intent.putExtra("title", "优惠券");
						startActivity(intent);
						}else {
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
						}
				}
			}
		});
		
		rl_yonghuzhuanqu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if (isNotFastDoubleClick()) {						
					if (NetUtil.hasNetwork(mContext)) {
						Intent intent=new Intent(Home_Activity.this,Infomation_Activity.class);
						startActivity(intent);
						}else {
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
						}
				}
			}
		});
		rl_yonghuzhuce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if (isNotFastDoubleClick()) {						
					if (NetUtil.hasNetwork(mContext)) {
						Intent intent=new Intent(Home_Activity.this,Guide_Activity.class);
						// Adds is_lgn=0 for a logged-out user and is_lgn=1 for a logged-in one,
						// such as user_url + "?is_lgn=1".
						if (spUtil.getPhone().equals("")) {
							intent.putExtra("url", baseData.getUser_url()+"?is_lgn=0");
						}else {
							intent.putExtra("url", baseData.getUser_url()+"?is_lgn=1");
						}
						
						intent.putExtra("title", "用户注册");
						startActivity(intent);
						}else {
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", 0);
						}
				}
			}
		});
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[position].setBackgroundResource(R.drawable.indicators_now);
			if (position != i) {
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}
		
	}
	
	/**
	 * 获取待上线任务
	 */
	public  void getTask_Wacommed_FromServer() {
		// The key is re-read on every request so a key stored after a login is used.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			final RequestParams params=new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			HttpUtils http=new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Zero cache expiry and zero cache size make every call reach the server instead of a
			// cached reply.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			// The two placeholder city values are sent as an empty city parameter.
			String city=spUtil.getLocalCity();
			if (city.equals("城市")||city.equals("全国")) {
				city="";
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_TASK_WAIT_LIST+"/1/5"+"?city="+city, params, new RequestCallBack<String>() {
			    @Override  
			    public void onStart() {  
			  } 
			    @Override  
			    public void onLoading(long total, long current, boolean isUploading) {  
			  } 
			    @Override  
			    public void onSuccess(ResponseInfo<String> responseInfo) {  
			    	// An empty body shows the no-result toast. Otherwise the data field is parsed,
			    	// and an empty data field shows the data-error toast.
			    	if (responseInfo.result.length()>0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							String data=JSONObject.parseObject(responseInfo.result).getString("data");
							if (!data.equals("")) {
								
						    	final ArrayList<Task> list = Task.parseJSONArrray(data);
						    	// The list's contents are replaced at once. The rows are redrawn
						    	// and the list saved to the database 2000 ms later, in that order.
						    	watasklist.removeAll(watasklist);
						    	watasklist.addAll(list);
						    	handler.postDelayed(new Runnable() {
						    		@Override
									public void run() {
						    			if (list!=null) {
								    		try {
								    			setWaTask();
								    			mySQLLite.addWaitTask(watasklist);
											} catch (Exception e) {
												e.printStackTrace();
											}
								    	}
									}
								}, 2000);
							}else {
								CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
							}
						} catch (NetRequestException e) {
							e.getError().print(Home_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
							}
					}else {
						CustomToast.ImageToast(Home_Activity.this, "请求无结果，请重试", 0);
					}
			} 
			    @Override  
			    public void onFailure(HttpException error, String msg) { 
			    	Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
			    	Log.e(msg + "", msg + "");
			    	mPullRefreshScrollView.onRefreshComplete();
			    	CustomToast.ImageToast(Home_Activity.this, getResources().getString(R.string.exception_hint), 0);
			    } 
				}); 
		}   
	}
	
	/**
	 * 获取推荐任务
	 */
	public  void getTask_Recommed_FromServer() {
		// Same flow as the upcoming-task request, but against the recommended list endpoint, and
		// it updates retasklist and the recommended cache.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			final RequestParams params=new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			HttpUtils http=new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			String city=spUtil.getLocalCity();
			if (city.equals("城市")||city.equals("全国")) {
				city="";
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_TASK_RECOMMED_LIST+"/1/5"+"?city="+city, params, new RequestCallBack<String>() {
			    @Override  
			    public void onStart() {  
			  } 
			    @Override  
			    public void onLoading(long total, long current, boolean isUploading) {  
			  } 
			    @Override  
			    public void onSuccess(ResponseInfo<String> responseInfo) {  
			    	if (responseInfo.result.length()>0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							String data=JSONObject.parseObject(responseInfo.result).getString("data");
							if (!data.equals("")) {
								
						    	final ArrayList<Task> list = Task.parseJSONArrray(data);
						    	// Replacing the contents rather than the reference keeps any index
						    	// recorded for onActivityResult pointing into this same list
						    	// object.
						    	retasklist.removeAll(retasklist);
						    	retasklist.addAll(list);
								handler.postDelayed(new Runnable() {
								    @Override
								    public void run() {
								    	if (list!=null) {
								    		try {
								    			setReTask();
								    			mySQLLite.addRecomTask(retasklist);
											} catch (Exception e) {
												e.printStackTrace();
											}
								    	}
								    }
								}, 2000);
						    	
							}else {
								CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
							}
						} catch (NetRequestException e) {
							e.getError().print(Home_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
							}
					}else {
						CustomToast.ImageToast(Home_Activity.this, "请求无结果，请重试", 0);
					}
					
				
			} 
			    @Override  
			    public void onFailure(HttpException error, String msg) { 
			    	Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
			    	Log.e(msg + "", msg + "");
			    	mPullRefreshScrollView.onRefreshComplete();
			    	CustomToast.ImageToast(Home_Activity.this, getResources().getString(R.string.exception_hint), 0);
			    } 
				}); 
		}   
	}
	
	/**
	 *获取主页横幅 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public void getBanner_FromServer() throws ClientProtocolException, IOException {
		// Needs a network. Exceptions from the digest setup propagate to the caller.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			final RequestParams params=new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			HttpUtils http=new HttpUtils();
			HttpConstant.getCommonDigest(http);
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_HOME_BANNER, params, new RequestCallBack<String>() {
				    @Override  
				    public void onStart() {  
				  } 
				    @Override  
				    public void onLoading(long total, long current, boolean isUploading) {  
				  } 
				    @Override  
				    public void onSuccess(ResponseInfo<String> responseInfo) { 
				    	// The loading dialog is dismissed on every response, success or failure.
				    	myDialog.dialogDismiss();
				    	if (responseInfo.result.length()>0) {
							Log.i("responseInfo.result", responseInfo.result);
							try {
								String data=JSONObject.parseObject(responseInfo.result).getString("data");
								if (!data.equals("")) {
							    	// The parse result is applied 2000 ms later on the main
							    	// thread.
							    	final ArrayList<Banner> list = Banner.parseJSONArrray(data);
							    	handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											// An empty banner list leaves bannerlist, the
											// displayed pages and the stored copy unchanged.
											if (list.size()>0) {
										    	bannerlist.removeAll(bannerlist);
										    	bannerlist.addAll(list);
										    	setBanner();
										    	mySQLLite.addBanner(bannerlist);
									    	}
										}
									}, 2000);
								}else {
									CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
								}
							} catch (NetRequestException e) {
								e.getError().print(Home_Activity.this);
							} catch (Exception e) {
								e.printStackTrace();
								CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
								}
						}else {
							CustomToast.ImageToast(Home_Activity.this, "请求无结果，请重试", 0);
						}
						
					
				} 
				    @Override  
				    public void onFailure(HttpException error, String msg) { 
				    	Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
				    	Log.e(msg + "", msg + "");
				    	mPullRefreshScrollView.onRefreshComplete();
				    	myDialog.dialogDismiss();
				    	CustomToast.ImageToast(Home_Activity.this, getResources().getString(R.string.exception_hint), 0);
				    } 
					}); 
		}
		
	}
	
	/**
	 * 获取主页信息
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public void getBase_data_FromServer() throws ClientProtocolException, IOException {
		// Loads the three counters and two tile urls into the shared baseData. Among the success
		// paths, only this request ends the pull-to-refresh spinner.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			final RequestParams params=new RequestParams();
			params.addHeader("X-API-KEY",X_API_KEY);
			HttpUtils http=new HttpUtils();
			HttpConstant.getCommonDigest(http);
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_HOME_BASE_DATA, params, new RequestCallBack<String>() {
				    @Override  
				    public void onStart() {  
				  } 
				    @Override  
				    public void onLoading(long total, long current, boolean isUploading) {  
				  } 
				    @Override  
				    public void onSuccess(ResponseInfo<String> responseInfo) {  
				    	if (responseInfo.result.length()>0) {
							Log.i("responseInfo.result", responseInfo.result);
								String data=JSONObject.parseObject(responseInfo.result).getString("data");
								if (!data.equals("")) {
									
									// Each field is read from a fresh parse of the data string.
									// Absent keys are stored as whatever getString returns for
									// them.
									baseData.setUser_cnt(JSONObject.parseObject(data).getString("user_cnt"));
									baseData.setCoupon_cnt(JSONObject.parseObject(data).getString("coupon_cnt"));
									baseData.setIncome_total(JSONObject.parseObject(data).getString("income_total"));
									baseData.setUser_url(JSONObject.parseObject(data).getString("user_url"));
									baseData.setCoupon_url(JSONObject.parseObject(data).getString("coupon_url"));
									// The cache is written right away, while the counters on
									// screen change 2000 ms later, at which point the spinner also
									// ends.
									mySQLLite.addBaseData(baseData);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											DecimalFormat fnum = new DecimalFormat("##0.00");
											tv_zhuceyonghu.setText(baseData.getUser_cnt());
											tv_xianjinquan.setText(baseData.getCoupon_cnt());
											// Income is parsed as a float and formatted with two
											// decimals, so "5" is shown as "5.00".
											tv_yonghuzhuanqu.setText(fnum.format(Float.valueOf(baseData.getIncome_total())));
											mPullRefreshScrollView.onRefreshComplete();
											}
									}, 2000);
								}else {
									mPullRefreshScrollView.onRefreshComplete();
									CustomToast.ImageToast(Home_Activity.this, "返回数据出错，请重试", 0);
								}

						}else {
							mPullRefreshScrollView.onRefreshComplete();
							CustomToast.ImageToast(Home_Activity.this, "请求无结果，请重试", 0);
						}
						
					
				} 
				    @Override  
				    public void onFailure(HttpException error, String msg) { 
				    	mPullRefreshScrollView.onRefreshComplete();
				    	Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
				    	Log.e(msg + "", msg + "");
				    	mPullRefreshScrollView.onRefreshComplete();
				    	CustomToast.ImageToast(Home_Activity.this, getResources().getString(R.string.exception_hint), 0);
				    } 
					}); 
		}
		
	}
	
	 @Override
	  public void onBackPressed() {
		Log.i("onBackPressed", "onBackPressedonBackPressedonBackPressedonBackPressed");
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	    mApplication.shutDown(this);
	 }
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			isLoop = false;
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 Log.i("Home_activity====Home_activity", "Home_activity");
		 if (resultCode==18) {
			 Bundle bundle = data.getExtras();
			 shareTure= bundle.getBoolean("shareTure");
			 Log.i("shareTureshareTureshareTure", shareTure+"");
			 if (shareTure) {
				 retasklist.get(index).setIs_own(1);
				 setReTask();
			}
		 }
		super.onActivityResult(requestCode, resultCode, data);
	 }
	 /**
	  * Splits a comma-separated string into tags and adds them through the push agent's tag
	  * manager on a background thread. It logs the result, or "Fail" if the call throws.
	  */
	 class AddTagTask extends AsyncTask<Void, Void, String> {
         String tagString;
         String[] tags;

         public AddTagTask(String t) {
                 tagString = t;
                 tags = tagString.split(",");
         }

         @Override
         protected String doInBackground(Void... params) {
                 String tagInfo;
                 try {
                         TagManager.Result result = mPushAgent.getTagManager().add(tags);
                         tagInfo = result.toString();
                 } catch (Exception e) {
                         e.printStackTrace();
                         return "Fail";
                 }
                 return tagInfo;
         }

         @Override
         protected void onPostExecute(String tagInfo) {
                 Log.i("Add Tag:\n", tagInfo);
         }
	 }
	 /**
	  * Deletes the given tags in the background. onPostExecute then always starts the default
	  * AddTagTask, whether the delete succeeded or returned "Fail".
	  */
	 class DeleteTagTask extends AsyncTask<Void, Void, String> {
         String[] tags;

         public DeleteTagTask(String[] t) {
                 tags = t;
         }

         @Override
         protected String doInBackground(Void... params) {
                 String tagInfo;
                 try {
                         TagManager.Result result = mPushAgent.getTagManager().delete(tags);
                         Log.i("删标签", result.toString());
                         tagInfo = result.toString();
                 } catch (Exception e) {
                         e.printStackTrace();
                         return "Fail";
                 }
                 return tagInfo;
         }

         @Override
         protected void onPostExecute(String tagInfo) {
                 String s = "push_task,push_msg";
         	new AddTagTask(s).execute();
         }
	 }
	 /**
	  * First step of the first-launch chain. It lists the current push tags, then either deletes
	  * them before adding the defaults or adds the defaults directly.
	  */
	 protected class ListTagTask extends AsyncTask<Void, Void, List<String>> {
         @Override
         protected List<String> doInBackground(Void... params) {
                 // If the list call throws, this empty list is returned, and only the add
                 // follows.
                 List<String> tags = new ArrayList<String>();
                 try {
                         tags = mPushAgent.getTagManager().list();
                         Log.d("所有标签", String.format("list tags: %s", TextUtils.join(",", tags)));
                 } catch (Exception e) {
                         e.printStackTrace();
                 }
                 return tags;
         }

         @Override
         protected void onPostExecute(List<String> tagList) {
        	 // Trims each tag, drops blanks, joins the rest with commas and splits again; the
        	 // trailing comma yields no empty entry, so [" a", "", "b"] becomes ["a", "b"]. An
        	 // empty tag list skips the delete and adds the defaults at once.
        	 if (tagList.size()>0) {
        		 String tags="";
        		 for (int i = 0; i < tagList.size(); i++) {
        			 String tag=tagList.get(i).trim();
        			 if (!tag.equals("")) {
        				 tags+=tag+",";
        			}
				}
        		 String[] mTags=tags.split(",");
        		 try {
            		 new DeleteTagTask(mTags).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	} else {
        		new AddTagTask("push_task,push_msg").execute();
        	}
         }
	 }
}
