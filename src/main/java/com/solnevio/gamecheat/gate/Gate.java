package com.solnevio.gamecheat.gate;

import com.solnevio.gamecheat.config.Constant;
import com.solnevio.gamecheat.utils.RootUtils;

import java.io.DataOutputStream;

public class Gate implements IGate {

	private Process mpProcess;
	private DataOutputStream mDataOutputStream;
	private Gate gate;

	public Gate() {
		init();
	}

	/**
	 * The gate binary command is written first, then xl_check with this app's pid. All later
	 * commands go to the same shell. Tells whether the gate runs (a gate already started by this
	 * object is kept: a second root shell would leave the first one's gate running).
	 */
	public boolean init() {
		if (mpProcess != null && mpProcess.isAlive()) {
			return true;
		}
		try {
			mpProcess = RootUtils.getProcess();
			mDataOutputStream = new DataOutputStream(mpProcess.getOutputStream());
			mDataOutputStream.writeBytes(Constant.getGateBin() + "\n");
			mDataOutputStream.writeBytes("xl_check " + android.os.Process.myPid() + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		System.out.println("mDataOutputStream = " + mDataOutputStream);
		return true;
	}

	public void fast(int speed) {
		System.out.println("mDataOutputStream2 = " + mDataOutputStream);
		// Speed 0 gives 1000, speed 3 gives 4000, and speed 10 gives 11000.
		String speedProcess = String.valueOf((speed + 1) * 1000);
		try {
			mDataOutputStream
					.writeBytes("xl_timec set " + speedProcess + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void slow(int speed) {
		// Expects speed below zero. -1 gives 500, and -10 gives 90 (integer division). Speed 1
		// would divide by zero.
		String speedProcess = String.valueOf(1000 / (1 - speed));
		try {
			mDataOutputStream
					.writeBytes("xl_timec set " + speedProcess + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		try {
			mDataOutputStream.writeBytes("xl_timec stop " + "\n");
			mDataOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void quit() {
		try {
			// The exit command is flushed before the stream closes and the process is destroyed.
			mDataOutputStream.writeBytes("xl_exit\n");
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
	}

}
