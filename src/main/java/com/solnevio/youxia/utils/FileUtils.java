package com.solnevio.youxia.utils;

import android.os.Environment;

import java.io.File;

/**
 * The external storage (sdcard) and the app's folders on it.
 */
public class FileUtils {

	/** True when external storage is mounted and writable. */
	public static boolean avaiableMedia() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Path of the external storage's root. */
	public static String getSdcard() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Path of a file in the images folder on external storage; the folder is made if needed. */
	public static String getImagesDirectory(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "youxia/images");
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}
}
