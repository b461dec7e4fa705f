/*
 * Checks login both ways. A good login stores the phone in the app's shared preferences and the
 * screen closes, while a wrong password keeps the login screen open and stores nothing.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void loginStoresTheUsersKeyAndCloses() {
		login();
		SharePreferenceUtil spUtil = CustomApplcation.getInstance().getSpUtil();
		assertEquals(PHONE, spUtil.getPhone());
		device.await(() -> device.closed());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		open(MLogin_Activity.class);
		device.type("et_login_phone", PHONE);
		device.type("et_login_pwd", "wrong-password");
		device.tap("btn_login");
		awaitText("手机号或密码错误");
		assertTrue(device.current() instanceof MLogin_Activity);
		// An empty stored phone is how the test tells that no user was saved.
		assertEquals("", CustomApplcation.getInstance().getSpUtil().getPhone());
	}
}
