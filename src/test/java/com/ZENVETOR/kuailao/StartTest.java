/*
 * Drives the app through its start-up screens: a first launch shows the welcome screen, and its
 * enter button leads to the home tab inside the main tab host. The other three tab buttons then
 * open the business, task and login screens in turn. A second test checks that opening the
 * launcher intent again, after the welcome screen has been passed, goes back to the home tab.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZENVETOR.kuailao.ui.MBusinessTab_Activity6;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.MainTabActivity;
import com.ZENVETOR.kuailao.ui.MLogin_Activity;
import com.ZENVETOR.kuailao.ui.WelcomeActivity;
import com.ZENVETOR.kuailao.ui.Works_N01_Activity;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchWelcomesThenTheTabsShowTheBackendsData() {
		TagManager tags = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager();
		tags.delete(tags.list().toArray(new String[0])); // a fresh install has no push tags
		device = phone.Device.launch();
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		assertTrue(device.topActivity() instanceof MainTabActivity);
		awaitText("火锅");
		// List.equals also compares order, so this waits until exactly these two tags are listed,
		// in this order.
		device.await(() -> tags.list().equals(Arrays.asList("push_task", "push_msg")));

		device.tap("radio_button1");
		device.awaitScreen(MBusinessTab_Activity6.class);
		device.tap("radio_button2");
		device.awaitScreen(Works_N01_Activity.class);
		device.tap("radio_button3"); // the my tab asks a visitor to log in first
		device.awaitScreen(MLogin_Activity.class);
	}

	@Test
	public void laterLaunchGoesStraightToTheTabs() {
		device = phone.Device.launch();
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		device.open(device.launcherIntent(), null, -1);
		device.awaitScreen(MHomeTab_Activty6.class);
		// Compares the exact class, so a subclass would fail here, unlike the instanceof check in
		// the first test.
		assertEquals(MainTabActivity.class, device.topActivity().getClass());
	}
}
