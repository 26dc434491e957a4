/*
 * Launch screen: shows a splash image for two seconds, then checks a stored flag. If the flag is
 * not set, the same screen swaps the splash for a pager of guide pages, and tapping the last page
 * opens MainActivity. If it is set, MainActivity opens at once. The flag is written when the guide
 * is shown, so it appears on one launch only.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solnevio.gamecheat.share.Info;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.LogAdapter;

public class ActWelcome extends Activity{
	private ViewPager viewPager;
	private ImageView splash;
	private LogAdapter logAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		viewPager = (ViewPager) findViewById(R.id.main_container);
		splash = (ImageView) findViewById(R.id.splash);
		// After 2000 ms the stored flag decides: not yet true shows the guide in place, true
		// starts MainActivity and closes this screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!Info.getBoolean(ActWelcome.this, "com.solnevio.gamecheat.share.KEY_IS_FIRST")) {
					showHelp();
				}else{
					Intent intent = new Intent(ActWelcome.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds the guide pager, hides the splash and reveals the pager, then records the flag.
	 */
	public void showHelp() {
		logAdapter = new LogAdapter(ActWelcome.this);
		// the user who has seen the pages taps the last one and goes into the app
		logAdapter.setOnLastPageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActWelcome.this, MainActivity.class));
				finish();
			}
		});
		viewPager.setAdapter(logAdapter);
		splash.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		// Written when the pages appear, not when they are finished, so leaving partway through
		// still skips the guide on the next launch.
		Info.putObject(this, "com.solnevio.gamecheat.share.KEY_IS_FIRST", true);
	}
	
}
