/*
 * Lets the user choose customer tags. On start it shows a loading dialog, fetches suggested tag
 * titles from the server and shows them in a TagListView5, while a TagListView6 shows the chosen
 * tags held in the static tempTag list. Typing into the edit box and ending with whitespace adds
 * the trimmed text to tempTag, up to nine tags with no repeated title. Because tempTag is static,
 * the chosen tags outlive this activity and are shown again on its next start. The save button
 * only sets result code 800 with an Intent that carries no data, then closes.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.tagview.Tag;
import com.ZENVETOR.kuailao.tagview.TagListView5;
import com.ZENVETOR.kuailao.tagview.TagListView6;
import com.ZENVETOR.kuailao.util.GetAppVersion;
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
import java.util.ArrayList;
import java.util.List;

public class CustomerTag_Activity extends Base_SwipeBackActivity {

    /**
     * Static, so every instance shares it and it keeps its tags after the activity closes;
     * initData redraws them on the next start.
     */
    public static ArrayList<Tag> tempTag = new ArrayList<Tag>();
    private String X_API_KEY;
    private final String mPageName = "CustomerTag_Activity";
    private TagListView6 tlChoicTag;
    private TextView txt_hint_tag;
    private TagListView5 mTagListView;
    /**
     * Suggested tags from the server, each with its position in the server list as id.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    private String[] titles;
    /**
     * Written by the duplicate check in afterTextChanged and kept between calls.
     */
    private boolean isHave = false;
    EditText et_content;
    private MyDialog myDialog = null;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_customer_tag);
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

    @Override
    public void initView() {
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("客户标签",
                R.drawable.setting_style_topback,
                new OnLeftButtonClickListener() {

                    @Override
                    public void onClick() {
                        // Both header buttons start the exit first and hide the keyboard after it.
                        if (isNotFastDoubleClick()) {
                            AnimFinsh();
                            hideInputKeyboard();
                        }
                    }
                });
        common_actionbar.setTitleAndRightImageButton("客户标签",R.drawable.person_save,
          new HeaderLayout.onRightImageButtonClickListener() {
            
            @Override
            public void onClick() {
              if (isNotFastDoubleClick()) {
                Intent intent=new Intent();
                // Result code 800 with an empty Intent; the chosen tags are left in tempTag.
                setResult(800, intent);
                AnimFinsh();
                hideInputKeyboard();
              }
            }
          });
        txt_hint_tag = (TextView) findViewById(R.id.txt_hint_tag1);
        txt_hint_tag.setText(getResources().getString(R.string.tag_hint1));

        tlChoicTag = (TagListView6) findViewById(R.id.tag_view6);
        et_content = (EditText) findViewById(R.id.et_tag_content1);
        mTagListView = (TagListView5) findViewById(R.id.tagview5);

        // Both tag views are handed the chosen-tag view and the hint label.
        mTagListView.getEditTextAndTagListView(tlChoicTag, txt_hint_tag);
        tlChoicTag.getEditTextAndTagListView(tlChoicTag, txt_hint_tag);

        // The dialog is shown before the request starts; each callback of getTags dismisses it,
        // and so does onDestroy.
        myDialog.dialogShow();
        getTags();
        // Runs right after the request is sent, so the chosen tags appear without waiting for the
        // network.
        initData();
    }

    private void initData() {
        // With no chosen tags, the chosen view keeps its layout visibility and the first hint
        // stays.
        if (tempTag.size() > 0) {
            txt_hint_tag.setText(getResources().getString(R.string.tag_hint2));
            tlChoicTag.setVisibility(View.VISIBLE);
            tlChoicTag.setTags(tempTag);
        }

    }

    private void getTags() {
        // The stored API key and the app version go into request headers, and getCommonDigest
        // prepares http before send.
        X_API_KEY = spUtil.getApiKey();
        RequestParams params = new RequestParams();
        params.addHeader("X-API-KEY", X_API_KEY);
        params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
        HttpUtils http = new HttpUtils();
        // 验证
        try {
            // A malformed URL only prints a trace; the request is still sent.
            HttpConstant.getCommonDigest(http);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.GET, HttpConstant.SET_FRIEND_TAGS, params,
                new RequestCallBack<String>() {

                    // A transport failure logs the exception code, closes the dialog and shows the
                    // generic exception hint.
                    public void onFailure(HttpException error, String msg) {
                        Log.e("error.getExceptionCode()===", error.getExceptionCode()+"");
                        myDialog.dialogDismiss();
                        CustomToast.ImageToast(mContext, getResources()
                                .getString(R.string.exception_hint),
                                Toast.LENGTH_SHORT);

                    }

                    public void onStart() {
                    }
                    
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                                }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                          // The dialog is closed before parsing, so it also goes away when parsing
                          // throws.
                          myDialog.dialogDismiss();
                        String data;
                        // An empty body gets its own toast; a body that is not JSON, or has no
                        // data or tags field, lands in the catch and shows the busy message.
                        if (responseInfo.result.length() > 0) {
                            try {
                                JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                                data = jsonObj.getString("data");
                                boolean result = jsonObj.getBoolean("status");
                                // A false status shows no message and adds no tags; a missing
                                // status fails to unbox and is caught below.
                                if (result) {
                                    if (data != null) {
                                        JSONObject jsonObj1 = JSONObject.parseObject(data);
                                        String str_product = jsonObj1
                                                .getString("tags");
                                        // The tags array is taken as raw JSON text and split by
                                        // hand. For data {"tags":["vip","new"]}, the string
                                        // ["vip","new"] loses its brackets to "vip","new" and
                                        // splits at the comma into "vip" and "new", still quoted.
                                        // The loop below then cuts the first and last character of
                                        // each, giving vip and new.
                                        str_product = str_product
                                                .replace("[", "");
                                        str_product = str_product
                                                .replace("]", "");
                                        str_product = str_product.trim();
                                        // An empty array [] trims to an empty string, which gives
                                        // no tags instead of one blank entry.
                                        String[] strPro = str_product.length() > 0
                                                ? str_product.split(",") : new String[0];
                                        //JSON格式解析分割的数组里包含双引号，去掉双引号  
                                        for(int i=0;i<strPro.length;i++){
                                            String temp=strPro[i].substring(1,strPro[i].length()-1);
                                            strPro[i]=temp;
                                        }
                                         titles=strPro;
                                        for (int i = 0; i < titles.length; i++) {
                                            Tag tag = new Tag();
                                            // Each suggested tag starts checked, with its index as
                                            // id.
                                            tag.setId(i);
                                            tag.setChecked(true);
                                            tag.setTitle(titles[i]);
                                            mTags.add(tag);
                                        }
                                        // mTags is appended to and never cleared; getTags runs
                                        // only from initView, so it holds a single fetch.
                                        mTagListView.setTags(mTags);
                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }

                                }
                            } catch (Exception ex) {
                                CustomToast.ImageToast(mContext, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT);
                                ex.printStackTrace();
                            }
                        } else {
                            CustomToast.ImageToast(mContext, "请求无结果，请重试", Toast.LENGTH_SHORT);
                        }

                    }

                });

    }

    @Override
    public void initLinstener() {

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // str keeps the surrounding whitespace, while text is what becomes the tag title.
                String str = s.toString();
                final String text = s.toString().trim();

                // a trailing space or line break confirms the typed tag
                if (text.length() > 0) {
                    // A tag is added only when the raw text is longer than the trimmed text, e.g.
                    // "vip " (4) against "vip" (3); otherwise the user is still typing.
                    if (str.length() > text.length()) {
                        // The cap counts all chosen tags, so once 9 are chosen the next one is
                        // refused with a toast.
                        if (tempTag.size() < 9) {
                            Tag tag = new Tag();
                            tag.setChecked(true);
                            tag.setTitle(text);
                            // Stops at the first equal title and leaves isHave true; otherwise the
                            // last comparison leaves it false.
                            for (int i = 0; i < tempTag.size(); i++) {
                                Tag mTag = tempTag.get(i);
                                if (mTag.getTitle().equals(text)) {
                                    isHave = true;
                                    break;
                                } else {
                                    isHave = false;
                                }
                            }
                            if (!isHave) {
                                tempTag.add(tag);
                                // The update runs 500 ms later on the UI thread through the edit
                                // text's handler.
                                et_content.postDelayed(new Runnable() {
                                    public void run() {
                                        txt_hint_tag
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.tag_hint2));
                                        tlChoicTag.setVisibility(View.VISIBLE);
                                        tlChoicTag.setTags(tempTag);
                                        // Clearing fires afterTextChanged again with empty text,
                                        // which the length check skips.
                                        s.clear();

                                    }
                                }, 500);

                            } else {
                                CustomToast.ImageToast(mContext,"您已经贴过这个标签了", Toast.LENGTH_SHORT);
                            }

                        } else {
                            CustomToast.ImageToast(mContext,"最多贴9个标签哦", Toast.LENGTH_SHORT);
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
      // Dismissed before super.onDestroy so the dialog is not left showing on the destroyed
      // activity's window.
      myDialog.dialogDismiss();
        super.onDestroy();
       
    }
    
}
