/*
 * A single-button panel that sends the user to download a phone security app. The click records an
 * analytics event and opens the APK address with ACTION_VIEW in a new task. It then calls finish()
 * and hides the window through the listener. The height is the fixed small_dialog_height
 * dimension.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机管家
 */
public class DownLoadTencentNew  extends BaseViewNew{
	
	private Button download_tencent_do;
	private IViewAction listener;
	private TextView next_step_pre;
 	
	private String modifyStr = null;
	
	public DownLoadTencentNew(Context context, IViewAction listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_download_tencent_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) context
				.getResources().getDimension(R.dimen.small_dialog_height));
		addView(view, params);
		//初始化组件
		init();
	}
	
	/**
	 * View初始化
	 */
	private void init() {
		download_tencent_do = (Button) findViewById(R.id.download_tencent_do);
		// This view is its own click listener; onClick picks the button by its id.
		download_tencent_do.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//下载安卓手机管家
		case R.id.download_tencent_do:
			// The analytics event is logged before the browser opens, so it is counted even if no
			// activity handles the URI.
			MobclickAgent.onEvent(context, "onClick","手机管家下载按钮数点击数");
			Uri uri = Uri.parse("http://softfile.3g.qq.com/msoft/sec/secure/1/2/3/225284/tencentmobilemanager4.8.2_android_build2593_225284.apk");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets startActivity work from a context that may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// finish() runs before showOrHidden(false), both after the intent has been started.
			listener.finish();
			listener.showOrHidden(false);
			break;

		}	
		
	}

	@Override
	public void setData(CMessage cMessage) {
		
	}
	
}
