/*
 * Covers finding and joining merchants: the merchants tab with its filters, banners and paging,
 * the category pages, both search screens, the user's own merchants with deletion, booking a
 * visit, and the old distribution tab. Small helpers work from shown text. pick taps a filter
 * entry, row climbs to a list row, join taps that row's join button, and above compares text
 * positions in the screen description. The tab is opened after the home tab has located the city,
 * so its merchants load for that city.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ZENVETOR.kuailao.ui.ChoiceCity_Activity;
import com.ZENVETOR.kuailao.ui.MAdd_Orde_Activity6;
import com.ZENVETOR.kuailao.ui.MBusinessClassList_Activity;
import com.ZENVETOR.kuailao.ui.MBusinessTab_Activity6;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MBussinessSearch_Activity;
import com.ZENVETOR.kuailao.ui.MConfirm_AddFX_Activity;
import com.ZENVETOR.kuailao.ui.MFXSearch_Activity;
import com.ZENVETOR.kuailao.ui.MFX_Activity;
import com.ZENVETOR.kuailao.ui.MFX_Class_Activty;
import com.ZENVETOR.kuailao.ui.MHomeTab_Activty6;
import com.ZENVETOR.kuailao.ui.MMyBussiness_Activity;
import com.ZENVETOR.kuailao.ui.MOrderList_Activity6;
import com.ZENVETOR.kuailao.ui.MSelectMGoods_Activity6;
import com.ZENVETOR.kuailao.ui.MSelect_Business_Activity;

import org.junit.Test;

/** The merchants tab, the category lists, the search, joining, my merchants, the booking and the old tab. */
public class MerchantsTest extends AppTest {

