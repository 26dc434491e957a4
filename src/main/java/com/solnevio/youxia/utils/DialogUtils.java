/*
 * Builds and shows an AlertDialog from an Update. The title fills has_new_version with the version
 * name, and the message puts update info, size and release date on separate lines. Only the
 * positive button acts, handing the download URL to WebUtils.
 */
package com.solnevio.youxia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solnevio.youxia.R;
import com.solnevio.youxia.model.Update;

/**
 * The dialog that offers a newer version; its update button downloads the apk in the browser.
 */
public class DialogUtils {

	public static void showUpdate(final Context context, final Update update) {
		new AlertDialog.Builder(context)
				.setTitle(String.format(context.getString(R.string.has_new_version), update.getVersionName()))
				.setMessage(update.getUpdateInfo() + "\n大小：" + update.getFileSize() + "\n发布日期：" + update.getReleaseDate())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WebUtils.toBroswer(context, update.getDownUrl());
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
