/*
 * A wrap-content, focusable popup with four status buttons. It marks the button for the current
 * status as selected and sends every button's click to the one listener given by the caller.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ZENVETOR.kuailao.R;

/**
 * 任务状态筛选弹出框：btn_01..btn_04 对应 task_status 0..3，当前状态的按钮显示为选中；
 * 点击回调调用者的 itemsOnClick。
 */
public class SelectTask_Status extends PopupWindow {

	public SelectTask_Status(Activity context, View.OnClickListener itemsOnClick, int taskStatus) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_select_task_status, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		Button[] buttons = new Button[] {
				(Button) view.findViewById(R.id.btn_01),
				(Button) view.findViewById(R.id.btn_02),
				(Button) view.findViewById(R.id.btn_03),
				(Button) view.findViewById(R.id.btn_04) };
		for (int i = 0; i < buttons.length; i++) {
			// Button index i stands for status i, so a status of 2 selects the third button. A
			// value outside 0..3 leaves all four buttons unselected.
			buttons[i].setSelected(i == taskStatus);
			buttons[i].setOnClickListener(itemsOnClick);
		}
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
