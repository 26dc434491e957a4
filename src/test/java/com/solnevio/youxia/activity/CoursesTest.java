/*
 * Runs the course screens against VendorServer through Robolectric: label filtering, voting on a
 * row, the course page in a WebView and the vote it returns, a page started without extras, labels
 * with a trailing comma, and a file name taken from a download header. open builds an activity and
 * waits until its list has rows and the refresh progress bar is hidden, so each test reads loaded
 * data. The rows are read through the ListScreens helpers, and started activities are captured
 * from the shadow rather than really launched, then built by hand from the captured intent.
 */
package com.solnevio.youxia.activity;

import static com.solnevio.youxia.activity.ListScreens.row;
import static com.solnevio.youxia.activity.ListScreens.rowView;
import static com.solnevio.youxia.activity.ListScreens.rows;
import static com.solnevio.youxia.activity.ListScreens.settle;
import static com.solnevio.youxia.activity.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.device.server.VendorServer;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.CourseListLableAdapter;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.downloadmanager.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

	@BeforeClass
	public static void server() {
		// Started once for the class; every course list and vote goes to this server.
		VendorServer.start();
	}

	static ListView open(Class<? extends Activity> screen, Intent intent) throws Exception {
		// setup takes the activity through create, start and resume; a null intent starts the
		// screen with no extras.
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// A non-empty list alone is not enough, because the progress bar can still show while a
		// refresh is running.
		waitFor(() -> rows(list) > 0 && a.findViewById(R.id.refresh_progressBar).getVisibility() != android.view.View.VISIBLE);
		return list;
	}

	static CourseBean.data item(ListView list, int i) {
		// Narrows ListScreens.row to a CourseBean.data through the return type.
		return row(list, i);
	}

	/** A label of a row opens the label screen, which lists just the courses with that label. */
	@Test
	public void labelListsItsOwnCourses() throws Exception {
		ListView all = open(CourseListActivity.class, null);
		TextView label = (TextView) rowView(all, 0).findViewById(R.id.lab1);
		label.performClick();
		// The shadow records the intent instead of starting the label screen, and that intent is
		// reused to build it.
		Intent opened = shadowOf((Activity) all.getContext()).getNextStartedActivity();
		assertEquals(CourseListLabelActivity.class.getName(), opened.getComponent().getClassName());

		List<Integer> expected = new ArrayList<Integer>(), shown = new ArrayList<Integer>();
		for (int i = 0; i < rows(all); i++) {
			// Splits each row's labels on commas and keeps the ids of rows with the clicked label,
			// in list order; for example, labels "A,B" match the label "B".
			if (Arrays.asList(item(all, i).getLabels().split(",")).contains(label.getText().toString())) {
				expected.add(item(all, i).getData_id());
			}
		}
		ListView labelled = open(CourseListLabelActivity.class, opened);
		for (int i = 0; i < rows(labelled); i++) shown.add(item(labelled, i).getData_id());
		assertEquals(expected, shown);
		// Fewer rows than the full list shows that the label screen filtered rather than repeating
		// every course.
		assertTrue(expected.size() < rows(all));
	}

	/** A vote raises the row's count once; a second vote only says so. */
	@Test
	public void voteCountsOnce() throws Exception {
		ListView list = open(CourseListActivity.class, null);
		CourseBean.data d = item(list, 1);
		int good = d.getGood_num();
		rowView(list, 1).findViewById(R.id.zan).performClick();
		// Waits on the bean itself, which the vote's answer updates.
		waitFor(() -> d.getGood_num() == good + 1);
		rowView(list, 1).findViewById(R.id.chai).performClick();
		// Any second vote on the row, up or down, only shows the already-voted toast.
		assertEquals("已经赞过啦", ShadowToast.getTextOfLatestToast());
		// settle lets any pending work finish, so the unchanged count below is not read too early.
		settle();
		assertEquals(good + 1, d.getGood_num());
		assertEquals(String.valueOf(good + 1), ((TextView) rowView(list, 1).findViewById(R.id.zanNum)).getText().toString());
	}

	/** A row opens its page in the WebView with its app; a vote there comes back to the row on back. */
	@Test
	public void coursePageLoadsRowUrlAndReturnsVote() throws Exception {
		ListView list = open(CourseListActivity.class, null);
		int i = 0;
		while (item(list, i).getCourse_soft().isEmpty()) i++;
		CourseBean.data d = item(list, i);
		int good = d.getGood_num();
		// Item positions include the header views, so the header count is added to reach row i.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + i);
		Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent;

		Activity page = Robolectric.buildActivity(CourseItemInfoAllActivity.class, opened).setup().get();
		assertEquals(d.getCourse_url(), shadowOf((WebView) page.findViewById(R.id.webViewID)).getLastLoadedUrl());
		assertEquals(d.getCourse_soft().get(0).getSoft_name(), ((TextView) page.findViewById(R.id.soft_name)).getText().toString());
		page.findViewById(R.id.zan).performClick();
		waitFor(() -> "赞+1".equals(ShadowToast.getTextOfLatestToast()));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// Hands the page's result to the list activity the way Android would after finish, which
		// is what updates the row's bean.
		shadowOf((Activity) list.getContext()).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		assertEquals(good + 1, d.getGood_num());
		// oper_staus becomes 1 once the page has voted.
		assertEquals(1, d.getOper_staus());
	}

	/** Started by name, with no extras, the course page opens with nothing to load. */
	@Test
	public void coursePageOpensWithoutExtras() {
		Activity page = Robolectric.buildActivity(CourseItemInfoAllActivity.class).setup().get();
		// Without extras the page has no URL, so nothing is loaded.
		assertNull(shadowOf((WebView) page.findViewById(R.id.webViewID)).getLastLoadedUrl());
	}

	/** A labels string ending in a comma shows its one label in both course lists. */
	@Test
	public void labelsWithTrailingCommaShow() throws Exception {
		ListView all = open(CourseListActivity.class, null);
		// "ROOT," split on commas gives the one label "ROOT", and both the list row and
		// CourseListLableAdapter must show it.
		item(all, 0).setLabels("ROOT,");
		assertEquals("ROOT", ((TextView) rowView(all, 0).findViewById(R.id.lab1)).getText().toString());
		TextView lab1 = (TextView) new CourseListLableAdapter(Arrays.asList(item(all, 0)), all.getContext())
				.getView(0, null, all).findViewById(R.id.lab1);
		assertEquals("ROOT", lab1.getText().toString());
	}

	/** A download that the community page offers with an unquoted file name is queued under that name. */
	@Test
	public void communityDownloadTakesUnquotedFileName() throws Exception {
		Activity a = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		String url = "http://download.gamehelper.example/youxia/solnevio_youxia_2.1.apk";
		shadowOf((WebView) a.findViewById(R.id.webViewID)).getDownloadListener()
				.onDownloadStart(url, "", "attachment; filename=game.apk", "application/vnd.android.package-archive", 0);
		assertEquals("game.apk", DownloadService.findTask(a, url).name);
	}
}
