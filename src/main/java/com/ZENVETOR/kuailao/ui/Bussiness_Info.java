/*
 * Shows a company profile passed in entirely through the launching Intent. The extras "image",
 * "name", "catename", "desc" and "content" fill a round logo, three text views and a WebView. No
 * request is made here: the logo goes through the base class's image loader, and the content
 * string is rendered as HTML. The WebView is destroyed in onDestroy, and onResume and onPause
 * report the page to Umeng analytics.
 */
package com.ZENVETOR.kuailao.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.umeng.analytics.MobclickAgent;

public class Bussiness_Info extends Base_SwipeBackActivity {

    HeaderLayout common_actionbar;
    private TextView tv_name;
    private WebView wv_content;
    private RoundImageView1 image;
    private TextView tv_cate;
    private TextView tv_yewujieshao;
    @Override
    public void loadLayout() {
        setContentView(R.layout.mactivty_bussinfo);
    }

    @Override
    public void initView() {
         common_actionbar=(HeaderLayout) findViewById(R.id.common_actionbar);
         common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
         common_actionbar.setTitleAndLeftImageButton("企业简介",R.drawable.setting_style_topback,new HeaderLayout.onLeftImageButtonClickListener() {
            
            @Override
            public void onClick() {
               finish();
            }
        });
        
        tv_yewujieshao = (TextView) findViewById(R.id.tv_yewujieshao);
        image = (RoundImageView1) findViewById(R.id.image_logo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cate = (TextView) findViewById(R.id.tv_cate);
        wv_content = (WebView) findViewById(R.id.wv_content);
        wv_content.setVerticalScrollBarEnabled(true);
        wv_content.setHorizontalScrollBarEnabled(false);
        // Zoom is allowed but the on-screen zoom buttons are off; a wide viewport together with
        // overview mode scales a wide page down to the screen width.
        wv_content.getSettings().setSupportZoom(true); 
        wv_content.getSettings().setBuiltInZoomControls(false);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.requestFocus();
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        // SINGLE_COLUMN reflows the text into one column, and LOAD_NO_CACHE makes resources
        // referenced by the content load from the network each time.
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
       
        mImageLoader.displayImage(getIntent().getStringExtra("image"), image, options);
        // A missing extra gives null, which TextView shows as empty text.
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_cate.setText(getIntent().getStringExtra("catename"));
        tv_yewujieshao.setText(getIntent().getStringExtra("desc"));
        // With a null base URL the HTML gets an about:blank origin, so relative links in the
        // content have no site to resolve against; the string is read as UTF-8 HTML.
        wv_content.loadDataWithBaseURL(null, getIntent().getStringExtra("content"),"text/html","UTF-8",null);
        
    }
  

    @Override
    public void initLinstener() {
        
    }

    @Override
    public void onDestroy() { 
        super.onDestroy();
        // Null when initView never ran; destroy is wrapped so that a failure during teardown only
        // prints a trace.
        if (wv_content != null) {
            try {
                wv_content.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {
        
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        
    }
    
  private  final String mPageName = "Bussiness_Info";

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext); 
    }

}
