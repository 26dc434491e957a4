package com.solnevio.youxia.modificationqq;

import android.os.Bundle;

import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.PJBaseActivity;

/**
 * QQ空间尾巴: 修改手机型号.
 */
public class ModificationQQActivity extends PJBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_qq);
	}
}
