package com.solnevio.gamecheat.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.solnevio.gamecheat.config.Constant;
import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.dialog.GateDialog;
import com.solnevio.gamecheat.dialog.MyFloatView;
import com.solnevio.gamecheat.utils.DensityUtil;
import com.solnevio.gamecheat.utils.FileUtils;
import com.solnevio.gamecheat.utils.RootUtils;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.gamecheat.utils.WidgetUtils;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint("NewApi")
public class FuckService extends Service {
    private String Action = null;

    private Process mProcess;

    private FuckDialog cheatDialog;
    private GateDialog gateDialog;
    private MyFloatView myFV;

    private WindowManager.LayoutParams wmParams;


    public Process getmProcess() {
        return mProcess;
    }

    public void setmProcess(Process mProcess) {
        this.mProcess = mProcess;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        new DensityUtil(this);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.onResume(this);
        //在线统计
        MobclickAgent.onEventBegin(this, "others", "在线");

        System.out.println(getDeviceInfo(this));

    }


    @Override
    public void onDestroy() {
        stopForeground(true);
        if (gateDialog != null) {
            gateDialog.stop();
        }
        if (cheatDialog != null) {
            cheatDialog.dismiss();
        }
        WidgetUtils.hideFloatView(this, myFV);
        if (mProcess != null) {
            mProcess.destroy();
        }
        MobclickAgent.onPause(this);
        MobclickAgent.onEventEnd(this, "others", "在线");
        MobclickAgent.onKillProcess(this);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String action = intent.getAction();

            PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);

            Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("泡椒修改器").setWhen(System.currentTimeMillis())
                    .setContentTitle("泡椒修改器运行中").setContentText("点击打开修改器").setContentIntent(pintent).build();

            startForeground(startId, notification);

            Action = action;

            if (myFV != null) {
                showAction();
            } else {
                startService();
            }
        } catch (Exception e) {

        }
        return START_REDELIVER_INTENT;
    }

    private void startService() {


        ToastUtils.showCenterToast(this, "正在获取root权限...");
        MobclickAgent.onEventBegin(this, "root", "获取ROOT时间");

        RootUtils.checkRoot(new RootUtils.CheckRootListener() {
            @Override
            public void rooted() {
            }

            @Override
            public void noRoot() {
                MobclickAgent.onEvent(FuckService.this, "root", "无ROOT权限");
                MobclickAgent.flush(FuckService.this);
                ToastUtils.showCenterToast(FuckService.this, "没有root权限");
                FuckService.this.stopSelf();

            }

            @Override
            public void noAccessGiven() {
                MobclickAgent.onEvent(FuckService.this, "root", "未ROOT授权");
                MobclickAgent.flush(FuckService.this);
                ToastUtils.showCenterToast(FuckService.this, "没有授权root");
                FuckService.this.stopSelf();
            }

            @Override
            public void AccessGiven(Process p) {
                MobclickAgent.onEvent(FuckService.this, "root", "ROOT成功");
                MobclickAgent.onEventEnd(FuckService.this, "root", "获取ROOT时间");
                MobclickAgent.flush(FuckService.this);
                mProcess = p;

                RootUtils.pkill("memset");

                File file = getFileStreamPath("memset");
                if (file.exists()) {
                    file.delete();
                }

                try {
                    if (System.getProperty("os.arch", "arm").contains("arm")) {
                        FileUtils.copyAssetsFile(FuckService.this, "armeabi/memset");
                    } else {
                        FileUtils.copyAssetsFile(FuckService.this, "x86/memset");
                    }
                    // the speed gate goes beside memset, runnable
                    FileUtils.copyAssetsFile(FuckService.this, Constant.SPEED_UP_GATE, Constant.SPEED_UP_GATE);
                    File gate = getFileStreamPath(Constant.SPEED_UP_GATE);
                    gate.setExecutable(true, false);
                    Constant.setGateBin(gate.getAbsolutePath());

                    String cmd = "chmod 755 " + getFileStreamPath("memset").getAbsolutePath();

                    RootUtils.runShell(mProcess, cmd, new RootUtils.ShellCallback() {
                        @Override
                        public void onResult(String msg) {
                            if (msg == null) {
                                ToastUtils.showCenterToast(FuckService.this, "初始化失败！");
                            } else {

                                createView();


                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void createView() {
        wmParams = new WindowManager.LayoutParams();
        myFV = WidgetUtils.createFloatView(this, wmParams);

        myFV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }

        });


        showAction();
    }

    /** What the started action asks for: the speed gate, nothing (hide: the icon stays), else the search dialog. */
    private void showAction() {
        if ("com.solnevio.gamecheat.ACTION_TO_GATE".equals(Action)) {
            if (gateDialog == null) {
                gateDialog = new GateDialog(this, R.style.FuckDialog);
            }
            gateDialog.show();
        } else if (!"com.solnevio.gamecheat.ACTION_HIDE".equals(Action)) {
            showDialog();
        }
    }

    protected void showDialog() {
        if (cheatDialog == null) {
            cheatDialog = new FuckDialog(this, myFV, wmParams, mProcess);
        }
        cheatDialog.show();
    }


}
