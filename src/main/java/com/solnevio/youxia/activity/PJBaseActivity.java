/*
 * Base for screens whose layout includes the shared title bar. goBack sets the title text and
 * makes the back icon finish the screen, the progress helpers show or hide the bar's spinner, and
 * openActivity starts another screen with optional extras. Each helper looks its views up by id,
 * so the subclass must call setContentView first.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnevio.youxia.R;

/**
 * 新版界面的基类: 页面布局里 include 了 main_home_title 的标题栏 (返回, 标题, 进度).
 */
public class PJBaseActivity extends Activity {

	/**
	 * 标题栏显示 title, 点返回图标结束当前页面.
	 */
	protected void goBack(String title) {
		((TextView) findViewById(R.id.main_home_title_textview)).setText(title);
		findViewById(R.id.main_home_title_goback_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showProgressBar() {
		findViewById(R.id.main_home_title_progressBar).setVisibility(View.VISIBLE);
	}

	protected void hideProgressBar() {
		findViewById(R.id.main_home_title_progressBar).setVisibility(View.GONE);
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
