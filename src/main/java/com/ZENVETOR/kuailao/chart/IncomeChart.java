/*
 * Describes an income line chart with two series per day, trade income and share income, over
 * shared date labels. execute opens the chart page, and executeForView builds the view from the
 * stored arrays.
 */
package com.ZENVETOR.kuailao.chart;

import android.content.Context;
import android.content.Intent;

import com.ZENVETOR.kuailao.ui.MIncome_Chart_Activty;

import org.achartengine.GraphicalView;

/**
 * 收入折线图：每天的交易收入和分享收入。
 */
public class IncomeChart implements IDemoChart {

	private String[] dates;
	private double[] sellIncome;
	private double[] shareIncome;

	/**
	 * @param dates 日期（横轴）
	 * @param sellIncome 每天的交易收入，与 dates 一一对应
	 * @param shareIncome 每天的分享收入，与 dates 一一对应
	 */
	public IncomeChart(String[] dates, double[] sellIncome, double[] shareIncome) {
		// The arrays are kept by reference, so executeForView reads them as they are at call time.
		this.dates = dates;
		this.sellIncome = sellIncome;
		this.shareIncome = shareIncome;
	}

	@Override
	public String getName() {
		return "收入统计";
	}

	@Override
	public String getDesc() {
		return "每天的交易收入和分享收入";
	}

	/** 显示收入图表的页面 */
	@Override
	public Intent execute(Context context) {
		return new Intent(context, MIncome_Chart_Activty.class);
	}

	@Override
	public GraphicalView executeForView(Context context) {
		// Series names and arrays are paired by position: sellIncome goes under the first name and
		// shareIncome under the second, each with one value per entry of dates.
		return new GraphicalView(context, getName(), dates, new String[] { "交易收入", "分享收入" },
				new double[][] { sellIncome, shareIncome });
	}
}
