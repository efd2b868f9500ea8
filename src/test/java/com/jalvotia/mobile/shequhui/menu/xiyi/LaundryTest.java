/*
 * Exercises the laundry service screens: booking a pickup, listing and cancelling it, paying an
 * inspected order with points, checking its clothes, then booking and confirming return delivery.
 * The fixed orders 6001 and 6002 held by the test server drive the later tests. Each step checks
 * the toast, intent extra or server order status that the app's click should produce.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.XiYiClothesEntity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class LaundryTest extends HomeMakeBase {

	@Test
	public void pickupIsBookedOnlyWithAGoodPhoneAndTheAgreementThenListedAndCancelled() {
		Activity main = start(login());
		DianServiceActivity laundry = start(open(main, R.id.item_xiyi, DianServiceActivity.class));
		View form = tab(laundry);
		click(form.findViewById(R.id.services_datatime));
		pick();
		type(form, R.id.name, "张三");
		type(form, R.id.tel, "12345");
		type(form, R.id.address_detail, "3栋2单元1502");
		click(form.findViewById(R.id.submit));
		// Phone "12345" fails the phone check before the agreement is looked at.
		assertEquals("请填写正确的手机号码。", latestToast());
		type(form, R.id.tel, PHONE);
		// The agreement box starts ticked, so this click clears it and submit asks for the
		// agreement; the next click ticks it again.
		click(form.findViewById(R.id.agree));
		click(form.findViewById(R.id.submit));
		assertEquals("请您认真阅读并同意社区惠洗衣协议。", latestToast());
		click(form.findViewById(R.id.agree));
		click(form.findViewById(R.id.submit));
		Intent listed = started(laundry, DianServiceActivity.class);
		// A good booking reopens the laundry screen on its order list with fragid "2", and the
		// server gets the order with the user's phone.
		assertEquals("2", listed.getStringExtra("fragid"));
		assertEquals(PHONE, lastOrder("xiyiOrders").getString("phone"));

		DianServiceActivity orders = start(listed);
		ListView list = filled(tab(orders), R.id.servicesList);
		// The new booking joins the two orders already on the server, making three rows, and the
		// new one is first.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("预约成功，等待上门取衣", text(row(list, 0), R.id.status));
		DianOrderDetailActivity detail = start(item(orders, list, 0, DianOrderDetailActivity.class));
		click(detail.findViewById(R.id.cancel));
		// Cancelling sets the new order's server status to "11" and returns to the laundry screen.
		waitStatus(lastOrder("xiyiOrders").getString("orderId"), "11");
		started(detail, DianServiceActivity.class);

		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_dindan));
		FragmentActivity mine = start(nextStarted(main));
		// The title popup's second entry switches the user's order list to the laundry orders, and
		// the unpaid tab then shows two of them.
		click(mine.findViewById(R.id.title_name));
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		click(mine.findViewById(R.id.btNotPayOrder));
		ListView unpaid = filled(tab(mine, R.id.showOrderList), R.id.servicesList);
		assertEquals(2, unpaid.getAdapter().getCount());
	}

	@Test
	public void inspectedOrderIsPaidWithPointsThenItsClothesAreCheckedAndConfirmed() {
		DianServiceActivity laundry = start(open(start(login()), R.id.item_xiyi, DianServiceActivity.class));
		click(laundry.findViewById(R.id.btDianOrderList));
		ListView list = filled(tab(laundry), R.id.servicesList);
		// Row 1 is order 6001, whose state opens the pay detail screen.
		DianOrderPayDetailActivity pay = start(item(laundry, list, 1, DianOrderPayDetailActivity.class));
		waitText((TextView) pay.findViewById(R.id.zong_jifen));
		click(pay.findViewById(R.id.jifen_check));
		// Ticking points brings the amount to ￥40.0, which is passed on as the payment total.
		assertEquals("￥40.0", text(pay, R.id.pay_totalfee));
		click(pay.findViewById(R.id.pay_btn));
		Intent payment = started(pay, OrderPayActivity.class);
		assertEquals("6001", payment.getStringExtra("orderId"));
		assertEquals("40.0", payment.getStringExtra("total_fee"));
		// Pressing pay already sets the server status to "4", before Alipay is used.
		assertEquals("4", order("xiyiOrders", "orderId", "6001").getString("status"));
		Intent landing = payByAlipay(payment, DianServiceActivity.class);
		assertEquals("2", landing.getStringExtra("fragid"));

		// Once the order is paid on the server, the same row opens the clothes detail screen
		// instead.
		server.markPaid("xiyi", "6001");
		DianServiceActivity orders = start(landing);
		DianOrderClothesDetailActivity clothes = start(item(orders, filled(tab(orders), R.id.servicesList), 1,
				DianOrderClothesDetailActivity.class));
		ListView items = (ListView) clothes.findViewById(R.id.clothesList);
		assertEquals(2, items.getAdapter().getCount());
		shadowOf(items).performItemClick(1);
		Intent defect = started(clothes, DianOrderDefectDetailActivity.class);
		// The second garment has id "2", and its defect text is shown on the defect screen.
		assertEquals("2", defect.getStringExtra("id"));
		DianOrderDefectDetailActivity defectScreen = start(defect);
		assertEquals(((XiYiClothesEntity) defect.getSerializableExtra("Detail")).getCloth_defect(), text(defectScreen, R.id.defect));
		click(clothes.findViewById(R.id.ok));
		// Confirming the clothes sets status "6".
		waitStatus("6001", "6");
	}

	@Test
	public void returnDeliveryIsBookedThenTheReceiptConfirmed() {
		DianServiceActivity laundry = start(open(start(login()), R.id.item_xiyi, DianServiceActivity.class));
		click(laundry.findViewById(R.id.btDianOrderList));
		DianOrderKuaidiActivity kuaidi = start(item(laundry, filled(tab(laundry), R.id.servicesList), 0,
				DianOrderKuaidiActivity.class));
		// The second delivery option is stored as peisong_type "2", and submitting without a time
		// is refused.
		click(kuaidi.findViewById(R.id.express_detail_check2));
		click(kuaidi.findViewById(R.id.ok));
		assertEquals("请选择配送时间。", latestToast());
		click(kuaidi.findViewById(R.id.datetime_linear));
		pick();
		type(kuaidi, R.id.memo, "放门口");
		click(kuaidi.findViewById(R.id.ok));
		// With a time and a memo, order 6002 moves to status "9".
		waitStatus("6002", "9");
		assertEquals("2", order("xiyiOrders", "orderId", "6002").getString("peisong_type"));

		DianServiceActivity orders = start(started(kuaidi, DianServiceActivity.class));
		kuaidi = start(item(orders, filled(tab(orders), R.id.servicesList), 0, DianOrderKuaidiActivity.class));
		// Reopening 6002 turns the button into the receipt confirmation, which sets status "10".
		assertEquals("收衣确认", text(kuaidi, R.id.ok));
		click(kuaidi.findViewById(R.id.ok));
		waitStatus("6002", "10");
	}

	/**
	 * Clicks a row and checks which detail screen it starts, since the screen depends on the
	 * order's status.
	 */
	private static Intent item(Activity screen, ListView list, int position, Class<?> detail) {
		shadowOf(list).performItemClick(position);
		return started(screen, detail);
	}

	/**
	 * Polls the server's laundry orders by orderId until the status matches.
	 */
	private void waitStatus(final String orderId, final String status) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return status.equals(order("xiyiOrders", "orderId", orderId).getString("status"));
			}
		});
	}
}
