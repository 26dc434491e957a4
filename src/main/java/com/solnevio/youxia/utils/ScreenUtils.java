/*
 * takeScreenShot draws the window's decor view into an ARGB_8888 bitmap of the view's size, and
 * savePic writes a bitmap to the given path as PNG. Write errors are printed and swallowed, so the
 * caller cannot tell whether the file was saved.
 */
package com.solnevio.youxia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of an activity's window, saved as PNG.
 */
public class ScreenUtils {

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The view must already be laid out, because createBitmap throws when the width or height
		// is 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void savePic(Bitmap bitmap, String fileName) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
