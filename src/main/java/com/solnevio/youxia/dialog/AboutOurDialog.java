/*
 * Dialog whose layout shows the app name on one line and, below it, the version line built from
 * the setting_ver string and the version name APKUtils returns for this app's own package.
 */
package com.solnevio.youxia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.APKUtils;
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
		((TextView) findViewById(R.id.version_number)).setText(getContext().getString(R.string.app_name) + "\n"
				+ getContext().getString(R.string.setting_ver, APKUtils.getVersionName(getContext(), getContext().getPackageName())));
	}
}
