/*
 * Task record with identifiers, title, image and link texts, area, status and type numbers, read
 * counts kept as text, several time stamps, a nested coupon and online and offline markers.
 * Parsing is done by two static methods with fastjson: parseJSONArrray reads the array under the
 * "tasks" key, and parseJSON1 reads a single task object. The toJSON and parseJSON overrides
 * required by the generic base type return null, so those two routes yield no data for a task.
 * Every parse failure is caught and printed, ending in an empty list or a default Task.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.base.BaseBeanW;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The type argument names Task itself, so the inherited parseJSON override has to return a Task.
 */
public class Task extends BaseBeanW<Task> {

	private int task_id;
	private int adver_id;
	private String task_title = "";
	private String task_img = "";
	private String share_thumb = "";
	private String task_url = "";
	private String task_area = "";
	private int task_area_type;
	private String task_recom = "";
	private int status;
	private int audit_status;
	private int task_type;
	private int media_type;
	/**
	 * Both read counts are held as text, not numbers, so any arithmetic on them needs parsing
	 * first.
	 */
	private String read_max_cnt = "";
	private String read_cnt = "";
	private long start_time;
	private long end_time;
	private long finish_time;
	/**
	 * The capitalised field name differs from the accessors, which use getSubmit_time and
	 * setSubmit_time; setter-based binding therefore maps submit_time.
	 */
	private long Submit_time;
	private long ist_time;
	private String share_url = "";
	private int is_own;
	/**
	 * Filled with a nested Coupon when parsed from JSON that carries one; otherwise null.
	 */
	private Coupon coupon;
	/**
	 * -1 marks a task for which neither value has been set.
	 */
	private int onLine = -1; // 1在线；0 离线
	private int pro_cnt = 0;// 任务产品数量

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	/**
	 * Declared below its accessors; starts at 0 until set.
	 */
	private int user_level = 0;

	public int getPro_cnt() {
		return pro_cnt;
	}

	public void setPro_cnt(int pro_cnt) {
		this.pro_cnt = pro_cnt;
	}

	public int getOnLine() {
		return onLine;
	}

	public void setOnLine(int onLine) {
		this.onLine = onLine;
	}

	/**
	 * Kept apart from onLine: setting one never updates the other.
	 */
	private boolean isOffLine;

	public boolean isOffLine() {
		return isOffLine;
	}

	public void setOffLine(boolean isOffLine) {
		this.isOffLine = isOffLine;
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public int getAdver_id() {
		return adver_id;
	}

	public void setAdver_id(int adver_id) {
		this.adver_id = adver_id;
	}

	public String getTask_title() {
		return task_title;
	}

	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}

	public String getTask_img() {
		return task_img;
	}

	public void setTask_img(String task_img) {
		this.task_img = task_img;
	}

	public String getShare_thumb() {
		return share_thumb;
	}

	public void setShare_thumb(String share_thumb) {
		this.share_thumb = share_thumb;
	}

	public String getTask_url() {
		return task_url;
	}

	public void setTask_url(String task_url) {
		this.task_url = task_url;
	}

	public String getTask_area() {
		return task_area;
	}

	public void setTask_area(String task_area) {
		this.task_area = task_area;
	}

	public int getTask_area_type() {
		return task_area_type;
	}

	public void setTask_area_type(int task_area_type) {
		this.task_area_type = task_area_type;
	}

	public String getTask_recom() {
		return task_recom;
	}

	public void setTask_recom(String task_recom) {
		this.task_recom = task_recom;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public int getTask_type() {
		return task_type;
	}

	public void setTask_type(int task_type) {
		this.task_type = task_type;
	}

	public int getMedia_type() {
		return media_type;
	}

	public void setMedia_type(int media_type) {
		this.media_type = media_type;
	}

	public String getRead_max_cnt() {
		return read_max_cnt;
	}

	public void setRead_max_cnt(String read_max_cnt) {
		this.read_max_cnt = read_max_cnt;
	}

	public String getRead_cnt() {
		return read_cnt;
	}

	public void setRead_cnt(String read_cnt) {
		this.read_cnt = read_cnt;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public long getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(long finish_time) {
		this.finish_time = finish_time;
	}

	public long getSubmit_time() {
		return Submit_time;
	}

	public void setSubmit_time(long submit_time) {
		Submit_time = submit_time;
	}

	public long getIst_time() {
		return ist_time;
	}

	public void setIst_time(long ist_time) {
		this.ist_time = ist_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public int getIs_own() {
		return is_own;
	}

	public void setIs_own(int is_own) {
		this.is_own = is_own;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	/**
	 * Unlike the parsers in sibling classes, the array is read from "tasks", not "list".
	 */
	public static ArrayList<Task> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		ArrayList<Task> list = new ArrayList<Task>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("tasks");
			list = (ArrayList<Task>) JSON.parseArray(jsonArray, Task.class);
			// list starts as an empty list and is replaced only when parseArray and the cast both
			// succeed; with this null check the method never returns null.
			if (list == null) {
				list = new ArrayList<Task>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public org.json.JSONObject toJSON() {
		return null;
	}

	@Override
	public Task parseJSON(String info) throws NetRequestException {
		return null;
	}

	/**
	 * On any exception a Task with default field values is returned; a null result from
	 * parseObject is returned as it is.
	 */
	public static Task parseJSON1(String info) throws NetRequestException {
		Task task = new Task();
		try {
			task = JSON.parseObject(info, Task.class);
		} catch (Exception e) {
			task = new Task();
			e.printStackTrace();
		}
		return task;
	}
}
