/*
 * Reads and writes flags in one private preferences file; each write stores a single key and
 * commits it at once.
 */
package com.solnevio.gamecheat.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts (first run, shortcut made, speed gate used) in the app's preferences.
 */
public class Info {
	private static final String NAME = "com.solnevio.gamecheat.share";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		// A key that was never written reads as false.
		return prefs(context).getBoolean(key, false);
	}

	public static void putObject(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other value is stored as text through String.valueOf, so null is kept as the
			// string "null".
			editor.putString(key, String.valueOf(value));
		}
		// commit writes to disk before it returns, so the value is there on the next start.
		editor.commit();
	}
}
