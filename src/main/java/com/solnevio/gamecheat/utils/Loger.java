package com.solnevio.gamecheat.utils;

import android.util.Log;

public final class Loger {
	public static final String TAG = "youxia"; // log tag
	/**
	 * DEBUG gates v, d and e. LOGER_TAG separately gates both i overloads.
	 */
	public static boolean DEBUG = false; // log调试
	/**
	 * Const reads this once at class load to choose the test or production list address.
	 */
	public static boolean NET_OC = false; // 网络切换，官方们访问false ,测试网络true
	public static boolean DebugViewisFristRun = false; // 程序第一次启动时开启DebugView功能
	public static boolean UPDATE_FLAG = true; // 更新检测功能
	public static boolean LOGER_TAG = false; // 调试log开关
	/** for debug */
	public static void v(String str) {
		if (DEBUG) {
			Log.v(TAG, str);
		}
	}
	/** for debug */
	public static void d(String str) {
		if (DEBUG) {
			Log.d(TAG, str);
		}
	}
	/** for debug 来自游侠公网的数据要增减打印，后期可关闭*/
	public static void i(String text) {
		if(LOGER_TAG){
			Log.i(TAG, text);
		}
	}
	/** for debug */
	public static void i(String TagxieYi,String text) {
		if(LOGER_TAG){
			Log.i(TagxieYi, text);
		}
	}
	/** for debug */
	public static void e(String str) {
		if (DEBUG) {
			Log.e(TAG, str);
		}
	}
}
