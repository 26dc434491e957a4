package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.dradelio.game.Gate;
import com.solnevio.device.Device;
import com.solnevio.device.server.VendorServer;
import com.solnevio.gamecheat.newwidget.SpeedControlNew;
import com.solnevio.youxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/** 变速精灵 on the stand-in device: the game list, the speed control and the gate stand-in's clock rate. */
@RunWith(RobolectricTestRunner.class)
public class SpeedChangeSpiritTest {

	private Device device;

	@BeforeClass
	public static void server() {
		VendorServer.start();
	}

	@Before
	public void start() {
		// each test is a new process here: the app's speed view and speed start afresh
		ReflectionHelpers.setStaticField(SpeedControlNew.class, "mSpeedControlNew", null);
		ReflectionHelpers.setStaticField(Gate.class, "mGate", null);
		Gate.speed = 0;
		device = new Device();
	}

	@After
	public void quit() {
		device.destroyServices();
	}

	/** The text of the shown view with this id, or null. */
	private String text(String id) {
		try {
			return ((TextView) device.windows().find(id)).getText().toString();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Taps the button n times; the shown speed and the gate's clock rate follow. */
	private void tap(String id, int n, String speed, String clockRate) throws Exception {
		for (int i = 0; i < n; i++) {
			device.tap(id);
		}
		assertEquals(speed, text("speed_control_tv"));
		device.waitFor("clock rate " + clockRate + " (now " + device.clockRate() + ")", () -> clockRate.equals(device.clockRate()));
	}

	/** Home, root, 变速精灵's list, "变速" on the first game, and the dialog on the speed control. */
	private void openSpeedControl() throws Exception {
		device.launch();
		device.waitFor("root", () -> "已获取root权限".equals(text("main_home_activity_rootState_txt")));
		// the root run ends by starting the gate
		device.waitFor("gate", () -> ReflectionHelpers.getStaticField(Gate.class, "mGate") != null);
		device.item("main_home_activity_listView", 4);
		openSpeedControl(0, "com.example.game.racing3d", "3D极速狂飙");
	}

	/** "变速" on row n of the list on screen, and the dialog on the speed control. */
	private void openSpeedControl(int n, String pkg, String name) throws Exception {
		ListView games = (ListView) device.windows().find("advanced_modification_activity_listview");
		device.waitFor("game list", () -> games.getCount() == 4);
		TextView button = (TextView) games.getChildAt(n).findViewById(R.id.advanced_modification_adapter_item_btn);
		assertEquals("变速", button.getText().toString());

		button.performClick();
		device.sync();
		assertEquals(pkg, device.front);
		assertFalse(device.appInFront());
		// the floating icon opens the dialog on the speed control for this screen
		device.tap("float_id");
		assertEquals(name, text("head_name"));
	}

	@Test
	public void plusRaisesTheSpeedAndTheGateSetsTheClockRate() throws Exception {
		openSpeedControl();
		assertEquals("0", text("speed_control_tv"));
		tap("speed_control_add", 3, "3", "4000");
		// reset sends stop: the clock runs at its normal rate; below zero is the slow form
		tap("speed_control_re", 1, "0", "1000");
		tap("speed_control_del", 1, "-1", "500");
	}

	@Test
	public void anotherGameStartsAtNormalSpeed() throws Exception {
		openSpeedControl();
		tap("speed_control_add", 2, "2", "3000");
		device.tap("backBtn");
		device.start("SpeedChangeSpiritActivity");
		openSpeedControl(1, "com.example.game.towerdefense", "三国塔防");
		assertEquals("0", text("speed_control_tv"));
		device.waitFor("normal clock rate", () -> "1000".equals(device.clockRate()));
	}

	@Test
	public void theSpeedStaysWithinTenEitherWay() throws Exception {
		openSpeedControl();
		tap("speed_control_add", 12, "10", "11000");
		tap("speed_control_del", 25, "-10", "90");
	}

	@Test
	public void quittingEndsTheGateAndTheNextRunSpeaksToANewOne() throws Exception {
		openSpeedControl();
		Process su = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Gate.class, "mGate"), "mpProcess");
		// the su's child that runs this run's gate file (su's own start forks short-lived helpers too)
		String path = device.app.getFileStreamPath("gate").getCanonicalPath();
		ProcessHandle[] gate = new ProcessHandle[1];
		device.waitFor("gate process", () -> (gate[0] = su.toHandle().children()
				.filter(p -> p.info().commandLine().orElse("").contains(path)).findFirst().orElse(null)) != null);
		tap("speed_control_add", 1, "1", "2000");

		// the user quits the app from the home menu: the service's end quits the dialog (MainDialog.exit)
		device.start("MainHomeActivity");
		device.tap("main_home_activity_menu_img");
		device.tap("main_home_menu_exit_txt");
		device.tap("base_dialog_message_sure_btn");
		device.waitFor("gate end", () -> !gate[0].isAlive());
		assertEquals("1000", device.clockRate());

		// the app opened again: its root run starts a new gate, which "+" reaches
		openSpeedControl();
		tap("speed_control_add", 1, "2", "3000");
	}
}
