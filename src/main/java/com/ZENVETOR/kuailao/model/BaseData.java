/*
 * Holds user and coupon counts with their links, an income total and a merchant settlement value,
 * all as strings, on top of whatever BaseBean provides; only getters and setters act on them.
 */
package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * @Description: 基础数据 继承基类
 */
public class BaseData extends BaseBean implements Serializable
{

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * stores something else. Counts and totals must be parsed before any arithmetic.
	 */
	private String user_cnt = "";
	private String user_url = "";
	private String coupon_cnt = "";
	private String coupon_url = "";
	private String income_total = "";
	private String mer_settled = "";

	public String getMer_settled()
	{
		return mer_settled;
	}

	public void setMer_settled(String mer_settled)
	{
		this.mer_settled = mer_settled;
	}

	public String getUser_cnt()
	{
		return user_cnt;
	}

	public void setUser_cnt(String user_cnt)
	{
		this.user_cnt = user_cnt;
	}

	public String getUser_url()
	{
		return user_url;
	}

	public void setUser_url(String user_url)
	{
		this.user_url = user_url;
	}

	public String getCoupon_cnt()
	{
		return coupon_cnt;
	}

	public void setCoupon_cnt(String coupon_cnt)
	{
		this.coupon_cnt = coupon_cnt;
	}

	public String getCoupon_url()
	{
		return coupon_url;
	}

	public void setCoupon_url(String coupon_url)
	{
		this.coupon_url = coupon_url;
	}

	public String getIncome_total()
	{
		return income_total;
	}

	public void setIncome_total(String income_total)
	{
		this.income_total = income_total;
	}

}
