/*
 * Lists the user's bookings from BESPEAK with page-number paging from MPageList_Activity.
 * showBespeak and showDetails are package-level statics, so MMsg_OrderList_Activity draws booking
 * messages and opens their details the same way.
 */
package com.ZENVETOR.kuailao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.data.GetData;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.Bespeak;
import com.ZENVETOR.kuailao.net.HttpConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 我的预约: the user's bookings from BESPEAK, page by page; a row opens MMsg_Order_Details_Activity.
 */
public class MOrderList_Activity6 extends MPageList_Activity<Bespeak> {

	@Override
	protected String getTitleText() {
		return "我的预约";
	}

	@Override
	protected String getEmptyText() {
		return "暂无预约";
	}

	@Override
	protected String getListUrl() {
		return HttpConstant.BESPEAK;
	}

	@Override
	protected ArrayList<Bespeak> parseList(String data) throws NetRequestException {
		// Uses parseJSONArrray here, while the booking-message screen uses parseJSONArrray2.
		return Bespeak.parseJSONArrray(data);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.item_bespeak_row;
	}

	@Override
	protected void bindRow(View convertView, Bespeak bespeak) {
		showBespeak(convertView, bespeak);
	}

	@Override
	protected void onRowClick(Bespeak bespeak) {
		if (isNotFastDoubleClick()) {
			showDetails(this, bespeak);
		}
	}

	/** 预约一行（item_bespeak_row），预约消息也用 */
	static void showBespeak(View convertView, Bespeak bespeak) {
		// Two formats: the creation day as yyyy-MM-dd, and the booked time as MM-dd HH:mm without
		// a year.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// One calendar is reused: set to the creation time and formatted, then set to the booking
		// time and formatted.
		GregorianCalendar gc = new GregorianCalendar();
		((TextView) convertView.findViewById(R.id.tv_bespeak_mer)).setText(bespeak.getMer().getMer_name());
		// Times are in seconds; 1000L keeps the product long. Example: 1,500,000,000 seconds times
		// 1000 is far past int's 2,147,483,647.
		gc.setTimeInMillis(bespeak.getCreated_time() * 1000L);
		((TextView) convertView.findViewById(R.id.tv_bespeak_created)).setText(format.format(gc.getTime()));
		gc.setTimeInMillis(bespeak.getTimer() * 1000L);
		((TextView) convertView.findViewById(R.id.tv_bespeak_time)).setText("预约时间：" + sdf.format(gc.getTime()) + "（"
				+ GetData.convertTimer_Type(bespeak.getTimer_type()) + "） " + bespeak.getNumbers() + "人");
		// An empty reply shows the not-yet-replied text; any other reply is shown after a prefix.
		TextView tv_reply = (TextView) convertView.findViewById(R.id.tv_bespeak_reply);
		tv_reply.setText(bespeak.getReply().equals("") ? "商家暂未回复" : "商家回复：" + bespeak.getReply());
	}

	/** 打开预约详情，预约消息也用 */
	static void showDetails(Activity activity, Bespeak bespeak) {
		Intent intent = new Intent(activity, MMsg_Order_Details_Activity.class);
		// The extra key is bespeak2. Passing the object to putExtra requires Bespeak to be
		// Serializable or Parcelable.
		intent.putExtra("bespeak2", bespeak);
		activity.startActivity(intent);
		// The slide-in transition is applied on the calling activity right after it starts the new
		// one.
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
