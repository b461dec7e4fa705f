/*
 * Serializable message record with id, insert time, title, body, link, read flag, type text and
 * parameter text. Its static parsers read a "list" array out of a JSON object through fastjson.
 * parseJSONArrray keeps only messages whose type text is set and is none of "20", "21" or "22",
 * while parseJSONArrray2 keeps every entry, and parseJSON1 parses a single message object. All
 * three catch any exception, print it and return what they have.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Message  implements Serializable {

	private static final long serialVersionUID = 1L;

	private int msg_id = 0;
	/**
	 * Boxed Long starting at zero, so the getter returns 0 rather than null unless a setter or the
	 * parser passes null.
	 */
	private Long ist_time = 0L;
	private String title = "";
	private String info = "";
	private String msg_url = "";
	private int is_read = 0;
	private String app_msg_type = "";
	private String msg_params = "";

	public String getApp_msg_type() {
		return app_msg_type;
	}

	public void setApp_msg_type(String app_msg_type) {
		this.app_msg_type = app_msg_type;
	}

	public String getMsg_params() {
		return msg_params;
	}

	public void setMsg_params(String msg_params) {
		this.msg_params = msg_params;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public Long getIst_time() {
		return ist_time;
	}

	public void setIst_time(Long ist_time) {
		this.ist_time = ist_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMsg_url() {
		return msg_url;
	}

	public void setMsg_url(String msg_url) {
		this.msg_url = msg_url;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	/**
	 * Filters the parsed list into a second one, so list only holds the raw result; for types "1",
	 * "20", "" and "3" the result keeps the "1" and "3" messages in their original order.
	 */
	public static ArrayList<Message> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		ArrayList<Message> msglist = new ArrayList<Message>();
		ArrayList<Message> list = new ArrayList<Message>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");

			list = (ArrayList<Message>) JSON.parseArray(jsonArray,
					Message.class);
           // If parseArray gave null, size() throws and the catch returns an empty msglist; an
           // exception partway through keeps the messages already added.
           for (int i = 0; i < list.size(); i++) {
        	    Message msg=list.get(i);
        	    // A null app_msg_type is treated as empty and skipped.
        	    if(msg.app_msg_type!=null&&!msg.app_msg_type.equals("")&&!msg.app_msg_type.equals("20")&&!msg.app_msg_type.equals("21")&&!msg.app_msg_type.equals("22")){
        	    	msglist.add(msg);
        	    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}
     
	/**
	 * Unfiltered variant: every parsed message is returned, and both a parse failure and a null
	 * parse result end as an empty list.
	 */
	public static ArrayList<Message> parseJSONArrray2(String info)
			throws NetRequestException, JSONException {
		ArrayList<Message> msglist = new ArrayList<Message>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			msglist = (ArrayList<Message>) JSON.parseArray(jsonArray,
					Message.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (msglist == null) {
			msglist = new ArrayList<Message>();
		}
		return msglist;
	}

	/**
	 * On any exception the result is a fresh Message with default values; a null result from
	 * parseObject is not replaced.
	 */
	public static Message parseJSON1(String info) throws NetRequestException {
		Message message=new Message();
		try {
			message = JSON.parseObject(info, Message.class);
		} catch (Exception e) {

			message = new Message();
			e.printStackTrace();
		}
		return message;
	}
}
