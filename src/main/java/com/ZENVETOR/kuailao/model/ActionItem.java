/*
 * Turns server JSON into ActionItem records. parseJSONArrray2 reads a message list under the
 * "list" key and keeps only entries of message type "20" that have non-empty parameters. It
 * decodes each such entry's msg_params string as an ActionItem and stamps it with the wrapping
 * message's time and id. parseJSON1 decodes one ActionItem directly. Both catch every exception,
 * print its stack trace and return a usable result instead of throwing.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int count = 0;
	/**
	 * Stays null until setItems is called or parsing fills it, so callers must check it before
	 * iterating.
	 */
	private List<ActionMsg> items = null;
	/**
	 * Any created_time inside msg_params is overwritten in parseJSONArrray2 by the enclosing
	 * message's ist_time.
	 */
	private long created_time = 0;
	private int msg_id = 0;

	public int getMsg_id()
	{
		return msg_id;
	}

	public void setMsg_id(int msg_id)
	{
		this.msg_id = msg_id;
	}

	public long getCreated_time()
	{
		return created_time;
	}

	public void setCreated_time(long created_time)
	{
		this.created_time = created_time;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public List<ActionMsg> getItems()
	{
		return items;
	}

	public void setItems(List<ActionMsg> items)
	{
		this.items = items;
	}

	public ActionItem()
	{
		super();
	}

	// 获取消息列表
	public static ArrayList<ActionItem> parseJSONArrray2(String info) throws NetRequestException, JSONException
	{
		// list2 collects the result, and the catch returns it, so items decoded before a failure
		// are kept. For example, if the third message has malformed msg_params, the first two
		// matching items are still returned.
		ArrayList<ActionItem> list2 = new ArrayList<ActionItem>();
		ArrayList<Message> list = new ArrayList<Message>();
		try
		{
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("list");
				// If "list" is absent this can yield null; the size check then throws into the
				// catch, giving an empty result.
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
						// A message with a null type or null params throws here and ends the loop
						// through the catch.
						if (app_msg_type.equals("20") && !msg_params.equals(""))
						{
							ActionItem item = JSON.parseObject(msg_params, ActionItem.class);
							// Time and id come from the wrapper message, not from msg_params. They
							// are set after decoding, so they win over any same-named keys inside
							// it.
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

	// 单个处理
	public static ActionItem parseJSON1(String info) throws NetRequestException
	{
		ActionItem message = new ActionItem();
		try
		{
			// Any parse exception falls through to a fresh default ActionItem, so the caller gets
			// an object with count 0 and null items rather than an exception.
			message = JSON.parseObject(info, ActionItem.class);
			return message;
		}
		catch (Exception e)
		{
			message = new ActionItem();
			e.printStackTrace();
		}
		return message;

	}
}
