/*
 * Lists installed apps as rows with an icon, name and a start button, plus a marker that is
 * visible while the speed-up preference is on. Tapping start when MainHomeActivity reports root
 * launches the app and, if the preference is set, frees memory and runs SpeedUpUtils. It then
 * moves this task to the back and sends a showFloat message to the service. Without root it opens
 * DownRootActivity instead. The preference key GameSpeedUpActivity_StartSpeed is read both when
 * binding rows and when starting, so one setting controls both the marker and the speed-up.
 */
package com.solnevio.youxia.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.LocalBrocastReciverUtils;
import com.solnevio.gamecheat.utils.PreferencesUtils;
import com.solnevio.gamecheat.utils.SpeedUpUtils;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.DownRootActivity;
import com.solnevio.youxia.activity.MainHomeActivity;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.bean.BroadcastMessageBean;
import com.solnevio.youxia.downloadmanager.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏加速适配器
 */
public class GameSpeedUpAdapter extends PJBaseAdapter<AppInfoBean>{

	public GameSpeedUpAdapter(Context context, ArrayList<AppInfoBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewStub viewStub = null;
		if(convertView == null){
			viewStub = new ViewStub();
			convertView = inflater.inflate(R.layout.advanced_modification_adapter_item, null);
			viewStub.img = (ImageView) convertView.findViewById(R.id.advanced_modification_adapter_item_img);
			viewStub.title = (TextView) convertView.findViewById(R.id.advanced_modification_adapter_item_title_txt);
			viewStub.btn = (TextView) convertView.findViewById(R.id.advanced_modification_adapter_item_btn);
			viewStub.circle = convertView.findViewById(R.id.advanced_modification_adapter_item_circle_view);
			convertView.setTag(viewStub);
		}else{
			viewStub = (ViewStub) convertView.getTag();
		}
		final AppInfoBean bean = list.get(position);
		viewStub.title.setText(bean.getApkName());
		// When the bean has no icon, it is looked up by package name on every bind and not stored
		// back in the bean.
		if(bean.getAppIcon() == null){
			Drawable drawable = APKUtils.getAppIcon(context, bean.getPackageName());
			if(drawable != null){
				viewStub.img.setImageDrawable(drawable);
			}
		}else{
			viewStub.img.setImageDrawable(bean.getAppIcon());
		}
		viewStub.btn.setText("启动");
		viewStub.btn.setOnClickListener(new AdvancedOnClick(bean));
		
		// Read on each bind, so all rows reflect the current preference once the list is redrawn.
		boolean isChecked = PreferencesUtils.getBoolean(context, "GameSpeedUpActivity_StartSpeed", false);
		if(isChecked){
			viewStub.circle.setVisibility(View.VISIBLE);
		}
		else{
			viewStub.circle.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class AdvancedOnClick implements View.OnClickListener{

		private AppInfoBean bean;
		
		public AdvancedOnClick(AppInfoBean bean){
			this.bean = bean;
		}
		
		@Override
		public void onClick(View v) {
			//启动当前管理包   启动游戏加速
			if(MainHomeActivity.myRootState == MessageControl.ROOT_OK){
				// This runs only when MainHomeActivity's static root state equals ROOT_OK; the
				// target app is started before the speed-up and the showFloat message.
				DownloadUtils.startActivityForPackage(context, bean.getPackageName());
				openGameSpeed(context);
				// This local bean hides the field; from here on it is the broadcast message, and
				// cClass is set only when the context is an Activity.
				BroadcastMessageBean bean = new BroadcastMessageBean();
				bean.action = "showFloat";
				if(context instanceof Activity){
					((Activity) context).moveTaskToBack(true);
					bean.cClass = context.getClass();
				}
				LocalBrocastReciverUtils.sendMessageToService(context, bean);
			}
			else{
				context.startActivity(new Intent(context,DownRootActivity.class));
			}
		}
	}
	
	private class ViewStub{
		public ImageView img;
		public TextView title,btn;
		public View circle;
	}
	
	/**
	 * Does nothing unless the preference is on; it then requires a specific package to be
	 * installed, clears memory and creates SpeedUpUtils with an empty completion callback,
	 * otherwise it shows a toast.
	 */
	private void openGameSpeed(Context context){
		boolean isChecked = PreferencesUtils.getBoolean(context, "GameSpeedUpActivity_StartSpeed", false);
		if(isChecked){
			if(APKUtils.isAvilible(context, "com.tencent.qqpimsecure")){
				clearMemory(context);
				new SpeedUpUtils(context, new SpeedUpUtils.ISpeedUp() {
					@Override
					public void clearUpComplete(String Result) {
						
					}
				});
			}
			else{
				ToastUtils.showToash(context, "腾讯手机管家未安装");
			}
		}
	}
	
	/**
	 * 清理内存
	 */
	private long clearMemory(Context cxt) {
		// Asks the system to kill the background processes of each package in every running
		// process less important than visible, counting one per package name. It returns the
		// change in available memory and also shows it in a toast.
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
		am.getRunningServices(100);

		long beforMem = getAvailMemory(cxt);
		int count = 0;
		if (infoList != null) {
			for (int i = 0; i < infoList.size(); ++i) {
				ActivityManager.RunningAppProcessInfo appProcessInfo = infoList.get(i);
				// A larger importance number means less important, so foreground and visible
				// processes are skipped and cached or background ones are hit.
				if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					String[] pkgList = appProcessInfo.pkgList;
					for (int j = 0; j < pkgList.length; ++j) {
						am.killBackgroundProcesses(pkgList[j]); // 每次杀的进程
						count++;
					}
				}
			}
		}
		long afterMem = getAvailMemory(cxt);
		Toast.makeText(cxt,	"清理 " + count + " 进程  共"
				+ Formatter.formatFileSize(context,(afterMem - beforMem)), Toast.LENGTH_SHORT).show();
		// The result is after minus before, so it is zero or negative when no memory was freed.
		return afterMem - beforMem;
	}
	
	private long getAvailMemory(Context context) {// 获取android当前可用内存 
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
		// Available system memory in bytes.
		return mi.availMem;
	}

}
