/*
 * Shows the tags already chosen, reusing TagListView5's wrapping layout and tap wiring with its
 * own item layout. A tap removes that tag from the shared CustomerTag_Activity.tempTag and
 * rebuilds this view from the remaining list.
 */
package com.ZENVETOR.kuailao.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.ui.CustomerTag_Activity;

import java.util.List;

/**
 * 已选标签列表。点击一个标签把它从 CustomerTag_Activity.tempTag 中移除；
 * 全部移除后提示文字恢复为 tag_hint1，列表隐藏。
 */
public class TagListView6 extends TagListView5 {

	public TagListView6(Context context) {
		super(context);
	}

	public TagListView6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.tag_list_view6_item;
	}

	@Override
	protected void onTagClick(Tag tag) {
		List<Tag> chosen = CustomerTag_Activity.tempTag;
		// List.remove(Object) removes the first element equal to tag by Tag.equals. setTags then
		// recreates every child.
		chosen.remove(tag);
		setTags(chosen);
		// mHintView comes from getEditTextAndTagListView, so that method must also have been
		// called on this instance.
		if (chosen.size() == 0) {
			mHintView.setText(getResources().getString(R.string.tag_hint1));
			setVisibility(View.GONE);
		}
	}
}
