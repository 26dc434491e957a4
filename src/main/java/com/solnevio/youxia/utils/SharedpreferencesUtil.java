/*
 * The constructor creates one Editor and reuses it, so puts collect across calls until commit
 * writes them together. Reads go to the stored preferences and do not see puts that have not been
 * committed.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装: put 之后要 commit 才保存.
 */
public class SharedpreferencesUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedpreferencesUtil(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
		editor = sp.edit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void put(String key, String value) {
		editor.putString(key, value);
	}

	public void put(String key, int value) {
		editor.putInt(key, value);
	}

	public boolean commit() {
		return editor.commit();
	}
}
