/*
 * Covers the advanced modification tool (home list item 2) on a simulated Device backed by
 * VendorServer: a game row launches the game, the floating icon opens MainDialog attached to it,
 * and accurate searches run in the game's memory. Further tests check that cached games show
 * before the server's list replaces them in the database, that a search with no match offers a
 * reset, and how the home and back keys show or hide the floating icon. The Device is created but
 * not launched in start, so a test can prepare the database before launch.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.device.Device;
import com.solnevio.device.server.VendorServer;
import com.solnevio.gamecheat.newwidget.AccurateViewNew;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.db.AppInfoDb;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 高级修改 on the stand-in device: the game list, the floating icon, MainDialog and an accurate search in memset. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedModificationTest {

	/**
	 * Created in start but launched by each test itself, through openGames or directly.
	 */
	private Device device;

	@BeforeClass
	public static void server() {
		// Started once for the class; the game list and its refresh come from this server.
		VendorServer.start();
	}

	@Before
	public void start() throws Exception {
		// the app keeps its accurate view for the process; each test is a new process here
		ReflectionHelpers.setStaticField(AccurateViewNew.class, "mAccurateViewNew", null);
		device = new Device();
	}

	@After
	public void quit() {
		// Ends the services of the test's Device so the next test begins with none running.
		device.destroyServices();
	}

	private String text(String id) {
		// Looks up the view by its id name across every window the Device shows, including the
		// floating one.
		return ((TextView) device.windows().find(id)).getText().toString();
	}

	/** Home, root granted, then 高级修改 with its list loaded from the server. */
	private ListView openGames() throws Exception {
		device.launch();
		// Root is granted once the root-state text shows its granted label; until then the tool
		// list is not opened.
		device.waitFor("root", () -> device.shows("main_home_activity_rootState_txt")
				&& "已获取root权限".equals(text("main_home_activity_rootState_txt")));
		device.item("main_home_activity_listView", 2);
		// The list counts as loaded once the title's progress bar is gone.
		device.waitFor("game list", () -> !device.shows("main_home_title_progressBar"));
		return (ListView) device.windows().find("advanced_modification_activity_listview");
	}

	private List<String> rows(ListView list) {
		// Collects the apk names in adapter order, so assertEquals also checks the order of the
		// rows.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((AppInfoBean) list.getItemAtPosition(i)).getApkName());
		}
		return names;
	}

	private void search(String input, String value) throws Exception {
		device.type(input, value);
		device.tap("number_search");
		// The search ends either on the next-step view with a count or on the view shown for zero
		// results.
		device.waitFor("search result", () -> device.shows("next_step_pre") || device.shows("needsearch_view_result"));
	}

	@Test
	public void aRowLaunchesTheGameAndItsIconLeadsToAnAccurateSearchAndARefine() throws Exception {
		ListView games = openGames();
		// Four games, in the order the server sends them.
		assertEquals(Arrays.asList("3D极速狂飙", "三国塔防", "植物保卫战", "神庙快跑"), rows(games));

		device.tap("advanced_modification_adapter_item_btn");
		// The row's button starts the game: it becomes the front package with a pid of its own,
		// and neither the app nor the floating window is in front.
		assertEquals("com.example.game.racing3d", device.front);
		assertTrue(device.pids.containsKey(device.front));
		assertFalse(device.appInFront());
		assertFalse(device.shows("head_name"));

		device.tap("float_id");
		assertEquals("3D极速狂飙", text("head_name"));
		// While the window is open its icon is hidden.
		assertFalse(device.shows("float_id"));
		// attached to the game (reset, then init on its ack); pause it so that the score stays
		device.waitMs(300);
		// The 300 ms wait lets the window attach to the game; the head button then pauses the game
		// so the rising score is still 8888 when searched.
		device.tap("head_control_button");
		device.waitMs(200);
		search("default_view_input", "8888");
		assertEquals("5", text("next_step_pre"));

		device.tap("next_step_shows");
		ExpandableListView list = (ExpandableListView) device.windows().find("memlist_view_list");
		// Five groups, one for each result, all collapsed.
		assertEquals(5, list.getCount());
		device.tap("backBtn");

		// continuing hides the window and lets the game run: one score goes up
		device.tap("next_step_continue");
		assertFalse(device.shows("head_name"));
		// The game runs for 2.5 seconds, long enough for the rising score to pass 8888.
		device.waitMs(2500);
		device.tap("float_id");
		assertEquals("8888", text("continue_view_pre").trim());
		search("continue_view_input", "8888");
		// One of the five addresses has changed, so the refine keeps four.
		assertEquals("4", text("next_step_pre"));

		// back from the result goes to the accurate search
		device.tap("backBtn");
		assertTrue(device.shows("default_view_input"));
	}

	@Test
	public void theCacheShowsFirstAndTheServersGamesReplaceItForNextTime() throws Exception {
		AppInfoDb db = new AppInfoDb(device.app);
		for (int i = 1; i <= 2; i++) {
			AppInfoBean old = new AppInfoBean();
			old.setApkName("旧游戏" + i);
			old.setPackageName("com.example.old" + i);
			db.save(old);
		}
		// two cached rows stay on screen after the server's answer (the code refills a list of at most one)
		assertEquals(Arrays.asList("旧游戏1", "旧游戏2"), rows(openGames()));
		List<String> cached = new ArrayList<String>();
		for (AppInfoBean bean : db.findAll(AppInfoBean.class)) {
			cached.add(bean.getPackageName());
		}
		// Sorted before comparing, because the order in which findAll returns the rows is not
		// asserted.
		cached.sort(null);
		assertEquals(Arrays.asList("com.example.game.plantwar", "com.example.game.racing3d",
				"com.example.game.templerun", "com.example.game.towerdefense"), cached);

		device.tap("main_home_title_goback_img");
		// The second visit reads the cache that the server's answer replaced, so the four server
		// games now show.
		device.item("main_home_activity_listView", 2);
		assertEquals(Arrays.asList("3D极速狂飙", "三国塔防", "植物保卫战", "神庙快跑"),
				rows((ListView) device.windows().find("advanced_modification_activity_listview")));
	}

	@Test
	public void aValueTheGameLacksOffersAResetBackToTheSearch() throws Exception {
		openGames();
		device.tap("advanced_modification_adapter_item_btn");
		device.tap("float_id");
		device.waitMs(300);
		search("default_view_input", "4321");
		// No address holds 4321, so the result is 0 and the button offers a reset of the search.
		assertEquals("0", text("needsearch_view_result"));
		assertEquals("重置搜索", text("needsearch_view_backtogame"));

		device.tap("needsearch_view_backtogame");
		device.waitFor("accurate view", () -> device.shows("default_view_input"));
		// After the reset the accurate view searches anew; the decimal value matches two
		// addresses.
		search("default_view_input", "250.5");
		assertEquals("2", text("next_step_pre"));
	}

	@Test
	public void theHomeAndBackKeysShowTheIconAndTheHomeScreenHidesIt() throws Exception {
		device.launch();
		device.waitFor("root", () -> device.shows("main_home_activity_rootState_txt")
				&& "已获取root权限".equals(text("main_home_activity_rootState_txt")));
		// the update offer at the start takes the back key first
		device.waitFor("update offer", () -> device.shows("update_dialog_noUpdate_btn"));
		// The update offer is closed first, since it would otherwise take the back key below.
		device.tap("update_dialog_noUpdate_btn");
		device.home();
		assertTrue(device.shows("float_id"));
		device.start("MainHomeActivity");
		assertFalse(device.shows("float_id"));
		device.back();
		// Back on the home screen leaves no activity in front, and the icon shows again.
		assertEquals(null, device.front);
		assertTrue(device.shows("float_id"));
		device.tap("float_id");
		assertTrue(device.shows("default_view_input"));
	}
}
