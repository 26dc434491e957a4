/*
 * Callbacks for each stage of a CDTool replace or revert; every method is empty, so a subclass
 * overrides only the stages it needs.
 */
package com.solnevio.youxia.backup.listener;

public abstract class CDListener {

	public void onStart() {

	}

	public void onFinish() {

	}

	public void onDownloadComplete(String cdName) {

	}

	public void onDownloadError(String msg) {

	}

	public void onBKComplete(String bkName) {

	}

	public void onBKError(String msg) {

	}

	public void onRPComlete() {

	}

	public void onRPError(String msg) {

	}

	public void onRVComlete() {

	}

	public void onRVError(String msg) {

	}

}
