/*
 * Tries each payment method on the unpaid order 3001, reached from the order list through
 * OrdersTest's helpers, with a total of ￥79.80. Each test picks a method's check box, taps pay and
 * inspects the started intent, the toast or the order as stored on the server. status reads the
 * first order of the logged-in user from the server state.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;
import com.jalvotia.mobile.shequhui.mine.OrdersTest;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class PayTest extends AppTest {

	/** 我的订单 → 去支付 on the unpaid order 3001. */
	private OrderPayActivity pay() {
		MyOrderActivity orders = OrdersTest.openOrders(login());
		click(OrdersTest.row(OrdersTest.list(orders), "3001").findViewById(R.id.payOrder));
		OrderPayActivity pay = start(nextStarted(orders));
		assertEquals("￥79.80", ((TextView) pay.findViewById(R.id.pay_totalfee)).getText().toString());
		return pay;
	}

	private String status() {
		return server.user(PHONE).getJSONArray("orders").getJSONObject(0).getString("status");
	}

	@Test
	public void ccbOpensTheBankPage() {
		OrderPayActivity pay = pay();
		// With no method box tapped, the pay button opens the bank page in WebShowActivity with
		// the order id and paytype in its URL.
		click(pay.findViewById(R.id.pay_btn));
		Intent page = nextStarted(pay);
		assertEquals(WebShowActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/ccb/pay?ordId=3001&paytype=shop"));
	}

	@Test
	public void alipayUnpaidThenPaid() {
		final OrderPayActivity pay = pay();
		click(pay.findViewById(R.id.alipay_check));
		click(pay.findViewById(R.id.pay_btn));
		final Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog is captured before the payment work starts, and its dismissal marks
		// the end; the 50 ms sleep per check leaves time for work off the main thread. After this
		// first attempt the screen stays open and the order stays at status "1".
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws InterruptedException {
				Thread.sleep(50);
				return !loading.isShowing();
			}
		});
		assertFalse(pay.isFinishing());
		assertEquals("1", status());
		// Queues the result string the next PayTask call returns; with it the second tap opens the
		// group-purchase list.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(pay.findViewById(R.id.pay_btn));
		assertEquals(GroupPurchaseActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
	}

	@Test
	public void unionPayOpensThePayControl() {
		OrderPayActivity pay = pay();
		click(pay.findViewById(R.id.union_check));
		click(pay.findViewById(R.id.pay_btn));
		Intent control = nextStarted(pay);
		assertEquals(PayActivity.class.getName(), control.getComponent().getClassName());
		// The union-pay control receives a 20-character tn, and the order status stays "1".
		assertEquals(20, control.getStringExtra("tn").length());
		assertEquals("1", status());
	}

	@Test
	public void cashOnDelivery() {
		OrderPayActivity pay = pay();
		click(pay.findViewById(R.id.huodaofukuan_check));
		click(pay.findViewById(R.id.pay_btn));
		assertEquals(MyOrderActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
		assertEquals("订单已受理，请等待收货。", latestToast());
		// Cash on delivery opens the order list, shows a confirmation toast and stores pay_method
		// "3" on the server.
		assertEquals("3", server.user(PHONE).getJSONArray("orders").getJSONObject(0).getString("pay_method"));
	}

	@Test
	public void backOpensTheMeTab() {
		OrderPayActivity pay = pay();
		// The title logo returns to home with its pager on page 2.
		click(pay.findViewById(R.id.title_logo_img));
		MainActivity main = start(nextStarted(pay));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
