/*
 * Shows a prompt whose button opens the system's app-details settings page for the
 * com.solnevio.youxia package and then closes the prompt. MainHomeActivity.net() opens it at most
 * once.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnevio.youxia.R;

public class MiuiActivity extends Activity {
	private Button show_miui_system;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miui);
		
		show_miui_system = (Button)findViewById(R.id.show_miui_system);
		show_miui_system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out
				.println("--弹出系统当前应用窗");
		Intent intent = new Intent(
				"android.settings.APPLICATION_DETAILS_SETTINGS");
		// The settings screen identifies the app through a package: URI built from the fixed
		// package name.
		Uri uri = Uri.fromParts("package",
				"com.solnevio.youxia", null);
		intent.setData(uri);
		startActivity(intent);
		// Finishing removes the prompt, so the Back key from settings does not return to it.
		finish();
			}
		});
		
	}

}
