package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Area (city or district) or trade area (商圈). Filled from area/city and area/recom_trade, and
 * from the app_area and app_trade tables of the local area database.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;
	private String area_id = "";// 地区id
	private String area_name = "";// 地区名称
	private String pinyin = "";// 拼音
	private String area_trade_id = "";// 商圈id
	private String area_trade_name = "";// 商圈名称

	public City() {
		super();
	}

	public City(String area_id, String area_name, String pinyin) {
		super();
		this.area_id = area_id;
		this.area_name = area_name;
		this.pinyin = pinyin;
	}

	/**
	 * Trade area; the fourth argument only tells this constructor apart from the area one.
	 */
	public City(String area_trade_id, String area_trade_name, String pinyin, String other) {
		super();
		this.area_trade_id = area_trade_id;
		this.area_trade_name = area_trade_name;
		this.pinyin = pinyin;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getArea_trade_id() {
		return area_trade_id;
	}

	public void setArea_trade_id(String area_trade_id) {
		this.area_trade_id = area_trade_id;
	}

	public String getArea_trade_name() {
		return area_trade_name;
	}

	public void setArea_trade_name(String area_trade_name) {
		this.area_trade_name = area_trade_name;
	}

	/**
	 * Full list under the "list" key (area/city, and the trade areas of area/recom_trade). Any
	 * error gives an empty list.
	 */
	public static ArrayList<City> parseJSONArrray(String info) throws NetRequestException {
		ArrayList<City> list = new ArrayList<City>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			list = (ArrayList<City>) JSON.parseArray(jsonArray, City.class);
			if (list == null) {
				list = new ArrayList<City>();
			}
		} catch (Exception e) {
			list = new ArrayList<City>();
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Hot cities under the "hot" key of the area/city data. Any error gives an empty list.
	 */
	public static ArrayList<City> parsehotJSONArrray(String info) throws NetRequestException {
		ArrayList<City> list = new ArrayList<City>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("hot");
			list = (ArrayList<City>) JSON.parseArray(jsonArray, City.class);
			if (list == null) {
				list = new ArrayList<City>();
			}
		} catch (Exception e) {
			list = new ArrayList<City>();
			e.printStackTrace();
		}
		return list;
	}
}
