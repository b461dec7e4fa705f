/*
 * Models one withdrawal record (amount, method, time, success flag and success time) together with
 * unread-count and user-level fields, on top of BaseBean, and decodes a list of them from server
 * JSON. parseJSONArrray reads the array under the "cash_logs" key rather than "list". It returns
 * an empty list when that key is missing, when the input does not parse, or when any exception is
 * thrown.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 提现记录实体类
 */
public class Cash_logs extends BaseBean implements Serializable
{
	/**
	 * String fields default to "", so getters give empty text rather than null for keys the JSON
	 * omits.
	 */
	private String read_cnt = "";// 未读消息数量
	private String user_level = "";// 用户等级
	private String level_cal = "";// 当前计数
	private String cash = "";// 用户提现金额
	private String cash_type = "";// 提现方式
	/**
	 * Boxed Long, so it stays null when absent; unboxing it into a long without a check throws
	 * NullPointerException.
	 */
	private Long log_time;// 提现时间
	private String is_success = "";// 提现是否成功
	/**
	 * Same nullable handling as log_time.
	 */
	private Long suc_time;// 成功时间

	public String getRead_cnt()
	{
		return read_cnt;
	}

	public void setRead_cnt(String read_cnt)
	{
		this.read_cnt = read_cnt;
	}

	public String getUser_level()
	{
		return user_level;
	}

	public void setUser_level(String user_level)
	{
		this.user_level = user_level;
	}

	public String getLevel_cal()
	{
		return level_cal;
	}

	public void setLevel_cal(String level_cal)
	{
		this.level_cal = level_cal;
	}

	public String getCash()
	{
		return cash;
	}

	public void setCash(String cash)
	{
		this.cash = cash;
	}

	public String getCash_type()
	{
		return cash_type;
	}

	public void setCash_type(String cash_type)
	{
		this.cash_type = cash_type;
	}

	public Long getLog_time()
	{
		return log_time;
	}

	public void setLog_time(Long log_time)
	{
		this.log_time = log_time;
	}

	public String getIs_success()
	{
		return is_success;
	}

	public void setIs_success(String is_success)
	{
		this.is_success = is_success;
	}

	public Long getSuc_time()
	{
		return suc_time;
	}

	public void setSuc_time(Long suc_time)
	{
		this.suc_time = suc_time;
	}

	/**
	 * 获取提现记录列表
	 * 
	 * @param info
	 * @return ArrayList<Cash_logs> 提现记录列表.
	 * @throws NetRequestException
	 * @throws JSONException
	 */
	public static ArrayList<Cash_logs> parseJSONArrray(String info)
			throws NetRequestException, JSONException
	{
		// Starts empty and is replaced only after a successful parse, so every failure path
		// returns an empty list.
		ArrayList<Cash_logs> list = new ArrayList<Cash_logs>();
		try
		{
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("cash_logs");
				// Skipping the parse when the key is absent keeps the initial empty list. For
				// example, {"cash_logs":[{"cash":"10","log_time":1}]} gives one record with cash
				// "10", log_time 1 and is_success "".
				if (data != null)
				{
					list = (ArrayList<Cash_logs>) JSON.parseArray(data, Cash_logs.class);// json数组处理
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;

	}

}
