/*
 * Drives a root shell that launches a helper binary named gate from the app's files directory and
 * passes it this app's pid, then sends it text commands that set or stop a time ratio.
 * getGateIntance builds the single cached instance and opens the shell through init. After that,
 * fast, slow and resume each write one command line to the shared output stream. quit stops the
 * ratio, tells the helper to exit, closes the stream and process, and clears the cache. init must
 * succeed before any other call can write.
 */
package com.dradelio.game;

import android.content.Context;
import android.os.AsyncTask;

import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.RootUtils;

public class Gate implements IGate {
	private static Gate mGate = null;

	/**
	 * The object is created and initialised on the first call only, and init's boolean result is
	 * not checked here. Later calls return the same object and ignore their context argument until
	 * quit clears it.
	 */
	public static Gate getGateIntance(Context context) {
		if (mGate == null) {
			mGate = new Gate(context);
			mGate.init();
		}
		return mGate;
	}

	private Context context;

	private Gate(Context context) {
		this.context = context;
	}

	private Process mpProcess;
	private java.io.DataOutputStream mDataOutputStream;
	public static int speed = 0;

	@Override
	public boolean init() {
		try {
			// Open a root shell, start the gate binary and hand it our pid
			mpProcess = RootUtils.getProcess();
			mDataOutputStream = new java.io.DataOutputStream(mpProcess.getOutputStream());
			// The helper's absolute path is written as a bare shell line so the root shell runs
			// it. The check line with the pid follows on the same stream.
			String sPath = context.getFileStreamPath("gate").getAbsolutePath();
			mDataOutputStream.writeBytes(sPath + "\n");
			mDataOutputStream.writeBytes("xl_check " + android.os.Process.myPid() + "\n");
			mDataOutputStream.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("mDataOutputStream = " + mDataOutputStream);
		return false;
	}

	@Override
	public void fast(int speed) {
		System.out.println("mDataOutputStream2 = " + mDataOutputStream);
		// The ratio rises by 1000 per step. Speed 0 gives "1000" and speed 1 gives "2000".
		String sRatio = (speed + 1) * 1000 + "";
		try {
			mDataOutputStream.writeBytes("xl_timec set " + sRatio + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void slow(int speed) {
		// This uses integer division, so speed -1 gives 1000/2 = 500 and speed -3 gives 250.
		String sRatio = 1000 / (1 - speed) + "";
		try {
			mDataOutputStream.writeBytes("xl_timec set " + sRatio + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		try {
			mDataOutputStream.writeBytes("xl_timec stop \n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void quit() {
		// The stop command is sent before the exit command over the same stream. Closing and
		// destroying come last, in a separate try so they run even if a write fails.
		resume();
		try {
			mDataOutputStream.writeBytes("xl_exit" + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mDataOutputStream.close();
			mpProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the next root run starts a new gate
		mGate = null;
	}

	private void startSpeedUp(final Context context) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
				} else {
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				try {
					Loger.i("dev", "拷贝开始");
					if (context == null) {
						Loger.i("dev", "context == null");

					}
					// init runs only when upgradeRootPermission reports success for this package's
					// code path. Otherwise the task returns false.
					if (RootUtils.upgradeRootPermission(context.getPackageCodePath())) {
						Loger.i("dev", "拷贝完成");
						Gate.this.init();
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		};
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.execute();
		} else {
			task.execute();
		}
	}

}
