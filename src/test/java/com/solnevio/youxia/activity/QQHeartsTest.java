/*
 * Robolectric tests of the heart-sending list screen, run against VendorServer, which is started
 * once for the class. open() builds the list activity and waits until rows arrive, and item() and
 * firstQQ() read row data through the ListScreens helpers. The tests cover page loading, the heart
 * button, adding one's own number through the add screen's result, and what stays in the list when
 * a request fails. Tests that stop the server restart it in a finally block, so later tests still
 * find it running.
 */
package com.solnevio.youxia.activity;

import static com.solnevio.youxia.activity.ListScreens.drag;
import static com.solnevio.youxia.activity.ListScreens.row;
import static com.solnevio.youxia.activity.ListScreens.rowView;
import static com.solnevio.youxia.activity.ListScreens.rows;
import static com.solnevio.youxia.activity.ListScreens.settle;
import static com.solnevio.youxia.activity.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevio.device.server.VendorServer;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.QQheartBean;
import com.solnevio.youxia.widget.DropDownListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQHeartsTest {

	@BeforeClass
	public static void server() {
		// Started once per class; tests that stop it restart it before they return.
		VendorServer.start();
	}

	static DropDownListView open() throws Exception {
		// setup() takes the activity through create, start and resume, so the first page request
		// is already sent; rows come back asynchronously, hence the waitFor.
		Activity a = Robolectric.buildActivity(QQListHeartSendActivity.class).setup().get();
		DropDownListView list = (DropDownListView) a.findViewById(R.id.list_view);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	static QQheartBean.data item(DropDownListView list, int i) {
		return row(list, i);
	}

	/**
	 * Skips the leading rows whose data type is 3; it relies on a row of another type having been
	 * loaded, since the index only grows.
	 */
	static int firstQQ(DropDownListView list) {
		int i = 0;
		while (item(list, i).getData_type() == 3) i++;
		return i;
	}

	/** Page 1 first; scrolling to the end appends page 2 after it; only a full pull-down starts again from page 1. */
	@Test
	public void pagesAppendAndPullDownReloads() throws Exception {
		DropDownListView list = open();
		// The first page holds 15 rows, and later checks against 15 depend on that size.
		assertEquals(15, rows(list));
		String first = item(list, 0).getTitle(), last = item(list, 14).getTitle();

		// Selecting the second-to-last adapter position scrolls to the end, which triggers loading
		// the next page.
		list.setSelection(list.getAdapter().getCount() - 2);
		waitFor(() -> rows(list) > 15);
		assertEquals(first, item(list, 0).getTitle());
		assertEquals(last, item(list, 14).getTitle());
		assertFalse(item(list, 15).getTitle().equals(last));
		TextView footer = (TextView) list.findViewById(R.id.pull_to_load_text);
		assertEquals("已经是最后一页", footer.getText().toString());

		int all = rows(list);
		list.setSelection(0);
		settle();
		// A 30-pixel drag is too short to reload, so the row count must stay the same; the
		// 600-pixel drag below is a full pull-down that brings back page 1 only.
		drag(list, 20, 30);
		settle();
		assertEquals(all, rows(list));
		drag(list, 20, 600);
		waitFor(() -> rows(list) == 15);
		assertEquals(first, item(list, 0).getTitle());
	}

	/** A heart copies the number, asks, raises the row's star count once and opens QQ. */
	@Test
	public void heartRaisesStarOnce() throws Exception {
		// Registers this component with a MAIN/LAUNCHER filter so the app's launch intent
		// resolves, and the started activity can be compared by component.
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(qq);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(qq, launcher);

		DropDownListView list = open();
		Activity a = (Activity) list.getContext();
		// d is the same bean object across both clicks, so its star count shows whether the second
		// heart raised it again.
		QQheartBean.data d = item(list, firstQQ(list));
		int star = d.getStar();
		// Two hearts on the same row: both copy and open the app, but the star count must rise
		// only once, to star + 1.
		for (int n = 0; n < 2; n++) {
			rowView(list, firstQQ(list)).findViewById(R.id.sendHeart).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message_sure_btn).performClick();
			// On the second pass this holds at once; the settle and assertion after the loop catch
			// a late second increment.
			waitFor(() -> d.getStar() == star + 1);
			assertEquals(qq, shadowOf(a).getNextStartedActivity().getComponent());
		}
		settle();
		assertEquals(star + 1, d.getStar());
		assertEquals(String.valueOf(star + 1),
				((TextView) rowView(list, firstQQ(list)).findViewById(R.id.heartNumber)).getText().toString());
		// The clipboard must hold the row's title, which is the number the heart copied.
		assertEquals(d.getTitle(), ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** "添加": an empty number is refused before posting; a number and text add a row; a second add that day gets status 2. */
	@Test
	public void addOwnQQ() throws Exception {
		DropDownListView list = open();
		Activity a = (Activity) list.getContext();
		// A six-digit number from 100000 to 899999, used later to find the added row by its title.
		String qq = String.valueOf(100000 + (int) (Math.random() * 800000));
		for (int n = 0; n < 2; n++) {
			a.findViewById(R.id.addHeart).performClick();
			// The add screen is started for a result; the same intent builds that activity and is
			// passed back with its result.
			Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
			Activity add = Robolectric.buildActivity(QQAddOneInfoActivity.class, open).setup().get();
			((EditText) add.findViewById(R.id.countMy)).setText("送心必回");
			// First pass only: with the number field empty, tapping add shows a toast and neither
			// finishes nor sets a result.
			if (n == 0) {
				add.findViewById(R.id.addHeart).performClick();
				assertEquals("QQ号不能为空噢！", ShadowToast.getTextOfLatestToast());
				settle();
				assertFalse(add.isFinishing());
				assertNull(shadowOf(add).getResultIntent());
			}
			((EditText) add.findViewById(R.id.myQQ)).setText(qq);
			add.findViewById(R.id.addHeart).performClick();
			waitFor(add::isFinishing);
			Intent result = shadowOf(add).getResultIntent();
			// The first add that day returns status 1, and the second returns status 2.
			assertEquals(n == 0 ? 1 : 2, result.getIntExtra("status", -1));
			// Delivers the add screen's result to the list activity as the system would.
			shadowOf(a).receiveResult(open, Activity.RESULT_OK, result);
		}
		assertEquals("发布失败，每天最多只能发布一条QQ消息！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> item(list, firstQQ(list)).getTitle().equals(qq));
	}

	/** A failed pull-down leaves the paging where it was: loading more brings page 2, not page 1 again. */
	@Test
	public void failedPullDownKeepsThePage() throws Exception {
		DropDownListView list = open();
		String first = item(list, 0).getTitle();
		// With the server down the pull-down fails, and the paging must stay where it was.
		VendorServer.stop();
		try {
			drag(list, 20, 600);
			waitFor(() -> "网络不给力！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			VendorServer.start();
		}
		list.setSelection(list.getAdapter().getCount() - 2);
		waitFor(() -> rows(list) > 15);
		assertFalse(item(list, 15).getTitle().equals(first));
	}

	/** After a post, a reload that fails keeps the list's rows once: the cached rows are not added again. */
	@Test
	public void failedReloadAfterPostAddsNoCachedRows() throws Exception {
		// A first list activity loads and is destroyed before the one under test opens.
		ActivityController<QQListHeartSendActivity> cached = Robolectric.buildActivity(QQListHeartSendActivity.class).setup();
		DropDownListView earlier = (DropDownListView) cached.get().findViewById(R.id.list_view);
		waitFor(() -> rows(earlier) > 0);
		cached.pause().stop().destroy();

		DropDownListView list = open();
		settle();
		Activity a = (Activity) list.getContext();
		a.findViewById(R.id.addHeart).performClick();
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		VendorServer.stop();
		try {
			// A status-1 result makes the list reload while the server is stopped, so that reload
			// fails.
			shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("status", 1));
			waitFor(() -> "网络不给力！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			VendorServer.start();
		}
		assertEquals(15, rows(list));
	}
}
