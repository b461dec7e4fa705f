/*
 * Tests the notice list, the message categories reached through the main tab's "msg_type" extra,
 * and the unread badges in message management. Helpers find a list row by its text, tell whether a
 * title is drawn in the light grey used for read notices, and read a category's badge.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.ui.Guide_Activity;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MHX_Detail_ACtivity;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.MMsgManage_Activity6;
import com.ZENVETOR.kuailao.ui.MMsg_Dispute_Activity6;
import com.ZENVETOR.kuailao.ui.MMsg_KLActionList_Activity;
import com.ZENVETOR.kuailao.ui.MMsg_OrderList_Activity;
import com.ZENVETOR.kuailao.ui.MMsg_Order_Details_Activity;
import com.ZENVETOR.kuailao.ui.MainTabActivity;
import com.ZENVETOR.kuailao.ui.Messages_Activity;
import com.ZENVETOR.kuailao.ui.My_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The notices, the message categories and their unread counts, and the tabs' message routing. */
public class MessagesTest extends AppTest {

	/** The list row that shows this text. */
	private View row(String text) {
		View view = device.find(text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private boolean grey(String title) {
		// Read state is judged by colour alone: a title counts as read when its current text
		// colour equals the app's text_light_gray resource.
		return ((TextView) device.find(title)).getCurrentTextColor() == RuntimeEnvironment.getApplication().getResources()
				.getColor(R.color.text_light_gray);
	}

	/** A category's unread badge in message management ("" when hidden). */
	private String badge(String category) {
		TextView count = (TextView) row(category).findViewById(R.id.tv_msg_cnt);
		// isShown is false when the badge or any of its ancestors is not visible, so a hidden
		// badge reads as "" whatever text it still holds.
		return count.isShown() ? count.getText().toString() : "";
	}

	@Test
	public void aNoticeLeadsToItsPageAndTurnsRead() {
		login();
		open(Messages_Activity.class);
		// title (the first is the newest notice, the others further down), the screen it leads to and what that shows
		Object[][] leads = { { "系统维护通知", Guide_Activity.class, "header_layout_title: 系统维护通知" },
				{ "交易已确认", MHX_Detail_ACtivity.class, "订单号：KL20260501" }, { "商户推荐", MBussinessDetail_Activity.class, "老杭州火锅" } };
		awaitText("系统维护通知");
		// For each notice, it must start unread, its more link must open the expected screen
		// showing the expected text, and its title must turn grey after coming back.
		for (Object[] lead : leads) {
			String title = (String) lead[0];
			scrollTo("zListView", title);
			assertEquals(false, grey(title));
			device.tap(row(title).findViewById(R.id.tv_more11));
			device.awaitScreen((Class<? extends Activity>) lead[1]);
			awaitText((String) lead[2]);
			device.back();
			device.awaitScreen(Messages_Activity.class);
			// The grey is awaited rather than asserted, so the list may update after the return.
			device.await(() -> grey(title));
		}
	}

	@Test
	public void readingAllNoticesGreysThemOnTheServersWord() {
		login();
		open(Messages_Activity.class);
		awaitText("系统维护通知");
		device.press("系统维护通知");
		device.tap("全选");
		device.tap("标为已读");
		// The titles are checked only after the confirmation message, since the greying follows
		// the server's reply.
		awaitText("已标记为已读");
		device.await(() -> grey("系统维护通知") && grey("商户认证通过"));
	}

	@Test
	public void theTabsOpenTheCategoryOfTheirMessageType() {
		// Opening a message type without a login leads to the login screen first.
		open(MainTabActivity.class, "msg_type", "3");
		device.awaitScreen(MLogin_Activity.class);
		login();
		// Each entry maps a msg_type value to the screen it must open and a text that screen
		// shows.
		Object[][] categories = { { "1", MMsg_KLActionList_Activity.class, "夏日美食节" }, { "2", Messages_Activity.class, "系统维护通知" },
				{ "3", MMsg_OrderList_Activity.class, "商家回复：已为您预留靠窗位" }, { "4", MMsg_Dispute_Activity6.class, "消费后商家未确认交易" } };
		for (Object[] category : categories) {
			open(MainTabActivity.class, "msg_type", (String) category[0]);
			device.awaitScreen((Class<? extends Activity>) category[1]);
			awaitText((String) category[2]);
		}
	}

	@Test
	public void messageManagementCountsEachCategoryAndReadingClearsThatCount() {
		login();
		open(My_Activity.class);
		device.tap("rl_my_msg");
		device.awaitScreen(MMsgManage_Activity6.class);
		awaitText("纠纷消息");
		assertEquals("12", badge("通知消息"));
		assertEquals("1", badge("预约消息"));

		device.tap("预约消息");
		device.awaitScreen(MMsg_OrderList_Activity.class);
		device.tap("老杭州火锅");
		device.awaitScreen(MMsg_Order_Details_Activity.class);
		assertEquals("已为您预留靠窗位", textOf("et_sjhf"));
		device.back();
		device.back();
		device.awaitScreen(MMsgManage_Activity6.class);
		// Reading the booking message clears that category's badge, while the notice count stays
		// at 12.
		assertEquals("", badge("预约消息"));
		assertEquals("12", badge("通知消息"));

		device.tap("快捞活动");
		device.tap("夏日美食节");
		device.awaitScreen(Guide_Activity.class);
		awaitText("header_layout_title: 夏日美食节");
		device.back();
		device.back();
		device.awaitScreen(MMsgManage_Activity6.class);
		// Opening an activity message clears its own badge and leaves the dispute badge untouched.
		assertEquals("", badge("快捞活动"));
		assertEquals("1", badge("纠纷消息"));
	}
}
