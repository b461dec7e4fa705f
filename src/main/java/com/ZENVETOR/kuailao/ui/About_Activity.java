/*
 * Shows the about screen: a header whose left button leaves through AnimFinsh, the installed
 * version name, a fixed weibo handle and a WeChat name read from stored tips. initView must run
 * before initLinstener, because the listeners attach to views found in initView. Tapping the phone
 * row opens the dialer, and tapping the weibo text opens Guide_Activity with a title and a url.
 * Long-pressing the WeChat or email text copies its trimmed text to the clipboard. onResume and
 * onPause report page start and end to Umeng analytics under one page name.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：关于快捞
 *
 */
public class About_Activity extends Base_SwipeBackActivity implements
		View.OnClickListener {
	private RelativeLayout rl_call_phone;
	private TextView txt_weibo;
	private TextView txt_version;
	private TextView txt_email_info,txt_wx_info;
	protected SharePreferenceUtil spUtil;
	public void loadLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initView() {
		// Must be assigned before the last line of this method, which reads the tips through it.
		spUtil=mApplication.getSpUtil();
		// 页面头部
		HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar
			.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("关于快捞",R.drawable.setting_style_topback,new OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}        
		});
		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_weibo = (TextView) findViewById(R.id.txt_weibo);
		txt_weibo.setText("@快捞");
		getVersion();
		txt_email_info = (TextView) findViewById(R.id.txt_email_info);
		txt_wx_info = (TextView) findViewById(R.id.txt_wx_info);

		txt_wx_info.setText(spUtil.getTips().getKl_wx_name());
	}

	/**
	 * Reads the versionName of this app's own package, so the label becomes the app name, two
	 * spaces, "v" and that version name; flags 0 request no extra package data.
	 */
	private void getVersion() {
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			txt_version.setText("快捞  v"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initLinstener() {
		// The phone row is looked up here, but the weibo and WeChat views used below must already
		// be set by initView.
		rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
		rl_call_phone.setOnClickListener(this);
		txt_weibo.setOnClickListener(this);
		txt_wx_info.setOnLongClickListener(new View.OnLongClickListener() {
			
            @Override
            public boolean onLongClick(View v) {
                // Uses the text-based setText of android.content.ClipboardManager; returning true
                // consumes the long press, so no normal click follows it.
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txt_wx_info.getText().toString().trim());
                CustomToast.ImageToast(mContext,"已经复制到剪贴板", Toast.LENGTH_SHORT);
                return true;
            }
        });
        txt_email_info.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txt_email_info.getText().toString().trim());
                CustomToast.ImageToast(mContext,"已经复制到剪贴板", Toast.LENGTH_SHORT);
                return true;
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_call_phone: // 联系客服
			 // Both cases start an activity only when isNotFastDoubleClick allows it.
			 if (isNotFastDoubleClick()) {
			Intent intentPhone = new Intent();
			// ACTION_DIAL only fills the dialer with the number; the user still has to place the
			// call.
			intentPhone.setAction(Intent.ACTION_DIAL);
			intentPhone.setData(Uri.parse("tel:4000000000"));
			startActivity(intentPhone);}
			break;
		case R.id.txt_weibo: // 微博
			if (isNotFastDoubleClick()) {
			// Guide_Activity gets the page title and the address to show through the "title" and
			// "url" extras.
			Intent intent = new Intent(About_Activity.this, Guide_Activity.class);
			intent.putExtra("title", "快捞的微博");
			intent.putExtra("url", "http://weibo.com/u/0000000000?is_all=1");
			startActivity(intent);}
			break;
		}
	}

	public void onResume() {
        
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        
    }
    
    /**
     * Declared after onResume, but as an instance field it is set when the activity object is
     * built, before any lifecycle call reads it.
     */
    private final String mPageName = "About_Activity";

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext); 
    }
}
