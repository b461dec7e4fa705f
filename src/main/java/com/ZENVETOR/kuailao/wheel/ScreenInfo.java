/*
 * Reads the current display height in pixels from the context's resources on every call.
 */
package com.ZENVETOR.kuailao.wheel;

import android.content.Context;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenInfo {

	private Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
