/*
 * Serializable record of one statement entry: id, amount, remark and creation time, plus a flag, a
 * monthly fee figure and an image text. parseJSONArrray builds a list of these from the "list"
 * array of a JSON object through fastjson, giving an empty list on a null result or any exception.
 * The numeric and remark fields start at zero or empty text, while typeimg starts null.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfitAccumulate implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statement_id = 0;
	private double amount = 0.00;
	private String remark = "";
	private long created_time = 0;
	/**
	 * The accessors are isShowmoth and setShowmoth, so under JavaBeans naming the property is
	 * called showmoth, not isShowmoth.
	 */
	private boolean  isShowmoth=false;
	private double mouth_fees=0.00;
	/**
	 * No default is given, so this stays null unless set.
	 */
	private String typeimg;
	public String getTypeimg() {
		return typeimg;
	}

	public void setTypeimg(String typeimg) {
		this.typeimg = typeimg;
	}

	public double getMouth_fees() {
		return mouth_fees;
	}

	public void setMouth_fees(double mouth_fees) {
		this.mouth_fees = mouth_fees;
	}

	public boolean isShowmoth() {
		return isShowmoth;
	}

	public void setShowmoth(boolean isShowmoth) {
		this.isShowmoth = isShowmoth;
	}

	public int getStatement_id() {
		return statement_id;
	}

	public void setStatement_id(int statement_id) {
		this.statement_id = statement_id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	/**
	 * Reads the "list" member of the outer object as text and parses it a second time as an array;
	 * an input such as an object with "list" holding two entries yields two records in the same
	 * order.
	 */
	public static ArrayList<ProfitAccumulate> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		ArrayList<ProfitAccumulate> list = new ArrayList<ProfitAccumulate>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");

			list = (ArrayList<ProfitAccumulate>) JSON.parseArray(jsonArray,
					ProfitAccumulate.class);
			// When "list" is missing, parseArray can return null; this check keeps the result
			// non-null.
			if (list == null) {
				list = new ArrayList<ProfitAccumulate>();
			}
		} catch (Exception e) {
			list = new ArrayList<ProfitAccumulate>();
			e.printStackTrace();
		}

		return list;
	}

	 
}
