/*
 * Hosts the app's home screen: a list of eight feature entries under a header that shows the
 * device's root state, plus a popup menu and a download-count badge. onCreate builds the views,
 * starts MainService, registers for local "MainServiceBroadcast" messages and watches the Home
 * key. The activity and the service talk only through BroadcastMessageBean messages: the activity
 * sends actions such as "startRoot", "showFloat" and "hiddenFloat", and the service replies with
 * "rootStatus". The root state lives in the static myRootState field, which startRoot,
 * rootReceiver and the list click handler all read or write.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obsalor.JpushUtil;
import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.service.MainService;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.LocalBrocastReciverUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.gamecheat.utils.UpdateUtil;
import com.solnevio.global.Global;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.MainHomeAdapter;
import com.solnevio.youxia.bean.BroadcastMessageBean;
import com.solnevio.youxia.bean.MainHomeBean;
import com.solnevio.youxia.dialog.AboutOurDialog;
import com.solnevio.youxia.dialog.BaseDialog;
import com.solnevio.youxia.download.DownloadListActivity;
import com.solnevio.youxia.downloadmanager.DownloadService;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.solnevio.youxia.modificationqq.ModificationQQActivity;
import com.solnevio.youxia.modificationqq.ShellUtil;
import com.solnevio.youxia.utils.HintDiaogUtils;
import com.solnevio.youxia.utils.HomeListener;
import com.solnevio.youxia.utils.SharedpreferencesUtil;
import com.solnevio.youxia.widget.FlexibleListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainHomeActivity extends PJBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so it outlives this activity instance and is shared by all instances. It starts at
	 * ROOT_UN_INIT, becomes ROOT_ING in startRoot, and is set to each root state that rootReceiver
	 * receives.
	 */
	public static int myRootState = MessageControl.ROOT_UN_INIT;
	private PopupWindow pwMenu;
	private ArrayList<MainHomeBean> mBeans;
	private MainHomeAdapter homeAdapter;
	private FlexibleListView homeListView;
	private View headView;
	private TextView downloadNumTxt, rootStatTxt;
	private ImageView rootImg, menuImg;
	// 自定义 Home 按键的监听器
	private HomeListener mHomeWatcher;

	/**
	 * The field initializer runs at construction, so this always refers to this activity. That is
	 * why the instanceof Activity check in onItemClick always holds.
	 */
	private Context context = MainHomeActivity.this;
	/**
	 * A single Intent shared by net() and changeActivity. Each use only replaces its target class,
	 * so any flags or extras added to it would carry over to later launches.
	 */
	private Intent intent = new Intent();

	public static boolean isForeground = false;
	/**
	 * Intent extra keys. MessageReceiver reads KEY_MESSAGE and KEY_EXTRAS.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main_home_activity);

		// initView must run first: initData attaches headView to homeListView, and setListener
		// wires the views that initView looks up.
		initView();
		initData();
		setListener();

		// 注册广播接受的消息
		LocalBroadcastManager.getInstance(this).registerReceiver(mMainServiceMessageReceiver,
				new IntentFilter("MainServiceBroadcast"));

		LocalBroadcastManager.getInstance(this).registerReceiver(rootReceiver, new IntentFilter("MainServiceBroadcast"));

		((YouXiaApplication) getApplication()).activity = MainHomeActivity.this;

		mHomeWatcher = new HomeListener(this);
		// On Home, asks the service to show its floating view for whichever activity the
		// application currently records. If none is recorded, nothing is sent.
		mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				BroadcastMessageBean bean = new BroadcastMessageBean();
				bean.action = "showFloat";
				if (((YouXiaApplication) getApplication()).activity != null) {
					bean.cClass = ((YouXiaApplication) getApplication()).activity.getClass();
					LocalBrocastReciverUtils.sendMessageToService(((YouXiaApplication) getApplication()).activity, bean);
				}
			}

			@Override
			public void onHomeLongPressed() {
			}
		});

		// 启动监听
		mHomeWatcher.startWatch();
		
		net();
		
		ShellUtil.getInstance();
	}
	
	/**
	 * Runs once per onCreate. It always starts MainService. The prompt screen is shown only when
	 * the stored counter is 0 and the system property equals "V5". The counter is then saved as 1,
	 * so the prompt never appears again on this install.
	 */
	public void net(){
		SharedpreferencesUtil prefs = new SharedpreferencesUtil(context, "COU", Context.MODE_PRIVATE);
		int count = prefs.getInt("count", 0);
		String miuiVersion = APKUtils.getSystemProperty("ro.miui.ui.version.name");
		
		Loger.i("========str:"+miuiVersion);
		Loger.i("========count:"+count);
		if(count==0&&miuiVersion.equals("V5")){
			// Uses the shared intent field. The local Intent variables below shadow it only inside
			// each branch.
			intent.setClass(context, MiuiActivity.class);
			startActivity(intent);
			
			count++;
			prefs.put("count", count);
			prefs.commit();
		
			Loger.i("加载service");
			Intent intent = new Intent(context, MainService.class);
			startService(intent);
		}else{
			// 加载service
			Loger.i("加载service");
			Intent intent = new Intent(context, MainService.class);
			startService(intent);
		}
			
	}
	
	

	/**
	 * Handles only messages whose action is "rootStatus"; the new state comes in iData. Each known
	 * state updates myRootState, the status text and the icon. For an unrecognised state the
	 * progress bar that startRoot showed stays visible.
	 */
	private BroadcastReceiver rootReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			BroadcastMessageBean bean = (BroadcastMessageBean) intent.getExtras().getSerializable("message");

			if (bean != null && bean.getAction().equals("rootStatus")) {
				int rootState = bean.getiData();
				Loger.i("test", "收到防止拦截 MessageControl.isRoot() = " + MessageControl.isRoot() + " rootState = "
						+ rootState);
				switch (rootState) {
				case MessageControl.ROOT_NO:// 无ROOT
					myRootState = rootState;
					rootStatTxt.setText("手机未root");
					changeColorView(R.drawable.main_home_no_root, R.color.white);
					// DownRootActivity opens only when the user started this attempt by tapping
					// the root icon, not when the service reports the state by itself.
					if (isOnClickRoot) {
						openActivity(DownRootActivity.class);
					}
					MobclickAgent.onEventBegin(context, "root_new", "无ROOT权限");
					break;
				case MessageControl.ROOT_UN_INIT:
					myRootState = rootState;
					rootStatTxt.setText("点击图标重新root");
					changeColorView(R.drawable.main_home_root, R.color.white);
					break;
				case MessageControl.ROOT_OK:// root成功
					myRootState = rootState;
					rootStatTxt.setText("已获取root权限");
					changeColorView(R.drawable.main_home_root, R.color.mian_home_root);
					MobclickAgent.onEventBegin(context, "root_new", "ROOT成功");
					break;
				case MessageControl.ROOT_UN_ACCESS:// 未授权
					myRootState = rootState;
					rootStatTxt.setText("未获取root权限");
					changeColorView(R.drawable.main_home_no_permission_root, R.color.mian_home_no_permission_root);
					MobclickAgent.onEventBegin(context, "root_new", "无ROOT授权");
					break;
				default:
					break;
				}
				// Cleared after every rootStatus message, even an unrecognised one, so only the
				// first reply after a tap can open DownRootActivity.
				isOnClickRoot = false;
			}
		}
	};

	/**
	 * Reverses what startRoot shows while waiting: the status text becomes visible again and the
	 * header's progress bar is hidden.
	 */
	private void changeColorView(int imgId, int color) {
		rootStatTxt.setTextColor(getResources().getColor(color));
		rootImg.setImageResource(imgId);
		rootStatTxt.setVisibility(View.VISIBLE);
		headView.findViewById(R.id.main_home_activity_progressBar1).setVisibility(View.GONE);
	}

	private void initView() {
		homeListView = (FlexibleListView) findViewById(R.id.main_home_activity_listView);
		menuImg = (ImageView) findViewById(R.id.main_home_activity_menu_img);
		downloadNumTxt = (TextView) findViewById(R.id.main_home_activity_download_num_txt);
		// Inflated without a parent because initData adds it to the list as a header view.
		headView = getLayoutInflater().inflate(R.layout.main_home_activity_head, null);
		rootImg = (ImageView) headView.findViewById(R.id.main_home_activity_root_img);
		rootStatTxt = (TextView) headView.findViewById(R.id.main_home_activity_rootState_txt);
	}

	private void setListener() {
		menuImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});

		downloadNumTxt.setOnClickListener(this);
		homeListView.setOnItemClickListener(this);
		rootImg.setOnClickListener(this);
	}

	/**
	 * Dismisses any open popup and, because pwMenu is set to null first, always builds a new one.
	 * The size is 110 by 160 dp converted to pixels. At a density of 2.0 that gives 220 by 320 px.
	 */
	private void showMenu(View v) {
		if (pwMenu != null && pwMenu.isShowing()) {
			pwMenu.dismiss();
		}
		pwMenu = null;
		if (pwMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.main_home_menu, null);
			int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources()
					.getDisplayMetrics()));
			int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
					.getDisplayMetrics()));
			pwMenu = new PopupWindow(view, width, height);

			view.findViewById(R.id.main_home_menu_aboutme_txt).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AboutOurDialog aboutOurDialogdialog = new AboutOurDialog(MainHomeActivity.this);
					aboutOurDialogdialog.show();

					pwMenu.dismiss();
				}
			});

			view.findViewById(R.id.main_home_menu_update_txt).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The menu calls upd2 with false, while initData calls it with true at
					// startup.
					new UpdateUtil(MainHomeActivity.this).upd2(false);
					pwMenu.dismiss();
				}
			});

			view.findViewById(R.id.main_home_menu_exit_txt).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HintDiaogUtils.messageDialog(MainHomeActivity.this, "你确定退出应用程序吗?", new BaseDialog.BaseDialogOnclick() {

						@Override
						public void onClick(View v) {
							// Only the confirm button exits. It stops DownloadService and finishes
							// this activity, which in turn runs onDestroy.
							if (v.getId() == R.id.base_dialog_message_sure_btn) {
								stopService(new Intent(MainHomeActivity.this, DownloadService.class));
								finish();
							}
						}
					});

					pwMenu.dismiss();
				}
			});
		}
		// Focusable and outside-touchable together let a touch outside the popup close it.
		pwMenu.setFocusable(true); // 设置PopupWindow可获得焦点
		pwMenu.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
		pwMenu.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int measuredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		int widthXOff = wm.getDefaultDisplay().getWidth() / 2 - pwMenu.getWidth() / 2 - measuredWidth;
		int heightYOff = wm.getDefaultDisplay().getHeight() / 2 - pwMenu.getHeight() / 2;
		int yOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		int xOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		// The popup opens under the tapped menu icon, offset by 2 dp to the right and 1 dp down.
		// At a density of 2.0 that is 4 px and 2 px.
		pwMenu.showAsDropDown(v, xOff, yOff);
	}

	private void initData() {

		homeListView.addHeaderView(headView);

		mBeans = new ArrayList<MainHomeBean>();
		// The first argument is the id that onItemClick switches on; ids run from 1 to 8 in list
		// order.
		mBeans.add(new MainHomeBean(1, R.drawable.main_home_1, "高级修改", "手动搜索内存，修改所有游戏数值", false));
		mBeans.add(new MainHomeBean(2, R.drawable.main_home_2, "一键修改", "一键修改部分游戏数值", false));
		mBeans.add(new MainHomeBean(3, R.drawable.main_home_3, "变速精灵", "修改游戏速度", false));
		mBeans.add(new MainHomeBean(4, R.drawable.main_home_4, "游戏加速", "游戏时获得更多内存空间", false));
		mBeans.add(new MainHomeBean(5, R.drawable.main_home_5, "QQ送心", "QQ游戏，互相送心", false));
		mBeans.add(new MainHomeBean(6, R.drawable.modification_aa_activity_qq_space, "QQ空间尾巴", "DIY手机型号，带你装B，带你飞!", true));
		mBeans.add(new MainHomeBean(7, R.drawable.main_home_6, "精品教程", "大神教你修改", false));
		mBeans.add(new MainHomeBean(8, R.drawable.main_home_7, "互动社区", "大神、小白？分享你的经验或需求", false));

		homeAdapter = new MainHomeAdapter(MainHomeActivity.this, mBeans);
		homeListView.setAdapter(homeAdapter);

		// Runs on every onCreate, so the update check happens at each start.
		new UpdateUtil(MainHomeActivity.this).upd2(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_home_activity_download_num_txt:
			startActivity(new Intent(MainHomeActivity.this, DownloadListActivity.class));
			break;
		case R.id.main_home_activity_root_img:
			startRoot();
			break;
		}
	}

	/**
	 * Does nothing when the state is already ROOT_OK. While an attempt is running, repeated taps
	 * only show a toast. Setting ROOT_ING holds until the service's next rootStatus message
	 * replaces it.
	 */
	private void startRoot() {
		if (myRootState == MessageControl.ROOT_ING) {
			ToastUtils.showToash(MainHomeActivity.this, "正在root，请稍后...");
		} else if (myRootState != MessageControl.ROOT_OK) {
			BroadcastMessageBean rootBean = new BroadcastMessageBean();
			rootBean.action = "startRoot";
			LocalBrocastReciverUtils.sendMessageToService(MainHomeActivity.this, rootBean);
			isOnClickRoot = true;
			MobclickAgent.onEventBegin(context, "root_new", "再次ROOT");
			headView.findViewById(R.id.main_home_activity_progressBar1).setVisibility(View.VISIBLE);
			rootStatTxt.setVisibility(View.GONE);
			myRootState = MessageControl.ROOT_ING;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions are offset by 2 from mBeans indexes, and positions outside the list are
		// ignored. For example, position 5 maps to index 3, which is id 4 and opens
		// GameSpeedUpActivity; positions 0 and 1 do nothing.
		if (mBeans.size() > (position - 2) && (position - 2) >= 0) {
			MainHomeBean bean = mBeans.get(position - 2);
			if (bean.getId() == 1) {
				MobclickAgent.onEvent(context, "onClick", "高级修改");
				startActivity(new Intent(MainHomeActivity.this, AdvancedModificationActivity.class));
			} else if (bean.getId() == 2) {
				MobclickAgent.onEvent(context, "onClick", "一键修改");
				BroadcastMessageBean messagebean = new BroadcastMessageBean();
				messagebean.action = "showFloat";
				messagebean.iData = Global.BROADCAST_MESSAGE_SHOW_FLOAT_1_KEY;
				// Moves the whole task to the background first, then asks the service to show its
				// floating view in mode BROADCAST_MESSAGE_SHOW_FLOAT_1_KEY.
				if (context instanceof Activity) {
					((Activity) context).moveTaskToBack(true);
					messagebean.cClass = context.getClass();
				}
				LocalBrocastReciverUtils.sendMessageToService(context, messagebean);
			} else if (bean.getId() == 3) {
				MobclickAgent.onEvent(context, "onClick", "变速精灵");
				startActivity(new Intent(MainHomeActivity.this, SpeedChangeSpiritActivity.class));
			} else if (bean.getId() == 4) {
				MobclickAgent.onEvent(context, "onClick", "游戏加速");
				startActivity(new Intent(MainHomeActivity.this, GameSpeedUpActivity.class));

			} else if (bean.getId() == 5) {
				MobclickAgent.onEvent(context, "onClick", "QQ送心");
				changeActivity(QQListHeartSendActivity.class);
			} else if (bean.getId() == 6) {
				MobclickAgent.onEvent(context, "onClick", "修改QQ尾巴");
				// This entry needs root. Any state other than ROOT_OK, including ROOT_ING, sends
				// the user to DownRootActivity instead.
				if (myRootState == MessageControl.ROOT_OK) {
					openActivity(ModificationQQActivity.class);
				} else {
					context.startActivity(new Intent(context, DownRootActivity.class));

				}

			} else if (bean.getId() == 7) {
				MobclickAgent.onEvent(context, "onClick", "精品教程");
				changeActivity(CourseListActivity.class);
			} else if (bean.getId() == 8) {
				Loger.i("-----------互动社区=");
				MobclickAgent.onEvent(context, "onClick", "互动社区");
				changeActivity(CommunityActivity.class);
			}
		}
	}

	/**
	 * Launches the given class through the shared intent field rather than a fresh Intent.
	 */
	private <T> void changeActivity(Class<T> cls) {
		intent.setClass(context, cls);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Loger.i("test", "activity exit");
		// Closing the home screen also stops both background services, so the exit menu's own stop
		// of DownloadService is repeated here.
		Intent intent = new Intent(context, MainService.class);
		stopService(intent);
		stopService(new Intent(this, DownloadService.class));
		mHomeWatcher.stopWatch();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMainServiceMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(rootReceiver);

	}

	/**
	 * Set by startRoot and cleared by rootReceiver.
	 */
	boolean isOnClickRoot = false;

	/** The badge: the unfinished download tasks, followed while the home screen shows. */
	private final Runnable downloadBadge = new Runnable() {
		@Override
		public void run() {
			int downNum = DownloadUtils.getDownloadTaskNumber(MainHomeActivity.this);
			if (downNum > 0) {
				downloadNumTxt.setText(downNum + "");
				downloadNumTxt.setBackgroundResource(R.drawable.main_home_downnum_bg);
			} else {
				downloadNumTxt.setText("");
				downloadNumTxt.setBackgroundResource(R.drawable.main_home_down);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(context);

		// Refreshes at once and then on every DownloadService callback until onPause removes the
		// listener.
		downloadBadge.run();
		DownloadService.addListener(downloadBadge);

		BroadcastMessageBean bean = new BroadcastMessageBean();
		// Tells the service to hide its floating view while this screen is visible.
		bean.action = "hiddenFloat";
		bean.cClass = this.getClass();
		LocalBrocastReciverUtils.sendMessageToService(getApplicationContext(), bean);

		((YouXiaApplication) getApplication()).activity = MainHomeActivity.this;
	}

	private BroadcastReceiver mMainServiceMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Same payload key as rootReceiver. This receiver only logs whether the bean is null;
			// root states are acted on by rootReceiver.
			BroadcastMessageBean bean = (BroadcastMessageBean) intent.getExtras().getSerializable("message");

			Loger.i("lhb", "Got message: " + (bean == null));
			if (bean != null && bean.getAction().equals("rootStatus")) {
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
		// Removed before the last refresh, so the badge stops following DownloadService once the
		// screen is hidden.
		DownloadService.removeListener(downloadBadge);
		downloadBadge.run();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back goes to the launcher instead of finishing, so the activity stays alive, and the
		// service is asked to show its floating view. Returning true consumes the key; other keys
		// use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			BroadcastMessageBean bean = new BroadcastMessageBean();
			bean.action = "showFloat";
			if (((YouXiaApplication) getApplication()).activity != null) {
				bean.cClass = ((YouXiaApplication) getApplication()).activity.getClass();
				LocalBrocastReciverUtils.sendMessageToService(((YouXiaApplication) getApplication()).activity, bean);
			}
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Registers with the system rather than LocalBroadcastManager, at SYSTEM_HIGH_PRIORITY, for
	 * MESSAGE_RECEIVED_ACTION only.
	 */
	public void registerMessageReceiver() {
		Loger.i("registerMessageReceiver");
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private MessageReceiver mMessageReceiver;

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Loger.i("MessageReceiver-onReceive");
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				Loger.i("MESSAGE_RECEIVED_ACTION.equals...");
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// The extras line is added only when JpushUtil.isEmpty reports the extras string
				// as non-empty.
				if (!JpushUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

}
