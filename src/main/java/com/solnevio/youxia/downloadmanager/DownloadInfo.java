/*
 * Mutable record of one download, with state codes 0 to 4 and display helpers. State, progress,
 * length and speed are volatile because a download thread writes them while the main thread reads
 * them.
 */
package com.solnevio.youxia.downloadmanager;

/**
 * 一个下载任务: 地址, 图标, 名称, 保存的文件, 状态和进度 (保存在 DownloadDb 里).
 */
public class DownloadInfo {

	public static final int WAITING = 0;
	public static final int LOADING = 1;
	public static final int STOPPED = 2;
	public static final int FAILED = 3;
	public static final int SUCCESS = 4;

	public long id;
	public String url;
	public String iconUrl;
	public String name;
	public String fileSavePath;
	public volatile int state;
	/** 已下载的字节数 */
	public volatile long progress;
	/** 文件总大小, 未知时为 -1 */
	public volatile long fileLength;
	/** 继续下载时从已有的文件续传 (服务器支持 Range 时) */
	public boolean autoResume;
	/** 下载速度 (字节/秒), 不保存 */
	public volatile long speed;

	public int getPercent() {
		// Example: 1,572,864 of 3,355,443 bytes gives 46; an unknown or zero length gives 0 rather
		// than dividing by zero.
		return fileLength > 0 ? (int) (progress * 100 / fileLength) : 0;
	}

	/** 例如 "1.5M/3.2M", 总大小未知时只有已下载的大小 */
	public String getSizeText() {
		return fileLength > 0 ? formatSize(progress) + "/" + formatSize(fileLength) : formatSize(progress);
	}

	public String getSpeedText() {
		return formatSize(speed) + "/s";
	}

	/**
	 * Below 1024 it prints bytes; below 1 MiB it prints whole kilobytes rounded down (1536 gives
	 * 1K); otherwise megabytes with one decimal.
	 */
	private static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return (bytes / 1024) + "K";
		}
		return String.format("%.1fM", bytes / 1024f / 1024f);
	}

	public boolean isApk() {
		return fileSavePath != null && fileSavePath.toLowerCase().endsWith(".apk");
	}
}
