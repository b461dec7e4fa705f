/*
 * Lists the users this user referred, using page-number paging from MPageList_Activity on
 * USER_FRIEND_LIST. Each row shows the user's avatar and nickname, today's and total counts, and
 * the income earned through them.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Income;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的客户：我推荐的用户（人脉）以及他们帮我赚的收益，分页加载。
 */
public class MMyCustormerList extends MPageList_Activity<Income> {

	@Override
	protected String getTitleText() {
		return "我的客户";
	}

	@Override
	protected String getEmptyText() {
		return "暂无客户";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.USER_FRIEND_LIST;
	}

	@Override
	protected ArrayList<Income> parseList(String data) throws NetRequestException {
		return Income.parseJSONArrray02(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_customer;
	}

	/**
	 * Sets every field of a reused row. The income is formatted with "##0.00", which always gives
	 * two decimals and at least one integer digit, then prefixed with "+": 3.5 shows "+3.50" and 0
	 * shows "+0.00".
	 */
	@Override
	protected void bindRow(View convertView, Income customer) {
		// Avatars use options_head in a RoundImageView, unlike the options the other lists pass.
		mImageLoader.displayImage(customer.getHeadimgurl(), (RoundImageView) convertView.findViewById(R.id.iv_customer_head), options_head);
		((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(customer.getNick_name());
		((TextView) convertView.findViewById(R.id.tv_customer_cnt)).setText("今日帮我赚" + customer.getToday_cnt() + "笔  累计帮我赚"
				+ customer.getTotal_cnt() + "笔");
		((TextView) convertView.findViewById(R.id.tv_customer_money)).setText("+" + new DecimalFormat("##0.00").format(customer.getIncome()));
	}
}
