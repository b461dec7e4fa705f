/*
 * Drives the merchant detail screen and the screens it leads to: goods, photos, map,
 * certification, company info, error reports, calling, joining as a distributor and the
 * distribution contacts. Most tests open a merchant through openMerchant, which waits for the
 * distributor count before any tap. Tests that need the phone or joining log in first. Outgoing
 * intents are read from Robolectric's shadow of the current activity instead of being followed.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.ui.BusinessAlbum_Activity;
import com.ZENVETOR.kuailao.ui.Bussiness_Info;
import com.ZENVETOR.kuailao.ui.Feedback_Activity;
import com.ZENVETOR.kuailao.ui.MBusinessClassList_Activity;
import com.ZENVETOR.kuailao.ui.MBusinessMapView_Activty6;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MConfirm_AddFX_Activity;
import com.ZENVETOR.kuailao.ui.MFenXiaoDetail_Activity;
import com.ZENVETOR.kuailao.ui.MGoodsList_Activity;
import com.ZENVETOR.kuailao.ui.MGoods_Detail_ACtivity;
import com.ZENVETOR.kuailao.ui.MImage_Activity;
import com.ZENVETOR.kuailao.ui.MRenZhengActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MerchantDetailTest extends AppTest {

	/**
	 * Passes the merchant id as the "mer_id" extra, then waits for the distributor count suffix,
	 * which the test takes as the sign that the merchant has loaded.
	 */
	private void openMerchant(String merId) {
		open(MBussinessDetail_Activity.class, "mer_id", merId);
		awaitText("人经销");
	}

	/** The list row that shows the text. */
	private View rowOf(String text) {
		// Climbs from the view holding the text through its parents until it reaches the view
		// whose parent is the list. If no AdapterView is above the text, the climb ends in an
		// exception and does not return null.
		View row = device.find(text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void goodsOpenFromTheDetailAndFromTheFullList() {
		openMerchant("1");
		awaitText("手打虾滑");
		device.tap("手打虾滑");
		device.awaitScreen(MGoods_Detail_ACtivity.class);
		awaitText("佣金：8%");
		device.back();
		device.tap("查看全部商品");
		device.awaitScreen(MGoodsList_Activity.class);
		device.tap("雪花肥牛");
		device.awaitScreen(MGoods_Detail_ACtivity.class);
		awaitText("300笔交易");
		assertEquals("老杭州火锅", textOf("tv_goods_mer_name"));
		device.tap("iv_goods_img");
		device.awaitScreen(BusinessAlbum_Activity.class);
		assertEquals("雪花肥牛", textOf("header_layout_title"));
		// The album opened from the goods image numbers its photos from 1, so "1/2" means the
		// first of that item's two photos.
		assertEquals("1/2", textOf("tv_album_index"));
	}

	@Test
	public void photosShowOneAtATimeFromTheTappedOne() {
		openMerchant("1");
		device.tap("3张");
		device.awaitScreen(MImage_Activity.class);
		AdapterView<?> photos = (AdapterView<?>) device.find("gv_image");
		device.await(() -> photos.getChildCount() == 3);
		// Position 1 is the second photo, which is why the album then shows "2/3": the zero-based
		// position is shown one-based.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		device.awaitScreen(BusinessAlbum_Activity.class);
		assertEquals("商家相册", textOf("header_layout_title"));
		assertEquals("2/3", textOf("tv_album_index"));
	}

	@Test
	public void mapShowsTheMerchantsPlace() {
		openMerchant("1");
		device.tap("解放路8号");
		device.awaitScreen(MBusinessMapView_Activty6.class);
		awaitText("● 30.27, 120.15");
	}

	@Test
	public void certificationShowsTheCompanyRebateAndDeposit() {
		openMerchant("3");
		device.tap("认证详情");
		device.awaitScreen(MRenZhengActivity.class);
		awaitText("知味小笼有限公司");
		assertEquals("已认证", textOf("tv_rz_company"));
		assertEquals("未认证", textOf("tv_rz_rebate"));
		assertEquals("未交纳", textOf("tv_rz_deposit"));
	}

	@Test
	public void companyInfoShowsTheMerchantsIntroduction() {
		openMerchant("1");
		device.tap("企业简介");
		device.awaitScreen(Bussiness_Info.class);
		assertEquals("火锅", textOf("tv_cate"));
		assertEquals("老杭州火锅店铺介绍", textOf("tv_yewujieshao"));
	}

	@Test
	public void reportingAnErrorSendsFeedback() {
		openMerchant("1");
		device.tap("信息有误？我要报错");
		device.awaitScreen(Feedback_Activity.class);
		device.type("et_feedback", "营业时间有误");
		device.tap("btn_feedback_submit");
		awaitText("感谢您的反馈");
		device.awaitScreen(MBussinessDetail_Activity.class);
	}

	@Test
	public void aJoinedMerchantsPhoneIsShownAndDialled() {
		login();
		openMerchant("1");
		assertEquals("13900000001", textOf("tv_phone"));
		device.find("iv_call").performClick();
		// getNextStartedActivity returns the intent the tap started without running it, so the
		// dial action and its tel: data can be checked directly.
		Intent dial = shadowOf(device.current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void joiningFromTheListRaisesItsDistributorCount() {
		login();
		open(MBusinessClassList_Activity.class, "sort", "11", "parent_id", "1");
		awaitText("鸳鸯火锅");
		device.tap("鸳鸯火锅");
		device.awaitScreen(MBussinessDetail_Activity.class);
		// The starting count of one is awaited before joining, so the later two can only come from
		// this join. Calling is refused until the user joins.
		device.await(() -> textOf("tv_fenxiao_cnt").equals("1人经销"));
		device.tap("iv_call");
		awaitText("请加入经销后方可联系商家");
		device.tap("加入经销");
		device.awaitScreen(MConfirm_AddFX_Activity.class);
		device.tap("确认加入");
		device.awaitScreen(MBussinessDetail_Activity.class);
		device.await(() -> textOf("tv_fenxiao_cnt").equals("2人经销"));
		assertEquals("13900000012", textOf("tv_phone"));
		device.back();
		device.awaitScreen(MBusinessClassList_Activity.class);
		// Back on the list, the row is found by its title and its own count view is read, to show
		// the join reached the list as well as the detail screen.
		TextView count = (TextView) rowOf("鸳鸯火锅").findViewById(R.id.tv_sell_user_cnt);
		device.await(() -> count.getText().toString().equals("2人经销"));
	}

	@Test
	public void distributionDetailCopiesAndSendsTheContacts() {
		login();
		openMerchant("1");
		device.tap("经销说明");
		device.awaitScreen(MFenXiaoDetail_Activity.class);
		awaitText("10:00-22:00");
		assertEquals("0571-88000001", textOf("tv_dianhua"));
		device.tap("header_layout_rightview");
		String contacts = "联系人：老杭州火锅\n手机：13900000001\n电话：0571-88000001\n地址：解放路8号";
		// The popup joins the contact name, mobile, phone and address with line breaks, and the
		// clipboard must hold exactly the same text.
		assertEquals(contacts, textOf("pop_copy_and_send_info"));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(contacts, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		device.find("btn_send").performClick();
		Intent chooser = shadowOf(device.current()).getNextStartedActivity();
		// The send button starts a chooser, so the actual send intent is inside its EXTRA_INTENT
		// extra and carries the contacts as EXTRA_TEXT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(contacts, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
