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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用相关: 前台游戏及其进程, 包是否安装/系统应用, 启动应用, 版本, 屏幕, 系统属性.
 */
public class APKUtils {

	/**
	 * 前台任务的应用(没有任务时为本应用), 带名称和它的所有进程号.
	 */
	@SuppressWarnings("deprecation")
	public static Game getTopGame(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
			packageName = tasks.get(0).topActivity.getPackageName();
		}
		Game game = new Game();
		game.setPackageName(packageName);
		game.setName(packageName);
		try {
			PackageManager pm = context.getPackageManager();
			game.setName(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString());
		} catch (Exception e) {
		}
		List<String> pids = new ArrayList<String>();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (packageName.equals(info.processName)
						|| (info.pkgList != null && Arrays.asList(info.pkgList).contains(packageName))) {
					pids.add(String.valueOf(info.pid));
				}
			}
		}
		game.setPid(pids);
		return game;
	}

	/**
	 * 本应用或系统应用(不能修改); 找不到的包不算.
	 */
	public static boolean isSystemAppOrSelf(Context context, String packageName) {
		if (context.getPackageName().equals(packageName)) {
			return true;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 包是否已安装.
	 */
	public static boolean checkBrowser(String packageName, Context context) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 已安装时返回版本名, 没有安装时为 null.
	 */
	public static String checkPackage(String packageName, Context context) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? null : (info.versionName == null ? "" : info.versionName);
	}

	/**
	 * 游戏是否已在前台运行.
	 */
	public static boolean startGame(Context context, String packageName) {
		Game game = getTopGame(context);
		return packageName != null && packageName.equals(game.getPackageName()) && game.getPid().size() > 0;
	}

	/**
	 * 启动应用并收起悬浮窗.
	 */
	public static void launchApp(Context context, String packageName, IViewAction listener) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			ToastUtils.showCenterToast(context, "没有找到该应用");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (listener != null) {
			listener.showOrHidden(false);
		}
	}

	/**
	 * 启动应用.
	 */
	public static void launchApp1(Context context, String packageName) {
		launchApp(context, packageName, null);
	}

	public static boolean isAvilible(Context context, String packageName) {
		return checkBrowser(packageName, context);
	}

	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 手机上安装的非系统应用(不含本应用): 名称, 包名, 图标.
	 */
	public static ArrayList<AppInfoBean> getMobleNoSysApk(Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList<AppInfoBean> apps = new ArrayList<AppInfoBean>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
					|| info.packageName.equals(context.getPackageName())) {
				continue;
			}
			AppInfoBean bean = new AppInfoBean();
			bean.setApkName(pm.getApplicationLabel(info).toString());
			bean.setPackageName(info.packageName);
			bean.setAppIcon(pm.getApplicationIcon(info));
			apps.add(bean);
		}
		return apps;
	}

	/**
	 * 复制文字到剪贴板.
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	/**
	 * 用浏览器打开下载地址.
	 */
	public static void loadGame(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showCenterToast(context, "没有可以打开下载地址的应用");
		}
	}

	public static int getVersionCode(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕已转为横屏.
	 */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 系统属性的值, 没有时为 "".
	 */
	public static String getSystemProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Object value = c.getMethod("get", String.class, String.class).invoke(null, key, "");
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
