/*
 * Plain holder that pairs a package name with its type code; both are strings kept as given, with
 * getters and setters only.
 */
package com.solnevio.youxia.bean;

/**
 * findAppType.json 返回的一项: 包名和类型 (appType 为 "1" 的不是游戏).
 */
public class AppPackageBean {

	private String packageName;
	private String appType;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
