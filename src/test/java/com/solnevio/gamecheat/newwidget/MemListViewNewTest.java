package com.solnevio.gamecheat.newwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.service.MainService;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.youxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The floating window's result list after an accurate search for the memset stand-in's score 8888. */
@RunWith(RobolectricTestRunner.class)
public class MemListViewNewTest {
	/** The stand-in's memory of this pid starts at 0x40920000; the score at +0x1b28 rises each second. */
	private static final int PID = 4242;
	private static final String[] SCORES = {"40920100", "40920a40", "40921b28", "40922c10", "40923f00"};

	private ServiceController<MainService> service;
	private MainDialog dialog;
	private ExpandableListView list;

	@Before
	public void searchAndShowTheList() throws Exception {
		// the app keeps its accurate view for the process; each test is a new process here
		ReflectionHelpers.setStaticField(AccurateViewNew.class, "mAccurateViewNew", null);
		service = Robolectric.buildService(MainService.class).create();
		waitFor("root", () -> MessageControl.isRoot() == MessageControl.ROOT_OK);
		dialog = ReflectionHelpers.getField(service.get(), "mainDialog");
		// the window opened over the home screen, then the game comes to the front and the window shown
		// again over it attaches to its pid
		dialog.startHeightModify(0);
		idle();
		ActivityManager am = (ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
		RunningAppProcessInfo game = new RunningAppProcessInfo("com.kiloo.subwaysurf", PID, new String[] {"com.kiloo.subwaysurf"});
		game.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		processes.add(game);
		shadowOf(am).setProcesses(processes);
		dialog.cancel();
		dialog.show();
		idle();
		// paused, so that the rising score is still 8888 when searched
		tap(R.id.head_control_button, R.id.number_8, R.id.number_8, R.id.number_8, R.id.number_8, R.id.number_search);
		waitFor("results", () -> find(R.id.next_step_pre) != null);
		assertEquals("5", ((TextView) find(R.id.next_step_pre)).getText().toString());
		tap(R.id.next_step_shows);
		list = (ExpandableListView) find(R.id.memlist_view_list);
	}

	@After
	public void quit() {
		service.destroy();
	}

	@Test
	public void rowsShowTheScoresAndRefresh() throws Exception {
		assertEquals(SCORES.length, rows());
		for (int i = 0; i < SCORES.length; i++) {
			assertEquals(SCORES[i], text(group(i), R.id.item_memlist_addr));
			assertEquals(String.valueOf(i), text(group(i), R.id.item_memlist_index));
		}
		for (int i = 0; i < SCORES.length; i++) {
			assertEquals("8888", text(group(i), R.id.item_memlist_value));
		}
		// the game continues: the rising score comes in through the refresh
		tap(R.id.head_control_button);
		waitFor("refresh", () -> Integer.parseInt(text(group(2), R.id.item_memlist_value)) > 8888);
	}

	@Test
	public void batchModifyWritesExactlyTheSelectedAddresses() throws Exception {
		tap(R.id.memlist_view_selectall);
		group(0).findViewById(R.id.item_memlist_choice).performClick();
		group(3).findViewById(R.id.item_memlist_choice).performClick();
		tap(R.id.memlist_view_modify);
		tap(R.id.number_4, R.id.number_3, R.id.number_2, R.id.number_1, R.id.number_search);
		waitFor("modify", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && find(R.id.memlist_view_list) == list);
		refreshed();
		String[] values = {"4321", "8888", "8888", "4321", "8888"};
		for (int i = 0; i < values.length; i++) {
			assertEquals(SCORES[i], values[i], text(group(i), R.id.item_memlist_value));
		}
	}

	@Test
	public void deleteRemovesTheRowAndTheSelectedRows() throws Exception {
		group(4).findViewById(R.id.item_memlist_del).performClick();
		assertEquals(4, rows());
		// the daemon's list agrees (a refresh of another length would select every row again)
		refreshed();
		assertEquals(4, rows());
		tap(R.id.memlist_view_selectall);
		// nothing selected: nothing to delete, and the list goes on refreshing
		tap(R.id.memlist_view_del);
		refreshed();
		assertEquals(4, rows());
		group(0).findViewById(R.id.item_memlist_choice).performClick();
		group(1).findViewById(R.id.item_memlist_choice).performClick();
		tap(R.id.memlist_view_del);
		waitFor("delete", () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
		refreshed();
		assertEquals(2, rows());
		assertEquals(SCORES[2], text(group(0), R.id.item_memlist_addr));
		assertEquals(SCORES[3], text(group(1), R.id.item_memlist_addr));
	}

	/** Rows deleted after the list has refreshed leave the search step's count too. */
	@Test
	public void deleteAfterARefreshLeavesTheStepCount() throws Exception {
		refreshed();
		tap(R.id.memlist_view_selectall);
		group(0).findViewById(R.id.item_memlist_choice).performClick();
		tap(R.id.memlist_view_del);
		waitFor("delete", () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
		tap(R.id.backBtn);
		assertEquals("4", ((TextView) find(R.id.next_step_pre)).getText().toString());
	}

	@Test
	public void nearbyMemoryListsTheNeighboursAndPlusAddsOne() throws Exception {
		list.performItemClick(group(0), 0, 0);
		row(list, 1).findViewById(R.id.brow).performClick();
		waitFor("nearby memory", () -> find(R.id.readmemory_list) != null);
		assertEquals(SCORES[0] + "  附近的内存", ((TextView) find(R.id.readmemory_tip)).getText().toString());
		ListView near = (ListView) find(R.id.readmemory_list);
		View centre = row(near, 20), level = row(near, 22);
		assertEquals("0", text(centre, R.id.item_read_mem_offset));
		assertEquals("8888", text(centre, R.id.item_read_mem_value));
		assertEquals(Color.RED, ((TextView) centre.findViewById(R.id.item_read_mem_value)).getCurrentTextColor());
		assertEquals("40920108   ", text(level, R.id.item_read_mem_addr));
		assertEquals("8", text(level, R.id.item_read_mem_offset));
		assertEquals("12", text(level, R.id.item_read_mem_value));

		level.findViewById(R.id.item_read_mem_add_img).performClick();
		waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		tap(R.id.backBtn);
		refreshed();
		assertEquals(6, rows());
		assertEquals("40920108", text(group(5), R.id.item_memlist_addr));
		assertEquals("12", text(group(5), R.id.item_memlist_value));
	}

	@Test
	public void offsetMustBeAMultipleOf4ThenPreviewsAndAdds() throws Exception {
		list.performItemClick(group(0), 0, 0);
		row(list, 1).findViewById(R.id.add).performClick();
		tap(R.id.number_6, R.id.number_show);
		assertEquals("请输入4的倍数", ShadowToast.getTextOfLatestToast());
		tap(R.id.del, R.id.number_4, R.id.number_show);
		waitFor("preview", () -> ((TextView) find(R.id.item_addr_offset_tv)).getText().toString().matches(".*40920104 +: +\\d+.*"));
		tap(R.id.number_add_addr);
		assertNull(find(R.id.item_addr_offset));
		assertEquals(6, rows());
		assertEquals("40920104", text(group(5), R.id.item_memlist_addr));
		refreshed();
		assertEquals(6, rows());
	}

	private View find(int id) {
		return dialog.findViewById(id);
	}

	private void tap(int... ids) {
		for (int id : ids) {
			find(id).performClick();
			idle();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int rows() {
		return list.getExpandableListAdapter().getGroupCount();
	}

	/** The row of a group of the result list, whether or not a group above it is open. */
	private View group(int i) {
		return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
	}

	/** The row at a position, the list laid out tall enough to hold every row. */
	private static View row(ListView l, int position) {
		l.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 4000);
		return l.getChildAt(position - l.getFirstVisiblePosition());
	}

	/** Waits for two refreshes of the list from the daemon (17/0 every second); the first may have been on its way. */
	private void refreshed() throws Exception {
		for (int i = 0; i < 2; i++) {
			Object first = list.getExpandableListAdapter().getGroup(0);
			waitFor("refresh", () -> list.getExpandableListAdapter().getGroup(0) != first);
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) {
				fail("no " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
