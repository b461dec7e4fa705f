/*
 * Lists share-income records through the shared paged-list parent, supplying only the endpoint,
 * parser and row layout. Each row is drawn with the static helper from MFX_income_Activity.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.util.ArrayList;

/**
 * 分享收益：分享收入记录，分页加载。
 */
public class MShare_income_Activity extends MPageList_Activity<Income> {

	@Override
	protected String getTitleText() {
		return "分享收益";
	}

	@Override
	protected String getEmptyText() {
		return "暂无分享收益";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.HOST_NCOME_SHARE;
	}

	@Override
	protected ArrayList<Income> parseList(String data) throws NetRequestException {
		return Income.parseJSONArrray02(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_income;
	}

	@Override
	protected void bindRow(View convertView, Income income) {
		// The label is the same for every row, and the fourth argument is an empty string here.
		MFX_income_Activity.showIncome(convertView, "分享收益", income.getLog_time(), "", income.getIncome());
	}
}
