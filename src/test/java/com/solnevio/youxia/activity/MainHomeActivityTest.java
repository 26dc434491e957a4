/*
 * Verifies the home screen's tool rows and the screen each row opens, and checks that a destroyed
 * home screen ignores root-status broadcasts. The first test sets myRootState to 0, then clicks
 * each of the eight titled rows in turn and reads the next started activity. The second test
 * destroys the activity and then sends a "rootStatus" message on the MainServiceBroadcast action
 * through LocalBroadcastManager.
 */
package com.solnevio.youxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.BroadcastMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

	/**
	 * Listed in adapter order after the two header rows, which is why the row lookups and clicks
	 * add 2 to each index.
	 */
	private static final String[] TITLES = {"高级修改", "一键修改", "变速精灵", "游戏加速", "QQ送心", "QQ空间尾巴", "精品教程", "互动社区"};

	@Test
	public void homeShowsToolsAndRowsOpenThem() {
		// not rooted: the QQ-tail row leads to the root help
		MainHomeActivity.myRootState = 0;
		MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_home_activity_listView);
		// the list's own stretch header and the root header come before the tools
		assertEquals(2 + TITLES.length, list.getAdapter().getCount());
		for (int i = 0; i < TITLES.length; i++) {
			android.view.View row = list.getAdapter().getView(i + 2, null, list);
			assertEquals(TITLES[i], ((TextView) row.findViewById(R.id.main_home_adapter_title_txt)).getText().toString());
		}
		// Runs parallel to TITLES. A null entry marks a row whose click starts no activity while
		// unrooted.
		Class<?>[] opened = {AdvancedModificationActivity.class, null, SpeedChangeSpiritActivity.class,
				GameSpeedUpActivity.class, QQListHeartSendActivity.class, DownRootActivity.class,
				CourseListActivity.class, CommunityActivity.class};
		for (int i = 0; i < opened.length; i++) {
			// Each click's intent is taken off the queue right away, so the next row's check sees
			// only its own start.
			shadowOf(list).performItemClick(i + 2);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (opened[i] == null) {
				assertNull(next);
			} else {
				assertEquals(opened[i].getName(), next.getComponent().getClassName());
			}
		}
	}

	/** A home screen that was destroyed takes no more of the service's root broadcasts. */
	@Test
	public void destroyedHomeTakesNoRootStatus() {
		ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
		TextView state = (TextView) home.get().findViewById(R.id.main_home_activity_rootState_txt);
		// The activity is destroyed before the broadcast is sent, so any receiver it registered
		// should already be gone.
		home.pause().stop().destroy();
		BroadcastMessageBean bean = new BroadcastMessageBean();
		bean.action = "rootStatus";
		bean.iData = 3;
		LocalBroadcastManager.getInstance(home.get()).sendBroadcast(new Intent("MainServiceBroadcast").putExtra("message", bean));
		shadowOf(Looper.getMainLooper()).idle();
		// Resets the static whatever the broadcast did, so later tests start from state 0.
		MainHomeActivity.myRootState = 0;
		assertFalse("已获取root权限".equals(state.getText().toString()));
	}
}
