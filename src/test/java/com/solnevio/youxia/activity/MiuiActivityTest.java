/*
 * Checks that the home screen starts MiuiActivity only when the ro.miui.ui.version.name property
 * is V5, and then only on the first launch. It also checks that the hint's button opens this app's
 * system details page and finishes the hint.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solnevio.youxia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MiuiActivityTest {

	static Intent startHome() {
		Activity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// Returns the first activity the new home screen started, or null if it started none.
		return shadowOf(home).getNextStartedActivity();
	}

	/** On MIUI V5 the home screen shows the hint the first time only; its button opens the app's settings page. */
	@Test
	public void miuiV5ShowsHintOnce() {
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
		Intent hint = startHome();
		assertEquals(MiuiActivity.class.getName(), hint.getComponent().getClassName());
		// A second home screen in the same test starts nothing, so the first showing was
		// remembered.
		assertNull(startHome());

		Activity miui = Robolectric.buildActivity(MiuiActivity.class, hint).setup().get();
		miui.findViewById(R.id.show_miui_system).performClick();
		Intent settings = shadowOf(miui).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:com.solnevio.youxia", settings.getDataString());
		// The hint finishes itself once it has handed off to the settings page.
		assertTrue(miui.isFinishing());
	}

	@Test
	public void otherDevicesNeverShowIt() {
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
		assertNull(startHome());
		// Only V5 matches: both V6 and an empty value start nothing.
		ShadowSystemProperties.override("ro.miui.ui.version.name", "");
		assertNull(startHome());
	}
}
