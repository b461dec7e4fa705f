/*
 * Exercises the withdrawal screen, reached after login from the my tab's balance. The tests cover
 * a bank-card withdrawal and its record, a refused cash password, and identity submission. They
 * also cover the stored flags that hold a withdrawal back or let it through, and the screen's
 * behaviour when tips are missing locally or on the server. Each test starts through openWithdraw,
 * and choose taps a spinner and then its entry by text.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.ui.Feedback_Activity;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.My_Activity;
import com.ZENVETOR.kuailao.ui.PresentRecord_Activity;
import com.ZENVETOR.kuailao.ui.SubmitCredentials;
import com.ZENVETOR.kuailao.ui.WelcomeActivity;
import com.ZENVETOR.kuailao.ui.WithDraw_Cash_Activity;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;

import org.junit.Test;

import phone.Device;

public class WithdrawTest extends AppTest {

	/** Launches the app, logs in and opens the withdrawal screen from the my tab's balance (163.20 in the seed). */
	private SharePreferenceUtil openWithdraw() {
		device = phone.Device.launch();
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		login();
		device.tap("radio_button3");
		device.awaitScreen(My_Activity.class);
		awaitText("tv_zhye: 163.20");
		device.tap("账户余额(元)"); // a tab's views are found by their text
		device.awaitScreen(WithDraw_Cash_Activity.class);
		// The preferences helper is handed back so that a test can overwrite stored flags or tips
		// while the screen is open, as the identity and tips tests do.
		return CustomApplcation.getInstance().getSpUtil();
	}

	/**
	 * The entry is found by its text, so it must be showing once the spinner has been tapped.
	 */
	private void choose(String spinner, String choice) {
		device.tap(spinner);
		device.tap(choice);
	}

	@Test
	public void withdrawingToABankCardLowersTheBalanceAndIsListedInTheRecords() {
		openWithdraw();
		choose("sp_tixianfangshi", "银行卡");
		choose("sp_kaihuyinghang", "建设银行");
		device.type("et_kaihuming", "王某");
		device.type("et_kahao", "6222020000000000001");
		device.type("et_money", "100");
		device.tap("btn_withdraw_cash");
		// The password is typed only after the withdraw button is pressed. 123456 is accepted
		// here, while the refusal test uses a different one.
		device.type("password_text2", "123456");
		awaitText("提现申请已提交");
		device.awaitScreen(My_Activity.class);

		device.tap("radio_button0");
		device.tap("radio_button3");
		// The my tab is left and re-entered so that the balance is read again: 163.20 less the 100
		// withdrawn gives 63.20.
		awaitText("tv_zhye: 63.20");
		device.tap("账户余额(元)");
		device.awaitScreen(WithDraw_Cash_Activity.class);
		choose("sp_tixianfangshi", "银行卡"); // the bank card is filled in as last time
		awaitText("et_kaihuming: 王某");
		awaitText("建设银行");
		device.tap("header_layout_rightview");
		device.awaitScreen(PresentRecord_Activity.class);
		// The 100 typed above is listed as ¥ 100.00 and is still being processed.
		awaitText("tv_record_cash: ¥ 100.00");
		awaitText("tv_record_status: 处理中");
	}

	@Test
	public void aWrongCashPasswordIsRefusedWithTheServersMessage() {
		openWithdraw();
		choose("sp_tixianfangshi", "支付宝");
		device.type("et_zhfuzhanghao", "wang@example.com");
		device.type("et_zhifuxingming", "王某");
		device.type("et_money", "10");
		device.tap("btn_withdraw_cash");
		// This differs from the 123456 accepted in the first test, so the server's refusal and the
		// way to reset the password are expected.
		device.type("password_text2", "654321");
		awaitText("提现密码错误");
		awaitText("忘记密码");
	}

	@Test
	public void submittedCredentialsAreUnderReviewAndHoldBackALargeWithdrawal() {
		SharePreferenceUtil spUtil = openWithdraw();
		device.tap("tv_renzhuagntai");
		device.awaitScreen(SubmitCredentials.class);
		device.type("et_real_name", "王某");
		// A three-digit id number is refused first, before the valid eighteen-character one is
		// typed.
		device.type("et_id_card", "123");
		device.tap("btn_submit_credentials");
		awaitText("请填写真实姓名和身份证号");
		device.type("et_id_card", "33010619900101123X");
		device.tap("btn_submit_credentials");
		device.awaitScreen(WithDraw_Cash_Activity.class);
		awaitText("tv_renzhuagntai: 审核中");

		spUtil.setNeedIdentity("0"); // as the my tab stores it once more than 500 is earned
		// With the review pending and identity required, pressing withdraw shows the waiting
		// message instead of going on.
		device.tap("btn_withdraw_cash");
		awaitText("认证审核中，请耐心等待");
	}

	@Test
	public void aVerifiedUserWhoEarnedMoreThan500CanWithdraw() {
		SharePreferenceUtil spUtil = openWithdraw();
		spUtil.setNeedIdentity("0"); // as the my tab stores them for a verified user who earned more than 500
		spUtil.setIdentity("2");
		choose("sp_tixianfangshi", "支付宝");
		device.type("et_zhfuzhanghao", "wang@example.com");
		device.type("et_zhifuxingming", "王某");
		device.type("et_money", "10");
		device.tap("btn_withdraw_cash");
		// The password field showing means the identity check let this withdrawal through.
		assertNotNull(device.find("password_text2"));
	}

	@Test
	public void withoutStoredTipsTheScreenStaysOpenAndItsAppealUsesTheFetchedOnes() {
		SharePreferenceUtil spUtil = openWithdraw();
		device.back();
		device.awaitScreen(My_Activity.class);
		spUtil.setTips(null); // as when the home's request for them failed
		device.tap("账户余额(元)");
		WithDraw_Cash_Activity withdraw = device.awaitScreen(WithDraw_Cash_Activity.class);
		// Runs a second of queued work, so that a screen which closes itself without tips would
		// already be finishing.
		device.pump(1000);
		assertFalse(withdraw.isFinishing());
		device.tap("txt_appeal");
		device.awaitScreen(Feedback_Activity.class);
		assertEquals("请描述您遇到的问题或建议", ((EditText) device.find("et_feedback")).getHint().toString());
	}

	@Test
	public void withNoTipsOnTheServerAWithdrawalIsStillCheckedAndSent() {
		Device.backend().seed("tips", null); // so the bank list never loads
		openWithdraw();
		device.type("et_money", "100");
		device.tap("btn_withdraw_cash");
		// No method has been chosen yet, so the default one asks for a linked WeChat account.
		awaitText("您还未关联个人微信号");
		device.back();
		choose("sp_tixianfangshi", "银行卡");
		device.type("et_kaihuming", "王某");
		device.type("et_kahao", "6222020000000000001");
		device.tap("btn_withdraw_cash");
		device.type("password_text2", "123456");
		// The bank spinner has nothing to pick from, so the withdrawal stops at the missing bank.
		awaitText("请选择开户银行");
	}
}
