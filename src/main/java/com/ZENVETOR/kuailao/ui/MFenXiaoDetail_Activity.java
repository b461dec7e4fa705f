/*
 * Screen that loads one merchant's distribution details and shows them, with the merchant's
 * contact details shown only once the user has joined. initView sets up the header, views and
 * WebView, shows the loading dialog, reads mer_id from the Intent and calls
 * getBussinessFromServer, which fetches the merchant record. On success the parsed record is
 * stored in bussiness, and 500 ms later the text fields, contact fields (through updateUI) and
 * HTML description are filled on the main thread. Joining happens in MConfirm_AddFX_Activity,
 * started with request code 2048; a result code of 2048 marks bussiness as joined and calls
 * updateUI again. The header's copy button opens a popup whose buttons either launch a chat app or
 * copy the contact text to the clipboard and share it.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.CopyAndToSendView;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.CustomSendBoard;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.util.List;

/*商家经销详情*/
public class MFenXiaoDetail_Activity extends Base_SwipeBackActivity {

    /**
     * Merchant id from the "mer_id" Intent extra; it is appended to the detail URL and passed on
     * to the join screen.
     */
    private String mer_id;
    /**
     * Read from spUtil on each fetch and sent as the X-API-KEY header.
     */
    private String X_API_KEY;

    private final String mPageName = "MFenXiaoDetail_Activity";
    private MyDialog myDialog = null;
    /**
     * Created on the thread that builds the activity, so runnables posted to it in onSuccess run
     * on that thread and can touch views.
     */
    private Handler handler = new Handler();
    HeaderLayout common_actionbar;
    private TextView tv_zhekou, tv_yongjinfuwu, tv_teshushangping, tv_yongjinzhefuzhouqi, tv_jisuangongshi, tv_yingyeshijian,
            tv_yewulianxiren, tv_dianhua, tv_weixin, tv_phone, tv_qq;
    CustomSendBoard customSendBoard;
    private String shareText = "";
    /**
     * Share text built by copy() and read right after by the send Intent in itemsOnClick; copy()
     * resets it on each call.
     */
    String text = "";
    private WebView wv_content;
    /**
     * Set only when the header copy button opens the popup; itemsOnClick dismisses it, so the
     * listener relies on the popup having been shown first.
     */
    CopyAndToSendView copyview;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Contact values copied out of bussiness in the delayed success runnable; updateUI calls
     * equals on phone, weixin and qq, so it needs that runnable to have run first.
     */
    String phone, weixin, qq, lianxiren;
    private String content;

