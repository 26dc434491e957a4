package com.solnevio.gamecheat.sreencap;

import com.solnevio.gamecheat.utils.FileUtils;

public class ScreenCapNative {
	static {
		// Loaded once when the class is first used. A missing library fails there.
		System.loadLibrary("screencapjni");
	}

	private static native void nativeCaptureScreen(String fileName);

	/**
	 * Returns null without capturing when no unique file name is available.
	 */
	public static String startCaptureScreen() {
		String file_name = FileUtils.getUniqueFileName();
		if (file_name != null) {
			nativeCaptureScreen(file_name);
		}
		return file_name;
	}
}
