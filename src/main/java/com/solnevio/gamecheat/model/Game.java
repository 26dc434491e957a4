package com.solnevio.gamecheat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 前台的游戏: 名称, 包名, 它的进程号.
 */
public class Game {
	private String name;
	private String packageName;
	private List<String> pid = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<String> getPid() {
		return pid;
	}

	public void setPid(List<String> pid) {
		this.pid = pid;
	}
}
