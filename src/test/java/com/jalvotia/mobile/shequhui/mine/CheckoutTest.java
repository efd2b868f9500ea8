/*
 * Tests the checkout screen reached from the cart tab: paying with points, with a voucher, and the
 * shipping fee for parcel goods. checkout seeds the server cart, logs in, opens the cart, buys and
 * waits for the points balance to load. It then picks the first address from the book and hands
 * the book's result back to the buy screen by hand. submit presses confirm, checks that the
 * payment screen got the order id and total the server stored, and returns that order for the
 * tests to inspect.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class CheckoutTest extends AppTest {

	/** Two bags of rice and one of each other goods in the cart, bought from the cart tab, with the address picked from the book. */
	private BuyNowActivity checkout(String... otherGoods) {
		// Rice is always a line of two, id "900"; each extra gid gets id "9" plus its gid, e.g.
		// "92003".
		server.user(PHONE).getJSONArray("cart").add(JSON.parseObject("{\"id\":\"900\",\"gid\":\"2001\",\"num\":\"2\",\"createtime\":\"\"}"));
		for (String gid : otherGoods) {
			server.user(PHONE).getJSONArray("cart").add(JSON.parseObject("{\"id\":\"9" + gid + "\",\"gid\":\"" + gid + "\",\"num\":\"1\",\"createtime\":\"\"}"));
		}
		final int lines = 1 + otherGoods.length;
		MainActivity main = start(login());
		click(main.findViewById(R.id.ibtnCartgoods));
		final ListView lv = (ListView) main.findViewById(R.id.listView_cart);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getChildCount() == lines;
			}
		});
		click(main.findViewById(R.id.tv_cart_buy));
		final BuyNowActivity buy = start(nextStarted(main));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the points balance of 500 is shown, so the points option has its
				// data.
				return ((TextView) buy.findViewById(R.id.zong_jifen)).getText().toString().contains("500");
			}
		});
		click(buy.findViewById(R.id.cells_address));
		Intent pick = nextStarted(buy);
		final NewMineAddressActivity book = start(pick);
		final ViewGroup rows = (ViewGroup) book.findViewById(R.id.mine_address_all);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		click(rows.getChildAt(0));
		// The book's result is handed to the buy screen by hand, using the intent that started the
		// book.
		shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
		assertEquals("阳光花园3栋2单元1502", ((TextView) buy.findViewById(R.id.tv_addr)).getText().toString());
		return buy;
	}

	/** Submits the order; returns it as the server keeps it, after checking the payment screen's amount. */
	private JSONObject submit(BuyNowActivity buy) {
		click(buy.findViewById(R.id.ok));
		Intent pay = nextStarted(buy);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		JSONArray orders = server.user(PHONE).getJSONArray("orders");
		// The newest order is the last one the server appended.
		JSONObject order = orders.getJSONObject(orders.size() - 1);
		assertEquals(order.getString("oid"), pay.getStringExtra("orderId"));
		assertEquals(Double.parseDouble(order.getString("order_price")), Double.parseDouble(pay.getStringExtra("total_fee")), 0.001);
		// A new order is stored with status "1".
		assertEquals("1", order.getString("status"));
		return order;
	}

	@Test
	public void payWithPoints() {
		BuyNowActivity buy = checkout();
		click(buy.findViewById(R.id.jifen_check));
		assertEquals("￥74.8", ((TextView) buy.findViewById(R.id.total)).getText().toString());
		JSONObject order = submit(buy);
		// All 500 points are spent: the order records them, the user's balance falls to "0" and
		// the cart is emptied.
		assertEquals("500", order.getString("jifen"));
		assertEquals("74.80", order.getString("order_price"));
		assertEquals("0", server.user(PHONE).getString("jifen"));
		assertEquals(0, server.user(PHONE).getJSONArray("cart").size());
	}

	@Test
	public void parcelGoodsPayOneShippingOnTheirWeightTogether() {
		// Moves the first address to community xid "145" before checkout, which makes the order
		// charge shipping.
		server.user(PHONE).getJSONArray("addresses").getJSONObject(0).put("xid", "145");
		BuyNowActivity buy = checkout("2003");
		// Shipping is charged once, 4.0, for the rice and the parcel goods together, and stored as
		// "4.00".
		assertEquals("￥4.0", ((TextView) buy.findViewById(R.id.yunfei)).getText().toString());
		assertEquals("4.00", submit(buy).getString("fee"));
	}

	@Test
	public void payWithAVoucher() {
		BuyNowActivity buy = checkout();
		click(buy.findViewById(R.id.daijinquan_linear));
		ListView vouchers = (ListView) buy.findViewById(R.id.daijinquan_list);
		// The user has a single voucher to choose.
		assertEquals(1, vouchers.getAdapter().getCount());
		click(vouchers.getAdapter().getView(0, null, vouchers).findViewById(R.id.check));
		assertEquals("￥69.8", ((TextView) buy.findViewById(R.id.total)).getText().toString());
		JSONObject order = submit(buy);
		assertEquals("501", order.getString("djq_id"));
		// The order records voucher "501", and the server marks it used.
		assertEquals("1", server.user(PHONE).getJSONArray("vouchers").getJSONObject(0).getString("is_used"));
	}
}
