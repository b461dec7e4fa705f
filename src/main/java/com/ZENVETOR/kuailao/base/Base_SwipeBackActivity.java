/*
 * Base for secondary pages. onCreate fills shared fields from the application and then runs
 * loadLayout, initView and initLinstener in order, and the class also offers page-transition
 * helpers, keyboard hiding and the parts of a network call. A request takes its headers from
 * newParams and its client from newHttp. A JsonCallBack subclass closes the progress dialog,
 * routes a {status, msg, data} reply to onOk or onRefused, and turns parse or network errors into
 * a hint followed by onError.
 */
package com.ZENVETOR.kuailao.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.ZENVETOR.kuailao.view.DataLayout;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.net.MalformedURLException;

/**
 * 二级页面 Activity 的基类。
 * onCreate 先准备好公共对象，再依次调用 loadLayout、initView、initLinstener。
 * mImageLoader 和 options 是静态的，适配器里直接用类名访问。
 */
public abstract class Base_SwipeBackActivity extends FragmentActivity {

	protected CustomApplcation mApplication;
	protected Activity mContext;
	protected SharePreferenceUtil spUtil;
	/**
	 * These two are static, so every onCreate of any subclass rewrites them for all instances, and
	 * they stay null until the first such page is created.
	 */
	public static ImageLoader mImageLoader;
	public static DisplayImageOptions options;
	public DisplayImageOptions options1, options_head;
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
		options_head = mApplication.options_head;
		mPushAgent = PushAgent.getInstance(this);
		// The hooks run only after the fields are set, so they may rely on spUtil and mContext,
		// which newParams also reads.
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

	/** 标题栏左边按钮（返回）的点击监听 */
	public interface OnLeftButtonClickListener extends HeaderLayout.onLeftImageButtonClickListener {
	}

	/**
	 * 防止连续点击：距上次调用超过 500 ms 才返回 true（可以继续），每次调用都会更新时间。
	 */
	protected boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		// The time is stored even when the call is blocked, so taps 400 ms apart keep failing: at
		// t, t+400 and t+800 the results are true, false, false.
		boolean proceed = time - lastClickTime > 500;
		lastClickTime = time;
		return proceed;
	}

	/** 带动画跳转 */
	public void startAnimActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/** 带动画跳转，并关闭当前页面 */
	public void startAnimActivityAndFinsh(Class<?> cls) {
		startAnimActivity(cls);
		finish();
	}

	/** 带返回动画关闭当前页面 */
	public void AnimFinsh() {
		finish();
		// overridePendingTransition takes effect only when called right after finish or
		// startActivity, so it must stay after finish.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** 隐藏软键盘 */
	public void hideInputKeyboard() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 带 X-API-KEY、APP-VERSION 头的请求参数 */
	protected RequestParams newParams() {
		RequestParams params = new RequestParams();
		// Each request carries the stored API key and the app version. spUtil and mContext are set
		// in onCreate, so call this only after onCreate.
		params.addHeader("X-API-KEY", spUtil.getApiKey());
		params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
		return params;
	}

	/** 带摘要认证、不用缓存的 HttpUtils */
	protected HttpUtils newHttp() {
		HttpUtils http = new HttpUtils();
		try {
			// If setting up the digest credentials throws MalformedURLException, the trace is
			// printed and the client is still returned.
			HttpConstant.getCommonDigest(http);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A cache expiry of 0 keeps responses from being served again out of the HttpUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		return http;
	}

	/**
	 * 返回 {status, msg, data} 的请求回调：先关闭 dialog；结果为空时提示；status 为 true 时把整个返回交给 onOk，
	 * 否则交给 onRefused（默认提示 msg）；解析出错（NetRequestException 等）或请求失败时提示。
	 * 请求失败的提示显示在 dataLayout 上（有的话），否则用 Toast。提示过的错误之后都调用 onError。
	 */
	protected abstract class JsonCallBack extends RequestCallBack<String> {
		/**
		 * dialogDismiss is called on it at the start of every success and failure, so it must not
		 * be null.
		 */
		private final MyDialog dialog;
		private final DataLayout dataLayout;

		protected JsonCallBack(MyDialog dialog) {
			this(dialog, null);
		}

		protected JsonCallBack(MyDialog dialog, DataLayout dataLayout) {
			this.dialog = dialog;
			this.dataLayout = dataLayout;
		}

		/** status 为 true */
		protected abstract void onOk(JSONObject jsonObj) throws NetRequestException;

		/** status 为 false：提示 msg，再 onError */
		protected void onRefused(JSONObject jsonObj) {
			CustomToast.ImageToast(mContext, jsonObj.getString("msg"), 0);
			onError();
		}

		/** 错误已提示之后 */
		protected void onError() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Closing the dialog first means it goes away whichever branch follows.
			dialog.dialogDismiss();
			if (responseInfo.result.length() > 0) {
				Log.i("responseInfo.result", responseInfo.result);
				try {
					JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
					// A reply that is not JSON, or that lacks status, throws here and ends in the
					// generic catch below with the return-data error toast.
					if (jsonObj.getBoolean("status")) {
						onOk(jsonObj);
					} else {
						onRefused(jsonObj);
					}
				} catch (NetRequestException e) {
					// The exception carries its own error, whose print shows that error's message
					// before onError runs.
					e.getError().print(mContext);
					onError();
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
					onError();
				}
			} else {
				CustomToast.ImageToast(mContext, "请求无结果，请重试", 0);
				onError();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.e("error.getExceptionCode()===", error.getExceptionCode() + "");
			dialog.dialogDismiss();
			String hint = getResources().getString(R.string.exception_hint);
			// With a dataLayout, the hint goes onto that layout with no click listener; otherwise
			// it is shown as a toast.
			if (dataLayout != null) {
				dataLayout.setOnDataerrorClickListener(hint, null);
			} else {
				CustomToast.ImageToast(mContext, hint, 0);
			}
			onError();
		}
	}
}
