/*
 * Checks a remote endpoint for a newer app version and shows an update dialog when it finds one.
 * Both check methods fetch the response on a background thread and post it to the handler with a
 * code: 11 from upd2 and 10 from upd. The handler parses the JSON and compares its versionCode
 * with the installed one. Code 11 shows a progress dialog and result toasts unless the check is
 * automatic. Code 10 stays silent except for the update dialog.
 */
package com.solnevio.gamecheat.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.model.Update;
import com.solnevio.youxia.dialog.UpdateDiaog;
import com.solnevio.youxia.utils.HttpUrlUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class UpdateUtil {
	
	private Context context;
	/**
	 * Used only by upd's dialog path; stays null when the one-argument constructor is used.
	 */
	private IViewAction mAppViewControl;
	/**
	 * Set by upd2; when true, the progress dialog, the toasts and the analytics event are skipped.
	 */
	private boolean isAutomatic;
	public UpdateUtil(Context context) {
		super();
		this.context = context;
	}

	public UpdateUtil(Context context, IViewAction mAppViewControl) {
		super();
		this.context = context;
		this.mAppViewControl = mAppViewControl;
	}

	ProgressDialog progressDialog = null;

	public void upd2(boolean isAutomatic) {
		this.isAutomatic = isAutomatic;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("检测更新...");
		if (!isAutomatic) {
			progressDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				String url = "http://update.vendor.example/updateInstaller.html?product=solnevio_youxia";
				String str = HttpUrlUtil.readStringFromUrl(url, "utf-8");
				Loger.i("查看更新返回的数据：" + str);
				Message msg = handler.obtainMessage(11, str);
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void upd() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://update.vendor.example/updateInstaller.html?product=solnevio_youxia";
				String str = HttpUrlUtil.readStringFromUrl(url, "utf-8");
				Loger.i("查看更新返回的数据：" + str);
				Message msg = handler.obtainMessage(10, str);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object. The dialogs and toasts run there, not on the fetch thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// Dismissed on every code-11 result, including automatic checks where it was never
				// shown.
				progressDialog.dismiss();
				String res = msg.obj.toString();
				if (res != null) {
					// An empty response ends the check with no toast, even for a manual check.
					if (!res.equals("")) {
						try {
							Update update = new Update();
							JSONObject job = new JSONObject(res);
							update.setDownUrl(job.optString("downUrl"));

							update.setFileSize(job.optString("fileSize"));
							update.setReleaseDate(job.optString("releaseDate"));
							update.setUpdateInfo(job.optString("updateInfo"));

							// optInt yields 0 when versionCode is missing, so such a response
							// never counts as newer.
							update.setVersionCode(job.optInt("versionCode"));
							update.setVersionName(job.optString("versionName"));
							if (update != null
									&& update.getVersionCode() > APKUtils
											.getVersionCode(
													context,
													context.getPackageName())) {
								Loger.i("发现新版本-----");
								if (!isAutomatic) {
									MobclickAgent.onEvent(context, "content",
											"版本更新");
								}
								UpdateDiaog diaog = new UpdateDiaog(context,
										update.getVersionName(),
										update.getUpdateInfo(),
										update.getDownUrl());
								diaog.show();

							} else {
								if (!isAutomatic) {
									ToastUtils.showToash(context,
											"当前已经是最新版本！");
								}
							}
						} catch (Exception e) {
							// Malformed JSON lands here and is reported as a network problem on
							// manual checks.
							e.printStackTrace();
							if (!isAutomatic) {
								ToastUtils.showToash(context, "网络不给力");
							}
						}
					}
				} else {
					if (!isAutomatic) {
						ToastUtils.showToash(context, "网络不给力");
					}

				}
				break;
			case 10:
				res = msg.obj.toString();
				if (res != null) {
					if (!res.equals("")) {
						try {
							Update update = new Update();
							JSONObject job = new JSONObject(res);
							update.setDownUrl(job.optString("downUrl"));

							update.setFileSize(job.optString("fileSize"));
							update.setReleaseDate(job.optString("releaseDate"));
							update.setUpdateInfo(job.optString("updateInfo"));

							update.setVersionCode(job.optInt("versionCode"));
							update.setVersionName(job.optString("versionName"));
							if (update != null
									&& update.getVersionCode() > APKUtils
											.getVersionCode(
													context,
													context.getPackageName())) {
								Loger.i("发现新版本-----");
								MobclickAgent.onEvent(context, "content",
										"版本更新");

								// Uses the shared dialog helper with the view control, not the
								// dialog class used for code 11.
								DialogUtils.showUpdate(context, update,
										mAppViewControl);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;
			}
		}
	};

}
