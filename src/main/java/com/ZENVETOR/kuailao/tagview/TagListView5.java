/*
 * Lays out tag TextViews in wrapping rows and reacts to taps on them. setTags inflates one child
 * per Tag from getItemLayout and routes each tap to onTagClick, the hook TagListView6 overrides.
 * getEditTextAndTagListView must be called before any tag is tapped, because a successful tap
 * writes to both views it stores. onMeasure and onLayout walk the children with the same wrapping
 * rule, so the measured size matches where the children end up.
 */
package com.ZENVETOR.kuailao.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.ui.CustomerTag_Activity;

import java.util.List;

/**
 * 推荐标签列表（自动换行排列）。点击一个标签把它加入已选标签
 * CustomerTag_Activity.tempTag（按标题去重，最多 9 个），并刷新已选标签列表和提示文字。
 */
public class TagListView5 extends ViewGroup {

	protected TagListView6 mChosenView;
	protected TextView mHintView;

	/**
	 * Gap in pixels between neighbouring tags and between rows: 8dp scaled by density, for example
	 * 16 px at density 2.0.
	 */
	private final int mSpacing;

	public TagListView5(Context context) {
		this(context, null);
	}

	public TagListView5(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 传入已选标签列表和提示文字，点击标签后更新它们。
	 */
	public void getEditTextAndTagListView(TagListView6 chosenView, TextView hintView) {
		mChosenView = chosenView;
		mHintView = hintView;
	}

	/**
	 * Removes all existing children first, so each call rebuilds every tag view. The list itself
	 * is not stored.
	 */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			final Tag tag = tags.get(i);
			// Inflated against this parent without attaching, so the item layout's layout params
			// apply before addView. The layout's root must be a TextView or the cast fails.
			TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(getItemLayout(), this, false);
			tv.setText(tag.getTitle());
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(tag);
				}
			});
			addView(tv);
		}
	}

	protected int getItemLayout() {
		return R.layout.tag_list_view5_item;
	}

	protected void onTagClick(Tag tag) {
		// The same static list that TagListView6 removes from, so the chosen tags shown in both
		// views always come from one place.
		List<Tag> chosen = CustomerTag_Activity.tempTag;
		// Duplicates are detected by title text, so two distinct Tag objects with equal titles
		// count as the same tag.
		for (int i = 0; i < chosen.size(); i++) {
			if (chosen.get(i).getTitle().equals(tag.getTitle())) {
				CustomToast.ImageToast(getContext(), "您已经贴过这个标签了", Toast.LENGTH_SHORT);
				return;
			}
		}
		// Checked after the duplicate test, so with 9 tags already chosen, a repeated title still
		// gets the duplicate message rather than the limit message.
		if (chosen.size() >= 9) {
			CustomToast.ImageToast(getContext(), "最多贴9个标签哦", Toast.LENGTH_SHORT);
			return;
		}
		chosen.add(tag);
		mHintView.setText(getResources().getString(R.string.tag_hint2));
		mChosenView.setVisibility(View.VISIBLE);
		// The chosen view is rebuilt from the whole list, not only from the new tag.
		mChosenView.setTags(chosen);
	}

	/**
	 * 子 View 从左到右排列，一行放不下时换行。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With UNSPECIFIED width the spec size cannot be used as a limit, so wrapping is switched
		// off and every tag goes on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A tag wraps only when it is not first on its row (x > 0), so a tag wider than the
			// row still sits alone on a row. Example with maxWidth 300, spacing 16 and tags 120
			// wide: the first ends with x = 136; the second fits since 136+120 = 256 ≤ 300 and
			// leaves x = 272; the third gives 272+120 = 392 > 300 and starts a new row.
			if (!unbounded && x > 0 && x + cw > maxWidth) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			x += cw + mSpacing;
			// x already includes a trailing gap, so subtracting it gives the row's real right
			// edge.
			usedWidth = Math.max(usedWidth, x - mSpacing);
			lineHeight = Math.max(lineHeight, ch);
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// y is the top of the last row, so adding lineHeight gives the full content height.
		int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Repeats onMeasure's wrapping with the width actually assigned. There is no UNSPECIFIED
		// case here because the final bounds are known.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > maxWidth) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			// Offset by padding because x and y are counted from the content area.
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
			x += cw + mSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
