/*
 * Robolectric tests of the goods-order screen reached from the Me tab. openOrders clicks through
 * to MyOrderActivity. list polls until the visible list inside showOrderList has an adapter, and
 * row builds detached row views to find an order by the text of its no field. Tests edit the
 * server user's orders array before opening the screen, act on rows, dialogs and popups, then read
 * back the server's copy through order.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class OrdersTest extends AppTest {

	/** Me tab → 我的订单, with the goods orders listed. */
	public static MyOrderActivity openOrders(Intent home) {
		MainActivity main = start(home);
		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_dindan));
		MyOrderActivity orders = start(nextStarted(main));
		// The result is dropped, but openOrders does not return until a list with an adapter is
		// showing, so callers can count rows straight away.
		list(orders);
		return orders;
	}

	/** The shown order list, once loaded. */
	public static ListView list(final MyOrderActivity orders) {
		// A one-element array lets the anonymous Callable hand the list out, since it can only
		// read final locals.
		final ListView[] lv = new ListView[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				View shown = null;
				ViewGroup box = (ViewGroup) orders.findViewById(R.id.showOrderList);
				// When more than one child is visible the last one wins; with none visible the
				// condition is false.
				for (int i = 0; i < box.getChildCount(); i++) {
					if (box.getChildAt(i).getVisibility() == View.VISIBLE) shown = box.getChildAt(i);
				}
				lv[0] = shown == null ? null : ((PullToRefreshListView) shown.findViewById(R.id.allOrderList)).getRefreshableView();
				// Requiring the adapter as well as the view keeps callers from counting rows
				// before an adapter is set.
				return lv[0] != null && lv[0].getAdapter() != null;
			}
		});
		return lv[0];
	}

	/** A fresh row view of the order with this oid. */
	public static View row(ListView lv, String oid) {
		// The list's adapter wraps the real one together with the pull-to-refresh header row;
		// unwrapping makes positions count orders only.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// With convertView null there is no old view to reuse, so the row comes back detached
			// from lv rather than as one of its children.
			View v = a.getView(i, null, lv);
			if (oid.equals(((TextView) v.findViewById(R.id.no)).getText().toString())) return v;
		}
		return null;
	}

	/**
	 * Searches the server's current orders for this user, so it sees what the screen's actions
	 * changed; it gives null once an order is gone.
	 */
	private JSONObject order(String oid) {
		for (Object o : server.user(PHONE).getJSONArray("orders")) {
			if (oid.equals(((JSONObject) o).getString("oid"))) return (JSONObject) o;
		}
		return null;
	}

	private void confirmDialog() {
		// Must follow the click that opened the dialog, since it presses ok on whichever dialog
		// was shown last.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
	}

	@Test
	public void allAndUnpaidOrdersAndDetail() {
		MyOrderActivity orders = openOrders(login());
		ListView lv = list(orders);
		// Counts from lv.getAdapter() include the one header row, so 4 means three orders and 2
		// means one.
		assertEquals(4, lv.getAdapter().getCount());
		click(orders.findViewById(R.id.btNotPayOrder));
		lv = list(orders);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("等待支付", ((TextView) row(lv, "3001").findViewById(R.id.status)).getText().toString());
		// Position 1 is the first order row, since position 0 is the header.
		lv.performItemClick(null, 1, 1);
		MyOrderBabyActivity detail = start(nextStarted(orders));
		assertEquals("阳光花园3栋2单元1502", ((TextView) detail.findViewById(R.id.tv_addr)).getText().toString());
		ListView goods = (ListView) detail.findViewById(R.id.order_baby_goods_list);
		assertEquals("东北有机大米", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.title)).getText().toString());
		// Tapping the title opens a popup of order kinds, which Robolectric's shadow application
		// keeps as its latest popup window.
		click(orders.findViewById(R.id.title_name));
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_list);
		assertEquals("商品订单 ", kinds.getAdapter().getItem(0));
		kinds.performItemClick(null, 0, 0);
		// Runs the main looper's queued tasks so the kind switch takes effect before list polls
		// again.
		ShadowLooper.idleMainLooper();
		assertEquals(2, list(orders).getAdapter().getCount());
	}

	@Test
	public void noOrdersShowAnEmptyListAndTheServersWord() {
		server.user(PHONE).getJSONArray("orders").clear();
		ListView lv = list(openOrders(login()));
		// The wrapped count is read because the header row alone would make the outer count 1.
		assertEquals(0, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("暂无订单", latestToast());
	}

	@Test
	public void unpaidListReplacesTheListShownAfterAllOrdersIsTappedAgain() {
		MyOrderActivity orders = openOrders(login());
		click(orders.findViewById(R.id.btOrderList));
		click(orders.findViewById(R.id.btNotPayOrder));
		assertEquals(2, list(orders).getAdapter().getCount());
		ViewGroup box = (ViewGroup) orders.findViewById(R.id.showOrderList);
		int shown = 0;
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		}
		// After switching from all orders to unpaid ones, exactly one list may stay visible; list
		// alone would take the last visible child and miss a leftover one.
		assertEquals(1, shown);
	}

	@Test
	public void everyGoodOfAnOrderShowsInItsRow() {
		// Round-tripping through a JSON string gives a deep copy, so renaming it to 3004 leaves
		// order 3003 unchanged.
		JSONObject two = JSON.parseObject(order("3003").toJSONString());
		two.put("oid", "3004");
		two.put("dateline", "2024-06-01 10:00");
		JSONObject eggs = JSON.parseObject(two.getJSONArray("child").getJSONObject(0).toJSONString());
		eggs.put("name", "农家土鸡蛋");
		eggs.put("num", "2");
		two.getJSONArray("child").add(eggs);
		server.user(PHONE).getJSONArray("orders").add(two);
		final ListView lv = list(openOrders(login()));
		final View[] row = new View[1];
		// Waits for the on-screen row of 3004 rather than a row() copy, because the nested goods
		// list only has children once it is laid out inside lv.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < lv.getChildCount(); i++) {
					TextView no = (TextView) lv.getChildAt(i).findViewById(R.id.no);
					if (no != null && "3004".equals(no.getText().toString())) row[0] = lv.getChildAt(i);
				}
				return row[0] != null;
			}
		});
		ListView goods = (ListView) row[0].findViewById(R.id.orderGoods);
		assertEquals(2, goods.getChildCount());
		click(goods.getChildAt(1).findViewById(R.id.comment));
		Intent comment = nextStarted((Activity) lv.getContext());
		assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The extra carries the second good, the one whose comment button was clicked.
		assertEquals("农家土鸡蛋", ((OrderGoodsEntity) comment.getSerializableExtra("orderDetail")).getName());
	}

	@Test
	public void deleteAnUnpaidOrder() {
		MyOrderActivity orders = openOrders(login());
		click(orders.findViewById(R.id.btNotPayOrder));
		click(row(list(orders), "3001").findViewById(R.id.delOrder));
		confirmDialog();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "订单操作成功！".equals(latestToast());
			}
		});
		assertNull(order("3001"));
	}

	@Test
	public void confirmDelivery() {
		MyOrderActivity orders = openOrders(login());
		click(row(list(orders), "3002").findViewById(R.id.conformOrder));
		confirmDialog();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// This condition is the test's only check: the server's copy of 3002 must reach
				// status 7.
				return "7".equals(order("3002").getString("status"));
			}
		});
	}

	@Test
	public void commentOnABoughtItem() {
		MyOrderActivity orders = openOrders(login());
		ListView goods = (ListView) row(list(orders), "3003").findViewById(R.id.orderGoods);
		View line = goods.getAdapter().getView(0, null, goods);
		assertEquals(View.VISIBLE, line.findViewById(R.id.comment).getVisibility());
		click(line.findViewById(R.id.comment));
		OrderCommentActivity comment = start(nextStarted(orders));
		ListView items = (ListView) comment.findViewById(R.id.pinglunList);
		View item = items.getAdapter().getView(0, null, items);
		((RatingBar) item.findViewById(R.id.stars1)).setRating(5);
		((RatingBar) item.findViewById(R.id.stars2)).setRating(4);
		((RatingBar) item.findViewById(R.id.stars3)).setRating(5);
		click(comment.findViewById(R.id.submit));
		assertEquals("亲，请填写评论内容~", latestToast());
		((EditText) item.findViewById(R.id.content)).setText("杯子很保温");
		click(comment.findViewById(R.id.submit));
		Intent back = nextStarted(comment);
		assertEquals(MyOrderActivity.class.getName(), back.getComponent().getClassName());
		// is_pinglun turns to 1 for that good, and the text must come first in the pinglun array
		// of entry 7 of the server's goods.
		assertEquals("1", order("3003").getJSONArray("child").getJSONObject(0).getString("is_pinglun"));
		JSONObject cup = server.state().getJSONArray("goods").getJSONObject(7);
		assertEquals("杯子很保温", cup.getJSONArray("pinglun").getJSONObject(0).getString("content"));
	}
}
