/*
 * Runs download tasks in a started service. The task list is static, loaded once from DownloadDb
 * per application context and shared with the UI. Callers add tasks through addTask, then send an
 * intent whose action and task id onStartCommand turns into start, stop, remove or restart. Each
 * started task runs as a Task on a two-thread pool, streams the response to its file, and posts
 * progress ticks and finally its end state to the main thread. There the running map, database,
 * listeners and notification are updated, and the service stops itself once nothing is running.
 */
package com.solnevio.youxia.downloadmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solnevio.youxia.R;
import com.solnevio.youxia.download.DownloadListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行下载任务的服务. 任务列表保存在 DownloadDb 里, 每个任务在后台线程用 HttpURLConnection 下载到
 * 外部存储的 download 目录; 暂停后继续时用 Range 续传. 界面通过 addListener 得到进度和状态的变化.
 */
public class DownloadService extends Service {

	public static final String ACTION_START = "com.solnevio.youxia.download.START";
	public static final String ACTION_RESTART = "com.solnevio.youxia.download.RESTART";
	public static final String ACTION_STOP = "com.solnevio.youxia.download.STOP";
	public static final String ACTION_REMOVE = "com.solnevio.youxia.download.REMOVE";
	public static final String EXTRA_ID = "id";

	private static final int NOTIFY_ID = 1000;
	private static final String CHANNEL = "download";

	private static ArrayList<DownloadInfo> tasks;
	private static DownloadDb db;
	private static Context storeContext;
	private static final ArrayList<Runnable> listeners = new ArrayList<Runnable>();

	/**
	 * Live Task objects keyed by task id, touched only on the main thread. A Task whose entry was
	 * removed or replaced has been stopped or superseded.
	 */
	private final HashMap<Long, Task> running = new HashMap<Long, Task>();
	private ExecutorService executor;
	private Handler handler;
	private NotificationManager notificationManager;
	/**
	 * Set by a download thread when it posts progressTick and cleared by the tick itself, which
	 * limits how many ticks get queued instead of posting one per buffer read.
	 */
	private volatile boolean tickPending;

