package com.solnevio.gamecheat.utils;

import android.content.Context;

/**
 * dp to pixels with the screen density, kept once a context creates it.
 */
public class DensityUtil {
	private static float density = 1f;

	public DensityUtil(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5f);
	}
}
