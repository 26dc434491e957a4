/*
 * Plain holder for one installed app, with an id, apk name, package name and icon. The icon is
 * transient, so standard Java serialization leaves it out and only the other fields are kept.
 */
package com.solnevio.youxia.bean;

import android.graphics.drawable.Drawable;

/**
 * 一个安装的应用 (游戏): 缓存在 pj_youxia.db 里, 图标不保存.
 */
public class AppInfoBean {

	private int id;
	private String apkName;
	private String packageName;
	private transient Drawable appIcon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
