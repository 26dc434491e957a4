/*
 * Lists the games found on the device and holds a game-speed-up switch. getWebData asks
 * FilterAppGameUtils for the app list. Its callback fills the adapter, hides the progress bar on a
 * web result and shows a retry panel on failure when nothing is listed. The switch state is stored
 * in preferences under STARTSPEED and restored in initData. A change is saved only when a
 * particular package is installed; otherwise the switch is turned back off and a download dialog
 * is shown.
 */
package com.solnevio.youxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.PreferencesUtils;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.GameSpeedUpAdapter;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.utils.FilterAppGameUtils;
import com.solnevio.youxia.utils.HintDiaogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能介绍：游戏加速的界面<br/>
 */
public class GameSpeedUpActivity extends PJBaseActivity {

	/**
	 * Preference key for the switch state; it defaults to false when unset.
	 */
	public static final String STARTSPEED = "GameSpeedUpActivity_StartSpeed";
	private GameSpeedUpAdapter adapter;
	private ArrayList<AppInfoBean> list;
	private ListView apkListView;
	private ToggleButton toggleButton;
	private TextView startSpeedTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.game_speedup_activity);
		findView();
		initData();
		setListener();
		((YouXiaApplication) getApplication()).activity = this;
	}

	private void findView() {
		apkListView = (ListView) findViewById(R.id.game_speedup_listview);
		toggleButton = (ToggleButton) findViewById(R.id.game_speedup_togglebtn);
		startSpeedTxt = (TextView) findViewById(R.id.game_speedup_txt);
		goBack("游戏加速");
	}

	private void initData() {
		list = new ArrayList<AppInfoBean>();
		adapter = new GameSpeedUpAdapter(this, list);
		apkListView.setAdapter(adapter);
		getWebData();
		// Tapping the retry panel repeats the app lookup.
		findViewById(R.id.advanced_modification_activity_LinearLayout).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getWebData();
					}
				});
		boolean isChecked = PreferencesUtils.getBoolean(this,STARTSPEED, false);
		toggleButton.setChecked(isChecked);
		if (isChecked) {
			startSpeedTxt.setText("加速开启");
		} else {
			startSpeedTxt.setText("加速关闭");
		}
	}

	private void getWebData() {
		showProgressBar();
		new FilterAppGameUtils(this, new FilterAppGameUtils.IFilterApp() {
			@Override
			public void getAppInfoBeans(List<AppInfoBean> appInfoBeans, boolean isweb) {
				// The no-games toast appears only for a non-null, empty result.
				if (appInfoBeans !=null && appInfoBeans.size()<=0) {
					ToastUtils.showToash(getApplicationContext(), "手机暂未发现游戏");
				}
				// The list is replaced only while it holds zero or one item, so a later callback
				// does not overwrite a fuller list.
				if (list.size()<=1) {
					list.clear();
					list.addAll(appInfoBeans);
					adapter.notifyDataSetChanged();
					findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.GONE);
				}
				// The progress bar is hidden only for a web result or a failure.
				if (isweb) {
					hideProgressBar();
					findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.GONE);
				}
				
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtils.showToash(GameSpeedUpActivity.this, "网络不给力");
				hideProgressBar();
				// The retry panel is shown only when no games are listed.
				if (list.size()<1) {
					findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setListener() {
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new state is saved and the label updated only when this package is
				// installed.
				if (APKUtils.isAvilible(GameSpeedUpActivity.this, "com.tencent.qqpimsecure")) {
					PreferencesUtils.putBoolean(GameSpeedUpActivity.this,STARTSPEED, isChecked);
					if (isChecked) {
						startSpeedTxt.setText("加速开启");
					} else {
						startSpeedTxt.setText("加速关闭");
					}
					// The rows are redrawn after the stored state changes.
					adapter.notifyDataSetChanged();
				} else {
					// Without the package, the switch is forced back off before the download
					// dialog is offered.
					toggleButton.setChecked(false);
					String url = "http://softfile.3g.qq.com/msoft/sec/secure/1/2/3/225284/tencentmobilemanager5.0.0_android_build2672_225284.apk";
					String iconUrl = "http://pp.myapp.com/ma_icon/0/icon_5284_18765846_1408018671/72";
					String message = "你的手机尚未安装加速软件，无法开启游戏加速，是否下载?";
					HintDiaogUtils.downLoad(GameSpeedUpActivity.this, message,
							url, iconUrl, "腾讯管家");
				}
			}
		});
	}
}
