/*
 * Holds merchant summary data: identity, images, score, address, description, certification flags,
 * promoter count and join flag, with only getters and setters and no parsing of its own.
 */
package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

public class ConfirmFX implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Strings default to "" and numbers to 0, so an instance holds no null text unless a setter
	 * stores it.
	 */
	private String mer_id = "";// 商家ID
	private String mer_name = "";// 商家名字
	private String mer_logo = "";// 商家图片
	private String banner = "";// 商家展示图
	private float score;// 商家评分
	private String addr_detail = "";// 商家地址
	private String desc = "";// 商家简介
	/**
	 * auth_status, deposit_status and sell_user_cnt are ints here, while Bussiness keeps the same
	 * names as strings, so copying between the two needs conversion.
	 */
	private int auth_status;// 是否已经认证
	private int deposit_status;// 是否交纳保证金
	private int sell_user_cnt;// 推销人数
	/**
	 * Defaults to 0, the not-joined value, when never set.
	 */
	private int is_join;// 是否加盟（1为是，0为否）

	public int getIs_join()
	{
		return is_join;
	}

	public void setIs_join(int is_join)
	{
		this.is_join = is_join;
	}

	public String getMer_id()
	{
		return mer_id;
	}

	public void setMer_id(String mer_id)
	{
		this.mer_id = mer_id;
	}

	public String getMer_name()
	{
		return mer_name;
	}

	public void setMer_name(String mer_name)
	{
		this.mer_name = mer_name;
	}

	public String getMer_logo()
	{
		return mer_logo;
	}

	public void setMer_logo(String mer_logo)
	{
		this.mer_logo = mer_logo;
	}

	public String getBanner()
	{
		return banner;
	}

	public void setBanner(String banner)
	{
		this.banner = banner;
	}

	public float getScore()
	{
		return score;
	}

	public void setScore(float score)
	{
		this.score = score;
	}

	public String getAddr_detail()
	{
		return addr_detail;
	}

	public void setAddr_detail(String addr_detail)
	{
		this.addr_detail = addr_detail;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public int getAuth_status()
	{
		return auth_status;
	}

	public void setAuth_status(int auth_status)
	{
		this.auth_status = auth_status;
	}

	public int getDeposit_status()
	{
		return deposit_status;
	}

	public void setDeposit_status(int deposit_status)
	{
		this.deposit_status = deposit_status;
	}

	public int getSell_user_cnt()
	{
		return sell_user_cnt;
	}

	public void setSell_user_cnt(int sell_user_cnt)
	{
		this.sell_user_cnt = sell_user_cnt;
	}

}
