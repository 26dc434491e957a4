/*
 * Runs a one-shot memory cleanup through a bound system-optimize service and reports a summary
 * string to an ISpeedUp listener. Constructing the object binds the service. Once it connects,
 * async callbacks run in a fixed order: clean system rubbish, list apps with cache, clear that
 * cache, list running tasks, then kill them. Each step starts the next from its success callback,
 * and the cache and RAM sizes gathered along the way build up in the shared cache field. Failure
 * paths end with a failure message to the listener, while success unbinds the service and reports
 * the freed megabytes.
 */
package com.solnevio.gamecheat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;
import com.tencent.tmsecurelite.optimize.IMemoryListener;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;
import com.tencent.tmsecurelite.optimize.MemoryListenerStub;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpeedUpUtils {
	public static final long ONE_KB = 1024;
	public static final long ONE_MB = 1024 * ONE_KB;
	public static final long ONE_GB = 1024 * ONE_MB;
	public static final long ONE_TB = 1024 * ONE_GB;
	/**
	 * Package names of running tasks collected in step 5; filled and emptied within that one
	 * callback.
	 */
	private List<String> mRunningProcess = new ArrayList<String>();
	public static final int CLEAR_UP_COMPLETE = 9527;
	int ret = 0;
	/**
	 * Running byte total of cache sizes from step 3 plus RAM sizes from step 5; turned into whole
	 * megabytes in step 6.
	 */
	long cache = 0;
	Context context;
	ISpeedUp listener;

	public SpeedUpUtils(Context context, ISpeedUp listener) {
		super();
		this.context = context;
		this.listener = listener;
		Intent intent = ServiceManager
				.getIntent(0);
		// Binding starts the whole cleanup; no step runs until onServiceConnected fires.
		context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 6 清除内存进度回调
	 */
	private ITmsCallback mCloseAllProcessCallback = new TmsCallbackStub() {

		@Override
		public void onResultGot(int result, DataEntity bundle)
				throws RemoteException {
			Loger.i("lhb",
					" 6 杀掉加速进程 完成");
			// Unbinds only while the service is still held, then drops the reference.
			if (mService != null) {
				context.unbindService(mConnection);
				mService = null;
			}
			// Integer division truncates: 52,428,800 bytes gives 50, and anything under 1,048,576
			// bytes gives 0, which selects the shorter completion message below.
			cache = cache / ONE_MB;
			String string = "加速完成，为你释放了" + cache + " M内存！";
			if (cache == 0) {
				string = "加速完成!";
			}
			listener.clearUpComplete(string);

		}

		@Override
		public void onArrayResultGot(int result, ArrayList<DataEntity> list)
				throws RemoteException {
			listener.clearUpComplete("清理失败");
		}
	};
	/**
	 * 5 获得加速进程回调
	 */
	private ITmsCallback mProcessCallback = new TmsCallbackStub() {
		@Override
		public void onResultGot(int result, DataEntity bundle)
				throws RemoteException {
			listener.clearUpComplete("清理失败");
		}

		@Override
		public void onArrayResultGot(int result, ArrayList<DataEntity> list)
				throws RemoteException {
			try {
				for (DataEntity bundle : list) {
					Loger.i(
							"lhb",
							transformShortType(bundle.getLong("RamSize"), true)
									+ "\n");
					// RAM sizes go into the same total as the cache sizes, so the reported figure
					// counts both.
					cache = cache + bundle.getLong("RamSize");
					mRunningProcess.add(bundle.getString("PackageName"));
				}
				Loger.i("lhb",
						"// 5 获得加速进程 ok  len = " + list.size());
				// Keeps this app's own process out of the kill list.
				mRunningProcess.remove(context.getPackageName());
				mService.killTasksAsync(mRunningProcess, mCloseAllProcessCallback);
				mRunningProcess.clear();

			} catch (Exception e) {
				listener.clearUpComplete("清理失败");
			}

		}
	};
	/**
	 * 4 清除缓存回调
	 */
	private ITmsCallback mClearAppsWithCacheCallback = new TmsCallbackStub() {
		@Override
		public void onResultGot(int result, DataEntity bundle)
				throws RemoteException {
			try {
				Loger.i("lhb",
						"// 4 清除缓存 ok");
				// A failure here is only printed, so the listener gets no message and the chain
				// stops.
				mService.getAllRuningTaskAsync(true, mProcessCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onArrayResultGot(int result, ArrayList<DataEntity> list)
				throws RemoteException {
			listener.clearUpComplete("清理失败");
		}
	};
	/**
	 * 3 获得缓存回调
	 */
	private ITmsCallback mFindAppWithCacheCallback = new TmsCallbackStub() {
		@Override
		public void onResultGot(int result, DataEntity bundle)
				throws RemoteException {
			listener.clearUpComplete("清理失败");
		}

		@Override
		public void onArrayResultGot(int result, ArrayList<DataEntity> list)
				throws RemoteException {
			try {
				Loger.i(
						"lhb",
						"// 3 获得缓存 ok result.size = " + list.size());
				for (DataEntity bundle : list) {
					// Sums the reported cache sizes before asking the service to clear them.
					cache = cache + bundle.getLong("CacheSize");
				}
				mService.clearAppsCacheAsync(mClearAppsWithCacheCallback);
			} catch (Exception e) {
				listener.clearUpComplete("清理失败");
			}

		}
	};
	/**
	 * 2 清除垃圾回调
	 */
	private ITmsCallback mCloseCallback = new TmsCallbackStub() {
		@Override
		public void onResultGot(int result, DataEntity bundle)
				throws RemoteException {
			Loger.i("lhb",
					"2 清除垃圾 ok");
			// Step 2 success moves on to step 3; a RemoteException here leaves the callback
			// instead of reaching the listener.
			mService.findAppsWithCacheAsync(mFindAppWithCacheCallback);
		}

		@Override
		public void onArrayResultGot(int result, ArrayList<DataEntity> list)
				throws RemoteException {
			listener.clearUpComplete("清理失败");
		}
	};
	/**
	 * 1 内存监听
	 */
	private IMemoryListener memoryListener = new MemoryListenerStub() {
		@Override
		public void onSysRubbishGot(long size) throws RemoteException {
			// Only logs; the size reported to this listener is not added to the cache total.
			Loger.i("lhb",
					" 获得垃圾 软件缓存回调");
		}

		@Override
		public void onMemoryChange() throws RemoteException {
			Loger.i("lhb",
					" 获得垃圾 软件缓存回调2");
		}
	};
	private ISystemOptimize mService;
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {

			// Uses the same index 0 as the binding intent in the constructor.
			mService = (ISystemOptimize) ServiceManager.getInterface(0, service);
			Loger.i("lhb", "onServiceConnected");
			try {
				// The size query only feeds memoryListener, which logs; the cleanup chain itself
				// starts with the next call.
				ret = mService.getSysRubbishSizeAsync(memoryListener);
				mService.cleanSysRubbishAsync(mCloseCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Formats a byte count with a unit suffix. The loop counts how many powers of 1024 fit:
	 * 5,242,880 passes 1024 and 1,048,576 but not 1,073,741,824, so mode is 2 and the text is
	 * "5M". A negative input is formatted by its magnitude and gets a minus prefix.
	 */
	public static String transformShortType(long number, boolean isShort) {
		boolean plusminus = true;
		if (number < 0l) {
			plusminus = false;
			number = number * -1;
		}
		long base = 1024l;
		int mode = 0;
		while (number / base > 0l) {
			mode++;
			base = base * 1024l;
		}

		String result_text = null;
		switch (mode) {
		// Every value below 1024 bytes shows as 0K.
		case 0:// here less than 1 KB,so show as K;
			result_text = "0K";
			break;
		case 1:// KB
			// Long division drops the fraction before formatting: 1,536 bytes gives 1K, not 1.5K.
			result_text = getFloatValue(number / ONE_KB, 1) + "K";
			break;
		case 2:// MB
			result_text = getFloatValue(number * 1.0 / ONE_MB, 1) + "M";
			break;
		case 3:// GB
			result_text = getFloatValue(number * 1.0 / ONE_GB, 2) + "G";
			break;
		case 4:// TB
			result_text = getFloatValue(number * 1.0 / ONE_TB, 2) + "T";
			break;
		default:
			break;
		}

		if (!plusminus) {
			result_text = "-" + result_text;
		}
		return result_text;
	}

	/**
	 * Truncates toward zero and prints without trailing zeros. Values of 1000 or more keep no
	 * decimals, and values from 100 keep one, overriding defaultLength: 123.456 with defaultLength
	 * 2 is cut to 123.4 and printed as "123.4", and 5.0 prints as "5".
	 */
	private static String getFloatValue(double old, int defaultLength) {
		String pattern = "";
		String resultstring = "";
		int len = defaultLength;

		if (old >= 1000) {
			len = 0;
		} else if (old >= 100) {
			len = 1;
		}
		BigDecimal b = new BigDecimal(old);
		try {
			if (len <= 0) {
				old = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
			} else {
				old = b.setScale(len, BigDecimal.ROUND_DOWN).floatValue();
			}
		} catch (ArithmeticException e) {
			Log.w("Unit.getFloatValue", e.getMessage());
		}
		// With len 0 the pattern allows one optional decimal, but the value is already a whole
		// number, so none shows.
		if (len <= 0) {
			pattern = "#";
		} else {
			for (int i = 0; i < len; i++) {
				pattern += "#";
			}
		}
		DecimalFormat df = new DecimalFormat("###." + pattern);
		resultstring = df.format(old);
		return resultstring;
	}

	public interface ISpeedUp {
		public void clearUpComplete(String msg);
	}
}
