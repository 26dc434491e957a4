/*
 * Drives the one-key modify tool of the home screen through a simulated Device: list item 3 and
 * the floating icon open a grid of games, and each game opens a list of configs whose buttons
 * modify, restore or lead to one of the failure views. VendorServer starts once for the class,
 * while each test launches a new Device and clears AccurateViewNew's static instance so no search
 * state carries over. The helpers build on each other: oneKey fills the grid, startTheGame takes a
 * game through the not-started failure into a running process, and search reopens the accurate
 * search to count matching addresses.
 */
package com.solnevio.gamecheat.newwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.device.Device;
import com.solnevio.device.server.VendorServer;
import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.youxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Tool 2 of the home screen, one-key modify: the configs of the stand-in server, the memset stand-in's memory. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyTest {
	/**
	 * The simulated phone of one test, launched in home and its services destroyed in quit.
	 */
	private Device device;

	@BeforeClass
	public static void server() {
		// Started once before any test, because the grid of every test except the built-in one
		// loads its games and icons from this server.
		VendorServer.start();
	}

	@Before
	public void home() throws Exception {
		// the app keeps its accurate view for the process; each test is a new process here
		ReflectionHelpers.setStaticField(AccurateViewNew.class, "mAccurateViewNew", null);
		// launch returns the same Device, so the field holds the launched one.
		device = new Device().launch();
		// Every tool needs root, so nothing is tapped until MessageControl reports ROOT_OK.
		device.waitFor("root", () -> MessageControl.isRoot() == MessageControl.ROOT_OK);
	}

	@After
	public void quit() {
		// Destroying the services ends the MainService and its dialog, so the next test's Device
		// starts without them.
		device.destroyServices();
	}

	@Test
	public void gridListsTheServersGamesWithTheirIcons() throws Exception {
		// oneKey(4) has already waited for both the adapter count and the laid-out child count to
		// be 4, so getChildAt cannot return null for indexes 0 to 3.
		GridView grid = oneKey(4);
		String[] names = {"三国塔防", "3D极速狂飙", "神庙快跑", "雷霆战机"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(grid.getChildAt(i), R.id.txt));
		}
		ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.imgIco);
		// The icon arrives after the grid shows, so the test polls for a 72-pixel-wide bitmap
		// instead of asserting straight away.
		device.waitFor("icon", () -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 72);
	}

	@Test
	public void builtInGamesWhenTheServerCannotBeReached() throws Exception {
		// Const.getGameList is a static field shared by every test in the run; the finally block
		// puts the old value back even when an assertion fails.
		String url = Const.getGameList;
		Const.getGameList = "http://unknown.invalid/api/all.json";
		try {
			// With the list host unreachable, the grid falls back to nine games of its own, and
			// the first and last of them are checked.
			GridView grid = oneKey(9);
			assertEquals("三国塔防之蜀传", text(grid.getChildAt(0), R.id.txt));
			assertEquals("神庙逃亡", text(grid.getChildAt(8), R.id.txt));
		} finally {
			Const.getGameList = url;
		}
	}

	@Test
	public void modifyStartsTheGameThenWritesTheConfigAndRestorePutsItBack() throws Exception {
		oneKey(4);
		startTheGame("三国塔防");
		device.tap("\"修改\"");
		// The modify button of the first config turning into restore is the sign that the write
		// finished.
		device.waitFor("modify", () -> "还原".equals(text(group(0), R.id.xgBtn)));
		assertEquals("已修", text(group(0), R.id.okBtn));
		// the levels next to the scores are 99 now (the rising score's too, if it was 8888 at the search)
		int modified = search("99");
		// The count goes into the failure message, so a failing run shows the actual number found.
		assertTrue(String.valueOf(modified), modified == 4 || modified == 5);

		// Reopens the one-key grid in the dialog that is already attached to the game, and item 0
		// picks the same game again.
		dialog().startMoreOneKey();
		device.item("GridViewShow", 0);
		device.tap("\"还原\"");
		device.waitFor("restore", () -> "修改".equals(text(group(0), R.id.xgBtn)));
		// Restore writes the old levels back, so all five addresses hold 12 again.
		assertEquals(5, search("12"));
	}

	@Test
	public void failedSearchShowsTheConfigFailureOrTheOtherVersionsDownload() throws Exception {
		oneKey(4);
		startTheGame("神庙快跑");
		// 1.1.2 is installed: its config finds nothing
		group(0).findViewById(R.id.xgBtn).performClick();
		// The config of the installed version finds nothing, which shows the config-failure view
		// instead of a result.
		device.waitFor("config failure", () -> top() instanceof FOnekeyFalseConfFalse);
		assertTrue(device.shows("\"一键修改失败\"") && device.shows("\"配置文件错误\""));
		device.tap("start_game_btn");
		// The start button of that failure view returns to the config list, not to the game.
		assertTrue(top() instanceof ViewOneKeyList);
		// the config of 1.2.0 offers that version's download
		group(1).findViewById(R.id.xgBtn).performClick();
		device.waitFor("version failure", () -> top() instanceof FOnekeyFalseVersionEqualFalse);
		device.tap("loadown");
		// Starting the download closes the floating window, so its head is no longer shown.
		assertFalse(device.shows("head_name"));
	}

	@Test
	public void gameNotInstalledOpensItsDownloads() throws Exception {
		oneKey(4);
		device.tap("\"雷霆战机\"");
		// id 0 makes text read the found view itself, which is the version TextView.
		assertEquals("尚未安装 ", text(device.windows().find("gameVersion"), 0));
		device.tap("\"修改\"");
		assertEquals("还没有安装对应的应用呢！", ShadowToast.getTextOfLatestToast());
		// Modify on a game that is not installed shows a toast and switches to the download view,
		// which lists one entry.
		assertTrue(top() instanceof DowloadGameViewNew);
		assertEquals("1", text(device.windows().find("gameCount"), 0));
		assertEquals("雷霆战机无限导弹", text(device.windows().find("gameDiscribTitel"), 0));
		device.tap("loadown");
		assertEquals("开始下载，请稍后!", ShadowToast.getTextOfLatestToast());
	}

	/** "一键修改" on the home screen, then the floating icon: the grid of games fills. */
	private GridView oneKey(int games) throws Exception {
		device.item("main_home_activity_listView", 3);
		device.tap("float_id");
		GridView grid = (GridView) device.windows().find("GridViewShow");
		// Both counts are needed: the adapter can already hold four games while the grid has not
		// laid out its children yet.
		device.waitFor(games + " games", () -> grid.getCount() == games && grid.getChildCount() == games);
		return grid;
	}

	/** Modify on a game that does not run: the failure view starts it; the window shown again over it attaches to it. */
	private void startTheGame(String name) throws Exception {
		device.tap("\"" + name + "\"");
		group(0).findViewById(R.id.xgBtn).performClick();
		// The game is not running yet, so the first modify has to end in FOnekeyFalseNoStart.
		assertTrue(top() instanceof FOnekeyFalseNoStart);
		assertTrue(device.shows("\"一键修改失败\"") && device.shows("\"游戏未启动\""));
		device.tap("start_game_btn");
		// The start button makes the game the front package, and tapping the icon again shows the
		// window attached to its pid.
		assertTrue(device.front.startsWith("com.example.game."));
		device.tap("float_id");
		// Waits until the head shows this game's name and the config list is the top view again.
		device.waitFor("the list again", () -> name.equals(text(device.windows().find("head_name"), 0)) && top() instanceof ViewOneKeyList);
	}

	/** An accurate search in the game's memory, as 高级修改's window makes it: the count of results. */
	private int search(String value) throws Exception {
		dialog().startHeightModify(0);
		// Gives the search view time to appear before anything is typed into its input.
		device.waitMs(300);
		device.type("default_view_input", value);
		device.tap("number_search");
		// Either the next-step view with a count, or the view shown for zero results; the
		// following line parses whichever of the two is showing.
		device.waitFor("search result", () -> device.shows("next_step_pre") || device.shows("needsearch_view_result"));
		return Integer.parseInt(text(device.windows().find(device.shows("next_step_pre") ? "next_step_pre" : "needsearch_view_result"), 0));
	}

	private MainDialog dialog() {
		// The MainDialog is private to the first running service and is read through reflection.
		return ReflectionHelpers.getField(device.services.values().iterator().next().get(), "mainDialog");
	}

	private BaseViewNew top() {
		return MessageControl.getInstance().getMyLastView();
	}

	/** Row of config g, scrolled into view. */
	private View group(int g) throws Exception {
		ExpandableListView list = (ExpandableListView) device.windows().find("memlist_view_list");
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
		// A row that is scrolled out has no child view, so setSelection brings it into view first.
		if (list.getChildAt(flat - list.getFirstVisiblePosition()) == null) {
			list.setSelection(flat);
		}
		// Waits for the layout to finish before the child is read; earlier, getChildAt could still
		// return the old rows.
		device.waitFor("row " + g, () -> !list.isLayoutRequested() && list.getChildAt(flat - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}
}
