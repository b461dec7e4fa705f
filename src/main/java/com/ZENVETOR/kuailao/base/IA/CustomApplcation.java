/*
 * Process-wide state for the app: static session strings and storage paths, a singleton set in
 * onCreate, a lazily built preferences helper, image display options, and a list of open
 * activities that exit finishes. onCreate sets the analytics channel, installs a crash handler
 * outside debug mode, builds five DisplayImageOptions sets and creates the image loader.
 * getInstance returns null until onCreate has run. shutDown counts back presses against a
 * two-second window and calls exit on a quick second press.
 */
package com.ZENVETOR.kuailao.base.IA;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.util.ChannelUtil;
import com.ZENVETOR.kuailao.util.ImageUtil;
import com.ZENVETOR.kuailao.util.MyLogger;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CustomApplcation extends Application {
	public static String userid = "";
	public static String comname = "";
	public static String comid = "";
	public static String homenum = "";
	public static String mobileCode;
	/**
	 * These paths are computed once, when the class is initialised, from the external storage
	 * root, and the string forms end with a separator.
	 */
	public static File Root_PATH=Environment.getExternalStorageDirectory();
	public static String KUAILAO_PATH=Environment.getExternalStorageDirectory()+File.separator+"kuailao"+ File.separator;
	public static String KUAILAO_PATH1=Environment.getExternalStorageDirectory()+File.separator+"imageloader"+File.separator+"Cache"+ File.separator;
	/**
	 * Entries stay until removeActivity is called; exit finishes them but does not empty the list.
	 */
	private List<Activity> activitylist = new LinkedList<Activity>();
	public static final String PREFERENCE_NAME = "_sharedinfo_kuailao";
	public static CustomApplcation mInstance;
	SharePreferenceUtil mSpUtil;
	public boolean m_bKeyRight = true;
	public DisplayImageOptions options,options1,options_head,options_splash,options_customer;
	private TelephonyManager telephonyMgr;
	public ImageLoader mImageLoader;
	@Override
	public void onCreate() {
		super.onCreate();
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this));   //友盟获取渠道号
		
		// The crash handler is registered only when MyLogger.isDebug is false.
		if (!MyLogger.isDebug) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}
		
		Log.LOG = true;
		mInstance = this;
		// The five option sets share the same caching and EXIF handling and differ only in the
		// drawable shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_78)
		.showImageForEmptyUri(R.drawable.home_78)
		.showImageOnFail(R.drawable.home_78)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		options1 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic)
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		options_head = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.headno_errorimg)
		.showImageForEmptyUri(R.drawable.headno_errorimg)
		.showImageOnFail(R.drawable.headno_errorimg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		options_splash = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.splash)
		.showImageForEmptyUri(R.drawable.splash)
		.showImageOnFail(R.drawable.splash)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		options_customer = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.kh_default_photo)
		.showImageForEmptyUri(R.drawable.kh_default_photo)
		.showImageOnFail(R.drawable.kh_default_photo)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		// The field is still null when it is passed in, and the returned loader is stored;
		// shutDown depends on it being set here.
		mImageLoader =ImageUtil.initImageLoader(this, mImageLoader, "kuailao");
	}
	

	public static CustomApplcation getInstance() {
		return mInstance;
	}

	/**
	 * Synchronized so that concurrent first calls create only one SharePreferenceUtil.
	 */
	public synchronized SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this, PREFERENCE_NAME);
		}
		return mSpUtil;
	}



	/**
	 * An activity is added here and removed when it is destroyed. exit finishes each non-null one in
	 * the order it was added.
	 */
	public void addActivity(Activity activity) {
		activitylist.add(activity);
		android.util.Log.i("addActivity", activitylist.size() + "");
	}

	public void removeActivity(Activity activity) {
		activitylist.remove(activity);
	}

	/**
	 * Finishing each activity does not remove it from the list; that depends on removeActivity
	 * being called.
	 */
	public void exit() {
		android.util.Log.i(" activitylist.size()", activitylist.size() + "");
		for (Activity activity : activitylist) {
			if (activity != null) {
				android.util.Log.i("activity", activity.toString() + "");
				activity.finish();
			}
		}
	}
	
	/**
	 * Presses counted toward exit; front holds the time of the first counted press and later holds
	 * the time of the latest one.
	 */
	int backPressCount;
	long front;
	long later;
	/**
	 * 连续点击两次关闭应用程序
	 */
	public void shutDown(Activity activity) {
		// Both caches are cleared on every call, including a first press that only shows the
		// toast.
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
		
		// Trace: a first press at time t sets the count to 1 and front to t. A press at t+1500 is
		// within 2000 ms, so exit runs and the count resets to 0. A press at t+2500 instead shows
		// the toast again, moves front to that time and sets the count back to 1.
		backPressCount++;
		if (backPressCount < 2) {
			CustomToast.ImageToast(CustomApplcation.this, "再点一次退出程序", 0);
			front = System.currentTimeMillis();
		} else if (backPressCount >= 2) {
			later = System.currentTimeMillis();
			if (later - front > 2 * 1000) {
				CustomToast.ImageToast(CustomApplcation.this, "再点一次退出程序", 0);				
				front = System.currentTimeMillis();
				backPressCount = 1;
			} else {
				exit();
				backPressCount = 0;
			}
		}
	}
}
