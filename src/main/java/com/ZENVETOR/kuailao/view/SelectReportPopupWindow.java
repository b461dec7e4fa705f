/*
 * A wrap-content, focusable popup whose content holds one report button that hands its clicks to
 * the caller's listener. A touch outside can dismiss it, through the outside-touchable flag and
 * the transparent background.
 */
package com.ZENVETOR.kuailao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ZENVETOR.kuailao.R;

/**
 * 评论的“举报”弹出框，在举报图标下方弹出；点击 btn_jubao 回调调用者的 itemsOnClick。
 */
public class SelectReportPopupWindow extends PopupWindow {

	public SelectReportPopupWindow(Context context, View.OnClickListener itemsOnClick, int status) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_select_report, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		Button btn_jubao = (Button) getContentView().findViewById(R.id.btn_jubao);
		// The popup does not dismiss itself on this click; only the caller's listener runs.
		btn_jubao.setOnClickListener(itemsOnClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
