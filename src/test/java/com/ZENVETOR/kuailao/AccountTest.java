/*
 * Tests the account flows through the screens. They cover registering a new phone, logging in by
 * SMS code or by password, and refusing a wrong code. They also cover resetting and changing the
 * login and cash passwords, and editing the nickname. Each test starts from the backend reset by
 * the base class and checks results on the screens and in the stored preferences. SMS codes are
 * never typed in advance: the helper waits until the backend has recorded a code for the phone and
 * then types that code.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.ui.Login2_Activity;
import com.ZENVETOR.kuailao.ui.MChange_Present_Pwd_Activity;
import com.ZENVETOR.kuailao.ui.MChange_Pwd_Activity;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.MRegister_Activity;
import com.ZENVETOR.kuailao.ui.MReset_GetMoneyPassWord;
import com.ZENVETOR.kuailao.ui.MReset_PassWord;
import com.ZENVETOR.kuailao.ui.MyInfo_Activity;
import com.ZENVETOR.kuailao.ui.My_Activity;
import com.ZENVETOR.kuailao.ui.Setting_Activity;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;

import org.junit.Test;

import phone.Device;

public class AccountTest extends AppTest {

	/**
	 * A shortcut to the application's preference helper, used by the assertions on the stored
	 * phone and password flag.
	 */
	private SharePreferenceUtil sp() {
		return CustomApplcation.getInstance().getSpUtil();
	}

	/** Taps the send button of the screen's SMS field and types the code the backend sent. */
	private void smsCode(String send, String field, String phone) {
		device.tap(send);
		// Waiting first keeps the test from reading the code before the send request has produced
		// one.
		device.await(() -> Device.backend().lastSmsCode(phone) != null);
		device.type(field, Device.backend().lastSmsCode(phone));
	}

	/** Logs in through the login screen with this password and waits for it to close. */
	private void loginWith(String password) {
		open(MLogin_Activity.class);
		device.type("et_login_phone", PHONE);
		device.type("et_login_pwd", password);
		device.tap("btn_login");
		// The login screen closing is taken as the sign that the login succeeded.
		device.await(() -> device.closed());
	}

	@Test
	public void aNewPhoneRegistersFromTheLoginScreenWhichClosesToo() {
		open(MLogin_Activity.class);
		device.tap("tv_register");
		device.awaitScreen(MRegister_Activity.class);
		device.type("et_reg_phone", "13700000001");
		smsCode("btn_reg_send", "et_reg_code", "13700000001");
		device.type("et_reg_pwd", "newpass88");
		device.tap("btn_login");
		device.await(() -> device.closed());
		open(My_Activity.class);
		// The profile shows the number with its middle four digits starred, while tv_my_phone
		// holds the full number.
		awaitText("137****0001");
		assertEquals("13700000001", textOf("tv_my_phone"));
	}

	@Test
	public void aRegisteredPhoneLogsInWithTheSmsCode() {
		// The title extra turns the registration screen into an SMS login screen, as the button
		// text then shows.
		open(MRegister_Activity.class, "title", "登录");
		device.type("et_reg_phone", PHONE);
		smsCode("btn_reg_send", "et_reg_code", PHONE);
		assertEquals("登录", textOf("btn_login"));
		device.tap("btn_login");
		device.await(() -> device.closed());
		assertEquals(PHONE, sp().getPhone());
		open(My_Activity.class);
		awaitText("快捞测试");
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		open(MRegister_Activity.class, "title", "登录");
		device.type("et_reg_phone", PHONE);
		smsCode("btn_reg_send", "et_reg_code", PHONE);
		// Whichever of the two codes differs from the real one is typed, so the entry is wrong
		// whatever code the backend sent.
		device.type("et_reg_code", textOf("et_reg_code").equals("0000") ? "1111" : "0000");
		device.tap("btn_login");
		awaitText("验证码错误或已过期");
		// An empty stored phone shows that the refused code logged nobody in.
		assertEquals("", sp().getPhone());
	}

	@Test
	public void aForgottenLoginPasswordIsResetBySmsFromTheLoginScreen() {
		open(MLogin_Activity.class);
		device.tap("tv_find_pwd");
		device.awaitScreen(MReset_PassWord.class);
		device.type("et_reset_phone", PHONE);
		smsCode("btn_reset_send", "et_reset_code", PHONE);
		device.type("et_reset_pwd", "reset666");
		device.tap("btn_login");
		device.awaitScreen(MLogin_Activity.class);
		// After the reset, the stored set-password flag reads 1 and the new password logs in.
		assertEquals(1, sp().getSet_Pwd());
		device.type("et_login_phone", PHONE);
		device.type("et_login_pwd", "reset666");
		device.tap("btn_login");
		device.await(() -> device.closed());
	}

	@Test
	public void theLoginPasswordChangesOnlyWithTheRightOldOne() {
		login();
		open(Setting_Activity.class);
		device.tap("rl_change_pwd");
		device.awaitScreen(MChange_Pwd_Activity.class);
		device.type("et_change_old_pwd1", "not-mine");
		device.type("et_change_new_pwd1", "changed77");
		device.tap("btn_finish1");
		awaitText("原密码错误");
		device.type("et_change_old_pwd1", PASSWORD);
		device.tap("btn_finish1");
		device.awaitScreen(Setting_Activity.class);
		device.back();
		// Logging in again with the new password shows that the change reached the backend.
		loginWith("changed77");
	}

	@Test
	public void theCashPasswordIsResetBySmsThenChangedWithIt() {
		login();
		open(Setting_Activity.class);
		device.tap("rl_change_pwd_getmoney");
		device.awaitScreen(MChange_Present_Pwd_Activity.class);
		device.tap("btn_findpwd");
		device.awaitScreen(MReset_GetMoneyPassWord.class);
		// The cash password reset screen fills in the logged-in phone by itself.
		assertEquals(PHONE, textOf("et_reset_phone"));
		smsCode("btn_reset_send", "et_reset_code", PHONE);
		device.type("et_reset_pwd", "654321");
		device.tap("btn_login");
		device.awaitScreen(MChange_Present_Pwd_Activity.class);
		device.type("et_change_old_pwd", "654321");
		device.type("et_change_new_pwd", "112233");
		device.tap("btn_finish");
		awaitText("密码修改成功");
		device.awaitScreen(Setting_Activity.class);
	}

	@Test
	public void theNicknameIsChangedInTheProfile() {
		login();
		open(My_Activity.class);
		awaitText("快捞测试");
		device.tap("tv_my_nickname");
		device.awaitScreen(MyInfo_Activity.class);
		awaitText(PHONE);
		device.type("et_myinfo_nickname", "捞哥");
		device.tap("btn_myinfo_save");
		device.awaitScreen(My_Activity.class);
		assertEquals("捞哥", textOf("tv_my_nickname"));
		open(My_Activity.class);
		awaitText("捞哥");
	}

	@Test
	public void theOldSmsLoginScreenLogsIn() {
		open(Login2_Activity.class);
		device.type("et_login_phone", PHONE);
		smsCode("btn_login_send", "et_login_code", PHONE);
		device.tap("btn_login");
		device.await(() -> device.closed());
		open(My_Activity.class);
		awaitText("快捞测试");
	}
}
