// A small stand-in for the afinal library written for this project: FinalHttp over java.net.HttpURLConnection.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on background threads; the callback is called on the main thread. A request that
 * fails with an I/O error is sent again, up to the retry count, one second apart; an unknown host
 * or a timeout is not retried, nor is a response with a status of 300 or more.
 */
public class FinalHttp {
	private static final int RETRY_SLEEP_MS = 1000;
	private static final int LOADING_RATE_MS = 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 10 * 1000;
	private int maxRetries = 5;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configRequestExecutionRetryCount(int count) {
		this.maxRetries = count;
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send("GET", url, null, callBack);
	}

	/** The params go as a form body (application/x-www-form-urlencoded, UTF-8). */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params == null ? "" : params.toString(), callBack);
	}

	private <T> void send(final String method, final String url, final String body, final AjaxCallBack<T> callBack) {
		final int timeout = this.timeout;
		final int retries = this.maxRetries;
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int executionCount = 0;
				while (true) {
					try {
						execute(main, method, url, body, timeout, callBack);
						return;
					} catch (UnknownHostException e) {
						fail(main, callBack, e, 0, "unknownHostException：can't resolve host");
						return;
					} catch (IOException e) {
						executionCount++;
						if (executionCount > retries || e instanceof InterruptedIOException) {
							fail(main, callBack, e, 0, e.getMessage());
							return;
						}
						try {
							Thread.sleep(RETRY_SLEEP_MS);
						} catch (InterruptedException ie) {
							fail(main, callBack, e, 0, e.getMessage());
							return;
						}
					} catch (RuntimeException e) {
						fail(main, callBack, e, 0, e.getMessage());
						return;
					}
				}
			}
		});
	}

	private <T> void execute(Handler main, String method, String url, String body, int timeout,
			final AjaxCallBack<T> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			final int status = conn.getResponseCode();
			if (status >= 300) {
				InputStream err = conn.getErrorStream();
				if (err != null) {
					err.close();
				}
				// The failure carries a plain IOException with the status in its message, where
				// afinal passes an HttpResponseException; in both, errorNo is the status.
				fail(main, callBack, new IOException("HTTP " + status + " " + conn.getResponseMessage()), status,
						"response status error code:" + status);
				return;
			}
			final long count = conn.getContentLengthLong();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				long last = System.currentTimeMillis();
				int n;
				while ((n = in.read(buf)) != -1) {
					data.write(buf, 0, n);
					long now = System.currentTimeMillis();
					if (now - last >= LOADING_RATE_MS) {
						last = now;
						loading(main, callBack, count, data.size());
					}
				}
			} finally {
				in.close();
			}
			loading(main, callBack, count, data.size());
			final String text = new String(data.toByteArray(), charset(conn.getContentType()));
			main.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callBack.onSuccess((T) text);
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	/** The charset the Content-Type names, else UTF-8. */
	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring("charset=".length()).replace("\"", "").trim());
					} catch (IllegalArgumentException e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	private static void loading(Handler main, final AjaxCallBack<?> callBack, final long count, final long current) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private static void fail(Handler main, final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
