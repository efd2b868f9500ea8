/*
 * Tests the parcel screens opened from the home screen's parcel item: booking a waiting parcel for
 * pickup, refusing home delivery without a time, and sending a parcel that then appears among the
 * unpaid express orders in My orders. Hidden tabs reuse list ids, so lists are found by walking
 * the view tree for the shown one, and rows polls until the expected count appears. main keeps the
 * home activity so that sendParcel can return to its Me tab.
 */
package com.jalvotia.mobile.shequhui.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ExpressOrderEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class ExpressTest extends AppTest {

	/**
	 * Set by openParcels and used again by sendParcel to reach My orders.
	 */
	private Activity main;

	private MyExpressActivity openParcels() {
		main = start(login());
		click(main.findViewById(R.id.item_kuaidi));
		return start(nextStarted(main));
	}

	/** The shown list with this id (hidden tabs hold lists with the same id). */
	private static ListView shownList(View root, int id) {
		// The search is depth-first and the first match wins; isShown also requires every ancestor
		// to be visible.
		if (root.getId() == id && root.isShown()) return ((PullToRefreshListView) root).getRefreshableView();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView lv = shownList(((ViewGroup) root).getChildAt(i), id);
				if (lv != null) return lv;
			}
		}
		return null;
	}

	/** Waits until the shown list holds n rows (its header aside) and returns it. */
	private static ListView rows(final Activity a, final int id, final int n) {
		final ListView[] lv = new ListView[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				lv[0] = shownList(a.getWindow().getDecorView(), id);
				// The list may not exist yet, and header rows are subtracted so n counts data rows
				// only.
				return lv[0] != null && lv[0].getAdapter().getCount() - lv[0].getHeaderViewsCount() == n;
			}
		});
		return lv[0];
	}

	/**
	 * The dialog must be both the latest one and showing before the touch; the down event uses the
	 * current uptime as both its down and event time, at point (10, 10).
	 */
	private static void waitSuccessDialogAndTouch() {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof OrderSuccessDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		long t = SystemClock.uptimeMillis();
		ShadowDialog.getLatestDialog().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/**
	 * Searches the server's parcels one by one and returns null when no kid matches.
	 */
	private JSONObject parcel(String kid) {
		for (Object o : server.user(PHONE).getJSONArray("parcels")) {
			if (kid.equals(((JSONObject) o).getString("kid"))) return (JSONObject) o;
		}
		return null;
	}

	/**
	 * started is an out-parameter that carries the detail intent, so callers can read the kid and
	 * feed a result back.
	 */
	private ExpressDetailActivity openWaitingParcel(MyExpressActivity express, Intent[] started) throws Exception {
		ListView lv = rows(express, R.id.express_delivery_list, 4);
		// Scanning starts at 1, past the header, and stops at the first parcel with kstatus 2.
		int row = 1;
		while (((org.json.JSONObject) lv.getAdapter().getItem(row)).getInt("kstatus") != 2) row++;
		// The position passed includes the header, as the adapter index does.
		lv.performItemClick(null, row, row);
		started[0] = nextStarted(express);
		final ExpressDetailActivity detail = start(started[0]);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.express_detail_order)).getText().length() > 0;
			}
		});
		return detail;
	}

	/** Parcels for me: a waiting parcel booked for self-pickup shows booked in the reloaded list. */
	@Test
	public void bookPickup() throws Exception {
		MyExpressActivity express = openParcels();
		Intent[] started = new Intent[1];
		ExpressDetailActivity detail = openWaitingParcel(express, started);
		final String kid = started[0].getStringExtra("kid");
		click(detail.findViewById(R.id.express_detail_send_1));
		click(detail.findViewById(R.id.express_detail_sure));
		waitSuccessDialogAndTouch();
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Confirming the first option moves the parcel on the server from kstatus 2 to 3.
		assertEquals(3, parcel(kid).getIntValue("kstatus"));

		// The OK result makes the list reload, which is asynchronous, so the test polls until the
		// parcel shows kstatus 3.
		shadowOf(express).receiveResult(started[0], Activity.RESULT_OK, null);
		final ListView lv = rows(express, R.id.express_delivery_list, 4);
		final int[] row = new int[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (row[0] = 1; row[0] < lv.getAdapter().getCount(); row[0]++) {
					org.json.JSONObject o = (org.json.JSONObject) lv.getAdapter().getItem(row[0]);
					if (kid.equals(o.getString("kid"))) return o.getInt("kstatus") == 3;
				}
				return false;
			}
		});
		// The row is rendered so its title can be checked against entry 3 of the title array,
		// matching kstatus 3.
		View shown = lv.getAdapter().getView(row[0], null, lv);
		assertEquals(express.getResources().getStringArray(R.array.express_title_array)[3],
				((TextView) shown.findViewById(R.id.express_item_title)).getText().toString());
	}

	/** Home delivery needs a time: without one nothing is booked. */
	@Test
	public void deliveryNeedsTime() throws Exception {
		Intent[] started = new Intent[1];
		ExpressDetailActivity detail = openWaitingParcel(openParcels(), started);
		// The second option with no time chosen must toast, keep the screen open and leave the
		// server status at 2.
		click(detail.findViewById(R.id.express_detail_send_2));
		click(detail.findViewById(R.id.express_detail_sure));
		assertEquals("送货上门，需要选择配送时间", latestToast());
		assertFalse(detail.isFinishing());
		assertEquals(2, parcel(started[0].getStringExtra("kid")).getIntValue("kstatus"));
	}

	/** Send a parcel: it is in the sent list, and among the unpaid express orders of My orders. */
	@Test
	public void sendParcel() {
		final MyExpressActivity express = openParcels();
		click(express.findViewById(R.id.btSendExpress));
		final Spinner company = (Spinner) express.findViewById(R.id.express_order_company);
		// The company spinner gets its adapter only after the companies load.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return company.getAdapter() != null;
			}
		});
		company.setSelection(1);
		((TextView) express.findViewById(R.id.express_order_goods)).setText("冬衣");
		((TextView) express.findViewById(R.id.express_order_name)).setText("李四");
		((TextView) express.findViewById(R.id.express_order_phone)).setText("13912345678");
		((TextView) express.findViewById(R.id.express_order_address)).setText("长沙市岳麓区某路1号");
		click(express.findViewById(R.id.express_order_submit));
		waitSuccessDialogAndTouch();

		ListView sent = rows(express, R.id.express_order_list, 2);
		ExpressOrderEntity order = (ExpressOrderEntity) sent.getAdapter().getItem(1);
		assertEquals("冬衣", order.getDelivery_goodsname());
		// The order's company equals the first space-separated word of the selected spinner text.
		assertEquals(company.getSelectedItem().toString().split(" ")[0], order.getDelivery_company());
		assertEquals("0", order.getStatus());

		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_dindan));
		Activity orders = start(nextStarted(main));
		// The title opens a popup of order kinds; entry 2 is expected to show express orders, and
		// the not-paid tab must list this order alone.
		click(orders.findViewById(R.id.title_name));
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_list);
		kinds.performItemClick(null, 2, 2);
		click(orders.findViewById(R.id.btNotPayOrder));
		ListView unpaid = rows(orders, R.id.express_order_list, 1);
		assertEquals(order.getDelivery_orderno(), ((ExpressOrderEntity) unpaid.getAdapter().getItem(1)).getDelivery_orderno());
	}
}
