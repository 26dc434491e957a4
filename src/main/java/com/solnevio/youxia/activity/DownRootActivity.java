/*
 * Offers two actions under the "提示" title. One text starts a download of a root tool APK through
 * HintDiaogUtils.downLoadNoDiaog with a fixed URL, icon and name. The other opens
 * CourseItemInfoAllActivity with a fixed forum-thread course_url. The activity also records itself
 * as the application's current activity.
 */
package com.solnevio.youxia.activity;

import android.os.Bundle;
import android.view.View;

import com.obsalor.YouXiaApplication;
import com.solnevio.youxia.R;
import com.solnevio.youxia.utils.HintDiaogUtils;

public class DownRootActivity extends PJBaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.down_root_activity);
		initView();
		initData();
		setListener();
		((YouXiaApplication)getApplication()).activity=this;
	}
	private void setListener() {
		findViewById(R.id.down_root_activity_downRoot_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://downloads.example/soft/root_tool.apk";
				String iconUrl = "http://downloads.example/soft/icon.png";
				String apkName = "一键root大师";
				// The download starts directly with the given URL, icon and display name.
				HintDiaogUtils.downLoadNoDiaog(DownRootActivity.this, url, iconUrl,apkName);
			}
		});
		findViewById(R.id.down_root_activity_course_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle pBundle = new Bundle();
				pBundle.putString("course_url", "http://forum.example/forum.php?mod=viewthread&tid=392469&extra=page%3D1");
				// CourseItemInfoAllActivity reads course_url from this bundle, the same key the
				// course list sends.
				openActivity(CourseItemInfoAllActivity.class, pBundle);
			}
		});
	}
	private void initData() {
		goBack("提示");
		
	}
	private void initView() {
		
	}
}
