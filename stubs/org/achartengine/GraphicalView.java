// Stand-in for the AChartEngine chart view: a small line chart of the series it is given.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A line chart with axis labels and a legend.
 *
 * <pre>
 * new GraphicalView(context, title, xLabels, seriesTitles, series)
 * </pre>
 * <ul>
 * <li>title: drawn above the chart; null or "" for none.</li>
 * <li>xLabels: one label per point along the x axis, e.g. {"10-01", "10-02", "10-03"}.</li>
 * <li>seriesTitles: one name per line, shown in the legend under the chart, e.g. {"交易收入", "分享收入"}.</li>
 * <li>series: series[i][j] is line i's value at xLabels[j]; each row has xLabels.length values.</li>
 * </ul>
 * The y axis runs from 0 (or the lowest value, if below 0) to the highest value, with 5 labelled grid lines.
 * Lines take blue, orange, green and red in turn. The view keeps the arrays: after changing their values,
 * call repaint(). With no layout height given (wrap_content) it is 240dp high.
 */
public class GraphicalView extends View {

	private static final int[] COLORS = { 0xFF2F7ED8, 0xFFF28F43, 0xFF4CAF50, 0xFFE53935 };
	private static final int GRID_LINES = 5;

	private final String title;
	private final String[] xLabels;
	private final String[] seriesTitles;
	private final double[][] series;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, String title, String[] xLabels, String[] seriesTitles,
			double[][] series) {
		super(context);
		this.title = title;
		this.xLabels = xLabels;
		this.seriesTitles = seriesTitles;
		this.series = series;
		this.density = context.getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.WHITE);
	}

	/** Redraws the chart from the arrays it was given. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(dp(240), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = dp(11);
		float gap = dp(6);
		paint.setTextSize(textSize);

		double min = 0, max = 0;
		for (double[] line : series) {
			for (double v : line) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		if (max == min) {
			max = min + 1;
		}

		// plot area
		float yLabelWidth = Math.max(paint.measureText(format(max)), paint.measureText(format(min)));
		float left = getPaddingLeft() + gap + yLabelWidth + gap;
		float right = getWidth() - getPaddingRight() - gap * 2;
		float top = getPaddingTop() + gap + textSize;
		if (title != null && title.length() > 0) {
			top += textSize * 1.4f + gap;
		}
		float bottom = getHeight() - getPaddingBottom() - gap - textSize - gap - textSize - gap;
		if (right <= left || bottom <= top) {
			return;
		}

		// title
		paint.setColor(Color.DKGRAY);
		if (title != null && title.length() > 0) {
			paint.setTextSize(textSize * 1.4f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, getWidth() / 2f, getPaddingTop() + gap + textSize * 1.4f, paint);
			paint.setTextSize(textSize);
		}

		// y grid and labels
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= GRID_LINES; i++) {
			double value = min + (max - min) * i / GRID_LINES;
			float y = bottom - (bottom - top) * i / GRID_LINES;
			paint.setColor(i == 0 ? Color.GRAY : Color.LTGRAY);
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(format(value), left - gap, y + textSize / 3, paint);
		}
		paint.setColor(Color.GRAY);
		canvas.drawLine(left, top, left, bottom, paint);

		// x labels, every step-th one so that they do not overlap
		int n = xLabels.length;
		float labelWidth = 0;
		for (String label : xLabels) {
			labelWidth = Math.max(labelWidth, paint.measureText(label));
		}
		int step = Math.max(1, (int) Math.ceil(n * (labelWidth + gap) / (right - left)));
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int j = 0; j < n; j += step) {
			canvas.drawText(xLabels[j], x(j, n, left, right), bottom + gap + textSize, paint);
		}

		// lines with a dot on each point, and the legend
		float legendX = left;
		float legendY = bottom + gap + textSize + gap + textSize;
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < series.length; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			paint.setStrokeWidth(dp(2));
			float prevX = 0, prevY = 0;
			for (int j = 0; j < n; j++) {
				float px = x(j, n, left, right);
				float py = (float) (bottom - (bottom - top) * (series[i][j] - min) / (max - min));
				if (j > 0) {
					canvas.drawLine(prevX, prevY, px, py, paint);
				}
				canvas.drawCircle(px, py, dp(3), paint);
				prevX = px;
				prevY = py;
			}
			paint.setStrokeWidth(1);
			canvas.drawRect(legendX, legendY - textSize * 0.8f, legendX + textSize * 0.8f, legendY, paint);
			legendX += textSize * 0.8f + gap / 2;
			paint.setColor(Color.DKGRAY);
			canvas.drawText(seriesTitles[i], legendX, legendY, paint);
			legendX += paint.measureText(seriesTitles[i]) + gap * 2;
		}
	}

	/** The x of point j of n: spread from left to right, or centred when there is one point. */
	private static float x(int j, int n, float left, float right) {
		if (n == 1) {
			return (left + right) / 2;
		}
		return left + (right - left) * j / (n - 1);
	}

	/** Whole numbers without decimals, others with two. */
	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.format("%.2f", value);
	}

	private int dp(float value) {
		return (int) (value * density + 0.5f);
	}
}
