// Stand-in device: ActivityManager over the device's memory (AppMemory): a killed background process frees its RAM,
// the memory info counts the running processes. Without an attached memory it is Robolectric's own.
package com.solnevio.device;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowActivityManager {

	/** A copy, as the system's answer is: kills while the app walks the list do not change it. */
	@Implementation
	@Override
	protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
		List<ActivityManager.RunningAppProcessInfo> list = super.getRunningAppProcesses();
		return list == null ? null : new ArrayList<>(list);
	}

	@Implementation
	@Override
	protected void killBackgroundProcesses(String packageName) {
		super.killBackgroundProcesses(packageName);
		AppMemory memory = AppMemory.current();
		if (memory != null) memory.kill(packageName);
	}

	@Implementation(minSdk = 34, methodName = "getMemoryInfo")
	@Override
	protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
		AppMemory memory = AppMemory.current();
		if (memory == null) {
			super.getMemoryInfoU(outInfo);
		} else {
			memory.fill(outInfo);
		}
	}
}
