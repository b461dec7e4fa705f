/*
 * A Gallery subclass with only the two constructors, so it behaves as the platform Gallery when
 * named in a layout.
 */
package com.ZENVETOR.kuailao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告轮播用的 Gallery，在布局中以全类名使用（id viewgallery_banner）。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
