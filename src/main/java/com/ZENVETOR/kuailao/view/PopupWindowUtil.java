/*
 * Builds a full-screen, focusable PopupWindow around the given view. The outside-touchable flag
 * together with the transparent background drawable lets a touch outside the content dismiss it.
 */
package com.ZENVETOR.kuailao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 生成铺满屏幕、可获得焦点、点击外部可关闭的 PopupWindow。
 */
public class PopupWindowUtil {

	public static PopupWindow getPopupWindow(Context context, View contentView) {
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		return popupWindow;
	}
}
