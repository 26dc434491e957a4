/*
 * Starts ACTION_VIEW for the parsed URL. FLAG_ACTIVITY_NEW_TASK is added for non-Activity
 * contexts, which Android requires to start an activity from them.
 */
package com.solnevio.youxia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the browser.
 */
public class WebUtils {

	public static void toBroswer(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