	/** A tap on the entry of a filter or category list that shows this text. */
	private void pick(String listId, String text) {
		// Looks only at the list's current children, each cast to TextView, so the entry must
		// already be laid out as a plain text view.
		ViewGroup list = (ViewGroup) device.find(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
				device.tap(list.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + listId);
	}

	/** The list row that shows this text. */
	private View row(String text) {
		View view = device.find(text);
		// Stops at the view whose parent is the AdapterView, which is the whole row, so
		// findViewById on it can reach the row's other views.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** A tap on the join button of the list row that shows this merchant. */
	private void join(String merchant) {
		// The button is looked up inside the row, so the tap hits this merchant's button and not
		// another row's.
		device.tap(row(merchant).findViewById(R.id.img_fx_add));
		device.awaitScreen(MConfirm_AddFX_Activity.class);
	}

	/** Opens the merchants tab the way the app reaches it: after the home tab has found the city. */
	private void openMerchantsTab() {
		open(MHomeTab_Activty6.class);
		// The home tab's city label must read the located city before the merchants tab opens.
		device.await(() -> textOf("txt_city11").equals("杭州"));
		open(MBusinessTab_Activity6.class);
		awaitText("老杭州火锅");
	}

	/** True when the first text shows above the second. */
	private boolean above(String first, String second) {
		String shown = device.describe();
		// indexOf of a missing second text is -1, so above is false when the second text is
		// absent. The contains check also makes a missing first text false.
		return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
	}

	@Test
	public void theTabsFiltersNarrowAndOrderTheMerchants() {
		openMerchantsTab();
		device.tap("排序");
		device.tap("佣金最高");
		device.await(() -> above("指尖美甲", "欢唱KTV"));
		device.tap("分类");
		pick("lv_parent", "丽人");
		pick("lv_children", "美发");
		awaitText("造型工作室");
		assertTrue(above("名剪美发", "造型工作室")); // still by commission, 40% before 30%
		assertFalse(device.describe().contains("指尖美甲"));
		// The district's "all" entry narrows the same category list by district: one salon drops
		// out while the other stays.
		device.tap("全城");
		pick("lv_parent_sq", "滨江区");
		pick("lv_children_sq", "全部");
		device.await(() -> !device.describe().contains("名剪美发"));
		assertTrue(device.describe().contains("造型工作室"));
	}

	@Test
	public void theTabShowsItsBannersAndPagesOn() {
		openMerchantsTab();
		// The test takes two indicator children as two loaded banners.
		device.await(() -> ((ViewGroup) device.find("indicator")).getChildCount() == 2);
		// The first page ends at the 15th merchant. The next one must be absent until scrolling on
		// loads the second page.
		scrollTo("zListView", "家家保洁"); // the 15th, the last of the first page
		assertFalse(device.describe().contains("牛排馆"));
		scrollTo("zListView", "牛排馆");
	}

	@Test
	public void theTabSwitchesBackFromAChosenCityToTheLocatedOne() {
		login();
		open(MHomeTab_Activty6.class);
		device.await(() -> textOf("txt_city11").equals("杭州"));
		device.tap("txt_city11");
		device.awaitScreen(ChoiceCity_Activity.class);
		device.tap("上海");
		device.awaitScreen(MHomeTab_Activty6.class);
		open(MBusinessTab_Activity6.class);
		awaitText("外滩火锅");
		// Switching goes back to the located city, so that city's merchants return and the chosen
		// city's merchants disappear.
		device.tap("切换");
		awaitText("老杭州火锅");
		assertEquals("杭州", textOf("txt_city1"));
		assertFalse(device.describe().contains("外滩火锅"));
	}

	@Test
	public void allCategoriesLeadToACategorysMerchants() {
		open(MFX_Class_Activty.class);
		pick("lv_parent", "休闲娱乐");
		device.tap("KTV");
		device.awaitScreen(MBusinessClassList_Activity.class);
		awaitText("麦霸量贩KTV");
		assertEquals("KTV", textOf("header_layout_title"));
		assertTrue(device.describe().contains("欢唱KTV"));
		assertFalse(device.describe().contains("星光影城"));
	}

	@Test
	public void joiningFromAListRowRaisesItsCountButBackingOutDoesNot() {
		login();
		open(MBusinessClassList_Activity.class, "sort", "12", "parent_id", "1");
		awaitText("意式披萨");
		join("意式披萨");
		awaitText("5人经销");
		// Backing out of the confirm screen must leave the count at five. Only the confirm button
		// raises it to six, and reopening the list shows six again, so the count was kept and not
		// only redrawn.
		device.back();
		device.awaitScreen(MBusinessClassList_Activity.class);
		join("意式披萨");
		awaitText("意式披萨");
		device.tap("btn_confirm");
		device.awaitScreen(MBusinessClassList_Activity.class);
		awaitText("6人经销");
		open(MBusinessClassList_Activity.class, "sort", "12", "parent_id", "1");
		awaitText("6人经销");
	}

	@Test
	public void aSearchRowCountsAsJoinedOnlyOnceConfirmed() {
		login();
		open(MFXSearch_Activity.class);
		device.type("et_search", "披萨");
		device.tap("btn_search");
		awaitText("5人经销");
		join("意式披萨");
		// The same rule applies in search: backing out leaves the row unchanged, and the count
		// rises only after confirming.
		device.back();
		device.awaitScreen(MFXSearch_Activity.class);
		join("意式披萨");
		device.tap("btn_confirm");
		device.awaitScreen(MFXSearch_Activity.class);
		awaitText("6人经销");
	}

	@Test
	public void myMerchantsDeleteAndTheSearchBoxSearchesOnlyThem() {
		login();
		open(MMyBussiness_Activity.class);
		awaitText("老杭州火锅");
		// A long press starts delete mode with this merchant selected. Reopening the screen
		// afterwards shows the deletion was kept.
		device.press("老杭州火锅");
		device.tap("删除");
		awaitText("删除成功");
		open(MMyBussiness_Activity.class);
		awaitText("湖畔西餐厅");
		assertFalse(device.describe().contains("老杭州火锅"));
		device.tap("et_search");
		device.awaitScreen(MBussinessSearch_Activity.class);
		device.type("et_search", "火锅");
		device.tap("btn_search");
		awaitText("川味火锅城");
		assertFalse(device.describe().contains("湖畔西餐厅")); // joined, no 火锅
		assertFalse(device.describe().contains("鸳鸯火锅")); // never joined
		device.tap("川味火锅城");
		device.awaitScreen(MBussinessDetail_Activity.class);
	}

	@Test
	public void leavingDeleteModeDropsItsSelection() {
		login();
		open(MMyBussiness_Activity.class);
		awaitText("老杭州火锅");
		device.press("老杭州火锅");
		// This tap leaves delete mode. The next long press starts it again with only the second
		// merchant selected, so the first one survives.
		device.tap("btn_bus_delete");
		device.press("湖畔西餐厅");
		device.tap("删除");
		awaitText("删除成功");
		open(MMyBussiness_Activity.class);
		awaitText("老杭州火锅");
		assertFalse(device.describe().contains("湖畔西餐厅"));
	}

	@Test
	public void searchOffersHotWordsAndKeepsItsHistory() {
		open(MBusinessTab_Activity6.class);
		device.tap("iv_search");
		device.awaitScreen(MFXSearch_Activity.class);
		device.tap("btn_search");
		// An empty search is refused with a prompt, and the hot words then offer a ready keyword.
		awaitText("请输入搜索关键字");
		awaitText("KTV");
		device.tap("KTV");
		awaitText("麦霸量贩KTV");
		assertFalse(device.describe().contains("星光影城"));
		device.back();
		device.tap("iv_search");
		device.awaitScreen(MFXSearch_Activity.class);
		AdapterView<?> history = (AdapterView<?>) device.find("lv_history");
		// One hot-word search leaves one history entry. Clearing must empty the same adapter at
		// once, with no wait.
		device.await(() -> history.getCount() == 1);
		device.tap("清空历史");
		assertEquals(0, history.getCount());
	}

	@Test
	public void aBookingWithItsMerchantGoodsAndTimeReachesTheBackend() {
		login();
		open(MBussinessDetail_Activity.class, "mer_id", "1");
		awaitText("查看全部评价");
		device.tap("btn_add_order1");
		device.awaitScreen(MAdd_Orde_Activity6.class);
		assertEquals("老杭州火锅", textOf("et_ysj"));
		device.tap("et_ysj");
		device.awaitScreen(MSelect_Business_Activity.class);
		device.tap("知味小笼");
		device.awaitScreen(MAdd_Orde_Activity6.class);
		assertEquals("知味小笼", textOf("et_ysj"));
		device.tap("xunmi_logo2");
		device.awaitScreen(MSelectMGoods_Activity6.class);
		device.tap("鲜肉小笼");
		device.tap("虾仁小笼");
		device.tap("确定");
		device.awaitScreen(MAdd_Orde_Activity6.class);
		assertEquals(3, ((ViewGroup) device.find("gv_sp1")).getChildCount()); // two goods and the add cell
		device.tap("et_ytime");
		// The first picker in the date dialog's first column is taken as the year and moved one
		// year on from its shown value.
		NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) device.find("ll_date")).getChildAt(0)).getChildAt(0);
		year.setValue(year.getValue() + 1);
		device.tap("确定");
		device.type("et_name", "王先生"); // the visitor count may be left empty
		device.tap("btn_add_order");
		awaitText("预约成功，请等待商家确认");
		device.awaitScreen(MBussinessDetail_Activity.class);
		// The order list then shows the booking was stored under the newly chosen merchant.
		open(MOrderList_Activity6.class);
		awaitText("知味小笼");
	}

	@Test
	public void theOldDistributionTabWorksAndFollowsTheCityChoice() {
		login();
		open(MFX_Activity.class);
		awaitText("知味小笼");
		device.tap("txt_city");
		device.awaitScreen(ChoiceCity_Activity.class);
		device.tap("上海");
		device.awaitScreen(MFX_Activity.class);
		awaitText("外滩火锅");
		// The old tab keeps its own city label, which must follow the city picked on the city
		// screen.
		assertEquals("上海", textOf("txt_city"));
		assertFalse(device.describe().contains("知味小笼"));
	}
}
