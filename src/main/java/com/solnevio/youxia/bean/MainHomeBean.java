/*
 * Immutable entry for one home-screen tool: all five values are set once in the constructor and
 * only read back, and icon holds a drawable resource id.
 */
package com.solnevio.youxia.bean;

/**
 * 首页的一个工具: icon 是 drawable 资源 id.
 */
public class MainHomeBean {

	private int id;
	private int icon;
	private String title;
	private String details;
	private boolean isNew;

	public MainHomeBean(int id, int icon, String title, String details, boolean isNew) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.details = details;
		this.isNew = isNew;
	}

	public int getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public boolean isNew() {
		return isNew;
	}
}
