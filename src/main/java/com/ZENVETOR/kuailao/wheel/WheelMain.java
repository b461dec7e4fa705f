/*
 * Builds a row of NumberPicker wheels inside the ll_date container of the given view: year, month
 * and day, plus hour and minute when time selection is on. The year and month wheels share one
 * listener that resets the day wheel's maximum to the length of the chosen month.
 * initDateTimePicker must run before getTime, which reads the wheels and pads every part except
 * the year to two digits.
 */
package com.ZENVETOR.kuailao.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ZENVETOR.kuailao.R;

import java.util.Calendar;

/**
 * 日期时间选择：在给定布局的 ll_date 中放入年、月、日（以及时、分）滚轮，
 * getTime() 返回 "yyyy-MM-dd HH:mm"（无时间时为 "yyyy-MM-dd"）。
 */
public class WheelMain {

	/** 可选的年份：从初始年份起的年数 */
	private static final int YEAR_COUNT = 10;

	private View view;
	private boolean hasSelectTime;
	/** 屏幕高度（像素），由调用者设置 */
	public int screenheight;

	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	private NumberPicker wv_hours;
	private NumberPicker wv_mins;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * month 从 0 开始（Calendar.MONTH）。
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		LinearLayout ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
		LinearLayout wheels = new LinearLayout(view.getContext());
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		// Each call adds a new row, so a second call shows two sets of wheels, and the fields then
		// point at the second set.
		ll_date.addView(wheels, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The years run from the start year through ten years later, which gives eleven values in
		// all.
		wv_year = addWheel(wheels, year, year + YEAR_COUNT, year);
		wv_month = addWheel(wheels, 1, 12, month + 1);
		wv_day = addWheel(wheels, 1, getMaxDay(year, month + 1), day);
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Choosing February 2024 lowers the maximum to 29, and NumberPicker clamps a
				// current day of 31 down to 29.
				wv_day.setMaxValue(getMaxDay(wv_year.getValue(), wv_month.getValue()));
			}
		};
		wv_year.setOnValueChangedListener(dayRange);
		wv_month.setOnValueChangedListener(dayRange);
		if (hasSelectTime) {
			wv_hours = addWheel(wheels, 0, 23, hour);
			wv_mins = addWheel(wheels, 0, 59, minute);
		}
	}

	private NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * month 为 1..12。
	 */
	private int getMaxDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the given year, month and first day
		// decide the month's length.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getValue()).append("-")
				.append(twoDigits(wv_month.getValue())).append("-")
				.append(twoDigits(wv_day.getValue()));
		if (hasSelectTime) {
			sb.append(" ").append(twoDigits(wv_hours.getValue())).append(":")
					.append(twoDigits(wv_mins.getValue()));
		}
		return sb.toString();
	}

	private String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
