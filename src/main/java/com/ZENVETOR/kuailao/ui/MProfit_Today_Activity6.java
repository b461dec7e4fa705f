/*
 * Lists income records from INCOME_TOTAL using MPageList_Activity's page-number paging. Rows are
 * drawn on item_income through MFX_income_Activity.showIncome.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.ProfitAccumulate;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.util.ArrayList;

/**
 * 收益明细：全部收入（交易佣金和分享收益，新的在前，ProfitAccumulate），分页加载。
 */
public class MProfit_Today_Activity6 extends MPageList_Activity<ProfitAccumulate> {

	@Override
	protected String getTitleText() {
		return "收益明细";
	}

	@Override
	protected String getEmptyText() {
		return "暂无收益记录";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.INCOME_TOTAL;
	}

	@Override
	protected ArrayList<ProfitAccumulate> parseList(String data) throws NetRequestException {
		return ProfitAccumulate.parseJSONArrray(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_income;
	}

	@Override
	protected void bindRow(View convertView, ProfitAccumulate profit) {
		// Passes the remark, the creation time, an empty third argument and the amount to the
		// shared row drawing.
		MFX_income_Activity.showIncome(convertView, profit.getRemark(), profit.getCreated_time(), "", profit.getAmount());
	}
}
