// Stand-in device: the memory of its apps (RAM of the running processes, caches, system rubbish; stubs/device-memory.txt)
// and the Tencent phone manager's service, which the manager app offers to bind when it is installed.
package com.solnevio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppMemory {

	static final long MB = 1024 * 1024;
	public static final String MANAGER = "com.tencent.qqpimsecure";
	static final String MANAGER_ACTION = "com.tencent.qqpimsecure.TMS_LITE_SERVICE";
	private static AppMemory current;

	final Application app;
	/** The device's running processes of other apps, package to pid. */
	final Map<String, Integer> pids;
	final Map<String, Long> ram = new HashMap<>();
	/** Cache of each app, in bytes. */
	public final Map<String, Long> cache = new LinkedHashMap<>();
	long total, system;
	/** System rubbish, in bytes. */
	public long rubbish;
	private int nextPid = 1200;

	private AppMemory(Application app, Map<String, Integer> pids) {
		this.app = app;
		this.pids = pids;
	}

	/**
	 * Reads the memory file (property device.memory, else device-memory.txt beside the packages file), starts the apps marked "running" in the background (into pids)
	 * and, when the manager is installed, lets its service be bound.
	 */
	public static AppMemory attach(Application app, Map<String, Integer> pids) {
		AppMemory m = new AppMemory(app, pids);
		File packages = new File(System.getProperty("device.packages", "stubs/device-packages.txt")).getAbsoluteFile();
		File file = new File(System.getProperty("device.memory", new File(packages.getParentFile(), "device-memory.txt").getPath()));
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split("\\s+");
				if (f[0].isEmpty() || f[0].startsWith("#")) continue;
				if (f[0].equals("memory")) {
					m.total = Long.parseLong(f[1]) * MB;
					m.system = Long.parseLong(f[2]) * MB;
				} else if (f[0].equals("rubbish")) {
					m.rubbish = Long.parseLong(f[1]) * MB;
				} else {
					m.ram.put(f[0], Long.parseLong(f[1]) * MB);
					if (m.installed(f[0])) m.cache.put(f[0], Long.parseLong(f[2]) * MB);
					if (f.length > 3 && f[3].equals("running") && m.installed(f[0]) && !pids.containsKey(f[0])) pids.put(f[0], m.nextPid += 13);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("device memory: " + e);
		}
		List<ActivityManager.RunningAppProcessInfo> list = m.processes();
		for (Map.Entry<String, Integer> e : pids.entrySet()) {
			if (m.process(list, e.getKey()) != null) continue;
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(e.getKey(), e.getValue(), new String[] {e.getKey()});
			p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
			list.add(p);
		}
		m.setProcesses(list);
		Intent bind = new Intent(MANAGER_ACTION).setPackage(MANAGER);
		if (m.installed(MANAGER)) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(MANAGER, MANAGER + ".TmsLiteService"), new TencentManager(m));
		} else {
			shadowOf(app).declareActionUnbindable(MANAGER_ACTION);
		}
		current = m;
		return m;
	}

	/** The memory of the device this test (or session) runs, or null when none is attached. */
	public static AppMemory current() {
		return current != null && current.app == RuntimeEnvironment.getApplication() ? current : null;
	}

	boolean installed(String pkg) {
		try {
			app.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	long ramOf(String pkg) {
		Long r = ram.get(pkg);
		return r == null ? 64 * MB : r;
	}

	/** The processes that ActivityManager lists now. */
	public List<ActivityManager.RunningAppProcessInfo> processes() {
		List<ActivityManager.RunningAppProcessInfo> list = am().getRunningAppProcesses();
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	ActivityManager.RunningAppProcessInfo process(List<ActivityManager.RunningAppProcessInfo> list, String pkg) {
		for (ActivityManager.RunningAppProcessInfo p : list) {
			if (p.pkgList != null && java.util.Arrays.asList(p.pkgList).contains(pkg)) return p;
		}
		return null;
	}

	/** Free memory: what the system and the running processes leave. */
	void fill(ActivityManager.MemoryInfo info) {
		long used = system;
		for (ActivityManager.RunningAppProcessInfo p : processes()) used += ramOf(p.processName);
		info.totalMem = total;
		info.availMem = total - used;
		info.threshold = 64 * MB;
		info.lowMemory = info.availMem < info.threshold;
	}

	/** Kills the package's process when it runs in the background (never the app itself); true when one was killed. */
	boolean kill(String pkg) {
		List<ActivityManager.RunningAppProcessInfo> list = processes();
		ActivityManager.RunningAppProcessInfo p = process(list, pkg);
		if (p == null || pkg.equals(app.getPackageName()) || p.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) return false;
		list.remove(p);
		setProcesses(list);
		pids.remove(pkg);
		return true;
	}

	private void setProcesses(List<ActivityManager.RunningAppProcessInfo> list) {
		shadowOf(am()).setProcesses(list);
	}

	private ActivityManager am() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}
}
