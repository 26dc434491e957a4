/*
 * Shows short toasts for any caller holding a Context.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void showToash(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    public static void showCenterToast(Context context, String str){
      Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
      // Despite the method name, the toast sits at the bottom, raised 100 pixels from the edge.
      toast.setGravity(Gravity.BOTTOM, 0, 100);        
      toast.show();
    }
}
