package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solnevio.youxia.bean.BroadcastMessageBean;

/**
 * 该工具类用于发送广播控制UI或service的。
 */
public class LocalBrocastReciverUtils {
	/**
	 * Only receivers registered through LocalBroadcastManager in this process for action
	 * "com.solnevio.test" get this. The bean is stored under the key "message".
	 */
	public static void sendMessageToService(Context context,
			BroadcastMessageBean bean) {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("message", bean);
		Intent intent = new Intent("com.solnevio.test");
		intent.putExtras(mBundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
