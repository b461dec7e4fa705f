package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Banner of set/banner. act_type says where a tap leads ("0" the url and title) and act_params
 * holds its JSON parameters as text.
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ab_id = "";// 广告id
	private String img = "";// 图片地址
	private String url = "";// 链接
	private String title = "";// 标题
	private String act_type = "";// 跳转类型
	private String act_params = "";// 跳转参数（JSON文本）

	public String getAb_id() {
		return ab_id;
	}

	public void setAb_id(String ab_id) {
		this.ab_id = ab_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	/**
	 * Banners under the "list" key. Any error gives an empty list.
	 */
	public static ArrayList<Banner> parseJSONArrray(String info) throws NetRequestException {
		ArrayList<Banner> list = new ArrayList<Banner>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			list = (ArrayList<Banner>) JSON.parseArray(jsonArray, Banner.class);
			if (list == null) {
				list = new ArrayList<Banner>();
			}
		} catch (Exception e) {
			list = new ArrayList<Banner>();
			e.printStackTrace();
		}
		return list;
	}
}
