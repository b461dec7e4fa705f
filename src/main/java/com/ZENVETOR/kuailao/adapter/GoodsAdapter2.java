/*
 * Feeds a list of MGoods items into rows built from the item_hx_detail layout, one row per list
 * entry, with a Holder in each row's tag so recycled rows are reused. The is_pay value given at
 * construction applies to all rows and controls whether the rebate amount appears. Thumbnails are
 * loaded with the static image loader and options on Base_SwipeBackActivity.
 */
package com.ZENVETOR.kuailao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.model.MGoods;
import com.ZENVETOR.kuailao.view.RoundImageView1;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
	private List<MGoods> goods;
	Context context;
	/**
	 * Rows show the rebate only when this is exactly 1.
	 */
	int is_pay;
	public GoodsAdapter2(Context context, List<MGoods> goods,int is_pay) {
		this.goods = goods;
		this.context = context;
		this.is_pay=is_pay;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size bounds positions to 0 through size-1.
		return goods.size();
	}

	@Override
	public MGoods getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a newly inflated row performs the view lookups; afterwards the Holder is read back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hx_detail, null);
			holder = new Holder();
			holder.tv_hx_title2 = (TextView) convertView.findViewById(R.id.tv_hx_title2);
			holder.iv_hx_roundimg1 = (RoundImageView1) convertView.findViewById(R.id.iv_hx_roundimg1);
			holder.tv_jine2 = (TextView) convertView.findViewById(R.id.tv_jine2);
			holder.tv_xse = (TextView) convertView.findViewById(R.id.tv_xse);
			holder.txt_shuliang = (TextView) convertView.findViewById(R.id.txt_shuliang);
			holder.txt_hx_jine = (TextView) convertView.findViewById(R.id.txt_hx_jine);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MGoods goods = getItem(position);
		holder.tv_hx_title2.setText(goods.getGoods_name());
		holder.tv_jine2.setText("佣金："+goods.getRebate_ratio()+"%");
		// The pattern keeps two decimals, e.g. a rebate of 12 displays as "+12.00".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		if (is_pay==1) {
			holder.txt_hx_jine.setVisibility(View.VISIBLE);
			// A rebate of exactly 0.0 is written as "+0.0" instead of going through the formatter.
			if (goods.getRebate()!=0.0) {
				holder.txt_hx_jine.setText("+"+fnum.format(goods.getRebate()));
			}else {
				holder.txt_hx_jine.setText("+0.0");
			}
		}else {
			holder.txt_hx_jine.setVisibility(View.GONE);
		}
		
		// Both getPrice and getThumburl must be non-null because equals is called on them; an
		// empty price is displayed as 0.0.
		if (!goods.getPrice().equals("")) {
			holder.tv_xse.setText("单价："+goods.getPrice());
		}else {
			holder.tv_xse.setText("单价："+"0.0");
		}
		holder.txt_shuliang.setText("×"+goods.getSale_cnt());
		if (!goods.getThumburl().equals("")) {
			Base_SwipeBackActivity.mImageLoader.displayImage(goods.getThumburl(),holder.iv_hx_roundimg1, Base_SwipeBackActivity.options);
		}else {
			// Without this, a reused row would keep showing the image of the item it held before.
			holder.iv_hx_roundimg1.setImageDrawable(null);
		}
		return convertView;
	}
	private class Holder{
		TextView tv_hx_title2,tv_jine2,tv_xse,txt_shuliang,txt_hx_jine;
		RoundImageView1 iv_hx_roundimg1;
	}
}
