/*
 * Shows the signed-in user's merchants, loaded page by page from the server into myBussinesses and
 * displayed in a pull-to-refresh list through the inner adapter. A long press on a row enters
 * delete mode, in which taps add rows to or remove them from the selection list mListItems. The
 * host activity's buttons can leave that mode, send the selection for deletion, or select every
 * loaded row. Deletion sends the comma-joined mer_ids in an HTTP DELETE and, on a true status,
 * removes those entries locally. Paging state (page_no, page_total), the delete flag and both
 * lists are shared between the request callbacks, the adapter and the click listeners.
 */
package com.ZENVETOR.kuailao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.ui.FragmentBase;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MMyBussiness_Activity;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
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

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyBussiness_Framment_Property extends FragmentBase {

    private String mPageName = "MyBussiness_Framment_Property";
    private Handler handler = new Handler();
    private MyAdapter adapter;
    /**
     * page_no is 1-based and goes into the list URL; page_num is the page size, kept as a string
     * because it is appended to the URL path; page_total stays -1 until a successful response, so
     * pull-up cannot ask for more pages before the first load.
     */
    public int page_no = 1;
    public String page_num = "8";
    public int page_total = -1;
    private MyDialog myDialog = null;
    /**
     * True while the list is in delete mode; the adapter shows checkboxes only then, and the
     * cancel, delete-response and long-press paths reset it.
     */
    private Boolean delete = false;
    private String X_API_KEY;
    private long lastClickTime;
    /**
     * Selected merchants for deletion; entries are taken from myBussinesses, and the adapter's
     * contains and remove calls match them back against that list.
     */
    private ArrayList<Bussiness> mListItems = new ArrayList<Bussiness>();
    private ArrayList<Bussiness> myBussinesses=new ArrayList<Bussiness>();// 商家集合

    PullToRefreshListView mPullRefreshListView;
    MMyBussiness_Activity activity;
    protected SharePreferenceUtil spUtil;
    DataLayout common_data;

    /**
     * Returns true only if more than 500 ms have passed since the previous call; the timestamp is
     * updated on every call, so taps at t, t+400 and t+800 give true, false, false, because each
     * gap is measured from the last tap.
     */
    private boolean isNotFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_property4, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView because it casts getActivity() and looks up
        // views that only exist after the view is created.
        init();
    }
    
    @Override
    public void onDestroy() {
    	// myDialog is created in initListView, so this relies on init having run before the
    	// fragment is destroyed.
    	myDialog.dialogDismiss();
    	super.onDestroy();
    }

    private void init() {
        // Must run first, because it assigns activity and adapter, which the button listeners
        // below dereference.
        initListView();
        activity.btn_bus_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotFastDoubleClick()) {
                    // Cancel: leaves delete mode and empties the selection; removeAll on the list
                    // itself clears every entry.
                    delete = false;
                    mListItems.removeAll(mListItems);
                    activity.setVisilityBottomView();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        activity.rb_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNotFastDoubleClick()) {
                    // Sends the delete request for the current selection straight away, without
                    // showing the progress dialog the way deleteMyBussines does.
                    setdelete();
                }
            }
        });
        activity.rb_selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNotFastDoubleClick()) {
                    selectAll();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics page span covers the time the
        // fragment is visible.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    private void initListView() {
        spUtil = mApplication.getSpUtil();
        // The API key is read here and read again before each request, so a key changed in
        // preferences is picked up by the next call.
        X_API_KEY = spUtil.getApiKey();
        activity = (MMyBussiness_Activity) getActivity();
        myDialog = new MyDialog(activity, R.style.FullHeightDialog);
        common_data = (DataLayout) findViewById(R.id.common_actiondata);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.zListView);
        // Starts with pull-down only; the load callback switches to BOTH when more pages remain.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new MyAdapter();
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; the success handler then replaces the list instead
                // of appending to it.
                page_no = 1;
                getMyBussinessFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches only while pages remain, e.g. page_total 3 and page_no 2 loads
                // page 3; otherwise the indicator is closed after 500 ms, so it does not stay
                // spinning.
                if (page_total > page_no) {
                    page_no++;
                    getMyBussinessFromServer();
                } else {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        // The dialog is shown before the first load and dismissed on each completion path of
        // getMyBussinessFromServer.
        myDialog.dialogShow();
        getMyBussinessFromServer();
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Shows a toast once the last page has been reached; while page_total is still -1
                // this never matches.
                if (page_no == page_total) {
                    CustomToast.ImageToast(activity, "数据加载完了哦！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Selects only the merchants loaded so far, replacing any earlier selection; it does not
     * change the delete flag.
     */
    public void selectAll() {
        mListItems.removeAll(mListItems);
        mListItems.addAll(myBussinesses);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress dialog, which setdelete dismisses on success, on failure and when
     * offline.
     */
    public void deleteMyBussines() {
        myDialog.dialogShow();
        setdelete();
    }

    public void setdelete() {
        X_API_KEY = spUtil.getApiKey();
        // When offline, only the dialog is dismissed; the selection and delete mode stay as they
        // were.
        if (NetUtil.hasNetwork(activity)) {
            common_data.setRight();
            RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(activity));
            // Joins the selected ids with commas: ids 5 and 9 give "5,9". An empty selection sends
            // an empty string.
            String mer_ids = "";
            for (int i = 0; i < mListItems.size(); i++) {
                if (i == 0) {
                    mer_ids = mListItems.get(i).getMer_id();
                } else {
                    mer_ids = mer_ids + "," + mListItems.get(i).getMer_id();
                }
            }
            Log.i("mer_ids==", mer_ids);
            params.addBodyParameter("mer_ids", mer_ids);
            HttpUtils http = new HttpUtils();
            try {
                // A MalformedURLException here is only printed, and the request is still sent with
                // the HttpUtils instance as it is.
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.DELETE, HttpConstant.HOST_USER_MER, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A non-empty body is parsed for its status; whether deletion succeeded or
                    // failed, the list then leaves delete mode, clears the selection and redraws.
                    if (responseInfo.result.length() > 0) {
                        Log.i("responseInfo.result", responseInfo.result);
                        if (JSONObject.parseObject(responseInfo.result).getBoolean("status")) {
                            CustomToast.ImageToast(activity, "删除成功", Toast.LENGTH_SHORT);
                            // Removes each selected object from the loaded list; page_no is not
                            // changed, so later page requests keep their offsets.
                            for (int i = 0; i < mListItems.size(); i++) {
                                myBussinesses.remove(mListItems.get(i));
                            }
                        } else {
                            CustomToast.ImageToast(activity, "删除失败", Toast.LENGTH_SHORT);
                        }
                        delete = false;
                        mListItems.removeAll(mListItems);
                        adapter.notifyDataSetChanged();
                        activity.setVisilityBottomView();
                        myDialog.dialogDismiss();
                    } else {
                        myDialog.dialogDismiss();
                        CustomToast.ImageToast(activity, "请求无结果，请重试", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a network failure only the dialog and a toast are handled; the selection
                    // and delete mode stay, so the user can try again.
                    Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                    Log.e(msg + "", msg + "");
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(activity, activity.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }
            });
        } else {
            myDialog.dialogDismiss();
        }
    }
    
    /**
     * Requests one page as HOST_USER_MER_LIST/page_no/page_num, e.g. ".../2/8" for page 2 with
     * size 8, and merges the result into myBussinesses.
     */
    public void getMyBussinessFromServer() {
    	X_API_KEY = spUtil.getApiKey();
        if (NetUtil.hasNetwork(activity)) {
            common_data.setRight();
            RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(activity));
            HttpUtils http = new HttpUtils();
            try {
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_USER_MER_LIST + "/" + page_no + "/" + page_num, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo.result.length() > 0) {
                        Log.i("responseInfo.result", responseInfo.result);
                        try {
                            JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                            String data = jsonObj.getString("data");
                            if (jsonObj.getBoolean("status")) {
                                if (!data.equals("")) {
                                    // page_total is read from the data object's page_total string,
                                    // while the raw data string is handed to
                                    // Bussiness.getbussinessList for the rows.
                                    page_total = Integer.parseInt(jsonObj.getJSONObject("data").getString("page_total"));
                                    final ArrayList<Bussiness> list = Bussiness.getbussinessList(data);

                                    // Pages after the first are appended only when non-empty; page
                                    // 1 always replaces the list, even with zero rows.
                                    boolean flag = list.size() > 0 ? true : false;
                                    if (flag & (page_no > 1 ? true : false)) {
                                        myBussinesses.addAll(list);
                                    }
                                    if (page_no == 1) {
                                        myBussinesses.removeAll(myBussinesses);
                                        myBussinesses.addAll(list);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // The refresh state is updated 500 ms later on the main
                                    // handler, and page_no is read at that moment.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPullRefreshListView.onRefreshComplete();
                                            myDialog.dialogDismiss();
                                            // The mode is decided from the page_no at the time the
                                            // runnable runs: on the last page only pull-down stays
                                            // active, otherwise pull-up is enabled too.
                                            if (page_no == page_total) {
                                                mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                                            } else {
                                                mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                                            }
                                            // An empty first page shows the empty-state message in
                                            // common_data, with a click listener that does
                                            // nothing.
                                            if (list.size()==0 && page_no==1) {
                                                common_data.setOnDataerrorClickListener("暂无商家", new com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener() {

                                                    @Override
                                                    public void onClick() {
                                                    }
                                                });
                                            }
                                        }
                                    }, 500);
                                } else {
                                    // A true status whose data field is an empty string is treated
                                    // as a bad response.
                                    myDialog.dialogDismiss();
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(activity, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // A false status shows the server's msg field and closes the host
                                // activity.
                                myDialog.dialogDismiss();
                                CustomToast.ImageToast(activity, jsonObj.getString("msg"), Toast.LENGTH_LONG);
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
                            CustomToast.ImageToast(activity, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                        }
                    } else {
                        myDialog.dialogDismiss();
                        mPullRefreshListView.onRefreshComplete();
                        CustomToast.ImageToast(activity, "请求无结果，请重试", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                    Log.e(msg + "", msg + "");
                    // A failed load resets to page 1 and empties the list, so a later pull-down
                    // starts over; page_total keeps its earlier value.
                    page_no = 1;
                    myBussinesses.removeAll(myBussinesses);
                    adapter.notifyDataSetChanged();
                    myDialog.dialogDismiss();
                    mPullRefreshListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Refresh completion is posted 100 ms later instead of being called
                            // directly in the callback.
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                    // Shows the generic error text in the data layout, with a click listener that
                    // does nothing.
                    common_data.setOnDataerrorClickListener(activity.getResources().getString(R.string.exception_hint),
                            new com.ZENVETOR.kuailao.view.DataLayout.onDataerrorClickListener() {
                                @Override
                                public void onClick() {
                                }

                            });
                    CustomToast.ImageToast(activity, activity.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }
            });
        } else {
            // Offline: the list is emptied and common_data gets a retry listener that reloads page
            // 1; page_no is only reset when that retry is clicked.
            myDialog.dialogDismiss();
            myBussinesses.removeAll(myBussinesses);
            adapter.notifyDataSetChanged();
            mPullRefreshListView.postDelayed(new Runnable() {
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    page_no = 1;
                    getMyBussinessFromServer();
                }
            });
        }
    }

    /**
     * Reads myBussinesses directly, so callers must call notifyDataSetChanged after changing that
     * list; getItem returns null and item ids are just positions.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myBussinesses.size();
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
            // Recycled rows are reused; child views are looked up again each time, and every field
            // below is reset so no value from an earlier row remains.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_bussiness, null);
            }
            // 详情布局
            ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01);
            ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02);
            TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname);
            ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_productlist_discount);
            TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_buss_category);
            TextView tv_buss_yongjin = (TextView) convertView.findViewById(R.id.tv_buss_yongjin);
            
            TextView tv_yongjin=(TextView)convertView.findViewById(R.id.tv_jine);
            final CheckBox cbDelete = (CheckBox) convertView.findViewById(R.id.cb_delete);
            // The logo loads through the image loader and display options held statically on the
            // host activity.
            MMyBussiness_Activity.mImageLoader.displayImage(myBussinesses.get(position).getLogo(), iv_fx_img, MMyBussiness_Activity.options);
            // A status of "1" picks the active icon; any other value picks the "_no" variant, and
            // the same rule applies to deposit_status.
            if (myBussinesses.get(position).getAuth_status().equals("1")) {
                iv_fx01.setImageResource(R.drawable.iv_fx_01);
            } else {
                iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
            }
            if (myBussinesses.get(position).getDeposit_status().equals("1")) {
                iv_fx02.setImageResource(R.drawable.iv_fx_02);
            } else {
                iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
            }
            // Names longer than 11 characters are cut to their first 11 characters plus "...", so
            // a 14-character name shows 11 characters and the dots.
            if (myBussinesses.get(position).getMer_name().length() > 11) {
                tv_fx_bussname.setText(myBussinesses.get(position).getMer_name().substring(0, 11) + "...");
            } else {
                tv_fx_bussname.setText(myBussinesses.get(position).getMer_name());
            }
            tv_fx_describe.setText(myBussinesses.get(position).getCate_name());
            // Formats the rebate sum with two decimals and a plus sign: 3.5 shows as "+3.50" and
            // 12 as "+12.00".
            DecimalFormat fnum = new DecimalFormat("##0.00");
            tv_yongjin.setText("+"+fnum.format(myBussinesses.get(position).getRebate_sum()));

            // Equal bounds show one value, such as "5%"; different bounds show a range, such as
            // "3%-5%".
            if (myBussinesses.get(position).getRebate_ratio_min().equals(myBussinesses.get(position).getRebate_ratio_max())) {
                tv_buss_yongjin.setText(myBussinesses.get(position).getRebate_ratio_max() + "%");
            } else {
                tv_buss_yongjin.setText(myBussinesses.get(position).getRebate_ratio_min() + "%" + "-" + myBussinesses.get(position).getRebate_ratio_max() + "%");
            }
            // The checkbox state is set from the selection on every bind, because a recycled row
            // may still carry another item's checked state.
            if (delete) {
                cbDelete.setVisibility(View.VISIBLE);
                if (mListItems.contains(myBussinesses.get(position))) {
                    cbDelete.setChecked(true);
                } else {
                    cbDelete.setChecked(false);
                }
                cbDelete.setVisibility(View.VISIBLE);
            } else {
                cbDelete.setVisibility(View.GONE);
            }

            // A long press toggles delete mode: entering it selects the pressed row as the first
            // item, and leaving it clears the whole selection.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (delete) {
                        delete = false;
                        mListItems.removeAll(mListItems);
                    } else {
                        delete = true;
                        mListItems.add(myBussinesses.get(position));
                    }
                    adapter.notifyDataSetChanged();
                    activity.setVisilityBottomView();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            // In delete mode a tap toggles both the selection and this row's checkbox without a
            // full redraw; otherwise it opens the detail screen with mer_id passed as a string.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delete) {
                        if (cbDelete.isChecked()) {
                            mListItems.remove(myBussinesses.get(position));
                            cbDelete.setChecked(false);
                        } else {
                            mListItems.add(myBussinesses.get(position));
                            cbDelete.setChecked(true);
                        }
                    } else {
                        Intent intent = new Intent(activity, MBussinessDetail_Activity.class);
                        intent.putExtra("mer_id", myBussinesses.get(position).getMer_id() + "");
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }
}
