/*
 * Tests the download manager with a local HttpServer that serves a 40 KiB body in 1 KiB chunks,
 * honours open-ended Range requests and can pause a response at HOLD_AT. pump() stands in for the
 * system by creating one DownloadService and handing it each DownloadService intent the app
 * starts, then idling the main looper. await() polls a condition while pumping. The tests cover
 * the update download from the home screen, stopping and resuming from the list, and a failed
 * download of a missing file.
 */
package com.solnevio.youxia.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.solnevio.device.server.VendorServer;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.MainHomeActivity;
import com.solnevio.youxia.dialog.UpdateDiaog;
import com.solnevio.youxia.downloadmanager.DownloadInfo;
import com.solnevio.youxia.downloadmanager.DownloadService;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * 40960 bytes. setUp fills them with i * 7 truncated to a byte, so a resume at the wrong
	 * offset would change the saved bytes.
	 */
	private static final byte[] BODY = new byte[40 * 1024];
	/**
	 * 8192 bytes, the end of the eighth 1 KiB chunk.
	 */
	private static final int HOLD_AT = 8192;
	/**
	 * Released in tearDown so a handler thread still waiting on it can finish.
	 */
	private final CountDownLatch hold = new CountDownLatch(1);
	private boolean holding;
	/**
	 * Range header of each request in arrival order, with "null" when there is none; handler
	 * threads add to it, hence the synchronized block.
	 */
	private final List<String> ranges = new ArrayList<String>();
	private HttpServer server;
	private DownloadService service;
	private Application app;
	private String url;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < BODY.length; i++) {
			BODY[i] = (byte) (i * 7);
		}
		app = RuntimeEnvironment.getApplication();
		// each test is a new process here: no screen of an earlier test follows the downloads
		((List<?>) ReflectionHelpers.getStaticField(DownloadService.class, "listeners")).clear();
		// a file server that honours "Range: bytes=N-" and can hold a response at HOLD_AT
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			synchronized (ranges) {
				ranges.add(String.valueOf(range));
			}
			// Strips non-digits, so "bytes=8192-" gives 8192; only the open-ended form is parsed.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (range != null) {
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (BODY.length - 1) + "/" + BODY.length);
			}
			// The body length is what remains from the offset: 40960 - 8192 = 32768 on a resume.
			ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				for (int i = from; i < BODY.length; i += 1024) {
					out.write(BODY, i, Math.min(1024, BODY.length - i));
					out.flush();
					// Pauses after the chunk that starts at 7168. A resume from 8192 never reaches
					// this point, since i + 1024 is then at least 9216.
					if (holding && i + 1024 == HOLD_AT) {
						hold.await();
					}
				}
			} catch (Exception e) {
				// the app stopped reading
			}
		});
		// A thread pool lets a new request be served while an earlier one is held.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/game.apk";
	}

	@After
	public void tearDown() {
		// Releases any held response before stopping the server.
		hold.countDown();
		server.stop(0);
	}

	/** What the system does with the services the app starts. */
	private void pump() {
		Intent intent;
		// Drains every started service intent and skips those for other services.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			// Created once and reused for later starts, as the system reuses a running service.
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(Callable<Boolean> condition) throws Exception {
		// Up to 500 tries 20 ms apart, about 10 seconds, pumping services and the looper between
		// tries.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			pump();
		}
		assertTrue(condition.call());
	}

	private DownloadInfo task() {
		// Null when no task exists for the url.
		return DownloadService.findTask(app, url);
	}

	@Test
	public void homeUpdateDownloadsAndTheBadgeCountsItUntilDone() throws Exception {
		VendorServer.start();
		// Points url at the update's address so task() finds the update download.
		url = "http://download.gamehelper.example/youxia/solnevio_youxia_2.1.apk";
		ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
		TextView badge = home.get().findViewById(R.id.main_home_activity_download_num_txt);
		assertEquals("", badge.getText().toString());
		// the update check at start finds 2.1 on the server; its update button queues the download
		await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDiaog);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_update_btn).performClick();
		// the server sends at a pace: the badge counts the running task on the home screen
		await(() -> "1".equals(badge.getText().toString()) && task().state == DownloadInfo.LOADING);
		await(() -> task().state == DownloadInfo.SUCCESS);
		byte[] served = Files.readAllBytes(new File("stubs/server/files/app.apk").toPath());
		assertArrayEquals(served, Files.readAllBytes(new File(task().fileSavePath).toPath()));
		// On success the app starts an install activity for the saved file with the
		// package-archive MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(task().fileSavePath, install.getData().getPath());
		// Pausing and resuming refreshes the badge, which is empty once nothing is running.
		home.pause().resume();
		assertEquals("", badge.getText().toString());

		// updating again: the task exists, the app asks, and "sure" downloads it again
		new UpdateDiaog(home.get(), "2.1", "", url).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_update_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message_sure_btn).performClick();
		// A download that already exists is started again with ACTION_RESTART.
		assertEquals(DownloadService.ACTION_RESTART, shadowOf(app).peekNextStartedService().getAction());
		await(() -> task().state == DownloadInfo.SUCCESS && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
		assertArrayEquals(served, Files.readAllBytes(new File(task().fileSavePath).toPath()));
		badge.performClick();
		assertEquals(DownloadListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listStopsResumesWithRangeAndRemoves() throws Exception {
		DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		View hint = activity.findViewById(R.id.download_list_hint_rel);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Set before the download starts, so the first response pauses and progress stops at
		// exactly 8192.
		holding = true;
		DownloadUtils.downloadForUrl(app, url, "", "游戏");
		await(() -> task().progress == HOLD_AT);
		assertEquals(View.GONE, hint.getVisibility());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1000 uses the custom layout while the download runs, and stopping removes
		// it.
		assertEquals(R.layout.download_notification, shadowOf(nm).getNotification(1000).contentView.getLayoutId());
		ListView list = activity.findViewById(R.id.download_list);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.download_stop_btn).performClick();
		pump();
		DownloadInfo info = task();
		assertEquals(DownloadInfo.STOPPED, info.state);
		assertNull(shadowOf(nm).getNotification(1000));
		// After the hold is released the server sends the rest, but the file must stay at 8192
		// bytes because the stopped task writes nothing more.
		hold.countDown();
		Thread.sleep(200);
		pump();
		assertEquals(HOLD_AT, new File(info.fileSavePath).length());

		row = list.getAdapter().getView(0, row, list);
		row.findViewById(R.id.download_stop_btn).performClick();
		await(() -> info.state == DownloadInfo.SUCCESS);
		// The second request resumes from the held offset.
		assertEquals("bytes=" + HOLD_AT + "-", ranges.get(1));
		assertArrayEquals(BODY, Files.readAllBytes(new File(info.fileSavePath).toPath()));

		// Removing deletes both the task and its file, and the empty-list hint shows again.
		list.getAdapter().getView(0, row, list).findViewById(R.id.download_remove_btn).performClick();
		pump();
		assertNull(task());
		assertFalse(new File(info.fileSavePath).exists());
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void missingFileFailsAndStaysCounted() throws Exception {
		// "/missing.apk" has no server context, so the request fails.
		url = url.replace("game", "missing");
		DownloadUtils.downloadForUrl(app, url, "", "缺失");
		await(() -> task().state == DownloadInfo.FAILED);
		// A failed task still counts in the download total.
		assertEquals(1, DownloadUtils.getDownloadTaskNumber(app));
		assertFalse(new File(task().fileSavePath).exists());
	}
}
