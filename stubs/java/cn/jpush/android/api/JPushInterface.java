// Stand-in for JPush's Android client (push service, not served by any registry): no push here.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d("JPush", "init " + context.getPackageName());
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
