/*
 * Drives the game speed-up screen through the shared Device harness, against the vendor server
 * started once for the class. Each test opens the screen with a chosen root state and waits for
 * the four-row game list. It then taps the toggle or the first row's start button, and checks the
 * preference, the toast, the processes left running and the bindings of the manager's service.
 * MainHomeActivity.myRootState is a static that open() sets and the @After hook puts back to 0, so
 * one test's root state does not leak into the next.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solnevio.device.AppMemory;
import com.solnevio.device.Device;
import com.solnevio.device.server.VendorServer;
import com.solnevio.gamecheat.utils.PreferencesUtils;
import com.solnevio.youxia.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Game speed-up on the stand-in device: QQ, 三国塔防 and 神庙快跑 run in the background (stubs/device-memory.txt). */
@RunWith(RobolectricTestRunner.class)
public class GameSpeedUpActivityTest {

	/** The first row: the server's games sorted by name, "3D极速狂飙" first. */
	private static final String GAME = "com.example.game.racing3d";
	/**
	 * Made anew by each open(). Tests read its front package, its pids map, its app and its
	 * package manager after acting.
	 */
	private Device device;
	private GameSpeedUpActivity activity;

	@BeforeClass
	public static void server() {
		// Runs once for the whole class. open() counts the rows of the server's game list, so a
		// server that is not running fails the list-count assert.
		VendorServer.start();
	}

	@After
	public void rootStateAsAtStart() {
		MainHomeActivity.myRootState = 0;
	}

	/** Opens the screen (root as the home screen found it) and waits for the server's game list. */
	private void open(int rootState) throws Exception {
		device = new Device();
		MainHomeActivity.myRootState = rootState;
		device.start("GameSpeedUpActivity");
		activity = (GameSpeedUpActivity) device.top();
		ListView list = (ListView) activity.findViewById(R.id.game_speedup_listview);
		// Polls at most 400 times 50 ms, about 20 s, and stops early once four rows arrive. The
		// assert after it then shows the count that was reached if the list came late or short.
		for (int i = 0; i < 400 && list.getCount() < 4; i++) device.waitMs(50);
		assertEquals(4, list.getCount());
	}

	/** "启动" on the first row, before the system plays its part. */
	private void start() {
		ListView list = (ListView) activity.findViewById(R.id.game_speedup_listview);
		// Builds a fresh view for position 0 and clicks its button directly, so no layout or
		// scrolling is needed. Position 0 holds GAME because the rows are sorted by name.
		list.getAdapter().getView(0, null, list).findViewById(R.id.advanced_modification_adapter_item_btn).performClick();
	}

	@Test
	public void speedUpOnCleansWithTheManagerAndLaunchesTheGame() throws Exception {
		// Root state 3 lets start() launch the game, while open(1) in the last test sends the tap
		// to the root help instead.
		open(3);
		device.tap("game_speedup_togglebtn");
		assertTrue(PreferencesUtils.getBoolean(activity, GameSpeedUpActivity.STARTSPEED, false));
		assertEquals("加速开启", ((TextView) activity.findViewById(R.id.game_speedup_txt)).getText().toString());

		start();
		// Lets the launch and the clean-up finish before the front app and the process table are
		// read.
		device.sync();
		assertEquals(GAME, device.front);
		// QQ (96 MB), 三国塔防 (150 MB) and 神庙快跑 (120 MB) were killed
		assertTrue(ShadowToast.showedToast("清理 3 进程  共" + Formatter.formatFileSize(activity, 366 * 1024 * 1024)));
		assertEquals(new HashSet<>(Arrays.asList(GAME)), device.pids.keySet());
		// the manager's service cleaned the rubbish and every cache, then the app let it go
		AppMemory memory = AppMemory.current();
		assertEquals(0, memory.rubbish);
		for (long cache : memory.cache.values()) assertEquals(0, cache);
		// Exactly one unbound connection shows that the activity bound the manager's service and
		// released it after cleaning.
		assertEquals(1, shadowOf(device.app).getUnboundServiceConnections().size());
	}

	@Test
	public void speedUpOffLaunchesTheGameAndKillsNothing() throws Exception {
		open(3);
		start();
		device.sync();
		assertEquals(GAME, device.front);
		// All four processes still run: the three background ones plus the launched game.
		assertEquals(4, device.pids.size());
		assertTrue(shadowOf(device.app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void speedUpWithoutTheManagerOffersItsDownloadOnce() throws Exception {
		open(3);
		// The package is removed after the screen has opened, so the toggle's check finds the
		// manager missing.
		shadowOf(device.pm).deletePackage(AppMemory.MANAGER);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.game_speedup_togglebtn);
		device.tap("game_speedup_togglebtn");
		// The toggle goes back off and the preference stays false, so speed-up is not left on
		// without the manager.
		assertFalse(toggle.isChecked());
		assertFalse(PreferencesUtils.getBoolean(activity, GameSpeedUpActivity.STARTSPEED, false));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message_message_txt);
		assertTrue(message.getText().toString().contains("是否下载"));
	}

	@Test
	public void startWithoutRootOpensTheRootHelp() throws Exception {
		open(1);
		start();
		assertEquals(DownRootActivity.class.getName(), shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
		// A second poll returns null, which shows the start tap launched exactly one activity.
		assertTrue(shadowOf(device.app).getNextStartedActivity() == null);
	}
}
