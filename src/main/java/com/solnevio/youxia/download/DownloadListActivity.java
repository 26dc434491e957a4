package com.solnevio.youxia.download;

import android.os.Bundle;

import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.PJBaseActivity;

/**
 * 下载列表.
 */
public class DownloadListActivity extends PJBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
	}
}
