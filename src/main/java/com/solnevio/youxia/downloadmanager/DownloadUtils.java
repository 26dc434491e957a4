package com.solnevio.youxia.downloadmanager;

import android.content.Context;
import android.content.Intent;

/**
 * 下载管理的入口 (下载任务由 DownloadService 执行).
 */
public class DownloadUtils {

	/**
	 * 加入下载任务; 任务已存在时返回 true.
	 */
	public static boolean downloadForUrl(Context context, String url, String iconUrl, String name) {
		return downloadForUrl(context, url, iconUrl, name, true);
	}

	public static boolean downloadForUrl(Context context, String url, String iconUrl, String name, boolean autoResume) {
		return false;
	}

	public static void againDownloadForUrl(Context context, String url, String iconUrl, String name) {
		againDownloadForUrl(context, url, iconUrl, name, true);
	}

	public static void againDownloadForUrl(Context context, String url, String iconUrl, String name, boolean autoResume) {
	}

	/**
	 * 未完成的下载任务数.
	 */
	public static int getDownloadTaskNumber(Context context) {
		return 0;
	}

	/**
	 * 按包名启动一个已安装的应用.
	 */
	public static void startActivityForPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
