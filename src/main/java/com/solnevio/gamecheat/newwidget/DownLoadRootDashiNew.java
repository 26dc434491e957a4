/*
 * Offers a root tool: one button queues its APK through DownloadUtils, the other opens a tutorial
 * thread in a browser and hides the panel. The height depends on APKUtils.isScreenChange: screen
 * height minus the sz_big_h integer, or else the fixed view_height dimension. A Handler reacts to
 * message codes 0 and 1 with a failure toast or a URL launch. Clicks arrive through onClick
 * because both text views register this view as their listener.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 一件root向导
 */
public class DownLoadRootDashiNew extends BaseViewNew {
	private IViewAction listener;

	private TextView download_root_dashi_do,download_root_dashi_course;
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();

	public DownLoadRootDashiNew(Context context, IViewAction listener) {
		super(context);
		// Context is an inherited field, assigned here because the Handler and onClick use it.
		this.context = context;
		this.listener = listener;

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_download_rootdashi_view, null);
		//高宽
		boolean isChange = APKUtils.isScreenChange(context);
		int h = APKUtils.getScreenHeight(context);
		LinearLayout.LayoutParams params  = null;
		
		// Example: with a screen height of 1080 and sz_big_h of 300 the panel gets 780 pixels;
		// otherwise it uses the dimension resource.
		if (isChange) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					h - context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) context.getResources().getDimension(R.dimen.view_height));
		}
		
		addView(view, params);
		// 初始化组件
		init();

	}

	/**
	 * view初始化
	 */
	private void init() {
		download_root_dashi_do = (TextView) findViewById(R.id.down_root_activity_downRoot_txt);
		download_root_dashi_course = (TextView) findViewById(R.id.download_root_dashi_course);
		download_root_dashi_do.setOnClickListener(this);
		download_root_dashi_course.setOnClickListener(this);
	}

	/**
	 * Msg.obj is cast to String before the switch, so every message must carry a String or null;
	 * code 1 parses it as the URI to open, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgStr = (String) msg.obj;
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "加载失败！", 10).show();
				break;
			case 1:
				Toast.makeText(context, "地址加载成功，正在跳转", 10)
						.show();
				Intent intent = new Intent();
				// NEW_TASK is needed because the context may not be an Activity; without it
				// startActivity from such a context fails.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(msgStr);
				intent.setData(content_url);
				context.startActivity(intent);
				listener.showOrHidden(false);
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下载点击
		case R.id.down_root_activity_downRoot_txt:
			String apkUrls = "http://downloads.example/soft/dc7/ad4/ded27d65f8c6251271f3679e3b/rootjingling_212.1_app.apk"; 
			String iconUrl =  "http://downloads.example/soft/dc7/ad4/ded27d65f8c6251271f3679e3b/icon2.png?random=1387440927732";
			String apkName = "一键root大师";
			// A true result means the task is already queued, so only that toast shows; the
			// analytics event is recorded only when a new download starts.
			boolean ret = DownloadUtils.downloadForUrl(context, apkUrls,iconUrl,apkName);
			if (ret) {
				Toast.makeText(context, "该任务已在下载列表！", Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(getContext(), "onClick","下载一键root点击次数");
				Toast.makeText(context, "正在下载！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.download_root_dashi_course:
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://forum.example/forum.php?mod=viewthread&tid=392469&extra=page%3D1");
			intent.setData(content_url);
			context.startActivity(intent);
			// The panel is hidden right after the browser is started so it does not stay over the
			// page.
			listener.showOrHidden(false);
			break;
		}

	}
	@Override
	public void setData(CMessage cMessage) {
		
	}
}
