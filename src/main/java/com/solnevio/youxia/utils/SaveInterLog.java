/*
 * Appends one line per call to log.txt in the app's files directory. Each line holds an interface
 * name, the current time, a network type label and the message. The singleton is created on the
 * first newInstance call. That call points savePath at internal storage and deletes the file if it
 * is over 100 MB. Setting on_off to false turns all writes off.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveInterLog {
    private static SaveInterLog saveInterLog;
    /**
     * Static, so until the first newInstance call every reader sees this default path.
     */
    public static String savePath = "/sdcard/log.txt";
    private Context context;
    public static boolean on_off = true;

    private SaveInterLog(Context context) {
        this.context = context;
        savePath = context.getFilesDir() + File.separator + "log.txt";
    }

    public static SaveInterLog newInstance(Context context) {
        if (saveInterLog == null) {
            saveInterLog = new SaveInterLog(context);
            // The size check runs only when the singleton is first created, so the log can grow
            // past the limit during one process.
            saveInterLog.deletFile();
        }
        return saveInterLog;
    }

    public void saveMessage(String interName, String message) {
        // The switch is read on every call, so flipping it takes effect immediately.
        if (!on_off) return;
        StringBuilder builder = new StringBuilder();
        builder.append(interName + "    ");
        builder.append(getTime() + "   ");
        builder.append(getWebType() + "   ");
        builder.append(message);

        try {
            // Opens in append mode, writes and closes on each call, so earlier lines are kept.
            FileWriter writer = new FileWriter(savePath, true);
            writer.write(builder.toString() + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    private String getWebType() {
        ConnectivityManager connectMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取代表联网状态的NetWorkInfo对象
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();

        // An active connection that is neither Wi-Fi nor mobile falls through to the same text as
        // no connection.
        if (networkInfo != null) {
            //判断是3G网还是WIFI
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI连接";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = telephonyManager.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G网络连接";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G网络连接";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3G网络连接";
                }

                // Mobile subtypes not listed in the switch get this generic mobile label.
                return "手机网络连接";
            }

        }

        return "无网络连接";
    }

    private void deletFile() {
        File file = new File(savePath);
        // 100 * 1024 * 1024 is 104,857,600 bytes.
        if (file.exists() && file.length() > 100 * 1024 * 1024) {
            file.delete();
        }
    }


}
