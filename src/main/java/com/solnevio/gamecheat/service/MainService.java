/*
 * Background service that gets root, reaches the memory daemon through MainDialog and switches
 * between a floating icon and the floating window. Local broadcasts from the screens drive it:
 * startRoot queues the blocking root steps on one worker thread, showFloat and hiddenFloat set
 * whether the icon is wanted, and the root result is broadcast back. Tapping the icon hides it and
 * opens a page of the dialog, and closing the dialog brings the icon back while it is still
 * wanted. onDestroy tears down in an order that stops late callbacks from reporting or redrawing.
 */
package com.solnevio.gamecheat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.solnevio.control.IDialogAction;
import com.solnevio.control.IRootStatus;
import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.dialog.MyFloatView;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.WidgetUtils;
import com.solnevio.global.Global;
import com.solnevio.youxia.activity.SpeedChangeSpiritActivity;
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
	/**
	 * Set while a root task waits in the queue, so a burst of startRoot requests does not pile up
	 * tasks.
	 */
	private AtomicBoolean queued = new AtomicBoolean(false);
	/**
	 * Written on the main thread and read on the root thread, hence volatile.
	 */
	private volatile boolean destroyed = false;
	/** 悬浮图标, 第一次 showFloat 时创建; floatWanted: showFloat 之后到 hiddenFloat 之前 */
	private MyFloatView floatView;
	private WindowManager.LayoutParams floatParams = new WindowManager.LayoutParams();
	private boolean floatShown = false, floatWanted = false;
	/** 最近一次 showFloat 的消息: 之后第一次点图标时按它打开悬浮窗的第一页 */
	private BroadcastMessageBean startBean;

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
		// Interrupts a root task that is running and drops any queued one.
		rootExecutor.shutdownNow();
		// Cleared first so that a later dialogCancel cannot bring the icon back.
		floatWanted = false;
		hideFloatIcon();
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
				// Cleared before the work starts, so a request made while this pass runs queues
				// one more pass.
				queued.set(false);
				// Already rooted: report OK without running the root steps again.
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
			} else if (bean.getAction().equals(Global.BROADCAST_MESSAGE_SHOW_FLOAT)) {
				startBean = bean;
				floatWanted = true;
				// While the dialog is open the icon stays hidden; dialogCancel shows it once the
				// dialog closes.
				if (!mainDialog.isShowing()) {
					showFloatIcon();
				}
			} else if (bean.getAction().equals(Global.BROADCAST_MESSAGE_HIDDEN_FLOAT)) {
				floatWanted = false;
				hideFloatIcon();
				if (mainDialog.isShowing()) {
					mainDialog.cancel();
				}
			}
		}
	};

	private void showFloatIcon() {
		if (floatView == null) {
			floatView = WidgetUtils.createFloatView(this, floatParams);
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDialog();
				}
			});
		} else if (!floatShown) {
			WidgetUtils.showFloatView(this, floatView, floatParams);
		}
		// The first call only creates the icon through WidgetUtils. Later calls re-add it only
		// when it is hidden, so a repeated show does not add it twice.
		floatShown = true;
	}

	private void hideFloatIcon() {
		if (floatView != null && floatShown) {
			WidgetUtils.hideFloatView(this, floatView);
		}
		floatShown = false;
	}

	/**
	 * 点悬浮图标: 图标让位给悬浮窗. showFloat 之后第一次点时按来源打开第一页 (没有 root 时是下载 root 工具的页面),
	 * 以后再点回到上次的页面.
	 */
	private void openDialog() {
		hideFloatIcon();
		// Without root the dialog shows the page for getting a root tool, and startBean is kept
		// for a later tap.
		if (MessageControl.isRoot() != MessageControl.ROOT_OK) {
			mainDialog.openDownLoadRootDashiDlg();
			return;
		}
		BroadcastMessageBean bean = startBean;
		// Consumed here, so the next tap goes through show().
		startBean = null;
		if (bean == null) {
			mainDialog.show();
		} else if (bean.cClass == SpeedChangeSpiritActivity.class) {
			mainDialog.startSpeedUp();
		} else if (bean.getiData() == Global.BROADCAST_MESSAGE_SHOW_FLOAT_1_KEY) {
			mainDialog.startMoreOneKey();
		} else {
			mainDialog.startHeightModify(0);
		}
	}

	@Override
	public void dialogBack() {
		mainDialog.cancel();
	}

	/** 悬浮窗关闭后图标回来 (hiddenFloat 关掉的除外) */
	@Override
	public void dialogCancel() {
		// The destroyed check also blocks the icon when the dialog closes during teardown.
		if (floatWanted && !destroyed) {
			showFloatIcon();
		}
	}
}
