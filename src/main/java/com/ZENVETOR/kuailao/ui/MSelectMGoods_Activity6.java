/*
 * Turns the parent's goods list into a multi-select picker. Previously chosen ids and thumbnails
 * arrive as intent extras, and each row click toggles membership in two parallel lists. The OK
 * button returns both lists with result code 0x7000. The lists are kept index-aligned, so the
 * image at position i belongs to the id at position i.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.model.MGoods;

import java.util.ArrayList;

/**
 * 选择商品（预约用）：MGoodsList_Activity 的商品列表，可选多件，已选的（selectgood_id）先勾上。
 * 确定后以结果码 0x7000 返回 selectgood_img 和 selectgood_id 两个按序对应的列表。
 */
public class MSelectMGoods_Activity6 extends MGoodsList_Activity {

	private static final int GOODS_DATA = 0x7000;
	/**
	 * Parallel to selectgood_id; every add and remove touches both lists at the same index.
	 */
	private ArrayList<String> selectgood_img = new ArrayList<String>();
	private ArrayList<String> selectgood_id = new ArrayList<String>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_select_goods);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		// 没有已选商品时两个列表都不传
		if (intent.getStringArrayListExtra("selectgood_id") != null) {
			selectgood_img.addAll(intent.getStringArrayListExtra("selectgood_img"));
			selectgood_id.addAll(intent.getStringArrayListExtra("selectgood_id"));
		}
		super.initView();
	}

	@Override
	public void initLinstener() {
		super.initLinstener();
		findViewById(R.id.btn_select_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selectgood_img", selectgood_img);
				intent.putStringArrayListExtra("selectgood_id", selectgood_id);
				setResult(GOODS_DATA, intent);
				AnimFinsh();
			}
		});
	}

	@Override
	protected String getTitleText() {
		return "选择商品";
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_select_goods;
	}

	@Override
	protected void bindRow(View convertView, MGoods goods) {
		CheckBox cb_goods = (CheckBox) convertView.findViewById(R.id.cb_goods);
		ImageView iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
		TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
		mImageLoader.displayImage(goods.getThumburl(), iv_goods_thumb, options);
		tv_goods_name.setText(goods.getGoods_name());
		tv_goods_price.setText("¥" + goods.getPrice_disct());
		// The checkbox reflects list membership rather than its own state, so recycled row views
		// are re-ticked correctly on every bind.
		cb_goods.setChecked(selectgood_id.contains(goods.getGoods_id()));
	}

	// 点一行勾选或取消，再重画各行的勾
	@Override
	protected void onRowClick(MGoods goods) {
		// Example: with ids [a, b], clicking b finds index 1 and removes b together with its
		// image; clicking c appends c and its thumbnail.
		int index = selectgood_id.indexOf(goods.getGoods_id());
		if (index >= 0) {
			selectgood_id.remove(index);
			selectgood_img.remove(index);
		} else {
			selectgood_id.add(goods.getGoods_id());
			selectgood_img.add(goods.getThumburl());
		}
		// Rebinds the visible rows so their checkboxes pick up the changed selection.
		mPullRefreshListView.getRefreshableView().invalidateViews();
	}
}
