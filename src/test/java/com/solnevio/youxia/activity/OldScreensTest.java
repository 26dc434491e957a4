/*
 * Exercises the older screens (settings, no-root help, welcome, main, image and video). Each class
 * is loaded by name and built through Robolectric with an explicit component intent. start() also
 * makes AsyncTask work run inline, so MainActivity's root check finishes during setup. Tests that
 * need the vendor server start it themselves. Waits come in two kinds: some poll the looper with
 * real sleeps while a network answer arrives, and others advance the paused looper's clock to fire
 * the screens' timers.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solnevio.device.server.VendorServer;
import com.solnevio.gamecheat.share.Info;
import com.solnevio.gamecheat.utils.RootUtils;
import com.solnevio.youxia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The older screens, started by class name as the device starts them. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	private static final String PKG = "com.solnevio.youxia";

	@SuppressWarnings("unchecked")
	private static Activity start(String name) {
		Class<? extends Activity> cls = null;
		try {
			cls = (Class<? extends Activity>) Class.forName(PKG + ".activity." + name);
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion that names it, rather than as an
			// error.
			throw new AssertionError(name + " is not in the build", e);
		}
		// the device's AsyncTask pool runs at once (MainActivity's root check)
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The intent names its component explicitly, matching the class loaded above.
		Intent intent = new Intent().setClassName(PKG, PKG + ".activity." + name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String startedClass(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs whatever falls due, without any
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void settingsAboutOpensItsDialog() {
		Activity a = start("ActSetting");
		assertEquals("当前版本：2.0", ((TextView) a.findViewById(R.id.setting_ver_textView)).getText().toString());
		a.findViewById(R.id.guanyuwomen).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.about_us), shadowOf(d).getMessage().toString());
	}

	@Test
	public void updateIsOfferedOnlyForANewerVersion() throws Exception {
		VendorServer.start();
		Activity a = start("ActSetting");
		// updateStatus waits for the server's reply. The installed 20 against the server's 21
		// offers the newer version.
		assertEquals("发现新版本2.1", updateStatus(a));
		a.findViewById(R.id.jianchagengxin).performClick();
		assertEquals("发现新版本2.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Clears the recorded dialogs so the null check below sees only dialogs from b.
		ShadowAlertDialog.reset();
		// Now the same versionCode as the server, so no update is offered and the row shows the
		// latest-version string.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(PKG).versionCode = 21;
		Activity b = start("ActSetting");
		assertEquals(b.getString(R.string.is_latest_version), updateStatus(b));
		b.findViewById(R.id.jianchagengxin).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The update row's text once the server has answered. */
	private static String updateStatus(Activity a) throws InterruptedException {
		TextView status = (TextView) a.findViewById(R.id.zuixingbanben);
		// Polls up to 400 times 50 ms, about 20 s, until the row becomes visible. The text is
		// returned even on timeout, so the caller's assert shows what it was.
		for (int i = 0; i < 400 && status.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return status.getText().toString();
	}

	@Test
	public void noRootShowsRootHelpAndIKnowCloses() {
		Activity a = start("ActNoRoot");
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_container);
		// The help pager stays hidden until the how-to link is tapped.
		assertEquals(View.GONE, pager.getVisibility());
		a.findViewById(R.id.no_root_how_to).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.notice_view).getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		a.findViewById(R.id.no_root_i_know).performClick();
		assertTrue(a.isFinishing());
	}
	@Test
	public void welcomeShowsHelpOnFirstRunThenGoesToMain() {
		Activity a = start("ActWelcome");
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_container);
		// At 1900 ms of looper time the splash is still up. The next 100 ms, reaching 2000 ms,
		// brings up the help pages.
		idle(1900);
		assertEquals(View.GONE, pager.getVisibility());
		idle(100);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.splash).getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		// On the first run nothing starts while the help is showing.
		assertNull(shadowOf(a).getNextStartedActivity());
		// the user has seen the pages: a tap on the last one goes into the app
		pager.setCurrentItem(1);
		// Clicks each pager child that has a click listener. With the last page current, that
		// click starts MainActivity.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
		assertEquals(PKG + ".activity.MainActivity", startedClass(a));
		assertTrue(a.isFinishing());

		// A second welcome screen skips the help: after 2000 ms it goes straight to MainActivity.
		Activity b = start("ActWelcome");
		idle(2000);
		assertEquals(PKG + ".activity.MainActivity", startedClass(b));
		assertTrue(b.isFinishing());
	}

	@Test
	public void mainOpensItsScreensAndTheFloatingEngine() {
		Activity a = start("MainActivity");
		assertEquals("游侠修改器 v2.0", ((TextView) a.findViewById(R.id.product_textView)).getText().toString());
		a.findViewById(R.id.image_textView).performClick();
		assertEquals(PKG + ".activity.ActImage", startedClass(a));
		a.findViewById(R.id.video_textView).performClick();
		assertEquals(PKG + ".activity.ActVideo", startedClass(a));
		shadowOf(a).clickMenuItem(R.id.action_settings);
		assertEquals(PKG + ".activity.ActSetting", startedClass(a));
		a.findViewById(R.id.toggleButton).performClick();
		// The expectation follows RootUtils.isRoot() at test time. With root, the floating service
		// is started with the show action. Without root, the no-root message is shown and a jump
		// page is opened.
		if (RootUtils.isRoot()) {
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals("com.solnevio.gamecheat.service.FuckService", service.getComponent().getClassName());
			assertEquals("com.solnevio.gamecheat.ACTION_SHOW", service.getAction());
		} else {
			assertEquals(View.VISIBLE, a.findViewById(R.id.no_root_msg).getVisibility());
			assertEquals("http://user.api.gamevendor.example/jump.php?to=youxia_root",
					shadowOf(a).getNextStartedActivity().getDataString());
		}

		assertEquals(3, ((ViewPager) start("ActImage").findViewById(R.id.image_viewpager)).getAdapter().getCount());
	}

	@Test
	public void videoHidesItsProgressOnceTheServedVideoIsPrepared() throws Exception {
		VendorServer.start();
		Activity a = start("ActVideo");
		View progress = a.findViewById(R.id.progressBar);
		// Polls up to 200 times 25 ms, about 5 s, pumping the looper until the progress bar hides.
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void threeQuickTapsShowThePanelSlowOnesDoNot() {
		Activity a = start("MainActivity");
		View product = a.findViewById(R.id.product_textView);
		product.performClick();
		// Two taps 600 ms apart leave the panel hidden.
		idle(600);
		product.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.activity_view).getVisibility());
		// Three taps 100 ms apart make the panel visible.
		for (int i = 0; i < 3; i++) {
			product.performClick();
			idle(100);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_view).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.help_view).getVisibility());
		// the QQ box opens only once the speed gate was used
		assertFalse(a.findViewById(R.id.activity_content_editText).isEnabled());
	}
}
