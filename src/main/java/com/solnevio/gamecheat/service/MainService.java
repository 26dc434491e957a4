package com.solnevio.gamecheat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.solnevio.control.IDialogAction;
import com.solnevio.control.IRootStatus;
import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.global.Global;
import com.solnevio.youxia.bean.BroadcastMessageBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台服务: 取得 root, 连接内存守护进程, 管理悬浮图标和悬浮窗.
 */
public class MainService extends Service implements IDialogAction {

	private MainDialog mainDialog;
	private WindowManager.LayoutParams wmParams;
	/** root 流程会阻塞, 在这一个后台线程里依次执行 */
	private ExecutorService rootExecutor = Executors.newSingleThreadExecutor();
	private AtomicBoolean queued = new AtomicBoolean(false);
	private volatile boolean destroyed = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver,
				new IntentFilter(Global.LOCAL_ACTIVITY_TO_SERVICE_ACTION));
		// 在主线程创建悬浮窗, 它创建 MessageControl, 守护进程的消息在主线程处理
		wmParams = new WindowManager.LayoutParams();
		mainDialog = new MainDialog(this, wmParams, null, this);
		startRoot();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
		rootExecutor.shutdownNow();
		if (mainDialog != null) {
			mainDialog.dismiss();
			// 让守护进程退出, 关闭 socket 和 root shell
			mainDialog.exit();
		}
		super.onDestroy();
	}

	/**
	 * 在后台线程走 root 流程; 已有一次在等待时不再排队, 轮到时已连接就直接回报状态.
	 */
	private void startRoot() {
		if (!queued.compareAndSet(false, true)) {
			return;
		}
		rootExecutor.execute(new Runnable() {
			@Override
			public void run() {
				queued.set(false);
				if (MessageControl.isRoot() == MessageControl.ROOT_OK) {
					rootStatus.rootStatus(MessageControl.ROOT_OK);
				} else {
					mainDialog.startRootNew(rootStatus);
				}
			}
		});
	}

	/**
	 * 把 root 状态发给界面, 任何线程都可以调用.
	 */
	private IRootStatus rootStatus = new IRootStatus() {
		@Override
		public void rootStatus(int rootStatus) {
			Loger.i("lhb", "rootStatus = " + rootStatus);
			// 停止时被打断的 root 流程不再报告
			if (destroyed) {
				return;
			}
			BroadcastMessageBean bean = new BroadcastMessageBean();
			bean.action = "rootStatus";
			bean.iData = rootStatus;
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", bean);
			Intent intent = new Intent(Global.LOCAL_SERVICE_TO_ACTIVITY__ACTION);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(MainService.this).sendBroadcast(intent);
		}
	};

	private BroadcastReceiver activityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BroadcastMessageBean bean = (BroadcastMessageBean) intent.getExtras().getSerializable("message");
			if (bean == null || bean.getAction() == null) {
				return;
			}
			if (bean.getAction().equals("startRoot")) {
				startRoot();
			}
		}
	};

	@Override
	public void dialogBack() {
		mainDialog.cancel();
	}

	@Override
	public void dialogCancel() {
	}
}
