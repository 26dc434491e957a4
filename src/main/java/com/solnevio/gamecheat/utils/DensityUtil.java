package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px. The services create one at start so that the screen density is known; before that the
 * system density is used.
 */
public class DensityUtil {

	private static float density = Resources.getSystem().getDisplayMetrics().density;

	public DensityUtil(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(int dpValue) {
		return (int) (dpValue * density + 0.5f);
	}
}
