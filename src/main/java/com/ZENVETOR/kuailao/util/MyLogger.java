package com.ZENVETOR.kuailao.util;

import com.ZENVETOR.kuailao.BuildConfig;

/**
 * 日志开关
 */
public class MyLogger {

	/** 调试模式（调试时不注册崩溃处理器） */
	public static boolean isDebug = BuildConfig.DEBUG;
}
