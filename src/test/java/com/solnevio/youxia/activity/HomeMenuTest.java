/*
 * Checks three items of the home screen's popup menu: the update check, "about" and exit, with the
 * vendor server started once for the class. Each test builds MainHomeActivity through Robolectric.
 * menu() opens the popup and clicks an item found among the window manager's views. await() and
 * idle() pump the main looper, because the update check answers from its own thread. Versions are
 * compared by versionCode: the installed 20 against the server's 21 offers an update, while
 * patching the installed package info to 21 makes the check report the latest version.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnevio.device.server.VendorServer;
import com.solnevio.youxia.R;
import com.solnevio.youxia.dialog.UpdateDiaog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The home menu: check update against the stand-in server, about, and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	@BeforeClass
	public static void server() {
		VendorServer.start();
	}

	@Test
	public void updateCheckShowsTheServersNewerVersionAndAboutTheInstalledOne() {
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// the check at start finds 2.1 (versionCode 21) newer than the installed 20
		Dialog atStart = await(UpdateDiaog.class);
		atStart.findViewById(R.id.update_dialog_noUpdate_btn).performClick();
		assertFalse(atStart.isShowing());

		menu(home, R.id.main_home_menu_update_txt);
		Dialog update = await(UpdateDiaog.class);
		// A different instance proves that the menu made a new dialog rather than showing the
		// start-up one again.
		assertTrue(update != atStart && update.isShowing());
		assertEquals("游侠修改器V2.1更新内容：", text(update, R.id.update_dialog_version_txt));
		assertTrue(text(update, R.id.update_dialog_message_txt).startsWith("1、新增一键修改游戏配置\r\n2、联合搜索速度提升"));

		// 关于我们 gives the installed version
		menu(home, R.id.main_home_menu_aboutme_txt);
		assertEquals("游侠修改器\n当前版本：2.0", text(ShadowDialog.getLatestDialog(), R.id.version_number));
	}

	@Test
	public void updateCheckWithTheSameVersionShowsNoDialog() {
		// Patched before the activity is built, so both the start-up check and the menu check see
		// version 21.
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.solnevio.youxia");
		installed.versionCode = 21;
		installed.versionName = "2.1";
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		menu(home, R.id.main_home_menu_update_txt);
		long until = System.currentTimeMillis() + 10000;
		// Pumps the looper until that toast arrives or 10 s pass. The assert after it then reports
		// whichever toast was shown last.
		while (!"当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()) && idle(until)) { }
		assertEquals("当前已经是最新版本！", ShadowToast.getTextOfLatestToast());
		// No dialog shown during the test, including any from the start-up check, may be an update
		// dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof UpdateDiaog);
		}
	}

	@Test
	public void exitFinishesOnSureOnly() {
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		menu(home, R.id.main_home_menu_exit_txt);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("你确定退出应用程序吗?", text(ask, R.id.base_dialog_message_message_txt));
		ask.findViewById(R.id.base_dialog_message_cancel_btn).performClick();
		assertFalse(ask.isShowing());
		// Cancel only closes the dialog; the activity must not be finishing.
		assertFalse(home.isFinishing());

		menu(home, R.id.main_home_menu_exit_txt);
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message_sure_btn).performClick();
		assertTrue(home.isFinishing());
	}

	/** Opens the popup menu and taps one of its items. */
	private static void menu(MainHomeActivity home, int item) {
		home.findViewById(R.id.main_home_activity_menu_img).performClick();
		// Runs the main looper so that the popup window is attached before its views are searched.
		shadowOf(Looper.getMainLooper()).idle();
		View found = null;
		// The popup sits in its own window, not in the activity's view tree, so every root view
		// the window manager holds is searched. The last shown match is the one clicked.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
			View v = window.findViewById(item);
			if (v != null && v.isShown()) found = v;
		}
		found.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until a showing dialog of that class appears (the check runs on its own thread). */
	private static Dialog await(Class<? extends Dialog> type) {
		long until = System.currentTimeMillis() + 10000;
		// Checks before the first idle, so a dialog that is already showing is returned at once.
		// After the 10 s limit it throws, naming the dialog class.
		do {
			Dialog d = ShadowDialog.getLatestDialog();
			if (type.isInstance(d) && d.isShowing()) return d;
		} while (idle(until));
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static boolean idle(long until) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// An interrupt ends the wait, just as reaching the time limit does.
			return false;
		}
		// Returns true while time remains, so callers loop until their own condition holds or this
		// turns false.
		return System.currentTimeMillis() < until;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
