/*
 * Follows home-service orders after booking: through the cleaning screen's order list and detail
 * screen, through the user's own order list with its all and unpaid tabs, and across a screen
 * recreation. Status changes are made by clicks in the app or by the test server's markPaid. Each
 * test polls the server's order records until the status it expects appears.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.ConformDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class OrdersTest extends HomeMakeBase {

	@Test
	public void cleaningOrderIsPaidFromItsDetailThenStartedWithItsTimerAndEnded() {
		HomeMakeActivity hub = hub();
		String sn = bookCleaning(hub).getStringExtra("orderId");
		FragmentActivity screen = start(open(hub, R.id.jiazheng_linear, HomeMakeJiaZhengBaojieActivity.class));
		click(screen.findViewById(R.id.btOrderList));
		// The list's first adapter row is its pull-to-refresh header, so two orders mean a count
		// of three and the first order is row 1.
		ListView list = rows(tab(screen), R.id.allOrderList, 2);
		assertEquals(sn, text(row(list, 1), R.id.no));
		assertEquals("未支付", text(row(list, 1), R.id.status));
		shadowOf(list).performItemClick(1);
		Intent detailIntent = started(screen, JiaZhengOrderListDetailActivity.class);
		// A new detail screen is started from the same intent after each status change, so it
		// loads the current status.
		JiaZhengOrderListDetailActivity detail = shown(detailIntent, "待付款");
		assertEquals(sn, started(click(detail, R.id.pay_btn), OrderPayActivity.class).getStringExtra("orderId"));

		// Paying on the server, not through the app, moves the order to its next state.
		server.markPaid("jz", sn);
		detail = shown(detailIntent, "未开始");
		click(detail.findViewById(R.id.pay_btn));
		// Pressing the button on a paid order sets its server status to "1" and starts a
		// countdown.
		waitStatus(sn, "1");
		// One second of looper time ticks the countdown once: three hours less one second gives
		// 02:59:59.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("02:59:59", text(detail, R.id.hh) + ":" + text(detail, R.id.mm) + ":" + text(detail, R.id.ss));
		assertEquals("结束", text(detail, R.id.pay_btn));
		click(detail.findViewById(R.id.pay_btn));
		// The second press sets status "2", after which the screen shows its finished status text.
		waitStatus(sn, "2");
		final Activity ended = detail;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "服务完成".equals(text(ended, R.id.status));
			}
		});
	}

	@Test
	public void myOrdersListAllAndUnpaidHomeServiceOrdersWhichPayOrCancel() {
		Activity main = start(login());
		HomeMakeActivity hub = start(open(main, R.id.item_jiazheng, HomeMakeActivity.class));
		String cleaning = bookCleaning(hub).getStringExtra("orderId");
		FragmentActivity jiaju = start(open(hub, R.id.jiajubaoyang_linear, HomeMakeJiaJuBaoYangActivity.class));
		type(row(filled(tab(jiaju), R.id.jiadian_list), 0), R.id.jj_num, "80");
		click(tab(jiaju).findViewById(R.id.datetime));
		pick();
		click(tab(jiaju).findViewById(R.id.submit));
		String furniture = confirmContact((JiaZhengOrderDetailActivity) start(started(jiaju, JiaZhengOrderDetailActivity.class)))
				.getStringExtra("orderId");
		server.markPaid("jz", furniture);

		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_dindan));
		FragmentActivity orders = start(nextStarted(main));
		// The title opens a popup whose fourth entry switches the list to the orders checked
		// below; idling the looper lets that choice load the list fragment.
		click(orders.findViewById(R.id.title_name));
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_list)).performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		// Four rows sit below the header, and the furniture order that was marked paid is at row 1
		// with status 未开始.
		ListView all = rows(tab(orders, R.id.showOrderList), R.id.allOrderList, 4);
		assertEquals(furniture, text(row(all, 1), R.id.no));
		assertEquals("未开始", text(row(all, 1), R.id.status));
		shadowOf(all).performItemClick(1);
		// The paid furniture order opens this detail screen, which shows the item with its area of
		// 80 and a start button.
		JiaDianOrderListDetailActivity detail = start(started(orders, JiaDianOrderListDetailActivity.class));
		waitText((TextView) detail.findViewById(R.id.status));
		assertEquals("木地板保养 数量:80", text(detail, R.id.type));
		assertEquals("开始", text(detail, R.id.pay_btn));

		click(orders.findViewById(R.id.btNotPayOrder));
		// The unpaid tab holds two rows below its header, with the cleaning order first.
		ListView unpaid = rows(tab(orders, R.id.showOrderList), R.id.allOrderList, 2);
		View row = row(unpaid, 1);
		assertEquals(cleaning, text(row, R.id.no));
		click(row.findViewById(R.id.payOrder));
		assertEquals(cleaning, started(orders, OrderPayActivity.class).getStringExtra("orderId"));
		// Cancelling asks for confirmation first; after the dialog's OK the server status becomes
		// "4".
		click(row.findViewById(R.id.cancelOrder));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
		waitStatus(cleaning, "4");

		// Emptying the server's orders and pulling to refresh leaves only the header, a count of
		// one, which shows the list really reloads.
		orders("jzOrders").clear();
		((PullToRefreshListView) tab(orders, R.id.showOrderList).findViewById(R.id.allOrderList)).setRefreshing();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return unpaid.getCount() == 1;
			}
		});
	}

	@Test
	public void cleaningOrderListKeepsItsKindWhenItsScreenIsRecreated() {
		HomeMakeActivity hub = hub();
		bookCleaning(hub);
		// Serialising and parsing gives an independent copy, so setting jz_type "5" leaves the
		// booked order as it was.
		JSONObject nanny = JSONObject.parseObject(lastOrder("jzOrders").toJSONString());
		nanny.put("jz_type", "5");
		orders("jzOrders").add(nanny);
		ActivityController<HomeMakeJiaZhengBaojieActivity> screen = Robolectric.buildActivity(
				HomeMakeJiaZhengBaojieActivity.class, open(hub, R.id.jiazheng_linear, HomeMakeJiaZhengBaojieActivity.class)).setup();
		click(screen.get().findViewById(R.id.btOrderList));
		// The added type-5 order must not add a row, so the cleaning list still holds two.
		rows(tab(screen.get()), R.id.allOrderList, 2);
		// After recreation the fragment is found by its tag, its class name, and must still show
		// the same two rows.
		screen.recreate();
		rows(screen.get().getSupportFragmentManager().findFragmentByTag(JiaZhengOrderListFragment.class.getName()).getView(),
				R.id.allOrderList, 2);
		// Tears down the activity built by the controller.
		screen.pause().stop().destroy();
	}

	private JiaZhengOrderListDetailActivity shown(Intent intent, String status) {
		JiaZhengOrderListDetailActivity detail = start(intent);
		final TextView view = (TextView) detail.findViewById(R.id.status);
		waitText(view);
		assertEquals(status, view.getText().toString());
		return detail;
	}

	/**
	 * Returns the activity so a click can be chained straight into started.
	 */
	private static Activity click(Activity a, int id) {
		click(a.findViewById(id));
		return a;
	}

	/**
	 * Polls the server's cleaning orders by serial number until jz_status matches; order() throws
	 * if the serial is missing.
	 */
	private void waitStatus(final String sn, final String status) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return status.equals(order("jzOrders", "jz_order_sn", sn).getString("jz_status"));
			}
		});
	}
}
