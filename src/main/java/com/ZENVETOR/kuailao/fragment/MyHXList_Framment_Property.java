/*
 * Shows a paginated, pull-to-refresh list of verification records fetched from a server. Each row
 * shows the merchant name, the goods count, a commission or an unpaid notice, a comment button,
 * two credit badges and a nested goods list. onActivityCreated leads to initListView, which builds
 * the views, wires the pull listeners and fires the first request; onResume, pull-down and pull-up
 * then call getHXListFromServer again with page_no reset or advanced. That method sends a GET,
 * then on success replaces verList for page 1 or appends to it for later pages. It then notifies
 * MyAdapter, which reads verList directly, so page_no, page_total and verList are state shared by
 * every callback.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.adapter.GoodsAdapter;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Verification;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MComment_ACtivity;
import com.ZENVETOR.kuailao.ui.MHXList_Activity;
import com.ZENVETOR.kuailao.ui.MHX_Detail_ACtivity;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.MLook_Comment_Activity;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.util.Utility;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * Expects to be hosted by MHXList_Activity: initListView casts getActivity() to it, which throws
 * ClassCastException under any other activity.
 */
public class MyHXList_Framment_Property extends FragmentBase {
    /**
     * Passed to MobclickAgent in both onResume and onPause so each page start has a matching page
     * end.
     */
    private String mPageName = "MyHXList_Framment_Property";

    MHXList_Activity activity;
    PullToRefreshListView mPullRefreshListView;
    private Handler handler = new Handler();
    private MyAdapter adapter;
    /**
     * 1-based page being requested; it is sent in the URL together with page_num as the page size.
     */
    public int page_no = 1;
    public String page_num = "8";
    /**
     * Stays -1 until the first successful response, so a pull-up before then does nothing (-1 > 1
     * is false) and the last-item toast cannot fire.
     */
    public int page_total = -1;
    /**
     * Created in initListView; the request callbacks and onDestroy dismiss it.
     */
    private MyDialog myDialog = null;
    /**
     * Backing list for MyAdapter. It is replaced when page 1 arrives, appended to for later pages,
     * and emptied on request failure or when offline.
     */
    private ArrayList<Verification> verList = new ArrayList<Verification>();
    DataLayout common_data;
    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;

    private long lastClickTime;

