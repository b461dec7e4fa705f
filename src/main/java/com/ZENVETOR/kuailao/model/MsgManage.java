/*
 * Serializable summary row for one message category: its type number, a top name and image, the
 * latest message text and a count. parseJSONArrray reads these rows from the "list" array of a
 * JSON object through fastjson. Any failure, or a null parse result, gives an empty list.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgManage extends BaseBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	private int msg_type=0;
	private String top_name="";
	private String top_img="";
	private String last_msg="";
	/**
	 * Starts at zero, so a row parsed without a count reads as having no messages.
	 */
	private int msg_cnt=0;
	
	public int getMsg_cnt() {
		return msg_cnt;
	}




	public void setMsg_cnt(int msg_cnt) {
		this.msg_cnt = msg_cnt;
	}




	/**
	 * Parses the outer object, takes its "list" member as text, then parses that text as an array
	 * of rows; the caught exception is printed and replaced by an empty list, so the declared
	 * exceptions do not reach the caller from here.
	 */
	public static ArrayList<MsgManage> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		ArrayList<MsgManage> list = new ArrayList<MsgManage>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");

			list = (ArrayList<MsgManage>) JSON.parseArray(jsonArray,
					MsgManage.class);
			if (list == null) {
				list = new ArrayList<MsgManage>();
			}
		} catch (Exception e) {
			list = new ArrayList<MsgManage>();
			e.printStackTrace();
		}

		return list;
	}

	 
	public int getMsg_type() {
		return msg_type;
	}




	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}




	public String getTop_name() {
		return top_name;
	}




	public void setTop_name(String top_name) {
		this.top_name = top_name;
	}




	public String getTop_img() {
		return top_img;
	}




	public void setTop_img(String top_img) {
		this.top_img = top_img;
	}




	public String getLast_msg() {
		return last_msg;
	}




	public void setLast_msg(String last_msg) {
		this.last_msg = last_msg;
	}

}
