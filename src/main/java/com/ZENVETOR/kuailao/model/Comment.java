/*
 * Holds one merchant review as a fastjson bean, and getlist turns the list array of a reply into
 * reviews. getlist never returns null, and a failure looks the same as an empty page.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Merchant review of mer/rate_list. imgs keeps the image list as JSON array text.
 */
public class Comment implements Serializable {

	/**
	 * The fixed version id keeps serialized reviews readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String rate_id = "";// 评论id
	private String nick_name = "";// 昵称
	private String headimgurl = "";// 头像
	private String desc = "";// 评论内容
	/**
	 * The value is in seconds, so multiply it by 1000 before using it as Java milliseconds.
	 */
	private long ist_time;// 评论时间（秒）
	private float score;// 评分
	/**
	 * The value is kept as raw array text, so callers must parse it as a JSON array before loading
	 * any image.
	 */
	private String imgs = "";// 评论图片，如 ["u1","u2"]

	public String getRate_id() {
		return rate_id;
	}

	public void setRate_id(String rate_id) {
		this.rate_id = rate_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getIst_time() {
		return ist_time;
	}

	public void setIst_time(long ist_time) {
		this.ist_time = ist_time;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	/**
	 * Reviews under the "list" key (page_total sits beside it). Any error gives an empty list.
	 */
	public static ArrayList<Comment> getlist(String info) throws NetRequestException {
		ArrayList<Comment> list = new ArrayList<Comment>();
		try {
			// Trace: {"list":[{"rate_id":"7"}],"page_total":3} yields one review with rate_id "7";
			// page_total is not read here.
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			list = (ArrayList<Comment>) JSON.parseArray(jsonArray, Comment.class);
			// A null result, as when the list key is absent, becomes an empty list.
			if (list == null) {
				list = new ArrayList<Comment>();
			}
		} catch (Exception e) {
			list = new ArrayList<Comment>();
			e.printStackTrace();
		}
		return list;
	}
}
