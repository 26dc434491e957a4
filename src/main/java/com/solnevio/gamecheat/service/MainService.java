package com.solnevio.gamecheat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务: 取得 root, 连接内存守护进程, 管理悬浮图标和悬浮窗.
 */
public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
