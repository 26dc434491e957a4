/*
 * Serializable message with an action string, one int and a class reference; the fields are
 * public, and only action and iData have getters.
 */
package com.solnevio.youxia.bean;

import java.io.Serializable;

/**
 * Activity 与 MainService 之间本地广播携带的消息, 放在 "message" 下.
 */
public class BroadcastMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String action;
	public int iData;
	public Class<?> cClass;

	public String getAction() {
		return action;
	}

	public int getiData() {
		return iData;
	}
}
