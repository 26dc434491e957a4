/*
 * Drives MainDialog's fuzzy, union and reverse searches end to end under Robolectric through
 * Device. Each test taps and types by view id, waits until MessageControl shows the expected last
 * view or message history, then checks the last message sent and the records shown. The setup
 * order matters: root must be ready before the game opens, base comes from the game's pid, and
 * after the float icon opens the dialog, waitAttached waits for the cleared history. Teardown
 * destroys services and activities and clears the search-view singletons.
 */
package com.solnevio.gamecheat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.solnevio.device.Device;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.newwidget.AccurateViewNew;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.newwidget.ContinueViewNew;
import com.solnevio.gamecheat.newwidget.FuzzyFilterViewNew;
import com.solnevio.gamecheat.newwidget.FuzzyViewNew;
import com.solnevio.gamecheat.newwidget.NeedSearchViewNew;
import com.solnevio.gamecheat.newwidget.NextStepForFuzzyNew;
import com.solnevio.gamecheat.newwidget.NextStepForUnionNew;
import com.solnevio.gamecheat.newwidget.NextStepNew;
import com.solnevio.gamecheat.newwidget.UnionViewNew;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.youxia.activity.MainHomeActivity;
import com.solnevio.youxia.utils.MyAPKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * MainDialog's other searches (fuzzy, union, reverse) against the memset stand-in, whose game memory holds
 * 8888 at BASE + 0x100, 0xa40, 0x1b28 (rising each second), 0x2c10, 0x3f00, 12 eight bytes after each, 777 at 0x400.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDialogSearchTypesTest {

	private static final String GAME = "com.example.game.templerun";
	private Device d;
	private int base;

	/** Home, root, the game launched as a row of the game list does it, the floating icon opens the accurate search. */
	@Before
	public void openDialogOnGame() throws Exception {
		newProcess();
		d = new Device().launch();
		// Both conditions must hold before the game is opened.
		waitFor("root", () -> MessageControl.isRoot() == MessageControl.ROOT_OK && MainHomeActivity.myRootState == 3);
		MyAPKUtils.openApkCheckRoot(d.top(), GAME);
		d.sync();
		// For example, pid 1234 (0x4d2) gives 0x40000000 + 0x4d20000 = 0x44d20000. at() adds the
		// offsets from the class comment to this base.
		base = 0x40000000 + (d.pids.get(GAME) % 4096) * 0x10000;
		d.tap("float_id");
		waitAttached();
	}

	@After
	public void quit() {
		d.destroyServices();
		for (Device.Entry e : d.task) e.controller.pause().stop().destroy();
		newProcess();
	}

	/** Each test is a new start of the app: the search views kept as singletons go with the last one's windows. */
	private static void newProcess() {
		// Clearing these static fields forces the next test to build new views on its own windows.
		ReflectionHelpers.setStaticField(AccurateViewNew.class, "mAccurateViewNew", null);
		ReflectionHelpers.setStaticField(FuzzyViewNew.class, "mFuzzyViewNew", null);
		ReflectionHelpers.setStaticField(UnionViewNew.class, "mUnionViewNew", null);
	}

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Polls every 50 ms for up to 20000 ms. On timeout, it fails with a dump of the current
		// windows.
		for (long end = System.currentTimeMillis() + 20000; !done.call(); d.waitMs(50)) {
			if (System.currentTimeMillis() > end) fail("no " + what + "; screen:\n" + d.windows().dump());
		}
	}

	private void waitView(final Class<? extends BaseViewNew> cls) throws Exception {
		// isInstance is false for null, so waiting also covers the time before any view is set.
		waitFor(cls.getSimpleName(), () -> cls.isInstance(MessageControl.getInstance().getMyLastView()));
	}

	/** A reset (20) is acked and the game attached again: the control clears its history then. */
	private void waitAttached() throws Exception {
		waitFor("attach", () -> MessageControl.getInstance().getHistoryTMessage().isEmpty());
	}

	private String text(String id) {
		return ((TextView) d.windows().find(id)).getText().toString();
	}

	private String sent() {
		ArrayList<?> history = MessageControl.getInstance().getHistoryTMessage();
		// The most recent message sent. This throws if nothing has been sent yet.
		return history.get(history.size() - 1).toString();
	}

	/** Address (hex) to value of the records the step view shows. */
	private Map<String, String> records() {
		// Reads the private cMessage field of whatever view is current, so call it only while a
		// step view is shown.
		CMessage result = ReflectionHelpers.getField(MessageControl.getInstance().getMyLastView(), "cMessage");
		Map<String, String> m = new HashMap<>();
		for (Addr a : result.getData()) m.put(a.getAddress(), a.getValue());
		return m;
	}

	private String at(int off) {
		// Lowercase hex with no prefix. records() keys are compared against this form.
		return Integer.toHexString(base + off);
	}

	@Test
	public void fuzzySnapshotThenBiggerKeepsTheRisingScore() throws Exception {
		d.tap("height_modify_btn");
		// Entry 1 of the popup picks fuzzy, as the button label then confirms.
		d.item("popwindow_list", 1);
		assertEquals("模糊", text("height_modify_btn"));
		assertTrue(MessageControl.getInstance().getMyLastView() instanceof FuzzyViewNew);
		waitAttached();

		d.tap("number_search");
		waitView(NeedSearchViewNew.class);
		assertEquals("2/4/0/-1/-1/-1", sent());
		// The snapshot keeps all 4096 candidates before any filter is applied.
		assertEquals("4096", text("needsearch_view_result"));
		d.tap("needsearch_view_backtogame");
		// the game runs on while the dialog is away
		d.waitMs(1500);
		d.tap("float_id");
		assertTrue(MessageControl.getInstance().getMyLastView() instanceof FuzzyFilterViewNew);
		d.tap("filter_bt_big");

		waitView(NextStepForFuzzyNew.class);
		assertEquals("2/4/1/-1/-1/-1", sent());
		assertEquals("1", text("next_step_pre"));
		// After "bigger", one record remains, and it must be the rising value at 0x1b28.
		assertTrue(records().containsKey(at(0x1b28)));
	}

	@Test
	public void unionFindsValuesCloseTogetherAndWidensForValuesApart() throws Exception {
		d.tap("height_modify_btn");
		d.item("popwindow_list", 2);
		assertTrue(MessageControl.getInstance().getMyLastView() instanceof UnionViewNew);
		waitAttached();

		// Two values separated by ';' make one union search.
		d.type("default_view_input", "8888;12");
		d.tap("number_search");
		waitView(NextStepForUnionNew.class);
		assertEquals("3/0/512/2/4/8888/4/12", sent());
		Map<String, String> pairs = records();
		// Checks the four fixed places, where 12 sits 8 bytes after 8888. The rising one at 0x1b28
		// is not asserted.
		for (int off : new int[] {0x100, 0xa40, 0x2c10, 0x3f00}) {
			assertEquals("8888", pairs.get(at(off)));
			assertEquals("12", pairs.get(at(off + 8)));
		}
		// The count label must equal the number of records.
		assertEquals(String.valueOf(pairs.size()), text("next_step_pre"));

		d.tap("backBtn");
		waitAttached();
		d.type("default_view_input", "8888;777");
		d.tap("number_search");
		waitView(NeedSearchViewNew.class);
		// 0x400 − 0x100 = 0x300 = 768 bytes, which is more than the first 512-byte window. So
		// nothing is found, and the button offers to widen.
		assertEquals("0", text("needsearch_view_result"));
		assertEquals("扩大范围", text("needsearch_view_backtogame"));
		d.tap("needsearch_view_backtogame");
		waitView(NextStepForUnionNew.class);
		// The widened search uses 1024, and 768 fits inside it.
		assertEquals("3/0/1024/2/4/8888/4/777", sent());
		Map<String, String> wide = records();
		// Only the one pair is expected: 8888 at 0x100 and 777 at 0x400.
		assertEquals(2, wide.size());
		assertEquals("8888", wide.get(at(0x100)));
		assertEquals("777", wide.get(at(0x400)));

		// continuing refines the pair within the widened window
		d.tap("next_step_continue");
		d.tap("float_id");
		d.type("default_view_input", "8888;777");
		d.tap("number_search");
		// The same window of 1024 with the step field moved from 0 to 1. Waiting for both the
		// message and the view makes sure the refine has finished.
		waitFor("refine", () -> "3/1/1024/2/4/8888/4/777".equals(sent())
				&& MessageControl.getInstance().getMyLastView() instanceof NextStepForUnionNew);
		assertEquals(wide, records());
	}

	@Test
	public void unionOffersToWidenOnlyWhileItCanWiden() throws Exception {
		d.tap("height_modify_btn");
		d.item("popwindow_list", 2);
		waitAttached();
		d.type("default_view_input", "8888;4321");
		d.tap("number_search");
		// Widens three times, to 1024, 1536 and 2048; 4321 is never found.
		for (int size = 1024; size <= 2048; size += 512) {
			waitView(NeedSearchViewNew.class);
			assertEquals("扩大范围", text("needsearch_view_backtogame"));
			Object shown = MessageControl.getInstance().getMyLastView();
			d.tap("needsearch_view_backtogame");
			String widened = "3/0/" + size + "/2/4/8888/4/4321";
			// Also requires a new view object, so the previous empty-result view is not mistaken
			// for the next one.
			waitFor(widened, () -> widened.equals(sent()) && MessageControl.getInstance().getMyLastView() != shown);
		}
		waitView(NeedSearchViewNew.class);
		assertEquals("0", text("needsearch_view_result"));
		// After 2048, no more widening is offered; the button offers a reset instead.
		assertEquals("重置搜索", text("needsearch_view_backtogame"));
	}

	@Test
	public void reverseSearchFollowsTheChangeAndAPlainSearchAfterItRefinesPlainly() throws Exception {
		d.tap("default_view_reverse");
		// Entry 1 of the reverse popup is the reverse search, as the label then confirms.
		d.item("popwindow_list", 1);
		assertEquals("反加密搜索", text("default_view_reverse"));
		d.type("default_view_input", "8888");
		d.tap("number_search");
		waitView(NeedSearchViewNew.class);
		// Like the fuzzy snapshot, this keeps all 4096 candidates.
		assertEquals("2/4/0/0/-1/-1", sent());
		assertEquals("4096", text("needsearch_view_result"));
		d.tap("needsearch_view_backtogame");
		d.waitMs(1500);
		d.tap("float_id");
		assertTrue(MessageControl.getInstance().getMyLastView() instanceof ContinueViewNew);
		// the score went up: any bigger number says so
		d.type("continue_view_input", "9999");
		d.tap("number_search");
		waitView(NextStepNew.class);
		// The typed 9999 is sent with the change-step message, and one record is left.
		assertEquals("2/4/1/9999/-1/-1", sent());
		assertEquals("1", text("next_step_pre"));

		d.tap("backBtn");
		waitAttached();
		d.tap("default_view_reverse");
		// Entry 0 returns to the plain search.
		d.item("popwindow_list", 0);
		d.type("default_view_input", "12");
		d.tap("number_search");
		waitView(NextStepNew.class);
		// 12 sits at all five places, 8 bytes after each 8888.
		assertEquals("5", text("next_step_pre"));
		d.tap("next_step_continue");
		d.tap("float_id");
		d.type("continue_view_input", "12");
		d.tap("number_search");
		waitView(NextStepNew.class);
		// After a plain first search, continuing sends the plain refine message rather than the
		// reverse form, and the five records stay.
		assertEquals("1/4/12", sent());
		assertEquals("5", text("next_step_pre"));
	}
}
