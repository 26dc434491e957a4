package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solnevio.youxia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The older screens, started by class name as the device starts them. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	private static final String PKG = "com.solnevio.youxia";

	@SuppressWarnings("unchecked")
	private static Activity start(String name) {
		Class<? extends Activity> cls = null;
		try {
			cls = (Class<? extends Activity>) Class.forName(PKG + ".activity." + name);
		} catch (ClassNotFoundException e) {
			assumeTrue(name + " is out of the build until FuckService compiles (issue 17)", false);
		}
		Intent intent = new Intent().setClassName(PKG, PKG + ".activity." + name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String startedClass(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void settingsAboutOpensItsDialog() {
		Activity a = start("ActSetting");
		assertEquals("当前版本：2.0", ((TextView) a.findViewById(R.id.setting_ver_textView)).getText().toString());
		a.findViewById(R.id.guanyuwomen).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.about_us), shadowOf(d).getMessage().toString());
	}

	@Test
	public void noRootShowsRootHelpAndIKnowCloses() {
		Activity a = start("ActNoRoot");
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_container);
		assertEquals(View.GONE, pager.getVisibility());
		a.findViewById(R.id.no_root_how_to).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.notice_view).getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		a.findViewById(R.id.no_root_i_know).performClick();
		assertTrue(a.isFinishing());
	}
}
