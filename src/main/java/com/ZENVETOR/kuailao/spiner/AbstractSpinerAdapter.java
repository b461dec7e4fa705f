/*
 * Supplies spinner rows from the protected list mObjects, which subclasses fill. getCount, getItem
 * and getView all read that one list, and a row view handed back by the spinner is reused instead
 * of being rebuilt.
 */
package com.ZENVETOR.kuailao.spiner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the spinner lists. Each row is a TextView showing the item's toString().
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Starts empty, so the spinner shows no rows until items are added. Change it and then call
	 * notifyDataSetChanged so the rows follow.
	 */
	protected List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(mContext);
			// 10dp converted to pixels; at density 2.0 this gives 20 px on every side. It is set
			// only on new views because a recycled view already has it.
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		} else {
			textView = (TextView) convertView;
		}
		// String.valueOf turns a null item into the text "null" instead of throwing.
		textView.setText(String.valueOf(getItem(position)));
		return textView;
	}
}
