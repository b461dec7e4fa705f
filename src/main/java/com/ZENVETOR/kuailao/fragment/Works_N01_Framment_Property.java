/*
 * Shows a pull-to-refresh list of tasks whose first row is an auto-scrolling banner gallery. Setup
 * in onActivityCreated fetches the banners and the first task page over HTTP, and the success
 * callbacks fill bannerlist or tasklist and redraw MyAdapter after a 500 ms delay. Task pages are
 * requested by page_no and page_num: page 1 replaces the list, later pages append to it, and
 * page_total decides whether pull-up is enabled. Row 0 rebuilds the gallery through setBanner,
 * which feeds mImageViews to MyAdapterImage, while slideRun advances the gallery every 3 s until
 * onDestroyView. Taps on banners and tasks pass a 500 ms double-tap guard, and task rows and
 * several banner targets also check for a saved phone number before opening other screens.
 */
package com.ZENVETOR.kuailao.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.Task;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.Guide_Activity;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MGoods_Detail_ACtivity;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.Works_Detail_Activity;
import com.ZENVETOR.kuailao.ui.Works_N01_Activity;
import com.ZENVETOR.kuailao.util.ImageTools;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.MyGallery;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Works_N01_Framment_Property extends FragmentBase {
	/**
	 * Sent as the X-API-KEY header and re-read from preferences before each request.
	 */
	private String X_API_KEY;
	Works_N01_Activity activity;
	PullToRefreshListView mPullRefreshListView;
	private Handler handler = new Handler();
	protected SharePreferenceUtil spUtil;
	public int page_no = 1;// 当前第几页
	public String page_num = "8";// 每页多少条数据
	/**
	 * Stays -1 until the first task response arrives, so the pull-up test page_total > page_no
	 * fails and no further page can be requested before then.
	 */
	public int page_total = -1;// 总共有多少页
	/**
	 * Number of rows shown after the last load. When paging restarts at page 1 and this exceeds
	 * page_num, it replaces page_num so one request covers every row shown before. Example: after
	 * three pages of 8 this is "24", and the next pull-down asks for page 1 with size 24.
	 */
	public String page_numN1 = "8";// 每页多少条数据=tasklist.size,重置page_no时
									// 每页多少条
	private String city = "";// 获取哪个城市的任务
	/**
	 * Copy of the host activity's status filter; onResume compares it with the activity's current
	 * value to decide whether to reload.
	 */
	private int task_status = 0;
	private MyAdapter adapter;// 任务listview的adapter
	private MyAdapterImage pagerAdapter = new MyAdapterImage();// 广告图片的adapter
	DataLayout common_data;// 灰色提示界面
	/**
	 * Position in tasklist of the row last tapped, -1 until a tap; onResume marks that task as
	 * owned when the activity reports a share.
	 */
	private int index = -1;
	private final String mPageName = "Works_N01_Framment_Property";
	public ImageLoader mImageLoader;
	MySQLLite mySQLLite;
	/**
	 * Timestamp of the last call to isNotFastDoubleClick, updated on every call whether or not the
	 * tap is accepted.
	 */
	private long lastClickTime;// 防止两次点击跳两次页面的变量，和方法

	/**
	 * Accepts a tap only if more than 500 ms have passed since the previous call, and every call
	 * restarts the window. Example: taps at t, t+300 and t+700 give true, false, false, because
	 * the third tap is only 400 ms after the second.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_property4, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initListView casts getActivity() to Works_N01_Activity, so a different host activity
		// would throw ClassCastException here.
		init();
	}

	private void init() {
		// 界面数据初始化
		initListView();

	}

	/**
	 * All task rows loaded so far; after the first successful load the adapter holds this same
	 * list, so changes appear after notifyDataSetChanged.
	 */
	private ArrayList<Task> tasklist = new ArrayList<Task>();
	/**
	 * Cleared by a touch-down on the gallery and set again by setBanner or the slide loop;
	 * slideRun advances the gallery only while this is true.
	 */
	public boolean mOnTouch;

	/**
	 * Binds the list, its adapter and its listeners, then shows the loading dialog and starts both
	 * requests and the slide loop; the task callbacks close the dialog.
	 */
	private void initListView() {
		spUtil = mApplication.getSpUtil();
		city = spUtil.getLocalCity();
		activity = (Works_N01_Activity) getActivity();
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		/**
		 * 任务列表
		 **/
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// Pull-down only at first; getTaskFromServer switches to BOTH once it knows that more
		// pages exist.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		adapter = new MyAdapter();
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Restarting at page 1 makes the task callback replace the rows instead of
						// appending, and the banners are fetched again too.
						page_no = 1;
						getTaskFromServer();
						getBanner_FromServer();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("上拉", "上拉");
						// Loads the next page only while pages remain, and page_total > 0 also
						// blocks this before the first response. Example: on page 2 of 3 this
						// requests page 3; on page 3 of 3 the else branch just closes the
						// indicator after 500 ms.
						if (page_total > page_no && page_total > 0) {
							page_no = page_no + 1;
							getTaskFromServer();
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
		activity.myDialog.dialogShow();
		getBanner_FromServer();
		getTaskFromServer();
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Reaching the last row on the final page shows a notice; nothing is
						// loaded from here.
						if (page_no == page_total) {
							
							CustomToast.ImageToast(activity, "数据加载完了哦！",
									Toast.LENGTH_SHORT);
						}
					}
				});

		startSlide();
	}

	/**
	 * Modal notice with one confirm button that only dismisses it; used when a task's region does
	 * not match the account.
	 */
	private void showNoticeDialog(String msg) {
		// 构建对话框
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onResume() {
		// Reloads page 1 when the host's city label differs from what this fragment last used.
		// getTaskFromServer then sets city from preferences, so the next comparison is made
		// against that value, not against the label text.
		if (!city.equals(activity.txt_city.getText().toString())) {
			city = activity.txt_city.getText().toString();
			activity.myDialog.dialogShow();
			page_no = 1;
			getTaskFromServer();
		}
		// Reloads page 1 when the host's status filter has changed since the last request.
		if (task_status != activity.task_status) {
			task_status = activity.task_status;
			activity.myDialog.dialogShow();
			page_no = 1;
			getTaskFromServer();
		}
		// When the host reports a completed share, the task at index is marked as owned, so its
		// badge switches on the next redraw.
		if (activity.shareTure) {
			activity.shareTure = false;
			tasklist.get(index).setIs_own(1);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onDestroyView() {
		// Stops the slide loop; without this, slideRun keeps reposting itself and touching the
		// gallery after the view is gone.
		slideHandler.removeCallbacks(slideRun);
		super.onDestroyView();
	}

	/**
	 * Closes the dialog and the refresh indicator first, then reloads from page 1 in the
	 * background.
	 */
	public void refreshUI() {
		activity.myDialog.dialogDismiss();
		mPullRefreshListView.onRefreshComplete();
		page_no = 1;
		getTaskFromServer();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 广告位
	private ImageView[] indicators = null;
	private ArrayList<Banner> bannerlist = new ArrayList<Banner>();
	private ViewGroup group;

	/**
	 * Rebuilds the banner images and indicator dots from bannerlist into the gallery and group
	 * that row 0 of MyAdapter assigns, so it runs only after those fields are set. Each image is
	 * sized to the activity's width and height. Any exception is logged and leaves the banner
	 * partly built.
	 */
	public void setBanner() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// views is cleared first so that repeated redraws of row 0 do not pile up pages.
		views.removeAll(views);
		try {
			LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout1.setMargins(5, 0, 5, 0);
			// indicators and mImageViews are sized to bannerlist; MyAdapterImage and
			// selectListener rely on these lengths for their modulo math.
			indicators = new ImageView[bannerlist.size()];
			group.removeAllViews();
			mImageViews = new ImageView[bannerlist.size()];
			if (bannerlist.size() != 0) {
				for (int i = 0; i < bannerlist.size(); i++) {
					View convertView = inflater.inflate(R.layout.item_banner,
							null);
					ImageView v = (ImageView) convertView
							.findViewById(R.id.img_banner);
					Gallery.LayoutParams gParams = new Gallery.LayoutParams(
							activity.width, activity.height);
					v.setLayoutParams(gParams);
					v.setScaleType(ImageView.ScaleType.FIT_XY);
					activity.mImageLoader.displayImage(bannerlist.get(i)
							.getImg(), v, activity.options1);
					mImageViews[i] = v;
					views.add(convertView);
					indicators[i] = new ImageView(activity);
					indicators[i].setLayoutParams(layout1);
					indicators[i]
							.setBackgroundResource(R.drawable.indicators_default);
					// The first dot starts highlighted because the initial selection below maps to
					// banner 0 in both cases.
					if (i == 0) {
						indicators[i]
								.setBackgroundResource(R.drawable.indicators_now);
					}
					group.addView(indicators[i]);
				}
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Gallery positions can be far larger than the banner count, so each
						// lookup reduces the position modulo mImageViews.length; e.g. with 3
						// banners, position 301 is banner 1. Type "0" opens the web guide with the
						// banner's own url and title, and other types go through goToActivity with
						// act_params.
						if (isNotFastDoubleClick()) {
							if (NetUtil.hasNetwork(activity)) {
								if (bannerlist
										.get(position % mImageViews.length)
										.getAct_type().equals("0")) {// type＝0

									Intent intent = new Intent(activity,
											Guide_Activity.class);
									intent.putExtra(
											"url",
											bannerlist
													.get(position
															% mImageViews.length)
													.getUrl());
									intent.putExtra(
											"title",
											bannerlist
													.get(position
															% mImageViews.length)
													.getTitle());
									startActivity(intent);
								} else {
									goToActivity(
											bannerlist
													.get(position
															% mImageViews.length)
													.getAct_type(),
											bannerlist
													.get(position
															% mImageViews.length)
													.getAct_params());

								}
							} else {
								CustomToast.ImageToast(activity,
										"没有检测到网络，请检查你的网络设置",
										Toast.LENGTH_SHORT);
							}
						}
					}
				});
				gallery.setAdapter(pagerAdapter);
				// With three or more banners MyAdapterImage reports Integer.MAX_VALUE items, so
				// starting at length*100 leaves room to scroll backward. Example: 4 banners start
				// at 400, and 400 % 4 = 0 is the first banner. With one or two banners the gallery
				// has exactly that many items.
				if (mImageViews.length >= 3) {// 当有多个广告位时
					gallery.setSelection(mImageViews.length * 100);
				} else {// 少于三个广告位时
					gallery.setSelection(0);
				}
				// Turns auto-slide back on after the rebuild.
				mOnTouch = true;
			} else {
				// With no banners the gallery is hidden and views stays empty.
				gallery.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务列表Listview适配器，第一项为广告位
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Starts empty and is replaced by tasklist itself through setListData once the first page
		 * arrives.
		 */
		private ArrayList<Task> mylist = new ArrayList<Task>();

		private void setListData(ArrayList<Task> list) {
			mylist = list;
		}

		@Override
		public int getCount() {
			// One extra item for the banner row at position 0; task rows read mylist at position -
			// 1.
			return mylist.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		private class Holder {
			TextView tv_productlist_title;
			TextView tv_home_diqu;
			RoundImageView1 iv_productlist_discount;
			TextView tv_home_jindu;
			TextView tv_home_shagnxianshijian;
			MyTextview daojishi;
		}

		/**
		 * Each call inflates a fresh row and does not use convertView. Row 0 rebuilds the banner
		 * gallery, wires its listeners again and calls setBanner. Other rows fill a Holder from
		 * task position - 1 and attach a click handler. Exceptions are logged and the view built
		 * so far is returned.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			try {
				final Holder holder = new Holder();
				if (position == 0)// 第一个显示图片
				{
					view = getActivity().getLayoutInflater().inflate(
							R.layout.item_gallery, null);
					view.setTag(holder);
					// gallery and group are reassigned on every redraw of row 0, so setBanner and
					// slideRun always work with the gallery created last.
					gallery = (MyGallery) view
							.findViewById(R.id.viewgallery_banner);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							activity.width, activity.height);
					gallery.setLayoutParams(params);
					gallery.setOnItemSelectedListener(selectListener);
					gallery.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A touch-down pauses auto-slide, and returning false still lets the
							// gallery handle the gesture.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								mOnTouch = false;
							}
							return false;
						}
					});
					group = (ViewGroup) view.findViewById(R.id.indicator);
					if (bannerlist != null) {
						setBanner();
					}
				} else// 任务
				{
					view = getActivity().getLayoutInflater().inflate(
							R.layout.item_renwu_new02, null);
					view.setTag(holder);
					holder.tv_productlist_title = (TextView) view
							.findViewById(R.id.tv_productlist_title);
					holder.tv_home_diqu = (TextView) view
							.findViewById(R.id.tv_home_diqu);
					holder.tv_home_jindu = (TextView) view
							.findViewById(R.id.tv_home_jindu);
					holder.tv_home_shagnxianshijian = (TextView) view
							.findViewById(R.id.tv_home_shagnxianshijian);
					holder.iv_productlist_discount = (RoundImageView1) view
							.findViewById(R.id.iv_productlist_discount);
					holder.daojishi = (MyTextview) view
							.findViewById(R.id.tv_daojishi);
					try {
						// 投放区域
						if (mylist.get(position - 1).getTask_area().equals("")) {
							holder.tv_home_diqu.setText("全国");
						} else {
							holder.tv_home_diqu.setText(mylist.get(position - 1)
									.getTask_area());
						}
						// Progress reads read_cnt/read_max_cnt, e.g. "3/10".
						holder.tv_home_jindu.setText(mylist.get(position - 1)
								.getRead_cnt()
								+ "/"
								+ mylist.get(position - 1).getRead_max_cnt());// 任务进度
						SimpleDateFormat format = new SimpleDateFormat("MM-dd");
						SimpleDateFormat format1 = new SimpleDateFormat(
								"MM-dd HH:mm");
						SimpleDateFormat format2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						GregorianCalendar gcS = new GregorianCalendar();
						GregorianCalendar gcE = new GregorianCalendar();
						GregorianCalendar gcF = new GregorianCalendar();// finish_time
						// Task times are Unix seconds; the 1000L factor makes the millisecond
						// product a long.
						gcS.setTimeInMillis(mylist.get(position - 1)
								.getStart_time() * 1000L);
						gcE.setTimeInMillis(mylist.get(position - 1)
								.getEnd_time() * 1000L);
						// gcF keeps the current time unless a finish time is set, and it is read
						// only when finish_time > 0.
						if (mylist.get(position - 1).getFinish_time() > 0)
							gcF.setTimeInMillis(mylist.get(position - 1)
									.getFinish_time() * 1000L);
						holder.tv_productlist_title
								.setTextColor(getResources().getColor(
										R.color.text_black));
						// Three states are stored on the task through setOnLine for the click
						// handler. 0 means the start is more than 1 s ahead and a countdown is
						// shown. 1 means the task is live, under its read cap, with its end still
						// ahead. 2 means the read cap is reached or the end has passed, shown with
						// a gray title and a grayscale image.
						if (checkTime(mylist.get(position - 1).getStart_time() * 1000L)) {// 即将上线
							mylist.get(position - 1).setOnLine(0);
							holder.tv_home_shagnxianshijian.setText(format1
									.format(gcS.getTime()) + "上线");// 哪天上线
							holder.daojishi.getTime(
									format2.format(gcS.getTime()),
									format2.format(gcE.getTime()));// 倒计时
							activity.mImageLoader.displayImage(mylist.get(
									position - 1).getTask_img(),
									holder.iv_productlist_discount,
									activity.options);

							holder.daojishi.setVisibility(View.VISIBLE);
						} else {// 已经上线
							// The ONLINE tag marks rows that have started; itemOnClickListener
							// accepts it alongside states 1 and 2.
							holder.daojishi.setTag("ONLINE");
							// 阅读数量已达到上限,显示为已结束
							if (Integer.parseInt(mylist.get(position - 1)
									.getRead_cnt()) >= Integer
									.parseInt(mylist.get(position - 1)
											.getRead_max_cnt())) {
								// The actual finish time is used as the offline date when present;
								// otherwise the scheduled end is shown.
								if (mylist.get(position - 1)
										.getFinish_time() > 0)
									holder.tv_home_shagnxianshijian
											.setText(format.format(gcF
													.getTime()) + " 已下线");// 哪天下线
								else
									holder.tv_home_shagnxianshijian
											.setText(format
													.format(gcE.getTime())
													+ " 已下线");
								holder.tv_productlist_title
										.setTextColor(getResources().getColor(
												R.color.text_light_gray));
								mylist.get(position - 1).setOnLine(2);
								changeImageColor(mylist.get(position - 1),
										holder.iv_productlist_discount);
								holder.daojishi.setVisibility(View.VISIBLE);
								holder.daojishi
										.setBackgroundResource(R.drawable.gameover);
							} else if (checkTime(mylist.get(position - 1)
									.getEnd_time() * 1000L)) {

								holder.tv_home_shagnxianshijian
										.setText(format.format(gcE.getTime())
												+ " 下线");// 哪天下线
								mylist.get(position - 1).setOnLine(1);
								activity.mImageLoader.displayImage(mylist.get(
										position - 1).getTask_img(),
										holder.iv_productlist_discount,
										activity.options);

								holder.daojishi.setVisibility(View.VISIBLE);
								// is_own 0 shows the not-claimed badge and any other value the
								// claimed badge; onResume sets it to 1 after a share.
								if (mylist.get(position - 1).getIs_own() == 0) {
									holder.daojishi
											.setBackgroundResource(R.drawable.weilingqu);
								} else {
									holder.daojishi
											.setBackgroundResource(R.drawable.yilingqu);
								}
							} else {
								holder.tv_home_shagnxianshijian
										.setText(format.format(gcE.getTime())
												+ " 已下线");// 哪天下线
								holder.tv_productlist_title
										.setTextColor(getResources().getColor(
												R.color.text_light_gray));
								mylist.get(position - 1).setOnLine(2);
								changeImageColor(mylist.get(position - 1),
										holder.iv_productlist_discount);
								holder.daojishi.setVisibility(View.VISIBLE);
								holder.daojishi
										.setBackgroundResource(R.drawable.gameover);
							}
						}
						holder.tv_productlist_title.setText(mylist.get(
								position - 1).getTask_title());
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								itemOnClickListener(mylist.get(position - 1),
										holder.daojishi.getTag().toString());
								// index records which task was opened so that onResume can update
								// it later.
								index = position - 1;
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		// 变灰
		private void changeImageColor(final Task task, ImageView imageView) {
			if (!task.getTask_img().equals("")) {
				try {
					activity.mImageLoader.displayImage(task.getTask_img(),
							imageView, activity.options,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									ImageView rv = (ImageView) view;
									rv.setImageDrawable(getResources()
											.getDrawable(R.drawable.home_78));
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									ImageView rv = (ImageView) view;
									// & does not short-circuit, so both operands are evaluated
									// before the grayscale copy from ImageTools replaces the
									// image.
									if (loadedImage != null
											& !task.getTask_img().equals("")) {
										rv.setImageBitmap(ImageTools
												.toGrayscale(loadedImage));
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 任务列表点击事件
		 * 
		 * @param task
		 *            被点击的任务
		 * @param Tag
		 *            倒计时控件的标记
		 */
		private void itemOnClickListener(final Task task, String Tag) {
			// An empty saved phone number opens login instead. Otherwise started or ended tasks
			// open Works_Detail_Activity with request code 18, but only when the local city or the
			// province equals task_area, or task_area_type is 0; other regions get a dialog. Tasks
			// that have not started get a toast.
			if (spUtil.getPhone().equals("")) {
				startActivity(new Intent(activity, MLogin_Activity.class));
			} else if (task.getOnLine() == 1 || task.getOnLine() == 2
					|| Tag.equals("ONLINE")) {
				if (spUtil.getLocalCity().equals(task.getTask_area())
						|| task.getTask_area_type() == 0
						|| spUtil.getProvince().equals(task.getTask_area())) {// 判断该账号归属地是否与任务投放地同地区
					// 跳转到
					Intent intent = new Intent(activity,
							Works_Detail_Activity.class);
					intent.putExtra("task_id", task.getTask_id() + "");
					startActivityForResult(intent, 18);
				} else {
					String msg = "此任务投放地为：" + task.getTask_area() + "\n您账号归属地为："
							+ spUtil.getLocalCity() + "\n不能领取～";
					showNoticeDialog(msg);
				}
			} else {
				CustomToast.ImageToast(activity,
						getResources().getString(R.string.tip_message),
						Toast.LENGTH_SHORT);
			}

		}

		// 给定时间是否比当前时间晚一秒以上
		private boolean checkTime(Long time) {
			// Both instants are formatted to whole seconds and parsed back, which drops
			// milliseconds before the compare. Example: target 10:00:02.900 and now 10:00:00.500
			// give 2000 - 1000 > 0, so true; a target of 10:00:01 gives 0, so false. A parse
			// failure returns false, as if the time were already reached.
			boolean online = false;
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTimeInMillis(time);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String now = format.format(new Date());
			try {
				Date target = df.parse(format.format(gc.getTime()));
				Date current = df.parse(now);
				if (target.getTime() - current.getTime() - 1000 > 0) {
					online = true;
				} else {
					online = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return online;
		}
	}

	/**
	 * Dispatches a banner action by its type string; params is a JSON string whose keys depend on
	 * the type. Unknown types do nothing.
	 */
	private void goToActivity(String type, String params) {
		switch (type) {
		case "0":
			toGuideActivity(params);
			break;
		case "1":
			toWorksDetail(params);
			break;
		case "2":
			toBussiness(params);
			break;
		case "3":
			toMGoodDetail(params);
			break;
		default:
			break;
		}
	}

	/**
	 * Requires login; reads mer_id and goods_id from the params JSON.
	 */
	private void toMGoodDetail(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivity(MLogin_Activity.class);
		} else {
			JSONObject jsonObj = JSONObject.parseObject(params);
			String mer_id = jsonObj.getString("mer_id");
			String goods_id = jsonObj.getString("goods_id");
			Intent intent = new Intent(activity, MGoods_Detail_ACtivity.class);
			intent.putExtra("mer_id", mer_id);
			intent.putExtra("goods_id", goods_id);
			startActivity(intent);
		}
	}

	/**
	 * Requires login; reads only mer_id from the params JSON.
	 */
	private void toBussiness(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivity(MLogin_Activity.class);
		} else {
			JSONObject jsonObj = JSONObject.parseObject(params);
			String mer_id = jsonObj.getString("mer_id");
			Intent intent = new Intent(activity,
					MBussinessDetail_Activity.class);
			intent.putExtra("mer_id", mer_id);
			startActivity(intent);
		}
	}

	/**
	 * Opens without a login check, using url and title from the params JSON.
	 */
	private void toGuideActivity(String params) {
		JSONObject jsonObj = JSONObject.parseObject(params);
		String url = jsonObj.getString("url");
		String title = jsonObj.getString("title");
		Intent intent = new Intent(activity, Guide_Activity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Applies the same region rule as itemOnClickListener, but task_area_type arrives as a string
	 * and is compared with "0". The detail screen starts without a request code.
	 */
	private void toWorksDetail(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivity(MLogin_Activity.class);
		} else {
			JSONObject jsonObj = JSONObject.parseObject(params);
			String task_id = jsonObj.getString("task_id");
			String task_area_type = jsonObj.getString("task_area_type");
			String task_area = jsonObj.getString("task_area");
			if (spUtil.getLocalCity().equals(task_area)
					|| task_area_type.equals("0")
					|| spUtil.getProvince().equals(task_area)) {// 判断该账号归属地是否与任务投放地同地区
				// 跳转到
				Intent intent = new Intent(activity, Works_Detail_Activity.class);
				intent.putExtra("task_id", task_id + "");
				startActivity(intent);
			} else {
				String msg = "此任务投放地为：" + task_area + "\n您账号归属地为："
						+ spUtil.getLocalCity() + "\n不能领取～";
				showNoticeDialog(msg);
			}
		}
	}

	/**
	 * 获取广告位数据
	 */
	public void getBanner_FromServer() {
		// Without network nothing is sent and nothing is shown.
		if (NetUtil.hasNetwork(activity)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// City filter: a saved search city takes priority, and the nationwide value maps to an
			// empty filter; otherwise a logged-in user's local city is used; otherwise the filter
			// is empty. The result also overwrites the city field that onResume compares.
			if (!spUtil.getSearch_city().equals("")) {
				if (spUtil.getSearch_city().equals("全国")) {
					city = "";
				} else
					city = spUtil.getSearch_city();
			} else if (!spUtil.getPhone().equals("")) {
				city = spUtil.getLocalCity();
			} else {
				city = "";
			}

			// Cache expiry and size are set to zero so responses are not reused.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_HOME_BANNER + "?type=2"
					+ "&city=" + city, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject
									.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");// 广告位数据
							boolean result = jsonObj.getBoolean("status");
							// A false status falls through without any message.
							if (result) {
								if (!data.equals("")) {
									ArrayList<Banner> list = Banner
											.parseJSONArrray(data);
									bannerlist.removeAll(bannerlist);
									bannerlist.addAll(list);
									// The redraw waits 500 ms; it rebuilds row 0, which calls
									// setBanner with the new list.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											adapter.notifyDataSetChanged();
										}
									}, 500);
								} else {
									// An empty data string closes the host activity before showing
									// the toast.
									activity.finish();
									CustomToast.ImageToast(activity,
											"返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							}
						} catch (NetRequestException e) {
							e.getError().print(activity);
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(activity, "返回数据出错，请重试",
									Toast.LENGTH_SHORT);
						}
					} else {
						CustomToast.ImageToast(activity, "请求无结果，请重试",
								Toast.LENGTH_SHORT);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===",
							error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					CustomToast.ImageToast(activity,
							getResources().getString(R.string.exception_hint),
							Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 *
	 * 获取任务列表数据
	 */
	public void getTaskFromServer() {
		// Requests page page_no with size page_num for the current status and city. On success the
		// callback replaces tasklist on page 1 or appends otherwise, sets page_total, and after
		// 500 ms hands the list to the adapter and closes the dialog and the indicator. Without
		// network it clears the list and arms a retry on the empty-data layout.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(activity)) { // 判断是否有网络
			common_data.setRight(); // 隐藏空数据提示
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			HttpUtils http = new HttpUtils();
			try {
				// 设置http请求，对参数加密
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0); // 默认缓存过期时间
			http.configHttpCacheSize(0);
			// Reads the host's status filter at request time, which also keeps the fragment's copy
			// in step for onResume.
			task_status = activity.task_status;
			Log.i("task_status==", "task_status===" + task_status);
			if (!spUtil.getSearch_city().equals("")) {
				if (spUtil.getSearch_city().equals("全国"))
					city = "";
				else
					city = spUtil.getSearch_city();
			} else if (!spUtil.getPhone().equals(""))
				city = spUtil.getLocalCity();
			else
				city = "";
			// Happens only on a page-1 reload and only grows page_num; nothing here shrinks it.
			if (page_no == 1
					&& Integer.valueOf(page_numN1).intValue() > Integer.valueOf(
							page_num).intValue()) {
				page_num = page_numN1;
			}
			// The path carries the page number and size; task_type is fixed at 1.
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_TASK_ALL + "/" + page_no
					+ "/" + page_num + "?task_type=" + 1 + "&task_status="
					+ task_status + "&city=" + city, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									boolean result = jsonObj
											.getBoolean("status");
									if (result) {
										if (!data.equals("")) {
											// page_total comes from data.page_total, while
											// Task.parseJSONArrray parses the rows from the whole
											// data string.
											page_total = Integer.parseInt(jsonObj
													.getJSONObject("data")
													.getString("page_total"));
											// 总共多少页
											final ArrayList<Task> list = Task
													.parseJSONArrray(data);

											// Later pages are appended here. On page 1 this append
											// is undone right after: the list is cleared and
											// refilled, leaving exactly the new page.
											if (list.size() > 0) {
												tasklist.addAll(list);
											}
											if (page_no == 1) {
												tasklist.removeAll(tasklist);
												adapter.notifyDataSetInvalidated();
												tasklist.addAll(list);
											}
											adapter.notifyDataSetChanged();
											// Remembers how many rows are shown so a later page-1
											// reload can fetch that many at once.
											if (tasklist != null) {
												page_numN1 = tasklist.size()
														+ "";
											}

											handler.postDelayed(new Runnable() {

												@Override
												public void run() {
													// 通知adapter进行刷新
													adapter.setListData(tasklist);
													adapter.notifyDataSetChanged();
													// 关闭刷新动画
													mPullRefreshListView
															.onRefreshComplete();
													activity.myDialog
															.dialogDismiss();
													// On the last page pull-up is turned off; otherwise
													// both directions are enabled.
													if (page_no == page_total) {
														mPullRefreshListView
																.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
													} else {
														mPullRefreshListView
																.setMode(PullToRefreshBase.Mode.BOTH);
													}
													// An empty first page shows the not-yet-online
													// message in the empty-data layout, and its click
													// does nothing.
													if (list.size() == 0
															&& page_no == 1) {
														common_data.setOnDataerrorClickListener(
																activity.getResources()
																		.getString(
																				R.string.daishangxian),
																new DataLayout.onDataerrorClickListener() {
																	@Override
																	public void onClick() {

																	}
																});
													}
												}
											}, 500);
										} else {

											mPullRefreshListView
													.onRefreshComplete();
											activity.myDialog.dialogDismiss();
											CustomToast.ImageToast(activity,
													"返回数据出错，请重试",
													Toast.LENGTH_SHORT);
										}
									} else {
										// A false status shows the server's msg text as a long
										// toast.
										mPullRefreshListView.onRefreshComplete();
										activity.myDialog.dialogDismiss();
										CustomToast.ImageToast(activity,
												jsonObj.getString("msg"),
												Toast.LENGTH_LONG);
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.onRefreshComplete();
									activity.myDialog.dialogDismiss();
									e.getError().print(activity);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.onRefreshComplete();
									activity.myDialog.dialogDismiss();
									CustomToast.ImageToast(activity, "返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
								activity.myDialog.dialogDismiss();
								CustomToast.ImageToast(activity, "请求无结果，请重试",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure on the first page drops all loaded rows; on a
							// later page the page number steps back and shown rows stay.
							if (page_no == 1) {
								tasklist.removeAll(tasklist);
							} else {
								page_no = page_no - 1;
							}
							adapter.notifyDataSetChanged();
							activity.myDialog.dialogDismiss();
							// 关闭刷新动画
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
							// The empty-data layout shows the network error text, and its click
							// handler does nothing.
							common_data.setOnDataerrorClickListener(activity
									.getResources().getString(
											R.string.exception_hint),
									new DataLayout.onDataerrorClickListener() {
										@Override
										public void onClick() {

										}
									});
							CustomToast.ImageToast(activity,
									activity.getResources().getString(
											R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			// No network: the rows are cleared, and the empty-data layout offers a retry that
			// shows the loading dialog and restarts at page 1.
			activity.myDialog.dialogDismiss();
			tasklist.removeAll(tasklist);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			common_data
					.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
						@Override
						public void onClick() {
							page_no = 1;
							activity.myDialog.dialogShow();
							getTaskFromServer();
						}
					});
		}
	}

	MyGallery gallery;
	/**
	 * One inflated banner item per banner, rebuilt by setBanner.
	 */
	private List<View> views = new ArrayList<View>();// 广告图片的集合
	/**
	 * One image view per banner; MyAdapterImage returns these directly, so the same view serves
	 * every position that maps to it.
	 */
	private ImageView[] mImageViews;

	/**
	 * Banner index last served by MyAdapterImage.getView; stays -1 until the gallery draws, which
	 * keeps slideRun from moving it before then.
	 */
	private int mItemSelectIndex = -1;
	private final Handler slideHandler = new Handler();

	// 开始轮播，定义为每3秒换一张图片。
	public void startSlide() {
		// Posts only the first tick; slideRun reschedules itself from then on.
		slideHandler.postDelayed(slideRun, 3000);
	}

	// 轮播线程管理
	private final Runnable slideRun = new Runnable() {
		@Override
		public void run() {
			// A touch-down clears mOnTouch. The next tick then skips one advance and re-arms, so
			// the user gets at least one full interval after touching. The loop reposts itself
			// every 3 s until the view is destroyed.
			if (mOnTouch) {
				if (mItemSelectIndex >= 0) {
					// With two items the gallery toggles between 0 and 1, because the count is
					// exact and there is nothing past 1. With more than two it steps forward on
					// the endless count. With one banner nothing moves.
					if (gallery.getCount() == 2
							&& gallery.getSelectedItemPosition() == 1) {
						gallery.setSelection(0);
					} else if (gallery.getCount() == 2
							&& gallery.getSelectedItemPosition() == 0) {
						gallery.setSelection(1);
					} else if (gallery.getCount() > 2) {
						gallery.setSelection(gallery.getSelectedItemPosition() + 1);
					}
				}
				slideHandler.postDelayed(this, 3000);
			} else {
				slideHandler.postDelayed(this, 3000);
				mOnTouch = true;
			}
		}
	};

	// item改变时设置底部指示器的背景图片
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Maps a gallery position to a dot index; e.g. with 4 banners, position 402 lights dot
			// 2.
			position = position >= indicators.length ? position
					% indicators.length : position;
			setImageBackground(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Highlights selectItems and resets every other dot; selectItems must be below
	 * indicators.length.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[selectItems]
					.setBackgroundResource(R.drawable.indicators_now);
			if (selectItems != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	public class MyAdapterImage extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero before any banners are built, the exact count for one or two banners, and
			// Integer.MAX_VALUE for three or more so the gallery can scroll without end.
			int count = mImageViews != null ? (mImageViews.length <= 2 ? mImageViews.length
					: Integer.MAX_VALUE)
					: 0;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Maps any position back to a banner by modulo and records it in mItemSelectIndex;
			// e.g. with 3 banners, position 305 gives image 2.
			if (position >= mImageViews.length) {
				mItemSelectIndex = position % mImageViews.length;
			} else {
				mItemSelectIndex = position;
			}

			return mImageViews[mItemSelectIndex];
		}
	}
}
