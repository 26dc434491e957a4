package com.solnevio.control;

import android.content.Context;
import android.util.Log;

import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.service.SocketThread;
import com.solnevio.gamecheat.utils.FileUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.RootUtils;
import com.dradelio.game.Gate;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @Description 对Root相关操作处理
 */
public class RootControl {
    private IRootStatus mRootStatus = null;
    private Context mContext = null;
    private Process mProcess = null;
    private DataOutputStream mDataOutputStream = null;
    private InputStream mLocalInputStream = null;
    private BufferedReader mBufferedReader = null;
    private SocketThread mSocketThread = null;

    private Gate gate = null;

    private static RootControl mRootControl = null;

    public static RootControl getRootControlIntance(IRootStatus rootStatus, Context context, SocketThread thread) {
        if (mRootControl == null) {
            mRootControl = new RootControl(rootStatus, context, thread);
        }
        return mRootControl;
    }

    private RootControl(IRootStatus rootStatus, Context context, SocketThread thread) {
        if (rootStatus != null) {
            this.mRootStatus = rootStatus;
        } else {
            mRootStatus = new RootStatus();
        }
        mContext = context;
        mSocketThread = thread;
    }

    /**
     * 开始获取root
     */
    public void startRoot() {
        if (!RootUtils.isRoot()) {
            mRootStatus.rootStatus(MessageControl.ROOT_NO);

        } else {
            Loger.i("lhb222", "获得root进程");
            // 获得root权限
            if ((mProcess = isAcesssGiven()) == null) {
                Loger.i("lhb222", "ROOT_UN_ACCESS");
                mRootStatus.rootStatus(MessageControl.ROOT_UN_ACCESS);

            } else {
                Loger.i("lhb222", "杀掉pid");
                // 杀掉pid
                if (killMemPid()) {
                    Loger.i("lhb222", "cpyFile");
                    // 拷贝所有文件到文件夹，并授权
                    if (cpyFile()) {
                        Loger.i("lhb222", "初始化加速精灵");
                        // 初始化加速精灵
                        initSpeedControl();
                    }
                }
            }
        }
    }

    /**
     * 判断是否已经有了root权限
     *
     * @return
     */
    private Process isAcesssGiven() {
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("su");

            builder.redirectErrorStream(true);

            process = builder.start();

            mDataOutputStream = new DataOutputStream(process.getOutputStream());
            mDataOutputStream.writeBytes(" id 2>/dev/null \n");
            mDataOutputStream.flush();

            BufferedReader stdin = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));

            String str = "";

            while ((str = stdin.readLine()) != null) {
                if (str.contains("uid=0")) {
                    // 已经得到root权限
                    return process;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 杀掉被占用的memset
     */
    private boolean killMemPid() {
        try {
            if (mDataOutputStream == null)
                mDataOutputStream = new DataOutputStream(
                        mProcess.getOutputStream());

            if (mLocalInputStream == null)
                mLocalInputStream = mProcess.getInputStream();

            if (mBufferedReader == null)
                mBufferedReader = new BufferedReader(new InputStreamReader(
                        mLocalInputStream));

            mDataOutputStream.writeBytes("ps memset");
            mDataOutputStream.writeBytes("\n");
            mDataOutputStream.flush();

            Thread.sleep(300);

            int dataSize = mLocalInputStream.available();
            char[] ch = new char[dataSize];
            mBufferedReader.read(ch);
            String str = new String(ch);
            Loger.i("lhb222", "memset 数据 = " + str);

            killPid(str, mDataOutputStream);
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
            Loger.i("lhb222", "root 异常 = ");
            mRootStatus.rootStatus(1);
            return false;
        }
        return true;
    }

    class RootStatus implements IRootStatus {

        @Override
        public void rootStatus(int rootStatus) {
            Log.i("lhb2", String.format("root status = %d", rootStatus));
        }
    }

    private void killPid(String data, DataOutputStream os) {
        String lines[] = data.split("\n");
        if (lines.length >= 2) {
            for (int m = 1; m < lines.length; m++) {
                String columns[] = lines[m].split(" ");
                if (columns != null && columns.length >= 2 && columns[0].equals("root")) {
                    for (int i = 1; i < columns.length; i++) {
                        if (!columns[i].equals("")) {
                            try {
                                os.writeBytes(String.format("kill -9 %s\n", columns[i]));
                                Log.i("lhb222", String.format("kill -9 %s", columns[i]));
                                os.flush();
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 拷贝文件并授权
     *
     * @return
     */
    private boolean cpyFile() {
        File fileSave = mContext.getFileStreamPath("memset");
        if (fileSave.exists()) {
            fileSave.delete();
        }

        try {
            String cpu = System.getProperty("os.arch", "arm");
            if (cpu.contains("arm")) {
                FileUtils.copyAssetsFile(mContext, "armeabi/memset");
            } else {
                FileUtils.copyAssetsFile(mContext, "x86/memset");
            }


            File fileHack = mContext.getFileStreamPath("hack");
            File fileGate = mContext.getFileStreamPath("gate");

            if (!fileHack.exists())
                FileUtils.copyAssetsFile(mContext, "hack", "hack");
            if (!fileGate.exists())
                FileUtils.copyAssetsFile(mContext, "gate", "gate");

            if (mSocketThread != null && !mSocketThread.isAlive())
                mSocketThread.start();

            String command = "chmod 755 " + mContext.getFileStreamPath("memset").getAbsolutePath();
            mDataOutputStream.writeBytes(command);
            mDataOutputStream.writeBytes(" 2>/dev/null ");
            mDataOutputStream.writeBytes("\n");
            mDataOutputStream.flush();
            Thread.sleep(500);

            String startCommand = String.format(".%s \n", mContext.getFileStreamPath("memset").getAbsolutePath());
            mDataOutputStream.writeBytes(startCommand);
            mDataOutputStream.flush();
            Thread.sleep(500);

            command = "chmod 755 " + mContext.getFileStreamPath("hack").getAbsolutePath();
            mDataOutputStream.writeBytes(command);
            mDataOutputStream.writeBytes(" 2>/dev/null ");
            mDataOutputStream.writeBytes("\n");
            mDataOutputStream.flush();

            command = "chmod 755 " + mContext.getFileStreamPath("gate").getAbsolutePath();
            mDataOutputStream.writeBytes(command);
            mDataOutputStream.writeBytes(" 2>/dev/null ");
            mDataOutputStream.writeBytes("\n");
            mDataOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            mRootStatus.rootStatus(1);
            return false;
        }
        return true;
    }

    /**
     * 初始化加速精灵
     */
    private void initSpeedControl() {
        gate = Gate.getGateIntance(mContext);
    }

    /**
     * 获得引擎
     *
     * @return
     */
    public Gate getGate() {
        return gate;
    }

    public void destory() {
        try {

            if (mBufferedReader != null)
                mBufferedReader.close();

            if (mDataOutputStream != null)
                mDataOutputStream.close();

            if (mLocalInputStream != null)
                mLocalInputStream.close();

            if (mProcess != null)
                mProcess.destroy();

            mBufferedReader = null;
            mDataOutputStream = null;
            mLocalInputStream = null;
            mProcess = null;
            mRootControl = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
