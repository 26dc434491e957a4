package com.solnevio.gamecheat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.model.Update;
import com.solnevio.youxia.dialog.UpdateDiaog;

/**
 * 弹出各种对话框.
 */
public class DialogUtils {

	/**
	 * 显示更新对话框; 从悬浮窗打开时先隐藏悬浮窗.
	 */
	public static void showUpdate(Context context, Update update, IViewAction listener) {
		UpdateDiaog diaog = new UpdateDiaog(context, update.getVersionName(), update.getUpdateInfo(), update.getDownUrl());
		// 不是Activity (服务里的悬浮窗) 时用系统窗口显示
		if (!(context instanceof Activity)) {
			diaog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if (listener != null) {
			listener.showOrHidden(false);
		}
		diaog.show();
	}
}
