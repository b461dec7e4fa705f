/*
 * Checks the my tab and the screens around it: profile, grade, invitations, settings with about,
 * updates, logout and cache clearing, the ranking, the guide web page with its script routes, and
 * customer tags. Some tests launch the app fully through launchLoggedIn, because its start-up
 * stores tips that several screens read. Others open a screen directly. The fake backend can be
 * seeded to change a reply.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.ui.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import phone.Device;

@SuppressWarnings("unchecked")
public class SettingsTest extends AppTest {

	private void openMyTab() {
		login();
		open(My_Activity.class);
		awaitText("快捞测试");
	}

	@Test
	public void myTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
		launchLoggedIn();
		open(My_Activity.class);
		awaitText("快捞测试");
		assertEquals(PHONE, textOf("tv_my_phone"));
		Object[] rows = { "iv_setting", Setting_Activity.class, "rl_allincome", MProfit_Today_Activity6.class,
				"rl_balance", WithDraw_Cash_Activity.class, "rl_my_hezuo", MMyBussiness_Activity.class,
				"rl_my_yuyue", MOrderList_Activity6.class, "rl_my_lianxi", MHXList_Activity.class,
				"rl_my_khgl", MMyCustormerList.class, "rl_my_tjfx", MIncome_Chart_Activty.class,
				"rl_my_jiufen", MDispute_Manage_Activity6.class, "rl_my_msg", MMsgManage_Activity6.class,
				"rl_my_wenti", Feedback_Activity.class };
		// rows alternates a view id and the screen it opens, so the loop steps by two and returns
		// to the my tab after each screen.
		for (int i = 0; i < rows.length; i += 2) {
			device.tap((String) rows[i]);
			device.awaitScreen((Class<? extends Activity>) rows[i + 1]);
			device.back();
			device.awaitScreen(My_Activity.class);
		}
	}

	@Test
	public void profileShowsThePhoneAndHandsTheNicknameBack() {
		openMyTab();
		device.tap("tv_my_nickname");
		MyInfo_Activity info = device.awaitScreen(MyInfo_Activity.class);
		awaitText(PHONE);
		assertEquals("快捞测试", textOf("et_myinfo_nickname"));
		// The profile screen has already set its result before it is left: code 110, with the
		// unchanged nickname as the "nick_name" extra.
		assertEquals(110, shadowOf(info).getResultCode());
		assertEquals("快捞测试", shadowOf(info).getResultIntent().getStringExtra("nick_name"));
		device.back();
		device.awaitScreen(My_Activity.class);
	}

	@Test
	public void gradeShowsTheUsersLevelMarkedInTheList() {
		openMyTab();
		device.tap("tv_account");
		device.awaitScreen(Grade_Activity.class);
		assertEquals("VIP二级", textOf("tv_grade_level"));
		ListView list = (ListView) device.find("lv_grade");
		// The user's level is the third row, so only that row shows the current-level mark. The
		// second row is checked to show the mark is not on every row.
		View marked = list.getChildAt(2);
		assertEquals(View.VISIBLE, marked.findViewById(com.ZENVETOR.kuailao.R.id.tv_item_grade_now).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(com.ZENVETOR.kuailao.R.id.tv_item_grade_now).getVisibility());
	}

	@Test
	public void inviteFriendsSharesTheInvitation() {
		openMyTab();
		device.tap("rl_my_friend");
		device.awaitScreen(InviteFriends_Activity.class);
		awaitText("加入快捞，一起赚佣金");
		assertEquals("￥0.12", textOf("tv_invite_price"));
		device.tap("btn_invite");
		device.tap("wechat");
		awaitText("分享成功");
	}

	/** A launched app (its start-up stores the tips that several screens read) with the user logged in. */
	private void launchLoggedIn() {
		// Replaces the test's device with a freshly launched one and passes through the welcome
		// screen to the home tab before logging in.
		device = Device.launch();
		device.awaitScreen(WelcomeActivity.class);
		device.tap("btn_enter");
		device.awaitScreen(MHomeTab_Activty6.class);
		login();
	}

	@Test
	public void settingsShowAboutAndCheckForUpdates() {
		launchLoggedIn();
		open(Setting_Activity.class);
		device.tap("rl_about");
		device.awaitScreen(About_Activity.class);
		assertEquals("快捞服务号", textOf("txt_wx_info"));
		device.back();
		device.awaitScreen(Setting_Activity.class);
		device.tap("rl_soft_update");
		awaitText("当前已是最新版本");

		// Seeding "soft_update" with a newer copy and a download address makes the next check
		// offer an update, and its download then opens outside the app.
		Device.backend().seed("soft_update", JSON.parseObject("{last_copy:'v1.1',download_url:'http://m.service.example/kl.apk'}"));
		device.tap("rl_soft_update");
		awaitText("发现新版本 v1.1");
		device.tap("立即更新");
		awaitText("outside the app: android.intent.action.VIEW http://m.service.example/kl.apk");
	}

	@Test
	public void logoutFromTheMyTabForgetsTheUserAndShowsTheHomeTab() {
		launchLoggedIn();
		device.tap("radio_button3");
		device.awaitScreen(My_Activity.class);
		device.tap("iv_setting");
		device.awaitScreen(Setting_Activity.class);
		device.tap("btn_loginout");
		device.awaitScreen(MHomeTab_Activty6.class);
		// After logout the stored phone is empty, and tapping the my tab again asks for a login.
		assertEquals("", CustomApplcation.getInstance().getSpUtil().getPhone());
		device.tap("radio_button3");
		device.awaitScreen(MLogin_Activity.class);
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		File cached = new File(CustomApplcation.KUAILAO_PATH, "page.tmp");
		cached.getParentFile().mkdirs();
		// A 4096-byte file in the app's folder makes the shown size end in KB. After cleaning, the
		// file is gone and a second clean finds nothing.
		Files.write(cached.toPath(), new byte[4096]);
		open(Setting_Activity.class);
		device.await(() -> textOf("tv_setting_huancun").endsWith("KB"));
		device.tap("rl_setting_clean");
		awaitText("缓存清理成功");
		assertTrue(!cached.exists());
		device.tap("rl_setting_clean");
		awaitText("暂无缓存清理");
	}

	@Test
	public void rankingListsTheTopEarners() {
		open(Infomation_Activity.class);
		awaitText("共计4位经销商");
		awaitText("快捞测试");
		assertEquals("排行榜每日更新", textOf("tv_info_myinfo"));
		device.tap("btn_info_join");
		device.awaitScreen(MLogin_Activity.class);
	}

	@Test
	public void guidePageFromSettingsRunsItsScriptRoutes() throws Exception {
		login();
		open(Setting_Activity.class);
		device.tap("rl_new_zd");
		Guide_Activity guide = device.awaitScreen(Guide_Activity.class);
		assertEquals("http://m.service.example/tutorial/user",
				shadowOf((WebView) device.find("wv_content1")).getLastLoadedUrl());
		// Calls the route directly, as the page's script would, with a route name and a JSON
		// argument; "showshare" opens the share panel.
		guide.goToActivity("showshare", "{\"shareurl\":\"http://m.service.example/s\",\"sharetitle\":\"快捞\","
				+ "\"recommendstr\":\"来快捞\",\"imagestr\":\"\"}");
		device.tap("wechat");
		awaitText("分享成功");
		guide.goToActivity("inviteFriends", "");
		device.awaitScreen(InviteFriends_Activity.class);
		awaitText("加入快捞，一起赚佣金");
	}

	@Test
	public void guideRoutesThatNeedAnAccountOpenTheLoginScreen() throws Exception {
		Guide_Activity guide = (Guide_Activity) open(Guide_Activity.class, "title", "快捞", "url", "http://m.service.example/faq");
		// With no user logged in, a route that needs an account finishes the guide and opens
		// login.
		guide.goToActivity("updataInfo", "");
		device.awaitScreen(MLogin_Activity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aGuideLinkToAnotherSiteOpensInTheBrowser() {
		open(Guide_Activity.class, "title", "快捞", "url", "http://m.service.example/faq");
		WebView web = (WebView) device.find("wv_content1");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the same site loads inside the WebView, while a link to another host is not
		// loaded there. After pump the URL is checked again and the page must be reported as
		// opened outside the app.
		client.shouldOverrideUrlLoading(web, "http://m.service.example/faq/2");
		assertEquals("http://m.service.example/faq/2", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "http://other.example/page");
		device.pump(100);
		assertEquals("http://m.service.example/faq/2", shadowOf(web).getLastLoadedUrl());
		awaitText("outside the app: android.intent.action.VIEW http://other.example/page");
	}

	@Test
	public void customerTagsAreChosenFromTheSuggestionsOrTyped() {
		// tempTag is static, so it is cleared first to keep tags from earlier tests out of the
		// count.
		CustomerTag_Activity.tempTag.clear();
		CustomerTag_Activity tags = (CustomerTag_Activity) open(CustomerTag_Activity.class);
		awaitText("同学");
		device.tap("同学");
		device.type("et_tag_content1", "熟客 ");
		awaitText("已选标签，点击可删除");
		device.await(() -> CustomerTag_Activity.tempTag.size() == 2);
		// The typed tag ends in a space, but the stored title has no space and comes second, after
		// the tapped suggestion.
		assertEquals("熟客", CustomerTag_Activity.tempTag.get(1).getTitle());
		device.tap("header_layout_rightview");
		// Confirming from the header returns result code 800.
		assertEquals(800, shadowOf(tags).getResultCode());
	}
}
