/*
 * A full-width, focusable popup whose five share targets all report to one listener supplied by
 * the caller, distinguished by view id. A transparent background with outside touch enabled lets a
 * tap outside close it, and the caller must position and show it.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ZENVETOR.kuailao.R;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间、新浪微博，点击回调调用者的 itemsOnClick。
 */
public class CustomShareBoard extends PopupWindow {

	public CustomShareBoard(Activity activity, View.OnClickListener itemsOnClick, int type) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_share_board, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.wechat).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.wechat_circle).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.qq).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.qzone).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.sina).setOnClickListener(itemsOnClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
