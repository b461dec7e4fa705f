/*
 * Drives the home screen: it shows earnings figures, a looping banner gallery with dot indicators,
 * a list of article titles and shortcut buttons that open other screens. initView relies on
 * loadLayout having run first, because it uses the width, height, bannerlist and myDialog set
 * there. initView then wires the views and starts GET requests for today's income, user info and
 * articles, plus banners when the database has none; a pull-to-refresh gesture repeats them.
 * Income reaches the views through incom_handler message 18, and the text "..." it writes marks
 * the logged-out state that onResume checks. A self-reposting runnable advances the gallery every
 * 3 seconds until onDestroy removes it, and on first launch a chain of push tag tasks lists,
 * deletes and re-adds tags.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Article;
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.model.User;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.updatesoft.UpdateManager;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.util.Utility;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.MyGallery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.tag.TagManager;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MHome_Activity extends BaseActivity implements View.OnClickListener {
	HeaderLayout common_actionbar;
	// Context
	private Context context;

	private TextView tv_new;
	protected SharePreferenceUtil spUtil;
	private String X_API_KEY;
	private TextView tv_jrsy;
	private TextView tv_fenxiaoshouyi;
	private TextView tv_fenxiangshouyi;
	private TextView tv_yuetixian;
	private TextView tv_tixian, text_tixian;
	private Button btn_home_mysh;
	private Button btn_home_myhx;
	private Button btn_home_mytongjifenxi;
	private Button btn_home_mykh;
	private Button btn_home_myshare;
	private Button btn_home_xjq;
	private Button btn_home_myyuedu;
	private Button btn_home_myshouyipaihang;
	private RelativeLayout rl_fenxiangshouyi;
	private RelativeLayout rl_fenxiaoshouyi;
	private RelativeLayout rl_yuetixian;
	private TextView tv_jrsy1;
	private ListView lv_guanggao;
	private MyGuangGaoAdapter guanggaoAdapter;
	private long lastClickTime;
	private Income income;
	private MyGallery gallery;
	private ViewGroup group;

	// Pager
	private MyAdapter pagerAdapter = new MyAdapter();
	/**
	 * Banner size in pixels; both defaults are replaced in loadLayout before initView sizes the
	 * gallery and setBanner sizes each banner image.
	 */
	private int width = 100;
	private int height = 100;
	/**
	 * One dot per banner, rebuilt by setBanner; the dot whose index the gallery position folds
	 * onto is lit.
	 */
	private ImageView[] indicators = null;
	/**
	 * Cleared on ACTION_DOWN on the gallery; the next slideRun tick then skips its advance and
	 * sets it back to true, so a touch delays the next automatic slide by one 3-second tick.
	 */
	public boolean mOnTouch = true;
	/**
	 * Main-thread handler used for delayed UI work after network callbacks, such as the list
	 * resize and the banner rebuild.
	 */
	private Handler handler = new Handler();
	MySQLLite mySQLLite;

	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Copy of the saved phone, refreshed in onResume; login checks in this class read
	 * spUtil.getPhone() directly, and an empty string there means no user is logged in.
	 */
	String phone = "";
	// 存放列表数据
	private ArrayList<Banner> bannerlist = new ArrayList<Banner>();
	/**
	 * Banner images indexed by banner position; its length is the modulus that folds the gallery's
	 * large positions back onto real banners.
	 */
	private ImageView[] mImageViews;
	// dialog
	private MyDialog myDialog = null;
	/**
	 * Filled from the user-info response in initData; the withdraw click reads wx_name and
	 * last_cash from it.
	 */
	User user;
	/**
	 * Backs MyGuangGaoAdapter; getArticle clears and refills it in place.
	 */
	private ArrayList<Article> articleList = new ArrayList<Article>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.m_activity_home);
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		mySQLLite = new MySQLLite(MHome_Activity.this);
		// Banners saved by an earlier getBanner_FromServer are loaded here, so initView can show
		// them without waiting for the network.
		bannerlist = mySQLLite.getBannerList();
		context = this;
		myDialog = new MyDialog(MHome_Activity.this, R.style.FullHeightDialog);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		// Keeps a 1080:426 aspect ratio. A 1080-pixel-wide screen gives a 426-pixel banner, and a
		// 720-pixel screen gives 720*426/1080 = 284 after integer division.
		height = width * 426 / 1080;
		try {
			// The update check runs unless the user chose to ignore updates; any exception from
			// the preference read or from the check is only printed, so layout continues.
			boolean isIgnore = spUtil.getIsIgnore();
			if (!isIgnore) {
				// 触发升级检查
				new UpdateManager(this).checkUpdate(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		phone = spUtil.getPhone();
		// The flag is cleared before the task starts, so the tag sync is attempted on this first
		// launch only, even if the task fails.
		boolean fristComing = spUtil.isFristComing();
		if (fristComing) {
			spUtil.setFristComing(false);
			try {
				new ListTagTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initView() {
		tv_fenxiaoshouyi = (TextView) findViewById(R.id.tv_fenxiaoshouyi);
		tv_jrsy = (TextView) findViewById(R.id.tv_jrsy);
		tv_jrsy.setOnClickListener(this);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_new.setOnClickListener(this);
		tv_jrsy1 = (TextView) findViewById(R.id.tv_jrsy1);
		tv_jrsy1.setOnClickListener(this);
		tv_fenxiangshouyi = (TextView) findViewById(R.id.tv_fenxiangshouyi);
		tv_yuetixian = (TextView) findViewById(R.id.tv_yuetixian);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tv_tixian.setOnClickListener(this);
		lv_guanggao = (ListView) findViewById(R.id.lv_guanggao);
		rl_yuetixian = (RelativeLayout) findViewById(R.id.rl_yuetixian);
		text_tixian = (TextView) findViewById(R.id.text_tixian);

		// 图片
		gallery = (MyGallery) findViewById(R.id.viewgallery_banner);
		// The gallery gets the width and height computed in loadLayout, and setBanner gives every
		// banner image the same size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		gallery.setLayoutParams(params);
		gallery.setOnItemSelectedListener(selectListener);
		// Returning false leaves the touch to the gallery's own scrolling and tapping; the
		// listener only records that the user touched it.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mOnTouch = false;
				}
				return false;
			}
		});
		// Starts the auto-slide loop now. Until setBanner gives the adapter images and getView has
		// run, slideRun only reposts itself, because mItemSelectIndex is still -1.
		startSlide();
		group = (ViewGroup) findViewById(R.id.indicator);
		// PullToRefresh
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// With network, logged-in users refresh income, user data and articles,
						// and banners are refreshed for everyone; each request ends the refresh
						// indicator from its own callbacks.
						if (NetUtil.hasNetwork(mContext)) {
							// 刷新用户信息
							if (!spUtil.getPhone().equals("")) {
								getIncomeToday();
								initData();
								getArticle();
							}
							// 获取轮播图信息
							getBanner_FromServer();
						} else {
							// Without network the indicator is ended through postDelayed 100 ms
							// later, after onRefresh has returned, and a no-network toast is
							// shown.
							mPullRefreshScrollView.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											mPullRefreshScrollView
													.onRefreshComplete();
										}
									}, 100);
							CustomToast.ImageToast(
									mContext,
									"没有检测到网络，请检查你的网络设置",
									Toast.LENGTH_SHORT);
						}
					}
				});
		// 下拉刷新
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		btn_home_mysh = (Button) findViewById(R.id.btn_home_mysh);
		btn_home_mysh.setOnClickListener(this);
		btn_home_myhx = (Button) findViewById(R.id.btn_home_myhx);
		btn_home_myhx.setOnClickListener(this);
		btn_home_mykh = (Button) findViewById(R.id.btn_home_mykh);
		btn_home_mykh.setOnClickListener(this);
		btn_home_myshare = (Button) findViewById(R.id.btn_home_myshare);
		btn_home_myshare.setOnClickListener(this);
		btn_home_xjq = (Button) findViewById(R.id.btn_home_xjq);
		btn_home_xjq.setOnClickListener(this);
		btn_home_myyuedu = (Button) findViewById(R.id.btn_home_myyuedu);
		btn_home_myyuedu.setOnClickListener(this);
		btn_home_myshouyipaihang = (Button) findViewById(R.id.btn_home_myshouyipaihang);
		btn_home_myshouyipaihang.setOnClickListener(this);
		btn_home_mytongjifenxi = (Button) findViewById(R.id.btn_home_mytongjifenxi);
		btn_home_mytongjifenxi.setOnClickListener(this);
		rl_fenxiangshouyi = (RelativeLayout) findViewById(R.id.rl_fenxiangshouyi);
		rl_fenxiangshouyi.setOnClickListener(this);
		rl_fenxiaoshouyi = (RelativeLayout) findViewById(R.id.rl_fenxiaoshouyi);
		rl_fenxiaoshouyi.setOnClickListener(this);
		// The loading dialog is dismissed by the request callbacks or by incom_handler; when no
		// one is logged in, the message posted below dismisses it.
		myDialog.dialogShow();
		// 页面
		if (bannerlist != null) {
			setBanner();
		} else {
			bannerlist = new ArrayList<Banner>();
			getBanner_FromServer();
		}
		if (!spUtil.getPhone().equals("")) {
			getIncomeToday();
			initData();
		} else {
			// A message with no obj makes incom_handler treat income as null and show the
			// logged-out placeholders.
			Message msg = incom_handler.obtainMessage();
			msg.what = 18;
			msg.sendToTarget();
		}
		guanggaoAdapter = new MyGuangGaoAdapter();
		lv_guanggao.setAdapter(guanggaoAdapter);
		// Articles are requested whether or not a user is logged in.
		getArticle();
	}

	@Override
	public void initLinstener() {

	}

	/**
	 * Shows a one-button dialog with the given text, and the button only dismisses it;
	 * toWorksDetail uses it when a task's area does not match the account.
	 */
	private void showNoticeDialog(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				MHome_Activity.this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Most cases share one gate order: ignore rapid repeat taps, require a network, then send
		// users with an empty saved phone to login and everyone else to the target screen.
		switch (v.getId()) {
		case R.id.tv_jrsy:// 提现
		case R.id.tv_tixian:
			// A logged-in user's tap does nothing until getIncomeToday has delivered an income.
			// The wx_name and last_cash values come from user, which initData fills, and any
			// exception while building the intent is caught and printed.
			try {
				if (isNotFastDoubleClick()) {
					if (NetUtil.hasNetwork(mContext)) {
						if (spUtil.getPhone().equals("")) {
							startAnimActivity(MLogin_Activity.class);
						} else {
							if (income != null) {
								Intent intent1 = new Intent(this,
										WithDraw_Cash_Activity.class);
								intent1.putExtra("cash",
										income.getCash() + "");
								intent1.putExtra("wx_name",
										user.getWx_name() + "");
								intent1.putExtra("last_cash",
										user.getLast_cash());
								startActivity(intent1);
							}
						}
					} else {
						CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
								Toast.LENGTH_SHORT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// This view is visible only in the logged-out state, so it opens login with no debounce or
		// network check.
		case R.id.tv_jrsy1:// 登录
			startAnimActivity(MLogin_Activity.class);
			break;
		case R.id.rl_fenxiaoshouyi:// 分销收益
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MFX_income_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.rl_fenxiangshouyi:// 分享收益
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MShare_income_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}

			break;

		case R.id.btn_home_mysh:// 我的商户
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MMyBussiness_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btn_home_myhx:// 我的核销
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MHXList_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}

			break;
		case R.id.btn_home_mykh:// 我的客户
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MMyCustormerList.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btn_home_myshare:// 我的分享
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MyWorks_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}

			break;
		case R.id.btn_home_xjq:// 优惠券
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(Coupon_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btn_home_mytongjifenxi:// 我的统计分析
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MIncome_Chart_Activty.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		// Opens without the double-click, network and login gates that the other buttons use.
		case R.id.btn_home_myshouyipaihang:// 收益排行
			startAnimActivity(Infomation_Activity.class);
			break;
		// Opens the same screen as the share-income row.
		case R.id.btn_home_myyuedu:// 我的阅读
			if (isNotFastDoubleClick()) {
				if (NetUtil.hasNetwork(mContext)) {
					if (spUtil.getPhone().equals("")) {
						startAnimActivity(MLogin_Activity.class);
					} else {
						startAnimActivity(MShare_income_Activity.class);
					}
				} else {
					CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		// Opens the guide screen with an empty url and a fixed title, with no login or network
		// check.
		case R.id.tv_new:// 新手必读
			if (isNotFastDoubleClick()) {
				Intent intent = new Intent(this, Guide_Activity.class);
				intent.putExtra("url", "");
				intent.putExtra("title", "新手必读");
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Schedules the first slideRun tick 3000 ms ahead; slideRun then reposts itself, so each call
	 * starts another repeating loop and this should run once.
	 */
	public void startSlide() {
		slideHandler.postDelayed(slideRun, 3000);
	}

	/**
	 * Lights the dot at selectItems and resets every other dot to the default drawable;
	 * selectItems must be a valid index, which selectListener ensures by taking the modulus.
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

	@Override
	public void onResume() {
		Log.i("onResume", "MHome_Activity");
		// Keeps the phone field in step with preferences after the user returns from a login or
		// logout screen.
		if (!phone.equals(spUtil.getPhone())) {
			phone = spUtil.getPhone();
		}
		// The text "..." in tv_fenxiaoshouyi is the logged-out marker set by incom_handler. If no
		// one is logged in but figures are showing, message 18 without income blanks the views. If
		// someone is logged in but "..." still shows, income and user data are fetched.
		if ((spUtil.getPhone().equals("") && !tv_fenxiaoshouyi.getText()
				.equals("..."))) {
			Message msg = incom_handler.obtainMessage();
			msg.what = 18;
			msg.sendToTarget();
		}
		if (!spUtil.getPhone().equals("")
				&& tv_fenxiaoshouyi.getText().equals("...")) {
			getIncomeToday();
			initData();
		}
		super.onResume();
		// Paired with onPageEnd in onPause for Umeng page statistics.
		MobclickAgent.onPageStart("MHome_Activity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MHome_Activity");
	}

	@Override
	public void onBackPressed() {
		// Back press hands this activity to the application's shutDown instead of the default
		// finish.
		mApplication.shutDown(this);
	}

	// 轮播内部类 >>>>>>>>>>>>>>>>
	// 图片适配器
	public class MyAdapter extends BaseAdapter {
		/**
		 * Three or more banners report Integer.MAX_VALUE items, so the gallery can keep scrolling
		 * in either direction. One or two banners report their real count and slideRun toggles
		 * between them, and no images report zero.
		 */
		@Override
		public int getCount() {
			return mImageViews != null ? (mImageViews.length <= 2 ? mImageViews.length
					: Integer.MAX_VALUE)
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Folds a position onto a banner index, e.g. 401 with 4 banners gives 1, and records it in
		 * mItemSelectIndex, which slideRun reads as a sign that views exist. The same ImageView
		 * instance is returned for every position that maps to that banner.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= mImageViews.length) {
				mItemSelectIndex = position % mImageViews.length;
			} else {
				mItemSelectIndex = position;
			}

			return mImageViews[mItemSelectIndex];
		}
	}

	/**
	 * Stays -1 until the adapter's getView has run at least once.
	 */
	private int mItemSelectIndex = -1;

	// 滑动线程
	private final Handler slideHandler = new Handler();
	/**
	 * Runs every 3000 ms on the main thread. With two banners it flips between positions 0 and 1,
	 * and with more it moves one position on, which the adapter's huge count keeps in range. A
	 * single banner never moves, and a touch since the last tick skips the move.
	 */
	private final Runnable slideRun = new Runnable() {
		@Override
		public void run() {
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
				slideHandler.postDelayed(this, 3000);
				mOnTouch = true;
			}
		}
	};

	// 页码改变触发事件监听
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
		// Maps the gallery position to its dot, e.g. position 402 with 4 banners lights dot 2.
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			int i;
			if (position >= indicators.length) {
				i = position % indicators.length;
			} else {
				i = position;
			}
			setImageBackground(i);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Inflated banner rows; each setBanner call clears and refills them.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	/**
	 * Rebuilds the images and dots from bannerlist and reattaches the adapter, so it can run again
	 * after a refresh. Each image is loaded by mImageLoader with options1, and the first dot
	 * starts lit. Any exception during the rebuild is printed, and the gallery keeps whatever was
	 * built up to that point.
	 */
	public void setBanner() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		views.removeAll(views);
		try {
			LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a 5-pixel gap on each side of every dot.
			layout1.setMargins(5, 0, 5, 0);
			indicators = new ImageView[bannerlist.size()];
			group.removeAllViews();
			mImageViews = new ImageView[bannerlist.size()];
			for (int i = 0; i < bannerlist.size(); i++) {
				View convertView = inflater.inflate(R.layout.item_banner, null);
				ImageView v = (ImageView) convertView
						.findViewById(R.id.img_banner);
				Gallery.LayoutParams gParams = new Gallery.LayoutParams(
						width, height);
				v.setLayoutParams(gParams);
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageLoader.displayImage(bannerlist.get(i).getImg(), v,
						options1);
				mImageViews[i] = v;
				views.add(convertView);
				indicators[i] = new ImageView(context);
				indicators[i].setLayoutParams(layout1);
				indicators[i]
						.setBackgroundResource(R.drawable.indicators_default);
				if (i == 0) {
					indicators[i]
							.setBackgroundResource(R.drawable.indicators_now);
				}
				group.addView(indicators[i]);
			}
			// 图片点击事件
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (isNotFastDoubleClick()) {
						if (NetUtil.hasNetwork(mContext)) {
							if (bannerlist
									.get(position % mImageViews.length)
									.getAct_type().equals("0")) {
								Intent intent = new Intent(MHome_Activity.this,
										Guide_Activity.class);
								intent.putExtra(
										"url",
										bannerlist.get(
												position % mImageViews.length)
												.getUrl());
								intent.putExtra(
										"title",
										bannerlist.get(
												position % mImageViews.length)
												.getTitle());
								startActivity(intent);
							} else {
								goToActivity(
										bannerlist.get(
												position % mImageViews.length)
												.getAct_type(),
										bannerlist.get(
												position % mImageViews.length)
												.getAct_params());
							}
						} else {
							CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
									Toast.LENGTH_SHORT);
						}
					}
				}
			});
			gallery.setAdapter(pagerAdapter);
			// With three or more banners, selection starts at length*100, e.g. 400 for 4 banners.
			// That is banner 0, with room to scroll left; fewer banners start at 0.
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
	 * Handles only message 18, and every message first dismisses the loading dialog. A non-null
	 * Income fills the four figures with two decimals and stores cash and the unread count in
	 * preferences. A null Income shows the login prompt and the "..." placeholders that onResume
	 * looks for.
	 */
	private Handler incom_handler = new Handler() {
		public void handleMessage(Message msg) {
			myDialog.dialogDismiss();
			switch (msg.what) {
			case 18:
				income = (Income) msg.obj;
				if (income != null) {
					// The pattern prints two decimals and at least one integer digit, e.g. 12.5
					// becomes 12.50 and 0.5 becomes 0.50.
					DecimalFormat fnum = new DecimalFormat("##0.00");
					tv_jrsy1.setVisibility(View.GONE);
					tv_jrsy.setVisibility(View.VISIBLE);
					// The withdrawable figure shows 0.0 whenever both income sources are zero,
					// whatever cash holds.
					if (income.getCash_share_in() == 0
							&& income.getCash_sell_in() == 0) {
						tv_jrsy.setText("0.0");
					} else {
						tv_jrsy.setText(fnum.format(income.getCash()));
					}
					// tv_yuetixian shows cash_total, but only when cash is non-zero.
					if (income.getCash() != 0) {
						tv_yuetixian.setText(fnum.format(income.getCash_total()));
					} else {
						tv_yuetixian.setText("0.0");
					}
					if (income.getCash_sell_in() != 0) {
						tv_fenxiaoshouyi.setText(fnum.format(income
								.getCash_sell_in()));
					} else {
						tv_fenxiaoshouyi.setText("0.0");
					}
					if (income.getCash_share_in() != 0) {
						tv_fenxiangshouyi.setText(fnum.format(income
								.getCash_share_in()));
					} else {
						tv_fenxiangshouyi.setText("0.0");
					}
					spUtil.setCash(income.getCash() + "");
					spUtil.setUnread(income.getMsg_cnt());
				} else {
					tv_jrsy1.setVisibility(View.VISIBLE);
					tv_jrsy.setVisibility(View.GONE);
					tv_jrsy1.setText("登录查看");
					tv_yuetixian.setText("...");
					tv_fenxiangshouyi.setText("...");
					tv_fenxiaoshouyi.setText("...");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Adds push tags from a comma-separated string off the main thread; the result text, or "Fail"
	 * on any exception, is only logged.
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String[] tags;
		String tagString;

		public AddTagTask(String token) {
			tagString = token;
			tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			String s = null;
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

	// 删除标签
	class DeleteTagTask extends AsyncTask<Void, Void, String> {
		String[] tags;

		public DeleteTagTask(String[] tags) {
			this.tags = tags;
		}

		@Override
		protected String doInBackground(Void... params) {
			String s = null;
			try {
				TagManager.Result result = mPushAgent.getTagManager().delete(tags);
				Log.i("删标签", result.toString());
				s = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				s = "Fail";
			}
			return s;
		}

		/**
		 * Runs whatever the delete returned, including "Fail", so the push_task and push_msg tags
		 * are always re-added after a delete attempt.
		 */
		@Override
		protected void onPostExecute(String result) {
			String tag = "push_task,push_msg";
			new AddTagTask(tag).execute();
		}
	}

	/**
	 * First step of the first-launch tag sync. It lists the current tags and logs them; if listing
	 * throws, the initial empty list is returned.
	 */
	protected class ListTagTask extends AsyncTask<Void, Void, List<String>> {
		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> tags = new ArrayList<String>();
			try {
				tags = mPushAgent.getTagManager().list();
				Log.d("所有标签", String.format("list tags: %s",
						TextUtils.join(",", tags)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tags;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// With no tags listed nothing is deleted, and AddTagTask is started directly.
			if (result.size() > 0) {
				// Trimmed, non-blank tags are joined with commas, and split drops the trailing
				// empty piece. For example [" a ", "", "b"] becomes "a,b," and then {"a", "b"}.
				String tags = "";
				for (int i = 0; i < result.size(); i++) {
					String tag = result.get(i).trim();
					if (!tag.equals("")) {
						tags += (tag + ",");
					}
				}
				String[] mTags = tags.split(",");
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

	/**
	 * Chooses a screen by the banner's act_type string. params is a JSON object whose keys depend
	 * on the type, and unknown types do nothing.
	 */
	private void goToActivity(String type, String params) {
		switch (type) {
		case "0":// 广告引导页
			toGuideActivity(params);
			break;
		case "1":// 详情页
			toWorksDetail(params);
			break;
		case "2":
			toBussiness(params);// 商户详情页
			break;
		case "3":// 商品详情页
			toMGoodDetail(params);
			break;

		default:
			break;
		}
	}

	/**
	 * Type 3 requires login, then opens the merchant detail screen with both mer_id and goods_id
	 * taken from params.
	 */
	private void toMGoodDetail(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivity(MLogin_Activity.class);
		} else {
			JSONObject jsonObj = JSONObject.parseObject(params);
			String mer_id = jsonObj.getString("mer_id");
			String goods_id = jsonObj.getString("goods_id");
			Intent intent1 = new Intent(this, MBussinessDetail_Activity.class);
			intent1.putExtra("mer_id", mer_id);
			intent1.putExtra("goods_id", goods_id);
			startActivity(intent1);
		}
	}

	/**
	 * Type 2 opens the same screen as type 3, but passes mer_id only.
	 */
	private void toBussiness(String params) {
		if (spUtil.getPhone().equals("")) {
			startAnimActivity(MLogin_Activity.class);
		} else {
			String mer_id = JSONObject.parseObject(params).getString("mer_id");
			Intent intent1 = new Intent(this, MBussinessDetail_Activity.class);
			intent1.putExtra("mer_id", mer_id);
			startActivity(intent1);
		}
	}

	/**
	 * Type 0 opens the guide page with url and title from params, with no login check.
	 */
	private void toGuideActivity(String params) {
		JSONObject jsonObj = JSONObject.parseObject(params);
		String url = jsonObj.getString("url");
		String title = jsonObj.getString("title");
		Intent intent1 = new Intent(this, Guide_Activity.class);
		intent1.putExtra("title", title);
		intent1.putExtra("url", url);
		startActivity(intent1);
	}

	/**
	 * Type 1 requires login. The task opens only if the area type is "0" or task_area equals the
	 * saved city or province; otherwise a dialog names the task's area and the account's city.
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
					|| spUtil.getProvince().equals(task_area)) {
				Intent intent = new Intent(this, Works_Detail_Activity.class);
				intent.putExtra("task_id", task_id + "");
				startActivity(intent);
			} else {
				String msg = "此任务投放地为：" + task_area + "\n" + "您账号归属地为："
						+ spUtil.getLocalCity() + "\n" + "不能领取～";
				showNoticeDialog(msg);
			}
		}
	}

	/**
	 * Fetches the logged-in user's profile into user. The three zero cache settings make every
	 * call go to the network. Without network nothing happens, and a failed digest setup is only
	 * printed before the request is sent anyway.
	 */
	private void initData() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			// 创建HttpUtils实例
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.USER_INFO,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// 开始请求的时候
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Ends the pull-refresh as soon as a response arrives, before parsing.
							mPullRefreshScrollView.onRefreshComplete();
							Log.i("responseInfo.result", responseInfo.result);
							// 请求成功
							if (responseInfo.result.length() > 0) {
								// 将返回的String数据封装成JSONObject格式
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								// The dialog is dismissed only when data is present; a false
								// status or empty data leaves user unchanged.
								if (jsonObj.getBoolean("status")) {
									String data = jsonObj.getString("data");
									if (!data.equals("")) {
										myDialog.dialogDismiss();
										user = JSON.parseObject(data, User.class);
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException error,
								String arg1) {
							mPullRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 100);
							Log.e("error.getExceptionCode()===", error
									.getExceptionCode() + "");
							Log.e(arg1, arg1);
						}
					});
		}
	}

	/**
	 * Shows one title per article. Each call inflates a new row, and tapping it opens the
	 * article's url and title in the guide screen.
	 */
	public class MyGuangGaoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articleList == null ? 0 : articleList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_text2, null);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			LinearLayout rl_textkuang = (LinearLayout) view
					.findViewById(R.id.rl_textkuang);
			tv_item.setGravity(Gravity.LEFT);
			tv_item.setMaxLines(1);
			// 设置内容textview的布局宽高
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp, and are applied to the row's container rather
			// than the text.
			params.setMargins(40, 35, 20, 35);
			tv_item.setTextColor(getResources()
					.getColor(R.color.text_light_gray));
			tv_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.kl_32_normal_text_size));
			rl_textkuang.setLayoutParams(params);
			tv_item.setText(articleList.get(position).getTitle());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						Intent intent = new Intent(MHome_Activity.this,
								Guide_Activity.class);
						intent.putExtra("url", articleList.get(position).getUrl());
						intent.putExtra("title", articleList.get(position).getTitle());
						startActivity(intent);
					}
				}
			});
			return view;
		}
	}

	/**
	 * Fetches the type-1 article list and swaps it into articleList on success; a null parse
	 * result, an empty data string or a false status leaves the old list shown.
	 */
	private void getArticle() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			// 创建HttpUtils实例
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_SET_ARTICLE + "?type=1", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// 开始请求的时候
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							mPullRefreshScrollView.onRefreshComplete();
							Log.i("responseInfo.result", responseInfo.result);
							try {
								// 请求成功
								if (responseInfo.result.length() > 0) {
									// 将返回的String数据封装成JSONObject格式
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											ArrayList<Article> list = Article
													.parseJSONArrray(data);
											if (list != null) {
												articleList
														.removeAll(articleList);
												articleList.addAll(list);
												guanggaoAdapter.notifyDataSetChanged();
												// The list height change runs 100 ms later on the
												// main handler.
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																try {
																	// Resizes lv_guanggao through Utility after the
																	// adapter change, passing 10 through; failures are
																	// only printed.
																	Utility.setListViewHeightBasedOnChildren(
																			lv_guanggao,
																			10);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}, 100);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error,
								String arg1) {
							mPullRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 100);
							myDialog.dialogDismiss();
							Log.e("error.getExceptionCode()===", error
									.getExceptionCode() + "");
							Log.e(arg1, arg1);
						}
					});
		}
	}

	/**
	 * Requests today's income and hands the parsed Income to incom_handler as message 18, which
	 * updates the views. Empty data, a false status (the server's msg is shown) and an empty body
	 * each end the refresh and show a toast. Without network the dialog is dismissed, the refresh
	 * ends 100 ms later and a toast is shown.
	 */
	private void getIncomeToday() {
		X_API_KEY = spUtil.getApiKey();
		if (NetUtil.hasNetwork(mContext)) {
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			// 创建HttpUtils实例
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.INCOME_TODAY,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							// 开始请求的时候
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							myDialog.dialogDismiss();
							Log.i("responseInfo", responseInfo.result);
							// 请求成功
							try {
								if (responseInfo.result.length() > 0) {
									// 将返回的String数据封装成JSONObject格式
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											mPullRefreshScrollView
													.onRefreshComplete();
											Income come = JSON.parseObject(
													data, Income.class);
											Message msg = incom_handler
													.obtainMessage();
											msg.obj = come;
											msg.what = 18;
											msg.sendToTarget();
										} else {
											mPullRefreshScrollView
													.onRefreshComplete();
											CustomToast.ImageToast(mContext,
													"返回数据出错，请重试",
													Toast.LENGTH_SHORT);
										}
									} else {
										mPullRefreshScrollView
												.onRefreshComplete();
										myDialog.dialogDismiss();
										CustomToast.ImageToast(
												MHome_Activity.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_SHORT);
									}
								} else {
									mPullRefreshScrollView.onRefreshComplete();
									CustomToast.ImageToast(mContext, "请求无结果，请重试",
											Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								mPullRefreshScrollView.onRefreshComplete();
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error,
								String arg1) {
							mPullRefreshScrollView.onRefreshComplete();
							mPullRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 100);
							Log.e("getIncomeToday  onFailure", arg1+error);
							CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
						}
					});
		}else {
			myDialog.dialogDismiss();
			mPullRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 100);
			CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Fetches type-1 banners. After 500 ms on the main handler it replaces bannerlist, rebuilds
	 * the gallery with setBanner and saves the list to the database for the next launch. Without
	 * network the method returns at once.
	 */
	public void getBanner_FromServer() {
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			// 创建HttpUtils实例
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_HOME_BANNER + "?type=1", params,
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
							myDialog.dialogDismiss();
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									if (jsonObj.getBoolean("status")) {
										String data = jsonObj.getString("data");
										if (!data.equals("")) {
											ArrayList<Banner> list = Banner
													.parseJSONArrray(data);
											// bannerlist is emptied and refilled in place with
											// the pages; an empty list from the server leaves
											// both, and the database, as they are.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													mPullRefreshScrollView
															.onRefreshComplete();
													if (list.size() > 0) {
														bannerlist.removeAll(bannerlist);
														bannerlist.addAll(list);
														setBanner();
														mySQLLite
																.addBanner(bannerlist);
													}

												}
											}, 500);
										} else {
											mPullRefreshScrollView
													.onRefreshComplete();
											CustomToast.ImageToast(
													MHome_Activity.this,
													"返回数据出错，请重试",
													Toast.LENGTH_SHORT);
										}
									} else {
										mPullRefreshScrollView.onRefreshComplete();
									}
								} catch (NetRequestException e) {
									mPullRefreshScrollView.onRefreshComplete();
									e.getError().print(MHome_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshScrollView.onRefreshComplete();
									CustomToast.ImageToast(MHome_Activity.this,
											"返回数据出错，请重试", Toast.LENGTH_SHORT);
								}

							} else {
								mPullRefreshScrollView.onRefreshComplete();
								CustomToast.ImageToast(MHome_Activity.this,
										"请求无结果，请重试", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String arg1) {
							Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
							Log.e(arg1, arg1);
							mPullRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 100);
							CustomToast.ImageToast(mContext, getResources()
									.getString(R.string.exception_hint),
									Toast.LENGTH_SHORT);
							myDialog.dialogDismiss();
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// The slide runnable is removed first so no later tick touches the gallery; both image
		// caches are then cleared.
		slideHandler.removeCallbacks(slideRun);
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}

}
