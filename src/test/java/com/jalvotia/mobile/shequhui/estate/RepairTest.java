/*
 * Tests the repair flows from the estate repair hub: a personal form with photos, a public form
 * with its type, the record list with two tabs, completing an incomplete home before the form
 * opens, and refusing empty text. submit fills a form, waits for the success dialog, touches it,
 * and returns the detail screen once its content has loaded. text is shared with the other estate
 * tests.
 */
package com.jalvotia.mobile.shequhui.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class RepairTest extends EstateTestBase {

	private RepairDetailActivity submit(final Activity form, int contentId, int submitId, String text) {
		((EditText) form.findViewById(contentId)).setText(text);
		// The success dialog appears after the server answers, so the test polls for it.
		click(form.findViewById(submitId));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog;
			}
		});
		Dialog done = ShadowDialog.getLatestDialog();
		// Touching the dialog, not a button, is what finishes the form, which then has started the
		// detail screen.
		done.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(form.isFinishing());
		final RepairDetailActivity detail = start(nextStarted(form));
		// The detail screen loads its content by request, so the test waits for non-empty text.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.repair_detail_content).length() > 0;
			}
		});
		return detail;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Native graphics mode makes the bitmap really encode to JPEG and decode back, which the width
	 * check below relies on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalRepairWithPhotoOpensItsDetail() throws Exception {
		HuigjRepairActivity hub = open(home(), R.id.estate_item_2);
		UserRepairPersonActivity form = open(hub, R.id.estate_repair_person);
		// Two photos are picked from the gallery; each round writes a fresh 40 by 30 JPEG and
		// returns its file URI as the result data.
		for (int i = 0; i < 2; i++) {
			click(form.findViewById(R.id.repair_add_image));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.select_image_gallery));
			Intent pick = nextForResult(form);
			File photo = File.createTempFile("leak", ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		// Both picks are kept, and the second image view shows the 40 px wide bitmap.
		assertEquals(2, form.imageUrls.size());
		assertEquals(40, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.repair_image2)).getDrawable()).getBitmap().getWidth());

		RepairDetailActivity detail = submit(form, R.id.repair_person_content, R.id.repair_person_submit, "卫生间漏水");
		assertEquals("卫生间漏水", text(detail, R.id.repair_detail_content));
		assertEquals("阳光花园3栋2单元1502", text(detail, R.id.repair_detail_room));
		// The server starts with two repairs, as the empty-text test asserts, so the new one is at
		// index 2.
		JSONObject sent = server.state().getJSONArray("repairs").getJSONObject(2);
		// The id the detail screen was opened with must match the wxid stored on the server;
		// personal repairs carry ftype 2.
		assertEquals(detail.getIntent().getStringExtra(UtilTools.repair_detail_id), sent.getString("wxid"));
		assertEquals("2", sent.getString("ftype"));
		assertEquals(2, sent.getJSONArray("pics").size());
	}

	@Test
	public void publicRepairWithItsType() {
		HuigjRepairActivity hub = open(home(), R.id.estate_item_2);
		EstateRepairPublicActivity form = open(hub, R.id.estate_repair_public);
		click(form.findViewById(R.id.repair_public_which));
		android.widget.ListView types = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_whichtype);
		// Item 2 of the type list is shown as the first child's text of the type row.
		shadowOf(types).performItemClick(2);
		assertEquals("电梯", ((TextView) ((android.view.ViewGroup) form.findViewById(R.id.repair_public_which)).getChildAt(0)).getText().toString());

		RepairDetailActivity detail = submit(form, R.id.repair_public_content, R.id.estate_public_submit, "2栋电梯异响");
		assertEquals("公共区域报修", text(detail, R.id.repair_detail_type));
		assertEquals("阳光花园公共区域", text(detail, R.id.repair_detail_room));
	}

	/**
	 * The container holds one page per tab (0 public, 1 own), and each page has a list with the
	 * same id, so the list is looked up through its page.
	 */
	private static PullToRefreshListView ptr(RepairRecordActivity rec, int tab) {
		ViewGroup container = (ViewGroup) rec.findViewById(R.id.repair_record_container);
		return (PullToRefreshListView) container.getChildAt(tab).findViewById(R.id.estateNotifyListView);
	}

	/**
	 * One header row counts in the adapter, so n data rows give a count of n + 1.
	 */
	private static void waitRows(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == rows + 1;
			}
		});
	}

	@Test
	public void repairRecordsListBothTabsRefreshAndOpenADetail() {
		RepairRecordActivity rec = open(open(home(), R.id.estate_item_2), R.id.estate_repair_record);
		ListView pub = ptr(rec, 0).getRefreshableView();
		waitRows(pub, 1);
		// Adapter position 1 is the first data row, after the header.
		assertEquals("901", ((org.json.JSONObject) pub.getAdapter().getItem(1)).optString("wxid"));

		click(rec.findViewById(R.id.record_theme2));
		ListView own = ptr(rec, 1).getRefreshableView();
		waitRows(own, 1);
		// A copy of an existing repair with a new id and a later date is added; after the refresh
		// it is expected at position 1, and the older 902 moves to position 2, which the click
		// opens.
		JSONObject newer = JSONObject.parseObject(server.state().getJSONArray("repairs").getString(1));
		newer.put("wxid", "903");
		newer.put("content", "阳台灯不亮");
		newer.put("dateline", "2024-05-10 09:00");
		server.state().getJSONArray("repairs").add(newer);
		// setRefreshing starts a reload of the own-repairs tab.
		ptr(rec, 1).setRefreshing();
		waitRows(own, 2);
		assertEquals("阳台灯不亮", ((org.json.JSONObject) own.getAdapter().getItem(1)).optString("content"));

		shadowOf(own).performItemClick(2);
		RepairDetailActivity detail = start(nextStarted(rec));
		assertEquals("902", detail.getIntent().getStringExtra(UtilTools.repair_detail_id));
	}

	/**
	 * Each choice dialog loads its list from the server, so the test waits for entries and then
	 * picks the first one.
	 */
	private static void pick(Activity a, int row) {
		click(a.findViewById(row));
		final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.community_complete_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		shadowOf(list).performItemClick(0);
	}

	@Test
	public void incompleteHomeIsCompletedBeforeTheRepairForm() {
		// Emptying building, unit and room leaves the home incomplete, so the repair button asks
		// for completion before opening the form.
		JSONObject home = server.user(PHONE).getJSONArray("homes").getJSONObject(0);
		home.put("loudong", "");
		home.put("unit", "");
		home.put("wno", "");
		HuigjRepairActivity hub = open(home(), R.id.estate_item_2);
		click(hub.findViewById(R.id.estate_repair_person));
		Intent asked = nextForResult(hub);
		final CommunityCompleteActivity complete = start(asked);
		pick(complete, R.id.complete_building);
		pick(complete, R.id.complete_unit);
		pick(complete, R.id.complete_room);
		click(complete.findViewById(R.id.complete_save));
		// Saving finishes the screen only after the server answers.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return complete.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
		// Feeding the OK result back makes the hub go on to the personal form.
		shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(complete).getResultIntent());
		assertEquals(UserRepairPersonActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
		assertTrue(UserInfo.shareUserInfo().hasEstate());
		// The stored room must equal the wno now on the server's first home, and the user has two
		// homes after the save.
		assertEquals(UserInfo.shareUserInfo().room, home.getString("wno"));
		assertEquals(2, server.user(PHONE).getJSONArray("homes").size());
	}

	@Test
	public void emptyRepairTextIsRefusedWithoutARequest() {
		UserRepairPersonActivity form = open(open(home(), R.id.estate_item_2), R.id.estate_repair_person);
		click(form.findViewById(R.id.repair_person_submit));
		assertEquals(form.getString(R.string.huigj_repair_error), latestToast());
		// Empty text gives the error toast, keeps the button enabled and sends nothing, so the
		// server still holds two repairs.
		assertTrue(form.findViewById(R.id.repair_person_submit).isEnabled());
		assertEquals(2, server.state().getJSONArray("repairs").size());
	}
}
