/*
 * Holds one recommended tile as a fastjson bean, and parseJSONArrray turns the list array of a
 * reply into tiles. act_type picks the target, and act_params carries that target's arguments as
 * JSON text for the caller to parse.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Recommended tile of set/recombit. act_type: "1" url, "2" merchant, "3" goods, "4" category;
 * act_params holds the JSON parameters as text.
 */
public class RecomBit implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image_url = "";// 图片地址
	private String act_type = "";// 跳转类型
	/**
	 * This is raw JSON text whose keys depend on act_type, so it must be parsed separately for
	 * each type.
	 */
	private String act_params = "";// 跳转参数（JSON文本）
	private String title = "";// 标题
	private String url = "";// 链接

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getAct_type() {
		return act_type;
	}

	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}

	public String getAct_params() {
		return act_params;
	}

	public void setAct_params(String act_params) {
		this.act_params = act_params;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Tiles under the "list" key. Any error gives an empty list.
	 */
	public static ArrayList<RecomBit> parseJSONArrray(String info) throws NetRequestException {
		// The list starts non-null, so every path returns a list.
		ArrayList<RecomBit> list = new ArrayList<RecomBit>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			// fastjson skips keys in the reply that have no setter, and fields missing from the
			// reply keep their defaults.
			list = (ArrayList<RecomBit>) JSON.parseArray(jsonArray, RecomBit.class);
			if (list == null) {
				list = new ArrayList<RecomBit>();
			}
		} catch (Exception e) {
			// A broken reply is caught here and returns an empty list, so it looks the same as
			// having no tiles.
			list = new ArrayList<RecomBit>();
			e.printStackTrace();
		}
		return list;
	}
}
