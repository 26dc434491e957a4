package com.solnevio.gamecheat.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.solnevio.gamecheat.dialog.MyFloatView;
import com.solnevio.gamecheat.utils.WidgetUtils;
import com.solnevio.youxia.R;

/**
 * @Description: 这是用于记本弹出框
 */

public abstract class BaseDialog extends Dialog implements
        DialogInterface.OnShowListener {
    protected WindowManager.LayoutParams wmParams;
    protected WindowManager mWindowManager;
    /** The floating icon that opens this dialog; null for dialogs opened otherwise. */
    protected MyFloatView floatView;

    /**
     * Uses the package's default dialog style; wmParams is kept for subclasses and stays null when
     * the theme constructor is called directly.
     */
    public BaseDialog(Context context, WindowManager.LayoutParams wmParams) {
        this(context, R.style.FuckDialog);
        this.wmParams = wmParams;

    }

    /**
     * A dialog opened from the floating icon: the icon gives way while the dialog shows and comes
     * back, with its window params, when the dialog closes.
     */
    public BaseDialog(Context context, MyFloatView floatView, WindowManager.LayoutParams wmParams) {
        this(context, wmParams);
        this.floatView = floatView;
    }

    /**
     * Every subclass gets a system-alert window with the keyboard hidden, so it can appear over
     * other apps; that window type needs the overlay permission.
     */
    public BaseDialog(Context context, int theme) {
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
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The dialog is its own show listener, so subclasses override onShow; setting another
        // OnShowListener replaces this one.
        this.setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (floatView != null) {
            WidgetUtils.hideFloatView(getContext(), floatView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (floatView != null) {
            WidgetUtils.showFloatView(getContext(), floatView, wmParams);
        }
    }
}
