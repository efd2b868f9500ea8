/*
 * Drives the message screen through its notice tabs and checks that taps reach the detail, bill
 * and payment screens and change the fake server's user record. Each test logs in and builds
 * MyMessageActivity. It then uses tab to reach a list inside the container's n-th child, and
 * follows the intents the screens record, starting each one by hand. The fee test depends on a
 * strict order: notice, bill, pay screen, then the pay screen's result code handed back to the
 * bill. It also needs a canned PayTask result set before the pay button is pressed.
 */
package com.jalvotia.mobile.shequhui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.EstateTestBase;
import com.jalvotia.mobile.shequhui.estate.PaySuccessDialog;
import com.jalvotia.mobile.shequhui.mine.MyMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class MessageTest extends EstateTestBase {

	/**
	 * Logs in before the activity is built, so it starts with the user already signed in; the
	 * value login returns is not needed here.
	 */
	private MyMessageActivity messages() {
		login();
		return Robolectric.buildActivity(MyMessageActivity.class).setup().get();
	}

	/** The list of the tab added n-th, once it holds the given rows. */
	private static ListView tab(Activity a, int n, final int rows) {
		ViewGroup container = (ViewGroup) a.findViewById(R.id.others_container);
		// The pull-to-refresh wrapper is unwrapped to its inner ListView, whose adapter the tests
		// read and click.
		final ListView list = ((PullToRefreshListView) container.getChildAt(n).findViewById(R.id.estateNotifyListView)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count is expected to be one more than the given rows; the tests read data
				// rows from position 1 on, so tab(a, 0, 2) waits for a count of 3.
				return list.getAdapter().getCount() == rows + 1;
			}
		});
		return list;
	}

	private static void waitText(final Activity a, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the detail text is non-empty, which shows the screen's load has
				// filled it in.
				return ((TextView) a.findViewById(id)).getText().length() > 0;
			}
		});
	}

	@Test
	public void estateNoticeOpensItsDetailAndIsMarkedRead() {
		MyMessageActivity m = messages();
		ListView list = tab(m, 0, 2);
		org.json.JSONObject row = (org.json.JSONObject) list.getAdapter().getItem(1);
		// Before the tap the first notice is unread ("0").
		assertEquals("0", row.optString("is_read"));
		shadowOf(list).performItemClick(1);
		EstateNotifyDetailActivity detail = start(nextStarted(m));
		waitText(detail, R.id.estate_notify_detail_content);
		assertEquals("电梯年检通知", ((TextView) detail.findViewById(R.id.estate_notify_detail_title)).getText().toString());
		// The same row object now reads "1", so opening the detail updates the list's data in
		// place, not only on the server.
		assertEquals("1", row.optString("is_read"));
		// The server also records the notice id "802" in the user's read list.
		assertTrue(server.user(PHONE).getJSONArray("read").contains("802"));
	}

	@Test
	public void systemMessagesAreListed() {
		MyMessageActivity m = messages();
		click(m.findViewById(R.id.record_theme2));
		// After this tab click the list sits in the container's second child, index 1.
		ListView list = tab(m, 1, 2);
		assertEquals("系统升级通知", ((org.json.JSONObject) list.getAdapter().getItem(1)).optString("title"));
	}

	@Test
	public void feeNoticeIsPaidThroughItsBill() {
		MyMessageActivity m = messages();
		click(m.findViewById(R.id.record_zan));
		// As in the system-message test, the list is taken from child 1 once the fee tab is
		// clicked.
		ListView list = tab(m, 1, 2);
		// Position 2 is the second data row, the fee notice.
		shadowOf(list).performItemClick(2);
		UserNotifyDetailActivity notice = start(nextStarted(m));
		waitText(notice, R.id.estate_notify_detail_content);
		click(notice.findViewById(R.id.user_notify_detail_pay));
		// The pay button starts the bill for a result, so the intent is taken from the for-result
		// queue.
		EstatePayDetailActivity bill = start(nextForResult(notice));
		waitText(bill, R.id.estate_detail_fees);
		click(bill.findViewById(R.id.estate_detail_pay));
		Intent asked = nextForResult(bill);
		// Android cancels a for-result request at once if it carries FLAG_ACTIVITY_NEW_TASK, so
		// the bill must not set it.
		assertEquals(0, asked.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		EstatePayActivity pay = start(asked);
		// Must be set before the pay button is pressed, since that click is what asks PayTask for
		// its result.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(pay.findViewById(R.id.estate_pay_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof PaySuccessDialog;
			}
		});
		click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_success_btn));
		// Activities are not linked here, so the pay screen's result code is handed to the bill by
		// hand; the bill then finishes.
		shadowOf(bill).receiveResult(asked, shadowOf(pay).getResultCode(), null);
		assertTrue(bill.isFinishing());
		JSONArray charges = server.user(PHONE).getJSONArray("charges");
		// The newest charge is the last one the server appended.
		JSONObject charge = charges.getJSONObject(charges.size() - 1);
		assertEquals("1", charge.getString("jtype"));
		assertEquals(3, charge.getIntValue("months"));
		assertEquals("402.75", charge.getString("amount"));
	}
}
