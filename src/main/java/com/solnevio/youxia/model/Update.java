/*
 * Holds the server's update-check answer as plain fields, each with a getter and setter and
 * nothing checked or derived. In the shown code, DialogUtils.showUpdate reads every field except
 * versionCode, and it shows them unchanged.
 */
package com.solnevio.youxia.model;

/**
 * The server's answer to the update check (updateInstaller.html).
 */
public class Update {
	private String downUrl;
	/**
	 * Kept as text and shown after the size label in the update dialog as received.
	 */
	private String fileSize;
	private String releaseDate;
	private String updateInfo;
	private int versionCode;
	private String versionName;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
