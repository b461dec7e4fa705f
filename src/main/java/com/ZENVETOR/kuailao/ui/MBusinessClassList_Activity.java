/*
 * Shows a paged, filterable list of merchants and lets the user narrow it with four drop-down
 * panels: category, commission range with two certification switches, sort order, and district or
 * business area. Choosing a filter writes it into a field, resets offset to 0 and calls
 * getBussinessList. That method builds a GET query from all the filter fields, replaces the list
 * on the first page and appends to it on later pages. The category tree and the recommended
 * business areas come from the server, while districts and their business areas are read from a
 * local SQLite database. The two-level panels share parent_index for the parent row being browsed,
 * while separate fields hold the committed choice. Row 0 of every two-level list is a synthetic
 * "all" entry, so data rows are read with position - 1.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.db.DBHelper;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.City;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener;
import com.ZENVETOR.kuailao.view.DataLayout.onRefreshClickListener;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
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

public class MBusinessClassList_Activity extends Base_SwipeBackActivity implements OnClickListener {

	/** Request code of the merchant and join screens opened from a row. */
	private static final int REFRESH_DATA = 2048;
	/**
	 * Page name passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so
	 * the two calls always use the same name.
	 */
	private final String mPageName = "MBusinessClassList_Activity";
	protected SharePreferenceUtil spUtil;
	/**
	 * Re-read from spUtil before every request, so each call sends the key that is current at that
	 * moment rather than the one read in initView.
	 */
	private String X_API_KEY;
	/**
	 * Header title and category tab label; it stays empty until the category list is resolved,
	 * unless no category was passed in.
	 */
	private String cate_name = "";
	InputMethodManager imm;
	/**
	 * Created with the activity on the main thread, so runnables posted to it after a response run
	 * on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();
	private MyDialog myDialog = null;
	private int width = 100;
	// 头部布局
	HeaderLayout common_actionbar;
	/**
	 * Backing list of MyAdapter; it is replaced when a response arrives for offset 0 and appended
	 * to for later pages.
	 */
	ArrayList<Bussiness> myBussinesseslist = new ArrayList<Bussiness>();
	// 动态增长的商户，下拉刷新
	PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;

	/**
	 * Sent as the ic_id query parameter; empty when no category is chosen, and set by a category
	 * row or by the "sort" extra.
	 */
	String ic_id = "";		// 行业分类id
	/**
	 * "0" means ic_id is itself a top-level category; otherwise it names the parent of ic_id.
	 * LVFL_PAdapter also overwrites it whenever it draws the highlighted parent row.
	 */
	private String parent_id = "0";		// 行业分类顶级id
	private String parent_name;

	/**
	 * Changes only when btn_ok01 copies the two checkbox states into this field and real_fees.
	 */
	String real = "1";		// 认证：0请求所有1只请求实名认证，默认1
	String real_fees = "0"; // 分销保证金：0非1是，默认0
	String rebate_ratio = ""; // 佣金范围：不限为空''
	/**
	 * Written by setPaiXu, which maps sort rows 1 to 5 onto the codes "0" to "4".
	 */
	String Sort_type = "0";	// 排序：默认0,0-按综合排序;1-按佣金最高;2-人气最高;3-销量最好;4-评价最好
	private String cityid;			// 城市id
	/**
	 * Written only in SQAdapter's click handler; the value is sent even when empty.
	 */
	String district_id = ""; // 区县id，若切换到区县粒度,不传该参数默认为全城，与area_trade_id同时存在
	String area_trade_id = ""; // 商圈id，若切换到商圈粒度,不传该参数默认为区县
	/**
	 * Follows the highlighted district row: it is written on a district click and also when
	 * DistrictCityAdapter draws the row at parent_index.
	 */
	private String parent_id_qx = "";// 区县选择框 ： 记录选择的父类区县ID
	private String parent_name_qx = "";// 区县选择框 ： 记录选择的父名称
	/**
	 * Index of the parent row being browsed in whichever two-level panel is open; it is shared by
	 * the category and area panels and reset from their committed values when a panel opens.
	 */
	private int parent_index=0;
	/**
	 * Committed district row (0 = recommended areas); it changes only when a business-area row is
	 * tapped.
	 */
	private int selsectparent = 0;
	/**
	 * Committed row in the business-area column; it is paired with selsectparent to decide which
	 * area row is drawn yellow.
	 */
	private int shangquan_Index = 0;	// item选择
	// 请求数据的分页，偏移量，每页显示的条数
	private int offset = 0, limit = 15;
	// 更新某个条目的数据
	private int updateindex = 0;
	DistrictCityAdapter districtCityAdapter = new DistrictCityAdapter();
	SQAdapter sqAdapter = new SQAdapter();
	private CheckBox check_renzheng01, check_renzheng02;
	private LinearLayout ll_fenlei, ll_yongjin,ll_data, ll_paixu,ll_huisequyu,ll_shangquan;
	private ListView lv_children, lv_parent, lv_children_sq, lv_parent_sq;
	LVFL_PAdapter lvflpAdapter = new LVFL_PAdapter();
	LVFL_CAdapter lvflcAdapter = new LVFL_CAdapter();
	/**
	 * Committed category rows as list positions, including the synthetic row 0 of each list; 0 for
	 * the parent means all categories.
	 */
	private int selsectparent_fl = 0, selsectchild_fl = 0;
	/**
	 * Category tree from the server; LVFL_PAdapter reads this field directly, so it is refilled in
	 * place rather than reassigned.
	 */
	private ArrayList<MClass> mmclassList = new ArrayList<MClass>();
	/**
	 * Recommended business areas for the current city; shown in the area column when district row
	 * 0 is chosen.
	 */
	private ArrayList<City> city_recom = new ArrayList<City>();
	private TextView yongjin00,yongjin01,yongjin02,yongjin03,yongjin04,yongjin05,yongjin06, paixu01,paixu02,paixu03,paixu04,paixu05;
	public TextView tv_type01, tv_type02, tv_type03, tv_type04;//筛选文本
	private RelativeLayout renzheng01, renzheng02, rl_xuanzekuang;
	private Button btn_ok01;
	//软键盘显示
	private final int OPENSOFTINPUT = 1;
	private final int CLOSESOFTINPUT = 0;
	DataLayout common_data;
	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_businessclasslist);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		// Both extras are optional; a missing "sort" leaves no category filter and a missing
		// "parent_id" falls back to "0", which treats ic_id as top-level.
		Intent intent = getIntent();
		try {
			ic_id = intent.getStringExtra("sort");
			parent_id = intent.getStringExtra("parent_id");
			if (ic_id == null) ic_id = "";
			if (parent_id == null) parent_id = "0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		// The title is still empty at this point; it is set again below and once more after the
		// category tree resolves ic_id to a name.
		common_actionbar.setTitleAndLeftImageButton(cate_name, R.drawable.setting_style_topback, new Base_SwipeBackActivity.OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				AnimFinsh();
			}
		});
		// With no incoming category a generic title is used at once; otherwise the title waits for
		// getSuoyouhangye to find the category name.
		if (ic_id.equals("")) {
			cate_name = "商家分类";
		}
		// The search button reads ic_id when it is clicked, so the search screen receives the
		// category that is selected at that moment.
		common_actionbar.setTitleAndRightImageButton(cate_name, R.drawable.hx_search,
				new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
						Intent intent = new Intent(MBusinessClassList_Activity.this, MFXSearch_Activity.class);
						intent.putExtra("ic_id", ic_id + "");
						startActivity(intent);
					}
				});
		// spUtil must be assigned before any request or city lookup below, since each of them
		// reads the key or the city from it.
		spUtil = mApplication.getSpUtil();
		X_API_KEY = spUtil.getApiKey();
		// 布局
		ll_data = (LinearLayout) findViewById(R.id.ll_buss_data);
		ll_fenlei=(LinearLayout) findViewById(R.id.ll_fenlei);	//分类布局
		ll_yongjin=(LinearLayout) findViewById(R.id.ll_yongjin);	//佣金布局
		ll_paixu=(LinearLayout) findViewById(R.id.ll_paixu);	//排序布局
		ll_shangquan=(LinearLayout) findViewById(R.id.ll_shangquan);	//商圈布局
		ll_huisequyu=(LinearLayout) findViewById(R.id.ll_huisequyu);	//回舍区域布局
		rl_xuanzekuang = (RelativeLayout) findViewById(R.id.rl_xuanzekuang);	//选择框
		check_renzheng01 = ((CheckBox) findViewById(R.id.check_renzheng01));	//认证筛选
		check_renzheng02 = ((CheckBox) findViewById(R.id.check_renzheng02));
		//回舍商区
		ll_huisequyu.setOnClickListener(this);
		tv_type01 = (TextView) findViewById(R.id.tv_type01);
		tv_type01.setOnClickListener(this);
		tv_type02 = (TextView) findViewById(R.id.tv_type02);
		tv_type02.setOnClickListener(this);
		tv_type03 = (TextView) findViewById(R.id.tv_type03);
		tv_type03.setOnClickListener(this);
		tv_type04 = (TextView) findViewById(R.id.tv_type04);
		tv_type04.setOnClickListener(this);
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
		lv_children.setAdapter(lvflcAdapter);
		lv_parent.setAdapter(lvflpAdapter);
		//-----------------------回舍区域------------------------------------
		if (!spUtil.getSearch_cityid().equals("")) {
			cityid = spUtil.getSearch_cityid();
		} else {
		cityid = spUtil.getLocalCityId();
		}
		// getQX returns an empty list for an empty city id, so the district column then holds only
		// the "recommended" row (count 0 + 1 = 1).
		districtCityAdapter.setListData(getQX(cityid));
		lv_parent_sq.setAdapter(districtCityAdapter);
		lv_children_sq.setAdapter(sqAdapter);
		districtCityAdapter.notifyDataSetChanged();
		
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		common_data = (DataLayout) findViewById(R.id.common_actiondata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
		// 设置下拉刷新或者上拉加载
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		// Set a listener to be invoked when the list should be refreshed.
		adapter = new MyAdapter();
		// Starts in pull-down-only mode; getBussinessList switches to BOTH once a full page
		// arrives, which enables pull-up paging.
		mPullRefreshListView.setAdapter(adapter);
		// Pulling down restarts at offset 0 and replaces the list; pulling up keeps offset at the
		// current list size, so the next page is appended.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offset = 0;
				getBussinessList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getBussinessList();
			}
		});
		// One loading dialog covers three parallel requests; whichever response reaches its
		// dismiss call first hides it.
		myDialog.dialogShow();
		getBussinessList();
		getSuoyouhangye();	// 查询所有行业分类
		getRecom_trade_List();	// 推荐商圈
	}

	@Override
	public void initLinstener() {
		
	}

	//软件盘
	private void softinput(EditText edittext,int flag){
		if(flag==OPENSOFTINPUT){
			//显示软件盘
			imm.showSoftInput(edittext, 0);
		}else {
			imm.hideSoftInputFromWindow(edittext.getWindowToken(),0); 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击事件
		case R.id.tv_type01:	// 商家分类
			setSelectUI(1);
			break;
		case R.id.tv_type02:	//佣金
			setSelectUI(2);
			break;
		case R.id.tv_type03:	// 排序
			setSelectUI(3);
			break;
		// Tapping the grey shade closes every panel without changing any filter.
		case R.id.ll_huisequyu:
			closePop();
			break;
		// The whole row toggles its checkbox; the change reaches the query only after btn_ok01
		// copies it into real.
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
			
		// Copies both switches into the query fields, restarts at the first page and reloads the
		// list.
		case R.id.btn_ok01:
			if (check_renzheng01.isChecked())
				real = "1";
			else
				real = "0";
			if (check_renzheng02.isChecked())
				real_fees = "1";
			else
				real_fees = "0";
			offset = 0;
			closePop();
			myDialog.dialogShow();
			getBussinessList();
			break; 
		// Each row stores a range token in rebate_ratio before calling setyongjin, so the reload
		// started there already uses the new range; an empty token means no limit.
		case R.id.rl_yongjin00:			//不限制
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
		// setPaiXu sets Sort_type and starts the reload; the tab label is updated afterwards.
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
		case R.id.tv_type04:	//商圈
			setSelectUI(4);	
			break; 
		default:
			break;
		}
	}
	
	//*-- 设置排序
	private void setPaiXu(int mpaixu) {
		//全部置为黑色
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
			paixu01.setTextColor(getResources().getColor(R.color.text_color_yellow));
			Sort_type = "0";
			getBussinessList();
			break;
		case 2:
			paixu02.setTextColor(getResources().getColor(R.color.text_color_yellow));
			Sort_type = "1";
			getBussinessList();
			break;
		case 3:
			paixu03.setTextColor(getResources().getColor(R.color.text_color_yellow));
			Sort_type = "2";
			getBussinessList();
			break; 
		case 4:
			paixu04.setTextColor(getResources().getColor(R.color.text_color_yellow));
			Sort_type = "3";
			getBussinessList();
			break;
		case 5:
			paixu05.setTextColor(getResources().getColor(R.color.text_color_yellow));
			Sort_type = "4";
			getBussinessList();
			break; 
		default:
			break;
		}
	}
		
	//*-- 设置佣金范围
	private void setyongjin(int fanwei) {
		//全部置为灰色
		yongjin00.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin01.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin02.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin03.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin04.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin05.setTextColor(getResources().getColor(R.color.text_light_gray));
		yongjin06.setTextColor(getResources().getColor(R.color.text_light_gray));
		
		closePop();
		offset = 0;
		myDialog.dialogShow();
		switch (fanwei) {	
		case 0:
			yongjin00.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 1:
			yongjin01.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 2:
			yongjin02.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 3:
			yongjin03.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 4:
			yongjin04.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 5:
			yongjin05.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		case 6:
			yongjin06.setTextColor(getResources().getColor(R.color.text_color_yellow));
			getBussinessList();
			break;
		default:
			break;
		}
	}
	
	//关闭弹出选择框
	private void closePop(){
		// Returns every tab arrow to the down icon and hides the shade and all four panels; no
		// filter field is changed.
		tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		rl_xuanzekuang.setVisibility(View.GONE);
		ll_fenlei.setVisibility(View.GONE);
		ll_yongjin.setVisibility(View.GONE);
		ll_paixu.setVisibility(View.GONE);
		ll_shangquan.setVisibility(View.GONE);
	}

	//设置选择项颜色
	private void setSelectUI(int type) {
		// Arrows are reset first so that, after the switch, only the tab whose panel is open shows
		// the up arrow; tapping an open tab's panel closes it.
		tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_down),null);
		switch (type) {	
		case 1:		//商家分类
			if (ll_fenlei.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_fenlei.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
				tv_type01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_up),null);
				// Browsing is rolled back to the committed parent, so a parent tapped but not
				// committed earlier is forgotten. With committed parent row 3 the child column
				// shows mmclassList.get(2)'s children.
				parent_index=selsectparent_fl;
				lvflpAdapter.notifyDataSetChanged();
				if (parent_index == 0) {
					lvflcAdapter.setListData(null);
				} else {
					lvflcAdapter.setListData(mmclassList.get(parent_index - 1).getSub_list());
				}
				lvflcAdapter.notifyDataSetChanged();
			}
			break; 
		case 2:		//佣金
			if (ll_yongjin.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_yongjin.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.VISIBLE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
				tv_type02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_up),null);
				//全部置为灰色
				yongjin00.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin01.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin02.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin03.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin04.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin05.setTextColor(getResources().getColor(R.drawable.button_font_style));
				yongjin06.setTextColor(getResources().getColor(R.drawable.button_font_style));
				if (rebate_ratio.equals("")) {
					yongjin00.setTextColor(getResources().getColor(R.color.text_color_yellow));
				} else if(rebate_ratio.equals("elt-5")) {
					yongjin01.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(rebate_ratio.equals("elt-10")){
					yongjin02.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(rebate_ratio.equals("elt-20")){
					yongjin03.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(rebate_ratio.equals("elt-30")){
					yongjin04.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(rebate_ratio.equals("elt-50")){
					yongjin05.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(rebate_ratio.equals("egt-50")){
					yongjin06.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}
				// Re-syncs the switches from the applied values, so toggles made without pressing
				// OK are discarded when the panel reopens.
				if (real.equals("1"))	//是否实名认证
					check_renzheng01.setChecked(true);
				else
					check_renzheng01.setChecked(false);
				if (real_fees.equals("1"))
					check_renzheng02.setChecked(true);
				else
					check_renzheng02.setChecked(false);
			}
			break; 
		case 3:		//排序
			if (ll_paixu.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.VISIBLE);
				tv_type03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_up),null);
				//全部置为灰色
				paixu01.setTextColor(getResources().getColor(R.drawable.button_font_style));
				paixu02.setTextColor(getResources().getColor(R.drawable.button_font_style));
				paixu03.setTextColor(getResources().getColor(R.drawable.button_font_style));
				paixu04.setTextColor(getResources().getColor(R.drawable.button_font_style));
				paixu05.setTextColor(getResources().getColor(R.drawable.button_font_style));
				// Yellows the row matching the applied Sort_type; the codes "0" to "4" correspond
				// to rows 1 to 5.
				if (Sort_type.equals("0")) {
					paixu01.setTextColor(getResources().getColor(R.color.text_color_yellow));
				} else if(Sort_type.equals("1")) {
					paixu02.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(Sort_type.equals("2")){
					paixu03.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(Sort_type.equals("3")){
					paixu04.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}else if(Sort_type.equals("4")){
					paixu05.setTextColor(getResources().getColor(R.color.text_color_yellow));
				}
			}
			break; 
		case 4:		// 商圈
			if (ll_shangquan.getVisibility() == View.VISIBLE) {
				rl_xuanzekuang.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.GONE);
			} else {
				rl_xuanzekuang.setVisibility(View.VISIBLE);
				ll_yongjin.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
				ll_paixu.setVisibility(View.GONE);
				ll_shangquan.setVisibility(View.VISIBLE);
				tv_type04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.type_up),null);
				// Refreshes the city id from preferences each time the area panel opens.
				if (!spUtil.getSearch_city().equals("")) {
					cityid = spUtil.getSearch_cityid();
				} else {
					cityid = spUtil.getLocalCityId();
				}
				// Browsing returns to the committed district. Row 0 shows the recommended areas;
				// otherwise the areas for parent_id_qx are re-read from SQLite, and an empty
				// parent_id_qx leaves the column's previous list in place.
				parent_index=selsectparent;
				districtCityAdapter.notifyDataSetChanged();
				if (parent_index == 0) {
					sqAdapter.setListData(city_recom);
				} else  {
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
	
	// 获取区县
	private ArrayList<City> getQX(String id) {
		ArrayList<City> list = new ArrayList<City>();
		if (!id.equals("")) {
			DBHelper dbHelper = new DBHelper(this);
			try {
				// createDataBase runs before each open, so the database exists before rawQuery is
				// called.
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Log.e("parent_id", id + "");
				Cursor cursor = db.rawQuery("select area_id, area_name,pinyin from app_area where level = 3 "
						+ "and parent_id=? order by pinyin", new String[] { id });
				while (cursor.moveToNext()) {
					Log.i("cursor.getString(1)", cursor.getString(1));
					City city = new City(cursor.getString(0), cursor.getString(1), cursor.getString(2));
					list.add(city);
				}
				cursor.close();
				db.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	// 获取商圈
	private ArrayList<City> getSQ(String id) {
		ArrayList<City> list = new ArrayList<City>();
		if (!id.equals("")) {
			DBHelper dbHelper = new DBHelper(this);
			try {
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Log.i("parent_id", id + "");
				Cursor cursor = db
						.rawQuery("select area_trade_id,area_trade_name" + ","
								+ "pinyin from app_trade where parent_id=? order by pinyin", new String[] { id });
				while (cursor.moveToNext()) {
					City city = new City(cursor.getString(0), cursor.getString(1),
							cursor.getString(2), "");
					list.add(city);
				}
				cursor.close();
				db.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 获取所有行业分类
	 */
	public void getSuoyouhangye() {
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			// 回调，请求头
			RequestParams params = new RequestParams();
			// Each request carries the API key and the app version as headers.
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// Expiry and cache size are set to zero, so every call goes to the server rather than
			// returning a cached body.
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
			http.configHttpCacheSize(0);
			// 请求方法，请求路径带的参数，回调
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_IND_CATS_, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				// 请求成功执行的操作
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Dismisses the shared dialog as soon as any category response arrives, even
					// if the merchant list is still loading.
					myDialog.dialogDismiss();

					if (responseInfo.result.length() > 0) {
						Log.i("responseInfo.result", responseInfo.result);
						try {
							JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
							String data = jsonObj.getString("data");
							boolean status = jsonObj.getBoolean("status");
							if (status) {
								if (!data.equals("")) {
									ArrayList<MClass> list = MClass.parseJSONArrray(data);
									// removeAll with the list itself empties it; the list is
									// refilled in place because LVFL_PAdapter reads this same
									// object.
									mmclassList.removeAll(mmclassList);
									mmclassList.addAll(list);
									lvflpAdapter.notifyDataSetChanged();
									// Row resolution runs 100 ms later on the UI thread, after the
									// parent list has been notified of the new data.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											//设置默认选择项
											try {
												if (mmclassList != null) {
													if (parent_id.equals("")) parent_id = "0";
													// For a top-level ic_id, the matching row i gives
													// selsectparent_fl = i + 1; a match at index 2 gives
													// 3. For a second-level ic_id, the parent row is
													// found by parent_id and then the child, so a child
													// at j = 1 gives selsectchild_fl = 2. Without a
													// match selsectparent_fl keeps its earlier value,
													// which starts at 0.
													if (ic_id.equals("")) {
														parent_id = "0";
														selsectparent_fl = 0;
														selsectchild_fl = 0;
													} else {
														for (int i = 0; i < mmclassList.size(); i++) {
															if (parent_id.equals("0")) {//顶级分类
																if (mmclassList.get(i).getIc_id().equals(ic_id)) {
																	selsectparent_fl = i + 1;
																	selsectchild_fl = 0;
																	cate_name = mmclassList.get(i).getCate_name();
																	break;
																}
															} else {//二级分类
																if (mmclassList.get(i).getIc_id().equals(parent_id)) {
																	selsectparent_fl = i + 1;
																	for (int j = 0; j < mmclassList.get(i).getSub_list().size(); j++) {
																		if (mmclassList.get(i).getSub_list().get(j).getIc_id().equals(ic_id)) {
																			cate_name = mmclassList.get(i).getSub_list().get(j).getCate_name();
																			selsectchild_fl = j + 1;
																			break;
																		}
																	}
																}
															}
														}
													}
												}

												if (ic_id.equals("")) {
													tv_type01.setText("分类");
												} else {
													tv_type01.setText(cate_name);
												}
												// The title is set again with the resolved name and
												// the search button listener is registered once
												// more.
												common_actionbar.setTitleAndRightImageButton(cate_name, R.drawable.hx_search,
														new HeaderLayout.onRightImageButtonClickListener() {

															@Override
															public void onClick() {
																Intent intent = new Intent(
																		MBusinessClassList_Activity.this,
																		MFXSearch_Activity.class);
																intent.putExtra("ic_id", ic_id + "");
																startActivity(intent);
															}
														});

												Log.i("selsectparent_fl", selsectparent_fl + "");
												lvflpAdapter.notifyDataSetChanged();
												// Row 0 means no category or no match, so the tab
												// and title fall back to the generic labels.
												if (selsectparent_fl == 0) {
													tv_type01.setText("分类");
													cate_name = "商家分类";
													common_actionbar.setTitleAndRightImageButton(
															cate_name, R.drawable.hx_search,
															new HeaderLayout.onRightImageButtonClickListener() {

																@Override
																public void onClick() {
																	Intent intent = new Intent(
																			MBusinessClassList_Activity.this,
																			MFXSearch_Activity.class);
																	intent.putExtra("ic_id", ic_id + "");
																	startActivity(intent);
																}
															});
												} else {
													// Preloads the children of the resolved parent and
													// scrolls the parent list to position
													// selsectparent_fl - 1.
													lvflcAdapter.setListData(mmclassList.get(selsectparent_fl - 1).getSub_list());
													lv_parent.setSelection(selsectparent_fl - 1);
												}
												lvflcAdapter.notifyDataSetChanged();
												myDialog.dialogDismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}, 100);
								} else {
									mPullRefreshListView.onRefreshComplete();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MBusinessClassList_Activity.this, "返回数据出错，请重试", 0);
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
								myDialog.dialogDismiss();
								CustomToast.ImageToast(MBusinessClassList_Activity.this,
										jsonObj.getString("msg"), 1);
								finish();
							}
						} catch (NetRequestException e) {
							mPullRefreshListView.onRefreshComplete();
							e.getError().print(MBusinessClassList_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
							mPullRefreshListView.onRefreshComplete();
							myDialog.dialogDismiss();
							CustomToast.ImageToast(MBusinessClassList_Activity.this, "返回数据出错，请重试", 0);
						}
					} else {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(MBusinessClassList_Activity.this, "请求无结果，请重试", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
					Log.e(msg + "", msg + "");
					myDialog.dialogDismiss();
					mPullRefreshListView.onRefreshComplete();
					CustomToast.ImageToast(MBusinessClassList_Activity.this,
							getResources().getString(R.string.exception_hint), 0);
				}
			});
		}
	}

	/**
	 * 获取区域推荐的所有商圈
	 */
	public void getRecom_trade_List() {
		if (NetUtil.hasNetwork(mContext)) {
			X_API_KEY = spUtil.getApiKey();
			// 回调，请求头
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
			// This local variable shadows the cityid field; only the query for this request uses
			// it.
			String cityid;
			if (!spUtil.getSearch_city().equals("")) {	//城市id
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			// 请求方法，请求路径带的参数，回调
			http.send(HttpRequest.HttpMethod.GET,HttpConstant.HOST_AREA_RECOM_TRADE + "?city_id=" + cityid,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
						// 请求成功执行的操作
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
											ArrayList<City> list01 = City.parseJSONArrray(data);
											Log.i("list01.size()",
													list01.size() + "");
											// Empties the list in place before refilling it,
											// because sqAdapter may hold this same list object.
											city_recom.removeAll(city_recom);
											// The dialog is hidden here only when at least one
											// area came back.
											if (list01.size() > 0) {
												city_recom.addAll(list01);
												myDialog.dialogDismiss();
											}
											// The business-area column is pointed at the
											// recommendations whatever district it was showing
											// before.
											sqAdapter.setListData(city_recom);
											sqAdapter.notifyDataSetChanged();
											mPullRefreshListView.onRefreshComplete();
										} else {
											mPullRefreshListView.onRefreshComplete();
											myDialog.dialogDismiss();
											CustomToast.ImageToast(
													MBusinessClassList_Activity.this,
													"返回数据出错，请重试", 0);
										}
									} else {
										mPullRefreshListView.onRefreshComplete();
										myDialog.dialogDismiss();
										CustomToast.ImageToast(
												MBusinessClassList_Activity.this,
												jsonObj.getString("msg"), 1);
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.onRefreshComplete();
									e.getError().print(MBusinessClassList_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.onRefreshComplete();
									myDialog.dialogDismiss();
									CustomToast.ImageToast(
											MBusinessClassList_Activity.this,
											"返回数据出错，请重试", 0);
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(MBusinessClassList_Activity.this, "请求无结果，请重试", 0);
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.e("猜你喜欢===", error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myDialog.dialogDismiss();
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(MBusinessClassList_Activity.this, getResources().getString(R.string.exception_hint), 0);
						}
					});
		} else {
			myDialog.dialogDismiss();
			CustomToast.ImageToast(this, "网络异常请重试", 1);
		}
	}
	
	//区县适配
	class DistrictCityAdapter extends BaseAdapter {
		private ArrayList<City> list;

		public DistrictCityAdapter() {
			super();
		}

		private void setListData(ArrayList<City> results) {
			this.list = results;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a City object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = null;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(MBusinessClassList_Activity.this).inflate(R.layout.choose_item, parent,false);
			} else {
				view = (TextView) convertView;
			}
			// Drawing the highlighted row also records its id and name in parent_id_qx and
			// parent_name_qx, so those fields follow parent_index after setSelectUI resets it,
			// even without a click.
			if (position == parent_index) {
				view.setBackgroundColor(getResources().getColor(R.color.wite_color));
				if (position!=0) {
					parent_id_qx=list.get(position - 1).getArea_id();
					parent_name_qx=list.get(position - 1).getArea_name();
				}
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			if (position == 0) {
				view.setText("推荐商圈");
			} else {
				view.setText(list.get(position - 1).getArea_name());
			}
			// Row 0 switches the right column to the recommendations and clears parent_id_qx; any
			// other row reads that district's areas from SQLite. Tapping row 2 uses list.get(1).
			// Nothing is committed until a right-column row is tapped.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					parent_index = position;
					if (position == 0) {
						districtCityAdapter.notifyDataSetChanged();
						sqAdapter.setListData(city_recom);
						sqAdapter.notifyDataSetChanged();
						parent_id_qx = "";
						parent_name_qx = "推荐商圈";
					} else {
						districtCityAdapter.notifyDataSetChanged();
						parent_id_qx = list.get(position - 1).getArea_id();
						parent_name_qx = list.get(position - 1).getArea_name();
						sqAdapter.setListData(getSQ(list.get(position - 1).getArea_id()));
						sqAdapter.notifyDataSetChanged();
					}
				}
			});
			return view;
		}

	}
	
	//商圈适配
	private class SQAdapter extends BaseAdapter {
		private ArrayList<City> list;

		private void setListData(ArrayList<City> mlist) {
			this.list = mlist;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = null;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			// Yellow only while the browsed district is the committed one; after committing
			// district 2, area 3, browsing district 1 shows no yellow row.
			if (position == shangquan_Index && parent_index==selsectparent) {
				view.setTextColor(getResources().getColor(
						R.color.text_color_yellow));
			} else {
				view.setTextColor(getResources().getColor(
						R.color.black02));
			}
			if (position == 0) {
				if (parent_index==0) {
					view.setText("全城");
				}else{
					view.setText("全部");
				}
			} else {
				view.setText(list.get(position - 1).getArea_trade_name());
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Commits the choice: row 0 under recommendations clears both ids; row 0 under
					// a district sends only that district; any other row sends parent_id_qx and
					// the area id. The list then reloads from offset 0 and the panel closes.
					if (isNotFastDoubleClick()) {
						
						selsectparent=parent_index;
						shangquan_Index = position;
						
						if (position==0) {
							if (selsectparent == 0) {
								tv_type04.setText("全城");
								district_id= "";
								area_trade_id="";
							} else {
								tv_type04.setText(parent_name_qx);
								district_id=parent_id_qx;
								area_trade_id="";
							}
						}else{
							district_id=parent_id_qx;
							area_trade_id=list.get(position - 1).getArea_trade_id();
							tv_type04.setText(list.get(position - 1).getArea_trade_name());
						}
						offset = 0;
						myDialog.dialogShow();
						getBussinessList();
						closePop();
					}
				}
			});
			return view;
		}
	}

	/**
	 * Category parent column: row 0 is "all categories" and row n is mmclassList.get(n - 1); the
	 * count is at least 1, so row 0 appears before the tree loads.
	 */
	private class LVFL_PAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mmclassList.size() == 0 ? 1:mmclassList.size() + 1;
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
			TextView view = null;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			} else {
				view =(TextView) convertView;
			}
			// As with districts, drawing the highlighted row writes parent_id and parent_name,
			// which child row 0 later commits as ic_id.
			if (position == parent_index) {
				view.setBackgroundColor(getResources().getColor(R.color.wite_color));
				if (position!=0) {
					parent_id=mmclassList.get(position - 1).getIc_id();
					parent_name=mmclassList.get(position - 1).getCate_name();
				}
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			if (position == 0) {
				view.setText("全部分类");
			} else {
				view.setText(mmclassList.get(position - 1).getCate_name());
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The browsed parent changes even when the tap is ignored by
					// isNotFastDoubleClick. Only tapping row 0 commits and reloads at once; other
					// rows just show their children.
					parent_index=position;
					if (isNotFastDoubleClick()) {
						if (position == 0) {
							// Row 0 commits at once: the category filter is cleared, the child
							// column is emptied and the list reloads from the first page.
							ic_id = "";
							selsectparent_fl = 0;
							lvflpAdapter.notifyDataSetChanged();
							lvflcAdapter.setListData(null);
							lvflcAdapter.notifyDataSetChanged();
							myDialog.dialogShow();
							offset = 0;
							getBussinessList();
							closePop();
							tv_type01.setText("分类");
						} else {
							// Other rows only browse: the parent is remembered and its children
							// are shown, without changing ic_id.
							parent_id = mmclassList.get(position - 1).getIc_id();
							parent_name=mmclassList.get(position - 1).getCate_name();
							lvflpAdapter.notifyDataSetChanged();
							lvflcAdapter.setListData(mmclassList.get(position - 1).getSub_list());
							lvflcAdapter.notifyDataSetChanged();
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * Category child column for the browsed parent: row 0 means the whole parent category, and
	 * rows 1 to n are its sub-categories.
	 */
	private class LVFL_CAdapter extends BaseAdapter {

		private ArrayList<MClass> list;

		private void setListData(ArrayList<MClass> MClasslist) {
			this.list = MClasslist;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = null;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			// Yellow only for the committed child, and only while its committed parent is the one
			// being browsed.
			if (position == selsectchild_fl && parent_index==selsectparent_fl) {
				view.setTextColor(getResources().getColor(R.color.text_color_yellow));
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
					// Commits the browsed parent and this row. Row 0 sends the parent's own id as
					// ic_id; other rows send the child's id. Browsing parent row 2 and tapping row
					// 0 sends mmclassList.get(1)'s id.
					if (isNotFastDoubleClick()) {
						selsectparent_fl=parent_index;
						selsectchild_fl = position;
						closePop();
						if (position == 0) {
							ic_id = parent_id;
							tv_type01.setText(parent_name);
						} else {
							ic_id = list.get(position - 1).getIc_id();
							tv_type01.setText(list.get(position - 1)
									.getCate_name());
						}
						myDialog.dialogShow();
						//更改页面数据
						offset = 0;
						getBussinessList();
					}
				}
			});
			return view;
		}
	}
	// 商家加载
	public void getBussinessList() {
		X_API_KEY = spUtil.getApiKey();
		// 判断网络
		if (NetUtil.hasNetwork(this)) {
			common_data.setRight();
			// 回调，请求头
			RequestParams params = new RequestParams();
			params.addHeader("X-API-KEY", X_API_KEY);
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			// 声明全局的http请求对象
			HttpUtils http = new HttpUtils();
			try {
				HttpConstant.getCommonDigest(http);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// A local copy that shadows the field; a non-empty search city id wins over the
			// located city.
			String cityid;
			if (!spUtil.getSearch_cityid().equals("")) {
				cityid = spUtil.getSearch_cityid();
			} else {
				cityid = spUtil.getLocalCityId();
			}
			//[*] 请求方法,请求路径带的参数，回调
			http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_MER_LIST + "?offset=" + offset + "&limit="
							+ limit + "&city_id=" + cityid + "&district_id="	// 若切换到区县粒度,不传该参数默认为全城
							+ district_id + "&area_trade_id=" + area_trade_id	// 若切换到商圈粒度,不传该参数默认为区县
							+ "&ic_id=" + ic_id + "&real=" + real				//行业分类id, 认证：0请求所有1只请求实名认证
							+ "&real_rebate=" + real_fees + "&rebate_ratio="	// 分销保证金：0非1是, 佣金范围 
							+ rebate_ratio + "&sort_type=" + Sort_type,			// 排序：默认0,0-按综合排序;1-按佣金最高;2-人气最高;3-销量最好;4-评价最好
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						// 请求成功执行的操作
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.length() > 0) {
								Log.i("responseInfo.result", responseInfo.result);
								try {
									JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
									String data = jsonObj.getString("data");
									boolean status = jsonObj.getBoolean("status");
									if (status) {
										if (!data.equals("")) {
											final ArrayList<Bussiness> list01 = Bussiness.cainixihuanList(data);
											Log.i("list01.size()", list01.size() + "");
											// For later pages the new rows are appended. For
											// offset 0 the list is emptied and refilled with only
											// this response, so the rows appended just before are
											// not kept twice.
											if (list01.size() > 0) {
												myBussinesseslist.addAll(list01);
											}
											if (offset == 0) {
												myBussinesseslist.removeAll(myBussinesseslist);
												myBussinesseslist.addAll(list01);
											}
											adapter.notifyDataSetChanged();
											// Paging example: offset 0 with 15 results leaves 15
											// rows and offset 15; a pull-up then returning 7
											// results leaves 22 rows and offset 22.
											offset = myBussinesseslist.size();
											// After 500 ms the refresh stops and the dialog
											// closes. A short page, such as 7 < 15, means no more
											// data, so only pull-down stays enabled; a full page
											// enables pull-up through BOTH.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													mPullRefreshListView.onRefreshComplete();
													myDialog.dialogDismiss();
													if (limit > list01.size()) {
														mPullRefreshListView.setMode(Mode.PULL_FROM_START);
													} else {
														mPullRefreshListView.setMode(Mode.BOTH);
													}
													// offset already equals the list size here, so this
													// empty-state message appears only when the list is
													// empty after a response with no rows.
													if (list01.size() == 0&& offset == 0) {
														common_data.setOnDataerrorClickListener(getString(R.string.meiyoushanghu),
																new onDataerrorClickListener() {
																	@Override
																	public void onClick() {}
																});
													}
												}
											}, 500);
										} else {
											mPullRefreshListView.postDelayed(new Runnable() {							
												@Override
												public void run() {
													mPullRefreshListView.onRefreshComplete();
												}
											}, 100);
											myDialog.dialogDismiss();
											CustomToast.ImageToast(MBusinessClassList_Activity.this, "返回数据出错，请重试", 0);
										}
									} else {
										// A false status shows the server's msg and closes the
										// screen.
										mPullRefreshListView.postDelayed(new Runnable() {							
											@Override
											public void run() {
												mPullRefreshListView.onRefreshComplete();
											}
										}, 100);
										myDialog.dialogDismiss();
										CustomToast.ImageToast(MBusinessClassList_Activity.this,jsonObj.getString("msg") , 1);
										finish();
									}
								} catch (NetRequestException e) {
									mPullRefreshListView.postDelayed(new Runnable() {							
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
										}
									}, 100);
									myDialog.dialogDismiss();
									e.getError().print(MBusinessClassList_Activity.this);
								} catch (Exception e) {
									e.printStackTrace();
									mPullRefreshListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
										}
									}, 100);
									myDialog.dialogDismiss();
									CustomToast.ImageToast(MBusinessClassList_Activity.this, "返回数据出错，请重试", 0);
								}
							} else {
								myDialog.dialogDismiss();
								mPullRefreshListView.postDelayed(new Runnable() {							
									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
									}
								}, 100);
								CustomToast.ImageToast(MBusinessClassList_Activity.this, "请求无结果，请重试", 0);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("error.getExceptionCode()===",error.getExceptionCode() + "");
							Log.e(msg + "", msg + "");
							myBussinesseslist.removeAll(myBussinesseslist);
							offset = 0;
							adapter.notifyDataSetChanged();
							myDialog.dialogDismiss();
							mPullRefreshListView.postDelayed(new Runnable() {							
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 100);
							common_data.setOnDataerrorClickListener(
									getResources().getString(R.string.exception_hint),
									new onDataerrorClickListener() {
										@Override
										public void onClick() {
										}
									});
							CustomToast.ImageToast(MBusinessClassList_Activity.this,
									getResources().getString(R.string.exception_hint), 0);
						}
					});
		} else {
			// Without a network the list is cleared and the refresh prompt reloads from offset 0
			// when tapped.
			myDialog.dialogDismiss();
			myBussinesseslist.removeAll(myBussinesseslist);
			mPullRefreshListView.postDelayed(new Runnable() {							
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 100);
			adapter.notifyDataSetChanged();
			common_data.setOnRefreshClickListener(new onRefreshClickListener() {

				@Override
				public void onClick() {
					offset = 0;
					getBussinessList();
				}
			});
		}
	}

	/**
	 * Draws one merchant per row from myBussinesseslist, reusing row views through the Holder kept
	 * in the view's tag.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myBussinesseslist.size();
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
		public View getView(final int i, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_fx, null);
				holder = new Holder();
				convertView.setTag(holder);
				holder.img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
				holder.iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
				holder.iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
				holder.iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
				holder.tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
				holder.tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
				holder.tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);
				holder.tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
				holder.tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
				holder.ratingbar_total = (RatingBar) convertView.findViewById(R.id.ratingbar_total);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			//销量 和 几人经销
			holder.tv_sell_cnt.setText("销量：" + myBussinesseslist.get(i).getSales_cnt());
			// Sales count and reseller count are shown as returned; onActivityResult may change
			// the reseller count for one row.
			holder.tv_sell_user_cnt.setText(myBussinesseslist.get(i).getSell_user_cnt() + "人经销");
			//实名认证
			if (myBussinesseslist.get(i).getAuth_status().equals("1")) {
				holder.iv_fx01.setImageResource(R.drawable.iv_fx_01);
			} else {
				holder.iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
			}
			holder.ratingbar_total.setRating(myBussinesseslist.get(i).getScore());
			//是否已经加入该商家成为分销商
			if (myBussinesseslist.get(i).getIs_join() == 1) {
				holder.img_fx_add.setImageResource(R.drawable.fx_added);
			} else {
				holder.img_fx_add.setImageResource(R.drawable.fx_add);
			}
			//分销保证金
			if (myBussinesseslist.get(i).getDeposit_status().equals("1")) {
				holder.iv_fx02.setImageResource(R.drawable.iv_fx_02);
			} else {
				holder.iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
			}
			// Names longer than 11 characters are cut to their first 11 characters followed by
			// "..."; a 14-character name shows 11 characters and the ellipsis.
			if (myBussinesseslist.get(i).getMer_name().toString().length() > 11) {
				holder.tv_fx_bussname.setText(myBussinesseslist.get(i).getMer_name().substring(0, 11)+ "...");
			} else {
				holder.tv_fx_bussname.setText(myBussinesseslist.get(i).getMer_name());
			}
			holder.tv_fx_describe.setText(myBussinesseslist.get(i).getCate_name());
			//佣金
			if (myBussinesseslist.get(i).getRebate_ratio_max().equals(myBussinesseslist.get(i).getRebate_ratio_min())) {
				holder.tv_moneyrate.setText(myBussinesseslist.get(i).getRebate_ratio_max() + "%");
			} else {
				holder.tv_moneyrate.setText(myBussinesseslist.get(i).getRebate_ratio_min()
						+ "%-" + myBussinesseslist.get(i).getRebate_ratio_max() + "%");
			}
			mImageLoader.displayImage(myBussinesseslist.get(i).getLogo(), holder.iv_fx_img, options);
			// A final copy of the row index for the click listeners below.
			final int position = i;
			// Already-joined merchants open the confirm screen normally; others open it for a
			// result and remember the row, so onActivityResult can mark that row joined.
			holder.img_fx_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						Intent intent = new Intent(MBusinessClassList_Activity.this,MConfirm_AddFX_Activity.class);
						intent.putExtra("mer_id",
								myBussinesseslist.get(position).getMer_id()
										+ "");
						if (myBussinesseslist.get(position).getIs_join() == 1) {
							startActivity(intent);
						} else {
							startActivityForResult(intent, REFRESH_DATA);
							updateindex = position;
						}
					}
				}
			});
			// The row itself opens the merchant detail screen under the same joined and not-joined
			// rule as the add button.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						Intent intent = new Intent(
								MBusinessClassList_Activity.this,
								MBussinessDetail_Activity.class);
						intent.putExtra("mer_id",
								myBussinesseslist.get(position).getMer_id()
										+ "");
						if (myBussinesseslist.get(position).getIs_join() == 1) {
							startActivity(intent);
						} else {
							startActivityForResult(intent, REFRESH_DATA);
							updateindex = position;
						}
					}
				}
			});
			return convertView;
		}

		private class Holder {
			ImageView iv_fx01, iv_fx02, iv_fx_img, img_fx_add;
			TextView tv_fx_bussname, tv_fx_describe, tv_sell_cnt,
					tv_moneyrate, tv_sell_user_cnt;
			RatingBar ratingbar_total;
		}
	}
	
	// 返回刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REFRESH_DATA) {
			try {
				if (myBussinesseslist.size() >= this.updateindex) {
					if (myBussinesseslist.get(this.updateindex).getIs_join() == 0) {
						myBussinesseslist.get(this.updateindex).setSell_user_cnt((data.getExtras().getInt("tv_fenxiao_cnt") + ""));						
						myBussinesseslist.get(this.updateindex).setIs_join(1);
						adapter.notifyDataSetChanged();
					}
				}
				this.updateindex = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Dismisses the loading dialog before the activity is destroyed, so the dialog is not left
		// attached to a window that is going away.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the page and session analytics; onPause ends them with the same page name.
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
