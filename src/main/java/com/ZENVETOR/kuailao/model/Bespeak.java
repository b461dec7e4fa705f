/*
 * Models a reservation with its time, party size, remarks, reply, status, merchant and goods, and
 * decodes it from server JSON. parseJSONArrray reads reservations directly from the array under
 * "list". parseJSONArrray2 reads a message list from the same key, keeps entries of type "22" with
 * non-empty parameters, and decodes each entry's msg_params into a Bespeak carrying the message's
 * time and id. Both catch every exception, print it and return the list built so far, so callers
 * always receive a list.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bespeak implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String bespeak_id;// 预约ID
	private long timer;// 预约时间
	private int timer_type;
	private int numbers;// 人数
	private String contacts;
	private String remark;// 描述
	private String reply;// 同意或拒绝原因
	/**
	 * parseJSONArrray2 overwrites this with the wrapping message's ist_time after msg_params is
	 * decoded.
	 */
	private long created_time;// 申请时间
	private Bussiness mer;// 商家数据
	private List<MGoods> goods;// 商家商品数据
	private int status;// 申请状态
	/**
	 * Only parseJSONArrray2 sets this from a wrapping message; through parseJSONArrray it keeps
	 * whatever the array item supplies, else 0.
	 */
	private int msg_id;// 消息ID

	public int getMsg_id()
	{
		return msg_id;
	}

	public void setMsg_id(int msg_id)
	{
		this.msg_id = msg_id;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * Strings start empty and numbers at zero, but mer and goods start null, so code reading
	 * merchant or goods data must check for null.
	 */
	public Bespeak()
	{
		super();
		bespeak_id = "";// 预约ID
		timer = 0;// 预约时间
		timer_type = 0;
		numbers = 0;// 人数
		contacts = "";
		remark = "";// 描述
		reply = "";
		created_time = 0;// 申请时间
		mer = null;
		goods = null;
		msg_id = 0;
		status = 0;// 申请状态
	}

	public String getBespeak_id()
	{
		return bespeak_id;
	}

	public void setBespeak_id(String bespeak_id)
	{
		this.bespeak_id = bespeak_id;
	}

	public long getTimer()
	{
		return timer;
	}

	public void setTimer(long timer)
	{
		this.timer = timer;
	}

	public int getTimer_type()
	{
		return timer_type;
	}

	public void setTimer_type(int timer_type)
	{
		this.timer_type = timer_type;
	}

	public int getNumbers()
	{
		return numbers;
	}

	public void setNumbers(int numbers)
	{
		this.numbers = numbers;
	}

	public String getContacts()
	{
		return contacts;
	}

	public void setContacts(String contacts)
	{
		this.contacts = contacts;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getReply()
	{
		return reply;
	}

	public void setReply(String reply)
	{
		this.reply = reply;
	}

	public long getCreated_time()
	{
		return created_time;
	}

	public void setCreated_time(long created_time)
	{
		this.created_time = created_time;
	}

	public Bussiness getMer()
	{
		return mer;
	}

	public void setMer(Bussiness mer)
	{
		this.mer = mer;
	}

	public List<MGoods> getGoods()
	{
		return goods;
	}

	public void setGoods(List<MGoods> goods)
	{
		this.goods = goods;
	}

	// 解析预约列表 集合
	public static ArrayList<Bespeak> parseJSONArrray(String info) throws NetRequestException, JSONException
	{
		// Starts empty, so a failure in parseObject, or input that parses to null, still returns
		// an empty list.
		ArrayList<Bespeak> list = new ArrayList<Bespeak>();
		try
		{
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("list");
				list = (ArrayList<Bespeak>) JSON.parseArray(data, Bespeak.class);// json数组处理
				// A missing "list" key yields null from parseArray; replacing it keeps the return
				// non-null.
				if (list == null)
				{
					list = new ArrayList<Bespeak>();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;

	}

	// 获取消息列表
	public static ArrayList<Bespeak> parseJSONArrray2(String info) throws NetRequestException, JSONException
	{
		// list holds the wrapper messages and list2 the decoded reservations. Only list2 is
		// returned, including any items added before an exception.
		ArrayList<Message> list = new ArrayList<Message>();
		ArrayList<Bespeak> list2 = new ArrayList<Bespeak>();
		try
		{
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("list");
				list = (ArrayList<Message>) JSON.parseArray(data, Message.class);// json数组处理
				if (list.size() > 0)
				{
					String msg_params = "";
					String app_msg_type = "";
					long time = 0;// 时间
					int msg_id = 0;
					for (int i = 0; i < list.size(); i++)
					{
						msg_params = list.get(i).getMsg_params();
						app_msg_type = list.get(i).getApp_msg_type();
						time = list.get(i).getIst_time();
						msg_id = list.get(i).getMsg_id();
						// Example: messages of types "22", "20" and "22", all with non-empty
						// params, give two Bespeaks in their original order, and the "20" entry is
						// skipped. A null type or null params throws here and stops the loop.
						if (app_msg_type.equals("22") && !msg_params.equals(""))
						{
							Bespeak item = JSON.parseObject(msg_params, Bespeak.class);
							// Set after decoding, so the wrapper's time and id replace any
							// created_time or msg_id inside msg_params.
							item.setCreated_time(time);
							item.setMsg_id(msg_id);
							list2.add(item);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list2;

	}

}
