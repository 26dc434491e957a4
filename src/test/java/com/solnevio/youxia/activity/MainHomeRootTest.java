/*
 * Runs the home screen together with MainService, creating the service from the intent the home
 * screen started. Tests then wait on the root header's text while the service gets root and
 * connects to the daemon. Every wait pumps the main looper for up to 20 s. The static
 * MessageControl.socketThread is the connection the tests inspect, and @After destroys both the
 * activity and any service left. One test runs with ShadowNoSu applied to RootUtils and expects
 * the not-rooted header.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnevio.device.ShadowNoSu;
import com.solnevio.gamecheat.service.MainService;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.service.SocketThread;
import com.solnevio.youxia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.Callable;

/** The home screen's root header, with MainService getting root through su and the memset daemon. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeRootTest {

	private ActivityController<MainHomeActivity> home;
	private ServiceController<MainService> service;
	private TextView state;

	/** Opens the home screen and creates the service it starts, as the system would. */
	private MainHomeActivity open() {
		home = Robolectric.buildActivity(MainHomeActivity.class).setup();
		Intent started;
		// Skips any other started services until MainService's intent turns up. That intent is the
		// one the service is created with, as the system would deliver it.
		while (!(started = shadowOf(home.get().getApplication()).getNextStartedService()).getComponent()
				.getClassName().equals(MainService.class.getName())) {
		}
		// startCommand(0, 1) means no flags and start id 1.
		service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
		state = (TextView) home.get().findViewById(R.id.main_home_activity_rootState_txt);
		return home.get();
	}

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Checks the condition before each sleep. After 20 s it fails with the header's current
		// text, so a timeout shows which state the screen reached.
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) {
				fail("no " + what + "; header: " + state.getText());
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void waitForHeader(final String text) throws Exception {
		waitFor(text, () -> state.getVisibility() == View.VISIBLE && text.equals(state.getText().toString()));
	}

	@After
	public void quit() {
		home.destroy();
		// The field is null when a test has already destroyed the service itself, so the service
		// is not destroyed twice.
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void rootedDeviceConnectsTheDaemonAndQuitEndsIt() throws Exception {
		open();
		waitForHeader("已获取root权限");
		// Held before the service is destroyed, so the same thread can be watched after the
		// service is gone.
		final SocketThread daemon = MessageControl.socketThread;
		assertTrue(daemon.isConnected());

		service.destroy();
		// Cleared so that quit() does not destroy the service again.
		service = null;
		// the daemon got the quit message and closed its end
		waitFor("daemon end", () -> !daemon.isAlive());
	}

	@Test
	public void theFilesRunAsRootAreWritableByTheAppOnly() throws Exception {
		MainHomeActivity activity = open();
		waitForHeader("已获取root权限");
		for (String name : new String[] {"memset", "hack", "gate"}) {
			File file = activity.getFileStreamPath(name);
			// The files become executable some time after root is granted, so the test waits for
			// each one before reading its permissions.
			waitFor(name + " made runnable", file::canExecute);
			assertFalse(name, Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		}
	}

	@Test
	public void lostDaemonOffersRerootAndTheTapConnectsAgain() throws Exception {
		MainHomeActivity activity = open();
		waitForHeader("已获取root权限");
		// Sent through the same MessageControl instance the service uses. After it, the header
		// must switch to the reroot prompt.
		MessageControl.getInstance().sendMessage("21/0");
		waitForHeader("点击图标重新root");

		activity.findViewById(R.id.main_home_activity_root_img).performClick();
		waitForHeader("已获取root权限");
		// The static now refers to the connection that the tap made.
		assertTrue(MessageControl.socketThread.isConnected());
	}

	@Test
	@Config(shadows = ShadowNoSu.class, instrumentedPackages = "com.solnevio.gamecheat.utils.RootUtils")
	public void withoutSuTheHeaderSaysNoRootAndATapTriesAgain() throws Exception {
		MainHomeActivity activity = open();
		waitForHeader("手机未root");
		// Drains the activities started by the first failure, so the final check reads only the
		// one the tap starts.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}

		activity.findViewById(R.id.main_home_activity_root_img).performClick();
		// Read straight after the tap, before any looper run. The progress bar shows and the
		// header is hidden while the retry runs.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_home_activity_progressBar1).getVisibility());
		assertEquals(View.GONE, state.getVisibility());
		// the service tries again and reports no root: the tap leads to the root download screen
		waitForHeader("手机未root");
		assertEquals(DownRootActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
