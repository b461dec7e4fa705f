/*
 * Pages one message category by count instead of by page number. Each successful readPage adds the
 * number of messages received to offset, and getPageUrl sends offset and limit. hasMore allows
 * another pull-up only while a full limit came back. Subclasses give the category number and where
 * its unread count goes. setReadromServer reports a tapped message as read and passes the returned
 * count to setUnread.
 */
package com.ZENVETOR.kuailao.ui;

import android.util.Log;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Message;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 一类消息的列表（MSG_LISTS/类型?offset&limit）：按已收到的条数翻页；点过的消息经 MSG_READ 标为已读，
 * 返回的未读数由子类存下。
 */
public abstract class MMsgList_Activity<T> extends MPageList_Activity<T> {
	/** Messages received so far, of every type: the next page's offset. */
	private int offset = 0;
	/**
	 * Sent as the page size, and also the threshold that hasMore compares received against.
	 */
	private int limit = 15;
	/** 上一页收到的消息条数 */
	private int received = 0;

	/** 消息类型（1 快捞活动，3 预约，4 纠纷） */
	protected abstract int getMsgType();

	/** 存下这类消息的未读数 */
	protected abstract void setUnread(String msg_cnt);

	@Override
	protected String getEmptyText() {
		return getString(R.string.message);
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.MSG_LISTS + "/" + getMsgType();
	}

	@Override
	protected void firstPage() {
		// Resetting offset to 0 also makes isFirstPage true, so the base class clears the list.
		offset = 0;
	}

	@Override
	protected boolean isFirstPage() {
		return offset == 0;
	}

	@Override
	protected boolean nextPage() {
		// Always true, because offset was already advanced by the last readPage; the next request
		// simply asks from there.
		return true;
	}

	@Override
	protected String getPageUrl() {
		return getListUrl() + "?offset=" + offset + "&limit=" + limit;
	}

	@Override
	protected ArrayList<T> readPage(JSONObject jsonObj) throws NetRequestException {
		String data = jsonObj.getString("data");
		// data is parsed twice: as Message only to count what arrived, and through parseList for
		// the rows shown.
		ArrayList<Message> listNew = Message.parseJSONArrray2(data);
		ArrayList<T> list = parseList(data);
		// Example: two pages of 15 give offsets 15 and then 30. A failed request leaves offset
		// untouched, so a retry asks for the same page.
		offset += listNew.size();
		received = listNew.size();
		return list;
	}

	@Override
	protected boolean hasMore() {
		// Example: 15 received keeps pull-up enabled; 7 received means the server ran out, so only
		// pull-down remains.
		return limit <= received;
	}

	// 标记已阅读
	protected void setReadromServer(int msg_id) {
		RequestParams params = newParams();
		params.addBodyParameter("msg_id", msg_id + "");
		params.addBodyParameter("msg_type", getMsgType() + "");
		HttpUtils http = newHttp();
		// Turns off the xUtils HTTP cache for this client, so the reply is not served from a
		// cache.
		http.configDefaultHttpCacheExpiry(0);
		http.configHttpCacheSize(0);
		http.send(HttpMethod.POST, HttpConstant.MSG_READ, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.length() > 0) {
					JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
					if (jsonObj.getBoolean("status")) {
						// The count comes from data.msg_cnt and is stored by the subclass. A false
						// status or an empty body leaves the stored count as it was.
						setUnread(jsonObj.getJSONObject("data").getString("msg_cnt"));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed report is only logged; the stored unread count is left unchanged.
				Log.e(msg + "", msg + "");
			}
		});
	}
}
