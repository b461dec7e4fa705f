/*
 * Drives a cash-withdrawal screen with three payout methods, WeChat, Alipay and bank card, chosen
 * in a spinner; the spinner position plus one is the type code sent to the server. initView reads
 * the balance, the last-withdrawal time and the WeChat name from the launching intent. It also
 * loads tips from preferences or the server to fill the bank list and hint text, and shows
 * identity-verification state kept in SharePreferenceUtil. The withdraw button runs an identity
 * gate, then checkValues for the chosen method, then a confirmation dialog; typing a six-character
 * password there calls incomCash_FromServer. An unbound user can bind WeChat through releash,
 * oauthLogin, getUserInfo and setWX_lgnFromServer in that order. The fields tip, bank and
 * X_API_KEY are shared state that listeners and callbacks write and the submit path reads.
 */
package com.ZENVETOR.kuailao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.model.BankInfo;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SecurityUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.CustomDeleteDialog;
import com.ZENVETOR.kuailao.view.CustomDialog;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the appeal link registered in initLinstener; every
 * other view uses its own anonymous listener.
 */
public class WithDraw_Cash_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the
     * two calls pair up under the same key.
     */
    private final String mPageName = "WithDraw_Cash_Activity";
    private Button btn_withdraw_cash;
    private EditText et_zhfuzhanghao;
    private EditText et_zhifuxingming;
    private EditText et_kaihuming;
    private EditText et_kahao;
    private EditText et_money;
    private EditText et_open_bank;
    private TextView tv_cash_hint;
    private TextView tv_yue;
    private TextView tv_bangding;
    private TextView tv_weixinqianbao;
    private TextView tv_tishi;
    private TextView tv_cometime;
    TextView tv_renzhuagntai;
    private TextView shensu;

    RelativeLayout rl_kaihuyang;
    RelativeLayout rl_kaifuming;
    RelativeLayout rl_kahao;
    RelativeLayout rl_zhifuzhanghu;
    RelativeLayout rl_zhifuxingming;
    RelativeLayout rl_open_bank;
    RelativeLayout rl_weixinqianbao;
    private EditText password_text;

    /**
     * sp_withdraw_cash selects the payout method (position 0, 1 or 2); sp_bank lists the bank
     * names parsed from the tips and includes the entry 其它, which reveals a free-text bank field.
     */
    Spinner sp_withdraw_cash;
    Spinner sp_bank;

    /**
     * Values for the type argument of softinput: OPENSOFTINPUT shows the keyboard for the given
     * field, and any other value hides it through the field's window token.
     */
    private final int OPENSOFTINPUT = 1;
    private final int CLOSESOFTINPUT = 0;
    InputMethodManager imm;
    protected SharePreferenceUtil spUtil;

    /**
     * Available balance parsed from the "cash" intent extra. checkValues rejects any amount above
     * it, and tv_yue shows it with Double's default formatting, so 12.5 appears as ￥ 12.5.
     */
    private double cash = 0;
    private String wx_name;
    /**
     * Time of the last withdrawal in seconds, multiplied by 1000 in isWithDrawCash; it is 0 when
     * the "last_cash" extra is absent.
     */
    private long last_cash;
    /**
     * Sent as the X-API-KEY header. It is assigned from spUtil.getApiKey() only inside
     * incomCash_FromServer and setWX_lgnFromServer, so the tips requests send whatever value it
     * holds at that moment.
     */
    private String X_API_KEY;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the main
     * looper; showNoticeDialog uses it to delay focusing the password field.
     */
    private Handler handler = new Handler();

    /**
     * Method labels from R.array.spinner_withdraw_cashtype. Their order (0 WeChat, 1 Alipay, 2
     * bank card) has to match the icons in MyAdapter and the type codes 1 to 3 sent to the server.
     */
    String[] mItems;
    /**
     * Bank names parsed from tip.getBank(), used as the data of _Adapter1 on sp_bank.
     */
    String[] mItems1;

    ArrayAdapter<String> _Adapter1;
    /**
     * Server-provided texts: bank list, three hint texts, advice and service-account name and id.
     * The field is null until read from preferences in initView or fetched by setTips or setTips1,
     * and the readers in checkValues, the WeChat hints and the appeal link check for null first.
     */
    Tips tip = null;
    /**
     * Advice text passed to Feedback_Activity under the extra "hintYu"; it is filled from
     * tip.getAdvise().
     */
    String hitYu = "";
    /**
     * Bank name submitted for type 3. It holds the selected sp_bank entry, or the trimmed text of
     * et_open_bank when 其它 is selected. The sp_bank listener and the et_open_bank watcher keep it
     * in step, and the saved-card prefill also sets it.
     */
    String bank = "";

    /**
     * Rows and labels of the confirmation dialog. Each call of showNoticeDialog() reassigns them
     * from a freshly inflated tixian_confrim layout.
     */
    LinearLayout ll_tixian_money;
    LinearLayout ll_wx_qianbao;
    LinearLayout ll_zhanghao;
    LinearLayout ll_xingming;
    LinearLayout ll_kaihuhang;
    LinearLayout ll_kaihuming;
    LinearLayout ll_yinhangkahao;
    LinearLayout ll_shijian;
    TextView tv_money1;
    TextView tv_wxnicheng;
    TextView tv_zhanghao1;
    TextView tv_xingming1;
    TextView tv_kaihuhang1;
    TextView tv_kaihuming1;
    TextView tv_yinhangkahao1;
    TextView tv_shijian1;
    /**
     * Credentials handed to each new UMWXHandler before a WeChat authorization starts, both from
     * the bind label and from the bind dialog.
     */
    String appID = "YOUR_WX_APP_ID";
    String appSecret = "YOUR_WX_APP_SECRET";
    /**
     * One Umeng social service shared by releash, oauthLogin and getUserInfo, so the authorization
     * deletion, the verification and the profile fetch all run against the same controller.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_withdraw_cash);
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
        // spUtil and imm are set first because everything below, including setTips and the
        // identity checks, reads spUtil, and softinput needs imm.
        spUtil = mApplication.getSpUtil();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("提现", R.drawable.setting_style_topback,
                new OnLeftButtonClickListener() {

                    @Override
                    public void onClick() {
                        AnimFinsh();
                    }
                });
        // The right header button opens PresentRecord_Activity; isNotFastDoubleClick suppresses
        // the second of two quick taps so only one screen is started.
        common_actionbar.setTitleAndRightImageButton("提现", R.drawable.ic_tixian, new HeaderLayout.onRightImageButtonClickListener() {
            @Override
            public void onClick() {
                if (isNotFastDoubleClick())
                    startAnimActivity(PresentRecord_Activity.class);
            }
        });
        sp_withdraw_cash = (Spinner) findViewById(R.id.sp_tixianfangshi);
        mItems = getResources().getStringArray(R.array.spinner_withdraw_cashtype);
        // MyAdapter returns the position as the item id, so getSelectedItemId() elsewhere equals
        // the position, and adding 1 gives the type code.
        sp_withdraw_cash.setAdapter(new MyAdapter());
        // 自定义下拉
        sp_bank = (Spinner) findViewById(R.id.sp_kaihuyinghang);

        tv_cash_hint = (TextView) findViewById(R.id.tv_cash_hint);

        // Cached tips are used only when the bank list and all three hint texts are non-empty.
        // Otherwise setTips refetches them and fills the same spinner and hint asynchronously once
        // the response arrives.
        tip = spUtil.getTips();
        if (tip != null) {
            if (!tip.getBank().equals("") && !tip.getCash_1().equals("") && !tip.getCash_2().equals("") && !tip.getCash_3().equals("")) {
                // Removes the brackets, splits on commas, then drops the first and last character
                // of each piece. For example ["A","B"] becomes "A","B", then the pieces "A" and
                // "B" with their quotes, and finally A and B.
                String[] strPro = tip.getBank().replace("[", "").replace("]", "").trim().split(",");
                for (int i = 0; i < strPro.length; i++) {
                    String te = strPro[i].substring(1, strPro[i].length() - 1);
                    strPro[i] = te;

                }
                mItems1 = strPro;
                _Adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems1);
                sp_bank.setAdapter(_Adapter1);
                // Shows the WeChat hint cash_1, because the method spinner starts at position 0.
                tv_cash_hint.setText(Html.fromHtml(tip.getCash_1()));
            } else {
                setTips();
            }
        } else {
            setTips();
        }
        shensu = (TextView) findViewById(R.id.txt_appeal);
        rl_kaihuyang = (RelativeLayout) findViewById(R.id.rl_kaifuyinghang);
        rl_kahao = (RelativeLayout) findViewById(R.id.rl_kahao);
        rl_kaifuming = (RelativeLayout) findViewById(R.id.rl_kaifuming);
        rl_zhifuzhanghu = (RelativeLayout) findViewById(R.id.rl_zhifuzhanghu);
        rl_zhifuxingming = (RelativeLayout) findViewById(R.id.rl_zhifuxingming);
        rl_weixinqianbao = (RelativeLayout) findViewById(R.id.rl_weixinqianbao);
        btn_withdraw_cash = (Button) findViewById(R.id.btn_withdraw_cash);
        et_zhfuzhanghao = (EditText) findViewById(R.id.et_zhfuzhanghao);
        et_zhifuxingming = (EditText) findViewById(R.id.et_zhifuxingming);
        et_kaihuming = (EditText) findViewById(R.id.et_kaihuming);
        et_kahao = (EditText) findViewById(R.id.et_kahao);
        et_money = (EditText) findViewById(R.id.et_money);

        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_bangding = (TextView) findViewById(R.id.tv_bangding);
        tv_weixinqianbao = (TextView) findViewById(R.id.tv_weixinqianbao);
        tv_renzhuagntai = (TextView) findViewById(R.id.tv_renzhuagntai);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        et_open_bank = (EditText) findViewById(R.id.et_open_bank);
        rl_open_bank = (RelativeLayout) findViewById(R.id.rl_open_bank);
        tv_cometime = (TextView) findViewById(R.id.tv_cometime);
        tv_cometime.setText(getResources().getString(R.string.totime_hint1));

        // A missing or non-numeric "cash" extra makes parseDouble throw. The catch below then
        // shows an error toast and finishes the activity, so none of the identity or WeChat setup
        // in this block runs in that case.
        try {
            Intent intent = getIntent();
            String cash1 = intent.getStringExtra("cash");
            cash = Double.parseDouble(cash1);
            wx_name = intent.getStringExtra("wx_name");
            last_cash = intent.getLongExtra("last_cash", 0l);
            // When getNeedIdentity() is "0" and identity is "0" (labelled 未认证 below), the tax
            // notice asks for credentials; its cancel button closes the whole screen.
            if (spUtil.getNeedIdentity().equals("0") && spUtil.getIdentity().equals("0")) {
                showNoticeDialogTJZJ("根据《中华人民共和国增值税暂行条例》\u00a0、《中华人民共和国个人所得税法》\u00a0\u00a0等，对使用快捞App的用户个人收入超过500元人民币的，进行代扣代缴增值税、个人所得税等。依法纳税是每个公民的权利和义务。");
            }
            // Identity "3" is the failed state (认证失败 below). This notice offers resubmission, but
            // cancelling it leaves the screen open.
            if (spUtil.getIdentity().equals("3")){
                showNoticeDialogRZSB("实名认证未通过，请检查证件信息后重新提交");
            }
            // The balance label takes its value before the identity-based styling below, so it is
            // filled even when verification blocks withdrawal.
            tv_yue.setText("￥ " + cash);

            // Maps identity codes to status labels: "0" 未认证, "1" 审核中, "2" 已认证, "3" 认证失败.
            // onActivityResult repeats the same mapping after credentials are submitted.
            if (spUtil.getIdentity().equals("0")) {
                tv_renzhuagntai.setText("未认证");
            } else if (spUtil.getIdentity().equals("1")) {
                tv_renzhuagntai.setText("审核中");
            } else if (spUtil.getIdentity().equals("2")) {
                tv_renzhuagntai.setText("已认证");
            } else if (spUtil.getIdentity().equals("3")) {
                tv_renzhuagntai.setText("认证失败");
            }
            // While verification is required and identity is not "2", the button gets the
            // R.drawable.more background. The button's click handler enforces the same condition,
            // so this only changes its look.
            if(spUtil.getNeedIdentity().equals("0") && !spUtil.getIdentity().equals("2")){
                btn_withdraw_cash.setBackground(getResources().getDrawable(R.drawable.more));
            }
            // Only identity "0" opens SubmitCredentials from the status label. Request code 0x10
            // makes onActivityResult refresh the label when that screen returns.
            tv_renzhuagntai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spUtil.getIdentity().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(WithDraw_Cash_Activity.this, SubmitCredentials.class);
                        startActivityForResult(intent, 0x10);
                    }
                }
            });
            // tv_tishi is set here only when tip is already loaded. A tip fetched later by setTips
            // does not rewrite this hint.
            if (spUtil.getBindFlag() == 1) {//微信已绑定
                if (spUtil.getWXStatus() == 0) {//没有关注
                    tv_weixinqianbao.setText(wx_name);
                    if (tip != null)
                        tv_tishi.setText("请关注‘" + tip.getKl_wx_name() + "’服务号 ");
                } else {//关注了
                    tv_weixinqianbao.setText(wx_name);
                }
            } else {//微信未绑定
                tv_weixinqianbao.setText("此号未绑定微信");
                tv_bangding.setVisibility(View.VISIBLE);
                // While unbound, tapping the WeChat label starts binding. It registers the WeChat
                // handler, deletes any stored authorization and begins a new OAuth run. Without
                // the WeChat client installed it only shows a toast.
                tv_weixinqianbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNotFastDoubleClick()) {
                            if (NetUtil.isWeixinAvilible(WithDraw_Cash_Activity.this)) {
                                UMWXHandler wxHandler = new UMWXHandler(WithDraw_Cash_Activity.this, appID, appSecret);
                                wxHandler.addToSocialSDK();
                                releash(SHARE_MEDIA.WEIXIN);
                                oauthLogin(SHARE_MEDIA.WEIXIN);
                            } else {
                                CustomToast.ImageToast(WithDraw_Cash_Activity.this, "您未安装微信客户端", 0);
                            }
                        }
                    }
                });
                if (tip != null)
                    tv_tishi.setText("请绑定微信并关注‘" + tip.getKl_wx_name() + "’");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.ImageToast(this, "操作异常，请重试！", 0);
            finish();
        }
        // isFristToWithDraw is cleared before the dialog is shown, so the reminder about an unset
        // withdrawal password appears once per stored flag rather than on every visit.
        if (spUtil.getSet_Cash_Pwd() == 0 && spUtil.isFristToWithDraw()) {
            spUtil.setFristToWithDraw(false);
            showNoticeDialogNew("您尚未设置提现密码，为了您的帐户安全，请进行设置");
        }
    }

    /**
     * Tax notice for unverified users when verification is required. The positive button opens
     * SubmitCredentials with request code 0x10. The negative button finishes the activity, so the
     * user cannot stay on this screen without starting verification.
     */
    private void showNoticeDialogTJZJ(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("重要说明");
        builder.setPositiveButton("提交证件", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(WithDraw_Cash_Activity.this, SubmitCredentials.class);
                startActivityForResult(intent, 0x10);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
    /**
     * Notice for a failed verification. Its positive button also starts SubmitCredentials with
     * 0x10, while its negative button only dismisses and leaves the form usable.
     */
    private void showNoticeDialogRZSB(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(WithDraw_Cash_Activity.this, SubmitCredentials.class);
                startActivityForResult(intent, 0x10);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Prompt to set a withdrawal password. The positive button opens MReset_GetMoneyPassWord and
     * the negative button only dismisses. It is used both on first entry and when the withdraw
     * button finds no password set.
     */
    private void showNoticeDialogNew(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startAnimActivity(MReset_GetMoneyPassWord.class);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shown when a submission fails with errcode 41002. The positive button opens
     * MReset_GetMoneyPassWord. The negative button reopens the confirmation dialog, which is
     * rebuilt from the current form values, so the amount and account fields must still hold valid
     * input.
     */
    private void showNoticeDialogNew2(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startAnimActivity(MReset_GetMoneyPassWord.class);
            }
        });
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showNoticeDialog();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the tips object with a GET to SET_TIPS and caches it with spUtil.setTips. It then
     * rebuilds the bank spinner, the hint and hitYu from it. Network failures are ignored, so the
     * views keep whatever they showed before.
     */
    private void setTips() {
        RequestParams params = new RequestParams();
        params.addHeader("X-API-KEY", X_API_KEY);
        params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
        HttpUtils http = new HttpUtils();
        try {
            HttpConstant.getCommonDigest(http);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.GET, HttpConstant.SET_TIPS, params, new RequestCallBack<String>() {
            @Override

            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // An empty body, a false status (its msg is toasted) or an empty data string
                    // all leave tip unchanged. Any parse or null error inside is caught and only
                    // printed.
                    if (responseInfo.result.length() > 0) {
                        JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                        boolean statusCode = jsonObj.getBoolean("status");
                        if (statusCode) {
                            String data = jsonObj.getString("data");
                            if (!data.equals("")) {
                                String tips = JSONObject.parseObject(data).getString("tips");
                                tip = JSON.parseObject(tips, Tips.class);
                                spUtil.setTips(tip);
                                // Same bracket-and-quote stripping as in initView, for example
                                // ["A","B"] gives the spinner entries A and B.
                                String[] strPro = tip.getBank().replace("[", "").replace("]", "").trim().split(",");
                                for (int i = 0; i < strPro.length; i++) {
                                    String te = strPro[i].substring(1, strPro[i].length() - 1);
                                    strPro[i] = te;
                                }
                                mItems1 = strPro;
                                _Adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mItems1);
                                sp_bank.setAdapter(_Adapter1);
                                // Always sets the WeChat hint cash_1, whichever method is selected
                                // when the response arrives.
                                tv_cash_hint.setText(Html.fromHtml(tip.getCash_1()));
                                hitYu = tip.getAdvise();
                            }
                        } else {
                            CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 1);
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
     * Same request, parsing and caching as setTips. The appeal link uses it when the cached advice
     * text is empty, and on success it opens Feedback_Activity with the new advice instead of
     * refreshing the bank list.
     */
    private void setTips1() {
        RequestParams params = new RequestParams();
        params.addHeader("X-API-KEY", X_API_KEY);
        params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
        HttpUtils http = new HttpUtils();
        try {
            HttpConstant.getCommonDigest(http);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.GET, HttpConstant.SET_TIPS, params, new RequestCallBack<String>() {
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
                        boolean statusCode = jsonObj.getBoolean("status");
                        if (statusCode) {
                            String data = jsonObj.getString("data");
                            if (!data.equals("")) {
                                String tips = JSONObject.parseObject(data).getString("tips");
                                tip = JSON.parseObject(tips, Tips.class);
                                spUtil.setTips(tip);
                                hitYu = tip.getAdvise();
                                // Opens the feedback screen from the callback with the same extras
                                // and slide animation as the direct path in onClick, so both
                                // routes look alike.
                                Intent intent = new Intent(WithDraw_Cash_Activity.this,
                                        Feedback_Activity.class);
                                intent.putExtra("hintYu", hitYu);
                                intent.putExtra("Feedback", "shensu");
                                startActivity(intent);
                                mContext.overridePendingTransition(R.anim.in_from_right,
                                        R.anim.out_to_left);
                            }
                        } else {
                            CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 1);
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
     * Converts last_cash from seconds to milliseconds and compares yyyy-MM-dd strings in the
     * device's default time zone. A withdrawal at 23:50 yesterday checked at 00:10 today gives two
     * different dates and returns false; any time on the same calendar day returns true.
     */
    private boolean isWithDrawCash() {//今天是否已提现过
        boolean result = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(last_cash * 1000);
        String lastTime = format.format(gc.getTime());
        String currentTime = format.format(new Date());
        if (lastTime.equals(currentTime)) {
            result = true;
        }
        return result;
    }

    //按提现方式校验输入
    public boolean checkValues(long l) {
        // Validates the form for method position l (0 WeChat, 1 Alipay, 2 bank card) and returns
        // true only when every check for that method passes. Each failure shows a toast or dialog,
        // focuses the field at fault, and returns false. A withdrawal already made today blocks
        // every method before any field is checked, and any other l returns false.
        boolean z = false;
        if (isWithDrawCash()) {
            CustomToast.ImageToast(this, "您今天已经提现过一次，多攒点明天再来提吧", 0);
            return z;
        }
        if (l == 0) {
            if (et_money.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "提现金额不能为空", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else if (spUtil.getBindFlag() == 0) {//微信未绑定
                String msgStr = "您还未关联个人微信号、未关注快捞服务号（" + (tip == null ? "" : tip.getKl_wx_id()) + "）\n点击'确定'关联个人微信号";
                showNoticeDialog(msgStr, 2);
                return z;
            } else if (spUtil.getBindFlag() == 1 && spUtil.getWXStatus() == 0) {
                String msgStr = "请用微信搜索快捞公众号：" + (tip == null ? "" : tip.getKl_wx_id()) + "并关注，即可提现到微信";
                showNoticeDialog(msgStr, 1);
                return z;
            } else if (cash < Double.valueOf(et_money.getText().toString().trim())) {
                CustomToast.ImageToast(this, "对不起您的提现金额大于账户余额，请刷新收益", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else {
                return true;
            }
        } else if (l == 1) {
            // Alipay checks the account, then the name, then the amount, then the balance. The
            // first failing check decides which field receives focus.
            if (et_zhfuzhanghao.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "账户不能为空", 0);
                et_zhfuzhanghao.setFocusableInTouchMode(true);
                et_zhfuzhanghao.requestFocus();
                return z;
            } else if (et_zhifuxingming.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "姓名不能为空", 0);
                et_zhifuxingming.setFocusableInTouchMode(true);
                et_zhifuxingming.requestFocus();
                return z;
            } else if (et_money.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "提现金额不能为空", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else if (cash < Double.valueOf(et_money.getText().toString().trim())) {
                CustomToast.ImageToast(this, "对不起您的提现金额大于账户余额，请刷新收益", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else {
                return true;
            }
        } else if (l == 2) {
            // The free-text bank name is required only when sp_bank shows 其它; for a listed bank
            // the spinner value is enough.
            if ("其它".equals(sp_bank.getSelectedItem()) && et_open_bank.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "开户行不能为空", 0);
                et_open_bank.setFocusableInTouchMode(true);
                et_open_bank.requestFocus();
                return z;
            } else if (et_kaihuming.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "开户名不能为空", 0);
                et_kaihuming.setFocusableInTouchMode(true);
                et_kaihuming.requestFocus();
                return z;
            } else if (et_kahao.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "银卡卡号不能为空", 0);
                et_kahao.setFocusableInTouchMode(true);
                et_kahao.requestFocus();
                return z;
            } else if (et_money.getText().toString().trim().equals("")) {
                CustomToast.ImageToast(this, "提现金额不能为空", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else if (cash < Double.valueOf(et_money.getText().toString().trim())) {
                CustomToast.ImageToast(this, "对不起您的提现金额大于账户余额，请刷新收益", 0);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                return z;
            } else {
                return true;
            }
        }
        return z;
    }

    /**
     * Builds the confirmation dialog from the current form. The amount is formatted with ##0.00,
     * so 5 shows as ¥ 5.00 and 0.5 as ¥ 0.50. Only the rows for the chosen type stay visible.
     * There is no confirm button: typing the sixth password character submits and closes the
     * dialog.
     */
    private void showNoticeDialog() {
        final CustomDeleteDialog.Builder builder = new CustomDeleteDialog.Builder(mContext);

        builder.setTitle(R.string.biaoti);
        View v = LayoutInflater.from(mContext).inflate(R.layout.tixian_confrim, null);
        ll_tixian_money = (LinearLayout) v.findViewById(R.id.ll_tixian_money);
        ll_wx_qianbao = (LinearLayout) v.findViewById(R.id.ll_wx_qianbao);
        ll_zhanghao = (LinearLayout) v.findViewById(R.id.ll_zhanghao);
        ll_xingming = (LinearLayout) v.findViewById(R.id.ll_xingming);
        ll_kaihuhang = (LinearLayout) v.findViewById(R.id.ll_kaihuhang);
        ll_kaihuming = (LinearLayout) v.findViewById(R.id.ll_kaihuming);
        ll_yinhangkahao = (LinearLayout) v.findViewById(R.id.ll_yinhangkahao);
        ll_shijian = (LinearLayout) v.findViewById(R.id.ll_shijian);
        tv_money1 = (TextView) v.findViewById(R.id.tv_money1);
        tv_wxnicheng = (TextView) v.findViewById(R.id.tv_wxnicheng);
        tv_zhanghao1 = (TextView) v.findViewById(R.id.tv_zhanghao1);
        tv_xingming1 = (TextView) v.findViewById(R.id.tv_xingming1);
        tv_kaihuhang1 = (TextView) v.findViewById(R.id.tv_kaihuhang1);
        tv_kaihuming1 = (TextView) v.findViewById(R.id.tv_kaihuming1);
        tv_yinhangkahao1 = (TextView) v.findViewById(R.id.tv_yinhangkahao1);
        tv_shijian1 = (TextView) v.findViewById(R.id.tv_shijian1);

        password_text = (EditText) v.findViewById(R.id.password_text2);
        // getSelectedItemId equals the position through MyAdapter, so type is 1 for WeChat, 2 for
        // Alipay and 3 for bank card, the same codes incomCash_FromServer sends.
        long type = sp_withdraw_cash.getSelectedItemId() + 1;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        // Parses et_money again, so this method relies on checkValues having accepted the amount
        // first.
        double money = Double.valueOf(et_money.getText().toString().trim());
        tv_money1.setText("¥ " + fnum.format(money));
        if (type == 1) {
            ll_zhanghao.setVisibility(View.GONE);
            ll_xingming.setVisibility(View.GONE);
            ll_kaihuhang.setVisibility(View.GONE);
            ll_kaihuming.setVisibility(View.GONE);
            ll_yinhangkahao.setVisibility(View.GONE);
            tv_wxnicheng.setText(wx_name);
            tv_shijian1.setText(getResources().getString(R.string.totime_hint1));
        } else if (type == 2) {
            ll_wx_qianbao.setVisibility(View.GONE);
            ll_kaihuhang.setVisibility(View.GONE);
            ll_kaihuming.setVisibility(View.GONE);
            ll_yinhangkahao.setVisibility(View.GONE);
            tv_zhanghao1.setText(et_zhfuzhanghao.getText().toString().trim());
            tv_xingming1.setText(et_zhifuxingming.getText().toString().trim());
            tv_shijian1.setText(getResources().getString(R.string.totime_hint2));
        } else {
            ll_wx_qianbao.setVisibility(View.GONE);
            ll_zhanghao.setVisibility(View.GONE);
            ll_xingming.setVisibility(View.GONE);
            // bank holds the listed bank name or the typed other-bank name, whichever the sp_bank
            // listener and et_open_bank watcher last stored.
            tv_kaihuhang1.setText(bank);
            tv_kaihuming1.setText(et_kaihuming.getText().toString().trim());
            tv_yinhangkahao1.setText(et_kahao.getText().toString().trim());
            tv_shijian1.setText(getResources().getString(R.string.totime_hint2));
        }
        builder.setContentView(v);
        final Dialog dialog = builder.create();
        // Runs 500 ms later on the main thread, after dialog.show() below has returned. It makes
        // the password field focusable, focuses it and opens the keyboard.
        handler.postDelayed(new Runnable() {
            public void run() {
                password_text.setFocusable(true);
                password_text.setFocusableInTouchMode(true);
                password_text.requestFocus();
                softinput(password_text, OPENSOFTINPUT);
            }
        }, 500);
        password_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = "";
                str = password_text.getText().toString();
                // Acts once the field holds exactly six characters. It logs a WithDraw_Cash_Total
                // event with method and amount, submits the raw password (incomCash_FromServer
                // hashes it), hides the keyboard and dismisses the dialog.
                if (str.length() == 6) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tixan_type", sp_withdraw_cash.getSelectedItem().toString());
                    map.put("money", et_money.getText().toString().trim());
                    MobclickAgent.onEvent(mContext, "WithDraw_Cash_Total", map);
                    incomCash_FromServer(str);
                    softinput(password_text, CLOSESOFTINPUT);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    //初始化监听器
    @Override
    public void initLinstener() {
        // The appeal link is routed to this activity's onClick; every other listener below is an
        // anonymous class.
        shensu.setOnClickListener(this);
        //提现方式选择监听
        sp_withdraw_cash.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //先收起键盘
                softinput(et_kahao, CLOSESOFTINPUT);
                // Each method shows only its own input rows. It takes its hint (cash_1, cash_2 or
                // cash_3) from tip, or refetches tips when tip is null or that hint is empty. It
                // also sets the arrival-time text for that method.
                if (position == 0) {
                    rl_weixinqianbao.setVisibility(View.VISIBLE);
                    rl_kaihuyang.setVisibility(View.GONE);
                    rl_kahao.setVisibility(View.GONE);
                    rl_kaifuming.setVisibility(View.GONE);
                    rl_open_bank.setVisibility(View.GONE);
                    rl_zhifuzhanghu.setVisibility(View.GONE);
                    rl_zhifuxingming.setVisibility(View.GONE);
                    if (tip == null) {
                        setTips();
                    } else {
                        if (tip.getCash_1().equals("")) {
                            setTips();
                        } else {
                            tv_cash_hint.setText(Html.fromHtml(tip.getCash_1()));
                        }
                    }
                    tv_cometime.setText(getResources().getString(R.string.totime_hint1));
                } else if (position == 1) {//选择支付宝
                    rl_weixinqianbao.setVisibility(View.GONE);
                    rl_kaihuyang.setVisibility(View.GONE);
                    rl_kahao.setVisibility(View.GONE);
                    rl_kaifuming.setVisibility(View.GONE);
                    rl_open_bank.setVisibility(View.GONE);
                    rl_zhifuzhanghu.setVisibility(View.VISIBLE);
                    rl_zhifuxingming.setVisibility(View.VISIBLE);

                    if (tip == null) {
                        setTips();
                    } else {
                        if (tip.getCash_2().equals("")) {
                            setTips();
                        } else {
                            tv_cash_hint.setText(Html.fromHtml(tip.getCash_2()));
                        }
                    }
                    tv_cometime.setText(getResources().getString(R.string.totime_hint2));
                    // Prefills the Alipay fields from details that incomCash_FromServer saved at
                    // the last submission. That method stores cashMode as the spinner position,
                    // which is 1 for Alipay.
                    BankInfo bankInfo = spUtil.getAlipayInfo(mContext);
                    if (bankInfo != null && bankInfo.getCashMode() == 1) {
                        et_zhfuzhanghao.setText(bankInfo.getAccountNum());
                        et_zhifuxingming.setText(bankInfo.getAccountName());
                    }
                } else {
                    rl_weixinqianbao.setVisibility(View.GONE);
                    rl_kaihuyang.setVisibility(View.VISIBLE);
                    rl_kahao.setVisibility(View.VISIBLE);
                    rl_kaifuming.setVisibility(View.VISIBLE);
                    rl_open_bank.setVisibility(View.GONE);
                    rl_zhifuzhanghu.setVisibility(View.GONE);
                    rl_zhifuxingming.setVisibility(View.GONE);
                    if (tip == null) {
                        setTips();
                    } else {
                        if (tip.getCash_3().equals("")) {
                            setTips();
                        } else {
                            tv_cash_hint.setText(Html.fromHtml(tip.getCash_3()));
                        }
                    }
                    tv_cometime.setText(getResources().getString(R.string.totime_hint2));
                    // Prefills a saved bank card only when its cashMode is 2. setSelection
                    // restores the bank index. If that entry is 其它, the saved name refills both
                    // the open-bank field and bank.
                    BankInfo bankInfo = spUtil.getBankInfo(mContext);
                    if (bankInfo != null && bankInfo.getCashMode() == 2) {
                        et_kahao.setText(bankInfo.getAccountNum());
                        et_kaihuming.setText(bankInfo.getAccountName());
                        sp_bank.setSelection(bankInfo.getBankType());
                        if ("其它".equals(sp_bank.getSelectedItem())) {
                            rl_open_bank.setVisibility(View.VISIBLE);
                            et_open_bank.setText(bankInfo.getBankName());
                            bank = bankInfo.getBankName();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //提现按钮监听
        btn_withdraw_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity gate first: withdrawal goes on when identity is "2" or verification is
                // not required ("0" is the required flag). Otherwise a toast explains the current
                // state, and no toast appears for any other identity code.
                if (isNotFastDoubleClick()) {
                    if(spUtil.getIdentity().equals("2")||!spUtil.getNeedIdentity().equals("0")){
                        if (checkValues(sp_withdraw_cash.getSelectedItemId())) {
                            if (sp_withdraw_cash.getSelectedItemId() == 0 && spUtil.getBindFlag() == 0) {
                                CustomToast.ImageToast(WithDraw_Cash_Activity.this, "您没有绑定微信 ，请选择其它方式提现", 0);
                            } else if (spUtil.getSet_Cash_Pwd() == 0) {
                                showNoticeDialogNew("您尚未设置提现密码，暂时无法提现");
                            } else {
                                showNoticeDialog();
                            }
                        }
                    }else if (spUtil.getIdentity().equals("0")) {
                        CustomToast.ImageToast(WithDraw_Cash_Activity.this, "请先实名认证", 0);
                    } else if (spUtil.getIdentity().equals("1")) {
                        CustomToast.ImageToast(WithDraw_Cash_Activity.this, "认证审核中，请耐心等待", 0);
                    }
                    else if (spUtil.getIdentity().equals("3")) {
                        CustomToast.ImageToast(WithDraw_Cash_Activity.this, "认证失败，请重新提交", 0);
                    }
                }
            }
        });
        //支付宝账号点击出键盘监听
        et_zhfuzhanghao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the field focusable in touch mode and returning false lets the EditText
                // still handle the touch itself, so focus and cursor placement work as usual while
                // the keyboard opens. The four listeners below follow the same pattern.
                et_zhfuzhanghao.setFocusableInTouchMode(true);
                softinput(et_zhfuzhanghao, OPENSOFTINPUT);
                return false;
            }
        });
        //支付宝户名点击出键盘监听
        et_zhifuxingming.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_zhifuxingming.setFocusableInTouchMode(true);
                softinput(et_zhifuxingming, OPENSOFTINPUT);
                return false;
            }
        });
        //银行开户名点击出键盘监听
        et_kaihuming.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_kaihuming.setFocusableInTouchMode(true);
                softinput(et_kaihuming, OPENSOFTINPUT);
                return false;
            }
        });
        //银行卡号点击出键盘监听
        et_kahao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_kahao.setFocusableInTouchMode(true);
                softinput(et_kahao, OPENSOFTINPUT);
                return false;
            }
        });
        //金额点击出键盘监听
        et_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_money.setFocusableInTouchMode(true);
                softinput(et_money, OPENSOFTINPUT);
                return false;
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals by deleting the character at posDot + 3. The delete
                // re-runs this watcher until the limit holds: 1.2345 becomes 1.235 and then 1.23.
                // Text that starts with the dot (posDot 0) is not trimmed.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        et_open_bank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_open_bank.setFocusableInTouchMode(true);
                softinput(et_open_bank, OPENSOFTINPUT);
                return false;
            }
        });
        //银行卡号添加空格
        et_kahao.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit. beforeTextChanged counts the
            // existing spaces, onTextChanged copies the new text into buffer and sets isChanged,
            // and afterTextChanged rebuilds the text with spaces.
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // isChanged becomes true only when the length changed, the text is longer than 3
                // characters, and no rebuild is in progress. During the nested callback caused by
                // setText below, isChanged is still true, so it is reset to false and the nested
                // afterTextChanged does nothing.
                if (onTextLength != beforeTextLength) {
                    if (onTextLength > 3 && !isChanged) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the old length and the number of spaces before the edit, and empties
                // buffer so onTextChanged starts from fresh text.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = et_kahao.getSelectionEnd();
                    int index = 0;
                    // Removes every space and advances only when nothing was deleted, so two
                    // spaces in a row are both removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space wherever index % 5 == 4, giving groups of four: 12345678
                    // becomes 1234 5678. Because the buffer grows as spaces go in, the next
                    // insertion point lands five characters further on.
                    while (index < buffer.length()) {
                        if ((index % 5 == 4)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Moves the cursor past newly added spaces. Typing the fifth digit into 1234
                    // gives konggeNumberB 0, konggeNumberC 1 and a selection end of 5, so the
                    // cursor goes to 6, after the 5 in 1234 5.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the range 0 to the new length, so setSelection never
                    // receives an index outside the text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher; see the isChanged handling in onTextChanged
                    // for why that nested pass does not rebuild again.
                    et_kahao.setText(str);
                    Editable etable = et_kahao.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
        //其它开户行输入监听
        et_open_bank.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps bank equal to the typed other-bank name on every edit, so the value
                // submitted for type 3 matches what is shown.
                bank = s.toString().trim();
                et_open_bank.setSelection(et_open_bank.getSelectionEnd());
            }
        });
        //开户银行选择监听
        sp_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting 其它 shows the free-text field and takes bank from its current text; any
                // other entry hides that field and uses the entry itself as bank.
                String temp = sp_bank.getSelectedItem().toString().trim();
                if (temp.equals("其它")) {
                    rl_open_bank.setVisibility(View.VISIBLE);
                    bank = et_open_bank.getText().toString().trim();
                } else {
                    rl_open_bank.setVisibility(View.GONE);
                    bank = temp;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the keyboard for editText when type is OPENSOFTINPUT, and otherwise hides the keyboard
     * of the window editText is attached to.
     */
    private void softinput(EditText editText, int type) {
        if (type == OPENSOFTINPUT) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only acts when tip is loaded. With empty advice it calls setTips1, which opens the
        // feedback screen after fetching. Otherwise it opens Feedback_Activity directly with
        // "Feedback" set to "shensu".
        switch (v.getId()) {
            case R.id.txt_appeal:
                if (isNotFastDoubleClick()) {
                    if (tip != null) {
                        if (tip.getAdvise().equals("")) {
                            setTips1();
                        } else {
                            hitYu = tip.getAdvise();
                            Intent intent = new Intent(this,Feedback_Activity.class);
                            intent.putExtra("hintYu", hitYu);
                            intent.putExtra("Feedback", "shensu");
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //提交提现（微信、支付宝、银行卡）
    public void incomCash_FromServer(String pwd) {
        // Submits the withdrawal as a PUT to INCOME_CASH. For Alipay and bank card it also saves
        // the entered account details in preferences before the response is known, so they prefill
        // next time even if the server rejects the request. Without network only a toast appears.
        if (NetUtil.hasNetwork(this)) {
            RequestParams params = new RequestParams();
            X_API_KEY = spUtil.getApiKey();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
            // Type code is the spinner position plus one: 1 WeChat, 2 Alipay, 3 bank card.
            params.addBodyParameter("type", sp_withdraw_cash.getSelectedItemId() + 1 + "");
            params.addBodyParameter("cash", et_money.getText().toString().trim());
            //参数cash_id 和 name 微信提现可为空
            params.addBodyParameter("cash_id", "");
            params.addBodyParameter("name", "");
            // bank is sent empty as well. Types 2 and 3 add their entered values under these same
            // names further down.
            params.addBodyParameter("bank", "");
            try {
                // Only the MD5 of the password is sent, through SecurityUtil. If the algorithm is
                // unavailable the exception is printed and the request goes out without cash_pwd.
                String temp = SecurityUtil.Md5(pwd);
                params.addBodyParameter("cash_pwd",temp);
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            }

            if (sp_withdraw_cash.getSelectedItemId() + 1 == 2) {
                params.addBodyParameter("cash_id", et_zhfuzhanghao.getText().toString().trim());
                params.addBodyParameter("name", et_zhifuxingming.getText().toString().trim());
                BankInfo bank = new BankInfo();
                // cashMode stores the spinner position (1 here), the value the method spinner
                // listener checks before prefilling Alipay fields.
                bank.setCashMode(sp_withdraw_cash.getSelectedItemPosition());
                bank.setAccountNum(et_zhfuzhanghao.getText().toString().trim());
                bank.setAccountName(et_zhifuxingming.getText().toString().trim());
                spUtil.setAlipayInfo(bank,mContext);
            } else if (sp_withdraw_cash.getSelectedItemId() + 1 == 3) {
                params.addBodyParameter("cash_id", et_kahao.getText().toString().trim());
                params.addBodyParameter("name", et_kaihuming.getText().toString().trim());
                params.addBodyParameter("bank", bank);
                BankInfo bankI = new BankInfo();
                // Stores position 2 as cashMode and the sp_bank index as bankType, so the spinner
                // listener can restore both the method match and the selected bank.
                bankI.setCashMode(sp_withdraw_cash.getSelectedItemPosition());
                bankI.setBankType(sp_bank.getSelectedItemPosition());
                bankI.setBankName(bank);
                bankI.setAccountNum(et_kahao.getText().toString().trim());
                bankI.setAccountName(et_kaihuming.getText().toString().trim());
                spUtil.setBankInfo(bankI,mContext);
            }
            HttpUtils http = new HttpUtils();
            try {
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.PUT, HttpConstant.INCOME_CASH, params, new RequestCallBack<String>() {
                @Override

                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // An empty body gets a "no result" toast. Otherwise status decides between
                    // success and failure, and both branches log an analytics event with method
                    // and amount.
                    if (responseInfo.result.length() > 0) {
                        Log.i("mContext, responseInfo.result", responseInfo.result.toString());
                        JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                        String msgStr = jsonObj.getString("msg");
                        boolean statusCode = jsonObj.getBoolean("status");
                        if (statusCode) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("tixan_type", sp_withdraw_cash.getSelectedItem().toString());
                            map.put("money", et_money.getText().toString().trim());
                            MobclickAgent.onEvent(mContext, "WithDraw_Cash_Success", map);
                            CustomToast.ImageToast(WithDraw_Cash_Activity.this, msgStr, 0);
                            // A successful withdrawal closes the screen after the toast, so the
                            // caller sees the result.
                            finish();
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("tixan_type", sp_withdraw_cash.getSelectedItem().toString());
                            map.put("money", et_money.getText().toString().trim());
                            MobclickAgent.onEvent(mContext, "WithDraw_Cash_Fail", map);
                            // errcode 41002 opens the forgot-password/retry dialog; any other
                            // failure only shows the server's msg.
                            if(jsonObj.getIntValue("errcode")==41002){
                                showNoticeDialogNew2(msgStr);
                            }else {
                                CustomToast.ImageToast(WithDraw_Cash_Activity.this, msgStr, 0);
                            }

                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures log the exception code and message, then show the generic
                    // exception_hint string.
                    Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                    Log.e(msg + "", msg + "");
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }
            });
        } else {
            CustomToast.ImageToast(this, "网络异常请重试", 1);
        }
    }

    //提现之前添加微信
    private void showNoticeDialog(String msg, final int type) {
        // With type 2, confirming starts WeChat binding with the same handler, releash and
        // oauthLogin sequence as the bind label. With any other type, confirming only dismisses.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 2) {
                    if (NetUtil.isWeixinAvilible(WithDraw_Cash_Activity.this)) {
                        UMWXHandler wxHandler = new UMWXHandler(WithDraw_Cash_Activity.this, appID,
                                appSecret);
                        wxHandler.addToSocialSDK();
                        releash(SHARE_MEDIA.WEIXIN);
                        oauthLogin(SHARE_MEDIA.WEIXIN);
                    } else {
                        CustomToast.ImageToast(WithDraw_Cash_Activity.this, "您未安装微信客户端", 0);
                    }

                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //解除微信授权
    private void releash(SHARE_MEDIA platform) {

        // Deletes the stored WeChat authorization on mController before a fresh oauthLogin is
        // started. Status 200 counts as success, and the outcome is only logged.
        mController.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                if (status == 200) {
                    Log.i("删除成功", "删除成功");
                } else {
                    Log.i("删除失败", "删除失败" + status);
                }
            }
        });
    }

    /***
     * 授权。如果授权成功，则获取用户信息
     */
    private void oauthLogin(final SHARE_MEDIA platform) {
        // A non-empty uid in the completion bundle continues to getUserInfo for the same platform;
        // an empty or missing uid shows a failure toast.
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                CustomToast.ImageToast(WithDraw_Cash_Activity.this, "授权开始", 0);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {

                String uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform);

                } else {
                    CustomToast.ImageToast(WithDraw_Cash_Activity.this, "授权失败...", 0);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CustomToast.ImageToast(mContext, "授权取消", 0);
            }
        });
    }

    private void getUserInfo(final SHARE_MEDIA platform) {
        // With status 200 and a profile map, the WeChat fields go to setWX_lgnFromServer together
        // with the Umeng push registration id. A missing key makes toString throw, which is caught
        // and reported as a failed authorization.
        mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                Log.i("info", String.valueOf(info));
                if (status == 200 && info != null) {
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        try {
                            String device_token = UmengRegistrar.getRegistrationId(WithDraw_Cash_Activity.this);
                            setWX_lgnFromServer(info.get("nickname").toString(), info.get("openid").toString(), info.get("headimgurl").toString(), info.get("country").toString(), info.get("city").toString(), info.get("sex").toString(), info.get("unionid").toString(), device_token, info.get("province").toString());
                        } catch (Exception e) {
                            CustomToast.ImageToast(WithDraw_Cash_Activity.this, "授权失败，请重试", 0);
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    public void setWX_lgnFromServer(final String nickname, String openid, String headimgurl, String country, String city, String sex, String unionid, String device_token, String province) {
        // Posts the WeChat profile to USER_WX_BING. On success it stores bindFlag 1, shows the
        // nickname, removes the bind click listener and updates the follow hint. A false status
        // stores bindFlag 0, which checkValues then treats as unbound.
        if (NetUtil.hasNetwork(this)) {
            RequestParams params = new RequestParams();
            X_API_KEY = spUtil.getApiKey();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(this));
            params.addBodyParameter("nickname", nickname);
            params.addBodyParameter("openid", openid);
            params.addBodyParameter("headimgurl", headimgurl);
            params.addBodyParameter("country", country);
            params.addBodyParameter("city", city);
            params.addBodyParameter("sex", sex);
            params.addBodyParameter("unionid", unionid);
            params.addBodyParameter("device_token", device_token);
            params.addBodyParameter("province", province);
            HttpUtils http = new HttpUtils();
            try {
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.POST, HttpConstant.USER_WX_BING, params, new RequestCallBack<String>() {
                @Override

                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo.result.length() > 0) {

                        Log.i("mContext, responseInfo.result", responseInfo.result.toString());
                        try {
                            JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);

                            boolean statusCode = jsonObj.getBoolean("status");
                            if (statusCode) {
                                spUtil.setBindFlag(1);
                                tv_weixinqianbao.setText(nickname);
                                tv_weixinqianbao.setOnClickListener(null);
                                if (tip != null)
                                    tv_tishi.setText("请关注‘" + tip.getKl_wx_name() + "’服务号 ");
                                CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
                            } else {
                                spUtil.setBindFlag(0);
                                CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, e.getMessage(), 0);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                    Log.e(msg + "", msg + "");
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }
            });
        } else {
            CustomToast.ImageToast(this, "网络异常请重试", 1);
        }

    }

    /**
     * Spinner adapter over mItems whose getItemId returns the position; the rest of the class adds
     * 1 to that position to get type codes. getView inflates a row with a fixed height of 150
     * pixels and a left icon chosen by position: WeChat, Alipay, bank card.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public String getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            RelativeLayout rl_textkuang = (RelativeLayout) view.findViewById(R.id.rl_textkuang);
            rl_textkuang.setPadding(50, 10, 10, 10);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
            rl_textkuang.setLayoutParams(params);
            rl_textkuang.setGravity(Gravity.FILL_VERTICAL | Gravity.LEFT);
            textView.setGravity(Gravity.FILL_VERTICAL);
            textView.setCompoundDrawablePadding(20);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            textView.setPadding(0, 0, 0, 0);
            textView.setText(mItems[position]);
            if (position == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sp_weixin), null, null, null);
            } else if (position == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sp_zhifubao), null, null, null);

            } else if (position == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sp_yinghangka), null, null, null);
            }

            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the verification label whenever SubmitCredentials returns, whatever the result
        // code, by re-reading identity from preferences.
        if (requestCode == 0x10) {
            if (spUtil.getIdentity().equals("0")) {
                tv_renzhuagntai.setText("未认证");
            } else if (spUtil.getIdentity().equals("1")) {
                tv_renzhuagntai.setText("审核中");
            } else if (spUtil.getIdentity().equals("2")) {
                tv_renzhuagntai.setText("已认证");
            } else if (spUtil.getIdentity().equals("3")) {
                tv_renzhuagntai.setText("认证失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
