/*
 * Fetches the category list from MSG_TOPS in a single unpaged request. readPage copies the
 * server's count for each category into SharePreferenceUtil, and bindRow reads the badge back from
 * there rather than from the row's object. onResume redraws the rows, so a count changed on a
 * category screen shows on return without a new request.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.MsgManage;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 消息管理: the message categories from MSG_TOPS with their last message and unread count. The counts
 * are kept per category in SharePreferenceUtil, where the category screens update them as messages are
 * read; a row opens its category's list as MainTabActivity routes msg_type 1 to 4.
 */
public class MMsgManage_Activity6 extends MPageList_Activity<MsgManage> {

	@Override
	public void initView() {
		// Messages_Activity finishes these before it switches tabs.
		SharePreferenceUtil.tempActivity3.add(this);
		// Registration happens before super.initView, which already starts the first list request.
		super.initView();
	}

	@Override
	protected String getTitleText() {
		return "消息管理";
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.message);
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.MSG_TOPS;
	}

	/** 分类不翻页 */
	@Override
	protected String getPageUrl() {
		// The base getPageUrl would append /page_no/page_num; here the bare MSG_TOPS address is
		// requested.
		return getListUrl();
	}

	@Override
	protected ArrayList<MsgManage> parseList(String data) throws NetRequestException {
		return MsgManage.parseJSONArrray(data);
	}

	/** 各分类的未读数以服务器为准 */
	@Override
	protected ArrayList<MsgManage> readPage(JSONObject jsonObj) throws NetRequestException {
		// Skipping super leaves page_total at -1, so hasMore (1 < -1) stays false and pull-up is
		// never offered.
		ArrayList<MsgManage> list = parseList(jsonObj.getString("data"));
		for (MsgManage top : list) {
			// Overwrites each stored count with the server's value; setUnread ignores a msg_type
			// outside 1 to 4.
			setUnread(top.getMsg_type(), top.getMsg_cnt() + "");
		}
		return list;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_msg_top;
	}

	@Override
	protected void bindRow(View convertView, MsgManage top) {
		mImageLoader.displayImage(top.getTop_img(), (ImageView) convertView.findViewById(R.id.iv_top_img), options);
		((TextView) convertView.findViewById(R.id.tv_top_name)).setText(top.getTop_name());
		((TextView) convertView.findViewById(R.id.tv_last_msg)).setText(top.getLast_msg());
		TextView tv_msg_cnt = (TextView) convertView.findViewById(R.id.tv_msg_cnt);
		// The badge text comes from SharePreferenceUtil, so it reflects updates made by the
		// category screens.
		String msg_cnt = getUnread(top.getMsg_type());
		tv_msg_cnt.setText(msg_cnt);
		// Exactly "0" hides the badge; any other text, including an empty string, is shown.
		tv_msg_cnt.setVisibility(msg_cnt.equals("0") ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onRowClick(MsgManage top) {
		if (isNotFastDoubleClick()) {
			// A type outside 1 to 4 does nothing when tapped.
			switch (top.getMsg_type()) {
			case 1:
				startAnimActivity(MMsg_KLActionList_Activity.class);
				break;
			case 2:
				startAnimActivity(Messages_Activity.class);
				break;
			case 3:
				startAnimActivity(MMsg_OrderList_Activity.class);
				break;
			case 4:
				startAnimActivity(MMsg_Dispute_Activity6.class);
				break;
			default:
				break;
			}
		}
	}

	/** The stored unread count of a category. */
	private String getUnread(int msg_type) {
		switch (msg_type) {
		case 1:
			return spUtil.getActionUnread();
		case 2:
			return spUtil.getNoticeUnread();
		case 3:
			return spUtil.getOrderUnread();
		case 4:
			return spUtil.getDisputeUnread();
		default:
			// An unknown category reports "0", so bindRow hides its badge.
			return "0";
		}
	}

	/**
	 * Counts are stored as strings, the same form the MMsgList_Activity subclasses store from
	 * MSG_READ.
	 */
	private void setUnread(int msg_type, String msg_cnt) {
		switch (msg_type) {
		case 1:
			spUtil.setActionUnread(msg_cnt);
			break;
		case 2:
			spUtil.setNoticeUnread(msg_cnt);
			break;
		case 3:
			spUtil.setOrderUnread(msg_cnt);
			break;
		case 4:
			spUtil.setDisputeUnread(msg_cnt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// After the base analytics calls, invalidateViews makes the list call getView again, so
		// bindRow rereads every stored count.
		super.onResume();
		// Back from a category: its count may have changed there.
		mPullRefreshListView.getRefreshableView().invalidateViews();
	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy, so the shared list does not keep this activity after it
		// is gone.
		SharePreferenceUtil.tempActivity3.remove(this);
		super.onDestroy();
	}
}
