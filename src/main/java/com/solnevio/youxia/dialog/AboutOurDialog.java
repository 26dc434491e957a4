package com.solnevio.youxia.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solnevio.youxia.R;

/**
 * 关于我们.
 */
public class AboutOurDialog extends PJBaseDialog {

	public AboutOurDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_dialog);
		String versionName = "";
		try {
			versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version_number)).setText(getContext().getString(R.string.app_name) + "\n"
				+ getContext().getString(R.string.setting_ver) + versionName);
	}
}
