/*
 * Drives a merchant distribution home screen: a pull-to-refresh list whose row 0 is a header with
 * a category grid and three merchant sections, and whose other rows are a paged merchant feed.
 * initView reads cached categories from MySQLLite and starts three kinds of request.
 * getTuijianhangye loads categories, getFXList loads the three section lists and getFXlikeList
 * loads one feed page. Each response refills shared ArrayLists in place and then notifies
 * MyLikeAdapter, whose header row rebuilds the grid and sections from those lists each time it is
 * drawn. The city filter lives in preferences and is changed through ChoiceCity_Activity. When a
 * join or detail screen is opened for result, updatemodule and updateindex record which list item
 * was tapped, so onActivityResult can mark it joined.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.BaseActivity;
import com.ZENVETOR.kuailao.database.MySQLLite;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.MClass;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * spUtil, mImageLoader, options, mContext, mApplication, isNotFastDoubleClick and
 * startAnimActivity are not declared in this class; they come from BaseActivity or its ancestors.
 * Every network callback and every posted runnable touches the list fields and views directly, so
 * all of them rely on running on the main thread.
 */
public class MFX_Activity extends BaseActivity {

    /**
     * Set in loadLayout and used by the three section builders to get an inflater and to create
     * placeholder and divider views, so loadLayout must run before any header row is drawn.
     */
    private Context context;
    /**
     * Passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so both calls
     * report the same page name.
     */
    private final String mPageName = "MFX_Activity";
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Created on the thread that builds the activity; the three response handlers post their 100
     * ms delayed UI updates through it.
     */
    private Handler handler = new Handler();
    /**
     * Holds 100 only until initView stores the screen width in pixels. Grid cells are width/4
     * square and the grid is width/2 + 40 tall; on a 1080 px screen that gives 270 px cells and a
     * 580 px grid.
     */
    private int width = 100;
    private TextView txt_city;
    /**
     * Assigned only when MyLikeAdapter draws the header row, and reassigned on every redraw of
     * that row.
     */
    private GridView gv_category;
    /**
     * Category grid adapter. It receives its list through setListData, from MyHandler and again on
     * each header redraw.
     */
    private MyAdapter adapter;
    /**
     * Read again from preferences before each request, so a key stored after this screen opened is
     * still used.
     */
    private String X_API_KEY;
    private ImageView iv_search;

    /**
     * Categories for the grid. They come from the SQLite cache first and from getTuijianhangye
     * afterwards; responses clear and refill this object in place so the grid adapter, which holds
     * the same object, sees the change.
     */
    private ArrayList<MClass> mmclassList = new ArrayList<MClass>();
    /**
     * todayList, feesList and recommendList are all filled from one getFXList response and drawn
     * by the three section builders.
     */
    private ArrayList<Bussiness> todayList = new ArrayList<Bussiness>();
    private ArrayList<Bussiness> feesList = new ArrayList<Bussiness>();
    private ArrayList<Bussiness> recommendList = new ArrayList<Bussiness>();
    /**
     * Accumulated feed pages. After initView finishes, this object is never replaced, so
     * MyLikeAdapter's mylist and likeList are the same list and an index into one is valid in the
     * other.
     */
    private ArrayList<Bussiness> likeList = new ArrayList<Bussiness>();

    /**
     * The three section containers live inside the header row view. They are null until
     * MyLikeAdapter first draws row 0 and are reassigned on every redraw.
     */
    private LinearLayout ll_fx_meiriyouxuan;
    private LinearLayout ll_fx_gengduoyongjin;
    private LinearLayout ll_fx_pingzhituijian;

    /**
     * Loading dialog. It is shown before requests start and dismissed in their callbacks or in the
     * offline branches.
     */
    private MyDialog myDialog = null;
    /**
     * One-based page of the feed. It is reset to 1 on pull-down and on city changes, raised by
     * pull-up, and lowered again when a feed request fails.
     */
    public int page_no = 1;// 当前页码

    /**
     * Page size, inserted as text directly into the feed URL path.
     */
    public String page_num = "15";// 每页几条数据

    /**
     * Stays at -1 until the first feed response arrives. Pull-up loads more only while page_total
     * > page_no, so nothing loads before that first response.
     */
    public int page_total = -1;

    /**
     * Set when a city is picked or when the stored city differs from the shown text; onResume
     * clears it and reloads the sections and the first feed page.
     */
    public boolean changecity = false;

    /**
     * Local cache: getMClass and addMClass for categories, addCNXH for the first feed page.
     */
    MySQLLite mySQLLite;

    /**
     * Index, within the list named by updatemodule, of the merchant whose join or detail screen
     * was opened for result.
     */
    private int updateindex = 0;
    /**
     * Names which list updateindex points into: 1 today, 2 rebate, 3 recommend, 4 feed; -1 means
     * no pending result. onActivityResult resets it to -1.
     */
    private int updatemodule = -1;

    /**
     * Request code for the join and detail screens. It must differ from 16, which onActivityResult
     * treats as the city picker result.
     */
    private final static int REFRESH_DATA = 0x00000800;

    /**
     * Adapter the list actually shows at the end of initView; every data update ends in
     * notifyDataSetChanged on it.
     */
    private MyLikeAdapter myLikeAdapter;

    /**
     * Sets the layout and stores this activity in context before anything that builds header views
     * can run.
     */
    @Override
    public void loadLayout() {
        setContentView(R.layout.m_fx_activity);
        context = this;
    }

    /**
     * Measures the screen, finds the views, sets up pull-to-refresh and its paging rules, reads
     * cached categories, then starts the section and feed requests. Last of all, it binds the list
     * to myLikeAdapter over likeList.
     */
    @Override
    public void initView() {
        // Reads the display metrics once; the grid sizing in both adapters depends on width.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;

        txt_city = (TextView) findViewById(R.id.txt_city);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
        // A single dialog instance is shared by every request, so the first callback to dismiss it
        // hides it for all of them.
        myDialog = new MyDialog(this,R.style.FullHeightDialog);
        mySQLLite = new MySQLLite(this);
        adapter = new MyAdapter();

        // With no stored search city, or one equal to the local city, the local city is shown.
        // Otherwise the stored search city is shown. For example, a stored search city of A with
        // local city B shows A and, for a logged-in user, asks whether to switch to B.
        if (spUtil.getSearch_city().equals("") || spUtil.getSearch_city().equals(spUtil.getLocalCity())) {
            txt_city.setText(spUtil.getLocalCity());

        } else {
            txt_city.setText(spUtil.getSearch_city());
            // A non-empty stored phone is the code's test for a logged-in user, here and in every
            // click handler below.
            if (!spUtil.getPhone().equals("")) {
                showNoticeDialog("您的账户归属地是"+spUtil.getLocalCity()+"，是否切换到"+spUtil.getLocalCity()+"？");
            }

        }
        // Only pull-down is enabled at first. The feed response switches to Mode.BOTH when more
        // pages remain, which enables pull-up.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // A second grid adapter replaces the one made above. The list shows it only until the end
        // of this method, which sets myLikeAdapter.
        adapter = new MyAdapter();
        mPullRefreshListView.setAdapter(adapter);


        // Pull-down reloads everything from page 1; pull-up fetches the next feed page.
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting page_no before getFXlikeList makes the response replace likeList
                // instead of appending to it.
                if (NetUtil.hasNetwork(mContext)) {
                    page_no = 1;
                    getTuijianhangye();
                    getFXList();
                    getFXlikeList();
                } else {
                    // When offline, the refresh indicator is closed 100 ms later rather than
                    // inside the pull callback itself, and a no-network toast is shown.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                    CustomToast
                            .ImageToast(
                                    mContext,
                                    "没有检测到网络，请检查你的网络设置",
                                    Toast.LENGTH_SHORT);
                }
            }

