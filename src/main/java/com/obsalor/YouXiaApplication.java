package com.obsalor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.global.CrashHandler;
import com.solnevio.youxia.utils.SharedpreferencesUtil;
import com.solnevio.youxia.utils.UDIDUtil;

/**
 * 应用的Application
 */
public class YouXiaApplication extends Application {

    private static final String TAG = "JPush";
    private SharedpreferencesUtil spHelp;
    public Activity activity;
    public String UDID;

    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        spHelp = new SharedpreferencesUtil(YouXiaApplication.this, "UDID",
                Context.MODE_PRIVATE);
        UDID = spHelp.getString("udid", "");
        if (UDID == null || "".equals(UDID)) {
            Loger.i("没值:" + UDID);
            UDID = UDIDUtil.generateOpenUDID(this);
            Loger.i("获取后:" + UDID);
        } else {
            Loger.i("有值:" + UDID);
        }
    }

}
