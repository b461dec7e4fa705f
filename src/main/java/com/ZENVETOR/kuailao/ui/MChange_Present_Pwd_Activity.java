/*
 * Lets the user replace a current password with a new one. Two masked fields take the current and
 * new values, eye icons switch each field between masked and plain text, and the finish button
 * runs check() before changeCashPwd posts MD5 digests of both values to
 * HttpConstant.HOST_USER_PWD_CASH_CHG with the API key and app version as headers. The server's
 * status decides whether the screen closes, and its msg is shown either way. loadLayout must set
 * the content view before initView looks up the views, and initLinstener dereferences those views,
 * so it depends on initView having run.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Context;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.util.SecurityUtil;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

public class MChange_Present_Pwd_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    /**
     * Key handed to the analytics agent in onResume and onPause, so each page start is paired with
     * a page end under the same name.
     */
    private final String mPageName = "MChange_Present_Pwd_Activity";
    private Button btn_finish;
    private Button btn_change_send;
    private TextView tv_back, tv_xieyi;
    private Button findPwd;
    private EditText et_change_old_pwd, et_change_new_pwd;
    private ImageView btn_change_old_see, btn_change_new_see;
    protected SharePreferenceUtil spUtil;
    /**
     * Filled in loadLayout and read again from spUtil in changeCashPwd just before each request,
     * so the header carries the key stored at send time.
     */
    private String X_API_KEY;
    private final int OPENSOFTINPUT = 1;
    private final int CLOSESOFTINPUT = 0;
    private Handler handler = new Handler();
    /**
     * Fetched in initView; softinput dereferences it, so the touch listeners rely on initView
     * having run.
     */
    InputMethodManager imm;

    /**
     * Reads the preferences helper and API key, then sets the layout; every findViewById in
     * initView needs this content view to be set first.
     */
    @Override
    public void loadLayout() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getApiKey();
        setContentView(R.layout.m_activity_present_pwd);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    /**
     * Both password fields start masked, which matches the false starting values of isSee and
     * isSee1. The eye icons and the finish button are routed to this activity's onClick.
     */
    public void initView() {
        spUtil = mApplication.getSpUtil();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_back = (TextView) findViewById(R.id.tv_back);
        findPwd = (Button) findViewById(R.id.btn_findpwd);
        et_change_new_pwd = (EditText) findViewById(R.id.et_change_new_pwd);
        et_change_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_change_old_pwd = (EditText) findViewById(R.id.et_change_old_pwd);
        et_change_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        btn_change_new_see = (ImageView) findViewById(R.id.btn_change_new_see);
        btn_change_new_see.setOnClickListener(this);
        btn_change_old_see = (ImageView) findViewById(R.id.btn_change_old_see);
        btn_change_old_see.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
    }

    /**
     * The back and find-password clicks act only when isNotFastDoubleClick returns true.
     */
    public void initLinstener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotFastDoubleClick()) {
                    finish();
                }
            }
        });

        findPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotFastDoubleClick()) {
                    startAnimActivity(MReset_GetMoneyPassWord.class);
                }
            }
        });


        // Makes the field focusable in touch mode and asks for the keyboard. Returning false
        // leaves the event to the EditText, so its normal focus and cursor handling still run.
        et_change_new_pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_change_new_pwd.setFocusableInTouchMode(true);
                softinput(et_change_new_pwd, OPENSOFTINPUT);
                return false;
            }
        });

        et_change_old_pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_change_old_pwd.setFocusableInTouchMode(true);
                softinput(et_change_old_pwd, OPENSOFTINPUT);
                return false;
            }
        });

    }

    /**
     * Shows the keyboard for editText when chose equals OPENSOFTINPUT and hides it through the
     * field's window token for any other value.
     */
    private void softinput(EditText editText, int chose) {
        if (chose == OPENSOFTINPUT) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_old_see:// 原密码 查看按钮
                // isSee1 tracks whether the old password is visible. If it is true, the field goes
                // back to masked text with the btn_see icon; if false, it switches to plain text
                // with btn_see_see.
                if (isSee1) {
                    isSee1 = false;
                    et_change_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_change_old_see.setImageResource(R.drawable.btn_see);
                } else {
                    isSee1 = true;
                    et_change_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_change_old_see.setImageResource(R.drawable.btn_see_see);
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // trimmed length. For "abc123 " with a trailing space the cursor lands at 6, not
                // 7.
                et_change_old_pwd.setSelection(et_change_old_pwd.getText().toString().trim().length());
                break;
            case R.id.btn_change_new_see:// 新密码 查看按钮
                // Same toggle for the new-password field, driven by isSee.
                if (isSee) {
                    isSee = false;
                    et_change_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_change_new_see.setImageResource(R.drawable.btn_see);
                } else {
                    isSee = true;
                    et_change_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_change_new_see.setImageResource(R.drawable.btn_see_see);
                }
                et_change_new_pwd.setSelection(et_change_new_pwd.getText().toString().trim().length());
                break;
            case R.id.btn_finish:// 修改密码
                // check() returns an empty string only when both fields pass. On failure it is
                // called again to get the toast text. Both values are trimmed before sending, so
                // surrounding spaces never reach the server.
                if (check().equals("")) {
                    changeCashPwd(et_change_new_pwd.getText().toString().trim(), et_change_old_pwd.getText().toString()
                            .trim());
                } else {
                    CustomToast.ImageToast(this, check(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tests the old password before the new one and returns only the first failing message, or ""
     * if both pass. Because values are trimmed first, "   " counts as empty, and " 12345 " trims
     * to five characters and fails the six-character minimum with the format message.
     */
    public String check() {
        if (et_change_old_pwd.getText().toString().trim().equals("")) {
            return "原密码不能为空";
        } else if (et_change_old_pwd.getText().toString().trim().length() < 6) {
            return "原密码格式不对";
        } else if (et_change_new_pwd.getText().toString().trim().equals("")) {
            return "新密码不能为空";
        } else if (et_change_new_pwd.getText().toString().trim().length() < 6) {
            return "新密码格式不对";
        }
        return "";
    }

    //新密码，原密码
    public void changeCashPwd(String new_pwd, String old_pwd) {
        // With no network, only a toast is shown and no request is built.
        if (NetUtil.hasNetwork(this)) {
            RequestParams params = new RequestParams();
            X_API_KEY = spUtil.getApiKey();
            params.addHeader("X-API-KEY", X_API_KEY);
            params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
            // Only the SecurityUtil.Md5 digests go into the body. If NoSuchAlgorithmException is
            // thrown, the trace is printed and the POST is sent without either password field.
            try {
                String md5_new_pwd = SecurityUtil.Md5(new_pwd);
                String md5_old_pwd = SecurityUtil.Md5(old_pwd);
                params.addBodyParameter("old_pwd", md5_old_pwd);
                params.addBodyParameter("new_pwd", md5_new_pwd);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            HttpUtils http = new HttpUtils();

            try {
                // Passes the client to HttpConstant.getCommonDigest before sending. A
                // MalformedURLException there is only printed, and the request still goes out.
                HttpConstant.getCommonDigest(http);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            http.send(HttpRequest.HttpMethod.POST, HttpConstant.HOST_USER_PWD_CASH_CHG, params,

                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            // An empty body produces a toast saying the request returned no
                            // result.
                            if (responseInfo.result.length() > 0) {
                                Log.i("mContext, responseInfo.result", responseInfo.result.toString());
                                try {

                                    // The status field decides the outcome. If it is true, the
                                    // server msg is shown and the screen closes; if false, the msg
                                    // is shown and the fields stay for another try. A body that
                                    // fails to parse or lacks status ends in the catch block,
                                    // which toasts the exception message.
                                    JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                                    boolean status = jsonObj.getBoolean("status");
                                    if (status) {
                                        CustomToast.ImageToast(MChange_Present_Pwd_Activity.this, jsonObj.getString("msg"),
                                                0);
                                        finish();
                                    } else {
                                        CustomToast.ImageToast(MChange_Present_Pwd_Activity.this, jsonObj.getString("msg"),
                                                0);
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
                            // Transport failures log the exception code and message, then show the
                            // generic exception_hint string instead of any server text.
                            Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
                            Log.e(msg + "", msg + "");
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
                                    0);
                        }
                    }
            );
        } else {
            CustomToast.ImageToast(this, "网络异常请重试", 1);
        }
    }

    /**
     * isSee tracks the new-password field and isSee1 the old one. Both start false to match the
     * masked fields set in initView.
     */
    private boolean isSee = false, isSee1 = false;

}
