/*
 * Shows a paged, filterable list of merchants for the chosen city, with a looping banner gallery
 * at the top. initView wires the views, builds the district list from the local SQLite area tables
 * and starts four requests: banners, the first merchant page, the category tree and the
 * recommended trade areas. The category, commission, sort and trade-area panels each write into
 * shared filter fields (Ic_id, rebate_ratio, real, real_fees, Sort_type, district_id,
 * area_trade_id). They then reset offset to 0 and call getBusinessList, which sends every field as
 * a query parameter. MyLikeAdapter puts the banner in row 0, a copy of the filter bar in row 1 and
 * merchants from row 2. The selection indexes are shared between the panel adapters, so their
 * order of updates matters.
 */
package com.ZENVETOR.kuailao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.ZENVETOR.kuailao.model.Banner;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.MyGallery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that the single onClick below serves every tab, checkbox row,
 * commission row, sort row and the confirm button registered in initView.
 */
public class MBusinessTab_Activity6 extends BaseActivity implements OnClickListener {

	/**
	 * Name reported to the page analytics calls in onResume and onPause.
	 */
	private final String mPageName = "MBusinessTab_Activity6";

	/**
	 * Read again from stored settings just before every request and sent as the X-API-KEY header,
	 * so a key change takes effect on the next request.
	 */
	private String X_API_KEY;
	/**
	 * City whose districts fill the trade-area panel: the stored search city id when it is
	 * non-empty, otherwise the local city id. The request methods compute their own local copy
	 * with the same rule.
	 */
	private String cityid;
	String msg;

	private EditText iv_search;
	private TextView yongjin01, yongjin00, yongjin02, yongjin03, yongjin04,
			yongjin05, yongjin06;
	private TextView paixu01, paixu02, paixu03, paixu04, paixu05;
	private ListView lv_parent, lv_children, lv_parent_sq, lv_children_sq;
	private Context context;
	private ImageButton iv_chat;
	public static TextView txt_city;
	private Button btn_ok01;

	/**
	 * Screen width in pixels and banner height, set in initView; both size the gallery in row 0
	 * and every banner ImageView built in setBanner.
	 */
	private int width = 100;
	public int height = 100;

	MySQLLite mySQLLite;

	private LinearLayout ll_fenlei, ll_yongjin, ll_paixu, ll_shangquan,
			ll_huisequyu, ll_0404;
	private RelativeLayout rl_xuanzekuang;
	public TextView tv_type01, tv_type02, tv_type03, tv_type04;

	private RelativeLayout renzheng01, renzheng02;
	private CheckBox check_renzheng01, check_renzheng02;

	TextView mtv_type01, mtv_type02, mtv_type03, mtv_type04;

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Used to delay adapter refreshes by 100 or 500 ms after a response arrives.
	 */
	private Handler handler = new Handler();// 用于延迟刷新列表

	/**
	 * Merchants accumulated across pages; MyLikeAdapter receives this same list, and offset is set
	 * to its size after each successful page.
	 */
	private ArrayList<Bussiness> busslist = new ArrayList<>();
	private MyLikeAdapter myLikeAdapter;
	private MyDialog myDialog = null;

	/**
	 * Set when a new city is chosen (onActivityResult) or found in stored settings (onResume);
	 * onResume consumes it by clearing every filter and reloading all data.
	 */
	public boolean changecity = false;// 判断是否切换城市

	/**
	 * Index of the merchant whose detail or join screen was opened with REFRESH_DATA;
	 * onActivityResult reads it to mark that row as joined, then resets it to 0.
	 */
	private int updateindex = 0;
	/**
	 * Cleared on a touch-down on the gallery; slideRun then skips one automatic step and sets it
	 * back to true, so a swipe pauses auto-sliding for one tick.
	 */
	public boolean mOnTouch = false;
	String real = "1";// 商家认证：1是 0否
	String real_fees = "0";// 商家缴费: 1是 0否

	/**
	 * An empty value means no commission filter, and setSelectUI(2) highlights the first
	 * commission row in that case.
	 */
	String rebate_ratio = "";// 佣金范围：10
	// 以内：elt-10(1~10)，20以内：elt-20，30以内：elt-30，50以内：elt-50，50以上：egt-50(50~*)
	String Sort_type = "0";// 排序类型:0默认，1佣金由高到低，2人气最高，3销量最好，4评价最高
	// 区
	String district_id = "";
	// 商圈id
	String area_trade_id = "";
	// 细分行业：分类id
	String Ic_id = "";

	/**
	 * Every filter change resets this to 0 so the next response replaces the list. After each page
	 * it becomes busslist.size(), so a pull-up asks for the next rows: after two full pages it is
	 * 30.
	 */
	private int offset = 0; // 数据位移量,描述当前数据从哪里获取
	/**
	 * A response with fewer rows than this turns pull-up loading off in getBusinessList.
	 */
	private int limit = 15; // 每页条数

	Tips tips = null;
	int msgTag = 0;

	// 区id
	private String parent_id_qx = "";
	/**
	 * District row last tapped in the trade-area panel; empty while the recommended row 0 is
	 * selected. Copied into district_id only when a trade-area row is confirmed.
	 */
	private String parent_name_qx = "";

	/**
	 * Category parent whose children are shown. It is filled when the highlighted parent row is
	 * drawn or tapped, used by child row 0 to filter by the whole parent, and cleared after a
	 * child is chosen.
	 */
	private String parent_id = "";
	private String parent_name = "";

	/**
	 * Highlighted row in whichever left-hand list is open, shared by the district and category
	 * parent adapters; setSelectUI reloads it from the committed index each time a panel opens.
	 */
	private int parent_index = 0;

	/**
	 * Committed district row and committed trade-area row; the trade-area highlight is drawn only
	 * while parent_index equals selsectparent.
	 */
	private int selsectparent = 0;
	private int shangquan_Index = 0;

	/**
	 * The four panel adapters are created with the activity and attached to their ListViews in
	 * initView; their data is replaced in place later.
	 */
	DistrictCityAdapter districtCityAdapter = new DistrictCityAdapter();
	SQAdapter sqAdapter = new SQAdapter();
	LVFL_PAdapter lvflpAdapter = new LVFL_PAdapter();
	LVFL_CAdapter lvflcAdapter = new LVFL_CAdapter();

	/**
	 * Committed category parent row and child row, used to restore the category highlight when the
	 * panel reopens.
	 */
	private int selsectparent_fl = 0;
	private int selsectchild_fl = 0;

