package com.solnevio.gamecheat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.model.Update;
import com.solnevio.youxia.dialog.UpdateDiaog;

/**
 * Dialogs opened from the floating window.
 */
public class DialogUtils {

	public static void showUpdate(Context context, Update update) {
		showUpdate(context, update, null);
	}

	/**
	 * Shows the update dialog (version, news, download). From a service it is a system window;
	 * when the floating window's listener is given, the floating window is hidden first.
	 */
	public static void showUpdate(Context context, Update update, IViewAction listener) {
		if (listener != null) {
			listener.showOrHidden(false);
		}
		UpdateDiaog diaog = new UpdateDiaog(context, update.getVersionName(),
				update.getUpdateInfo(), update.getDownUrl());
		if (!(context instanceof Activity)) {
			diaog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		diaog.show();
	}
}
