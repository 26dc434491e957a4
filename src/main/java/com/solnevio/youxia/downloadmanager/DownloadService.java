package com.solnevio.youxia.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 执行下载任务的服务.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
