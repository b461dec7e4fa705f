/*
 * A gray placeholder panel that starts hidden and switches between three states. It is hidden when
 * the content is fine. It shows a message with the empty image when there is no data or an error.
 * It shows a fixed network-error prompt with the refresh image when the network fails. Each state
 * setter replaces both stored listeners, so at most one callback is live, and the single
 * whole-panel click handler forwards to whichever one is set. A click does nothing while no
 * listener is stored.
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
 * 灰色提示界面（id common_actiondata）。数据正常时隐藏（setRight），
 * 无数据或出错时显示提示文字（setOnDataerrorClickListener），
 * 无网络时显示点击刷新（setOnRefreshClickListener）。
 */
public class DataLayout extends LinearLayout {

	public interface onDataerrorClickListener {
		void onClick();
	}

	public interface onRefreshClickListener {
		void onClick();
	}

	private ImageView mImgEmpty;
	private ImageView mImgRefresh;
	private TextView mMessage;

	private onDataerrorClickListener mDataerrorListener;
	private onRefreshClickListener mRefreshListener;

	public DataLayout(Context context) {
		super(context);
		initViews(context);
	}

	public DataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.data_layout, this, true);
		mImgEmpty = (ImageView) findViewById(R.id.data_layout_img_empty);
		mImgRefresh = (ImageView) findViewById(R.id.data_layout_img_refresh);
		mMessage = (TextView) findViewById(R.id.data_layout_message);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh listener is checked first, though no setter ever leaves both
				// listeners non-null at once.
				if (mRefreshListener != null) {
					mRefreshListener.onClick();
				} else if (mDataerrorListener != null) {
					mDataerrorListener.onClick();
				}
			}
		});
		// Starting as GONE keeps the panel from taking any space until a caller reports empty
		// data, an error or a network failure.
		setVisibility(View.GONE);
	}

	/**
	 * 数据和网络正常：隐藏提示界面，显示内容。
	 */
	public void setRight() {
		mDataerrorListener = null;
		mRefreshListener = null;
		setVisibility(View.GONE);
	}

	/**
	 * 无数据或出错：显示提示文字，点击时回调 listener。
	 */
	public void setOnDataerrorClickListener(String message, onDataerrorClickListener listener) {
		mRefreshListener = null;
		mDataerrorListener = listener;
		mImgEmpty.setVisibility(View.VISIBLE);
		mImgRefresh.setVisibility(View.GONE);
		mMessage.setText(message);
		setVisibility(View.VISIBLE);
	}

	/**
	 * 无网络：显示“网络异常，点击屏幕刷新”，点击时回调 listener 重新请求。
	 */
	public void setOnRefreshClickListener(onRefreshClickListener listener) {
		mDataerrorListener = null;
		mRefreshListener = listener;
		mImgEmpty.setVisibility(View.GONE);
		mImgRefresh.setVisibility(View.VISIBLE);
		mMessage.setText("网络异常，点击屏幕刷新");
		setVisibility(View.VISIBLE);
	}
}
