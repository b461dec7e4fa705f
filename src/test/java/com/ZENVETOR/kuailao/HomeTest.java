/*
 * Tests the home tab. They check the banners, ticker, recommended merchant, categories and list
 * for the located city. They also check the fallback to a chosen city when no location is set, and
 * the update prompt that stops after being ignored. The last two cover the all cell with fewer
 * recommended categories, and banners that keep working after an empty banner reply.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.model.SoftUpdate;
import com.ZENVETOR.kuailao.ui.ChoiceCity_Activity;
import com.ZENVETOR.kuailao.ui.Guide_Activity;
import com.ZENVETOR.kuailao.ui.Home_Activity;
import com.ZENVETOR.kuailao.ui.MBusinessClassList_Activity;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MFX_Activity;
import com.ZENVETOR.kuailao.ui.MFX_Class_Activty;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import phone.Device;

/** The home tab: its sections for the located city, the city choice and the update check. */
public class HomeTest extends AppTest {

	@Test
	public void theLocatedCitysSectionsShowAndLeadOn() {
		open(MHomeTab_Activty6.class);
		// Three indicator children mean the city's three banners were loaded.
		device.await(() -> ((ViewGroup) device.find("indicator")).getChildCount() == 3); // the city's banners
		awaitText("杭州新增商户20家"); // the headline ticker
		assertEquals("杭州", textOf("txt_city11"));
		device.tap("iv_recombit02");
		device.awaitScreen(MBussinessDetail_Activity.class);
		awaitText("湖畔西餐厅");
		device.back();
		device.tap("火锅");
		device.awaitScreen(MBusinessClassList_Activity.class);
		awaitText("鸳鸯火锅");
		assertEquals("火锅", textOf("header_layout_title"));
		device.back();
		scrollTo("zListView", "老杭州火锅");
		// A merchant from another city must not be listed.
		assertFalse(device.describe().contains("外滩火锅"));
	}

	@Test
	public void withoutALocationTheChosenCityIsShown() {
		// Without the location property, the home tab asks for a city before showing the list.
		System.clearProperty("kuailao.location");
		open(MHomeTab_Activty6.class);
		device.awaitScreen(ChoiceCity_Activity.class);
		device.tap("上海");
		device.awaitScreen(MHomeTab_Activty6.class);
		scrollTo("zListView", "外滩火锅");
		assertEquals("上海", textOf("txt_city11"));
		assertFalse(device.describe().contains("老杭州火锅"));
		device.tap("txt_city11");
		device.awaitScreen(ChoiceCity_Activity.class);
		device.tap("全国");
		device.awaitScreen(MHomeTab_Activty6.class);
		scrollTo("zListView", "老杭州火锅");
		assertEquals("全国", textOf("txt_city11"));
	}

	@Test
	public void aNewerVersionIsOfferedUntilIgnored() {
		// Stores an update record whose version is far above the app's own, so the prompt appears
		// on opening.
		CustomApplcation.getInstance().getSpUtil().setSoftUpdate(
				new SoftUpdate("8.6M", "修复已知问题", "http://m.service.example/app/kuailao.apk", 0, "v99.0"),
				RuntimeEnvironment.getApplication());
		open(MHomeTab_Activty6.class);
		awaitText("发现新版本 v99.0");
		device.tap("忽略此版本");
		open(MHomeTab_Activty6.class);
		scrollTo("zListView", "老杭州火锅");
		// Scrolling to the merchant first makes sure the screen is built before checking that the
		// prompt is gone.
		assertFalse(device.describe().contains("发现新版本"));
	}

	@Test
	public void withFewerRecommendedCategoriesTheAllCellComesLast() throws IOException {
		JSONArray categories = JSON.parseObject(new String(
				HomeTest.class.getResourceAsStream("/backend/seed.json").readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("categories");
		// Categories from index 4 upward lose their recommended mark, so only the seed's first
		// four can still be recommended.
		for (int i = 4; i < categories.size(); i++) {
			categories.getJSONObject(i).put("recom", 0); // leaves 火锅, 西餐 and 小吃快餐
		}
		Device.backend().seed("categories", categories);
		open(MHomeTab_Activty6.class);
		awaitText("小吃快餐");
		// With fewer recommended categories, the all cell still opens the full category list, both
		// on the home tab and on MFX_Activity.
		device.tap("全部");
		device.awaitScreen(MFX_Class_Activty.class);
		open(MFX_Activity.class);
		awaitText("小吃快餐");
		device.tap("全部");
		device.awaitScreen(MFX_Class_Activty.class);
	}

	@Test
	public void anEmptyBannerAnswerLeavesTheShownBannersWorking() throws Exception {
		login();
		Home_Activity home = (Home_Activity) open(Home_Activity.class);
		try {
			device.await(() -> device.find("img_banner") != null);
			// Empties the backend banners after the first ones are shown, then reloads them the
			// way a pull down would.
			Device.backend().seed("banners", new JSONArray());
			home.getBanner_FromServer(); // as a pull down does
			device.pump(2500);
			device.tap("img_banner");
			device.awaitScreen(Guide_Activity.class);
		} finally {
			// Finishes every open screen, so the home screen started here does not outlive the
			// test.
			while (!device.closed()) { // the old home's ticker thread ends with it
				device.current().finish();
				device.pump(100);
			}
		}
	}
}
