/*
 * Holder for one game row of the one-key list, with text fields and two int fields. Each field is
 * set through its setter and read through its getter; _id has only a setter, so it can be written
 * but not read from outside.
 */
package com.solnevio.gamecheat.model;

/**
 * A game of the one-key list, one row of the yxGameList table.
 */
public class ParentEntity {

	private int _id;
	private String gameName;
	private String packageName;
	private String iconUrl;
	private int netFlag;
	private String versionName;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getNetFlag() {
		return netFlag;
	}

	public void setNetFlag(int netFlag) {
		this.netFlag = netFlag;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
