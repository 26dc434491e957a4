/*
 * Lists the device's games for the speed-changing screen, loaded through a FilterAppGameUtils
 * callback. initData needs the ListView found by initView, and the callbacks refill the shared
 * list in place before notifying the adapter. A clickable layout serves as a retry area, hidden
 * after results arrive and shown after a failure while the list is empty.
 */
package com.solnevio.youxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.SpeedChangeSpiritAdapter;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.utils.FilterAppGameUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedChangeSpiritActivity extends PJBaseActivity implements
        AdapterView.OnItemClickListener {
	private ListView apkListView;
	private SpeedChangeSpiritAdapter adapter;
	private ArrayList<AppInfoBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.advanced_modification_activity);
		initView();
		initData();
		setListener();
		((YouXiaApplication) getApplication()).activity = this;
	}

	private void initView() {
		apkListView = (ListView) findViewById(R.id.advanced_modification_activity_listview);
		goBack("变速精灵");
	}

	private void initData() {
		list = new ArrayList<AppInfoBean>();
		adapter = new SpeedChangeSpiritAdapter(this, list);
		apkListView.setAdapter(adapter);
		getWebData();
		// tapping the retry area reloads the game list
		findViewById(R.id.advanced_modification_activity_LinearLayout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getWebData();
					}
				});
	}

	private void getWebData() {
		showProgressBar();
		new FilterAppGameUtils(this, new FilterAppGameUtils.IFilterApp() {
			@Override
			public void getAppInfoBeans(List<AppInfoBean> appInfoBeans,
					boolean isweb) {
				// An empty, non-null result only adds a toast; the steps below still run.
				if (appInfoBeans != null && appInfoBeans.size() <= 0) {
					ToastUtils.showToash(getApplicationContext(), "手机暂未发现游戏");
				}
				// Results replace the list only while it holds at most one entry; e.g. three games
				// already shown stay when a later callback brings five.
				if (list.size() <= 1) {
					list.clear();
					list.addAll(appInfoBeans);
					adapter.notifyDataSetChanged();
					findViewById(
							R.id.advanced_modification_activity_LinearLayout)
							.setVisibility(View.GONE);
				}
				// The progress bar is hidden only when isweb is true; a callback with isweb false
				// leaves it spinning.
				if (isweb) {
					hideProgressBar();
					findViewById(
							R.id.advanced_modification_activity_LinearLayout)
							.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtils.showToash(SpeedChangeSpiritActivity.this, "网络不给力");
				hideProgressBar();
				// With at least one game already listed, a failure keeps the list and does not
				// show the retry area.
				if (list.size() < 1) {
					findViewById(
							R.id.advanced_modification_activity_LinearLayout)
							.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setListener() {
		apkListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
