package com.solnevio.gamecheat.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolUtil {
	// 单线程执行器，任务按提交顺序依次执行
	private static final ExecutorService sPool = Executors.newSingleThreadExecutor();

	/**
	 * All tasks share one worker thread in submission order, so a slow or blocking task delays
	 * every task queued after it.
	 */
	public static void execute(Runnable command) {
		sPool.execute(command);
	}

	/**
	 * 关闭线程池
	 */
	public static void shutdownPool() {
		// shutdownNow interrupts the running task and discards queued ones. The static final pool
		// is never recreated, so every later execute or submit is rejected.
		if (!sPool.isShutdown()) {
			sPool.shutdownNow();
		}
	}

	/**
	 * 提交一个Runnable任务用于执行，并返回一个表示该任务的Future。
	 * 
	 * @param task
	 *            提交的任务
	 * @return 表示该任务的 Future
	 */
	public static Future<?> submit(Runnable task) {
		return sPool.submit(task);
	}

	/**
	 * 提交一个Runnable任务用于执行，并返回一个表示该任务的Future。
	 * 
	 * @param task
	 *            提交的任务
	 * @param result
	 *            任务完成时返回的结果
	 * @return 表示该任务的 Future
	 */
	public static <T> Future<T> submit(Runnable task, T result) {
		return sPool.submit(task, result);
	}

	/**
	 * 提交一个Callable的任务用于执行，并返回一个表示该任务的Future。
	 * 
	 * @param call
	 *            提交的任务
	 * @return 表示该任务的 Future
	 */
	public static <T> Future<T> submit(Callable<T> call) {
		return sPool.submit(call);
	}
}
