/*
 * Both methods measure adapter items with unspecified size specs and write a fixed pixel height
 * into the view's LayoutParams, so the view must already have LayoutParams.
 */
package com.ZENVETOR.kuailao.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在 ScrollView 里的 GridView / ListView 显示全部内容：按内容算出高度并设置。
 */
public class Utility {

	/**
	 * 按 itemCount 个格子、每行 numColumns 个算出行数，
	 * 高度 = 行数 × 单个格子高度 + (行数 - 1) × spacing（px）。
	 */
	public static void setGridViewHeightBasedOnChildren1(GridView gridView, int spacing, int itemCount, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0 || itemCount <= 0) {
			return;
		}
		View item = adapter.getView(0, null, gridView);
		// measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height; only
		// item 0 is measured, so every cell is assumed to be as tall as the first.
		item.measure(0, 0);
		// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and with 100 px cells
		// and 10 px spacing the height is 3 × 100 + 2 × 10 = 320.
		int rows = (itemCount + numColumns - 1) / numColumns;
		int totalHeight = rows * item.getMeasuredHeight() + (rows - 1) * spacing;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * 高度 = 所有行的高度 + 分割线高度 + extra（px）。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (adapter.getCount() > 1) {
			// Dividers sit only between rows, so n rows add n − 1 divider heights; an empty
			// adapter gives a height of just extra.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		params.height = totalHeight + extra;
		listView.setLayoutParams(params);
	}
}
