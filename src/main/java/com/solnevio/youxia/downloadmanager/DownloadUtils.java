/*
 * Static entry points for the download manager: queue a URL, restart it, count unfinished tasks,
 * and launch an installed app by package name. Queuing first adds the task to DownloadService's
 * shared list and database and only then sends the start intent, since the service finds tasks by
 * id.
 */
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

	/**
	 * autoResume: 暂停后继续时从已下载的文件续传.
	 */
	public static boolean downloadForUrl(Context context, String url, String iconUrl, String name, boolean autoResume) {
		// Tasks are unique by URL: an existing task is not restarted, and returning true tells the
		// caller it was already there.
		if (DownloadService.findTask(context, url) != null) {
			return true;
		}
		DownloadInfo info = new DownloadInfo();
		info.url = url;
		info.iconUrl = iconUrl;
		info.name = name;
		info.autoResume = autoResume;
		// -1 marks the total size as unknown until the server answers.
		info.fileLength = -1;
		DownloadService.addTask(context, info);
		DownloadService.send(context, DownloadService.ACTION_START, info);
		return false;
	}

	public static void againDownloadForUrl(Context context, String url, String iconUrl, String name) {
		againDownloadForUrl(context, url, iconUrl, name, true);
	}

	/**
	 * 删掉已下载的文件, 重新下载这个任务 (任务不存在时加入).
	 */
	public static void againDownloadForUrl(Context context, String url, String iconUrl, String name, boolean autoResume) {
		DownloadInfo info = DownloadService.findTask(context, url);
		if (info == null) {
			downloadForUrl(context, url, iconUrl, name, autoResume);
			return;
		}
		info.autoResume = autoResume;
		DownloadService.send(context, DownloadService.ACTION_RESTART, info);
	}

	/**
	 * 未完成的下载任务数.
	 */
	public static int getDownloadTaskNumber(Context context) {
		int number = 0;
		for (DownloadInfo info : DownloadService.getTasks(context)) {
			// Counts every state except SUCCESS, so stopped and failed tasks are included.
			if (info.state != DownloadInfo.SUCCESS) {
				number++;
			}
		}
		return number;
	}

	/**
	 * 按包名启动一个已安装的应用.
	 */
	public static void startActivityForPackage(Context context, String packageName) {
		// Does nothing when the package has no launchable activity (null intent).
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
