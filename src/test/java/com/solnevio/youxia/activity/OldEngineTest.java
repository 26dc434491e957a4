package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.device.Device;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.RootUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The older floating engine: MainActivity's float button, FuckService, its icon and FuckDialog against memset; its 变速 and the gate. */
@RunWith(RobolectricTestRunner.class)
public class OldEngineTest {
	private final Device device = new Device();

	@After
	public void quit() {
		device.destroyServices();
		RootUtils.pkill("memset");
	}

	private String text(String id) {
		return ((TextView) device.windows().find(id)).getText().toString();
	}

	private String values(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			s.append(((Addr) list.getItemAtPosition(i)).getValue()).append(' ');
		}
		return s.toString().trim();
	}

	/** MainActivity's float button, root, the icon, then the game in front, its icon tap and a search for its score. */
	private ListView searchTheScore() throws Exception {
		device.start("MainActivity");
		device.tap("toggleButton");
		device.waitFor("the old dialog", () -> device.shows("neck_name") && "首次搜索，输入数值".equals(text("neck_name")));
		// the icon gives way to the dialog and comes back when it is hidden
		assertFalse(device.shows("float_id"));
		device.tap("head_hide_button");
		device.open("com.example.game.towerdefense");
		device.tap("float_id");
		assertEquals("三国塔防", text("head_name"));
		// attached to the game; paused, its live score stays
		device.tap("head_control_button");
		device.waitMs(500);
		device.type("default_view_input", "8888");
		device.tap("number_search");
		device.waitFor("results", () -> device.shows("memlist_view_list"));
		return (ListView) device.windows().find("memlist_view_list");
	}

	/** The old dialog, hidden once, shown again over the game. */
	private void openOverTheGame() throws Exception {
		device.start("MainActivity");
		device.tap("toggleButton");
		device.waitFor("the old dialog", () -> device.shows("neck_name") && "首次搜索，输入数值".equals(text("neck_name")));
		device.tap("head_hide_button");
		device.open("com.example.game.towerdefense");
		device.tap("float_id");
	}

	@Test
	public void floatButtonRootsItsIconOpensTheOldDialogAndASearchListsTheScores() throws Exception {
		ListView results = searchTheScore();
		assertEquals("搜索到5个数值，修改你搜到的数值", text("neck_name"));
		assertEquals("8888 8888 8888 8888 8888", values(results));

		// the menu's accurate search is a first search: it finds the five levels, not a refine of the scores
		device.tap("footer_menu");
		device.tap("left_menu_accurate");
		device.type("default_view_input", "12");
		device.tap("number_search");
		device.waitFor("levels", () -> device.shows("memlist_view_list")
				&& "12 12 12 12 12".equals(values((ListView) device.windows().find("memlist_view_list"))));
	}

	@Test
	public void theMemsetRunAsRootIsWritableByTheAppOnly() throws Exception {
		device.start("MainActivity");
		device.tap("toggleButton");
		File memset = RuntimeEnvironment.getApplication().getFileStreamPath("memset");
		device.waitFor("memset made runnable", memset::canExecute);
		assertFalse(Files.getPosixFilePermissions(memset.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		// and it runs: the daemon connects
		device.waitFor("the old dialog", () -> device.shows("neck_name") && "首次搜索，输入数值".equals(text("neck_name")));
	}

	@Test
	public void gateButtonShowsTheSpeedGateWhoseUseOpensTheActivityPanel() throws Exception {
		device.start("MainActivity");
		device.tap("gate_textView");
		device.waitFor("the gate", () -> device.shows("gate_view"));
		assertEquals("0", text("speed_textView"));
		device.tap("next_button");
		device.tap("next_button");
		assertEquals("2", text("speed_textView"));
		device.waitFor("clock rate 3000", () -> "3000".equals(device.clockRate()));
		// hidden: back on MainActivity with the icon, no search dialog
		device.tap("head_hide_button");
		assertFalse(device.shows("head_name"));
		assertTrue(device.shows("float_id") && device.shows("product_textView"));

		// the gate was used: the three-tap panel takes a QQ number and saves its screenshot
		for (int i = 0; i < 3; i++) {
			device.tap("product_textView");
		}
		device.type("activity_content_editText", "12345");
		device.tap("activity_action_button");
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith("截图保存在"));
		assertNotNull(BitmapFactory.decodeFile(saved.substring("截图保存在".length())));
	}

	@Test
	public void lockedRowsKeepTheirValueWhileTheGameRuns() throws Exception {
		ListView results = searchTheScore();
		device.tap("memlist_view_lock_all");
		// the set view's keypad comes with a touch of its field
		device.touch("set_view_input");
		device.type("set_view_input", "9999");
		device.tap("number_search");
		device.waitFor("all set", () -> "设置完毕;请返回游戏查看".equals(text("neck_name")));

		// hidden, the game runs on (its live score would count up); shown again, the rows are read anew
		device.tap("head_hide_button");
		device.waitMs(1500);
		device.tap("float_id");
		device.waitMs(1000);
		assertEquals("9999 9999 9999 9999 9999", values(results));
	}

	@Test
	public void fuzzySearchKeepsOnlyTheValuesWithinItsLimits() throws Exception {
		openOverTheGame();
		device.tap("head_control_button");
		device.tap("footer_menu");
		device.tap("left_menu_fuzzy");
		// the limits' keypad: its last key goes on to the lower limit, then closes
		device.type("fuzzy_top_et", "9000");
		device.tap("number_last");
		device.type("fuzzy_bottom_et", "8000");
		device.tap("number_last");
		device.tap("fuzzy_search");
		device.waitFor("the search's end", () -> device.shows("memlist_view_list") || device.shows("needsearch_view_result"));
		assertEquals("搜索到5个数值，修改你搜到的数值", text("neck_name"));
	}

	@Test
	public void addressViewShownAgainHasNoNewAddressAndNegatesNoEmptyOffset() throws Exception {
		openOverTheGame();
		device.tap("footer_menu");
		device.tap("left_menu_memory");
		device.tap("\"地址\"");
		device.type("addr_addr", "44CA1B28");
		device.type("addr_offset", "00000008");
		device.waitFor("the new address's value", () -> text("addr_new_value").length() > 0);
		// shown again the view is empty: no new address to set, and no offset to negate
		device.tap("\"偏移\"");
		device.tap("\"地址\"");
		device.tap("addr_set");
		assertEquals("暂未计算出新地址", ShadowToast.getTextOfLatestToast());
		device.tap("addr_negative");
		assertEquals("请输入正确的16进制偏移", text("neck_name"));
	}
}
