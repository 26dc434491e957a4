package com.solnevio.gamecheat.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.model.Game;
import com.solnevio.youxia.bean.AppInfoBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed and running apps: versions, icons, launching, killing, the app in front and its pids.
 */
public class APKUtils {

	/**
	 * 横屏返回true
	 */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * versionCode of the installed package, 0 when it is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * versionName of the installed package, "" when it is not installed.
	 */
	public static String getVersionName(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 查询指定包名的游戏版本号, null when the package is not installed.
	 */
	public static String checkPackage(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 是否安装了该包名的应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True for this app itself and for system apps, which may not be modified.
	 */
	public static boolean isSystemAppOrSelf(Context context, String packageName) {
		if (context.getPackageName().equals(packageName)) {
			return true;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Icon of the installed package, null when it is not installed.
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 手机上安装的非系统应用: label and package name, no icon (the lists load icons by package).
	 */
	public static ArrayList<AppInfoBean> getMobleNoSysApk(Context context) {
		ArrayList<AppInfoBean> list = new ArrayList<AppInfoBean>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.applicationInfo == null
					|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AppInfoBean bean = new AppInfoBean();
			bean.setApkName(info.applicationInfo.loadLabel(pm).toString());
			bean.setPackageName(info.packageName);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Pid of the first running process of the package, 0 when none runs.
	 */
	public static int getPid(Context context, String packageName) {
		List<String> pids = getPids(context, packageName);
		return pids.size() > 0 ? Integer.parseInt(pids.get(0)) : 0;
	}

	/**
	 * 前台应用: the first foreground process that belongs to another app, else this app itself.
	 * Never null; the pid list holds every running process of that package.
	 */
	public static Game getTopGame(Context context) {
		String top = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					continue;
				}
				String pkg = getPackageOf(info);
				if (pkg != null && !pkg.equals(context.getPackageName())) {
					top = pkg;
					break;
				}
			}
		}
		if (top == null) {
			top = context.getPackageName();
		}
		Game game = new Game();
		game.setPackageName(top);
		game.setName(getAppName(context, top));
		List<String> pids = getPids(context, top);
		game.setPid(pids);
		Loger.i("topGame=" + top + " pid=" + pids);
		return game;
	}

	/**
	 * True when the package is the app in front (see getTopGame).
	 */
	public static boolean isTopGame(Context context, String packageName) {
		return getTopGame(context).getPackageName().equals(packageName);
	}

	/**
	 * Starts the package's launcher activity and hides the floating window so the game is seen.
	 */
	public static void launchApp(Context context, String packageName, IViewAction listener) {
		if (launchApp1(context, packageName) && listener != null) {
			listener.showOrHidden(false);
		}
	}

	/**
	 * Starts the package's launcher activity in a new task; false when it has none.
	 */
	public static boolean launchApp1(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 下载游戏: opens the url in the browser.
	 */
	public static void loadGame(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void killApp(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", content));
	}

	/**
	 * android.os.SystemProperties.get(name) read by reflection; "" when absent or unreadable.
	 */
	public static String getSystemProperty(String name) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			Object value = get.invoke(null, name);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String getAppName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
		} catch (Exception e) {
			return packageName;
		}
	}

	private static String getPackageOf(ActivityManager.RunningAppProcessInfo info) {
		if (info.pkgList != null && info.pkgList.length > 0) {
			return info.pkgList[0];
		}
		if (info.processName == null) {
			return null;
		}
		int i = info.processName.indexOf(':');
		return i < 0 ? info.processName : info.processName.substring(0, i);
	}

	private static List<String> getPids(Context context, String packageName) {
		List<String> pids = new ArrayList<String>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null || packageName == null) {
			return pids;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			boolean match = packageName.equals(info.processName)
					|| (info.processName != null && info.processName.startsWith(packageName + ":"));
			if (!match && info.pkgList != null) {
				for (String pkg : info.pkgList) {
					if (packageName.equals(pkg)) {
						match = true;
						break;
					}
				}
			}
			if (match) {
				pids.add(String.valueOf(info.pid));
			}
		}
		return pids;
	}
}
