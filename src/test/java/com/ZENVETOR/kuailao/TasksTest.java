package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.ui.Home_Activity;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.MHome_Activity;
import com.ZENVETOR.kuailao.ui.MyWorks_Activity;
import com.ZENVETOR.kuailao.ui.WelcomeActivity;
import com.ZENVETOR.kuailao.ui.Works_Detail_Activity;
import com.ZENVETOR.kuailao.ui.Works_N01_Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TasksTest extends AppTest {

	/** Logs in, launches the app (which locates the phone in Hangzhou) and opens a tab. */
	private void openTab(String radioButton) {
		login();
		device.open(device.launcherIntent(), null, -1);
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		device.tap(radioButton);
	}

	@Test
	public void tasksTabSwitchesBackToTheAccountsCityAndFiltersByStatus() throws InterruptedException {
		CustomApplcation.getInstance().getSpUtil().setSearch_city("上海"); // chosen on an earlier visit
		openTab("radio_button2");
		device.awaitScreen(Works_N01_Activity.class);
		awaitText("转发赢优惠券 第3期"); // a Shanghai task
		device.tap("切换");
		awaitText("转发赢优惠券 第2期"); // a Hangzhou task
		assertFalse(device.describe().contains("第3期"));
		device.tap("btn_search_status");
		device.tap("已下线");
		awaitText("转发赢优惠券 第8期");
		assertFalse(device.describe().contains("第2期"));
		device.tap("btn_search_status");
		device.tap("即将上线");
		awaitText("任务即将上线，敬请期待"); // none in Hangzhou
		device.back(); // a tab root: twice to leave the app
		awaitText("再点一次退出程序");
		Thread.sleep(2100); // the presses are timed by the wall clock
		device.back(); // more than two seconds later: a first press again
		assertFalse(device.closed());
		device.back();
		assertTrue(device.closed());
	}

	@Test
	public void aTaskBannerOpensItsTask() {
		openTab("radio_button2");
		device.await(() -> device.find("img_banner") != null);
		device.tap("img_banner");
		device.awaitScreen(Works_Detail_Activity.class);
		awaitText("转发赢优惠券 第1期");
		assertEquals("分享任务", textOf("btn_task_get")); // taken already
	}

	@Test
	public void oldHomeListsTasksAndSharesOne() {
		login();
		open(Home_Activity.class);
		try {
			// an upcoming task goes online at its start
			awaitText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(2507328000000L)) + "上线");
			device.tap("转发赢优惠券 第1期");
			device.awaitScreen(Works_Detail_Activity.class);
			awaitText("分享任务");
			device.tap("分享任务");
			device.tap("微信");
			awaitText("分享成功");
			device.back();
			device.awaitScreen(Home_Activity.class);
		} finally {
			while (!device.closed()) { // the old home's ticker thread ends with it
				device.current().finish();
				device.pump(100);
			}
		}
	}

	@Test
	public void onlyARunningTaskIsTaken() {
		login();
		open(Works_Detail_Activity.class, "task_id", "8");
		awaitText("领取任务");
		device.tap("领取任务");
		awaitText("任务已结束");
		open(Works_Detail_Activity.class, "task_id", "7");
		awaitText("领取任务");
		device.tap("领取任务");
		awaitText("领取成功");
		device.tap("微信");
		open(Works_Detail_Activity.class, "task_id", "7");
		awaitText("分享任务"); // the backend holds it as taken
	}

	@Test
	public void myWorksListsTheTakenTasks() {
		login();
		open(MHome_Activity.class);
		device.tap("btn_home_myshare");
		device.awaitScreen(MyWorks_Activity.class);
		awaitText("转发赢优惠券 第2期");
		device.tap("转发赢优惠券 第2期");
		device.awaitScreen(Works_Detail_Activity.class);
		awaitText("分享任务");
	}
}
