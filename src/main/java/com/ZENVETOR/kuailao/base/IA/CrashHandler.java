/*
 * Process-wide handler for uncaught exceptions. init keeps the previous default handler and
 * installs this one. Each crash is then logged with the thread and package name and passed on to
 * that previous handler.
 */
package com.ZENVETOR.kuailao.base.IA;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/** 注册为默认的未捕获异常处理器 */
	public void init(Context ctx) {
		mContext = ctx;
		// The old handler must be read before this object replaces it, or the crash would be
		// handed back to this object forever.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mContext.getPackageName() + ")", ex);
		// When there was no previous handler, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
