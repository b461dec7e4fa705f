/*
 * Walks two income paths with the shared device driver: the old home screen's income rows and its
 * chart, and the my tab's income statement and customer list. Each test logs in first. It then
 * moves screen by screen and waits for each activity before it reads text, because the next tap
 * can only find views on the screen that is showing.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ZENVETOR.kuailao.ui.MFX_income_Activity;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.MHome_Activity;
import com.ZENVETOR.kuailao.ui.MIncome_Chart_Activty;
import com.ZENVETOR.kuailao.ui.MMyCustormerList;
import com.ZENVETOR.kuailao.ui.MProfit_Today_Activity6;
import com.ZENVETOR.kuailao.ui.MShare_income_Activity;
import com.ZENVETOR.kuailao.ui.My_Activity;
import com.ZENVETOR.kuailao.ui.WelcomeActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;

public class IncomeTest extends AppTest {

	@Test
	public void oldHomeShowsTheIncomeAndItsBreakdownsAndChart() {
		login();
		open(MHome_Activity.class);
		awaitText("186.40"); // distribution income
		device.tap("rl_fenxiaoshouyi");
		device.awaitScreen(MFX_income_Activity.class);
		awaitText("湖畔西餐厅  情侣套餐");
		device.back();
		device.tap("rl_fenxiangshouyi");
		device.awaitScreen(MShare_income_Activity.class);
		awaitText("+10.00");
		device.back();
		device.tap("btn_home_mytongjifenxi");
		device.awaitScreen(MIncome_Chart_Activty.class);
		awaitText("交易收入合计：186.40");
		awaitText("分享收入合计：56.80");
		// The chart screen places the drawn chart as the first child of its container, so a
		// GraphicalView there shows a chart was built and not just the totals.
		assertTrue(((ViewGroup) device.find("ll_chart")).getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void myTabOpensTheIncomeStatementAndTheCustomers() {
		login();
		device.open(device.launcherIntent(), null, -1);
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		device.tap("radio_button3");
		device.awaitScreen(My_Activity.class);
		device.tap("rl_allincome");
		device.awaitScreen(MProfit_Today_Activity6.class);
		awaitText("任务分享奖励"); // the newest income, then the others: share income and sales commissions
		// Compares positions in the screen description, so the sales commission entry must come
		// after the share income entry.
		assertTrue(device.describe().indexOf("交易收入 湖畔西餐厅") > device.describe().indexOf("阿明的消费分享收益"));
		device.back();
		device.tap("rl_my_khgl");
		device.awaitScreen(MMyCustormerList.class);
		awaitText("阿明");
		assertTrue(device.describe().contains("+32.50"));
	}
}
