package com.solnevio.gamecheat.model;

/**
 * One one-key patch of a game (an element of IPatch.data, one row of the yxOneKeyList table):
 * jsonConfig is the parsed config, cJsconfig the same config as stored JSON text. status,
 * btnStatus and xgStatus hold the state shown in the list (-10/-1 not modified, 0 searching, 1
 * modified).
 */
public class IpatchCh {

	private int _id;
	private String name;
	private String url;
	private int netFlag;
	private String title;
	private String packageName;
	private String versionName;
	private String discription;
	private String cJsconfig;
	public InfoConfig jsonConfig;
	private int status;
	private String btnStatus;
	private String xgStatus;

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getNetFlag() {
		return netFlag;
	}

	public void setNetFlag(int netFlag) {
		this.netFlag = netFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setcJsconfig(String cJsconfig) {
		this.cJsconfig = cJsconfig;
	}

	public InfoConfig getJsonConfig() {
		return jsonConfig;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBtnStatus(String btnStatus) {
		this.btnStatus = btnStatus;
	}

	public void setXgStatus(String xgStatus) {
		this.xgStatus = xgStatus;
	}
}
