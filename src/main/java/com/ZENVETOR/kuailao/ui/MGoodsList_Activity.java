/*
 * Shows one merchant's goods as a paged list, reading mer_id from the launching intent and
 * appending it to the page address. Rows show the thumbnail, name, struck-through original price,
 * discount price, sales count and commission ratio. A tap opens the goods detail screen with both
 * the merchant id and the goods id.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.MGoods;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.util.ArrayList;

/**
 * 全部商品：mer_id 商家的商品分页列表（HOST_GOODS_LIST），点击一行打开商品详情。
 */
public class MGoodsList_Activity extends MPageList_Activity<MGoods> {

	private String mer_id;

	@Override
	public void initView() {
		// Set before super.initView() runs, so any page address built during base setup already
		// carries the merchant id; a missing extra leaves it null, which concatenation turns into
		// the text null.
		mer_id = getIntent().getStringExtra("mer_id");
		super.initView();
	}

	@Override
	protected String getTitleText() {
		return "全部商品";
	}

	@Override
	protected String getEmptyText() {
		return "该商家暂无商品";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.HOST_GOODS_LIST;
	}

	@Override
	protected String getPageUrl() {
		// Adds the merchant filter to the base page address, e.g. mer_id 12 gives the base address
		// followed by ?mer_id=12.
		return super.getPageUrl() + "?mer_id=" + mer_id;
	}

	@Override
	protected ArrayList<MGoods> parseList(String data) throws NetRequestException {
		return MGoods.getlist(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_goods;
	}

	@Override
	protected void bindRow(View convertView, MGoods goods) {
		ImageView iv_fx_img = (ImageView) convertView.findViewById(R.id.iv_productlist_discount);
		TextView tv_fx_bussname = (TextView) convertView.findViewById(R.id.tv_fx_bussname);
		TextView tv_fx_describe = (TextView) convertView.findViewById(R.id.tv_buss_category);
		TextView tv_buss_yongjin = (TextView) convertView.findViewById(R.id.tv_buss_yongjin);
		TextView tv_yongjin = (TextView) convertView.findViewById(R.id.tv_jine);
		TextView tv_danshu = (TextView) convertView.findViewById(R.id.tv_danshu);
		mImageLoader.displayImage(goods.getThumburl(), iv_fx_img, options);
		tv_fx_bussname.setText(goods.getGoods_name());
		tv_fx_describe.setText("原价：" + goods.getPrice());
		// setFlags replaces all paint flags with the strike-through flag alone, so the original
		// price is drawn crossed out.
		tv_fx_describe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_buss_yongjin.setText(goods.getPrice_disct());
		tv_danshu.setText(goods.getSales_cnt() + "笔交易");
		tv_yongjin.setText("佣金：" + goods.getRebate_ratio() + "%");
	}

	@Override
	protected void onRowClick(MGoods goods) {
		// The detail opens only when isNotFastDoubleClick allows it.
		if (isNotFastDoubleClick()) {
			Intent intent = new Intent(this, MGoods_Detail_ACtivity.class);
			// Appending an empty string turns each value into a String, which the detail screen
			// reads back with getStringExtra.
			intent.putExtra("mer_id", mer_id + "");
			intent.putExtra("goods_id", goods.getGoods_id() + "");
			startActivity(intent);
		}
	}
}
