// Stand-in for Umeng's analytics agent (not served by any registry): records events in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Adds each onEvent id, with any label or map, to events instead of reporting it; the other calls
 * do nothing.
 */
public class MobclickAgent {

	/** Every event recorded, as "id" or "id:label". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
	}

	public static void onEvent(Context context, String id) {
		events.add(id);
	}

	public static void onEvent(Context context, String id, String label) {
		events.add(id + ":" + label);
	}

	public static void onEvent(Context context, String id, Map<String, String> map) {
		events.add(id + ":" + map);
	}

	public static void onEventBegin(Context context, String id, String label) {
		events.add(id + ":" + label);
	}

	public static void onEventEnd(Context context, String id, String label) {
		events.add(id + ":" + label);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void flush(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
