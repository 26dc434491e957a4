/*
 * Launches an installed app by package name only when the shared root state in MainHomeActivity is
 * ROOT_OK. After launching, it sends a showFloat message to the service. If the caller is an
 * Activity, it moves that task to the background and records its class in the message.
 */
package com.solnevio.youxia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.LocalBrocastReciverUtils;
import com.solnevio.youxia.activity.DownRootActivity;
import com.solnevio.youxia.activity.MainHomeActivity;
import com.solnevio.youxia.bean.BroadcastMessageBean;
import com.solnevio.youxia.downloadmanager.DownloadUtils;

/**
 * APK管理
 */
public class MyAPKUtils {
    /**
     * 通过包名启动应用并检测ROOT的状态
     */
    public static boolean openApkCheckRoot(Context context, String packageName) {
        boolean result = false;
        // Only a myRootState of ROOT_OK launches the app and returns true. Any other value opens
        // DownRootActivity and returns false.
        if (MainHomeActivity.myRootState == MessageControl.ROOT_OK) {
            DownloadUtils.startActivityForPackage(context, packageName);

            BroadcastMessageBean bean = new BroadcastMessageBean();
            bean.action = "showFloat";
            // cClass is set only for Activity contexts; for other contexts the bean is sent with
            // cClass unset.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.moveTaskToBack(true);// 后台运行整个应用
                bean.cClass = context.getClass();
            }
            LocalBrocastReciverUtils.sendMessageToService(context, bean);
            result = true;
        } else {
            context.startActivity(new Intent(context, DownRootActivity.class));
        }

        return result;

    }

}
