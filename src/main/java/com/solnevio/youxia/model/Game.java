/*
 * Holds one game's display data and save state, and builds the sdcard zip paths for its save and
 * backup archives. Archives are named packageName#versionName.zip under the save or backup
 * directory, and the backup and local-save checks test those same paths on disk on every call.
 * Icon, name and both paths are filled lazily on first read and then kept. A static helper lists
 * user-installed packages as one delimited string.
 */
package com.solnevio.youxia.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.solnevio.youxia.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Game {
	/**
	 * Both directories are appended to the sdcard root from FileUtils, so each carries a leading
	 * and a trailing slash.
	 */
	public static final String CD_DIRECTORY = "/solnevio/youxia/save/";
	public static final String BK_DIRECTORY = "/solnevio/youxia/backup/";

	public Drawable icon;
	public String desc;
	public String name;
	public String packageName;
	public String versionName;
	/**
	 * Kept as a string, but the list sort parses it with Integer.parseInt, so it needs to hold a
	 * plain integer.
	 */
	public String recordCount;
	/**
	 * Set only from outside; unlike hasBK and hasLocalCD it is never recomputed from the
	 * filesystem.
	 */
	public boolean hasCD;
	public boolean requested;
	public boolean hasBK;
	public boolean hasLocalCD;
	public String downUrl;
	public String CDPath;
	public String BKPath;

	public Drawable getIcon(Context context) {
		// Loaded once. If the package is not installed, the exception is printed, icon stays null,
		// and the next call tries again.
		if (icon == null) {
			PackageManager pm = context.getPackageManager();
			try {
				icon = pm.getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		// Falls back to the package name and stores it, so later calls return it until setName
		// replaces it.
		if (name == null) {
			name = packageName;
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isHasCD() {
		return hasCD;
	}

	public void setHasCD(boolean hasCD) {
		this.hasCD = hasCD;
	}

	/**
	 * Example: "com.a.b" and "1.0" give sdcard + "/solnevio/youxia/backup/com.a.b#1.0.zip". A null
	 * version becomes "#null". The directory is created as a side effect.
	 */
	public static String getBKFileName(String packageName, String versionName) {
		String path = FileUtils.getSdcard() + BK_DIRECTORY;
		File tp = new File(path);
		if (!tp.exists()) {
			tp.mkdirs();
		}
		return path + packageName + '#' + versionName + ".zip";
	}

	/**
	 * Works like getBKFileName, but under the save directory instead of the backup one.
	 */
	public static String getCDFileName(String packageName, String versionName) {
		String path = FileUtils.getSdcard() + CD_DIRECTORY;
		File tp = new File(path);
		if (!tp.exists()) {
			tp.mkdirs();
		}
		return path + packageName + '#' + versionName + ".zip";
	}

	/**
	 * Builds the same path as getBKFileName without creating the directory. It overwrites hasBK
	 * from the file's existence each time, so a value from setHasBK lasts only until the next
	 * call.
	 */
	public boolean isHasBK() {
		String path = FileUtils.getSdcard() + BK_DIRECTORY + packageName + '#'
				+ versionName + ".zip";
		File file = new File(path);
		if (file.exists()) {
			hasBK = true;
		} else {
			hasBK = false;
		}
		return hasBK;
	}

	public void setHasBK(boolean hasBK) {
		this.hasBK = hasBK;
	}

	/**
	 * Same check against the save directory; hasLocalCD is overwritten on every call.
	 */
	public boolean isHasLocalCD() {
		String path = FileUtils.getSdcard() + CD_DIRECTORY + packageName + '#'
				+ versionName + ".zip";
		File file = new File(path);
		if (file.exists()) {
			hasLocalCD = true;
		} else {
			hasLocalCD = false;
		}
		return hasLocalCD;
	}

	public void setHasLocalCD(boolean hasLocalCD) {
		this.hasLocalCD = hasLocalCD;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public boolean isRequested() {
		return requested;
	}

	public void setRequested(boolean requested) {
		this.requested = requested;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getCDPath() {
		// Computed once and cached, so later changes to packageName or versionName do not move it.
		// The first call may create the save directory.
		if (CDPath == null) {
			CDPath = getCDFileName(packageName, versionName);
		}
		return CDPath;
	}

	public void setCDPath(String cDPath) {
		CDPath = cDPath;
	}

	public String getBKPath() {
		// Cached like getCDPath, and the first call may create the backup directory.
		if (BKPath == null) {
			BKPath = getBKFileName(packageName, versionName);
		}
		return BKPath;
	}

	public void setBKPath(String bKPath) {
		BKPath = bKPath;
	}

	/**
	 * Returns a new empty list; the context is not used.
	 */
	public static ArrayList<Game> initData(Context context) {
		return new ArrayList<Game>();
	}
	
	/**
	 * Example: two user apps give "com.a.b|1.0,com.c.d|2.3," with a trailing comma. No user apps
	 * give an empty string.
	 */
	public static String getPackageNames(Context context) {
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// Skips packages flagged as system apps, so only user-installed ones are listed.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				String tmpName = packageInfo.packageName;
				// A null versionName is appended as "null".
				String tmpVersion = packageInfo.versionName;
				sb.append(tmpName);
				sb.append("|");
				sb.append(tmpVersion);
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
