/*
 * Reads and writes boolean settings in the single preferences file named by PREFERENCE_NAME.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the tools kept in one preferences file.
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "gamecheat";

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns commit's result: true once the value is written to disk, false when the write
		// fails.
		return settings.edit().putBoolean(key, value).commit();
	}
}
