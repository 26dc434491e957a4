/*
 * Shared constants: a command code, the broadcast actions between the service and the activity,
 * and the message strings and keys those broadcasts carry.
 */
package com.solnevio.global;

public class Global {

	public static final int CMD_KILL_MEMSET = 0;
	
	/**
	 * Android routes broadcasts by exact action match, so a change here must reach both the sender
	 * and the receiver registration.
	 */
	public static final String LOCAL_SERVICE_TO_ACTIVITY__ACTION = "MainServiceBroadcast";
	public static final String LOCAL_SERVICE_TO_ACTIVITY__ACTION_ROOT_STATUS = "MainServiceBroadcastRoot";
		
	public static final String LOCAL_ACTIVITY_TO_SERVICE_ACTION = "com.solnevio.test";
	
	public static final String BROADCAST_MESSAGE_START_ROOT="startRoot";
	public static final String BROADCAST_MESSAGE_CLOSE_ROOT="closeRoot";
	public static final String BROADCAST_MESSAGE_ROOT_STATUS="rootStatus";
	public static final String BROADCAST_MESSAGE_SHOW_FLOAT="showFloat";
	public static final String BROADCAST_MESSAGE_HIDDEN_FLOAT="hiddenFloat";
	
	public static final int BROADCAST_MESSAGE_SHOW_FLOAT_1_KEY=1;//悬浮窗打开
	
	public static final int ROOT_EXCEPTION = 1;

}
