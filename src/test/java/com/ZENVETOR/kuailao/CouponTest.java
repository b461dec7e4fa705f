/*
 * Logs in and opens the usable coupons from the home screen, checking one coupon's detail and its
 * unused state. Then it checks the spent list and a used state.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;

import com.ZENVETOR.kuailao.ui.Coupon_Activity;
import com.ZENVETOR.kuailao.ui.Coupon_Detail_Activity;
import com.ZENVETOR.kuailao.ui.Coupon_Old_Activity;
import com.ZENVETOR.kuailao.ui.MHome_Activity;

import org.junit.Test;

public class CouponTest extends AppTest {

	@Test
	public void usableAndSpentCouponsListAndShowTheirDetail() {
		login();
		open(MHome_Activity.class);
		device.tap("btn_home_xjq");
		device.awaitScreen(Coupon_Activity.class);
		awaitText("满100减20");
		device.tap("满100减20");
		device.awaitScreen(Coupon_Detail_Activity.class);
		awaitText("地址：解放路8号");
		assertEquals("未使用", textOf("tv_coupon_state"));
		// The spent list is opened directly rather than through another screen of the app.
		open(Coupon_Old_Activity.class);
		awaitText("满200减50");
		device.tap("满200减50");
		device.awaitScreen(Coupon_Detail_Activity.class);
		awaitText("已使用");
	}
}
