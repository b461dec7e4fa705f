/*
 * Holds one category node with its display name, sort value, id, parent id, icon and an optional
 * list of child nodes of the same type, and turns JSON text into lists of these nodes with
 * fastjson. Both parsers swallow any failure, print its stack trace and return an empty list, so
 * callers never see an exception from them. parseJSONArrray expects the array under a "list" key
 * of an object, while parseJSONArrray1 expects the text itself to be the array.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MClass {

	private String cate_name;
	private int sort;
	private String ic_id = "";
	/**
	 * Defaults to the text "0", so a node built without JSON input reads as having parent "0"
	 * rather than null.
	 */
	private String parent_id = "0";
	private String ico = "";
	/**
	 * Filled by fastjson from a nested array of the same shape; stays null when the input has no
	 * such array.
	 */
	private ArrayList<MClass> sub_list;// 二级分类

	public String getIc_id() {
		return ic_id;
	}

	public void setIc_id(String ic_id) {
		this.ic_id = ic_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public ArrayList<MClass> getSub_list() {
		return sub_list;
	}

	public void setSub_list(ArrayList<MClass> sub_list) {
		this.sub_list = sub_list;
	}

	/**
	 * Reads the "list" member back out as text and parses that text a second time as an array of
	 * MClass; any error, including a failed cast, drops into the catch and yields an empty list.
	 */
	public static ArrayList<MClass> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		ArrayList<MClass> list = new ArrayList<MClass>();
		try {
			JSONObject object = JSONObject.parseObject(info);
			String jsonArray = object.getString("list");

			list = (ArrayList<MClass>) JSON.parseArray(jsonArray, MClass.class);
			// A missing "list" key can leave parseArray with nothing to parse; the null check
			// turns that into an empty list.
			if (list == null) {
				list = new ArrayList<MClass>();
			}
		} catch (Exception e) {
			list = new ArrayList<MClass>();
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A null result from parseArray is returned unchanged here, since only the catch replaces the
	 * list.
	 */
	public static ArrayList<MClass> parseJSONArrray1(String info)
			throws NetRequestException, JSONException {
		ArrayList<MClass> list = new ArrayList<MClass>();
		try {
			list = (ArrayList<MClass>) JSON.parseArray(info, MClass.class);
		} catch (Exception e) {
			list = new ArrayList<MClass>();
			e.printStackTrace();
		}
		return list;
	}
}
