/*
 * Drives the community activity screens end to end against the test server from AppTest: the list,
 * an item's detail pager with its registrants, introduction and comments, enrolment, and the
 * my-posts screen. Every test but the last goes through openList, which logs in and waits for
 * rows. Most then go through openItem, which taps a row and waits for the detail header to fill.
 * Rows are read by asking the adapter for a fresh view, so assertions see the adapter's current
 * data rather than what is on screen.
 */
package com.jalvotia.mobile.shequhui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.mine.MineForumActivity;
import com.jalvotia.mobile.shequhui.utils.FragmentBaseActivity;
import com.jalvotia.mobile.shequhui.utils.GalleryFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class ForumTest extends AppTest {

	/**
	 * Controller of the list opened by openList. It is kept so a test can pause and resume the
	 * same list and make it reload.
	 */
	private ActivityController<ForumActivity> listScreen;

	/** The list the home tile item_huodong opens (the home's ad carousel thread floods a paused looper). */
	private ForumActivity openList() {
		login();
		// setup() runs the activity through create, start and resume, so the list request is
		// already under way when the wait begins.
		listScreen = Robolectric.buildActivity(ForumActivity.class).setup();
		ForumActivity forum = listScreen.get();
		final ListView list = (ListView) forum.findViewById(R.id.forum_list);
		// Returns only once the adapter holds at least one row, so later row lookups have data to
		// bind.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		return forum;
	}

	/**
	 * Builds the row with a null convertView, so each call inflates a new view bound to the
	 * adapter's data at that moment; a view taken earlier does not update.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Opens the row's activity and waits for its detail. */
	private ForumItemPagerActivity openItem(ForumActivity forum, int position) {
		ListView list = (ListView) forum.findViewById(R.id.forum_list);
		// The click goes through the list's shadow, so the item-click listener fires without
		// layout or touch handling.
		shadowOf(list).performItemClick(position);
		final ForumItemPagerActivity item = start(nextStarted(forum));
		// A non-empty registrant count in the header is taken as the sign that the detail request
		// has finished and the header row is bound.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return header(item, R.id.forum_reg_count).length() > 0;
			}
		});
		return item;
	}

	/**
	 * Position 0 of the comment list is the detail header, so header reads a field of the
	 * activity's detail rather than of a comment.
	 */
	private static String header(ForumItemPagerActivity item, int id) {
		ListView list = (ListView) item.findViewById(R.id.forum_comment_list);
		return text(list.getAdapter().getView(0, null, list), id);
	}

	@Test
	public void listShowsTheCommunitysActivities() {
		ListView list = (ListView) openList().findViewById(R.id.forum_list);
		// Three seeded activities: row 0 is in progress with two registrants and its enroll view
		// hidden; row 2 has ended and shows the enroll view.
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("端午包粽子亲子活动", text(first, R.id.title));
		assertEquals("进行中", text(first, R.id.status));
		assertEquals("2人", text(first, R.id.count));
		assertEquals(View.GONE, first.findViewById(R.id.enroll).getVisibility());
		View ended = row(list, 2);
		assertEquals("已结束", text(ended, R.id.status));
		assertEquals(View.VISIBLE, ended.findViewById(R.id.enroll).getVisibility());
	}

	@Test
	public void detailShowsRegistrantsAndIntroduction() {
		ForumItemPagerActivity item = openItem(openList(), 0);
		ListView comments = (ListView) item.findViewById(R.id.forum_comment_list);
		View head = comments.getAdapter().getView(0, null, comments);
		assertEquals("端午包粽子亲子活动", text(head, R.id.forum_title));
		assertEquals("已报名2人", text(head, R.id.forum_reg_count));
		LinearLayout users = (LinearLayout) head.findViewById(R.id.forum_users);
		assertEquals("李阿姨", text(users.getChildAt(0), R.id.nickname));
		assertEquals(2, ((ViewPager) head.findViewById(R.id.forum_img_pager)).getAdapter().getCount());

		// The registrants page is a FragmentBaseActivity told which fragment to show by the
		// fragment_index extra, here 2.
		click(head.findViewById(R.id.forum_users_more));
		Intent more = nextStarted(item);
		assertEquals(2, more.getIntExtra("fragment_index", -1));
		FragmentBaseActivity usersPage = start(more);
		ListView all = (ListView) usersPage.findViewById(R.id.forum_users_list);
		assertEquals("小王", text(row(all, 1), R.id.nickname));

		click(head.findViewById(R.id.forum_detail_more));
		FragmentBaseActivity intro = start(nextStarted(item));
		assertEquals("活动介绍", text(intro, R.id.title_name));
		assertEquals("参加资格：阳光花园业主及家属", text(intro.findViewById(R.id.base_container), R.id.forum_detail_zige));
	}

	/**
	 * Activity overload of text, for views found on the whole window such as the title bar.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void commentImageOpensTheOriginalInTheGallery() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the shadow ConnectivityManager an active, connected Wi-Fi network before any
		// screen opens, so connectivity checks report a network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final ForumItemPagerActivity item = openItem(openList(), 0);
		final ListView comments = (ListView) item.findViewById(R.id.forum_comment_list);
		// Three rows means the header plus two comments, matching the count "评论（2）" asserted next;
		// row 1 is the newest comment and row 2 has no image.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getAdapter().getCount() == 3;
			}
		});
		assertEquals("评论（2）", header(item, R.id.forum_comment_count));
		View latest = row(comments, 1);
		assertEquals("这是去年包的粽子", text(latest, R.id.content));
		assertEquals(View.GONE, row(comments, 2).findViewById(R.id.comment_img).getVisibility());
		click(latest.findViewById(R.id.comment_img));
		Intent gallery = nextStarted(item);
		// The gallery gets the single full-size URL of the tapped comment image as a one-item
		// list, and its pager has one page.
		assertEquals(new ArrayList<String>(Arrays.asList("http://www.community-app.example/uploads/huodong/1_c1.jpg")),
				gallery.getStringArrayListExtra("path"));
		GalleryFileActivity page = start(gallery);
		assertEquals(1, ((ViewPager) page.findViewById(R.id.gallery_pager)).getAdapter().getCount());
	}

	@Test
	public void enrollingCountsOnTheServerAndOnScreen() {
		ForumActivity forum = openList();
		final ForumItemPagerActivity item = openItem(forum, 0);
		final Button enroll = (Button) item.findViewById(R.id.forum_enroll);
		click(enroll);
		// The header count going from 2 to 3 shows the enrol request has returned and the screen
		// has rebound.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已报名3人".equals(header(item, R.id.forum_reg_count));
			}
		});
		assertEquals("报名成功", latestToast());
		assertEquals("已报名", enroll.getText().toString());
		assertFalse(enroll.isEnabled());
		// On the server the new registrant is appended after the two seeded ones, at index 2.
		JSONObject h = server.state().getJSONArray("huodong").getJSONObject(0);
		assertEquals("1001", h.getJSONArray("reginfo").getJSONObject(2).getString("cid"));

		// Pausing and resuming the kept controller makes the list reload, which carries the new
		// count to row 0; the enroll view that was hidden before enrolling is now shown.
		listScreen.pause().resume();
		final ListView list = (ListView) forum.findViewById(R.id.forum_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "3人".equals(text(row(list, 0), R.id.count));
			}
		});
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.enroll).getVisibility());
	}

	@Test
	public void enrollingAfterRegistrationClosedIsRefused() {
		// Item 1 has one registrant and its registration has closed, so the server answers with a
		// refusal toast and neither the header nor the server's reginfo array changes.
		final ForumItemPagerActivity item = openItem(openList(), 1);
		click(item.findViewById(R.id.forum_enroll));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "报名已截止".equals(latestToast());
			}
		});
		assertEquals("已报名1人", header(item, R.id.forum_reg_count));
		assertEquals(1, server.state().getJSONArray("huodong").getJSONObject(1).getJSONArray("reginfo").size());
	}

	@Test
	public void myPostsScreenIsRecreatedWithItsList() {
		ActivityController<MineForumActivity> mine = Robolectric.buildActivity(MineForumActivity.class).setup();
		// recreate tears the activity down and builds it again, as a configuration change would,
		// and the list must still be found afterwards.
		mine.recreate();
		assertNotNull(mine.get().findViewById(R.id.mine_record_theme_list));
		mine.pause().stop().destroy();
	}
}
