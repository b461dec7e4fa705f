/*
 * Lists the user's disputes page by page through MPageList_Activity, which gets its title, empty
 * text, SELL_DISPUTE URL, parser and row layout from the overrides here. Each row is drawn by
 * showDispute.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Dispute;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 纠纷管理: the user's disputes from SELL_DISPUTE, page by page, each with its status.
 */
public class MDispute_Manage_Activity6 extends MPageList_Activity<Dispute> {

	@Override
	protected String getTitleText() {
		return "纠纷管理";
	}

	@Override
	protected String getEmptyText() {
		return "暂无纠纷";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.SELL_DISPUTE;
	}

	@Override
	protected ArrayList<Dispute> parseList(String data) throws NetRequestException {
		// Parsing is handed to Dispute, and its declared NetRequestException passes up to the
		// caller unchanged.
		return Dispute.parseJSONArrray(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_dispute_row;
	}

	@Override
	protected void bindRow(View convertView, Dispute dispute) {
		showDispute(convertView, dispute);
	}

	/** 纠纷一行（item_dispute_row），纠纷消息也用 */
	static void showDispute(View convertView, Dispute dispute) {
		// The date shows as year-month-day in the device's default time zone. The amount uses
		// "##0.00", which always keeps two decimals and at least one integer digit: 5 becomes
		// "5.00" and 0.5 becomes "0.50".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = new GregorianCalendar();
		// ist_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
		// 86400 becomes 86400000, one day after the epoch.
		gc.setTimeInMillis(dispute.getIst_time() * 1000L);
		((TextView) convertView.findViewById(R.id.tv_dispute_mer)).setText(dispute.getMer().getMer_name());
		((TextView) convertView.findViewById(R.id.tv_dispute_status)).setText(GetData.disputeStatus(dispute.getStatus()));
		((TextView) convertView.findViewById(R.id.tv_dispute_sales)).setText("交易金额：" + new DecimalFormat("##0.00").format(dispute.getSell_sales())
				+ "  " + format.format(gc.getTime()));
		((TextView) convertView.findViewById(R.id.tv_dispute_desc)).setText(dispute.getDesc());
	}
}
