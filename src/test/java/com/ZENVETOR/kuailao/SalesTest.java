/*
 * Opens the user's verified sales, bookings and disputes from the my tab and checks what each one
 * shows. Rating a sale turns its comment button from "评论" into "我的评论". openFromMyTab logs in,
 * opens the my tab, taps a row and waits for its screen.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ZENVETOR.kuailao.ui.MComment_ACtivity;
import com.ZENVETOR.kuailao.ui.MDispute_Manage_Activity6;
import com.ZENVETOR.kuailao.ui.MHXList_Activity;
import com.ZENVETOR.kuailao.ui.MHX_Detail_ACtivity;
import com.ZENVETOR.kuailao.ui.MMsg_Order_Details_Activity;
import com.ZENVETOR.kuailao.ui.MOrderList_Activity6;
import com.ZENVETOR.kuailao.ui.My_Activity;

import org.junit.Test;

/** The user's sales (the verification list), bookings and disputes, each opened from the my tab. */
public class SalesTest extends AppTest {

	private void openFromMyTab(String row, Class<? extends android.app.Activity> screen) {
		login();
		open(My_Activity.class);
		device.tap(row);
		device.awaitScreen(screen);
	}

	/** The comment button of the sale that lists these goods. */
	private TextView commentOf(String goods) {
		View row = device.find(goods);
		// Climbs from the goods text until a parent holds a comment button, which marks the sale's
		// row, and returns that button. If no ancestor holds one, the climb fails at the top of
		// the view tree.
		while (row.findViewById(R.id.btn_comment) == null) {
			row = (View) row.getParent();
		}
		return (TextView) row.findViewById(R.id.btn_comment);
	}

	@Test
	public void aSaleOpensItsDetailAndOnceRatedShowsTheRating() {
		openFromMyTab("rl_my_lianxi", MHXList_Activity.class);
		awaitText("知味小笼");
		scrollTo("zListView", "情侣套餐"); // sale 6, the newest paid one not yet rated
		device.tap("情侣套餐");
		device.awaitScreen(MHX_Detail_ACtivity.class);
		awaitText("订单号：KL20260506");
		assertEquals("共1件商品，佣金合计：82.00", textOf("tv_hx_total"));
		awaitText("+82.00");
		device.back();

		assertEquals("评论", commentOf("情侣套餐").getText().toString());
		device.tap(commentOf("情侣套餐"));
		device.awaitScreen(MComment_ACtivity.class);
		// Submitting with no score is refused with a prompt, so the first submit only checks that
		// rule before the score and text are given.
		device.tap("btn_rate_submit");
		awaitText("请为商户评分");
		device.rate("rb_rate_score", 4);
		device.type("et_rate_desc", "牛排很嫩");
		device.tap("btn_rate_submit");
		awaitText("评价成功");
		device.awaitScreen(MHXList_Activity.class);
		device.await(() -> commentOf("情侣套餐").getText().toString().equals("我的评论"));
	}

	@Test
	public void aBookingOpensItsDetail() {
		openFromMyTab("rl_my_yuyue", MOrderList_Activity6.class);
		awaitText("湖畔西餐厅");
		device.tap("老杭州火锅");
		device.awaitScreen(MMsg_Order_Details_Activity.class);
		assertEquals("老杭州火锅", textOf("et_ysj"));
		assertEquals("准时到达", textOf("et_ytime_type"));
		assertEquals("4人", textOf("et_number1"));
		assertEquals("已为您预留靠窗位", textOf("et_sjhf"));
	}

	@Test
	public void theDisputesShowTheirState() {
		openFromMyTab("rl_my_jiufen", MDispute_Manage_Activity6.class);
		awaitText("消费后商家未确认交易");
		// Splitting on the status text gives one more piece than there are matches, so subtracting
		// one counts the disputes shown in mediation: two here.
		assertEquals(2, device.describe().split("tv_dispute_status: 调解中").length - 1);
	}
}
