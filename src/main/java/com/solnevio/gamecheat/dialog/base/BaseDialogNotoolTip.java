package com.solnevio.gamecheat.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.solnevio.youxia.R;

/**
 * @Description: 这是用于记本弹出框
 */

public abstract class BaseDialogNotoolTip extends Dialog {

	public BaseDialogNotoolTip(Context context) {
		this(context, R.style.FuckDialog);

	}
	/**
	 * Same system-alert and hidden-keyboard setup as BaseDialog, but with no WindowManager, layout
	 * params or show listener.
	 */
	public BaseDialogNotoolTip(Context context, int theme) {
		super(context, theme);
		/**
		 * 把对话框的属性设为系统类型, 使无论是什么程序都会显示对话框 
		 * TYPE_SYSTEM_ALERT
		 */
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		/**
		 * 隐藏键盘：SOFT_INPUT_STATE_HIDDEN
		 */
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}


}