	/**
	 * Sets the layout and keeps the activity as context for the inflaters used by the adapters.
	 */
	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_mbusinesstab);
		context = this;
	}

	/**
	 * Everything here runs once, so every request started at the end sees the city and filter
	 * defaults set above.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		// 获取屏幕的宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// Banner height keeps a 1080:426 ratio to the screen width; for example, 720 px wide gives
		// 720 * 426 / 1080 = 284 px after integer division.
		height = width * 426 / 1080; // 横幅高度（像素）

		txt_city = (TextView) findViewById(R.id.txt_city1);

		iv_search = (EditText) findViewById(R.id.iv_search);

		// Stored tips are shown at once when their search text is non-empty; otherwise setTips
		// asks the server and fills the search field when the answer arrives.
		tips = spUtil.getTips();
		if (tips != null) {
			if (tips.getSearch().equals("")) {
				setTips();
			} else {
				iv_search.setText(tips.getSearch());
			}
		} else {
			setTips();
		}

		ll_0404 = (LinearLayout) findViewById(R.id.ll_0404);// 顶部悬浮

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);

		// The local city is shown when no search city is stored or it equals the local one.
		// Otherwise the search city is shown and, if a phone number is stored, a dialog offers
		// switching back.
		if (spUtil.getSearch_cityid().equals("")
				|| spUtil.getSearch_cityid().equals(spUtil.getLocalCityId())) {
			txt_city.setText(spUtil.getLocalCity());
		} else {
			txt_city.setText(spUtil.getSearch_city());
			if (!spUtil.getPhone().equals("")) {
				showNoticeDialog("您的当前定位城市" + spUtil.getLocalCity()
						+ "，是否切换到" + spUtil.getLocalCity() + "？");
			}
		}

		ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);// 分类
		ll_yongjin = (LinearLayout) findViewById(R.id.ll_yongjin);// 佣金
		ll_paixu = (LinearLayout) findViewById(R.id.ll_paixu);// 排序
		ll_shangquan = (LinearLayout) findViewById(R.id.ll_shangquan);// 商圈
		rl_xuanzekuang = (RelativeLayout) findViewById(R.id.rl_xuanzekuang);// 选择框
		check_renzheng01 = (CheckBox) findViewById(R.id.check_renzheng01);
		check_renzheng02 = (CheckBox) findViewById(R.id.check_renzheng02);

		ll_huisequyu = (LinearLayout) findViewById(R.id.ll_huisequyu);// 灰色区域

		tv_type01 = (TextView) findViewById(R.id.tv_type01);// 分类
		tv_type01.setOnClickListener(this);
		tv_type02 = (TextView) findViewById(R.id.tv_type02);
		tv_type02.setOnClickListener(this);
		tv_type03 = (TextView) findViewById(R.id.tv_type03);// 排序
		tv_type03.setOnClickListener(this);
		tv_type04 = (TextView) findViewById(R.id.tv_type04);// 商圈
		tv_type04.setOnClickListener(this);

		ll_huisequyu.setOnClickListener(this);

		renzheng01 = (RelativeLayout) findViewById(R.id.rl_renzheng01);
		renzheng01.setOnClickListener(this);
		renzheng02 = (RelativeLayout) findViewById(R.id.rl_renzheng02);
		renzheng02.setOnClickListener(this);

		btn_ok01 = (Button) findViewById(R.id.btn_ok01);
		btn_ok01.setOnClickListener(this);

		yongjin01 = (TextView) findViewById(R.id.rl_yongjin01);
		yongjin01.setOnClickListener(this);
		yongjin00 = (TextView) findViewById(R.id.rl_yongjin00);
		yongjin00.setOnClickListener(this);
		yongjin02 = (TextView) findViewById(R.id.rl_yongjin02);
		yongjin02.setOnClickListener(this);
		yongjin03 = (TextView) findViewById(R.id.rl_yongjin03);
		yongjin03.setOnClickListener(this);
		yongjin04 = (TextView) findViewById(R.id.rl_yongjin04);
		yongjin04.setOnClickListener(this);
		yongjin05 = (TextView) findViewById(R.id.rl_yongjin05);
		yongjin05.setOnClickListener(this);
		yongjin06 = (TextView) findViewById(R.id.rl_yongjin06);
		yongjin06.setOnClickListener(this);

		paixu01 = (TextView) findViewById(R.id.rl_paixu01);
		paixu01.setOnClickListener(this);
		paixu02 = (TextView) findViewById(R.id.rl_paixu02);
		paixu02.setOnClickListener(this);
		paixu03 = (TextView) findViewById(R.id.rl_paixu03);
		paixu03.setOnClickListener(this);
		paixu04 = (TextView) findViewById(R.id.rl_paixu04);
		paixu04.setOnClickListener(this);
		paixu05 = (TextView) findViewById(R.id.rl_paixu05);
		paixu05.setOnClickListener(this);

		lv_children = (ListView) findViewById(R.id.lv_children);
		lv_parent = (ListView) findViewById(R.id.lv_parent);
		lv_children_sq = (ListView) findViewById(R.id.lv_children_sq);
		lv_parent_sq = (ListView) findViewById(R.id.lv_parent_sq);

		// The category parent adapter reads mmclassList directly, so until getSuoyouhangye fills
		// it the parent list shows only its "all" row.
		lv_children.setAdapter(lvflcAdapter);
		lv_parent.setAdapter(lvflpAdapter);

		if (!spUtil.getSearch_cityid().equals("")) {
			cityid = spUtil.getSearch_cityid();
		} else {
			cityid = spUtil.getLocalCityId();
		}

		// Districts come from the local database, not the network; an empty cityid yields an empty
		// list, which leaves only the recommended row.
		districtCityAdapter.setListData(getQX(cityid));
		lv_parent_sq.setAdapter(districtCityAdapter);
		lv_children_sq.setAdapter(sqAdapter);

		districtCityAdapter.notifyDataSetChanged();

		myDialog = new MyDialog(MBusinessTab_Activity6.this,
				R.style.FullHeightDialog);

		// Starts with pull-down only; getBusinessList switches to BOTH once a full page arrives.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);

		myLikeAdapter = new MyLikeAdapter();
		// Passing null makes getCount substitute an empty list, giving three rows: banner, filter
		// bar and the empty-state row.
		myLikeAdapter.setListData(null);
		mPullRefreshListView.setAdapter(myLikeAdapter);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						ll_0404.setVisibility(View.GONE);

						// A pull-down starts over at offset 0 and reloads the banners as well.
						// Without a network the refresh completion is posted after 100 ms instead
						// of being called directly, and a toast explains why.
						if (NetUtil.hasNetwork(mContext)) {
							offset = 0;
							getBanner_FromServer();
							getBusinessList();
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 100);
							CustomToast.ImageToast(
									mContext,
									"没有检测到网络，请检查你的网络设置",
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up keeps the current offset, so the response is appended after
						// the rows already loaded.
						ll_0404.setVisibility(View.GONE);

						getBusinessList();
					}
				});

		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The floating bar ll_0404 replaces the in-list bar (row 1) once it scrolls off,
				// that is when row 2 or later is first visible. This check only runs while fewer
				// rows are visible than offset.
				if (visibleItemCount < offset) {
					if (firstVisibleItem >= 2) {
						ll_0404.setVisibility(View.VISIBLE);
					} else {
						ll_0404.setVisibility(View.GONE);
					}

				}
			}

		});

		// The progress dialog is shown first and dismissed by whichever response handler finishes;
		// the slide timer starts now but does nothing until setBanner fills the gallery.
		myDialog.dialogShow();
		getBanner_FromServer();
		getBusinessList();
		startSlide();
		getSuoyouhangye();
		getRecom_trade_List();
	}

	/**
	 * GETs the tips object, stores it through spUtil and puts its search text into the search
	 * field. Failures and parse errors are ignored, leaving the field as it was.
	 */
	private void setTips() {
		X_API_KEY = spUtil.getApiKey();
		RequestParams params = new RequestParams();
		params.addHeader("X-API-KEY", X_API_KEY);
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));

		HttpUtils http = new HttpUtils();
		try {
			// Lets HttpConstant prepare the client before sending; a MalformedURLException there
			// is only printed, and the request is still sent.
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
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The expected body is {status, data}, where data holds a tips object;
							// a false status or empty data leaves the field unchanged.
							if (responseInfo.result.length() > 0) {
								JSONObject jsonObj = JSONObject
										.parseObject(responseInfo.result);
								String data = jsonObj.getString("data");
								if (jsonObj.getBoolean("status")) {
									if (!data.equals("")) {
										JSONObject jsonObject = JSONObject
												.parseObject(data);
										String tips = jsonObject
												.getString("tips");
										Tips tip = JSON.parseObject(tips,
												Tips.class);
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
	 * Tabs toggle their panel through setSelectUI, checkbox rows flip their box, and the confirm
	 * button commits the boxes. Commission and sort rows set their filter and label and then
	 * reload through setyongjin or setPaiXu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type01:
			setSelectUI(1);
			break;
		case R.id.tv_type02:
			setSelectUI(2);
			break;
		case R.id.tv_type03:
			setSelectUI(3);
			break;
		case R.id.tv_type04:
			setSelectUI(4);
			break;
		case R.id.ll_huisequyu:
			closePop();
			// 无 break：继续执行下一分支
		case R.id.rl_renzheng01:
			if (check_renzheng01.isChecked()) {
				check_renzheng01.setChecked(false);
			} else {
				check_renzheng01.setChecked(true);
			}
			break;
		case R.id.rl_renzheng02:
			if (check_renzheng02.isChecked()) {
				check_renzheng02.setChecked(false);
			} else {
				check_renzheng02.setChecked(true);
			}
			break;
		// Checkbox state reaches the query only here. setSelectUI(2) restores the boxes from real
		// and real_fees on reopening, so toggles left unconfirmed are dropped.
		case R.id.btn_ok01:
			if (check_renzheng01.isChecked()) {
				real = "1";
			} else {
				real = "0";
			}
			if (check_renzheng02.isChecked()) {
				real_fees = "1";
			} else {
				real_fees = "0";
			}

			offset = 0;
			closePop();
			myDialog.dialogShow();
			getBusinessList();

			break;
		// rebate_ratio is assigned before setyongjin runs because setyongjin calls
		// getBusinessList, which reads the field when it builds the URL.
		case R.id.rl_yongjin00:
			rebate_ratio = "";
			tv_type02.setText("佣金");
			setyongjin(0);
			break;
		case R.id.rl_yongjin01:
			rebate_ratio = "elt-5";
			tv_type02.setText("5%以内");
			setyongjin(1);
			break;
		case R.id.rl_yongjin02:
			rebate_ratio = "elt-10";
			tv_type02.setText("10%以内");
			setyongjin(2);
			break;
		case R.id.rl_yongjin03:
			rebate_ratio = "elt-20";
			tv_type02.setText("20%以内");
			setyongjin(3);
			break;
		case R.id.rl_yongjin04:
			rebate_ratio = "elt-30";
			tv_type02.setText("30%以内");
			setyongjin(4);
			break;
		case R.id.rl_yongjin05:
			rebate_ratio = "elt-50";

			tv_type02.setText("50%以内");
			setyongjin(5);
			break;
		case R.id.rl_yongjin06:
			rebate_ratio = "egt-50";
			tv_type02.setText("50%以上");
			setyongjin(6);
			break;
		// Sort row n maps to Sort_type n - 1 inside setPaiXu; the tab label is set after the
		// request has already been started.
		case R.id.rl_paixu01:
			setPaiXu(1);
			tv_type03.setText("排序");
			break;
		case R.id.rl_paixu02:
			setPaiXu(2);
			tv_type03.setText("佣金最高");
			break;
		case R.id.rl_paixu03:
			setPaiXu(3);
			tv_type03.setText("人气最高");
			break;
		case R.id.rl_paixu04:
			setPaiXu(4);
			tv_type03.setText("销量最好");
			break;
		case R.id.rl_paixu05:
			setPaiXu(5);
			tv_type03.setText("评价最好");
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all five sort labels to black, closes the panel, restarts at offset 0 and shows the
	 * dialog, then highlights the chosen row and reloads. Values outside 1..5 reload nothing.
	 */
	private void setPaiXu(int mpaixu) {
		paixu01.setTextColor(getResources().getColor(R.color.text_black));
		paixu02.setTextColor(getResources().getColor(R.color.text_black));
		paixu03.setTextColor(getResources().getColor(R.color.text_black));
		paixu04.setTextColor(getResources().getColor(R.color.text_black));
		paixu05.setTextColor(getResources().getColor(R.color.text_black));

		closePop();
		offset = 0;
		myDialog.dialogShow();
		switch (mpaixu) {
		case 1:
			paixu01.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			// 排序类型:0默认，1佣金由高到低，2人气最高，3销量最好，4评价最高
			Sort_type = "0";
			getBusinessList();
			break;
		case 2:
			paixu02.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			Sort_type = "1";
			getBusinessList();
			break;
		case 3:
			paixu03.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			Sort_type = "2";
			getBusinessList();
			break;
		case 4:
			paixu04.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			Sort_type = "3";
			getBusinessList();
			break;
		case 5:
			paixu05.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			Sort_type = "4";
			getBusinessList();
			break;
		default:
			break;
		}
	}

	/**
	 * Same pattern as setPaiXu for the commission rows: fanwei 0..6 matches yongjin00..yongjin06.
	 * The filter value itself was already set by the caller in onClick.
	 */
	private void setyongjin(int fanwei) {
		yongjin00.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin01.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin02.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin03.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin04.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin05.setTextColor(getResources()
				.getColor(R.color.text_light_gray));
		yongjin06.setTextColor(getResources()
				.getColor(R.color.text_light_gray));

		closePop();
		offset = 0;
		myDialog.dialogShow();

		switch (fanwei) {
		// 佣金范围：10
		// 以内：elt-10(1~10)，20以内：elt-20，30以内：elt-30，50以内：elt-50，50以上：egt-50(50~*)
		case 0:
			yongjin00.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 1:
			yongjin01.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 2:
			yongjin02.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 3:
			yongjin03.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 4:
			yongjin04.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 5:
			yongjin05.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		case 6:
			yongjin06.setTextColor(getResources().getColor(
					R.color.text_color_yellow));
			getBusinessList();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the header to its idle state: every tab arrow points down, and the overlay, all four
	 * panels and the floating bar are hidden.
	 */
	private void closePop() {
		tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);

		rl_xuanzekuang.setVisibility(View.GONE);
		ll_fenlei.setVisibility(View.GONE);
		ll_yongjin.setVisibility(View.GONE);
		ll_paixu.setVisibility(View.GONE);
		ll_shangquan.setVisibility(View.GONE);
		ll_0404.setVisibility(View.GONE);

	}

	/**
	 * type 1..4 opens the category, commission, sort or trade-area panel. Tapping the tab of an
	 * open panel closes it; otherwise the other panels are hidden, the tab arrow flips and the
	 * highlight is restored from the committed filter state.
	 */
	@SuppressWarnings("deprecation")
	private void setSelectUI(int type) {
		tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.type_down), null);
		switch (type) {
		case 1:
			if (ll_fenlei.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_fenlei.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);

				tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.type_up),
						null);

				// Restores the committed parent; the child list uses mmclassList index
				// parent_index - 1 because row 0 is the "all" row. Parent 0 has no children to
				// show.
				parent_index = selsectparent_fl;
				lvflpAdapter.notifyDataSetChanged();
				if (parent_index == 0) {
					lvflcAdapter.setListData(null);
				} else {
					parent_name = mmclassList.get(parent_index - 1)
							.getCate_name();
					lvflcAdapter.setListData(mmclassList.get(parent_index - 1)
							.getSub_list());
				}
				lvflcAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (ll_yongjin.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_yongjin.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.VISIBLE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
				tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.type_up),
						null);
				// Labels are reset first so that exactly one row is yellow, the one whose value
				// equals rebate_ratio; the checkboxes are then reloaded from the committed flags.
				yongjin00.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin01.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin02.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin03.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin04.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin05.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				yongjin06.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				if (rebate_ratio.equals("")) {
					yongjin00.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("elt-5")) {
					yongjin01.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("elt-10")) {
					yongjin02.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("elt-20")) {
					yongjin03.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("elt-30")) {
					yongjin04.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("elt-50")) {
					yongjin05.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (rebate_ratio.equals("egt-50")) {
					yongjin06.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				}

				if (real.equals("1")) {
					check_renzheng01.setChecked(true);
				} else {
					check_renzheng01.setChecked(false);
				}
				if (real_fees.equals("1")) {
					check_renzheng02.setChecked(true);
				} else {
					check_renzheng02.setChecked(false);
				}
			}
			break;
		case 3:
			if (ll_paixu.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.VISIBLE);
				ll_shangquan.setVisibility(View.GONE);
				tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.type_up),
						null);

				paixu01.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				paixu02.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				paixu03.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				paixu04.setTextColor(getResources().getColor(
						R.drawable.button_font_style));
				paixu05.setTextColor(getResources().getColor(
						R.drawable.button_font_style));

				// Sort_type "0".."4" selects rows paixu01..paixu05.
				if (Sort_type.equals("0")) {
					paixu01.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (Sort_type.equals("1")) {
					paixu02.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (Sort_type.equals("2")) {
					paixu03.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (Sort_type.equals("3")) {
					paixu04.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				} else if (Sort_type.equals("4")) {
					paixu05.setTextColor(getResources().getColor(
							R.color.text_color_yellow));
				}
			}
			break;
		case 4:
			if (ll_shangquan.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.VISIBLE);
				tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.type_up),
						null);

				// The district list stays as loaded; only the trade-area side is rebuilt. With
				// district 0 it shows city_recom, otherwise the areas of parent_id_qx from the
				// database. An empty parent_id_qx keeps the previous list.
				if (!spUtil.getSearch_cityid().equals("")) {
					cityid = spUtil.getSearch_cityid();
				} else {
					cityid = spUtil.getLocalCityId();
				}

				parent_index = selsectparent;

				// 商圈城市
				districtCityAdapter.notifyDataSetChanged();
				if (parent_index == 0) {
					// 即当区为全城时，商圈显示recom_trade
					sqAdapter.setListData(city_recom);
				} else {
					if (!parent_id_qx.equals("")) {
						sqAdapter.setListData(getSQ(parent_id_qx));
					}
				}

				sqAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button switches to the located city through ToLocation; both buttons dismiss
	 * the dialog.
	 */
	private void showNoticeDialog(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				MBusinessTab_Activity6.this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ToLocation();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Clears the stored search city and district so every request falls back to the local city id.
	 * It then reloads banners, merchants, recommended areas and districts. Only offset is reset;
	 * the other filter fields keep their values.
	 */
	private void ToLocation() {
		txt_city.setText(spUtil.getLocalCity());
		spUtil.setDistrict("城市");
		spUtil.setDistrictId("");
		spUtil.setSearch_city("");
		spUtil.setSearch_cityid("");
		myDialog.dialogShow();
		offset = 0;
		getBanner_FromServer();
		getBusinessList();
		getRecom_trade_List();
		districtCityAdapter.setListData(getQX(spUtil.getLocalCityId()));
		districtCityAdapter.notifyDataSetChanged();
	}

	/**
	 * The city label opens the city chooser with request code 16, answered in onActivityResult.
	 * The search field acts as a button that opens the search screen with ic_id "0".
	 */
	@Override
	public void initLinstener() {
		txt_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNotFastDoubleClick()) {
					closePop();
					Intent intent = new Intent(
							MBusinessTab_Activity6.this,
							ChoiceCity_Activity.class);
					startActivityForResult(intent, 16);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});

		iv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNotFastDoubleClick()) {
					// activity执行click
					Intent intent = new Intent(MBusinessTab_Activity6.this,
							MFXSearch_Activity.class);
					intent.putExtra("ic_id", "0");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Left list of the trade-area panel: row 0 is the recommended row and row i is district i - 1.
	 * A tap only changes which trade areas are listed; no merchant request is made until a trade
	 * area is confirmed in SQAdapter.
	 */
	class DistrictCityAdapter extends BaseAdapter {
		private ArrayList<City> list;

		private void setListData(ArrayList<City> results) {
			list = results;
		}

		@Override
		public int getCount() {
			// A null list gives no rows, but an empty list still gives the recommended row; 5
			// districts give 6 rows.
			return list == null ? 0 : list.size() + 1;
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
			TextView view;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(
						MBusinessTab_Activity6.this).inflate(
						R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}

			if (position == parent_index) {
				// '选中'的背景设置为白色
				view.setBackgroundColor(getResources().getColor(
						R.color.wite_color));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			if (position == 0) {
				view.setText("推荐商圈");
			} else {
				view.setText(list.get(position - 1).getArea_name());
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// parent_index is updated before notifyDataSetChanged so the redraw moves the
					// white background to the tapped row.
					parent_index = position;
					if (position == 0) {
						// 即当区为全城时，商圈显示recom_trade
						districtCityAdapter.notifyDataSetChanged();
						sqAdapter.setListData(city_recom);
						sqAdapter.notifyDataSetChanged();
						parent_id_qx = "";
						parent_name_qx = "推荐商圈";
					} else {
						districtCityAdapter.notifyDataSetChanged();
						parent_id_qx = list.get(position - 1).getArea_id();
						parent_name_qx = list.get(position - 1).getArea_name();
						sqAdapter.setListData(getSQ(list.get(position - 1)
								.getArea_id()));
						sqAdapter.notifyDataSetChanged();
					}
				}
			});

			return view;
		}
	}

	/**
	 * Right list of the trade-area panel, showing the areas of the district highlighted on the
	 * left. Row 0 reads "whole city" when the recommended row is selected and "all" otherwise.
	 */
	private class SQAdapter extends BaseAdapter {

		private ArrayList<City> list;

		private void setListData(ArrayList<City> mlist) {
			list = mlist;
		}

		@Override
		public int getCount() {

			return list == null ? 0 : list.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			// The yellow highlight needs both indexes to match; otherwise the same position in
			// another district's list would look selected.
			if (position == shangquan_Index
					&& parent_index == selsectparent) {
				view.setTextColor(getResources().getColor(
						R.color.text_color_yellow));
			} else {
				view.setTextColor(getResources().getColor(R.color.black02));
			}
			if (position == 0) {
				if (parent_index == 0) {
					view.setText("全城");
				} else {
					view.setText("全部");
				}
			} else {
				view.setText(list.get(position - 1).getArea_trade_name());
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						// Commits both indexes. Row 0 under the recommended row clears both
						// filters, row 0 under a district filters by that district only, and any
						// other row filters by district and trade area together.
						selsectparent = parent_index;
						shangquan_Index = position;

						if (position == 0) {
							if (selsectparent == 0) {
								tv_type04.setText("全城");
								district_id = "";
								area_trade_id = "";
							} else {
								tv_type04.setText(parent_name_qx);
								district_id = parent_id_qx;
								area_trade_id = "";
							}
						} else {
							district_id = parent_id_qx;
							area_trade_id = list.get(position - 1)
									.getArea_trade_id();
							tv_type04
									.setText(list.get(position - 1).getArea_trade_name());
						}

						offset = 0;
						myDialog.dialogShow();
						getBusinessList();
						closePop();
					}
				}
			});
			return view;
		}
	}

	/**
	 * Left list of the category panel, read straight from mmclassList with row 0 as "all
	 * categories". Both branches of the ternary give size + 1 rows, so 8 categories give 9 rows.
	 */
	private class LVFL_PAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mmclassList.size() == 0 ? 1 : mmclassList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}

			if (position == parent_index) {
				// '选中'的背景设置为白色
				view.setBackgroundColor(getResources().getColor(
						R.color.wite_color));
				// Drawing the highlighted row also records its id and name, which is how parent_id
				// is filled when the panel reopens without a tap.
				if (position != 0) {
					parent_id = mmclassList.get(position - 1).getIc_id();
					parent_name = mmclassList.get(position - 1).getCate_name();
				}
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}

			if (position == 0) {
				view.setText("全部分类");
			} else {
				view.setText(mmclassList.get(position - 1).getCate_name());
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row 0 commits "no category" and reloads at once. Other rows only show their
					// children; the query changes when a child is chosen.
					parent_index = position;
					if (isNotFastDoubleClick()) {
						if (position == 0) {
							Ic_id = "";
							selsectparent_fl = 0;
							lvflpAdapter.notifyDataSetChanged();
							lvflcAdapter.setListData(null);
							lvflcAdapter.notifyDataSetChanged();
							myDialog.dialogShow();
							offset = 0;
							getBusinessList();
							closePop();
							tv_type01.setText("分类");
						} else {
							parent_id = mmclassList.get(position - 1)
									.getIc_id();
							parent_name = mmclassList.get(position - 1)
									.getCate_name();
							lvflpAdapter.notifyDataSetChanged();
							lvflcAdapter.setListData(mmclassList.get(
									position - 1).getSub_list());
							lvflcAdapter.notifyDataSetChanged();
						}

					}

				}
			});

			return view;
		}
	}

	/**
	 * Right list of the category panel, holding the children of the highlighted parent; row 0
	 * stands for the whole parent.
	 */
	private class LVFL_CAdapter extends BaseAdapter {

		private ArrayList<MClass> list;

		private void setListData(ArrayList<MClass> mlist) {
			list = mlist;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}

			// The highlight follows the same two-index rule as SQAdapter, using the committed
			// category parent and child.
			if (position == selsectchild_fl
					&& parent_index == selsectparent_fl) {
				view.setTextColor(getResources().getColor(
						R.color.text_color_yellow));
			} else {
				view.setTextColor(getResources().getColor(R.color.black02));
			}

			if (position == 0) {
				view.setText("全部");
			} else {
				view.setText(list.get(position - 1).getCate_name());
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isNotFastDoubleClick()) {
						// Row 0 filters by the parent id recorded earlier, other rows by the
						// child's own id. parent_id and parent_name are cleared afterwards and are
						// filled again when the parent list is next drawn.
						selsectparent_fl = parent_index;
						selsectchild_fl = position;

						closePop();
						if (position == 0) {
							Ic_id = parent_id;
							tv_type01.setText(parent_name);
						} else {
							Ic_id = list.get(position - 1).getIc_id();
							tv_type01.setText(list.get(position - 1)
									.getCate_name());
							mtv_type01.setText(list.get(position - 1)
									.getCate_name());
						}

						parent_id = "";
						parent_name = "";
						offset = 0;
						myDialog.dialogShow();
						getBusinessList();
					}
				}
			});

			return view;
		}
	}

	/**
	 * Three view types: 0 is the banner gallery, 1 is the in-list copy of the filter bar, and 2
	 * covers every merchant row or the single empty-state row.
	 */
	private class MyLikeAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<Bussiness> mylist = new ArrayList<>();

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		/**
		 * Positions 0 and 1 keep their own type and every later position maps to 2, matching
		 * VIEW_TYPE = 3.
		 */
		@Override
		public int getItemViewType(int position) {

			if (position >= 2) {
				position = 2;
			}
			return position;
		}

		/**
		 * Also creates the inflater used for merchant rows, so it must run before the first
		 * merchant row is drawn; initView calls it with null for that reason.
		 */
		private void setListData(ArrayList<Bussiness> list) {
			inflater = LayoutInflater.from(MBusinessTab_Activity6.this);
			mylist = list;
		}

		final int VIEW_TYPE = 3;

		@SuppressLint("InflateParams")
		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(i);
			// Banner and bar rows are inflated fresh on every call. The banner branch reassigns
			// the gallery and group fields that setBanner and slideRun use.
			if (viewType == 0) {
				convertView = getLayoutInflater().inflate(R.layout.item_gallery,
						null);
				gallery = (MyGallery) convertView
						.findViewById(R.id.viewgallery_banner);
				RelativeLayout rl_banner = (RelativeLayout) convertView.findViewById(R.id.rl_banner);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						height);
				gallery.setLayoutParams(params);
				gallery.setOnItemSelectedListener(selectListener);

				gallery.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mOnTouch = false;
						}
						return false;
					}
				});
				// 焦点设置为圆点
				group = (ViewGroup) convertView.findViewById(R.id.indicator);
				// With no banners the whole banner area is hidden; otherwise setBanner rebuilds
				// the images and indicator dots for the new gallery.
				if (bannerlist != null) {
					if (bannerlist.size() == 0) {
						gallery.setVisibility(View.GONE);
						rl_banner.setVisibility(View.GONE);
					} else {
						gallery.setVisibility(View.VISIBLE);
						rl_banner.setVisibility(View.VISIBLE);
						setBanner();
					}
				}
			} else if (viewType == 1){
				convertView = getLayoutInflater().inflate(R.layout.view_ll_04,
						null);
				// Each in-list tab copies its label from the header tab. A tap scrolls to row 2,
				// shows the floating bar and opens the same panel there.
				mtv_type01 = (TextView) convertView.findViewById(R.id.tv_type01);
				mtv_type01.setText(tv_type01.getText().toString().trim());
				mtv_type01.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPullRefreshListView.setSelection(2);
						ll_0404.setVisibility(View.VISIBLE);
						setSelectUI(1);
					}
				});
				mtv_type02 = (TextView) convertView.findViewById(R.id.tv_type02);
				mtv_type02.setText(tv_type02.getText().toString().trim());
				mtv_type02.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPullRefreshListView.setSelection(2);
						ll_0404.setVisibility(View.VISIBLE);
						setSelectUI(2);
					}
				});
				mtv_type03 = (TextView) convertView.findViewById(R.id.tv_type03);
				mtv_type03.setText(tv_type03.getText().toString().trim());
				mtv_type03.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPullRefreshListView.setSelection(2);
						ll_0404.setVisibility(View.VISIBLE);
						setSelectUI(3);
					}
				});
				mtv_type04 = (TextView) convertView.findViewById(R.id.tv_type04);
				mtv_type04.setText(tv_type04.getText().toString().trim());
				mtv_type04.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPullRefreshListView.setSelection(2);
						ll_0404.setVisibility(View.VISIBLE);
						setSelectUI(4);
					}
				});
			}else{
				// Merchant rows reuse convertView through a ViewHolder, since type 2 views are
				// recycled only among rows of type 2.
				ViewHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_fx, null);
					holder = new ViewHolder();
					holder.img_fx_add = (ImageView) convertView
							.findViewById(R.id.img_fx_add);
					holder.iv_fx01 = (ImageView) convertView
							.findViewById(R.id.iv_fx01_fx);
					holder.iv_fx02 = (ImageView) convertView
							.findViewById(R.id.iv_fx02_fx);
					holder.iv_fx_img = (ImageView) convertView
							.findViewById(R.id.iv_fx_img);
					holder.tv_fx_bussname = (TextView) convertView
							.findViewById(R.id.tv_fx_bussname_fx);
					holder.tv_fx_describe = (TextView) convertView
							.findViewById(R.id.tv_fx_describe);
					holder.tv_moneyrate = (TextView) convertView
							.findViewById(R.id.tv_moneyrate);
					holder.tv_sell_cnt = (TextView) convertView
							.findViewById(R.id.tv_sell_cnt_fx);
					holder.tv_sell_user_cnt = (TextView) convertView
							.findViewById(R.id.tv_sell_user_cnt);
					holder.tv_nodata = (TextView) convertView
							.findViewById(R.id.tv_nodata);
					holder.rl_renwu01 = (RelativeLayout) convertView
							.findViewById(R.id.rl_renwu01);
					holder.ratingbar_total = (RatingBar) convertView
							.findViewById(R.id.ratingbar_total);
	
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// An empty list means position 2 is the empty-state row, since getCount returns 3
				// in that case.
				if (mylist.size() == 0) {
					holder.rl_renwu01.setVisibility(View.GONE);
					holder.tv_nodata.setVisibility(View.VISIBLE);
					convertView.setOnClickListener(null);
				} else {
					holder.rl_renwu01.setVisibility(View.VISIBLE);
					holder.tv_nodata.setVisibility(View.GONE);
					// The merchant index is i - 2 because rows 0 and 1 are the banner and the
					// filter bar.
					holder.ratingbar_total.setRating(mylist.get(i - 2)
							.getScore());
					holder.tv_sell_cnt.setText("销量：" + mylist.get(i - 2).getSales_cnt());
					holder.tv_sell_user_cnt.setText(mylist.get(i - 2)
							.getSell_user_cnt()
							+ "人经销");
	
					if (mylist.get(i - 2).getAuth_status().equals("1")) {
						holder.iv_fx01.setImageResource(R.drawable.iv_fx_01);
					} else {
						holder.iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
					}
	
					if (mylist.get(i - 2).getIs_join() == 1) {
						holder.img_fx_add.setImageResource(R.drawable.fx_added);
					} else {
						holder.img_fx_add.setImageResource(R.drawable.fx_add);
					}
	
					if (mylist.get(i - 2).getDeposit_status().equals("1")) {
						holder.iv_fx02.setImageResource(R.drawable.iv_fx_02);
					} else {
						holder.iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
					}
	
					// Names longer than 11 characters are cut; a 14-character name shows its first
					// 11 characters followed by "...".
					if (mylist.get(i - 2).getMer_name().toString().length() > 11) {
						holder.tv_fx_bussname.setText(mylist.get(i - 2)
								.getMer_name().substring(0, 11)
								+ "...");
					} else {
						holder.tv_fx_bussname
								.setText(mylist.get(i - 2).getMer_name());
					}
	
					holder.tv_fx_describe.setText(mylist.get(i - 2).getCate_name());
	
					// A single rate shows as "5%" and a range as "3%-8%", minimum first.
					if (mylist.get(i - 2).getRebate_ratio_max()
							.equals(mylist.get(i - 2).getRebate_ratio_min())) {
						holder.tv_moneyrate.setText(mylist.get(i - 2)
								.getRebate_ratio_max()
								+ "%");
					} else {
						holder.tv_moneyrate.setText(mylist.get(i - 2)
								.getRebate_ratio_min()
								+ "%-"
								+ mylist.get(i - 2).getRebate_ratio_max() + "%");
					}
					mImageLoader.displayImage(mylist.get(i - 2).getLogo(),
							holder.iv_fx_img, options);
	
					final int position = i - 2;
					holder.img_fx_add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isNotFastDoubleClick()) {
								Intent intent = new Intent(
										MBusinessTab_Activity6.this,
										MConfirm_AddFX_Activity.class);
								// Joined merchants open plainly. Otherwise the screen is opened
								// with REFRESH_DATA and the row index is remembered, so
								// onActivityResult can mark it joined and update its seller count.
								intent.putExtra("mer_id", mylist.get(position)
										.getMer_id() + "");
								if (mylist.get(position).getIs_join() == 1) {
									startActivity(intent);
								} else {
									startActivityForResult(intent, REFRESH_DATA);
									updateindex = position;
								}
							}
						}
					});
	
					// Row taps open the merchant detail screen, using the same REFRESH_DATA and
					// updateindex hand-off as the join button.
					convertView.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View arg0) {
							if (isNotFastDoubleClick()) {
								// activity执行click
								Intent intent = new Intent(
										MBusinessTab_Activity6.this,
										MBussinessDetail_Activity.class);
								intent.putExtra("mer_id", mylist.get(position)
										.getMer_id() + "");
								if (busslist.get(position).getIs_join() == 1) {
									startActivity(intent);
								} else {
									startActivityForResult(intent, REFRESH_DATA);
									updateindex = position;
								}
							}
						}
					});
				}
			}
			return convertView;
		}

		/**
		 * A null list is replaced with an empty one. An empty list gives 3 rows (banner, bar,
		 * empty state); otherwise there are two header rows plus the merchants, so 15 merchants
		 * give 17.
		 */
		@Override
		public int getCount() {
			if (mylist == null) {
				mylist = new ArrayList<>();
			}
			return mylist.size() == 0 ? 3 : mylist.size() + 2;

		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		private class ViewHolder {
			ImageView iv_fx01, iv_fx02, iv_fx_img, img_fx_add;
			TextView tv_fx_bussname, tv_fx_describe, tv_moneyrate,
					tv_sell_user_cnt, tv_sell_cnt, tv_nodata;
			RatingBar ratingbar_total;
			RelativeLayout rl_renwu01;
		}

	}

	/**
	 * Top-level categories. It is cleared and refilled in place so LVFL_PAdapter, which reads the
	 * field directly, sees the new data.
	 */
	private ArrayList<MClass> mmclassList = new ArrayList<>();

	/**
	 * GETs the category tree and replaces mmclassList, then clears the child list after 100 ms. A
	 * false status shows the server message and finishes the activity. Without a network nothing
	 * happens.
	 */
	public void getSuoyouhangye() {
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

			// 清除http缓存
			http.configCurrentHttpCacheExpiry(0);
			// Cache expiry and size are set to 0 so each call reaches the server instead of a
			// cached response; the other request methods do the same.
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_IND_CATS_,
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
							myDialog.dialogDismiss();
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									boolean status = jsonObj
											.getBoolean("status");
									if (status) {
										if (!data.equals("")) {
											// 正常解析
											ArrayList<MClass> list = MClass
													.parseJSONArrray(data);
											// removeAll on the list itself empties it before the
											// new categories are added.
											mmclassList.removeAll(mmclassList);
											mmclassList.addAll(list);
											lvflpAdapter.notifyDataSetChanged();

											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													lvflcAdapter
															.setListData(null);
													lvflcAdapter
															.notifyDataSetChanged();
													myDialog.dialogDismiss();
												}
											}, 100);
										} else {
											mPullRefreshListView
													.onRefreshComplete();
											myDialog.dialogDismiss();

											CustomToast
													.ImageToast(
															MBusinessTab_Activity6.this,
															"返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}
									} else {
										mPullRefreshListView
												.onRefreshComplete();
										myDialog.dialogDismiss();

										CustomToast.ImageToast(
												MBusinessTab_Activity6.this,
												jsonObj.getString("msg"),
												Toast.LENGTH_LONG);
										finish();
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.onRefreshComplete();
									e.getError().print(
											MBusinessTab_Activity6.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.onRefreshComplete();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MBusinessTab_Activity6.this,
											"返回数据出错，请重试", Toast.LENGTH_SHORT);
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(MBusinessTab_Activity6.this,
										"请求无结果，请重试", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(
									MBusinessTab_Activity6.this,
									getResources().getString(
											R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});

		}
	}

	/** Request code of the merchant and join screens opened from a row. */
	private static final int REFRESH_DATA = 2048;

	/**
	 * Code 16 is the city chooser. If neither a local nor a search city id is stored, the chooser
	 * opens again; otherwise the chosen name is shown and changecity lets onResume reload. A
	 * missing result intent ends in the catch block.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg0 == 16) {// 选择城市
			try {
				if (spUtil.getLocalCityId().equals("")
						&& spUtil.getSearch_cityid().equals("")) {
					Toast.makeText(MBusinessTab_Activity6.this, "请重新定位，或者选择您所在城市",
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(MBusinessTab_Activity6.this,
							ChoiceCity_Activity.class);
					startActivityForResult(intent, 16);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {
					// For the nationwide choice the name is also written as the stored search
					// city; other names are shown only.
					String city = arg2.getExtras().getString("GetCity");
					changecity = true;
					if (city.equals("全国")) {
						txt_city.setText("全国");
						spUtil.setSearch_city("全国");
					} else {
						txt_city.setText(city);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (arg0 == REFRESH_DATA) {// 加盟刷新UI
			try {
				// Only a row still marked as not joined is updated, taking its new seller count
				// from the "tv_fenxiao_cnt" extra; an error in the result is caught and printed.
				if (busslist.size() >= updateindex) {
					if (busslist.get(updateindex).getIs_join() == 0) {
						busslist.get(updateindex).setSell_user_cnt(arg2.getExtras().getInt("tv_fenxiao_cnt")+"");
						busslist.get(updateindex).setIs_join(1);
						myLikeAdapter.setListData(busslist);
						myLikeAdapter.notifyDataSetChanged();
					}
				}
				updateindex = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Recommended trade areas for the current city, shown when the recommended district row is
	 * selected.
	 */
	private ArrayList<City> city_recom = new ArrayList<>();

	/**
	 * GETs the recommended areas for the city and points sqAdapter at city_recom. Without a
	 * network it only dismisses the dialog and shows a toast.
	 */
	public void getRecom_trade_List() {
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

			// 清除http缓存
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			// This local cityid uses the same fallback rule as the field but leaves the field
			// unchanged.
			String cityid = "";
			if (!spUtil.getSearch_cityid().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}

			http.send(HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_AREA_RECOM_TRADE + "?city_id=" + cityid,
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
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result",
										responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject
											.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									boolean status = jsonObj
											.getBoolean("status");
									if (status) {
										if (!data.equals("")) {
											// 正常解析
											ArrayList<City> list01 = City
													.parseJSONArrray(data);
											Log.i("list01.size()",
													list01.size() + "");
											// The list is emptied even when the response has no
											// areas, so a city without recommendations shows only
											// row 0.
											city_recom.removeAll(city_recom);
											if (list01.size() > 0) {
												city_recom.addAll(list01);
												myDialog.dialogDismiss();
											}

											sqAdapter.setListData(city_recom);
											sqAdapter.notifyDataSetChanged();

											mPullRefreshListView
													.onRefreshComplete();
										} else {
											mPullRefreshListView
													.onRefreshComplete();
											myDialog.dialogDismiss();

											CustomToast
													.ImageToast(
															MBusinessTab_Activity6.this,
															"返回数据出错，请重试",
															Toast.LENGTH_SHORT);
										}
									} else {
										mPullRefreshListView
												.onRefreshComplete();
										myDialog.dialogDismiss();

										CustomToast
												.ImageToast(
														MBusinessTab_Activity6.this,
														jsonObj.getString("msg"),
														Toast.LENGTH_LONG);
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.onRefreshComplete();
									e.getError().print(
											MBusinessTab_Activity6.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.onRefreshComplete();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MBusinessTab_Activity6.this,
											"返回数据出错，请重试", Toast.LENGTH_SHORT);
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(MBusinessTab_Activity6.this,
										"请求无结果，请重试", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("猜你喜欢===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(
									MBusinessTab_Activity6.this,
									getResources().getString(
											R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});

		} else {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(MBusinessTab_Activity6.this, "网络异常请重试",
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * GETs one merchant page with every filter in the query string. Callers set offset to 0 to
	 * start over or leave it to fetch the next page.
	 */
	public void getBusinessList() {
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

			// 清除http缓存
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			String cityid = "";
			if (!spUtil.getSearch_cityid().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}

			Log.e("cityid==", cityid);
			Log.e("Ic_id==", Ic_id + "");
			Log.e("district_id==", district_id + "");
			Log.e("area_trade_id==", area_trade_id + "");

			// Unset filters are sent as empty values; a first unfiltered page looks like
			// offset=0&limit=15&city_id=…&district_id=&area_trade_id=&ic_id=&real=1&real_rebate=0&rebate_ratio=&sort_type=0.
			http.send(
					HttpRequest.HttpMethod.GET,
					HttpConstant.HOST_MER_LIST + "?offset=" + offset + "&limit="
							+ limit + "&city_id=" + cityid + "&district_id="
							+ district_id + "&area_trade_id=" + area_trade_id
							+ "&ic_id=" + Ic_id + "&real=" + real
							+ "&real_rebate=" + real_fees + "&rebate_ratio="
							+ rebate_ratio + "&sort_type=" + Sort_type, params,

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
									boolean status = jsonObj
											.getBoolean("status");
									if (status) {
										if (!data.equals("")) {
											final ArrayList<Bussiness> list01 = Bussiness
													.cainixihuanList(data);
											Log.i("list01.size()",
													list01.size() + "");
											// The end result is that offset 0 replaces busslist
											// with this page and any other offset appends the
											// page.
											if (list01.size() > 0) {
												busslist.addAll(list01);
											}
											if (offset == 0) {
												busslist.removeAll(busslist);
												busslist.addAll(list01);
											}
											myLikeAdapter.notifyDataSetChanged();
											// The next pull-up starts after the rows now held; for
											// example, 15 + 15 loaded rows give offset 30.
											offset = busslist.size();

											// After 100 ms the adapter gets busslist and the
											// refresh ends. A page of 15 keeps pull-up enabled
											// (BOTH); a page of 7 leaves pull-down only.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													myLikeAdapter
															.setListData(busslist);
													myLikeAdapter
															.notifyDataSetChanged();
													mPullRefreshListView
															.onRefreshComplete();

													// 不足一页时不再上拉加载
													if (limit > list01.size()) {
														mPullRefreshListView
																.setMode(Mode.PULL_FROM_START);
													} else {
														mPullRefreshListView
																.setMode(Mode.BOTH);
													}

													myDialog.dialogDismiss();
												}
											}, 100);
										} else {
											mPullRefreshListView
													.onRefreshComplete();
											myDialog.dialogDismiss();
											CustomToast
													.ImageToast(MBusinessTab_Activity6.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
										}
									} else {
										// Unlike getSuoyouhangye, a false status here only shows
										// the server message and keeps the activity open.
										mPullRefreshListView.postDelayed(
												new Runnable() {
													@Override
													public void run() {
														mPullRefreshListView
																.onRefreshComplete();
													}
												}, 100);
										myDialog.dialogDismiss();
										CustomToast
												.ImageToast(MBusinessTab_Activity6.this, jsonObj.getString("msg"), Toast.LENGTH_LONG);
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													mPullRefreshListView
															.onRefreshComplete();
												}
											}, 100);
									e.getError().print(MBusinessTab_Activity6.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
										}
									}, 100);
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MBusinessTab_Activity6.this,
											"返回数据出错，请重试", Toast.LENGTH_SHORT);
								}
							} else {
								mPullRefreshListView.postDelayed(
										new Runnable() {
											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 100);
								CustomToast.ImageToast(MBusinessTab_Activity6.this,
										"请求无结果，请重试", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("商家列表===",
									error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 100);
							CustomToast.ImageToast(
									MBusinessTab_Activity6.this,
									getResources().getString(
											R.string.exception_hint),
									Toast.LENGTH_SHORT);
						}
					});
		} else {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 100);
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常请重试", Toast.LENGTH_LONG);
		}
	}

	/**
	 * GETs the banners with type=4 for the current city and replaces bannerlist. After 500 ms the
	 * list is refreshed so row 0 runs setBanner again. Empty data finishes the activity; a false
	 * status changes nothing.
	 */
	public void getBanner_FromServer() {
		if (NetUtil.hasNetwork(this)) {
			X_API_KEY = spUtil.getApiKey();

			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			String cityid = "";
			if (!spUtil.getSearch_cityid().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}

			// 清除http缓存
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);

			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_HOME_BANNER
					+ "?type=4" + "&city_id=" + cityid, params,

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
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject
									.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");
							boolean status = jsonObj.getBoolean("status");
							if (status) {
								if (!data.equals("")) {
									// 正常解析
									ArrayList<Banner> list = Banner
											.parseJSONArrray(data);
									// bannerlist is replaced in place because setBanner and the
									// gallery click listener read the field.
									bannerlist.removeAll(bannerlist);
									bannerlist.addAll(list);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView
													.onRefreshComplete();
											myLikeAdapter.notifyDataSetChanged();
										}
									}, 500);
								} else {
									mPullRefreshListView.onRefreshComplete();
									myDialog.dialogDismiss();
									finish();

									CustomToast
											.ImageToast(
													MBusinessTab_Activity6.this,
													"返回数据出错，请重试",
													Toast.LENGTH_SHORT);
								}
							}
						} catch (NetRequestException e) {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 100);
							e.getError().print(MBusinessTab_Activity6.this);
						} catch (Exception e) {
							e.printStackTrace();
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 100);
							myDialog.dialogDismiss();
							CustomToast.ImageToast(MBusinessTab_Activity6.this,
									"返回数据出错，请重试", Toast.LENGTH_SHORT);
						}
					} else {
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 100);
						CustomToast.ImageToast(MBusinessTab_Activity6.this,
								"请求无结果，请重试", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===",
							error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 100);
					CustomToast.ImageToast(MBusinessTab_Activity6.this,
							getResources().getString(R.string.exception_hint),
							Toast.LENGTH_SHORT);
				}
			});
		} else {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 100);
		}
	}

	/**
	 * One adapter instance stays attached to every gallery that the banner row creates.
	 */
	private MyAdapterImage pagerAdapter = new MyAdapterImage();
	MyGallery gallery;
	private ViewGroup group;
	/**
	 * One ImageView per banner, reused by MyAdapterImage for every gallery position mapped to it.
	 */
	private ImageView[] mImageViews;
	/**
	 * Banner index last handed out by MyAdapterImage; it stays -1 until the first banner is drawn,
	 * and slideRun does not move the gallery before then.
	 */
	private int mItemSelectIndex = -1;// 实际的position

	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			int i;
			// Gallery positions wrap onto indicator dots by modulo; with 3 banners, position 300
			// selects dot 0 and 301 selects dot 1.
			if (position >= indicators.length) {
				i = position % indicators.length;
			} else {
				i = position;
			}
			setImageBackground(i);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	private List<View> views = new ArrayList<View>();
	private ImageView[] indicators = null;
	private ArrayList<Banner> bannerlist = new ArrayList<>();

	/**
	 * Rebuilds one ImageView and one indicator dot per banner, with the first dot marked as
	 * current. A tap maps the gallery position back to a banner, reports the click and opens the
	 * screen that banner names.
	 */
	public void setBanner() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		views.removeAll(views);
		try {
			LayoutParams layout1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layout1.setMargins(5, 0, 5, 0);
			// Both arrays are sized from bannerlist, so an empty list leaves them at length 0 and
			// the gallery hidden.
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
							width, height);
					v.setLayoutParams(gParams);

					v.setScaleType(ScaleType.FIT_XY);

					mImageLoader.displayImage(bannerlist.get(i).getImg(), v, options1);

					mImageViews[i] = v;
					views.add(convertView);

					indicators[i] = new ImageView(this);
					indicators[i].setLayoutParams(layout1);
					indicators[i].setBackgroundResource(R.drawable.indicators_default);

					if (i == 0) {
						indicators[i].setBackgroundResource(R.drawable.indicators_now);
					}

					group.addView(indicators[i]);
				}

				// A single banner needs no indicator, so the dot row is hidden.
				if (bannerlist.size()==1) {
					group.setVisibility(View.GONE);
				}
				
				gallery.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (isNotFastDoubleClick()) {
							if (NetUtil.hasNetwork(MBusinessTab_Activity6.this)) {
								sendBannerClickCount(bannerlist.get(
										position % mImageViews.length)
										.getAb_id());

								// act_type "0" opens the guide screen with the banner's own url
								// and title; other types go through goToActivity with the JSON in
								// act_params.
								if (bannerlist
										.get(position % mImageViews.length)
										.getAct_type().equals("0")) {
									Intent intent = new Intent(
											MBusinessTab_Activity6.this,
											Guide_Activity.class);
									intent.putExtra("url", bannerlist.get(
											position % mImageViews.length)
											.getUrl());
									intent.putExtra("title", bannerlist.get(
											position % mImageViews.length)
											.getTitle());
									startActivity(intent);
								} else {
									goToActivity(
											bannerlist.get(
													position
															% mImageViews.length)
													.getAct_type(),
											bannerlist.get(
													position
															% mImageViews.length)
													.getAct_params());
								}

							} else {
								CustomToast.ImageToast(MBusinessTab_Activity6.this, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
							}
						}
					}
				});
				gallery.setAdapter(pagerAdapter);
				// 初始时选中中间位置 (0和Integer.MAX_VALUE均是源头,避免开始滑向相反的方向)
				if (mImageViews.length >= 3) {
					// Starting at length * 100 leaves room to swipe back from the first image;
					// with 4 banners it starts at 400, and 400 % 4 = 0 shows banner 0.
					gallery.setSelection(mImageViews.length * 100);
				} else {
					gallery.setSelection(0);
				}

				// Turns auto-sliding on once the gallery has images.
				mOnTouch = true;
			} else {
				gallery.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goToActivity(String type, String params) {
		// Any other type does nothing; each target parses params as JSON before starting its
		// screen.
		switch (type) {
		case "0"://3：商品ID，goods_id；2：商家ID，mer_id；0：连接网址
			toGuideActivity(params);
			break;
		case "2":
			toBussiness(params);
			break;
		case "3":
			toMGoodDetail(params);
			break;
		}
	}

	/**
	 * Feeds the banner gallery by position modulo the number of images, so large positions reuse
	 * the same ImageViews.
	 */
	public class MyAdapterImage extends BaseAdapter {
		@Override
		public int getCount() {
			// 0 items before setBanner, the real count for one or two banners, and
			// Integer.MAX_VALUE for three or more so the gallery can scroll on without end.
			return mImageViews != null ? (mImageViews.length <= 2 ? mImageViews.length : Integer.MAX_VALUE) : 0;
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
			// With 3 images, position 305 returns image 2; the index is also stored for slideRun.
			if (position >= mImageViews.length) {
				mItemSelectIndex = position % mImageViews.length;
			} else {
				mItemSelectIndex = position;
			}
			return mImageViews[mItemSelectIndex];
		}
	}

	/**
	 * Reports a banner click by PUT to the banner endpoint with the banner id in the body; the
	 * outcome is only logged, and nothing is sent without a network.
	 */
	public void sendBannerClickCount(String ab_id) {
		if (NetUtil.hasNetwork(this)) {
			X_API_KEY = spUtil.getApiKey();

			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));

			// An empty id is sent as "0".
			if (ab_id.equals("")) {
				ab_id = "0";
			}
			params.addBodyParameter("ab_id", ab_id);
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// 清除http缓存
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.PUT,
					HttpConstant.HOST_HOME_BANNER, params,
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
							Log.i("banner click1", responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("banner error1",
									error.getExceptionCode() + "");
						}
					});
		}
	}

	/**
	 * The banner's params JSON must carry mer_id and goods_id, which are passed on unchanged as
	 * extras.
	 */
	private void toMGoodDetail(String params) {
		JSONObject jsonObj = JSONObject.parseObject(params);
		String mer_id = jsonObj.getString("mer_id");
		String goods_id = jsonObj.getString("goods_id");
		Intent intent = new Intent(this, MGoods_Detail_ACtivity.class);
		intent.putExtra("mer_id", mer_id);
		intent.putExtra("goods_id", goods_id);
		startActivity(intent);
	}

	/**
	 * Only mer_id is read from the banner's params JSON.
	 */
	private void toBussiness(String params) {
		JSONObject jsonObj = JSONObject.parseObject(params);
		String mer_id = jsonObj.getString("mer_id");

		Intent intent = new Intent(this, MBussinessDetail_Activity.class);
		intent.putExtra("mer_id", mer_id);
		startActivity(intent);
	}

	/**
	 * Reads url and title from the params JSON, unlike the act_type "0" branch in setBanner, which
	 * uses the banner's own fields.
	 */
	private void toGuideActivity(String params) {
		JSONObject jsonObj = JSONObject.parseObject(params);
		String url = jsonObj.getString("url");
		String title = jsonObj.getString("title");
		Intent intent = new Intent(this, Guide_Activity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * A separate handler from the refresh one, so onDestroy can remove slideRun without touching
	 * other posted work.
	 */
	private final Handler slideHandler = new Handler();

	/**
	 * The first step comes after 3 s; slideRun then reposts itself every 3 s until onDestroy
	 * removes it.
	 */
	public void startSlide() {
		slideHandler.postDelayed(slideRun, 3000L);
	}

	private final Runnable slideRun = new Runnable() {
		public void run() {
			if (mOnTouch) {
				if (mItemSelectIndex >= 0) {
					// Two images toggle between positions 0 and 1, more than two advance by one,
					// and a single image never moves.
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
				slideHandler.postDelayed(this, 3000L);
			} else {
				// After a touch this tick is skipped and the flag is restored, so sliding resumes
				// on the following tick.
				slideHandler.postDelayed(this, 3000L);
				mOnTouch = true;
			}
		}
	};

	/**
	 * Leaves exactly one dot marked as current, the one at selectItems, and sets every other dot
	 * to the default drawable.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[selectItems].setBackgroundResource(R.drawable.indicators_now);
			if (selectItems != i) {
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	/**
	 * Adopts a stored search city that differs from the label when no district is stored, and a
	 * stored district name replaces the label. If changecity is set, every filter and tab label
	 * returns to its default and all data reloads.
	 */
	@Override
	public void onResume() {
		if (!(spUtil.getSearch_city().equals(txt_city.getText().toString().trim())) && !spUtil.getSearch_city().equals("") && spUtil.getDistrictId().equals("")) {
			changecity = true;
			txt_city.setText(spUtil.getSearch_city());
		}

		if (!spUtil.getDistrictId().equals("")) {
			txt_city.setText(spUtil.getDistrict());
		}

		if (changecity) {
			changecity = false;

			myDialog.dialogShow();

			offset = 0;
			parent_index = 0;
			selsectparent = 0;
			shangquan_Index = 0;
			selsectparent_fl = 0;
			selsectchild_fl = 0;
			tv_type04.setText("全城");
			tv_type01.setText("分类");

			tv_type02.setText("筛选");
			tv_type03.setText("排序");

			// These match the initial field values, so a city change leaves the same query as a
			// first launch.
			real = "1";
			real_fees = "0";
			rebate_ratio = "";
			Sort_type = "0";
			district_id = "";
			area_trade_id = "";
			Ic_id = "";

			getBanner_FromServer();
			getBusinessList();
			getRecom_trade_List();
			// Districts are reloaded for the stored search city id; an empty id gives an empty
			// list, leaving only the recommended row.
			districtCityAdapter.setListData(getQX(spUtil.getSearch_cityid()));
			districtCityAdapter.notifyDataSetChanged();
		}
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Back is handed to mApplication.shutDown instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		mApplication.shutDown(this);
	}

	/**
	 * The slide timer is removed first so slideRun cannot run against a destroyed gallery; the
	 * image loader's memory and disk caches are then cleared.
	 */
	@Override
	protected void onDestroy() {
		slideHandler.removeCallbacks(slideRun);
		myDialog.dialogDismiss();
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}

	/**
	 * Returns the districts of a city, meaning level 3 rows of app_area whose parent_id matches,
	 * in pinyin order. An empty id or an IOException from createDataBase yields an empty list.
	 */
	private ArrayList<City> getQX(String id) {
		ArrayList<City> list = new ArrayList<>();
		if (!id.equals("")) {
			DBHelper dbHelper = new DBHelper(this);
			try {
				// Called before every query; the helper is created per call, and the database is
				// closed again once the cursor has been read.
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Log.e("parent_id", id + "");
				String sql = "select area_id, area_name,pinyin from app_area where level = 3 and parent_id=?"
						+ " order by pinyin";
				Cursor cursor = db.rawQuery(sql, new String[] { id });
				while (cursor.moveToNext()) {
					Log.i("cursor.getString(1)", cursor.getString(1));

					City city = new City(cursor.getString(0),
							cursor.getString(1), cursor.getString(2));
					list.add(city);
				}
				cursor.close();
				db.close();

				return list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the trade areas of one district from app_trade in pinyin order, built with the
	 * four-argument City constructor so getArea_trade_id and getArea_trade_name hold the
	 * trade-area values. An empty id gives an empty list.
	 */
	private ArrayList<City> getSQ(String id) {
		ArrayList<City> list = new ArrayList<>();
		if (!id.equals("")) {
			DBHelper dbHelper = new DBHelper(this);
			try {
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Log.i("parent_id", id + "");
				String sql = "select area_trade_id,area_trade_name,pinyin from app_trade where parent_id=?"
						+ " order by pinyin";
				Cursor cursor = db.rawQuery(sql, new String[] { id });
				while (cursor.moveToNext()) {
					City city = new City(cursor.getString(0),
							cursor.getString(1), cursor.getString(2), "");
					list.add(city);
				}
				cursor.close();
				db.close();

				return list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
