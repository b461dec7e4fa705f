/*
 * Holds one merchant goods item as a fastjson bean, and getlist turns the list array of a reply
 * into items. Prices stay as text while the rebate is numeric. getlist never returns null, and any
 * failure yields an empty list.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Goods item of a merchant (goods/list, Bussiness.goods_list, Bespeak and Verification goods).
 * Serializable because it travels inside Bespeak as an Intent extra.
 */
public class MGoods implements Serializable {

	/**
	 * The fixed version id keeps serialized items, including those inside other serialized
	 * objects, readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id = "";// 商品id
	private String goods_name = "";// 商品名称
	private String thumburl = "";// 商品缩略图
	/**
	 * Prices are stored as text exactly as sent, so any arithmetic needs parsing, while rebate
	 * arrives as a number.
	 */
	private String price = "";// 价格
	private String price_disct = "";// 折扣价
	private double rebate;// 返利金额
	private String rebate_ratio = "";// 佣金比例
	/**
	 * The names sale_cnt and sales_cnt are close but differ in type. fastjson binds each JSON key
	 * to the matching setter, so renaming either field or setter breaks that mapping.
	 */
	private int sale_cnt;// 购买数量
	private String sales_cnt = "";// 月销量

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_disct() {
		return price_disct;
	}

	public void setPrice_disct(String price_disct) {
		this.price_disct = price_disct;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public String getRebate_ratio() {
		return rebate_ratio;
	}

	public void setRebate_ratio(String rebate_ratio) {
		this.rebate_ratio = rebate_ratio;
	}

	public int getSale_cnt() {
		return sale_cnt;
	}

	public void setSale_cnt(int sale_cnt) {
		this.sale_cnt = sale_cnt;
	}

	public String getSales_cnt() {
		return sales_cnt;
	}

	public void setSales_cnt(String sales_cnt) {
		this.sales_cnt = sales_cnt;
	}

	/**
	 * Goods under the "list" key. Any error gives an empty list.
	 */
	public static ArrayList<MGoods> getlist(String info) throws NetRequestException {
		ArrayList<MGoods> list = new ArrayList<MGoods>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			// The array is taken out as text so that parseArray can bind each element to MGoods
			// through its setters.
			String jsonArray = obj.getString("list");
			// Trace: {"list":[{"goods_id":"9","rebate":1.5}]} gives one item with goods_id "9" and
			// rebate 1.5, and every other field keeps its default.
			list = (ArrayList<MGoods>) JSON.parseArray(jsonArray, MGoods.class);
			if (list == null) {
				list = new ArrayList<MGoods>();
			}
		} catch (Exception e) {
			// Any exception, from bad JSON to a failed cast, is swallowed here and an empty list
			// is returned.
			list = new ArrayList<MGoods>();
			e.printStackTrace();
		}
		return list;
	}
}