	/**
	 * 所有任务 (按加入的顺序), 第一次用时从数据库读出.
	 */
	public static synchronized ArrayList<DownloadInfo> getTasks(Context context) {
		Context app = context.getApplicationContext();
		// Calling with a different application context rebuilds the whole list from the database,
		// so fields that are not stored, such as speed, start over.
		if (tasks == null || storeContext != app) {
			storeContext = app;
			db = new DownloadDb(app);
			tasks = db.findAll();
			// 上次进程结束时还没下完的任务: 没有线程在下载它们了
			for (DownloadInfo info : tasks) {
				if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.LOADING) {
					info.state = DownloadInfo.STOPPED;
					db.update(info);
				}
			}
		}
		return tasks;
	}

	public static DownloadInfo findTask(Context context, String url) {
		for (DownloadInfo info : getTasks(context)) {
			if (TextUtils.equals(info.url, url)) {
				return info;
			}
		}
		return null;
	}

	private static DownloadInfo findTask(Context context, long id) {
		for (DownloadInfo info : getTasks(context)) {
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 新任务: 文件名取地址的最后一段, 和别的任务重名时前面加上任务的 id.
	 */
	static void addTask(Context context, DownloadInfo info) {
		ArrayList<DownloadInfo> list = getTasks(context);
		// Files go under the app's external download folder, or under the internal files folder
		// when external storage is unavailable (null).
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		String fileName = Uri.parse(info.url).getLastPathSegment();
		if (TextUtils.isEmpty(fileName)) {
			fileName = info.name;
		}
		File file = new File(dir, fileName);
		// The row is inserted first so its generated id exists for the name-clash prefix below;
		// the chosen path is then saved with a second update.
		db.insert(info);
		for (DownloadInfo other : list) {
			// Example: if another task already saves to download/game.apk and the new id is 7, the
			// path becomes download/7_game.apk.
			if (file.getPath().equals(other.fileSavePath)) {
				file = new File(dir, info.id + "_" + fileName);
			}
		}
		// A leftover file at the chosen path is deleted, so a later resume does not append to
		// stale bytes.
		file.delete();
		info.fileSavePath = file.getPath();
		db.update(info);
		list.add(info);
	}

	public static void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public static void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	private static void notifyListeners() {
		// Iterates over a copy so a listener may add or remove listeners while it runs.
		for (Runnable listener : new ArrayList<Runnable>(listeners)) {
			listener.run();
		}
	}

	/**
	 * 让服务对一个任务执行 action (ACTION_START, ACTION_RESTART, ACTION_STOP, ACTION_REMOVE).
	 */
	public static void send(Context context, String action, DownloadInfo info) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(action);
		// Only the id travels in the intent and the service looks the task up again in the shared
		// list, so the info must already have been added.
		intent.putExtra(EXTRA_ID, info.id);
		context.startService(intent);
	}

	/**
	 * 打开安装界面安装下载好的 apk.
	 */
	public static Intent installIntent(DownloadInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.fileSavePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newFixedThreadPool(2);
		handler = new Handler(Looper.getMainLooper());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.download),
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an id that is not in the list skips the action, and the service still
		// stops if nothing is running.
		DownloadInfo info = intent == null ? null : findTask(this, intent.getLongExtra(EXTRA_ID, -1));
		if (info != null) {
			String action = intent.getAction();
			if (ACTION_STOP.equals(action)) {
				stop(info);
			} else if (ACTION_REMOVE.equals(action)) {
				stop(info);
				// Taken out of the list after stop, so a Task that ends later finds it gone and
				// onTaskEnd deletes any file it wrote meanwhile.
				getTasks(this).remove(info);
				db.delete(info);
				new File(info.fileSavePath).delete();
				notificationManager.cancel(NOTIFY_ID + (int) info.id);
			} else if (ACTION_RESTART.equals(action)) {
				stop(info);
				// Restart discards the old file and resets progress and length (-1 for unknown),
				// so the new Task starts at offset 0.
				new File(info.fileSavePath).delete();
				info.progress = 0;
				info.fileLength = -1;
				start(info);
			} else {
				start(info);
			}
			notifyListeners();
			updateNotification();
		}
		stopIfIdle();
		// Not sticky: a killed process does not bring the service back, and unfinished tasks are
		// marked STOPPED on the next load.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Iterates over a copy because stop removes entries from running.
		for (Task task : new ArrayList<Task>(running.values())) {
			stop(task.info);
		}
		executor.shutdownNow();
		notificationManager.cancel(NOTIFY_ID);
		notifyListeners();
	}

	private void start(DownloadInfo info) {
		// A task that is already running is left alone, so repeated start intents do not launch a
		// second download for it.
		if (running.containsKey(info.id)) {
			return;
		}
		info.state = DownloadInfo.WAITING;
		db.update(info);
		Task task = new Task(info);
		running.put(info.id, task);
		executor.execute(task);
	}

	private void stop(DownloadInfo info) {
		// Removing the entry detaches the Task: its loop sees cancelled and stops writing, and
		// onTaskEnd later ignores its end state because the map no longer points at it.
		Task task = running.remove(info.id);
		if (task != null) {
			task.cancelled = true;
		}
		// Only active states become STOPPED; a FAILED or SUCCESS task keeps its state when stopped
		// or removed.
		if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.LOADING) {
			info.state = DownloadInfo.STOPPED;
		}
		info.speed = 0;
		db.update(info);
	}

	private void stopIfIdle() {
		if (running.isEmpty()) {
			stopSelf();
		}
	}

	/**
	 * 主线程: 下载线程结束. 任务已被暂停, 删除或重新开始时只收拾文件.
	 */
	private void onTaskEnd(Task task, int state) {
		DownloadInfo info = task.info;
		// A Task that was stopped, or replaced by a restart, no longer owns the map entry. Its end
		// state is dropped, and its file is deleted only if the task was removed meanwhile.
		if (running.get(info.id) != task) {
			if (!getTasks(this).contains(info)) {
				new File(info.fileSavePath).delete();
			}
			return;
		}
		running.remove(info.id);
		info.state = state;
		info.speed = 0;
		db.update(info);
		if (state == DownloadInfo.SUCCESS) {
			onSuccess(info);
		}
		notifyListeners();
		updateNotification();
		stopIfIdle();
	}

	/**
	 * 下载完成: apk 直接打开安装界面, 通知栏留一条 "下载完成", 点击安装 (别的文件打开下载列表).
	 */
	private void onSuccess(DownloadInfo info) {
		Intent intent = info.isApk() ? installIntent(info) : new Intent(this, DownloadListActivity.class);
		if (info.isApk()) {
			startActivity(intent);
		}
		Notification.Builder builder = builder()
				.setContentTitle(info.name)
				.setContentText("下载完成")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, (int) info.id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Each finished task gets its own notification id, NOTIFY_ID plus the task id, apart from
		// the shared ongoing one at NOTIFY_ID.
		notificationManager.notify(NOTIFY_ID + (int) info.id, builder.build());
	}

	/**
	 * 通知栏显示正在下载的任务 (download_notification), 没有时去掉.
	 */
	private void updateNotification() {
		// Takes the first running task, then switches to any task that is LOADING (the last such
		// in map order wins), so a waiting task is shown only when none is loading.
		DownloadInfo info = null;
		for (Task task : running.values()) {
			if (info == null || task.info.state == DownloadInfo.LOADING) {
				info = task.info;
			}
		}
		if (info == null) {
			notificationManager.cancel(NOTIFY_ID);
			return;
		}
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification);
		views.setTextViewText(R.id.download_notification_textview, info.name);
		views.setTextViewText(R.id.download_notification_speed, info.getSpeedText());
		views.setTextViewText(R.id.download_notification_size, info.getSizeText());
		// An unknown length (0 or less) makes the bar indeterminate.
		views.setProgressBar(R.id.download_notification_progressBar, 100, info.getPercent(), info.fileLength <= 0);
		Notification.Builder builder = builder()
				.setContent(views)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, DownloadListActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	@SuppressWarnings("deprecation")
	private Notification.Builder builder() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		return builder.setSmallIcon(R.drawable.download);
	}

	/**
	 * 主线程: 下载线程有了新进度. 每秒算一次速度并保存进度.
	 */
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			tickPending = false;
			// Each running task is sampled and saved at most once a second, while listeners and
			// the notification refresh on every tick.
			long now = SystemClock.uptimeMillis();
			for (Task task : running.values()) {
				if (now - task.lastTime >= 1000) {
					// Bytes per second since the last sample. Example: 300,000 more bytes over
					// 1,500 ms gives 200,000 B/s.
					task.info.speed = (task.info.progress - task.lastBytes) * 1000 / (now - task.lastTime);
					task.lastTime = now;
					task.lastBytes = task.info.progress;
					db.update(task.info);
				}
			}
			notifyListeners();
			updateNotification();
		}
	};

	private class Task implements Runnable {
		final DownloadInfo info;
		volatile boolean cancelled;
		long lastTime = SystemClock.uptimeMillis();
		long lastBytes;

		Task(DownloadInfo info) {
			this.info = info;
			lastBytes = info.progress;
		}

		@Override
		public void run() {
			// Starts as FAILED, so an exception or early exit reports failure unless a branch sets
			// another state.
			int end = DownloadInfo.FAILED;
			HttpURLConnection conn = null;
			try {
				if (cancelled) {
					return;
				}
				info.state = DownloadInfo.LOADING;
				File file = new File(info.fileSavePath);
				// Resume offset: the current file size when autoResume is set and the file exists,
				// else 0.
				long start = info.autoResume && file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(info.url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				if (code == 416 && start == info.fileLength) {
					// 文件已经下完了
					end = DownloadInfo.SUCCESS;
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code + " " + info.url);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					// 服务器不支持续传: 从头下载
					start = 0;
				}
				long length = conn.getContentLength();
				// The content length counts only the bytes sent, so the total adds the offset.
				// Example: resuming at 1,000,000 with 500,000 sent gives 1,500,000.
				info.fileLength = length < 0 ? -1 : start + length;
				info.progress = start;
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				// Appends when resuming and truncates when starting from 0.
				OutputStream out = new FileOutputStream(file, start > 0);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// 暂停后不再写文件: 续传从文件的长度开始
					while ((n = in.read(buffer)) != -1 && !cancelled) {
						out.write(buffer, 0, n);
						info.progress += n;
						if (!tickPending) {
							tickPending = true;
							handler.post(progressTick);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (!cancelled) {
					// With an unknown length, reaching the end of the stream counts as complete;
					// otherwise success needs progress to equal the length exactly.
					if (info.fileLength < 0) {
						info.fileLength = info.progress;
					}
					end = info.progress == info.fileLength ? DownloadInfo.SUCCESS : DownloadInfo.FAILED;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				final int state = end;
				// The end is posted to the main thread on every path, including cancel and
				// exceptions, so onTaskEnd can clean up.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onTaskEnd(Task.this, state);
					}
				});
			}
		}
	}
}
