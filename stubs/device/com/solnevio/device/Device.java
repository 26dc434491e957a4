// Stand-in device: what Android does around the app (activity stack, services, other apps, home key, time), on Robolectric.
package com.solnevio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.RunningTaskInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in device. Create it inside a Robolectric test (or through {@link Start}); {@link #launch()} opens the
 * app's launcher activity. After anything the app may have done, {@link #sync()} plays the system's part: it starts
 * the activities and services the app asked for, finishes activities, moves the task back, launches other apps.
 */
public class Device {

	/** One activity of the app's task, bottom first. */
	public static class Entry {
		public ActivityController<? extends Activity> controller;
		public Activity activity, caller;
		int requestCode = -1;
		boolean resumed = true, stopped;
	}

	public final Application app = RuntimeEnvironment.getApplication();
	public final PackageManager pm = app.getPackageManager();
	public final List<Entry> task = new ArrayList<>();
	public final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** Package of the app in front; null while the launcher (home screen) is in front. */
	public String front;
	/** Running processes of other apps, package to pid. */
	public final Map<String, Integer> pids = new LinkedHashMap<>();
	public PrintStream out = System.out;
	private final ShadowApplication shadowApp = shadowOf(app);
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
	private int nextPid = 2300, startId, toasts;

	public Device() {
		this(new File(System.getProperty("device.packages", "stubs/device-packages.txt")));
	}

	/** Installs the packages of the data file: lines "package versionName label...", # comments. */
	public Device(File packages) {
		try (BufferedReader in = new BufferedReader(new FileReader(packages))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split("\\s+", 3);
				if (f.length == 3 && !f[0].startsWith("#")) install(f[0], f[1], f[2]);
			}
		} catch (IOException e) {
			throw new IllegalStateException("device packages: " + e);
		}
		AppMemory.attach(app, pids);
		updateActivityManager();
		// a phone with an SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Installs an app with one launcher activity, as the package manager would list it. */
	public void install(String pkg, String version, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = version;
		pi.versionCode = 1;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.processName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = "/data/app/" + pkg + "-1.apk";
		pi.applicationInfo.enabled = true;
		shadowOf(pm).installPackage(pi);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	/** Opens the app as the launcher would. */
	public Device launch() {
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		sync();
		return this;
	}

	public Activity top() {
		return task.isEmpty() ? null : task.get(task.size() - 1).activity;
	}

	public boolean appInFront() {
		return app.getPackageName().equals(front) && !task.isEmpty();
	}

	/** Runs what is due on the main looper and plays the system's part until nothing more happens. */
	public void sync() {
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			Intent i;
			while ((i = shadowApp.getNextStoppedService()) != null) {
				busy = true;
				stopService(i);
			}
			while ((i = shadowApp.getNextStartedService()) != null) {
				busy = true;
				startService(i);
			}
			for (ComponentName cn : new ArrayList<>(services.keySet())) {
				if (shadowOf(services.get(cn).get()).isStoppedBySelf()) {
					busy = true;
					services.remove(cn).destroy();
				}
			}
			ShadowActivity.IntentForResult r;
			while ((r = shadowApp.getNextStartedActivityForResult()) != null) if (r.requestCode >= 0) requestCodes.put(r.intent, r.requestCode);
			while ((i = shadowApp.getNextStartedActivity()) != null) {
				busy = true;
				startActivity(i);
			}
			for (Entry e : new ArrayList<>(task)) {
				if (e.activity.isFinishing()) {
					busy = true;
					finish(e);
				} else if (shadowOf(e.activity).isTaskMovedToBack()) {
					busy = true;
					ReflectionHelpers.setField(shadowOf(e.activity), "isTaskMovedToBack", false);
					if (appInFront()) toBack(null);
				}
			}
			if (!busy) break;
		}
		updateActivityManager();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			Toast t = ShadowToast.getLatestToast();
			View v = t.getView();
			out.println("toast: " + (v instanceof TextView ? ((TextView) v).getText() : ShadowToast.getTextOfLatestToast()));
		}
	}

	/** Starts an activity as the activity manager would: in the app's task, another app, or the home screen. */
	public void startActivity(Intent intent) {
		Integer requestCode = requestCodes.remove(intent);
		if (intent.hasCategory(Intent.CATEGORY_HOME)) {
			toBack(null);
			return;
		}
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			if (ri == null) {
				out.println("device: no activity for " + intent + " (outside the app, nothing opens)");
				return;
			}
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		if (!cn.getPackageName().equals(app.getPackageName())) {
			launchOther(cn);
			return;
		}
		ActivityInfo info;
		try {
			info = pm.getActivityInfo(cn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			out.println("device: " + cn.getClassName() + " is not in the manifest");
			return;
		}
		Entry same = null;
		for (Entry e : task) if (e.activity.getClass().getName().equals(cn.getClassName())) same = e;
		boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
				|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				|| (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) && same != null && same.activity == top();
		Entry below = task.isEmpty() ? null : task.get(task.size() - 1);
		if (same != null && single) {
			while (top() != same.activity) finish(task.get(task.size() - 1), false);
			pause(same);
			same.controller.newIntent(intent);
			front = app.getPackageName();
			resume(same);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException x) {
			out.println("device: class " + cn.getClassName() + " is not in the build");
			return;
		}
		if (below != null) pause(below);
		Entry e = new Entry();
		e.controller = Robolectric.buildActivity(cls, intent);
		e.activity = e.controller.get();
		if (requestCode != null && below != null) {
			e.caller = below.activity;
			e.requestCode = requestCode;
		}
		task.add(e);
		front = app.getPackageName();
		try {
			e.controller.setup();
		} catch (RuntimeException x) {
			task.remove(e);
			if (below != null) resume(below);
			throw x;
		}
		if (below != null) stop(below);
	}

	/** Makes another installed app the foreground task, with a running process and a pid. */
	public void launchOther(ComponentName cn) {
		toBack(cn.getPackageName());
		if (!pids.containsKey(front)) pids.put(front, nextPid += 17);
		out.println("device: " + front + " is in front (pid " + pids.get(front) + ")");
		updateActivityManager();
	}

	/** The app's task goes behind; front becomes the given package, or the home screen for null. */
	public void toBack(String newFront) {
		if (appInFront()) {
			Entry top = task.get(task.size() - 1);
			pause(top);
			stop(top);
		}
		front = newFront;
	}

	void pause(Entry e) {
		if (e.resumed) e.controller.pause();
		e.resumed = false;
	}

	void stop(Entry e) {
		if (!e.stopped) e.controller.stop();
		e.stopped = true;
	}

	void resume(Entry e) {
		if (e.stopped) e.controller.restart();
		if (!e.resumed) e.controller.resume().topActivityResumed(true);
		e.stopped = false;
		e.resumed = true;
	}

	void finish(Entry e) {
		finish(e, true);
	}

	void finish(Entry e, boolean resumeBelow) {
		boolean wasTop = e.activity == top();
		pause(e);
		task.remove(e);
		if (e.caller != null && !e.caller.isFinishing()) {
			ShadowActivity se = shadowOf(e.activity);
			shadowOf(e.caller).callOnActivityResult(e.requestCode, se.getResultCode(), se.getResultIntent());
		}
		if (wasTop && resumeBelow && appInFront()) resume(task.get(task.size() - 1));
		stop(e);
		e.controller.destroy();
		if (task.isEmpty() && app.getPackageName().equals(front)) front = null;
	}

	/** Creates the service if it does not run yet, then delivers the start command. */
	public void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = pm.resolveService(intent, 0);
			cn = ri == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		}
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			out.println("device: no service here for " + intent);
			return;
		}
		ServiceController<? extends Service> c = services.get(cn);
		if (c == null) {
			try {
				c = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), intent);
			} catch (ClassNotFoundException x) {
				out.println("device: service " + cn.getClassName() + " is not in the build");
				return;
			}
			services.put(cn, c);
			c.create();
		}
		c.withIntent(intent).startCommand(0, ++startId);
	}

	public void stopService(Intent intent) {
		ServiceController<? extends Service> c = intent.getComponent() == null ? null : services.remove(intent.getComponent());
		if (c != null) c.destroy();
	}

	/** What ActivityManager tells the app: running processes (with pids) and tasks, the one in front first. */
	public void updateActivityManager() {
		ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		String own = app.getPackageName();
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(own, Process.myPid(), new String[] {own});
		p.importance = own.equals(front) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: services.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		processes.add(p);
		for (Map.Entry<String, Integer> e : pids.entrySet()) {
			p = new ActivityManager.RunningAppProcessInfo(e.getKey(), e.getValue(), new String[] {e.getKey()});
			p.importance = e.getKey().equals(front) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
			processes.add(p);
			ComponentName cn = new ComponentName(e.getKey(), e.getKey() + ".MainActivity");
			tasks.add(e.getKey().equals(front) ? 0 : tasks.size(), RunningTaskInfoBuilder.newBuilder().setBaseActivity(cn).setTopActivity(cn).build());
		}
		if (!task.isEmpty()) {
			ActivityManager.RunningTaskInfo t = RunningTaskInfoBuilder.newBuilder()
					.setBaseActivity(task.get(0).activity.getComponentName()).setTopActivity(top().getComponentName()).build();
			tasks.add(own.equals(front) ? 0 : tasks.size(), t);
		}
		shadowOf(am).setProcesses(processes);
		shadowOf(am).setTasks(tasks);
	}

	// ---- input, as a user would give it ----

	public Windows windows() {
		return new Windows(this);
	}

	/** Taps the view with this id name, or with this text when quoted ("text"): the clickable view under it, or its list row. */
	public void tap(String target) {
		View v = windows().find(target);
		View hit = v;
		while (!hit.isClickable() && hit.getParent() instanceof View && !(hit.getParent() instanceof AdapterView)) hit = (View) hit.getParent();
		if (!hit.isClickable() && hit.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) hit.getParent();
			int pos = list.getPositionForView(hit);
			list.performItemClick(hit, pos, list.getItemIdAtPosition(pos));
		} else {
			(hit.isClickable() ? hit : v).performClick();
		}
		sync();
	}

	/** A touch (down, then up) at the middle of the view with this id name, for views that act on touches rather than clicks. */
	public void touch(String id) {
		View v = windows().find(id);
		long now = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		sync();
	}

	/** A finger's swipe from right to left across the view with this id name (a pager's next page). */
	public void swipe(String id) throws InterruptedException {
		View v = windows().find(id);
		long down = SystemClock.uptimeMillis();
		float w = v.getWidth(), y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// the screen's frames: the view scrolls on at each one until it settles
		for (int t = 0; t < 600; t += 16) {
			waitMs(16);
			v.computeScroll();
		}
	}

	/** Clicks row n (adapter position, headers counted) of the list with this id name. */
	public void item(String listId, int n) {
		View v = windows().find(listId);
		if (!(v instanceof AdapterView)) throw new IllegalArgumentException(listId + " is not a list");
		AdapterView<?> list = (AdapterView<?>) v;
		if (n < 0 || n >= list.getCount()) throw new IllegalArgumentException(listId + " has no row " + n + " (" + list.getCount() + " rows)");
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (row == null) row = list.getAdapter().getView(n, null, list);
		list.performItemClick(row, n, list.getItemIdAtPosition(n));
		sync();
	}

	public void type(String id, String text) {
		View v = windows().find(id);
		if (!(v instanceof TextView)) throw new IllegalArgumentException(id + " takes no text");
		v.requestFocus();
		((TextView) v).setText(text);
		sync();
	}

	/** The back key goes to the top window that takes keys. */
	public void back() {
		View w = windows().focused();
		if (w == null) {
			out.println("device: back on " + (front == null ? "the home screen" : front) + ": nothing of the app");
			return;
		}
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		sync();
	}

	/** The home key: the system's close-dialogs broadcast with reason "homekey", then the home screen comes to the front. */
	public void home() {
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		toBack(null);
		sync();
	}

	/** Lets ms of time pass: the main looper's clock and, in real time, the background threads. */
	public void waitMs(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(Math.min(50, ms - t));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
			sync();
		}
		sync();
	}

	/** Whether a shown view has this id name (or "text"). */
	public boolean shows(String target) {
		try {
			return windows().find(target) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Destroys the services that run, as the system does when the app's process ends. */
	public void destroyServices() {
		for (ServiceController<?> service : services.values()) {
			service.destroy();
		}
	}

	/** The game clock rate that the gate stand-in keeps (per mille, 1000 normal), or null before any. */
	public String clockRate() {
		try {
			return new String(Files.readAllBytes(new File(ShadowLocalServerSocket.deviceFolder(), "clock_rate").toPath())).trim();
		} catch (IOException e) {
			return null;
		}
	}

	/** Lets time pass until done is true; fails after 20 s, showing the screen. */
	public void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); waitMs(50)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + what + "\n" + windows().dump());
			}
		}
	}

	/** Opens an installed app as the home screen's icon would: another app comes to the front with a pid. */
	public void open(String pkg) {
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		if (intent == null) throw new IllegalArgumentException("no app " + pkg + " with a launcher activity");
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		sync();
	}

	/** Starts an activity of the app by class name (full, ".activity.Name" or simple name), as the activity manager would. */
	public void start(String name) throws PackageManager.NameNotFoundException {
		String cls = null;
		for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			if (a.name.equals(name) || a.name.endsWith(name.startsWith(".") ? name : "." + name)) cls = a.name;
		}
		if (cls == null) throw new IllegalArgumentException("no activity " + name + " in the manifest");
		app.startActivity(new Intent().setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		sync();
	}
}
