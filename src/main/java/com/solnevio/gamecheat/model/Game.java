package com.solnevio.gamecheat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app in front: its package, its label and the pids (as text) of its running processes. The
 * first pid is the one the daemon attaches to.
 */
public class Game {

	private String packageName;
	private String name;
	private List<String> pid = new ArrayList<String>();

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPid() {
		return pid;
	}

	public void setPid(List<String> pid) {
		this.pid = pid;
	}
}