            // Pull-up handler. It runs only after a feed response has set Mode.BOTH.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // For example, with page_total 3, page_no 2 becomes 3 and page 3 is fetched. At
                // page_no 3, or while page_total is still -1, a toast reports that all data is
                // loaded.
                if (page_total > page_no && page_total > 0) {
                    page_no++;
                    // page_no is now above 1, so the response appends to likeList instead of
                    // replacing it.
                    getFXlikeList();
                } else {
                    CustomToast
                            .ImageToast(mContext, "数据加载完了哦！",
                                    Toast.LENGTH_SHORT);
                    // Closes the pull-up indicator 100 ms later even though no request was made.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                }

            }
        });


        // MyHandler is built on this thread with the default constructor, so the message is
        // handled after initView returns, once the view setup below is complete.
        new MyHandler().sendEmptyMessage(1);


        // Failure to read the cache empties every list so the later code works on empty lists
        // instead of leftovers.
        try {
            mmclassList = mySQLLite.getMClass();
        } catch (Exception e) {
            mmclassList = new ArrayList<MClass>();
            todayList = new ArrayList<Bussiness>();
            feesList = new ArrayList<Bussiness>();
            recommendList = new ArrayList<Bussiness>();
            likeList = new ArrayList<Bussiness>();
            e.printStackTrace();
        }

        // Created before any request starts, because every response callback notifies it.
        myLikeAdapter = new MyLikeAdapter();

        // Shown before the section request so the user sees loading until getFXList dismisses it.
        myDialog.dialogShow();
        //分销信息
        if (todayList.size() == 0 || feesList.size() == 0
                || recommendList.size() == 0) {
            // On a new activity the three section lists are still empty here, so this branch runs:
            // the lists are replaced with fresh empty ones and requested from the server.
            todayList = new ArrayList<Bussiness>();
            feesList = new ArrayList<Bussiness>();
            recommendList = new ArrayList<Bussiness>();
            likeList = new ArrayList<>();
            getFXList();
        }

        // likeList is replaced once more before the feed request. This object is the one bound to
        // myLikeAdapter at the end of initView and is kept from then on.
        likeList = new ArrayList<Bussiness>();
        myDialog.dialogShow();
        getFXlikeList();


        // Shows the all-loaded toast when the last row becomes visible and page_no has reached
        // page_total.
        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
                if(page_no==page_total){
                    CustomToast
                            .ImageToast(MFX_Activity.this, "数据加载完了哦！",
                                    Toast.LENGTH_SHORT);
                }
            }
        });

        // setListData also creates the adapter's inflater, so it must run before setAdapter makes
        // the list draw rows.
        myLikeAdapter.setListData(likeList);
        mPullRefreshListView.setAdapter(myLikeAdapter);


    }

    /**
     * Builds a two-button CustomDialog with the given message. The switch button moves the screen
     * to the local city; cancel only closes the dialog and keeps the search city.
     */
    private void showNoticeDialog(String msg) {
        // 构建对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // ToLocation starts the reload before the dialog is dismissed.
        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToLocation();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // 显示对话框
        builder.create().show();
    }

    /**
     * Shows the local city, clears the stored search city and reloads the sections and the first
     * feed page. With the search city empty, the requests then send the local city for a logged-in
     * user. Categories are not reloaded.
     */
    private void ToLocation() {
        txt_city.setText(spUtil.getLocalCity());
        // Clearing the search city is what makes getFXList and getFXlikeList fall back to the
        // local city.
        spUtil.setSearch_city("");
        myDialog.dialogShow();
        // Page 1 makes the feed response replace the current rows instead of appending to them.
        page_no = 1;
        getFXList();
        getFXlikeList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Wires the city label to the city picker and the search icon to the search screen. Both are
     * guarded against fast double taps.
     */
    @Override
    public void initLinstener() {
        txt_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isNotFastDoubleClick()) {
                    Intent intent = new Intent(MFX_Activity.this,
                            ChoiceCity_Activity.class);
                    // Request code 16 is the value onActivityResult checks to read GetCity and
                    // cityId from the picker's result.
                    startActivityForResult(intent,16);
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                }
            }
        });

        // Opens MFXSearch_Activity with ic_id "0" as a plain start; no result comes back to this
        // screen.
        iv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isNotFastDoubleClick()) {
                    Intent intent = new Intent(MFX_Activity.this,
                            MFXSearch_Activity.class);
                    intent.putExtra("ic_id", "0");
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Rebuilds the today section from todayList. An empty list gives one placeholder; otherwise
     * each merchant becomes an inflated item_fx row, with dividers between rows. It is called on
     * every header draw and after a join result for module 1.
     */
    public void setMeiRiYouXuan() {
        try {
            ll_fx_meiriyouxuan.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 每个条目的布局参数
            android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Clearing first means repeated header draws and join results rebuild the section
            // instead of stacking duplicate rows.
            ll_fx_meiriyouxuan.removeAllViews();
            // An empty list shows a single centred text with the null_data drawable above it; the
            // second argument of the relative compound-drawable setter is the top slot.
            if (todayList.size() == 0) {
                TextView null_data = new TextView(context);
                Drawable null_drawable = getResources().getDrawable(R.drawable.null_data);
                null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null_drawable,null,null);
                null_data.setText("暂时还没有商家，请耐心等待");
                null_data.setTextColor(getResources()
                        .getColor(R.color.text_teshulight_gray));
                null_data.setGravity(Gravity.CENTER);
                null_data.setPadding(0, 0, 0, 20);
                ll_fx_meiriyouxuan.addView(null_data, params1);
            } else {
                // Each row is inflated fresh and given its own listeners, because these rows are
                // plain children of a LinearLayout and never pass through an adapter.
                for (int i = 0; i < todayList.size(); i++) {
                    // 从xml中加载布局
                    View convertView = inflater.inflate(R.layout.item_fx, null);
                    ImageView img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
                    ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
                    ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
                    ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
                    TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
                    TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
                    TextView tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);

                    TextView tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
                    // Sales count and reseller count are shown as received, with fixed labels in
                    // front and after.
                    tv_sell_cnt.setText("销量：" + todayList.get(i).getSell_cnt());
                    TextView tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
                    tv_sell_user_cnt.setText(todayList.get(i).getSell_user_cnt() + "人经销");

                    // Only the exact string "1" selects the filled authentication icon; any other
                    // value selects the _no variant. The deposit icon below follows the same rule.
                    if (todayList.get(i).getAuth_status().equals("1")) {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01);
                    } else {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
                    }
                    if (todayList.get(i).getDeposit_status().equals("1")) {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02);
                    } else {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
                    }
                    // Names longer than 11 UTF-16 chars are cut to the first 11 followed by "...".
                    // A 14-char name therefore shows 11 chars plus the dots; an 11-char name is
                    // shown whole.
                    if (todayList.get(i).getMer_name().toString().length() > 11) {
                        tv_fx_bussname.setText(todayList.get(i).getMer_name().substring(0, 11) + "...");
                    } else {
                        tv_fx_bussname.setText(todayList.get(i).getMer_name());
                    }
                    tv_fx_describe.setText(todayList.get(i).getCate_name());

                    // The rebate range is compared as strings. Equal min and max of "5" shows
                    // "5%"; a min of "3" and a max of "8" shows "3%-8%".
                    if(todayList.get(i).getRebate_ratio_max().equals(todayList.get(i).getRebate_ratio_min())){
                        tv_moneyrate.setText(todayList.get(i).getRebate_ratio_max() + "%");
                    }else{
                        tv_moneyrate.setText(todayList.get(i).getRebate_ratio_min()+"%-"+ todayList.get(i).getRebate_ratio_max() + "%");
                    }
                    mImageLoader.displayImage(todayList.get(i).getLogo(), iv_fx_img, options);
                    // Copied into a final local so the click listeners created in this pass keep
                    // this row's index into todayList.
                    final int position = i;
                    // is_join of 1 shows the joined icon; any other value shows the add icon.
                    if (todayList.get(i).getIs_join() == 1) {
                        img_fx_add.setImageResource(R.drawable.fx_added);
                    } else {
                        img_fx_add.setImageResource(R.drawable.fx_add);
                    }
                    // The add button sends a logged-out user to login. Otherwise it opens the join
                    // confirmation for this mer_id: as a plain start when the merchant is already
                    // joined, or for result with module 1 when it is not.
                    img_fx_add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                // A return here skips the rest; the other sections reach the same
                                // outcome with an else branch.
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                    return;
                                }
                                Intent intent = new Intent(MFX_Activity.this,
                                        MConfirm_AddFX_Activity.class);
                                intent.putExtra("mer_id", todayList.get(position)
                                        .getMer_id() + "");


                                // Only a not-yet-joined merchant needs a result, because
                                // onActivityResult only changes items whose is_join is still 0.
                                if (todayList.get(position).getIs_join() == 1) {
                                    startActivity(intent);
                                } else {
                                    startActivityForResult(intent, REFRESH_DATA);
                                    // Recording the index after the start call is enough, because
                                    // the result is delivered only after this handler has
                                    // returned.
                                    updateindex = position;
                                    updatemodule = 1;
                                }

                            }
                        }
                    });
                    // The row is added before its divider. Three merchants give row, line, row,
                    // line, row, because the last row gets no divider.
                    ll_fx_meiriyouxuan.addView(convertView, params1);

                    // A fresh divider view is made for every row; with a view already added to a
                    // parent, adding it to another parent would fail.
                    final ImageView imageView = new ImageView(context);
                    imageView
                            .setBackgroundResource(R.drawable.home_line_h);
                    if (i != todayList.size() - 1) {
                        ll_fx_meiriyouxuan.addView(imageView, params1);
                    }

                    // Tapping the row itself opens the merchant detail screen. Login and join
                    // bookkeeping are handled the same way as on the add button.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                } else {
                                    Intent intent = new Intent(MFX_Activity.this,
                                            MBussinessDetail_Activity.class);
                                    intent.putExtra("mer_id", todayList.get(position)
                                            .getMer_id() + "");
                                    if (todayList.get(position).getIs_join() == 1) {
                                        startActivity(intent);
                                    } else {
                                        startActivityForResult(intent, REFRESH_DATA);
                                        updateindex = position;
                                        updatemodule = 1;
                                    }
                                }
                            }
                        }
                    });

                }
            }

        } catch (Exception e) {
            // Any exception while building rows is logged and stops the rest of the section for
            // this draw; the rows already added stay on screen.
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the rebate section from feesList with the same row layout and rules as the today
     * section. Pending results are recorded as module 2.
     */
    public void setGenDuoYongJin() {
        try {
            ll_fx_gengduoyongjin.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 每个条目的布局参数
            android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Cleared before rebuilding so each call shows feesList exactly once.
            ll_fx_gengduoyongjin.removeAllViews();

            // An empty feesList gets the same placeholder as the today section.
            if (feesList.size() == 0) {
                TextView null_data = new TextView(context);
                Drawable null_drawable = getResources().getDrawable(R.drawable.null_data);
                null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null_drawable,null,null);
                null_data.setText("暂时还没有商家，请耐心等待");
                null_data.setTextColor(getResources()
                        .getColor(R.color.text_teshulight_gray));
                null_data.setGravity(Gravity.CENTER);
                null_data.setPadding(0, 0, 0, 20);
                ll_fx_gengduoyongjin.addView(null_data, params1);
            } else {
                // Per-row binding matches the today section; only the source list and the recorded
                // module differ.
                for (int i = 0; i < feesList.size(); i++) {
                    View convertView = inflater.inflate(R.layout.item_fx, null);

                    ImageView img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
                    ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
                    ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
                    ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
                    TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
                    TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
                    TextView tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);

                    TextView tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
                    tv_sell_cnt.setText("销量：" + feesList.get(i).getSell_cnt());
                    TextView tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
                    tv_sell_user_cnt.setText(feesList.get(i).getSell_user_cnt() + "人经销");


                    if (feesList.get(i).getAuth_status().equals("1")) {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01);
                    } else {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
                    }

                    if (feesList.get(i).getIs_join() == 1) {
                        img_fx_add.setImageResource(R.drawable.fx_added);
                    } else {
                        img_fx_add.setImageResource(R.drawable.fx_add);
                    }

                    if (feesList.get(i).getDeposit_status().equals("1")) {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02);
                    } else {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
                    }
                    if (feesList.get(i).getMer_name().toString().length() > 11) {
                        tv_fx_bussname.setText(feesList.get(i).getMer_name().substring(0, 11) + "...");
                    } else {
                        tv_fx_bussname.setText(feesList.get(i).getMer_name());
                    }
                    tv_fx_describe.setText(feesList.get(i).getCate_name());

                    if (feesList.get(i).getRebate_ratio_max().equals(feesList.get(i).getRebate_ratio_min())) {
                        tv_moneyrate.setText(feesList.get(i).getRebate_ratio_max() + "%");
                    } else {
                        tv_moneyrate.setText(feesList.get(i).getRebate_ratio_min() + "%-" + feesList.get(i).getRebate_ratio_max() + "%");
                    }

                    mImageLoader.displayImage(feesList.get(i).getLogo(), iv_fx_img, options);
                    final int position = i;
                    // The add button requires login and records index and module 2 only when it
                    // opens a not-yet-joined merchant for result.
                    img_fx_add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                } else {
                                    Intent intent = new Intent(MFX_Activity.this,
                                            MConfirm_AddFX_Activity.class);
                                    intent.putExtra("mer_id", feesList.get(position)
                                            .getMer_id() + "");
                                    if (feesList.get(position).getIs_join() == 1) {
                                        startActivity(intent);
                                    } else {
                                        // The module number tells onActivityResult to patch
                                        // feesList and redraw this section.
                                        startActivityForResult(intent, REFRESH_DATA);
                                        updateindex = position;
                                        updatemodule = 2;
                                    }

                                }
                            }
                        }
                    });

                    // The divider is created before the row is added but attached after it, so the
                    // order in the container is still row, then divider.
                    final ImageView imageView = new ImageView(context);
                    imageView
                            .setBackgroundResource(R.drawable.home_line_h);
                    ll_fx_gengduoyongjin.addView(convertView, params1);

                    // No divider follows the last rebate row.
                    if (i != feesList.size() - 1) {
                        ll_fx_gengduoyongjin.addView(imageView, params1);
                    }


                    // The row tap opens detail with the same login check and module 2 bookkeeping.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                } else {
                                    Intent intent = new Intent(MFX_Activity.this,
                                            MBussinessDetail_Activity.class);
                                    intent.putExtra("mer_id", feesList.get(position).getMer_id() + "");
                                    if (feesList.get(position).getIs_join() == 1) {
                                        startActivity(intent);
                                    } else {
                                        startActivityForResult(intent, REFRESH_DATA);
                                        updateindex = position;
                                        updatemodule = 2;
                                    }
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
     * Rebuilds the recommend section from recommendList with the shared row layout. Pending
     * results are recorded as module 3.
     */
    public void setPingZhiTuiJian() {
        try {
            ll_fx_pingzhituijian.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 每个条目的布局参数
            android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Cleared first so repeated header draws do not duplicate rows.
            ll_fx_pingzhituijian.removeAllViews();
            if (recommendList.size() == 0) {
                TextView null_data = new TextView(context);
                Drawable null_drawable = getResources().getDrawable(R.drawable.null_data);
                null_data.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null_drawable, null, null);
                null_data.setText("暂时还没有商家，请耐心等待");
                null_data.setTextColor(getResources()
                        .getColor(R.color.text_teshulight_gray));
                null_data.setGravity(Gravity.CENTER);
                null_data.setPadding(0, 0, 0, 20);
                ll_fx_pingzhituijian.addView(null_data, params1);
            } else {
                // Each recommended merchant becomes one inflated row bound the same way as the
                // other two sections.
                for (int i = 0; i < recommendList.size(); i++) {
                    View convertView = inflater.inflate(R.layout.item_fx, null);

                    ImageView img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
                    ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
                    ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
                    ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
                    TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
                    TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
                    TextView tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);

                    TextView tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
                    tv_sell_cnt.setText("销量：" + recommendList.get(i).getSell_cnt());
                    TextView tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
                    tv_sell_user_cnt.setText(recommendList.get(i).getSell_user_cnt() + "人经销");

                    if (recommendList.get(i).getAuth_status().equals("1")) {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01);
                    } else {
                        iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
                    }

                    if (recommendList.get(i).getIs_join() == 1) {
                        img_fx_add.setImageResource(R.drawable.fx_added);
                    } else {
                        img_fx_add.setImageResource(R.drawable.fx_add);
                    }

                    if (recommendList.get(i).getDeposit_status().equals("1")) {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02);
                    } else {
                        iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
                    }

                    if (recommendList.get(i).getMer_name().toString().length() > 11) {
                        tv_fx_bussname.setText(recommendList.get(i).getMer_name().substring(0, 11) + "...");
                    } else {
                        tv_fx_bussname.setText(recommendList.get(i).getMer_name());
                    }
                    tv_fx_describe.setText(recommendList.get(i).getCate_name());

                    if (recommendList.get(i).getRebate_ratio_max().equals(recommendList.get(i).getRebate_ratio_min())) {
                        tv_moneyrate.setText(recommendList.get(i).getRebate_ratio_max() + "%");
                    } else {
                        tv_moneyrate.setText(recommendList.get(i).getRebate_ratio_min() + "%-" + recommendList.get(i).getRebate_ratio_max() + "%");
                    }

                    mImageLoader.displayImage(recommendList.get(i).getLogo(), iv_fx_img, options);
                    final int position = i;
                    // The add button requires login; a not-yet-joined merchant is opened for
                    // result with module 3.
                    img_fx_add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                } else {
                                    Intent intent = new Intent(MFX_Activity.this, MConfirm_AddFX_Activity.class);
                                    intent.putExtra("mer_id", recommendList.get(position).getMer_id() + "");
                                    if (recommendList.get(position).getIs_join() == 1) {
                                        startActivity(intent);
                                    } else {
                                        startActivityForResult(intent, REFRESH_DATA);
                                        updateindex = position;
                                        updatemodule = 3;
                                    }

                                }
                            }
                        }
                    });

                    // Divider for this row, attached after the row unless it is the last one.
                    final ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.home_line_h);
                    ll_fx_pingzhituijian.addView(convertView, params1);
                    if (i != recommendList.size() - 1) {
                        ll_fx_pingzhituijian.addView(imageView, params1);
                    }

                    // The row tap opens detail with module 3 bookkeeping for a not-yet-joined
                    // merchant.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (isNotFastDoubleClick()) {
                                if (spUtil.getPhone().equals("")) {
                                    startAnimActivity(MLogin_Activity.class);
                                } else {
                                    Intent intent = new Intent(MFX_Activity.this, MBussinessDetail_Activity.class);
                                    intent.putExtra("mer_id", recommendList.get(position).getMer_id() + "");
                                    if (recommendList.get(position).getIs_join() == 1) {
                                        startActivity(intent);
                                    } else {
                                        startActivityForResult(intent, REFRESH_DATA);
                                        updateindex = position;
                                        updatemodule = 3;
                                    }
                                }
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            // Build errors are logged and leave the section partly filled.
            e.printStackTrace();
        }
    }


    /**
     * Requests the recommended categories with a GET. On success it stores the all-categories
     * image and refills mmclassList. After 100 ms it caches the categories, redraws the list and
     * closes the refresh indicator and dialog. Offline, it only dismisses the dialog.
     */
    public void getTuijianhangye() {
        if (NetUtil.hasNetwork(mContext)) {
            // The API key and the app version travel as request headers.
            X_API_KEY = spUtil.getApiKey();
            final RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
            // A new client is made per request. Unlike the other two requests, it keeps the xUtils
            // default HTTP cache settings.
            HttpUtils http = new HttpUtils();
            try {
                // The client is passed to HttpConstant.getCommonDigest before sending; a
                // MalformedURLException there is only logged and the request still goes out.
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            // The callback runs on the main thread under xUtils, which is why it touches views and
            // adapters directly.
            http.send(HttpRequest.HttpMethod.GET,
                    HttpConstant.HOST_IND_CATS_RECOM, params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // An empty body only shows a toast asking the user to retry.
                            if (responseInfo.result.length() > 0) {
                                Log.i("responseInfo.result", responseInfo.result);
                                try {
                                    JSONObject jsonObj = JSONObject
                                            .parseObject(responseInfo.result);
                                    // The data field is read as text and parsed again as an object
                                    // for all_img, then as an array of categories.
                                    String data = jsonObj.getString("data");

                                    // all_img is stored whenever data parses to an object, before
                                    // status is checked. The grid's all-categories cell reads it
                                    // from preferences.
                                    JSONObject dataObj = JSONObject.parseObject(data);
                                    if (dataObj != null) {
                                        String all_img = dataObj.getString("all_img");
                                        spUtil.setall_img(all_img);
                                    }

                                    // A false status shows the server's msg field as a long toast.
                                    if (jsonObj.getBoolean("status")) {
                                        if (!data.equals("")) {
                                            // A non-empty data string is parsed into categories.
                                            // An empty string shows the data-error toast instead.
                                            final ArrayList<MClass> list = MClass
                                                    .parseJSONArrray(data);
                                            // removeAll with the list itself empties it while
                                            // keeping the same object, so the grid adapter sharing
                                            // it sees the new categories after addAll.
                                            mmclassList.removeAll(mmclassList);
                                            mmclassList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            // After 100 ms the categories are written to SQLite
                                            // and the feed adapter is notified. That redraws the
                                            // header, which re-binds the grid to mmclassList; then
                                            // the refresh indicator and dialog are closed.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mySQLLite.addMClass(list);
                                                    myLikeAdapter.notifyDataSetChanged();
                                                    mPullRefreshListView
                                                            .onRefreshComplete();
                                                    myDialog.dialogDismiss();
                                                }
                                            }, 100);
                                        } else {
                                            myDialog.dialogDismiss();
                                            CustomToast
                                                    .ImageToast(MFX_Activity.this,
                                                            "返回数据出错，请重试",
                                                            Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        myDialog.dialogDismiss();
                                        CustomToast.ImageToast(
                                                MFX_Activity.this,
                                                jsonObj.getString("msg"),
                                                Toast.LENGTH_LONG);
                                    }
                                } catch (NetRequestException e) {
                                    // A NetRequestException reports its own error on this activity
                                    // through print.
                                    e.getError().print(
                                            MFX_Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myDialog.dialogDismiss();
                                    CustomToast.ImageToast(MFX_Activity.this,
                                            "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(MFX_Activity.this,
                                        "请求无结果，请重试", Toast.LENGTH_SHORT);
                            }
                        }

                        // On transport failure the code and message are logged, the dialog is
                        // dismissed and the generic exception_hint string is shown.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("error.getExceptionCode()===",
                                    error.getExceptionCode() + "");
                            Log.e(msg + "", msg + "");
                            myDialog.dialogDismiss();
                            CustomToast
                                    .ImageToast(MFX_Activity.this, getResources()
                                                    .getString(R.string.exception_hint),
                                            Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            // Offline, this request shows no toast of its own; getFXList and getFXlikeList report
            // the network state instead.
            myDialog.dialogDismiss();
        }
    }


    /**
     * Requests the three section lists for the current city filter. The response's today, rebate
     * and recommend arrays replace todayList, feesList and recommendList. After 100 ms the feed
     * adapter is notified so the header redraws the sections.
     */
    public void getFXList() {
        if (NetUtil.hasNetwork(mContext)) {
            X_API_KEY = spUtil.getApiKey();
            final RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
            HttpUtils http = new HttpUtils();
            try {
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            // Expiry 0 and cache size 0 make every call go to the server, so a city change is
            // never answered from an earlier response.
            http.configCurrentHttpCacheExpiry(0);
            http.configDefaultHttpCacheExpiry(0);
            http.configHttpCacheSize(0);

            // City rule: a stored search city of "全国" sends an empty city, any other stored search
            // city is sent as is, and with none stored a logged-in user sends the local city while
            // a logged-out user sends an empty one.
            String city = "";
            if (!spUtil.getSearch_city().equals("")) {
                if (spUtil.getSearch_city().equals("全国")) {
                    city = "";
                } else {
                    city = spUtil.getSearch_city();
                }
            } else {
                if (!spUtil.getPhone().equals("")) {
                    city = spUtil.getLocalCity();
                } else {
                    city = "";
                }
            }


            // The city is appended directly after ?city=, so an empty city sends just the bare
            // parameter.
            http.send(HttpRequest.HttpMethod.GET,
                    HttpConstant.HOST_SELL_QUALITE +
                            "?city=" + city, params, new RequestCallBack<String>() {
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
                                    // data holds an object with today, rebate and recommend
                                    // arrays.
                                    String data = jsonObj.getString("data");
                                    // A false status shows the server's msg; a true status with an
                                    // empty data string shows the data-error toast.
                                    if (jsonObj.getBoolean("status")) {
                                        if (!data.equals("")) {

                                            JSONObject datajson = JSONObject.parseObject(data);
                                            // Each array is parsed with
                                            // Bussiness.meiriyouxuanList.
                                            ArrayList<Bussiness> list01 = Bussiness.meiriyouxuanList(datajson.getString("today"));

                                            ArrayList<Bussiness> list02 = Bussiness.meiriyouxuanList(datajson.getString("rebate"));

                                            ArrayList<Bussiness> list03 = Bussiness.meiriyouxuanList(datajson.getString("recommend"));

                                            // Only non-null results replace a list's contents, so
                                            // a section whose parse returns null keeps its
                                            // previous merchants. Replacing in place keeps the
                                            // same objects the builders and result handler use.
                                            if (list01 != null) {
                                                todayList.removeAll(todayList);
                                                todayList.addAll(list01);
                                            }

                                            if (list02 != null) {

                                                feesList.removeAll(feesList);
                                                feesList.addAll(list02);
                                            }

                                            if (list03 != null) {

                                                recommendList.removeAll(recommendList);


                                                recommendList.addAll(list03);


                                            }
                                            // The sections are not drawn here. Notifying the feed
                                            // adapter redraws header row 0, whose getView calls
                                            // the three section builders on the new lists.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    myLikeAdapter.notifyDataSetChanged();
                                                    mPullRefreshListView
                                                            .onRefreshComplete();
                                                    myDialog.dialogDismiss();
                                                }
                                            }, 100);

                                        } else {
                                            // Every failure branch dismisses the shared dialog so
                                            // it cannot stay up after this request.
                                            myDialog.dialogDismiss();
                                            CustomToast
                                                    .ImageToast(MFX_Activity.this,
                                                            "返回数据出错，请重试",
                                                            Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        myDialog.dialogDismiss();
                                        CustomToast.ImageToast(
                                                MFX_Activity.this,
                                                jsonObj.getString("msg"),
                                                Toast.LENGTH_LONG);
                                    }
                                } catch (NetRequestException e) {
                                    e.getError().print(
                                            MFX_Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myDialog.dialogDismiss();
                                    CustomToast.ImageToast(MFX_Activity.this,
                                            "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(MFX_Activity.this,
                                        "请求无结果，请重试", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("error.getExceptionCode()===",
                                    error.getExceptionCode() + "");
                            Log.e(msg + "", msg + "");
                            myDialog.dialogDismiss();
                            CustomToast
                                    .ImageToast(MFX_Activity.this, getResources()
                                                    .getString(R.string.exception_hint),
                                            Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            // Offline, the dialog is closed and a network-error toast is shown; no request is
            // sent.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(MFX_Activity.this,
                    "网络异常请重试", Toast.LENGTH_LONG);
        }
    }


    /**
     * Requests one feed page for page_no and the same city rule as getFXList. It records
     * page_total, replaces likeList on page 1 or appends to it on later pages, and caches page 1.
     * It then sets the pull mode by whether more pages remain.
     */
    public void getFXlikeList() {
        if (NetUtil.hasNetwork(mContext)) {
            X_API_KEY = spUtil.getApiKey();
            final RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
            HttpUtils http = new HttpUtils();
            try {
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            // Caching is disabled so pull-down and city changes always fetch fresh pages.
            http.configCurrentHttpCacheExpiry(0);
            http.configDefaultHttpCacheExpiry(0);
            http.configHttpCacheSize(0);
            // Same city choice as getFXList: "全国" or a logged-out user with no search city sends
            // an empty city.
            String city = "";
            if (!spUtil.getSearch_city().equals("")) {
                if (spUtil.getSearch_city().equals("全国")) {
                    city = "";
                } else {
                    city = spUtil.getSearch_city();
                }
            } else {
                if (!spUtil.getPhone().equals("")) {
                    city = spUtil.getLocalCity();
                } else {
                    city = "";
                }
            }
            Log.i("city==",city+"----");
                        // The URL carries page and size as path parts, for example
                        // HOST_SELL_LIKE/2/15?city=X for the second page of 15.
                        http.send(HttpRequest.HttpMethod.GET,
                                HttpConstant.HOST_SELL_LIKE + "/" + page_no
                                        + "/" + page_num + "?city=" + city, params, new RequestCallBack<String>() {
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
                                                // data must hold page_total and the page's
                                                // merchants.
                                                String data = jsonObj.getString("data");
                                                if (jsonObj.getBoolean("status")) {
                                                    if (!data.equals("")) {
                                                        // page_total is parsed as an int. A value that is
                                                        // not a number throws and lands in the generic
                                                        // catch, which shows the data-error toast.
                                                        page_total = Integer
                                                                .parseInt(jsonObj
                                                                        .getJSONObject("data")
                                                                        .getString(
                                                                                "page_total"));
                                                        // The page is parsed from the whole data string by
                                                        // Bussiness.cainixihuanList.
                                                        final ArrayList<Bussiness> list01 = Bussiness.cainixihuanList(data);

                                                        // Later pages are appended. For example, page 2 with
                                                        // 15 merchants grows likeList from 15 to 30.
                                                        if (list01.size() > 0) {
                                                            likeList.addAll(list01);
                                                        }
                                                        // On page 1 the list is emptied and holds exactly
                                                        // this page, so a pull-down or city change replaces
                                                        // the feed. Only page 1 is written to the SQLite
                                                        // cache.
                                                        if (page_no == 1) {
                                                            likeList.removeAll(likeList);
                                                            likeList.addAll(list01);
                                                            mySQLLite.addCNXH(list01);
                                                        }
                                                        // Notified once now and again after the delay, when
                                                        // the adapter is re-pointed at likeList.
                                                        myLikeAdapter.notifyDataSetChanged();


                                                        // After 100 ms the adapter is bound to likeList
                                                        // again and the refresh indicator closes. Then the
                                                        // pull mode is chosen.
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (list01 != null) {
                                                                    myLikeAdapter.setListData(likeList);
                                                                    myLikeAdapter.notifyDataSetChanged();
                                                                }
                                                                mPullRefreshListView
                                                                        .onRefreshComplete();
                                                                // With page_no equal to page_total only pull-down
                                                                // stays. Otherwise both directions are enabled; page
                                                                // 1 of 3, for example, allows pulling up for page 2.
                                                                if (page_no == page_total) {
                                                                    mPullRefreshListView.setMode(Mode.PULL_FROM_START);
                                                                } else {
                                                                    mPullRefreshListView.setMode(Mode.BOTH);
                                                                }

                                                                myDialog.dialogDismiss();
                                                            }
                                                        }, 100);
                                                    } else {
                                                        // Every error branch of this request also closes the
                                                        // refresh indicator, so a failed pull does not stay
                                                        // spinning.
                                                        myDialog.dialogDismiss();
                                                        mPullRefreshListView.onRefreshComplete();
                                                        CustomToast
                                                                .ImageToast(MFX_Activity.this,
                                                                        "返回数据出错，请重试",
                                                                        Toast.LENGTH_SHORT);
                                                    }
                                                } else {
                                                    myDialog.dialogDismiss();
                                                    mPullRefreshListView.onRefreshComplete();
                                                    CustomToast.ImageToast(
                                                            MFX_Activity.this,
                                                            jsonObj.getString("msg"),
                                                            Toast.LENGTH_LONG);
                                                }
                                            } catch (NetRequestException e) {
                                                // The refresh indicator closes before the error is
                                                // reported.
                                                mPullRefreshListView.onRefreshComplete();
                                                e.getError().print(
                                                        MFX_Activity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                myDialog.dialogDismiss();
                                                mPullRefreshListView.onRefreshComplete();
                                                CustomToast.ImageToast(MFX_Activity.this,
                                                        "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // An empty body closes the indicator and asks the user
                                            // to retry.
                                            mPullRefreshListView.onRefreshComplete();
                                            CustomToast.ImageToast(MFX_Activity.this,
                                                    "请求无结果，请重试", Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        Log.e("猜你喜欢===", error.getExceptionCode() + "");
                                        Log.e(msg + "", msg + "");
                                        // The page counter goes back one step so the next pull-up
                                        // asks for the same page. page_no 3 failing returns to 2,
                                        // and the next pull-up requests 3 again.
                                        if (page_no > 1) {
                                            page_no--;
                                        }
                                        myDialog.dialogDismiss();
                                        CustomToast.ImageToast(MFX_Activity.this,
                                                getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                });
        } else {
            // Offline, the dialog closes at once and the indicator closes 100 ms later, followed
            // by a network-error toast.
            myDialog.dialogDismiss();
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 100);
            CustomToast.ImageToast(MFX_Activity.this,
                    "网络异常请重试", Toast.LENGTH_LONG);
        }
    }


    /**
     * Grid adapter for the category cells. It renders mylist plus a final all-categories cell, and
     * getItem always returns null because clicks read mylist directly.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Starts as an empty list, so the grid shows nothing until setListData supplies
         * categories.
         */
        private ArrayList<MClass> mylist = new ArrayList<MClass>();

        /**
         * Stores the caller's list reference and does not notify. Callers either set the adapter
         * afterwards or notify it themselves.
         */
        private void setListData(ArrayList<MClass> list) {
            this.mylist = list;
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                if (mylist != null && mylist.size() > 0) {
                    // One extra cell for 全部, at most the grid's two rows of four (全部 is the
                    // eighth). An empty or missing list gives 0 cells, so the grid shows nothing
                    // rather than a lone 全部 cell.
                    size = Math.min(mylist.size() + 1, 8);
                }
            } catch (Exception e) {

            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; no stable ids are declared.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item_gv view is inflated for every call, so cells carry no state between
            // redraws.
            View view = getLayoutInflater().inflate(R.layout.item_gv, null);

            LinearLayout rl_gv = (LinearLayout) view.findViewById(R.id.rl_gv);
            RoundImageView img = (RoundImageView) view.findViewById(R.id.img);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // Each cell gets a centred square of a quarter of the screen width, four per row, for
            // example 270 by 270 px on a 1080 px screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, width / 4);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_gv.setLayoutParams(layoutParams);
            // The last cell (position 7 when the grid is full) is always the 全部 cell. It shows all_img from
            // preferences, or the bundled classall image while none is stored, and a tap opens the
            // full category screen.
            if (position == getCount() - 1) {
                if (spUtil.getall_img().equals("")) {
                    img.setImageDrawable(getResources().getDrawable(R.drawable.classall));
                } else {
                    mImageLoader.displayImage(spUtil.getall_img(), img, options);
                }
                tv_name.setText("全部");
            } else {
                // Every other cell shows the icon and name of the category at the same index in
                // mylist.
                mImageLoader.displayImage(mylist.get(position).getIco(), img, options);
                tv_name.setText(mylist.get(position).getCate_name());
            }
            // A fresh listener captures this call's position, and the same last-position test
            // decides where the tap goes.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isNotFastDoubleClick()) {
                        // The all-categories cell opens MFX_Class_Activty; any other cell opens
                        // the category's merchant list.
                        if (position == getCount() - 1) {
                            startAnimActivity(MFX_Class_Activty.class);
                        } else {
                            // The category's name and its ic_id, passed under the key sort, go to
                            // the merchant list screen.
                            Intent intent = new Intent(MFX_Activity.this,
                                    MBusinessClassList_Activity.class);
                            intent.putExtra("cate_name", mylist.get(position).getCate_name());
                            intent.putExtra("sort", mylist.get(position).getIc_id());
                            startActivity(intent);
                        }

                    }
                }
            });

            return view;
        }
    }

    /**
     * Handles the city picker (16) and the join and detail screens (REFRESH_DATA). Because it runs
     * before onResume, a city picked here is reloaded there through changecity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result sets the label and the stored search city and city id. When data is null
        // or lacks extras, the exception is logged and nothing changes.
        if (requestCode == 16) {
            try {
                String city = data.getExtras().getString("GetCity");
                // onResume sees this flag and reloads the sections and the first feed page for the
                // new city.
                changecity = true;
                txt_city.setText(city);
                spUtil.setSearch_city(txt_city.getText().toString());
                spUtil.setSearch_cityid(data.getExtras().getString("cityId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REFRESH_DATA) {
            // Patches the merchant recorded in updatemodule and updateindex, but only while it is
            // still marked not joined.
            try {
                // Module 1 updates todayList and rebuilds the today section.
                if (updatemodule == 1) {
                    if (todayList.size() >= updateindex) {
                        // The reseller count is taken from the int extra tv_fenxiao_cnt and stored
                        // as text. A returned 12 shows "12人经销", and Bundle.getInt gives 0 when the
                        // extra is missing.
                        if (todayList.get(updateindex).getIs_join() == 0) {
                            todayList
                                    .get(updateindex)
                                    .setSell_user_cnt(
                                            data.getExtras().getInt(
                                                    "tv_fenxiao_cnt") + "");
                            // The merchant is marked joined, so the row shows the joined icon and
                            // later taps start the screen without waiting for a result.
                            todayList.get(updateindex).setIs_join(1);
                            setMeiRiYouXuan();
                        }
                    }

                } else if (updatemodule == 2) {
                    // Module 2 patches feesList and rebuilds the rebate section.
                    if (feesList.size() >= updateindex) {
                        if (feesList.get(updateindex).getIs_join() == 0) {
                            feesList
                                    .get(updateindex)
                                    .setSell_user_cnt(
                                            data.getExtras().getInt(
                                                    "tv_fenxiao_cnt") + "");
                            feesList.get(updateindex).setIs_join(1);
                            setGenDuoYongJin();
                        }
                    }

                } else if (updatemodule == 3) {
                    // Module 3 patches recommendList and rebuilds the recommend section.
                    if (recommendList.size() >= updateindex) {
                        if (recommendList.get(updateindex).getIs_join() == 0) {
                            recommendList
                                    .get(updateindex)
                                    .setSell_user_cnt(
                                            data.getExtras().getInt(
                                                    "tv_fenxiao_cnt") + "");
                            recommendList.get(updateindex).setIs_join(1);
                            setPingZhiTuiJian();
                        }
                    }

                } else if (updatemodule == 4) {
                    // Module 4 patches the feed. likeList is the adapter's own list, so rebinding
                    // and notifying redraws the changed row.
                    if (likeList.size() >= updateindex) {
                        if (likeList.get(updateindex).getIs_join() == 0) {
                            likeList
                                    .get(updateindex)
                                    .setSell_user_cnt(
                                            data.getExtras().getInt(
                                                    "tv_fenxiao_cnt") + "");
                            likeList.get(updateindex).setIs_join(1);
                            myLikeAdapter.setListData(likeList);
                            myLikeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Cleared after handling, so a later result with no recorded tap changes nothing.
                updateindex = 0;
                updatemodule = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The superclass still receives every result, including the two handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads when a city was picked or when the stored search city differs from the label, then
     * starts the analytics page timing. The label is compared trimmed, and an empty stored city
     * never triggers a reload.
     */
    @Override
    public void onResume() {
        // On the first resume after initView, the label already equals a non-empty search city, so
        // this does not fire and the requests started in initView are not repeated.
        if (!spUtil.getSearch_city().equals(txt_city.getText().toString().trim()) && !spUtil.getSearch_city().equals("")) {
            changecity = true;
            txt_city.setText(spUtil.getSearch_city());
        }
        // The flag is cleared before loading so each change triggers exactly one reload; page_no 1
        // makes the feed response replace the rows.
        if (changecity) {
            changecity = false;
            myDialog.dialogShow();
            page_no = 1;
            getFXList();
            getFXlikeList();
        }
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so every visit is timed between these two
        // callbacks.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(mContext); // 统计时长
    }

    /**
     * Ends the page timing started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    /**
     * Back is handed to mApplication.shutDown with this activity instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        mApplication.shutDown(this);
    }


    /**
     * The shared dialog is dismissed before the activity is torn down, then the image loader's
     * memory and disc caches are cleared.
     */
    @Override
    protected void onDestroy() {
        myDialog.dialogDismiss();
        super.onDestroy();

        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiscCache();

    }

    /**
     * Handler created on the main thread, used once by initView. When it runs, the cached
     * categories are bound to the grid and the feed adapter is refreshed, and categories are
     * fetched when the cache has none.
     */
    final class MyHandler extends Handler {

        /**
         * Any message triggers the same reload; the message contents are not read.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The cached categories replace mmclassList, so this object is the one the grid
                // adapter and later responses work on.
                mmclassList = mySQLLite.getMClass();
                // The feed adapter is re-pointed at likeList too, so it and the feed response
                // share one list.
                adapter.setListData(mmclassList);
                myLikeAdapter.setListData(likeList);

                myLikeAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                mmclassList = new ArrayList<MClass>();
                e.printStackTrace();
            }
            // A null or failed cache read becomes an empty list, which then counts as having no
            // categories.
            if (mmclassList == null) {
                mmclassList = new ArrayList<MClass>();
            }
            // Only an empty cache triggers a network fetch. Otherwise the cached categories stay
            // until a pull-down calls getTuijianhangye.
            if (mmclassList.size() == 0) {
                myDialog.dialogShow();
                getTuijianhangye();
            }
        }

    }

    /**
     * Feed adapter. Row 0 is the header with the category grid and the three sections, and row i
     * for i of 1 or more shows mylist item i - 1. With 15 merchants there are 16 rows, and row 5
     * shows item 4.
     */
    private class MyLikeAdapter extends BaseAdapter {

        /**
         * Created in setListData rather than in the constructor, so setListData must be called
         * before the list asks for any row.
         */
        private LayoutInflater inflater;
        /**
         * Shared with likeList after setListData(likeList); the adapter does not copy it.
         */
        private ArrayList<Bussiness> mylist = new ArrayList<Bussiness>();

        /**
         * Two view types keep the header view from being recycled into a merchant row, so the
         * recycled path always receives an item_fx view carrying a ViewHolder tag.
         */
        final int VIEW_TYPE = 2;

        /**
         * Stores the list reference and creates the inflater, without notifying.
         */
        private void setListData(ArrayList<Bussiness> list) {
            inflater = LayoutInflater.from(MFX_Activity.this);
            this.mylist = list;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is type 0, the header, and every later position is type 1.
            if (position >= 1) {
                return 1;
            } else {
                return position;
            }
        }

        @Override
        public int getCount() {
            // A null list becomes empty, leaving only the header row (count 1).
            if (mylist == null) {
                mylist = new ArrayList<Bussiness>();
            }
            // One extra row for the header, which is always present even when the feed is empty.
            return mylist.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Always null; row clicks read mylist or likeList at position - 1 directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds the header from scratch on every call. Merchant rows reuse convertView through a
         * ViewHolder and map row i to mylist item i - 1.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            int type = getItemViewType(i);

            // The header is inflated anew each time it is drawn, and its section containers are
            // stored in the activity fields so the section builders draw into the visible header.
            if (type == 0) {
                convertView = inflater.inflate(R.layout.fx_view, null);
                // Rebinding gv_category here keeps the field pointing at the grid in the header
                // currently on screen.
                gv_category = (GridView) convertView.findViewById(R.id.gv_category);
                /*分销*/
                ll_fx_meiriyouxuan = (LinearLayout) convertView.findViewById(R.id.ll_fx_01);
                ll_fx_gengduoyongjin = (LinearLayout) convertView.findViewById(R.id.ll_fx_02);
                ll_fx_pingzhituijian = (LinearLayout) convertView.findViewById(R.id.ll_fx_03);
                gv_category.setVisibility(View.VISIBLE);
                ll_fx_meiriyouxuan.setVisibility(View.VISIBLE);
                ll_fx_gengduoyongjin.setVisibility(View.VISIBLE);
                ll_fx_pingzhituijian.setVisibility(View.VISIBLE);
                // The grid is set to the full screen width and width/2 + 40 tall: two rows of
                // width/4 cells plus 40 px. A 1080 px screen gives 580 px.
                ViewGroup.LayoutParams params = gv_category.getLayoutParams();
                params.height = width / 2 + 40;
                params.width = width;
                gv_category.setLayoutParams(params);
                // The grid adapter is re-pointed at the current mmclassList on every header draw,
                // which picks up a list replaced by MyHandler.
                adapter.setListData(mmclassList);
                gv_category.setAdapter(adapter);


                //分销信息
                setMeiRiYouXuan();
                // Rebuilding all three sections on each header draw is how notifyDataSetChanged
                // after getFXList puts new section data on screen.
                setGenDuoYongJin();
                setPingZhiTuiJian();
            } else {
                // Merchant rows use a ViewHolder so each recycled row does its findViewById
                // lookups only once.
                ViewHolder holder;
                // A new row is inflated and its child views are looked up only when no recycled
                // view is offered.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_fx,
                            null);
                    holder = new ViewHolder();
                    holder.img_fx_add = (ImageView) convertView.findViewById(R.id.img_fx_add);
                    holder.iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01_fx);
                    holder.iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02_fx);
                    holder.iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_fx_img);
                    holder.tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname_fx);
                    holder.tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_fx_describe);
                    holder.tv_moneyrate = (TextView) convertView.findViewById(R.id.tv_moneyrate);

                    holder.tv_sell_cnt = (TextView) convertView.findViewById(R.id.tv_sell_cnt_fx);
                    holder.tv_sell_user_cnt = (TextView) convertView.findViewById(R.id.tv_sell_user_cnt);
                    // The holder is stored as the tag so the else branch can restore it from a
                    // recycled view.
                    convertView.setTag(holder);
                } else {
                    // Recycled views always come from type 1 rows, so the tag is always a
                    // ViewHolder here.
                    holder = (ViewHolder) convertView.getTag();
                }
                // Row i reads mylist item i - 1 because row 0 is taken by the header.
                holder.tv_sell_cnt.setText("销量：" + mylist.get(i - 1).getSell_cnt());
                holder.tv_sell_user_cnt.setText(mylist.get(i - 1).getSell_user_cnt() + "人经销");

                // Authentication and deposit icons follow the same "1"-means-filled rule as the
                // header sections.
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
                // Names longer than 11 chars are cut the same way as in the sections: first 11
                // plus "...".
                if (mylist.get(i - 1).getMer_name().toString().length() > 11) {
                    holder.tv_fx_bussname.setText(mylist.get(i - 1).getMer_name().substring(0, 11) + "...");
                } else {
                    holder.tv_fx_bussname.setText(mylist.get(i - 1).getMer_name());
                }
                holder.tv_fx_describe.setText(mylist.get(i - 1).getCate_name());

                // The rebate range shows one value when min and max are the same string and
                // "min%-max%" otherwise.
                if (mylist.get(i - 1).getRebate_ratio_max().equals(mylist.get(i - 1).getRebate_ratio_min())) {
                    holder.tv_moneyrate.setText(mylist.get(i - 1).getRebate_ratio_max() + "%");
                } else {
                    holder.tv_moneyrate.setText(mylist.get(i - 1).getRebate_ratio_min() + "%-" + mylist.get(i - 1).getRebate_ratio_max() + "%");
                }

                mImageLoader.displayImage(mylist.get(i - 1).getLogo(), holder.iv_fx_img, options);
                // The merchant's index in mylist. Because mylist is likeList, storing it as
                // updateindex with module 4 lets onActivityResult patch the same merchant.
                final int position = i - 1;
                // Listeners are set again on every bind, so a recycled row's buttons act on the
                // merchant it now shows.
                holder.img_fx_add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isNotFastDoubleClick()) {
                            if (spUtil.getPhone().equals("")) {
                                startAnimActivity(MLogin_Activity.class);
                            } else {
                                Intent intent = new Intent(MFX_Activity.this,
                                        MConfirm_AddFX_Activity.class);
                                intent.putExtra("mer_id", mylist.get(position)
                                        .getMer_id() + "");

                                // A joined merchant opens the confirmation screen with a plain
                                // start; a not-yet-joined one opens it for result and records
                                // module 4.
                                if (mylist.get(position).getIs_join() == 1) {
                                    startActivity(intent);

                                } else {
                                    startActivityForResult(intent, REFRESH_DATA);
                                    updateindex = position;
                                    updatemodule = 4;
                                }

                            }
                        }
                    }
                });

                // The row tap opens the merchant detail screen for logged-in users and sends
                // others to login.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isNotFastDoubleClick()) {
                            if (spUtil.getPhone().equals("")) {
                                startAnimActivity(MLogin_Activity.class);
                            } else {
                                Intent intent = new Intent(MFX_Activity.this,
                                        MBussinessDetail_Activity.class);
                                intent.putExtra("mer_id", mylist.get(position)
                                        .getMer_id() + "");
                                // The join test reads likeList, the same list object as mylist, at
                                // this merchant's index.
                                if (likeList.get(position).getIs_join() == 1) {
                                    startActivity(intent);
                                } else {
                                    startActivityForResult(intent, REFRESH_DATA);
                                    updateindex = position;
                                    updatemodule = 4;
                                }
                            }

                        }
                    }
                });

            }
            // Row 0 returns its freshly inflated header, and other rows return the bound recycled
            // or new item view.
            return convertView;
        }

        /**
         * Caches the nine child views of one item_fx row so rebinding a recycled row needs no
         * further lookups.
         */
        private class ViewHolder {
            ImageView img_fx_add;
            ImageView iv_fx01;
            ImageView iv_fx02;
            ImageView iv_fx_img;
            TextView tv_fx_bussname;
            TextView tv_fx_describe;
            TextView tv_moneyrate;
            TextView tv_sell_cnt;
            TextView tv_sell_user_cnt;
        }
    }

}
