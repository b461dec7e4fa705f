/*
 * Plugs the merchant list into the shared paged-list parent by supplying the title, empty text,
 * endpoint, parser and row layout. Each bound row shows the logo, two status icons, the name, the
 * category and the rebate range. Tapping a row returns that merchant's id and name with result
 * code 0x6000 and closes the page.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.util.ArrayList;

/**
 * 选择商家（预约用）：我的商家分页列表，点选一家以结果码 0x6000 返回 mer_id 和 mer_name。
 */
public class MSelect_Business_Activity extends MPageList_Activity<Bussiness> {

	private static final int BUSINESS_DATA = 0x6000;

	@Override
	protected String getTitleText() {
		return "选择商家";
	}

	@Override
	protected String getEmptyText() {
		return "暂无商家";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.HOST_USER_MER_LIST;
	}

	@Override
	protected ArrayList<Bussiness> parseList(String data) throws NetRequestException {
		return Bussiness.getbussinessList(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_bussiness;
	}

	@Override
	protected void bindRow(View convertView, Bussiness bussiness) {
		ImageView iv_fx01 = (ImageView) convertView.findViewById(R.id.iv_fx01);
		ImageView iv_fx02 = (ImageView) convertView.findViewById(R.id.iv_fx02);
		ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_productlist_discount);
		TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname);
		TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_buss_category);
		TextView tv_buss_yongjin = (TextView) convertView.findViewById(R.id.tv_buss_yongjin);
		mImageLoader.displayImage(bussiness.getLogo(), iv_fx_img, options);
		// Status "1" selects the active icon and any other value selects the _no variant; the
		// deposit icon below follows the same rule.
		if (bussiness.getAuth_status().equals("1")) {
			iv_fx01.setImageResource(R.drawable.iv_fx_01);
		} else {
			iv_fx01.setImageResource(R.drawable.iv_fx_01_no);
		}
		if (bussiness.getDeposit_status().equals("1")) {
			iv_fx02.setImageResource(R.drawable.iv_fx_02);
		} else {
			iv_fx02.setImageResource(R.drawable.iv_fx_02_no);
		}
		tv_fx_bussname.setText(bussiness.getMer_name());
		tv_fx_describe.setText(bussiness.getCate_name());
		// When the minimum and maximum rebate match, only one value is shown, e.g. 5 and 5 give
		// 5%; otherwise a range is shown, e.g. 3 and 8 give 3%-8%.
		if (bussiness.getRebate_ratio_min().equals(bussiness.getRebate_ratio_max())) {
			tv_buss_yongjin.setText(bussiness.getRebate_ratio_max() + "%");
		} else {
			tv_buss_yongjin.setText(bussiness.getRebate_ratio_min() + "%-" + bussiness.getRebate_ratio_max() + "%");
		}
	}

	@Override
	protected void onRowClick(Bussiness bussiness) {
		Intent intent = new Intent();
		intent.putExtra("mer_id", bussiness.getMer_id());
		intent.putExtra("mer_name", bussiness.getMer_name());
		// The caller tells this result apart by the 0x6000 code rather than RESULT_OK.
		setResult(BUSINESS_DATA, intent);
		AnimFinsh();
	}
}
