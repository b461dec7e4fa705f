/*
 * An ImageView that clips its drawing to a rectangle of its full current size with rounded
 * corners.
 */
package com.ZENVETOR.kuailao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（商品图、列表小图）：四角裁成圆角后绘制。
 */
public class RoundImageView1 extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundImageView1(Context context) {
		this(context, null);
	}

	public RoundImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner radius is 5 dp converted to pixels once at construction; at density 2.0 each
		// corner gets a 10-pixel radius.
		mRadius = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
