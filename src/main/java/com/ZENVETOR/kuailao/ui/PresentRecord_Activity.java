/*
 * Lists withdrawal records, replacing the parent's paging with offset and limit query parameters.
 * readPage advances offset by the rows actually received. hasMore asks for another page only when
 * the last page was full. For example, with limit 15, pages of 15 and 15 move offset to 30, and a
 * following page of 7 moves it to 37 and stops further loading.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Cash_logs;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 提现记录：按已收到的条数翻页（?offset&limit）。
 */
public class PresentRecord_Activity extends MPageList_Activity<Cash_logs> {
	/**
	 * Count of rows already loaded; firstPage resets it to 0, which also makes isFirstPage true.
	 */
	private int offset = 0;
	private int limit = 15;
	/** 上一页收到的条数 */
	private int received = 0;

	@Override
	protected String getTitleText() {
		return "提现记录";
	}

	@Override
	protected String getEmptyText() {
		return "暂无提现记录";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.HOST_INCOME_CASH_LOG;
	}

	@Override
	protected ArrayList<Cash_logs> parseList(String data) throws NetRequestException {
		return Cash_logs.parseJSONArrray(data);
	}

	@Override
	protected void firstPage() {
		offset = 0;
	}

	@Override
	protected boolean isFirstPage() {
		return offset == 0;
	}

	@Override
	protected boolean nextPage() {
		return true;
	}

	@Override
	protected String getPageUrl() {
		return getListUrl() + "?offset=" + offset + "&limit=" + limit;
	}

	@Override
	protected ArrayList<Cash_logs> readPage(JSONObject jsonObj) throws NetRequestException {
		ArrayList<Cash_logs> list = parseList(jsonObj.getString("data"));
		// Offset grows by the rows actually returned rather than by limit, so a short page still
		// leaves the next offset correct.
		offset += list.size();
		received = list.size();
		return list;
	}

	@Override
	protected boolean hasMore() {
		// A full page (received equal to limit) means more may follow; a short or empty page ends
		// paging.
		return limit <= received;
	}

	/** 被拒绝时留在本页 */
	@Override
	protected void onRefused() {
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_present_record;
	}

	@Override
	protected void bindRow(View convertView, Cash_logs log) {
		TextView tv_record_status = (TextView) convertView.findViewById(R.id.tv_record_status);
		((TextView) convertView.findViewById(R.id.tv_record_cash)).setText("¥ " + log.getCash());
		// cash_type 即提现方式下拉的序号 + 1：1 微信钱包，2 支付宝，3 银行卡
		String[] types = getResources().getStringArray(R.array.spinner_withdraw_cashtype);
		// Example: cash_type 2 with a three-entry array shows types[1]; values outside 1 to the
		// array length show nothing.
		int type = Integer.valueOf(log.getCash_type());
		((TextView) convertView.findViewById(R.id.tv_record_type)).setText(type >= 1 && type <= types.length ? types[type - 1] : "");
		((TextView) convertView.findViewById(R.id.tv_record_time)).setText("申请时间：" + formatDate(log.getLog_time()));
		// Status 1 shows the arrival date, 2 shows failure, and anything else shows in progress.
		if (log.getIs_success().equals("1")) {
			tv_record_status.setText("已到账 " + formatDate(log.getSuc_time()));
		} else if (log.getIs_success().equals("2")) {
			tv_record_status.setText("提现失败");
		} else {
			tv_record_status.setText("处理中");
		}
	}

	private String formatDate(Long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = new GregorianCalendar();
		// Times are Unix seconds; multiplying by 1000L uses long arithmetic, so the conversion to
		// milliseconds does not overflow an int.
		gc.setTimeInMillis(time * 1000L);
		return format.format(gc.getTime());
	}
}
