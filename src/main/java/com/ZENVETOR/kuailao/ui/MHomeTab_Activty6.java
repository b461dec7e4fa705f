/*
 * Runs the home screen: a pull-to-refresh list whose row 0 is a rebuilt header (banner gallery,
 * category grid, rotating headline, 15 promotion slots) and whose other rows are merchant entries.
 * Each of the four city-dependent fetches (banners, merchants, headlines, promotion slots) clears
 * and refills a shared list in place, then notifies MyLikeAdapter so the header and rows are
 * redrawn from those lists. The city comes from spUtil: a stored search city takes precedence over
 * the located city, and location results reach the main thread through mHandler, which resolves a
 * name to an id via the local area database. Two main-thread Handlers repost runnables every 3 s
 * (banner advance) and 5 s (headline rotation) until onDestroy removes them. On first launch a
 * chain of AsyncTasks lists, deletes and re-adds push tags.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.db.DBHelper;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Article;
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.model.RecomBit;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.Utils;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.MyGallery;
import com.ZENVETOR.kuailao.view.RoundImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.tag.TagManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class MHomeTab_Activty6 extends BaseActivity
		implements OnClickListener, AMapLocationListener {
	/**
	 * Page name handed to MobclickAgent.onPageEnd; onResume passes the same text as a literal, so
	 * both must change together.
	 */
	private final String mPageName = "MHomeTab_Activty6";
	private Context context;

	private GridView gv_category;
	private PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;
	private MyLikeAdapter myLikeAdapter;
	/**
	 * Category list for the header grid; loaded from the MySQLLite cache in initView and later
	 * refilled in place, and the header hands this same object to MyAdapter.
	 */
	private ArrayList<MClass> mmclassList = new ArrayList<MClass>();
	/**
	 * Merchant rows; MyLikeAdapter is bound to this same object in initView, so in-place
	 * clear/addAll changes what the list shows on the next notify.
	 */
	private ArrayList<Bussiness> likeList = new ArrayList<Bussiness>();

	private RelativeLayout relativeLayout1;
	private MyDialog myDialog = null;
	/**
	 * Cleared by ACTION_DOWN on the gallery; slideRun then skips one automatic advance and sets it
	 * back to true.
	 */
	public boolean mOnTouch = true;
	/**
	 * Pull-up paging state: the next page is requested only while page_total > page_no and
	 * page_total > 0, so at the initial -1 the pull-up branch only shows the "all loaded" toast.
	 */
	public int page_no = 1;
	public String page_num = "15";
	public int page_total = -1;
	private Handler handler = new Handler();
	MySQLLite mySQLLite;
	private TextView tv_jjtt, txt_city;
	private EditText iv_search;
	private String X_API_KEY;

	private ProgressDialog dialog;
	/**
	 * Placeholder sizes of 100 px, replaced in initView by values derived from the screen width.
	 */
	@SuppressWarnings("unused")
	private int width = 100, height = 100, height1267 = 100, height3 = 100, height45 = 100,
			height8_15 = 100;
	public boolean changecity = false;
	/**
	 * Index into likeList of the merchant opened with REFRESH_DATA; onActivityResult reads it and
	 * resets it to 0.
	 */
	private int updateindex = 0;
	/**
	 * Request code 0x0800 (2048) for screens whose result may mark a merchant as joined.
	 */
	private static final int REFRESH_DATA = 0x0800;

	private ArrayList<Banner> bannerlist = new ArrayList<Banner>();

	private ArrayList<RecomBit> recomBits = new ArrayList<RecomBit>();
	
	String phone = "";

	private ArrayList<Article> articleList = new ArrayList<Article>();

	/**
	 * city is the city name last put on the label before any district override; onResume compares
	 * it with the search city to detect a change. cityid is recomputed by each fetch.
	 */
	private String city = "", cityid = "";
	private ArrayList<City> city_hot;
	private MyGallery gallery;

	private ViewGroup group;

	private AMapLocationClient locationClient = null;
	
	private AMapLocationClientOption locationOption = null;
	String currentcity;
	/**
	 * One ImageView per banner; its length sets the banner adapter count and is the modulus for
	 * folding gallery positions.
	 */
	private ImageView[] mImageViews;

	Tips tips = null;

	@Override
	public void loadLayout() {
		// context is kept for building indicator views in setBanner.
		setContentView(R.layout.activity_hometab6);
		context = this;
	}

	@Override
	public void initView() {
		// The location client uses the application context; the one-shot option and startLocation
		// are applied at the end of initView, after the list and handlers exist.
		locationClient = new AMapLocationClient(this.getApplicationContext());
		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置定位监听
		locationClient.setLocationListener(this);

		// Sizes scale from the screen width; for 1080 px: banner height 1080*558/1080 = 558,
		// height45 = 540*224/540 = 224, height1267 = 250, height3 = 448, height8_15 = 270*382/270
		// = 382. For 720 px, height45 = 360*224/540 = 149 after integer truncation.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.width = metric.widthPixels;
		this.height = this.width * 558 / 1080;
		this.height45 = this.width / 2 * 224 / 540;
		this.height1267 = this.width / 2 * 250 / 540;
		this.height3 = this.width / 2 * 448 / 540;
		this.height8_15 = this.width / 4 * 382 / 270;
		spUtil = mApplication.getSpUtil();
		// Read here because setTips, called below, sends X_API_KEY without reloading it.
		X_API_KEY = spUtil.getApiKey();
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		txt_city = (TextView) findViewById(R.id.txt_city11);
		// The label shows the search city when a search city id is stored, otherwise the located
		// city.
		if (!spUtil.getSearch_cityid().equals("")) {
			txt_city.setText(spUtil.getSearch_city());
		} else {
			txt_city.setText(spUtil.getLocalCity());
		}
		// Captured before the district override below, so city keeps the city name even when the
		// label shows a district.
		city = txt_city.getText().toString().trim();
		if (!spUtil.getDistrictId().equals("")) {
			txt_city.setText(spUtil.getDistrict());
		}
		iv_search = (EditText) findViewById(R.id.iv_search);
		// A cached Tips with a non-empty search text is shown directly; a missing or empty one
		// triggers setTips.
		tips = spUtil.getTips();
		if (tips != null) {
			if (tips.getSearch().equals("")) {
				// 第一次到 iv_search 请求服务器获取提示文字
				setTips();
			} else {
				iv_search.setText(tips.getSearch());
			}
		} else {
			setTips();
		}

		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		mySQLLite = new MySQLLite(this);
		// PULL_FROM_START puts the list in pull-from-top mode; the pull-up handler below is still
		// defined for paging.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MyAdapter();
		myLikeAdapter = new MyLikeAdapter();
		group = (ViewGroup) findViewById(R.id.indicator);
		// The list itself uses MyLikeAdapter; MyAdapter is only attached to the category grid
		// inside the header row that MyLikeAdapter builds.
		mPullRefreshListView.setAdapter(myLikeAdapter);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				relativeLayout1.setVisibility(View.GONE);
				if (NetUtil.hasNetwork(mContext)) {
					page_no = 1;
					getTuijianhangye();
					getBanner_FromServer();
					getFXlikeList();
					getArticle();
					getRecombit_FromServer();
				} else {
					// Without a network the refresh indicator is closed 100 ms later through the
					// list's own queue instead of from inside the listener.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: page_total 3 and page_no 1 loads page 2; page_no equal to page_total or
				// page_total at -1 ends with the toast.
				if (page_total > page_no && page_total > 0) {
					// 上拉加载下一页
					page_no += 1;
					getFXlikeList();
				} else {
					CustomToast.ImageToast(mContext, "数据加载完了哦！", Toast.LENGTH_SHORT);
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
				}
			}

		});

		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@SuppressLint("NewApi")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断是滚动到底部

					if (view.getLastVisiblePosition() == (view.getCount())) {
					}
					// 判断滚动到顶部
					if (view.getFirstVisiblePosition() == 0) {
						relativeLayout1.setBackground(getResources().getDrawable(R.drawable.search_bg));
						relativeLayout1.setVisibility(View.VISIBLE);
					}
					break;
				// 滚动时
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					relativeLayout1.setBackgroundColor(getResources().getColor(R.color.header_bg));
					relativeLayout1.setVisibility(View.VISIBLE);
					break;
				// 滚动时
				case OnScrollListener.SCROLL_STATE_FLING:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.i("\tmPullRefreshListView.getMeasuredHeight()",
						String.valueOf(mPullRefreshListView.isShownHeader()));
				// While the pull header is visible the floating bar is hidden so the two do not
				// overlap.
				if (mPullRefreshListView.isShownHeader()) {
					relativeLayout1.setVisibility(View.GONE);
				} else {
					relativeLayout1.setVisibility(View.VISIBLE);
				}
			}
		});
		// Binding the still-empty likeList also creates the adapter's inflater; getCount then
		// reports 2, so the header row and a "no data" row appear before any fetch returns.
		try {
			mmclassList = mySQLLite.getMClass();
			myLikeAdapter.setListData(likeList);
			myLikeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			mmclassList = new ArrayList<MClass>();
			e.printStackTrace();
		}
		// A null from the cache is turned into an empty list so the size check and later in-place
		// refills work.
		if (mmclassList == null) {
			mmclassList = new ArrayList<MClass>();
		}
		// Only an empty cache makes the screen wait on a server fetch for categories.
		if (mmclassList.size() == 0) {
			myDialog.dialogShow();
			getTuijianhangye();
		}
		// City content is fetched now only when a located or searched city id is already stored;
		// otherwise it waits for the location result handled in mHandler.
		if (!spUtil.getLocalCityId().equals("") || !spUtil.getSearch_cityid().equals("")) {
			myDialog.dialogShow();
			getBanner_FromServer();
			getFXlikeList();
			getArticle();
			getRecombit_FromServer();
		}
		
		/*
		 * 升级
		 */
		try {
			// 是否忽略 true:非忽略 false:忽略
			boolean isIgnore = spUtil.getIsIgnore();
			// checkUpdate(1) runs only when getIsIgnore returns false; any exception from the
			// update check is logged and the screen carries on.
			if (!isIgnore) {
				UpdateManager updateManager = new UpdateManager(this);
				updateManager.checkUpdate(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		phone = spUtil.getPhone();
		// The flag is cleared before the tag tasks start, so the tag reset is tried once even if
		// the tasks fail.
		if (spUtil.isFristComing()) {
			spUtil.setFristComing(false);
			try {
				new ListTagTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both timers start now and keep reposting themselves; they do nothing visible until the
		// banner views and headlines exist.
		startSlide();
		tvstartSlide();
		//设置是否只定位一次,默认为false
		locationOption.setOnceLocation(true);
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		// MSG_LOCATION_START creates the progress dialog that the MSG_LOCATION_FINISH branch
		// dismisses, so this message has to be handled before a location result.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Resolves a city name to an area id by prefix match on level-2 rows (name "Foo" matches
	 * pattern "Foo%") and stores the first id found as the local city id. An empty name, no
	 * matching row, or an IOException from createDataBase leaves the stored id unchanged.
	 */
	public void getCItyId(String cityName) {
		if (!cityName.equals("")) {
			Cursor cursor;
			City mcity = null;
			try {
				DBHelper dbHelper = new DBHelper(MHomeTab_Activty6.this);
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				cursor = db.rawQuery(
						"select area_id, area_name from app_area where level=2 and area_name like ? limit 1",
						new String[] { cityName + "%" });
				while (cursor.moveToNext()) {
					mcity = new City();
					mcity.setArea_id(cursor.getString(0));
				}
				if (mcity != null) {
					spUtil.setLocalCityId(mcity.getArea_id());
				}
				cursor.close();
				db.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Forwards the result to mHandler as MSG_LOCATION_FINISH so it is handled on the main
		// thread; a null result is dropped and no message is sent.
		if (aMapLocation != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = aMapLocation;
			msg.what = MSG_LOCATION_FINISH;
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void initLinstener() {
	}

	@Override
	public void onClick(View v) {
		// Each of the 15 slot ids maps to recomBits index 0..14 in order; MyLikeAdapter attaches
		// these listeners only when recomBits held exactly 15 entries.
		switch (v.getId()) {
		case R.id.iv_recombit01:
			RecomBitGoTo(recomBits.get(0));
			break;
		case R.id.iv_recombit02:
			RecomBitGoTo(recomBits.get(1));
			break;
		case R.id.iv_recombit03:
			RecomBitGoTo(recomBits.get(2));
			break;
		case R.id.iv_recombit04:
			RecomBitGoTo(recomBits.get(3));
			break;
		case R.id.iv_recombit05:
			RecomBitGoTo(recomBits.get(4));
			break;
		case R.id.iv_recombit06:
			RecomBitGoTo(recomBits.get(5));
			break;
		case R.id.iv_recombit07:
			RecomBitGoTo(recomBits.get(6));
			break;
		case R.id.iv_recombit08:
			RecomBitGoTo(recomBits.get(7));
			break;
		case R.id.iv_recombit09:
			RecomBitGoTo(recomBits.get(8));
			break;
		case R.id.iv_recombit10:
			RecomBitGoTo(recomBits.get(9));
			break;
		case R.id.iv_recombit11:
			RecomBitGoTo(recomBits.get(10));
			break;
		case R.id.iv_recombit12:
			RecomBitGoTo(recomBits.get(11));
			break;
		case R.id.iv_recombit13:
			RecomBitGoTo(recomBits.get(12));
			break;
		case R.id.iv_recombit14:
			RecomBitGoTo(recomBits.get(13));
			break;
		case R.id.iv_recombit15:
			RecomBitGoTo(recomBits.get(14));
			break;

		default:
			break;
		}
	}

	/**
	 * act_type "1" opens the web page from the slot's own url and title; "2"-"4" hand the JSON in
	 * act_params to the matching helper; any other value does nothing.
	 */
	private void RecomBitGoTo(RecomBit recomBit) {
		Log.i("recomBit.getAct_type()", recomBit.getAct_type());
		if (recomBit.getAct_type().equals("1")) {
			// 1 文本
			Intent intent = new Intent(this, Guide_Activity.class);
			intent.putExtra("url", recomBit.getUrl());
			intent.putExtra("title", recomBit.getTitle());
			startActivity(intent);
		} else if (recomBit.getAct_type().equals("2")) {
			// 2 商铺
			toBussiness(recomBit.getAct_params());
		} else if (recomBit.getAct_type().equals("3")) {
			// 3 商品
			toMGoodDetail(recomBit.getAct_params());
		} else if (recomBit.getAct_type().equals("4")) {
			// 4分类
			toBusinessClassList(recomBit.getAct_params());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onBackPressed() {
		// Back hands the whole app to mApplication.shutDown instead of the default finish.
		mApplication.shutDown(this);
	}

	@Override
	protected void onDestroy() {
		// Removing both runnables stops the self-reposting timers, which otherwise keep running
		// against a destroyed activity.
		slideHandler.removeCallbacks(slideRun);
		tvslideHandler.removeCallbacks(tvslideRun);
		myDialog.dialogDismiss();
		super.onDestroy();
		// The image loader's memory and disc caches are both cleared after super.onDestroy.
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}

	/**
	 * 适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Replaced by reference in setListData, so in-place changes to mmclassList show here on
		 * notifyDataSetChanged.
		 */
		private ArrayList<MClass> mylist = new ArrayList<MClass>();

		private void setListData(ArrayList<MClass> mylist) {
			this.mylist = mylist;

		}

		@Override
		public int getCount() {
			// The count is one more than the list, and 0 for a null or empty list. The last
			// position always renders the "全部" entry and opens the full category screen, not a list item.
			int count = 0;
			try {
				if (mylist != null && mylist.size() > 0) {
					count = mylist.size() + 1;
				}
			} catch (Exception e) {
			}
			return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated for every call; convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.item_gv, null);
			LinearLayout rl_gv = (LinearLayout) view.findViewById(R.id.rl_gv);
			RoundImageView img = (RoundImageView) view.findViewById(R.id.img);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			// Square cells of a fifth of the screen width, e.g. 1080 / 5 = 216 px, centred in the
			// cell.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 5,
					width / 5);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl_gv.setLayoutParams(layoutParams);

			// Position mylist.size() is the extra "全部" cell; it uses the server-provided all_img
			// when stored, otherwise the bundled classall drawable.
			if (position == mylist.size()) {
				if (spUtil.getall_img().equals("")) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.classall));
				} else {
					mImageLoader.displayImage(spUtil.getall_img(), img, options);
				}
				tv_name.setText("全部");
			} else {
				mImageLoader.displayImage(mylist.get(position).getIco(), img, options);
				tv_name.setText(mylist.get(position).getCate_name());
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A cell click opens the full category screen for the extra cell, otherwise
					// the class list with this category's name, ic_id as "sort", and parent id.
					if (isNotFastDoubleClick()) {
						if (position == mylist.size()) {
							startAnimActivity(MFX_Class_Activty.class);
						} else {
							Intent intent = new Intent(MHomeTab_Activty6.this,
									MBusinessClassList_Activity.class);
							intent.putExtra("cate_name", mylist.get(position).getCate_name());
							intent.putExtra("sort", mylist.get(position).getIc_id());
							intent.putExtra("parent_id", mylist.get(position).getParent_id());
							startActivity(intent);
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * 生成轮播图和指示点
	 */
	public void setBanner() {
		// Rebuilds every banner and indicator view from bannerlist; it runs whenever the header
		// row is recreated.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Clears the shared views list before refilling it.
		views.removeAll(views);
		try {
			LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout1.setMargins(5, 0, 5, 0);

			// indicators and mImageViews are resized to the current banner count, and old dots are
			// removed from group first so they do not accumulate.
			indicators = new ImageView[bannerlist.size()];
			group.removeAllViews();
			mImageViews = new ImageView[bannerlist.size()];
			for (int i = 0; i < bannerlist.size(); i++) {
				View convertView = inflater.inflate(R.layout.item_banner, null);
				ImageView v = (ImageView) convertView.findViewById(R.id.img_banner);
				// Each banner is stretched with FIT_XY to the full width and the derived banner
				// height.
				Gallery.LayoutParams gParams = new Gallery.LayoutParams(width, height);
				v.setLayoutParams(gParams);
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageLoader.displayImage(bannerlist.get(i).getImg(), v, options1);
				mImageViews[i] = v;
				views.add(convertView);

				indicators[i] = new ImageView(context);
				indicators[i].setLayoutParams(layout1);
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
				// The first dot starts as current, matching the first image selected below.
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.indicators_now);
				}
				group.addView(indicators[i]);
			}

			// With a single banner the dots are hidden.
			if (bannerlist.size() == 1) {
				group.setVisibility(View.GONE);
			}

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Clicks act only when isNotFastDoubleClick() returns true. Every banner lookup
					// folds the gallery position by modulo the image count, for the same reason as
					// in the adapter.
					if (isNotFastDoubleClick()) {
						if (NetUtil.hasNetwork(mContext)) {
							sendBannerClickCount(
									bannerlist.get(position % mImageViews.length).getAb_id());
							if (bannerlist.get(position % mImageViews.length).getAct_type()
									.equals("0")) {
								Intent intent = new Intent(MHomeTab_Activty6.this,
										Guide_Activity.class);
								intent.putExtra("url",
										bannerlist.get(position % mImageViews.length).getUrl());
								intent.putExtra("title",
										bannerlist.get(position % mImageViews.length).getTitle());
								startActivity(intent);
							} else {
								goToActivity(
										bannerlist.get(position % mImageViews.length).getAct_type(),
										bannerlist.get(position % mImageViews.length)
												.getAct_params());
							}
						} else {
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
									Toast.LENGTH_SHORT);
						}
					}
				}
			});
			// Example for the start selection: with 4 images the adapter count is
			// Integer.MAX_VALUE and selection starts at 400, and 400 % 4 = 0 shows image 0 while
			// leaving many positions to scroll left. With 1 or 2 images the count equals the image
			// count and selection starts at 0.
			gallery.setAdapter(pagerAdapter);
			if (mImageViews.length >= 3) {
				gallery.setSelection(mImageViews.length * 100);
			} else {
				gallery.setSelection(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按广告类型跳转
	 */
	private void goToActivity(String type, String params) {
		// Maps a type string to a detail screen using the JSON in params; "1" and unknown types do
		// nothing.
		switch (type) {
		case "0":
			// 0 文章
			toGuideActivity(params);
			break;
		case "2":
			// 2 商铺
			toBussiness(params);
			break;
		case "3":
			// 3 商品
			toMGoodDetail(params);
			break;
		case "4":
			// 4分类
			toBusinessClassList(params);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("hometab", "onActivityResult");
		// 16 is the request code used for ChoiceCity_Activity throughout this class.
		if (requestCode == 16) {
			try {
				// With neither a located nor a searched city id, the chooser is reopened with the
				// same code, so the user returns here until a city is chosen.
				if (spUtil.getLocalCityId().equals("") && spUtil.getSearch_cityid().equals("")) {
					Toast.makeText(this, "请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MHomeTab_Activty6.this, ChoiceCity_Activity.class);
					startActivityForResult(intent, 16);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					String city = data.getExtras().getString("GetCity");
					// changecity is set true here, so the reload below runs for every result that
					// reaches this branch.
					changecity = true;
					Log.i("city", city);
					// The label is rewritten only when a non-empty search city differs from the
					// current label.
					if (!spUtil.getSearch_city().equals(txt_city.getText().toString().trim())
							&& !spUtil.getSearch_city().equals("")) {
						changecity = true;
						if (!spUtil.getSearch_cityid().equals("")) {
							txt_city.setText(spUtil.getSearch_city());
						} else {
							txt_city.setText(spUtil.getLocalCity());
						}
						city = txt_city.getText().toString().trim();
						if (!spUtil.getDistrictId().equals("")) {
							txt_city.setText(spUtil.getDistrict());
						}
					}
					if (changecity) {
						changecity = false;
						myDialog.dialogShow();
						getBanner_FromServer();
						getFXlikeList();
						getArticle();
						getRecombit_FromServer();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REFRESH_DATA) {
			try {
				// When the merchant returned was not yet joined, it is marked joined and its
				// reseller count is set from the int extra "tv_fenxiao_cnt"; exceptions here, such
				// as from a null data intent, are only logged.
				if (likeList.size() >= updateindex && likeList.get(updateindex).getIs_join() == 0) {
					likeList.get(updateindex).setSell_user_cnt(
							String.valueOf(data.getExtras().getInt("tv_fenxiao_cnt")));
					likeList.get(updateindex).setIs_join(1);
					myLikeAdapter.setListData(likeList);
					myLikeAdapter.notifyDataSetChanged();
				}
				updateindex = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		Log.i("hometab", "onResume");
		// 地区切换
		if (!spUtil.getDistrictId().equals("")) {
			txt_city.setText(spUtil.getDistrict());
		}
		if (!spUtil.getSearch_cityid().equals("")) {
			Log.i("city", city);
			Log.i("spUtil.getSearch_city()", spUtil.getSearch_city());
			// A reload happens only when a search city id exists and its name differs from city;
			// city is then updated, so later resumes with the same city do not refetch.
			if (!spUtil.getSearch_city().equals(city)) {
				if (!spUtil.getSearch_cityid().equals("")) {
					txt_city.setText(spUtil.getSearch_city());
				} else {
					txt_city.setText(spUtil.getLocalCity());
				}
				city = txt_city.getText().toString().trim();
				if (!spUtil.getDistrictId().equals("")) {
					txt_city.setText(spUtil.getDistrict());
				}
				myDialog.dialogShow();
				getBanner_FromServer();
				getArticle();
				getFXlikeList();
				getRecombit_FromServer();
			}
		}

		super.onResume();
		MobclickAgent.onPageStart("MHomeTab_Activty6");
		MobclickAgent.onResume(mContext);
	}

	/*
	 * 分类分类列表
	 */
	private void toBusinessClassList(String params) {
		// params is a JSON string carrying "ic_id" and "parent_ic_id", passed on as "sort" and
		// "parent_id".
		JSONObject jsonObj = JSONObject.parseObject(params);
		String ic_id = jsonObj.getString("ic_id");
		String parent_id = jsonObj.getString("parent_ic_id");
		Intent intent = new Intent(this, MBusinessClassList_Activity.class);
		intent.putExtra("sort", ic_id);
		intent.putExtra("parent_id", parent_id);
		startActivity(intent);
	}

	/*
	 * 跳转商品详情
	 */
	private void toMGoodDetail(String params) {
		// Opens the merchant detail screen with both "mer_id" and "goods_id" taken from the params
		// JSON.
		JSONObject jsonObj = JSONObject.parseObject(params);
		String mer_id = jsonObj.getString("mer_id");
		String goods_id = jsonObj.getString("goods_id");
		Intent intent = new Intent(MHomeTab_Activty6.this, MBussinessDetail_Activity.class);
		intent.putExtra("mer_id", mer_id);
		intent.putExtra("goods_id", goods_id);
		startActivity(intent);
	}

	/*
	 * 跳转商家详情
	 */
	private void toBussiness(String params) {
		// Opens the merchant detail screen with only "mer_id" from the params JSON.
		JSONObject jsonObj = JSONObject.parseObject(params);
		String mer_id = jsonObj.getString("mer_id");
		Intent intent = new Intent(MHomeTab_Activty6.this, MBussinessDetail_Activity.class);
		intent.putExtra("mer_id", mer_id);
		startActivity(intent);
	}

	/*
	 * 跳转文章
	 */
	private void toGuideActivity(String params) {
		// Opens the web page screen with "url" and "title" read from the params JSON.
		JSONObject jsonObj = JSONObject.parseObject(params);
		String url = jsonObj.getString("url");
		String title = jsonObj.getString("title");
		Intent intent = new Intent(MHomeTab_Activty6.this, Guide_Activity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 切换城市Dialog
	 * 
	 * @param msg
	 */
	private void showNoticeDialog(String msg) {
		// The positive button drops the searched city and district (district name reset to "城市",
		// ids to empty), so the label falls back to the located city and all four sections reload
		// for it.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("切换", new android.content.DialogInterface.OnClickListener() {
			// 切换到定位城市
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				spUtil.setSearch_city("");
				spUtil.setSearch_cityid("");
				spUtil.setDistrict("城市");
				spUtil.setDistrictId("");
				if (!spUtil.getSearch_cityid().equals("")) {
					txt_city.setText(spUtil.getSearch_city());
				} else {
					txt_city.setText(spUtil.getLocalCity());
				}
				city = txt_city.getText().toString().trim();
				myDialog.dialogShow();
				getBanner_FromServer();
				getFXlikeList();
				getArticle();
				getRecombit_FromServer();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Banner container views, one per banner, cleared and refilled by setBanner.
	 */
	private List<View> views = new ArrayList<View>();
	private ImageView[] indicators = null;

	/**
	 * One banner adapter instance for the activity; setBanner re-attaches it to each newly built
	 * gallery.
	 */
	private MyAdapterbanner pagerAdapter = new MyAdapterbanner();

	/**
	 * Serves the prebuilt banner ImageViews; with 3 or more images it reports Integer.MAX_VALUE
	 * items so the gallery appears to scroll endlessly.
	 */
	public class MyAdapterbanner extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (mImageViews != null)
				count = mImageViews.length <= 2 ? mImageViews.length : Integer.MAX_VALUE;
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

			// Positions beyond the array are folded by modulo, e.g. 3 images and position 301 give
			// index 1. The same ImageView objects are returned each time and convertView is
			// ignored.
			if (position >= mImageViews.length) {
				// mItemSelectIndex also tells slideRun that at least one banner has been served.
				mItemSelectIndex = position % mImageViews.length;
			} else {
				mItemSelectIndex = position;
			}
			return mImageViews[mItemSelectIndex];
		}

	}

	public void startSlide() {
		// First advance after 3 s; slideRun reposts itself each time.
		slideHandler.postDelayed(slideRun, 3000);
	}

	public void tvstartSlide() {
		// First headline change after 5 s; tvslideRun reposts itself each time.
		tvslideHandler.postDelayed(tvslideRun, 5000);
	}

	/**
	 * -1 until the banner adapter serves a view; slideRun moves the gallery only once it is 0 or
	 * more.
	 */
	private int mItemSelectIndex = -1;
	private final Handler slideHandler = new Handler();
	private final Runnable slideRun = new Runnable() {
		@Override
		public void run() {
			// Two banners toggle between positions 0 and 1, more than two step forward by one (the
			// count being effectively endless), and a single banner is left in place.
			if (mOnTouch) {
				if (mItemSelectIndex >= 0) {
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
				// After a touch one advance is skipped, so the next move comes about 6 s after the
				// previous one instead of 3 s.
				slideHandler.postDelayed(this, 3000);
				mOnTouch = true;
			}
		}
	};

	private void setImageBackground(int selectItems) {
		// The selected dot is set to current and every other dot to default.
		for (int i = 0; i < indicators.length; i++) {
			indicators[selectItems].setBackgroundResource(R.drawable.indicators_now);
			if (selectItems != i) {
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	/**
	 * Index of the headline currently shown; tvslideRun advances it and the click listener reads
	 * it at click time.
	 */
	int tv_index = 0;
	private final Handler tvslideHandler = new Handler();
	private final Runnable tvslideRun = new Runnable() {

		@Override
		public void run() {
			// Every 5 s the next title is shown, wrapping to 0 at the end, e.g. with 3 articles
			// 0→1→2→0.
			if (articleList == null) {
				articleList = new ArrayList<Article>();
			}
			if (articleList.size() > 0) {
				tv_index++;
				if (tv_index >= articleList.size()) {
					tv_index = 0;
				}
				tv_jjtt.setText(articleList.get(tv_index).getTitle());
				// The listener reads tv_index when clicked, so it opens the article whose title is
				// currently shown.
				tv_jjtt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(MHomeTab_Activty6.this,
									Guide_Activity.class);
							intent.putExtra("url", articleList.get(tv_index).getUrl());
							intent.putExtra("title", articleList.get(tv_index).getTitle());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			tvslideHandler.postDelayed(this, 5000);
		}
	};
	/**
	 * Folds the endless gallery position onto a dot index, e.g. 4 dots and position 402 give dot
	 * 2.
	 */
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			int i = position;
			if (i >= indicators.length) {
				i = position % indicators.length;
			}
			setImageBackground(i);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/*
	 * 收用户通过广告点点击记数
	 */
	public void sendBannerClickCount(String ab_id) {
		// Reports a banner click with a PUT carrying ab_id, sending "0" for an empty id; the
		// response is only logged and the user is not notified.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("ab_id", ab_id.equals("") ? "0" : ab_id);
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// The three cache settings set to 0 make each request go to the network.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.PUT, HttpConstant.HOST_HOME_BANNER, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("banner click", responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("banner error", error.getExceptionCode() + "");
						}
					});
		}
	}

	/**
	 * 获取推荐行业
	 */
	public void getTuijianhangye() {
		// Fetches recommended categories; without a network it only closes the loading dialog.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_IND_CATS_RECOM, params,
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
								Log.i("推荐行业", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
									// all_img is read from the data object whatever the status
									// flag, and is used by MyAdapter for the "全部" cell.
									String data = jsonObj.getString("data");
									JSONObject dataObj = JSONObject.parseObject(data);
									if (dataObj != null) {
										String all_img = dataObj.getString(
												"all_img");
										spUtil.setall_img(all_img);
									}
									if (jsonObj.getBoolean("status")) {
										if (!data.equals("")) {
											final ArrayList<MClass> list = MClass.parseJSONArrray(data);
											// Cleared and refilled in place, because MyAdapter
											// holds this same list object. The cache write and header
											// refresh are delayed 100 ms on the main handler.
											mmclassList.removeAll(mmclassList);
											mmclassList.addAll(list);
											adapter.notifyDataSetChanged();
											// After 100 ms the new list is written to the local
											// cache, the list is redrawn, and the refresh and
											// loading indicators close.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													mySQLLite.addMClass(list);
													myLikeAdapter.notifyDataSetChanged();
													mPullRefreshListView.onRefreshComplete();
													myDialog.dialogDismiss();
												}
											}, 100);
										} else {
											myDialog.dialogDismiss();
											CustomToast
													.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}
									} else {
										myDialog.dialogDismiss();
										CustomToast.ImageToast(MHomeTab_Activty6.this,
												jsonObj.getString("msg"), 1);
									}
								} catch (NetRequestException e) {
									e.getError().print(MHomeTab_Activty6.this);
								} catch (Exception e) {
									e.printStackTrace();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(MHomeTab_Activty6.this, "请求无结果，请重试",
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("推荐行业", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							CustomToast.ImageToast(MHomeTab_Activty6.this,
									getResources().getString(R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			myDialog.dialogDismiss();
		}
	}

	/**
	 * 获取分销数据
	 */
	public void getFXlikeList() {
		// Fetches merchant rows for the selected city; each failure path closes the refresh
		// indicator so the pull can be repeated.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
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
			// The city is chosen by whether a search city name is stored; the same rule appears in
			// the other city-dependent fetches.
			if (!spUtil.getSearch_city().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_SELL_LIKE + "?city_id="
					+ cityid, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result.length() > 0) {
						Log.i("猜你喜欢", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");
							if (jsonObj.getBoolean("status")) {
								if (!data.equals("")) {
									final ArrayList<Bussiness> list01 = Bussiness.cainixihuanList(data);
									// likeList is refilled in place, so the adapter bound to it
									// sees the new rows on notify; the delayed block re-binds it
									// and closes both indicators after 100 ms.
									likeList.removeAll(likeList);
									likeList.addAll(list01);
									myLikeAdapter.notifyDataSetChanged();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (list01 != null) {
												myLikeAdapter.setListData(likeList);
												myLikeAdapter.notifyDataSetChanged();
											}
											mPullRefreshListView.onRefreshComplete();
											myDialog.dialogDismiss();
										}
									}, 100);
								} else {
									myDialog.dialogDismiss();
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							} else {
								myDialog.dialogDismiss();
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(MHomeTab_Activty6.this,
										jsonObj.getString("msg"), 1);
							}
						} catch (NetRequestException e) {
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(MHomeTab_Activty6.this);
						} catch (Exception e) {
							e.printStackTrace();
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
									Toast.LENGTH_SHORT);
						}
					} else {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(MHomeTab_Activty6.this, "请求无结果，请重试",
								Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mPullRefreshListView.onRefreshComplete();
					Log.e("猜你喜欢===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					CustomToast.ImageToast(MHomeTab_Activty6.this,
							getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}
			});
		} else {
			mPullRefreshListView.onRefreshComplete();
			myDialog.dialogDismiss();

			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}

	/**
	 * 获取推荐位
	 */
	@SuppressLint("NewApi")
	public void getRecombit_FromServer() {
		// Fetches the 15 promotion slots; the header draws and wires them only when exactly 15
		// come back.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			if (!spUtil.getSearch_city().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_SET_RECOMBIT + "?city_id="
					+ cityid, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The loading dialog closes as soon as any response arrives, before parsing.
					myDialog.dialogDismiss();
					if (responseInfo.result.length() > 0) {
						Log.i("首页推荐位", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							// A false status leaves recomBits and the screen unchanged with no
							// message.
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									final ArrayList<RecomBit> list = RecomBit.parseJSONArrray(data);
									recomBits.removeAll(recomBits);
									recomBits.addAll(list);
									// The list is redrawn 100 ms later, which rebuilds the header
									// row and its slot images from recomBits.
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											myLikeAdapter.notifyDataSetChanged();
										}
									}, 100);
								} else {
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							}
						} catch (NetRequestException e) {
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(MHomeTab_Activty6.this);
						} catch (Exception e) {
							e.printStackTrace();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
									Toast.LENGTH_SHORT);
						}
					} else {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(MHomeTab_Activty6.this, "请求无结果，请重试",
								Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
					CustomToast.ImageToast(mContext,
							getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
					myDialog.dialogDismiss();
					CustomToast.ImageToast(MHomeTab_Activty6.this,
							getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 * 获取banner数据
	 */
	public void getBanner_FromServer() {
		// Fetches banners (type=1) for the selected city; the header rebuilds the gallery from
		// bannerlist when redrawn.
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			if (!spUtil.getSearch_city().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_HOME_BANNER + "?type=1"
					+ "&city_id=" + cityid, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					myDialog.dialogDismiss();
					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result=====", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									final ArrayList<Banner> list = Banner.parseJSONArrray(data);
									bannerlist.removeAll(bannerlist);
									bannerlist.addAll(list);
									// The redraw waits 500 ms instead of the 100 ms used
									// elsewhere, after which the header calls setBanner with the
									// new list.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											myLikeAdapter.notifyDataSetChanged();
										}
									}, 500);
								} else {
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
											Toast.LENGTH_SHORT);
								}
							}
						} catch (NetRequestException e) {
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(MHomeTab_Activty6.this);
						} catch (Exception e) {
							e.printStackTrace();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(MHomeTab_Activty6.this, "返回数据出错，请重试",
									Toast.LENGTH_SHORT);
						}
					} else {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(MHomeTab_Activty6.this, "请求无结果，请重试",
								Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
					CustomToast.ImageToast(mContext,
							getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
					myDialog.dialogDismiss();
					CustomToast.ImageToast(MHomeTab_Activty6.this,
							getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 * 获取提示文字
	 */
	private void setTips() {
		// Sends no network check first; the X_API_KEY field must already be loaded, which initView
		// does before calling this.
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
		HttpUtils http = new HttpUtils();
		try {
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.SET_TIPS, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							if (responseInfo.result.length() > 0) {
								JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
								String data = jsonObj.getString("data");
								if (jsonObj.getBoolean("status")) {
									if (!data.equals("")) {
										// data holds a "tips" string that is parsed into Tips,
										// cached in spUtil, and its search text shown in the
										// search field; any failure is silent.
										String tips = JSONObject.parseObject(data).getString("tips");
										Tips tip = JSON.parseObject(tips, Tips.class);
										spUtil.setTips(tip);
										iv_search.setText(tip.getSearch());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 获取头条
	 */
	private void getArticle() {
		// Fetches headline articles for the selected city; the key is reloaded before the network
		// check.
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (!spUtil.getSearch_city().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_SET_ARTICLE + "?type=1"
					+ "&city_id=" + cityid, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Both indicators close on any response, before parsing.
					myDialog.dialogDismiss();
					mPullRefreshListView.onRefreshComplete();
					Log.i("头条", responseInfo.result);
					try {
						if (responseInfo.result.length() > 0) {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							if (jsonObj.getBoolean("status")) {
								String data = jsonObj.getString("data");
								if (!data.equals("")) {
									ArrayList<Article> list = Article.parseJSONArrray(data);
									// articleList is refilled only when parsing yields a list;
									// tvslideRun shows the new titles from its next 5 s tick.
									if (list != null) {
										articleList.removeAll(articleList);
										articleList.addAll(list);
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
											}
										}, 100);
									}
								}
							}
						}
					} catch (Exception e) {
						mPullRefreshListView.onRefreshComplete();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
					myDialog.dialogDismiss();
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
				}
			});
		}
	}
	
	/**
	 * Message codes for mHandler: START shows the locating dialog, FINISH carries an AMapLocation
	 * in obj, SAVELOCATION_CALLBACK stops locating and may prompt for a city.
	 */
	private  final int MSG_LOCATION_START = 0;
	private  final int MSG_LOCATION_FINISH = 1;
	private  final int SAVELOCATION_CALLBACK = 2;
	/**
	 * dispatchMessage is overridden, so messages are switched here rather than in handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			//开始定位
			case MSG_LOCATION_START:
				// A new dialog is created on each START message, but it is shown only when no
				// local city id is stored.
				dialog = new ProgressDialog(MHomeTab_Activty6.this);
				dialog.setMessage("正在定位...");
				dialog.setCancelable(true);
				if (spUtil.getLocalCityId().equals("")) {
					dialog.show();
				}
				break;
			//定位完成
			case MSG_LOCATION_FINISH:
				AMapLocation loc = (AMapLocation)msg.obj;
				// Utils.getLocationStr returns the text "定位失败" when locating failed; that case
				// opens the chooser only when no search city is stored either.
				currentcity = Utils.getLocationStr(loc);
					if (currentcity.equals("定位失败")) {
						 if (spUtil.getSearch_cityid().equals("")) {
							Toast.makeText(MHomeTab_Activty6.this,
								"定位失败，请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT)
								.show();
							Intent intent = new Intent(
								MHomeTab_Activty6.this,
								ChoiceCity_Activity.class);
							startActivityForResult(intent, 16);
							overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						}
					} else {
						// Every "市" character is removed before storing the name and looking up
						// its id with the prefix match in getCItyId.
						currentcity = currentcity.replace("市", "");
						spUtil.setLocalCity(currentcity);
						getCItyId(currentcity);
						// Without a resolved local id the located name is cleared and the user
						// must pick a city; a differing stored search city offers a switch dialog;
						// otherwise the label updates and the four sections load.
						if (spUtil.getLocalCityId().equals("")) {
							spUtil.setLocalCity("");
							Toast.makeText(MHomeTab_Activty6.this,"定位失败，请重新定位，或者选择您所在城市", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(
								MHomeTab_Activty6.this,
								ChoiceCity_Activity.class);
							startActivityForResult(intent, 16);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						} else if (!spUtil.getSearch_cityid().equals("") && !spUtil.getSearch_cityid().equals(spUtil.getLocalCityId())) {
							showNoticeDialog("您的当前定位城市"
								+ spUtil.getLocalCity() + "，是否切换到"
								+ spUtil.getLocalCity() + "？");
						} else {
							if (!spUtil.getSearch_cityid().equals("")) {
								txt_city.setText(spUtil.getSearch_city());
							} else {
								txt_city.setText(spUtil.getLocalCity());
							}
							city = txt_city.getText().toString().trim();
							if (!spUtil.getDistrictId().equals("")) {
								txt_city.setText(spUtil.getDistrict());
							}
							myDialog.dialogShow();
							getBanner_FromServer();
							getFXlikeList();
							getArticle();
							getRecombit_FromServer();
						}
					}
					// The dialog from the START message is dismissed and the one-shot location
					// stopped on every FINISH path.
					dialog.dismiss();
					locationClient.stopLocation();
				break;
			case SAVELOCATION_CALLBACK:
				dialog.dismiss();
				locationClient.stopLocation();
				// Prompts for a city when the local city is the placeholder "城市" and no search
				// city is stored.
				if(spUtil.getLocalCity().equals("城市")&&spUtil.getSearch_city().equals("")){
				    Toast.makeText(MHomeTab_Activty6.this, "重新定位，或者选择所在城市", Toast.LENGTH_SHORT).show();
				    Intent intent = new Intent(MHomeTab_Activty6.this,ChoiceCity_Activity.class);
					startActivityForResult(intent, 16);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				}
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Row 0 is the header built from the activity's shared lists; rows 1 and on are merchants,
	 * with row i showing mylist[i - 1].
	 */
	private class MyLikeAdapter extends BaseAdapter {
		/**
		 * Created in setListData, so setListData must run before the first getView; initView does
		 * this.
		 */
		private LayoutInflater inflater;
		private ArrayList<Bussiness> mylist = new ArrayList<Bussiness>();
		final int VIEW_TYPE = 2;

		private void setListData(ArrayList<Bussiness> mylist) {
			inflater = LayoutInflater.from(MHomeTab_Activty6.this);
			this.mylist = mylist;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 gets type 0 (header), every later position type 1, matching the two view
			// types.
			return position >= 1 ? 1 : position;
		}

		@Override
		public int getCount() {
			if (mylist == null) {
				mylist = new ArrayList<Bussiness>();
			}
			// Example: 10 merchants give 11 rows; an empty list gives 2 rows, the header and one
			// "no data" row.
			return mylist.size() == 0 ? 2 : mylist.size() + 1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			int viewType = getItemViewType(i);
			switch (viewType) {
			case 0:
				// The header is inflated anew on every call, and the activity's gallery, group,
				// tv_jjtt and grid fields are repointed to it, so setBanner and both timers act on
				// the newest header.
				view = inflater.inflate(R.layout.view_home_top, null);
				gallery = (MyGallery) view.findViewById(R.id.viewgallery_banner);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
				gallery.setLayoutParams(params1);
				gallery.setOnItemSelectedListener(selectListener);
				gallery.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the gallery still handle the touch; the flag only
						// pauses the next automatic advance.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mOnTouch = false;
						}
						return false;
					}
				});

				tv_jjtt = (TextView) view.findViewById(R.id.tv_jjtt);
				group = (ViewGroup) view.findViewById(R.id.indicator);
				gv_category = (GridView) view.findViewById(R.id.gv_category);
				gv_category.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = gv_category.getLayoutParams();
				// Room for two rows of width/5 cells plus 110 px, e.g. 1080 / 5 * 2 + 110 = 542
				// px.
				params.height = (width / 5 * 2 + 110);
				params.width = width;
				gv_category.setLayoutParams(params);
				if (bannerlist != null) {
					setBanner();
				}
				// Binding mmclassList by reference lets getTuijianhangye's in-place refill show up
				// in the grid.
				adapter.setListData(mmclassList);
				gv_category.setAdapter(adapter);
				txt_city.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(MHomeTab_Activty6.this, ChoiceCity_Activity.class);
							startActivityForResult(intent, 16);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					}
				});
				iv_search.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isNotFastDoubleClick()) {
							Intent intent = new Intent(MHomeTab_Activty6.this,
									MFXSearch_Activity.class);
							intent.putExtra("ic_id", "0");
							startActivity(intent);
						}
					}
				});

				// Slot sizes: 1, 2, 6, 7 are half-width at height1267; 3 is half-width at height3;
				// 4, 5 half-width at height45; 8-15 quarter-width of (width - 10), e.g. (1080 -
				// 10) / 4 = 267 px, at height8_15.
				LinearLayout.LayoutParams params1267 = new LinearLayout.LayoutParams(
						width / 2, height1267);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width / 2,
						height3);
				LinearLayout.LayoutParams params45 = new LinearLayout.LayoutParams(width / 2,
						height45);
				LinearLayout.LayoutParams params8_15 = new LinearLayout.LayoutParams(
						(width - 10) / 4, height8_15);
				ImageView iv_recombit01 = (ImageView) view.findViewById(R.id.iv_recombit01);
				ImageView iv_recombit02 = (ImageView) view.findViewById(R.id.iv_recombit02);
				ImageView iv_recombit03 = (ImageView) view.findViewById(R.id.iv_recombit03);
				ImageView iv_recombit04 = (ImageView) view.findViewById(R.id.iv_recombit04);
				ImageView iv_recombit05 = (ImageView) view.findViewById(R.id.iv_recombit05);
				ImageView iv_recombit06 = (ImageView) view.findViewById(R.id.iv_recombit06);
				ImageView iv_recombit07 = (ImageView) view.findViewById(R.id.iv_recombit07);
				ImageView iv_recombit08 = (ImageView) view.findViewById(R.id.iv_recombit08);
				ImageView iv_recombit09 = (ImageView) view.findViewById(R.id.iv_recombit09);
				ImageView iv_recombit10 = (ImageView) view.findViewById(R.id.iv_recombit10);
				ImageView iv_recombit11 = (ImageView) view.findViewById(R.id.iv_recombit11);
				ImageView iv_recombit12 = (ImageView) view.findViewById(R.id.iv_recombit12);
				ImageView iv_recombit13 = (ImageView) view.findViewById(R.id.iv_recombit13);
				ImageView iv_recombit14 = (ImageView) view.findViewById(R.id.iv_recombit14);
				ImageView iv_recombit15 = (ImageView) view.findViewById(R.id.iv_recombit15);
				iv_recombit01.setLayoutParams(params1267);
				iv_recombit02.setLayoutParams(params1267);
				iv_recombit03.setLayoutParams(params3);
				iv_recombit04.setLayoutParams(params45);
				iv_recombit05.setLayoutParams(params45);
				iv_recombit06.setLayoutParams(params1267);
				iv_recombit07.setLayoutParams(params1267);
				iv_recombit08.setLayoutParams(params8_15);
				iv_recombit09.setLayoutParams(params8_15);
				iv_recombit10.setLayoutParams(params8_15);
				iv_recombit11.setLayoutParams(params8_15);
				iv_recombit12.setLayoutParams(params8_15);
				iv_recombit13.setLayoutParams(params8_15);
				iv_recombit14.setLayoutParams(params8_15);
				iv_recombit15.setLayoutParams(params8_15);

				// Images and click handlers are set only for exactly 15 slots; any other count
				// leaves the sized slots empty and not clickable.
				if (recomBits != null && recomBits.size() == 15) {

					mImageLoader.displayImage(recomBits.get(0).getImage_url(), iv_recombit01,
							options1);
					mImageLoader.displayImage(recomBits.get(1).getImage_url(), iv_recombit02,
							options1);
					mImageLoader.displayImage(recomBits.get(2).getImage_url(), iv_recombit03,
							options1);
					mImageLoader.displayImage(recomBits.get(3).getImage_url(), iv_recombit04,
							options1);
					mImageLoader.displayImage(recomBits.get(4).getImage_url(), iv_recombit05,
							options1);
					mImageLoader.displayImage(recomBits.get(5).getImage_url(), iv_recombit06,
							options1);
					mImageLoader.displayImage(recomBits.get(6).getImage_url(), iv_recombit07,
							options1);
					mImageLoader.displayImage(recomBits.get(7).getImage_url(), iv_recombit08,
							options1);
					mImageLoader.displayImage(recomBits.get(8).getImage_url(), iv_recombit09,
							options1);
					mImageLoader.displayImage(recomBits.get(9).getImage_url(), iv_recombit10,
							options1);
					mImageLoader.displayImage(recomBits.get(10).getImage_url(), iv_recombit11,
							options1);
					mImageLoader.displayImage(recomBits.get(11).getImage_url(), iv_recombit12,
							options1);
					mImageLoader.displayImage(recomBits.get(12).getImage_url(), iv_recombit13,
							options1);
					mImageLoader.displayImage(recomBits.get(13).getImage_url(), iv_recombit14,
							options1);
					mImageLoader.displayImage(recomBits.get(14).getImage_url(), iv_recombit15,
							options1);
					iv_recombit01.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit02.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit03.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit04.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit05.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit06.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit07.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit08.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit09.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit10.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit11.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit12.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit13.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit14.setOnClickListener(MHomeTab_Activty6.this);
					iv_recombit15.setOnClickListener(MHomeTab_Activty6.this);
				}
				break;
			case 1:
				// Merchant rows reuse their view through ViewHolder, unlike the header.
				if (view == null) {
					view = inflater.inflate(R.layout.item_fx, null);
					final ViewHolder holder = new ViewHolder();
					holder.img_fx_add = (ImageView) view.findViewById(R.id.img_fx_add);
					holder.iv_fx01 = (ImageView) view.findViewById(R.id.iv_fx01_fx);
					holder.iv_fx02 = (ImageView) view.findViewById(R.id.iv_fx02_fx);
					holder.iv_fx_img = (ImageView) view.findViewById(R.id.iv_fx_img);
					holder.tv_fx_bussname = (TextView) view.findViewById(R.id.tv_fx_bussname_fx);
					holder.tv_fx_describe = (TextView) view.findViewById(R.id.tv_fx_describe);
					holder.tv_all = (TextView) view.findViewById(R.id.tv_all);
					holder.tv_moneyrate = (TextView) view.findViewById(R.id.tv_moneyrate);
					holder.tv_sell_cnt = (TextView) view.findViewById(R.id.tv_sell_cnt_fx);
					holder.tv_sell_user_cnt = (TextView) view.findViewById(R.id.tv_sell_user_cnt);
					holder.tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
					holder.rl_renwu01 = (RelativeLayout) view.findViewById(R.id.rl_renwu01);
					holder.ratingbar_total = (RatingBar) view.findViewById(R.id.ratingbar_total);
					view.setTag(holder);
				}
				final ViewHolder holder = (ViewHolder) view.getTag();
				// The last row also shows the "all" link that opens the class list with an empty
				// sort.
				if (i == getCount() - 1) {
					holder.tv_all.setVisibility(View.VISIBLE);
					holder.tv_all.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MHomeTab_Activty6.this,
									MBusinessClassList_Activity.class);
							intent.putExtra("sort", "");
							startActivity(intent);
						}
					});
				} else {
					holder.tv_all.setVisibility(View.GONE);
				}
				// With no merchants the single row shows only the "no data" text and has no click
				// handler.
				if (mylist.size() == 0) {
					holder.rl_renwu01.setVisibility(View.GONE);
					holder.tv_nodata.setVisibility(View.VISIBLE);
					view.setOnClickListener(null);
				} else {
					holder.tv_nodata.setVisibility(View.GONE);
					holder.rl_renwu01.setVisibility(View.VISIBLE);
					holder.tv_sell_cnt.setText("销量：" + mylist.get(i - 1).getSales_cnt());
					holder.ratingbar_total.setRating(mylist.get(i - 1).getScore());
					holder.tv_sell_user_cnt.setText(mylist.get(i - 1).getSell_user_cnt() + "人经销");

					if (mylist.get(i - 1).getAuth_status().equals("1")) {
						holder.iv_fx01.setImageResource(R.drawable.iv_fx_01);
					} else {
						holder.iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
					}
					if (mylist.get(i - 1).getIs_join() == 1) {
						holder.img_fx_add.setImageResource(R.drawable.fx_added);
					} else {
						holder.img_fx_add.setImageResource(R.drawable.fx_add);
					}
					if (mylist.get(i - 1).getDeposit_status().equals("1")) {
						holder.iv_fx02.setImageResource(R.drawable.iv_fx_02);
					} else {
						holder.iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
					}
					// Names longer than 11 characters are cut to 11 plus "...", e.g. a
					// 15-character name shows its first 11.
					if (mylist.get(i - 1).getMer_name().toString().length() > 11) {
						holder.tv_fx_bussname.setText(mylist.get(i - 1).getMer_name().substring(0, 11) + "...");
					} else {
						holder.tv_fx_bussname.setText(mylist.get(i - 1).getMer_name());
					}
					holder.tv_fx_describe.setText(mylist.get(i - 1).getCate_name());
					// Equal min and max rebate show one value, e.g. "5%"; otherwise a range, e.g.
					// min 3 and max 8 give "3%-8%".
					if (mylist.get(i - 1).getRebate_ratio_max()
							.equals(mylist.get(i - 1).getRebate_ratio_min())) {
						holder.tv_moneyrate.setText(mylist.get(i - 1).getRebate_ratio_max() + "%");
					} else {
						holder.tv_moneyrate.setText(mylist.get(i - 1).getRebate_ratio_min() + "%-"
								+ mylist.get(i - 1).getRebate_ratio_max() + "%");
					}
					mImageLoader.displayImage(mylist.get(i - 1).getLogo(), holder.iv_fx_img,
							options);
					final int position = i - 1;
					// For an already joined merchant the screen opens normally; otherwise it opens
					// for REFRESH_DATA and remembers position, so onActivityResult can mark that
					// row joined.
					holder.img_fx_add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								Intent intent = new Intent(MHomeTab_Activty6.this,
										MConfirm_AddFX_Activity.class);
								intent.putExtra("mer_id", mylist.get(position).getMer_id() + "");
								if (mylist.get(position).getIs_join() == 1) {
									startActivity(intent);
								} else {
									startActivityForResult(intent, REFRESH_DATA);
									updateindex = position;
								}
							}
						}
					});
					// A row click opens merchant details, again waiting for a REFRESH_DATA result
					// only when the merchant is not yet joined.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNotFastDoubleClick()) {
								Intent intent = new Intent(MHomeTab_Activty6.this,
										MBussinessDetail_Activity.class);
								intent.putExtra("mer_id", mylist.get(position).getMer_id() + "");
								if (likeList.get(position).getIs_join() == 1) {
									startActivity(intent);
								} else {
									startActivityForResult(intent, REFRESH_DATA);
									updateindex = position;
								}
							}
						}
					});
				}
				break;

			}
			return view;
		}

		private class ViewHolder {
			TextView tv_fx_bussname, tv_fx_describe, tv_all, tv_moneyrate, tv_sell_cnt,
					tv_sell_user_cnt, tv_nodata;
			RelativeLayout rl_renwu01;
			ImageView iv_fx_img, img_fx_add;
			RatingBar ratingbar_total;
			ImageView iv_fx01, iv_fx02;
		}
	}

	class DeleteTagTask extends AsyncTask<Void, Void, String> {

		String[] tags;

		public DeleteTagTask(String[] mtags) {

			tags = mtags;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			String s = "";
			try {
				// Deletes the given tags in the background; any exception yields "Fail".
				TagManager.Result result = mPushAgent.getTagManager().delete(tags);
				Log.i("删标签", result.toString());
				s = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				s = "Fail";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// 将要添加的标签
			String tag = "push_task" // 支持任务推送功能
					+ ","
					+ "push_msg";
			// The add step runs whatever the delete result, so the two push tags are always
			// requested.
			new AddTagTask(tag).execute();
		}

	}

	class AddTagTask extends AsyncTask<Void, Void, String> {
		String[] tags;
		String tagString;

		public AddTagTask(String tag) {
			tagString = tag;
			// A comma-separated string becomes the tag array, e.g. "push_task,push_msg" gives two
			// tags.
			tags = tagString.split(",");
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			String s = "";
			try {
				TagManager.Result result = mPushAgent.getTagManager().add(tags);
				s = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				s = "Fail";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("Add Tag:\n", result);
		}
	}

	protected class ListTagTask extends AsyncTask<Void, Void, List<String>> {
		@SuppressWarnings("deprecation")
		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> tags = new ArrayList<String>();
			try {
				// On an exception the empty list created above is returned, which leads straight
				// to the add step.
				tags = mPushAgent.getTagManager().list();
				Log.d("所有标签", String.format("list tags: %s", TextUtils.join(",", tags)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tags;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(List<String> result) {
			if (result.size() > 0) {
				String tags = "";
				// Trimmed non-blank tags are joined with a trailing comma and split again;
				// String.split drops the trailing empty piece, e.g. [" a", "", "b"] gives ["a",
				// "b"].
				for (int i = 0; i < result.size(); i++) {
					String s = result.get(i).trim();
					if (!s.equals("")) {
						tags = tags + s + ",";
					}
				}
				String[] mTags = tags.split(",");
				try {
					// Existing tags are deleted first; DeleteTagTask then starts the add step
					// itself.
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
