/*
 * Drives each home-service booking form through the app's own screens under Robolectric: from the
 * hub tile to the order confirm screen, then on to the Alipay payment screen. Each test fills a
 * form and checks the toast its validation shows. It then reads the price the confirm screen
 * computes, and finally checks the payment intent's extras and the order or user records the test
 * server holds. Steps must run in screen order, because every helper reads the intent that the
 * previous click started.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.login.RegisterLocationNewActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class BookingTest extends HomeMakeBase {

	@Test
	public void cleaningIsBookedConfirmedWithPointsAndPaid() {
		FragmentActivity screen = start(open(hub(), R.id.jiazheng_linear, HomeMakeJiaZhengBaojieActivity.class));
		View form = tab(screen);
		// Reducing from the default length is refused with a toast, so the form starts at its
		// three-hour minimum.
		click(form.findViewById(R.id.time_reduce));
		assertEquals("亲，服务时长不能低于3小时哦~", latestToast());
		// One step up makes four hours, which the confirm screen prices at ￥120.00.
		click(form.findViewById(R.id.time_add));
		click(form.findViewById(R.id.datetime));
		pick();
		click(form.findViewById(R.id.submit));
		JiaZhengOrderDetailActivity confirm = start(started(screen, JiaZhengOrderDetailActivity.class));
		assertEquals("4小时", text(confirm, R.id.num));
		assertEquals("08:00-12:00", text(confirm, R.id.time));
		assertEquals("￥120.00", text(confirm, R.id.order_price));
		// Waits for the points total to appear before ticking the points box, so the deduction is
		// taken from a loaded balance.
		waitText((TextView) confirm.findViewById(R.id.zong_jifen));
		click(confirm.findViewById(R.id.jifen_check));
		// Points take ￥5 off (120.00 - 115.0), and afterwards the user's points balance on the
		// server is "0".
		assertEquals("￥115.0", text(confirm, R.id.pay_totalfee));
		Intent pay = confirmContact(confirm);
		// The payment screen is keyed by the serial number of the newest cleaning order on the
		// server.
		assertEquals(lastOrder("jzOrders").getString("jz_order_sn"), pay.getStringExtra("orderId"));
		assertEquals("115.00", pay.getStringExtra("total_fee"));
		assertEquals("0", server.user(PHONE).getString("jifen"));
		// After paying, the app returns to the cleaning screen with fragid "2".
		assertEquals("2", payByAlipay(pay, HomeMakeJiaZhengBaojieActivity.class).getStringExtra("fragid"));
	}

	@Test
	public void applianceCleaningNeedsContactThenTakesAnActivatedVoucher() {
		FragmentActivity screen = start(open(hub(), R.id.jiadianqingjie_linear, HomeMakeJiaDianQingJieActivity.class));
		View form = tab(screen);
		// Waits until the appliance list has rows, since no appliance can be chosen before they
		// load.
		ListView items = filled(form, R.id.jiadian_list);
		click(form.findViewById(R.id.datetime));
		pick();
		click(form.findViewById(R.id.submit));
		// Each later submit corrects only one field, so the toasts come in the form's check order:
		// name, phone, address, then the appliance choice.
		assertEquals("请填写联系人姓名。", latestToast());
		type(form, R.id.jdqx_name, "张三");
		type(form, R.id.jdqx_tel, "1380000");
		click(form.findViewById(R.id.submit));
		assertEquals("请填写正确的手机号码。", latestToast());
		type(form, R.id.jdqx_tel, PHONE);
		click(form.findViewById(R.id.submit));
		assertEquals("请填写家庭地址。", latestToast());
		type(form, R.id.jdqx_address, "3栋2单元1502");
		click(form.findViewById(R.id.submit));
		assertEquals("请选择需要清洗的家电~", latestToast());
		// Two taps on the first appliance add two units, giving ￥160.00 on the confirm screen.
		click(row(items, 0).findViewById(R.id.edit_add));
		click(row(items, 0).findViewById(R.id.edit_add));
		click(form.findViewById(R.id.submit));

		JiaDianOrderDetailActivity confirm = start(started(screen, JiaDianOrderDetailActivity.class));
		assertEquals("￥160.00", text(confirm, R.id.order_price));
		click(confirm.findViewById(R.id.daijinquan_linear));
		// Opening the voucher panel loads two vouchers; activating a code in the dialog adds a
		// third.
		final ListView vouchers = filled(confirm.findViewById(R.id.daijinquan_order_view), R.id.daijinquan_list);
		assertEquals(2, vouchers.getAdapter().getCount());
		click(confirm.findViewById(R.id.activity_daijinquan));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.number)).setText("SQH888002");
		click(dialog.findViewById(R.id.submit));
		// Activation goes through the server, so the list is polled until it holds the new
		// voucher.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return vouchers.getAdapter().getCount() == 3;
			}
		});
		// The activated voucher takes ￥30 off: 160.00 - 130.0.
		click(row(vouchers, 2).findViewById(R.id.check));
		assertEquals("￥130.0", text(confirm, R.id.pay_totalfee));
		click(confirm.findViewById(R.id.pay_btn));
		Intent pay = started(confirm, OrderPayActivity.class);
		assertEquals("130.00", pay.getStringExtra("total_fee"));
		// Pressing pay marks the voucher used on the server before any payment happens.
		assertEquals("1", lastOrder("vouchers").getString("is_used"));
		payByAlipay(pay, HomeMakeJiaDianQingJieActivity.class);
	}

	@Test
	public void furnitureNannyAndNurseAreBookedAndPaidBackToTheirScreens() {
		HomeMakeActivity hub = hub();
		FragmentActivity jiaju = start(open(hub, R.id.jiajubaoyang_linear, HomeMakeJiaJuBaoYangActivity.class));
		View form = tab(jiaju);
		// An area of 50 is below the minimum, so submit is refused with the 66 m² toast.
		type(row(filled(form, R.id.jiadian_list), 0), R.id.jj_num, "50");
		click(form.findViewById(R.id.datetime));
		pick();
		click(form.findViewById(R.id.submit));
		assertEquals("66平米起哦~", latestToast());
		// An area of 80 clears the minimum and is priced at ￥400.00 on the confirm screen.
		type(row((ListView) form.findViewById(R.id.jiadian_list), 0), R.id.jj_num, "80");
		click(form.findViewById(R.id.address));
		Intent ask = started(jiaju, RegisterLocationNewActivity.class);
		Activity location = start(ask);
		filled(location.getWindow().getDecorView(), R.id.register_community_list).performItemClick(null, 1, 1);
		// Robolectric does not run the started screen's result back by itself, so the location
		// screen's result is handed to the booking screen, which then shows the picked community.
		shadowOf(jiaju).receiveResult(ask, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertEquals("翠湖苑", text(form, R.id.address));
		click(form.findViewById(R.id.submit));
		JiaZhengOrderDetailActivity confirm = start(started(jiaju, JiaZhengOrderDetailActivity.class));
		assertEquals("开福家政服务中心", text(confirm, R.id.address));
		Intent pay = confirmContact(confirm);
		assertEquals("400.00", pay.getStringExtra("total_fee"));
		payByAlipay(pay, HomeMakeJiaJuBaoYangActivity.class);

		// Nanny and maternity-nurse screens share one flow, so the helper books each and returns
		// the amount sent to payment.
		assertEquals("4500.00", bookForMonths(hub, R.id.baomu_linear, HomeMakeBaoMuActivity.class));
		assertEquals("9800.00", bookForMonths(hub, R.id.yuesao_linear, HomeMakeYueSaoActivity.class));
	}

	/** Books the first item for a month on a nanny or nurse screen, pays, and returns the amount. */
	private String bookForMonths(Activity hub, int tile, Class<? extends Activity> screenClass) {
		FragmentActivity screen = (FragmentActivity) start(open(hub, tile, screenClass));
		View form = tab(screen);
		click(row(filled(form, R.id.jiadian_list), 0).findViewById(R.id.edit_add));
		click(form.findViewById(R.id.datetime));
		pick();
		// The second picker sets the duration; keeping its first entry gives one month.
		click(form.findViewById(R.id.time));
		pick();
		assertEquals("一个月", text(form, R.id.time));
		click(form.findViewById(R.id.submit));
		Intent pay = confirmContact((JiaZhengOrderDetailActivity) start(started(screen, JiaZhengOrderDetailActivity.class)));
		payByAlipay(pay, screenClass);
		// The total is read from the payment intent, which stays valid after payment has left that
		// screen.
		return pay.getStringExtra("total_fee");
	}
}
