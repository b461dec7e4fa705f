/*
 * A shared title bar with a clickable left area, a title text and a clickable right area, inflated
 * from one layout into this vertical LinearLayout. The two area click handlers are attached once
 * at construction and only forward to whichever listener is stored at click time. Because of that,
 * a listener can be set or replaced later without touching the views. Callers pick the visible
 * areas with init, then set the title, image and listener with the matching setter.
 */
package com.ZENVETOR.kuailao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;

/**
 * 公共标题栏：左按钮、标题、右按钮。在布局中以全类名使用（id common_actionbar），
 * 先 init(HeaderStyle) 选定样式，再设置标题、按钮图片和点击监听。
 */
public class HeaderLayout extends LinearLayout {

	/**
	 * TITLE_LIFT_IMAGEBUTTON：标题 + 左按钮；TITLE_RIGHT_IMAGEBUTTON：标题 + 右按钮；
	 * TITLE_DOUBLE_IMAGEBUTTON：标题 + 左右两个按钮。
	 */
	public enum HeaderStyle {
		TITLE_LIFT_IMAGEBUTTON, TITLE_RIGHT_IMAGEBUTTON, TITLE_DOUBLE_IMAGEBUTTON
	}

	public interface onLeftImageButtonClickListener {
		void onClick();
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}

	private LinearLayout mLeftView;
	private ImageView mLeftImage;
	private TextView mTitle;
	private LinearLayout mRightView;
	private ImageView mRightImage;

	/**
	 * Both listeners stay null until a setter runs, and a click on an area before that does
	 * nothing.
	 */
	private onLeftImageButtonClickListener mLeftListener;
	private onRightImageButtonClickListener mRightListener;

	public HeaderLayout(Context context) {
		super(context);
		initViews(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.header_layout, this, true);
		mLeftView = (LinearLayout) findViewById(R.id.header_layout_leftview);
		mLeftImage = (ImageView) findViewById(R.id.header_layout_left_img);
		mTitle = (TextView) findViewById(R.id.header_layout_title);
		mRightView = (LinearLayout) findViewById(R.id.header_layout_rightview);
		mRightImage = (ImageView) findViewById(R.id.header_layout_right_img);
		// The click is attached to the area that contains each image, not to the image itself.
		mLeftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftListener != null) {
					mLeftListener.onClick();
				}
			}
		});
		mRightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRightListener != null) {
					mRightListener.onClick();
				}
			}
		});
	}

	/**
	 * 按样式显示或隐藏左右按钮。
	 */
	public void init(HeaderStyle style) {
		// Only visibility changes here; titles, images and listeners keep what the setters gave
		// them, so init may run before or after them.
		switch (style) {
		case TITLE_LIFT_IMAGEBUTTON:
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.GONE);
			break;
		case TITLE_RIGHT_IMAGEBUTTON:
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.VISIBLE);
			break;
		case TITLE_DOUBLE_IMAGEBUTTON:
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The title is shared, so when both side setters are called the later call decides the title.
	 */
	public void setTitleAndLeftImageButton(String title, int drawableId,
			onLeftImageButtonClickListener listener) {
		mTitle.setText(title);
		mLeftImage.setImageResource(drawableId);
		mLeftListener = listener;
	}

	public void setTitleAndRightImageButton(String title, int drawableId,
			onRightImageButtonClickListener listener) {
		mTitle.setText(title);
		mRightImage.setImageResource(drawableId);
		mRightListener = listener;
	}

	/**
	 * 更换右按钮的图片（如消息未读/已读图标）。
	 */
	public void changeRightButtonStyle(int drawableId) {
		mRightImage.setImageResource(drawableId);
	}

	/**
	 * 每调用一次切换一次右按钮的显示与隐藏。
	 */
	public void setVisilityRightImageButton() {
		// The right area is toggled from its current state, so two calls restore it, and an area
		// made GONE by init becomes visible on the first call.
		if (mRightView.getVisibility() == View.VISIBLE) {
			mRightView.setVisibility(View.GONE);
		} else {
			mRightView.setVisibility(View.VISIBLE);
		}
	}
}
