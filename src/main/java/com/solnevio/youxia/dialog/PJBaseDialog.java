/*
 * Plain dialog using the MyDialog style that closes when touched outside; it sets no content of
 * its own.
 */
package com.solnevio.youxia.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solnevio.youxia.R;

/**
 * description: 这是一个dialog的基类
 */
public class PJBaseDialog extends Dialog {
    public PJBaseDialog(Context context) {
        super(context, R.style.MyDialog);
        setCanceledOnTouchOutside(true);
    }
}
