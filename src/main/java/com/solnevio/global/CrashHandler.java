/*
 * Installs a process-wide handler for uncaught exceptions. init remembers the previous default
 * handler and installs this singleton. Each uncaught throwable is then logged with its thread
 * name, package name and stack trace, and passed on to that earlier handler so the usual crash
 * handling still follows.
 */
package com.solnevio.global;

import android.content.Context;

import com.solnevio.gamecheat.utils.Loger;

/**
 * 全局异常处理: 记录未捕获的异常, 再交给系统默认的处理.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (mDefaultHandler != this) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Loger.e("uncaught in " + thread.getName() + " of " + mContext.getPackageName() + ": "
				+ android.util.Log.getStackTraceString(ex));
		// With no earlier handler, the throwable is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