    @Override
    public void loadLayout() {
        setContentView(R.layout.mactivty_fenxiaodetail);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void initView() {
        common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        // Back button closes the loading dialog before finishing, in case the request is still
        // pending.
        common_actionbar.setTitleAndLeftImageButton("经销说明", R.drawable.setting_style_topback, new HeaderLayout.onLeftImageButtonClickListener() {
            @Override
            public void onClick() {
                myDialog.dialogDismiss();
                finish();
            }
        });
        // Does nothing until the merchant has loaded; a joined user gets the copy/share popup,
        // anyone else gets a prompt to join first.
        common_actionbar.setTitleAndRightImageButton("经销说明", R.drawable.copy, new HeaderLayout.onRightImageButtonClickListener() {
            @Override
            public void onClick() {
                if (bussiness != null) {
                    if (bussiness.getIs_join() == 1) {
                        copyview = new CopyAndToSendView(MFenXiaoDetail_Activity.this, itemsOnClick, bussiness, "0", "");
                        copyview.showAtLocation(MFenXiaoDetail_Activity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } else {
                        showNoticeDialog("请加入经销后再复制");
                    }
                }
            }
        });

        tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
        tv_yongjinfuwu = (TextView) findViewById(R.id.tv_fuwu);
        tv_teshushangping = (TextView) findViewById(R.id.tv_teshushangp);
        tv_yongjinzhefuzhouqi = (TextView) findViewById(R.id.tv_zhifuzhouqi);
        tv_jisuangongshi = (TextView) findViewById(R.id.tv_jisuangongshi);
        tv_yingyeshijian = (TextView) findViewById(R.id.tv_yingyeshijian);
        wv_content = (WebView) findViewById(R.id.wv_content);
        tv_yewulianxiren = (TextView) findViewById(R.id.tv_yewulianxiren);
        tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_qq = (TextView) findViewById(R.id.tv_qq);


        // WebView settings for the HTML description: JavaScript and DOM storage on, no cache, page
        // fitted to the screen width with zoom allowed but no zoom controls.
        wv_content.setVerticalScrollBarEnabled(true);
        wv_content.setHorizontalScrollBarEnabled(false);
        wv_content.getSettings().setSupportZoom(true);
        wv_content.getSettings().setBuiltInZoomControls(false);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.requestFocus();
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Picks a default zoom from screen density: 120 dpi maps to CLOSE, 160 to MEDIUM, 240 to
        // FAR; any other density, such as 320 or 480, keeps the WebView default.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 120) {
            wv_content.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            wv_content.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            wv_content.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // The dialog must exist before dialogShow here and before any later dialogDismiss in the
        // header, request callbacks or onDestroy.
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        mer_id = getIntent().getStringExtra("mer_id");
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The loading dialog stays up until a request callback or the delayed success runnable
        // dismisses it.
        myDialog.dialogShow();
        getBussinessFromServer();
    }

    /**
     * Join prompt with two buttons; "去加入" opens the join screen with request code 2048 and a
     * slide-in animation, "取消" only closes the dialog.
     */
    private void showNoticeDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("去加入", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MFenXiaoDetail_Activity.this, MConfirm_AddFX_Activity.class);
                intent.putExtra("mer_id", mer_id);
                startActivityForResult(intent, 2048);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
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
     * Click handler passed to CopyAndToSendView; each click closes the popup first. The three app
     * buttons only launch the app and write nothing to the clipboard here, while btn_send copies
     * first and opens the share chooser only when copy() returned 1.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            copyview.dismiss();
            switch (v.getId()) {
                case R.id.wechat1:
                    RunApp("com.tencent.mm");
                    break;
                case R.id.qq1:
                    RunApp("com.tencent.mobileqq");
                    break;
                case R.id.sina1:
                    RunApp("com.sina.weibo");
                    break;
                case R.id.btn_send:
                    copyview.dismiss();
                    if (copy() == 1) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "请选择"));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds one line per non-empty contact field in a fixed order (name, mobile, phone, WeChat,
     * QQ, address) and puts the result on the clipboard. Returns 1 when something was copied and 0
     * after showing a toast when every field was empty. Example: name "A", mobile "", phone "123"
     * and the other fields empty gives "联系人：A\n电话：123". When the name is empty, the text starts
     * with a line break. Needs bussiness and its introduction to be loaded.
     */
    public int copy() {
        int i = 0;
        text = "";
        if (!bussiness.getIntroduction().getCus_name().equals("")) {
            text = "联系人：" + bussiness.getIntroduction().getCus_name();
        }
        if (!bussiness.getIntroduction().getCus_phone().equals("")) {
            text += "\n手机：" + bussiness.getIntroduction().getCus_phone();
        }
        if (!bussiness.getIntroduction().getCus_tel().equals("")) {
            text += "\n电话：" + bussiness.getIntroduction().getCus_tel();
        }
        if (!bussiness.getIntroduction().getCus_wechat().equals("")) {
            text += "\n微信：" + bussiness.getIntroduction().getCus_wechat();
        }
        if (!bussiness.getIntroduction().getCus_qq().equals("")) {
            text += "\nQQ：" + bussiness.getIntroduction().getCus_qq();
        }
        if (!bussiness.getAddr_detail().equals("")) {
            text += "\n地址：" + bussiness.getAddr_detail();
        }

        // Nothing to share: show a toast and return 0, so the caller skips the share Intent.
        if (text.equals("")) {
            CustomToast.ImageToast(MFenXiaoDetail_Activity.this, "商家暂无信息供分享", 0);
        } else {
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            i = 1;
        }

        return i;
    }

    /**
     * Opens an installed app by package name by finding its launchable ACTION_MAIN activities and
     * starting the first one with an explicit ComponentName. If the package is not installed,
     * getPackageInfo throws NameNotFoundException, which is only logged, so the click does nothing
     * visible.
     */
    private void RunApp(String packageName) {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            // Setting the package on the Intent limits the query to activities in that app.
            List<?> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = (ResolveInfo) apps.iterator().next();
            if (ri != null) {
                String packageName1 = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName1, className);
                intent1.setComponent(cn);
                // Starting the resolved activity can still fail; that case shows a toast instead
                // of crashing.
                try {
                    startActivityForResult(intent1, 0);
                } catch (Exception e) {
                    CustomToast.ImageToast(MFenXiaoDetail_Activity.this, "无法打开应用", 0);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initLinstener() {
    }

    /**
     * Closes the loading dialog so it does not outlive the activity, then frees the WebView; an
     * exception from destroy is only logged.
     */
    @Override
    public void onDestroy() {
        myDialog.dialogDismiss();
        super.onDestroy();
        if (wv_content != null) {
            try {
                wv_content.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Bussiness bussiness;

    /**
     * Only the result code is checked, not the request code, so any child that returns 2048 marks
     * the merchant as joined. The try block catches the case where bussiness or the contact
     * strings are still null because loading has not finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("Works_N01_Activity====onActivityResult", "Works_N01_Activity");
        if (resultCode == 2048) {
            try {
                bussiness.setIs_join(1);
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Fills the contact area from the join flag. Joined: each field shows its value or "暂无", and
     * non-empty numbers become tappable dial links. Not joined: the fields are cleared and
     * tv_phone opens the join screen with request code 2048. Since each call sets the listeners
     * again, calling it after joining swaps the join link for the dial link.
     */
    private void updateUI() {
        if (bussiness.getIs_join() == 1) {

            // phone holds getCus_tel (the landline) and is shown in tv_dianhua; the mobile number,
            // getCus_phone, goes to tv_phone below.
            if (phone.equals("")) {
                tv_dianhua.setText("暂无");
            } else {
                tv_dianhua.setText(phone);
                tv_dianhua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialer opens only when isNotFastDoubleClick() returns true. ACTION_DIAL
                        // fills in the number without placing the call.
                        if (isNotFastDoubleClick()) {
                            String tell = "tel:" + phone;
                            Intent intentPhone = new Intent();
                            intentPhone.setAction(Intent.ACTION_DIAL);
                            intentPhone.setData(Uri.parse(tell));
                            startActivity(intentPhone);
                        }
                    }
                });
            }
            if (weixin.equals("")) {
                tv_weixin.setText("暂无");
            } else {
                tv_weixin.setText(weixin);
            }
            if (qq.equals("")) {
                tv_qq.setText("暂无");
            } else {
                tv_qq.setText(qq);
            }

            // Reads the mobile number straight from bussiness rather than a cached field; when it
            // is empty the listener is cleared so the "暂无" text cannot start a dial.
            if (!bussiness.getIntroduction().getCus_phone().equals("")) {
                tv_phone.setText(bussiness.getIntroduction().getCus_phone());
                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same double-tap guard as the landline link.
                        if (isNotFastDoubleClick()) {
                            String tell = "tel:" + bussiness.getIntroduction().getCus_phone();
                            Intent intentPhone = new Intent();
                            intentPhone.setAction(Intent.ACTION_DIAL);
                            intentPhone.setData(Uri.parse(tell));
                            startActivity(intentPhone);
                        }
                    }
                });
            } else {
                tv_phone.setText("暂无");
                tv_phone.setOnClickListener(null);
            }

        } else {
            tv_phone.setText("请加入经销后查看商家联系方式");
            tv_dianhua.setText("");
            tv_qq.setText("");
            tv_weixin.setText("");
            // The tap is ignored until bussiness is loaded; unlike showNoticeDialog, this path
            // starts the join screen without a transition animation.
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNotFastDoubleClick()) {
                        if (bussiness != null) {
                            Intent intent = new Intent(MFenXiaoDetail_Activity.this, MConfirm_AddFX_Activity.class);
                            intent.putExtra("mer_id", mer_id);
                            startActivityForResult(intent, 2048);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends GET HOST_MER_DETAIL/mer_id with the API key and app version headers, then parses the
     * reply in the callback. With no network it dismisses the dialog, finishes and shows a toast
     * without sending anything. Every failure path ends the activity: empty body, status false,
     * empty data, a parse exception or an HTTP failure.
     */
    public void getBussinessFromServer() {
        X_API_KEY = spUtil.getApiKey();
        if (NetUtil.hasNetwork(this)) {

            RequestParams params = new RequestParams();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));

            HttpUtils http = new HttpUtils();
            try {
                // The HttpUtils instance is passed to HttpConstant.getCommonDigest before sending;
                // a MalformedURLException there is only logged and the request is still sent.
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.GET, HttpConstant.HOST_MER_DETAIL + "/" + mer_id, params,
                    new RequestCallBack<String>() {
                        public void onStart() {
                        }

                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // An empty body counts as no result and closes the screen.
                            if (responseInfo.result.length() > 0) {
                                Log.i("responseInfo.result", responseInfo.result);
                                try {
                                    JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                                    // The reply must be JSON with a boolean "status"; when it is
                                    // false, the server's "msg" is shown as the toast text.
                                    if (jsonObj.getBoolean("status")) {
                                        String data = jsonObj.getString("data");
                                        if (!data.equals("")) {
                                            // The record is stored at once, so the header button
                                            // and onActivityResult can see it before the delayed
                                            // UI fill runs.
                                            bussiness = Bussiness.parseDetail(data);
                                            // The view update waits 500 ms. Exceptions inside it,
                                            // such as a null field from the parsed record, are
                                            // only logged and leave the screen partly filled.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    myDialog.dialogDismiss();
                                                    try {
                                                        // The string fields must be assigned before
                                                        // updateUI, which reads phone, weixin and qq.
                                                        content = bussiness.getIntroduction().getDesc();
                                                        lianxiren = bussiness.getIntroduction().getCus_name();
                                                        phone = bussiness.getIntroduction().getCus_tel();
                                                        weixin = bussiness.getIntroduction().getCus_wechat();
                                                        qq = bussiness.getIntroduction().getCus_qq();
                                                        myDialog.dialogDismiss();

                                                        if (lianxiren.equals("")) {
                                                            tv_yewulianxiren.setText("暂无");
                                                        } else {
                                                            tv_yewulianxiren.setText(lianxiren);
                                                        }
                                                        updateUI();
                                                        tv_zhekou.setText(bussiness.getIntroduction().getRecommend_discount());
                                                        tv_yongjinfuwu.setText(bussiness.getIntroduction().getRecommend_products());
                                                        tv_teshushangping.setText(bussiness.getIntroduction().getSpecial_products());
                                                        tv_yongjinzhefuzhouqi.setText(bussiness.getIntroduction().getPayment_instructions());
                                                        tv_jisuangongshi.setText(bussiness.getIntroduction().getFormula());
                                                        tv_yingyeshijian.setText(bussiness.getIntroduction().getOpen_time());
                                                        // The description is loaded as an HTML string with
                                                        // no base URL, so relative links in it have nothing
                                                        // to resolve against.
                                                        wv_content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 500);
                                        } else {
                                            myDialog.dialogDismiss();
                                            finish();
                                            CustomToast.ImageToast(MFenXiaoDetail_Activity.this, "返回数据出错，请重试", 0);
                                        }
                                    } else {
                                        CustomToast.ImageToast(MFenXiaoDetail_Activity.this, jsonObj.getString("msg"), 0);
                                        myDialog.dialogDismiss();
                                        finish();
                                    }
                                } catch (NetRequestException e) {
                                    myDialog.dialogDismiss();
                                    finish();
                                    myDialog.dialogDismiss();
                                    e.getError().print(MFenXiaoDetail_Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myDialog.dialogDismiss();
                                    finish();
                                    CustomToast.ImageToast(MFenXiaoDetail_Activity.this, "返回数据出错，请重试", 0);
                                }
                            } else {
                                myDialog.dialogDismiss();
                                finish();
                                myDialog.dialogDismiss();
                                CustomToast.ImageToast(MFenXiaoDetail_Activity.this, "请求无结果，请重试", 0);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                            Log.e(msg + "", msg + "");
                            myDialog.dialogDismiss();
                            finish();
                            CustomToast.ImageToast(MFenXiaoDetail_Activity.this,
                                    getResources().getString(R.string.exception_hint), 0);
                        }
                    });

        } else {
            myDialog.dialogDismiss();
            finish();
            CustomToast.ImageToast(this, "网络异常，请检查网络", 0);
        }
    }

}
