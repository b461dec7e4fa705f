/*
 * Lists distribution income, one row per sale, by filling in the hooks of the paged list base
 * class: title, empty text, list address, parser and row layout. Each parsed Verification row is
 * passed to showIncome, which the detail and share income screens also call to draw the same
 * item_income row.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Verification;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 分销收益：做单（交易）收入记录，分页加载。
 */
public class MFX_income_Activity extends MPageList_Activity<Verification> {

	@Override
	protected String getTitleText() {
		return "分销收益";
	}

	@Override
	protected String getEmptyText() {
		return "暂无分销收益";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.HOST_SELL_LIST;
	}

	@Override
	protected ArrayList<Verification> parseList(String data) throws NetRequestException {
		return Verification.parseJSONArrray(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_income;
	}

	@Override
	protected void bindRow(View convertView, Verification sell) {
		// The title joins the merchant and goods names with two spaces, and the sale number is
		// appended after the time on the same text line.
		showIncome(convertView, sell.getMer_name() + "  " + sell.getGoods_name(), sell.getIst_time(), "  单号：" + sell.getSell_no(),
				sell.getRebate());
	}

	/** 收入一行（item_income），收益明细和分享收益也用 */
	static void showIncome(View convertView, String title, long time, String after_time, double money) {
		// time is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes 1500000000000;
		// money gets a plus sign and two decimals, so 3.5 shows as +3.50.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time * 1000L);
		((TextView) convertView.findViewById(R.id.tv_income_title)).setText(title);
		((TextView) convertView.findViewById(R.id.tv_income_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(gc.getTime())
				+ after_time);
		((TextView) convertView.findViewById(R.id.tv_income_money)).setText("+" + new DecimalFormat("##0.00").format(money));
	}
}
