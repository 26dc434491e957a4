// Stand-in device: the Tencent phone manager's service (tmsecurelite system optimize), as the manager app offers it:
// it answers from the device's memory (AppMemory), cleans rubbish and caches and kills processes, calling back later.
package com.solnevio.device;

import android.app.ActivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.optimize.IMemoryListener;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import java.util.ArrayList;
import java.util.List;

public class TencentManager extends Binder implements ISystemOptimize {

	interface Call {
		void run() throws RemoteException;
	}

	private final AppMemory memory;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IMemoryListener listener;

	TencentManager(AppMemory memory) {
		this.memory = memory;
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public int getSysRubbishSizeAsync(final IMemoryListener listener) {
		this.listener = listener;
		final long size = memory.rubbish;
		post(() -> listener.onSysRubbishGot(size));
		return 0;
	}

	@Override
	public void cleanSysRubbishAsync(final ITmsCallback callback) {
		final DataEntity result = entity("RubbishSize", memory.rubbish);
		memory.rubbish = 0;
		post(() -> {
			if (listener != null) listener.onMemoryChange();
			callback.onResultGot(0, result);
		});
	}

	@Override
	public void findAppsWithCacheAsync(final ITmsCallback callback) {
		final ArrayList<DataEntity> list = new ArrayList<>();
		for (String pkg : memory.cache.keySet()) {
			if (memory.cache.get(pkg) > 0) {
				DataEntity e = entity("CacheSize", memory.cache.get(pkg));
				e.put("PackageName", pkg);
				list.add(e);
			}
		}
		post(() -> callback.onArrayResultGot(0, list));
	}

	@Override
	public void clearAppsCacheAsync(final ITmsCallback callback) {
		long freed = 0;
		for (String pkg : memory.cache.keySet()) freed += memory.cache.put(pkg, 0L);
		final DataEntity result = entity("CacheSize", freed);
		post(() -> callback.onResultGot(0, result));
	}

	/** The running processes but the manager's own, each with its RAM when withSize. */
	@Override
	public void getAllRuningTaskAsync(boolean withSize, final ITmsCallback callback) {
		final ArrayList<DataEntity> list = new ArrayList<>();
		for (ActivityManager.RunningAppProcessInfo p : memory.processes()) {
			if (p.processName.equals(AppMemory.MANAGER)) continue;
			DataEntity e = entity("PackageName", p.processName);
			if (withSize) e.put("RamSize", memory.ramOf(p.processName));
			list.add(e);
		}
		post(() -> callback.onArrayResultGot(0, list));
	}

	/** Kills those of the packages that run in the background. */
	@Override
	public void killTasksAsync(List<String> packages, final ITmsCallback callback) {
		int killed = 0;
		for (String pkg : new ArrayList<>(packages)) {
			if (memory.kill(pkg)) killed++;
		}
		final DataEntity result = entity("KillCount", killed);
		post(() -> callback.onResultGot(0, result));
	}

	private static DataEntity entity(String key, Object value) {
		DataEntity e = new DataEntity();
		e.put(key, value);
		return e;
	}

	private void post(final Call call) {
		handler.post(() -> {
			try {
				call.run();
			} catch (RemoteException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
