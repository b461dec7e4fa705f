/*
 * Base for the main tab activities. onCreate copies the shared application objects into fields,
 * then runs the subclass hooks loadLayout, initView and initLinstener in that order. Helpers
 * throttle repeated taps and open pages with a slide animation.
 */
package com.ZENVETOR.kuailao.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

/**
 * 主界面（底部标签页）类 Activity 的基类。
 * onCreate 先准备好公共对象，再依次调用 loadLayout、initView、initLinstener。
 */
public abstract class BaseActivity extends FragmentActivity {

	protected CustomApplcation mApplication;
	protected Activity mContext;
	protected SharePreferenceUtil spUtil;
	/**
	 * These are the application's shared instances, assigned in onCreate, so they are null before
	 * it runs.
	 */
	public ImageLoader mImageLoader;
	public DisplayImageOptions options, options1;
	protected PushAgent mPushAgent;
	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mApplication = CustomApplcation.getInstance();
		spUtil = mApplication.getSpUtil();
		mImageLoader = mApplication.mImageLoader;
		options = mApplication.options;
		options1 = mApplication.options1;
		mPushAgent = PushAgent.getInstance(this);
		// The hooks run only after every field above is set, so their code may use spUtil,
		// mImageLoader, options and mPushAgent, and initView can rely on the layout that
		// loadLayout set.
		loadLayout();
		initView();
		initLinstener();
	}

	/** 设置布局（setContentView） */
	public abstract void loadLayout();

	/** 查找控件 */
	public abstract void initView();

	/** 设置监听 */
	public abstract void initLinstener();

	/**
	 * 防止连续点击：距上次调用超过 500 ms 才返回 true（可以继续），每次调用都会更新时间。
	 * 参数不用；写成可变参数是为了让子类调用 isNotFastDoubleClick() 时，
	 * 自己声明了同名无参私有方法的子类（Home_Activity）仍用它自己的。
	 */
	protected boolean isNotFastDoubleClick(int... ignored) {
		long time = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first call passes. A blocked call still moves the
		// time, so calls at t, t+400 and t+800 give true, false, false.
		boolean proceed = time - lastClickTime > 500;
		lastClickTime = time;
		return proceed;
	}

	/** 带动画跳转 */
	public void startAnimActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
