package com.solnevio.gamecheat.model;

/**
 * 版本更新信息 (服务器 updateInstaller.html 返回的字段).
 */
public class Update {
	private String downUrl;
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

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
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
