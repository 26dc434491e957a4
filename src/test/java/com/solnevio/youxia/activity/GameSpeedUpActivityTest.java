package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solnevio.device.AppMemory;
import com.solnevio.gamecheat.utils.PreferencesUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.db.AppInfoDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class GameSpeedUpActivityTest {

	private static final String GAME = "com.tencent.tmgp.speedmobile";
	private final Application app = RuntimeEnvironment.getApplication();

	/** The device with these apps installed (QQ and two games run in the background) and the speed-up screen on it. */
	private GameSpeedUpActivity open(int rootState, String... packages) {
		for (String pkg : packages) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(pi);
			android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".MainActivity");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
		AppMemory.attach(app, new LinkedHashMap<String, Integer>());
		MainHomeActivity.myRootState = rootState;
		AppInfoBean game = new AppInfoBean();
		game.setApkName("QQ飞车");
		game.setPackageName(GAME);
		new AppInfoDb(app).save(game);
		return Robolectric.buildActivity(GameSpeedUpActivity.class).setup().get();
	}

	private void start(GameSpeedUpActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.game_speedup_listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.advanced_modification_adapter_item_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void speedUpOnCleansWithTheManagerAndLaunchesTheGame() {
		GameSpeedUpActivity activity = open(3, "com.tencent.mobileqq", "com.supercell.clashofclans", "com.kiloo.subwaysurf", GAME,
				AppMemory.MANAGER);
		AppMemory memory = AppMemory.current();
		activity.findViewById(R.id.game_speedup_togglebtn).performClick();
		assertTrue(PreferencesUtils.getBoolean(activity, GameSpeedUpActivity.STARTSPEED, false));
		assertEquals("加速开启", ((TextView) activity.findViewById(R.id.game_speedup_txt)).getText().toString());

		start(activity);
		assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getPackage());
		// QQ (96 MB), Clash of Clans (150 MB) and Subway Surfers (120 MB) ran in the background
		assertTrue(ShadowToast.showedToast("清理 3 进程  共" + Formatter.formatFileSize(activity, 366 * 1024 * 1024)));
		assertEquals(app.getPackageName(), memory.processes().get(0).processName);
		assertEquals(1, memory.processes().size());
		// the manager's service cleaned the rubbish and every cache, then the app let it go
		assertEquals(0, memory.rubbish);
		for (long cache : memory.cache.values()) assertEquals(0, cache);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void speedUpOffLaunchesTheGameAndKillsNothing() {
		GameSpeedUpActivity activity = open(3, "com.tencent.mobileqq", GAME, AppMemory.MANAGER);
		start(activity);
		assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getPackage());
		assertEquals(2, AppMemory.current().processes().size());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void speedUpWithoutTheManagerOffersItsDownloadOnce() {
		GameSpeedUpActivity activity = open(3, GAME);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.game_speedup_togglebtn);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertFalse(PreferencesUtils.getBoolean(activity, GameSpeedUpActivity.STARTSPEED, false));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message_message_txt);
		assertTrue(message.getText().toString().contains("是否下载"));
	}

	@Test
	public void startWithoutRootOpensTheRootHelp() {
		GameSpeedUpActivity activity = open(1, GAME);
		start(activity);
		assertEquals(DownRootActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
