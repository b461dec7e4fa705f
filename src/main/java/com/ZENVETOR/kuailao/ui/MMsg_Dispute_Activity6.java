/*
 * Shows category 4 through MMsgList_Activity and draws rows with
 * MDispute_Manage_Activity6.showDispute. The count returned by the read report is stored as the
 * dispute unread count.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Dispute;

import java.util.ArrayList;

/**
 * 纠纷消息 (message category 4): dispute messages from MSG_LISTS; a tapped one is marked read.
 */
public class MMsg_Dispute_Activity6 extends MMsgList_Activity<Dispute> {

	@Override
	protected String getTitleText() {
		return "纠纷消息";
	}

	@Override
	protected int getMsgType() {
		return 4;
	}

	@Override
	protected void setUnread(String msg_cnt) {
		spUtil.setDisputeUnread(msg_cnt);
	}

	@Override
	protected ArrayList<Dispute> parseList(String data) throws NetRequestException {
		return Dispute.parseJSONArrray2(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_dispute_row;
	}

	@Override
	protected void bindRow(View convertView, Dispute dispute) {
		MDispute_Manage_Activity6.showDispute(convertView, dispute);
	}

	@Override
	protected void onRowClick(Dispute dispute) {
		if (isNotFastDoubleClick()) {
			// No screen opens; only the read report is sent, and it updates the stored unread
			// count.
			setReadromServer(dispute.getMsg_id());
		}
	}
}
