/*
 * Shows category 3 through MMsgList_Activity and reuses MOrderList_Activity6's row drawing and
 * detail screen. Booking messages therefore look and open like entries in the booking list.
 */
package com.ZENVETOR.kuailao.ui;

import android.view.View;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bespeak;

import java.util.ArrayList;

/**
 * 预约消息 (message category 3): booking messages from MSG_LISTS; a tapped one is marked read and
 * opens MMsg_Order_Details_Activity.
 */
public class MMsg_OrderList_Activity extends MMsgList_Activity<Bespeak> {

	@Override
	protected String getTitleText() {
		return "预约消息";
	}

	@Override
	protected int getMsgType() {
		return 3;
	}

	@Override
	protected void setUnread(String msg_cnt) {
		spUtil.setOrderUnread(msg_cnt);
	}

	@Override
	protected ArrayList<Bespeak> parseList(String data) throws NetRequestException {
		// parseJSONArrray2 reads the message form of the list; MOrderList_Activity6 uses
		// parseJSONArrray for its own endpoint.
		return Bespeak.parseJSONArrray2(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_bespeak_row;
	}

	@Override
	protected void bindRow(View convertView, Bespeak bespeak) {
		MOrderList_Activity6.showBespeak(convertView, bespeak);
	}

	@Override
	protected void onRowClick(Bespeak bespeak) {
		if (isNotFastDoubleClick()) {
			// The read report is sent first and runs in the background; the detail screen opens
			// without waiting for it.
			setReadromServer(bespeak.getMsg_id());
			MOrderList_Activity6.showDetails(this, bespeak);
		}
	}
}
