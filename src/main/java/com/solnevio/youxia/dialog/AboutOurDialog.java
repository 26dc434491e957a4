package com.solnevio.youxia.dialog;

import android.content.Context;
import android.os.Bundle;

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
	}
}