    /**
     * Returns true only if more than 500 ms passed since the previous call. Every call, including
     * a rejected one, moves lastClickTime. With last=0: a tap at 1000 passes, 1300 fails (300),
     * 1700 fails (400), 2300 passes (600). One timestamp is shared by all buttons in all rows.
     */
    private boolean isNotFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean ff;
        if (time - lastClickTime > 500) {
            lastClickTime = time;
            ff = true;
        } else {
            lastClickTime = time;
            ff = false;
        }
        return ff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain common_actiondata and zListView, which initListView
        // looks up.
        return inflater.inflate(R.layout.fragment_property, container, false);
    }


    @Override
    public void onDestroy() {
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initListView needs both the host activity
        // and the inflated view.
        init();
    }

    //初始化数据
    private void init() {
        initListView();
    }







    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        // On first display this runs after the fetch already started by initListView, so page 1 is
        // requested again; returning from a detail or comment screen also reloads from page 1.
        page_no = 1;//重置开始查询的页码
        try {
            getHXListFromServer();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    private void initListView() {
        // The API key is read here and read again before every request, so a key changed elsewhere
        // is picked up on the next fetch.
        spUtil=mApplication.getSpUtil();
        X_API_KEY=spUtil.getApiKey();
        activity= (MHXList_Activity) getActivity();
        myDialog = new MyDialog(activity, R.style.FullHeightDialog);
        common_data= (DataLayout) findViewById(R.id.common_actiondata);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
        // Starts with pull-down only; the success handler switches to BOTH while more pages
        // remain.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new MyAdapter();
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> PullToRefreshBase) {
                page_no = 1;//重置开始查询的页码
                try {
                    getHXListFromServer();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> PullToRefreshBase) {
                // Loads the next page only while pages remain. For example, with page_total 3 and
                // page_no 3 no request is sent, and onRefreshComplete is posted after 500 ms so
                // the pull-up indicator still closes.
                if (page_total > page_no) {
                    page_no++;
                    try {
                        getHXListFromServer();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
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
        try {
            // The loading dialog is shown only for this first load; later pulls rely on the pull
            // indicator, while every result path dismisses the dialog.
            myDialog.dialogShow();
            getHXListFromServer();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only a toast; the request itself is gated in onPullUpToRefresh.
                if (page_no==page_total) {
                    CustomToast.ImageToast(activity, "数据加载完了哦！", 0);
                }
            }
        });
    }

    private void getHXListFromServer() throws ClientProtocolException, IOException {
        X_API_KEY=spUtil.getApiKey();
        // Without a network no request is made; the else branch clears the list and offers a
        // retry.
        if (NetUtil.hasNetwork(activity)) {
            common_data.setRight();
            RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(activity));

            HttpUtils http = new HttpUtils();
            HttpConstant.getCommonDigest(http);
            // The URL is SELL_LIST, the page and the page size, e.g. SELL_LIST + "/2/8" for the
            // second page.
            http.send(HttpRequest.HttpMethod.GET, HttpConstant.SELL_LIST + "/" + page_no + "/" + page_num, params, new RequestCallBack<String>() {
                JSONObject jsonObj;

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // An empty body skips parsing and goes straight to the "no result" toast.
                    if (responseInfo.result.length() > 0) {
                        Log.i("responseInfo.result=======", responseInfo.result);
                        try {
                            jsonObj = JSONObject.parseObject(responseInfo.result);
                            // data is read as a string to test for emptiness and to feed
                            // Verification.parseJSONArrray, and read again as an object for
                            // page_total.
                            String data = jsonObj.getString("data");

                            // A false status closes the hosting activity and shows the server's
                            // msg as a toast.
                            if (jsonObj.getBoolean("status")) {
                                if (!data.equals("")) {
                                    // page_total comes back as a string inside data and is parsed.
                                    page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
                                    final ArrayList<Verification> list = Verification.parseJSONArrray(data);
                                    // Later pages are appended only when they bring records: page
                                    // 2 with 8 records grows verList from 8 to 16, while page 1 is
                                    // handled below by replacement.
                                    if (list.size() > 0 & page_no > 1) {
                                        verList.addAll(list);
                                    }
                                    if (page_no == 1) {  //首次加载数据
                                        // removeAll with the list itself empties it before page 1
                                        // is added, so a refresh never duplicates rows.
                                        verList.removeAll(verList);
                                        verList.addAll(list);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The refresh state is updated 500 ms later.
                                    // page_no and page_total are read when this runs, not when
                                    // the response arrived.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPullRefreshListView.onRefreshComplete();
                                            myDialog.dialogDismiss();
                                            // With page_total 3, pull-up stays enabled after pages
                                            // 1 and 2 and is turned off once page 3 arrives. A
                                            // single-page result turns it off at once.
                                            if (page_no == page_total) { //加载结束的时候禁用上拉功能
                                                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            } else {
                                                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                            }
                                            // An empty first page puts the hxshuju message into
                                            // common_data with a click handler that does nothing.
                                            if (list.size() == 0 && page_no == 1) {
                                                common_data.setOnDataerrorClickListener(activity.getString(R.string.hxshuju), new DataLayout.onDataerrorClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                    }
                                                });
                                            }
                                        }
                                    }, 500);
                                } else {
                                    myDialog.dialogDismiss();
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(activity, "返回数据出错，请重试", 0);
                                }
                            } else {
                                myDialog.dialogDismiss();
                                activity.finish();
                                CustomToast.ImageToast(activity, jsonObj.getString("msg"), 1);
                            }
                        } catch (NetRequestException e) {
                            myDialog.dialogDismiss();
                            mPullRefreshListView.onRefreshComplete();
                            CustomToast.ImageToast(activity, "返回数据出错，请重试", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            myDialog.dialogDismiss();
                            mPullRefreshListView.onRefreshComplete();
                            CustomToast.ImageToast(activity, "返回数据出错，请重试", 0);
                        }
                    } else {
                        myDialog.dialogDismiss();
                        mPullRefreshListView.onRefreshComplete();
                        CustomToast.ImageToast(activity, "请求无结果，请重试", 0);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                    Log.e(msg + "", msg + "");
                    // On a transport failure paging restarts from page 1 and the list is emptied,
                    // so a later pull-up cannot continue from a partial list.
                    page_no = 1;
                    verList.removeAll(verList);
                    adapter.notifyDataSetChanged();
                    myDialog.dialogDismiss();
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                    // The same exception_hint text appears both in common_data and in the toast
                    // below.
                    common_data.setOnDataerrorClickListener(activity.getResources().getString(R.string.exception_hint), new DataLayout.onDataerrorClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });

                    CustomToast.ImageToast(activity, activity.getResources().getString(R.string.exception_hint), 0);

                }
            });
        } else {
            // Offline path: dismiss the dialog, close the pull indicator after 500 ms and clear
            // the rows.
            myDialog.dialogDismiss();
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
            verList.removeAll(verList);
            adapter.notifyDataSetChanged();
            // The retry handler restarts from page 1 through this same method, so the network is
            // checked again on each tap.
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    page_no = 1;//重置开始查询的页码
                    try {
                        getHXListFromServer();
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
     * Reads verList directly without keeping a copy, so every change to verList must be followed
     * by notifyDataSetChanged, as each branch above does.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return verList.size();
        }

        @Override
        public Verification getItem(int position) {
            return verList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Row views are recycled, so every text, visibility and listener below is set on each
            // bind in both branches; otherwise a reused row would keep the previous record's
            // state.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_hexiaodan, null);
                holder = new Holder();
                convertView.setTag(holder);
                holder.tv_buss_name = (TextView) convertView.findViewById(R.id.tv_buss_name);
                holder.tv_sp_count = (TextView) convertView.findViewById(R.id.tv_sp_count);
                holder.tv_jyzhi = (TextView) convertView.findViewById(R.id.tv_jyzhi);
                holder.rl_sxing = (RelativeLayout) convertView.findViewById(R.id.rl_sxing);
                holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
                holder.iv_degnji= (ImageView) convertView.findViewById(R.id.iv_degnji);
                holder.iv_baozhengji= (ImageView) convertView.findViewById(R.id.iv_baozhengji);
                holder.lv_hx_count = (ListView) convertView.findViewById(R.id.lv_hx_count);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Verification verification = getItem(position);
            // Only is_pay 1 counts as paid; any other value takes the unpaid branch.
            final int is_pay= verification.getIs_pay();

            holder.tv_buss_name.setText(verification.getMer().getMer_name());
            if (is_pay==1) {
                holder.tv_jyzhi.setVisibility(View.VISIBLE);
                holder.tv_sp_count.setText("共" + verification.getSale_cnt() + "件商品，佣金合计"+"：");
                // "##0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 0.3 becomes
                // "0.30"; an exact zero rebate is shown as "0.0" instead.
                DecimalFormat fnum  = new DecimalFormat("##0.00");
                if (verification.getRebate()!=0.00) {
                    holder.tv_jyzhi.setText(fnum.format(verification.getRebate()));
                }else{
                    holder.tv_jyzhi.setText("0.0");
                }
            }else{
                holder.tv_sp_count.setText("共"+verification.getSale_cnt()+"件商品，商家暂未支付佣金");
                holder.tv_jyzhi.setVisibility(View.INVISIBLE);
            }
            //评论
            if (is_pay==1) {
            // is_rate 0 opens the comment screen with sell_id. Any other value opens the existing
            // comment, passing rate_id under the key gc_id.
            final int isClick = verification.getIs_rate();
            if (isClick == 0) {
                holder.btn_comment.setText("评论");
                holder.btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNotFastDoubleClick()) {
                            Intent intent = new Intent(activity, MComment_ACtivity.class);
                            intent.putExtra("sell_id", verification.getSell_id());
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
            } else {
                holder.btn_comment.setText("我的评论");
                holder.btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNotFastDoubleClick()) {
                            Intent intent = new Intent(activity, MLook_Comment_Activity.class);
                            intent.putExtra("gc_id", verification.getRate_id());
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
              }
            }else{
                // Unpaid rows get the "未核销" label, and their listener is cleared so a recycled row
                // cannot open a comment screen.
                holder.btn_comment.setText("未核销");
                holder.btn_comment.setOnClickListener(null);
            }

            //信用体制
            if (verification.getMer().getAuth_status().equals("1")){
               holder.iv_degnji.setImageResource(R.drawable.iv_fx_01);
            }else{
                holder.iv_degnji.setImageResource(R.drawable.iv_fx_01_no);
            }
            if (verification.getMer().getDeposit_status().equals("1")){
                holder.iv_baozhengji.setImageResource(R.drawable.iv_fx_02);
            }else{
                holder.iv_baozhengji.setImageResource(R.drawable.iv_fx_02_no);
            }
            //点击事件
            holder.rl_sxing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNotFastDoubleClick()) {
                        // An empty stored phone sends the user to login instead of the merchant
                        // detail, which receives mer_id.
                        if (spUtil.getPhone().equals("")) {
                            startAnimActivity(MLogin_Activity.class);
                        } else {
                            Intent intent = new Intent(activity, MBussinessDetail_Activity.class);
                            intent.putExtra("mer_id", verification.getMer().getMer_id());
                            startActivity(intent);
                        }
                    }
                }
            });
            // A fresh GoodsAdapter is built on every bind, with is_pay passed through, so a
            // recycled row never shows the previous record's goods.
            GoodsAdapter goodsAdapter = new GoodsAdapter(activity,verification.getGoods(),is_pay);
            holder.lv_hx_count.setAdapter(goodsAdapter);
            Utility.setListViewHeightBasedOnChildren(holder.lv_hx_count, 0);
            // Any goods item opens the same detail screen for the whole record: only sell_id is
            // passed, and the clicked position is ignored.
            holder.lv_hx_count.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isNotFastDoubleClick()) {
                        Intent intent = new Intent(activity, MHX_Detail_ACtivity.class);
                        intent.putExtra("sell_id", verification.getSell_id());
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views in its tag so findViewById runs only when a row is first
         * inflated.
         */
        private class Holder {
            TextView tv_buss_name;
            TextView tv_sp_count;
            TextView tv_jyzhi;
            RelativeLayout rl_sxing;
            Button btn_comment;
            ImageView iv_degnji,iv_baozhengji;
            ListView lv_hx_count;
        }
    }
}
