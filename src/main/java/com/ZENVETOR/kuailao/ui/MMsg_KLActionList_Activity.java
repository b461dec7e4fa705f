/*
 * Shows category 1 through MMsgList_Activity. Each message row holds several activities, built
 * into a LinearLayout. Tapping an activity reports its parent message as read and opens
 * Guide_Activity with that activity's title and url.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.ActionItem;
import com.ZENVETOR.kuailao.model.ActionMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 快捞活动 (message category 1): activity messages from MSG_LISTS, each with its activities; a tapped
 * activity marks its message read and opens the activity's page in Guide_Activity.
 */
public class MMsg_KLActionList_Activity extends MMsgList_Activity<ActionItem> {

	@Override
	protected String getTitleText() {
		return "快捞活动";
	}

	@Override
	protected int getMsgType() {
		return 1;
	}

	@Override
	protected void setUnread(String msg_cnt) {
		spUtil.setActionUnread(msg_cnt);
	}

	@Override
	protected ArrayList<ActionItem> parseList(String data) throws NetRequestException {
		return ActionItem.parseJSONArrray2(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_action_msg;
	}

	@Override
	protected void bindRow(View convertView, final ActionItem action) {
		// A new formatter is created per row and uses the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		GregorianCalendar gc = new GregorianCalendar();
		// created_time is taken as seconds; the long literal 1000L keeps the multiplication out of
		// int range.
		gc.setTimeInMillis(action.getCreated_time() * 1000L);
		((TextView) convertView.findViewById(R.id.tv_action_time)).setText(format.format(gc.getTime()));
		LinearLayout ll_action_items = (LinearLayout) convertView.findViewById(R.id.ll_action_items);
		// The base adapter reuses rows, so the previous message's sub-views must be cleared first;
		// otherwise activities from earlier rows would pile up.
		ll_action_items.removeAllViews();
		for (final ActionMsg item : action.getItems()) {
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// applied.
			View itemView = mContext.getLayoutInflater().inflate(R.layout.item_action_msg_sub, null);
			((TextView) itemView.findViewById(R.id.tv_action_title)).setText(item.getTitle());
			mImageLoader.displayImage(item.getImg(), (ImageView) itemView.findViewById(R.id.iv_action_img), options);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNotFastDoubleClick()) {
						// The read report uses the whole message's msg_id, so tapping any of its
						// activities marks that message read.
						setReadromServer(action.getMsg_id());
						Intent intent = new Intent(MMsg_KLActionList_Activity.this, Guide_Activity.class);
						intent.putExtra("title", item.getTitle());
						intent.putExtra("url", item.getUrl());
						// Opened with a plain startActivity, without the slide transition that
						// showDetails applies.
						startActivity(intent);
					}
				}
			});
			ll_action_items.addView(itemView);
		}
	}
}
