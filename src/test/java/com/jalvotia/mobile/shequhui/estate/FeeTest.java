/*
 * Walks the estate fee and parking fee flows from the estate home through payment to the record
 * lists. Screens that are started for a result are built by hand, and their results are fed back
 * with receiveResult. Charges created by the pay screens are read from the end of the server's
 * charges list and marked paid, so the record screens list them.
 */
package com.jalvotia.mobile.shequhui.estate;

import static com.jalvotia.mobile.shequhui.estate.RepairTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.message.ParkingPayActivity;
import com.jalvotia.mobile.shequhui.message.ParkingPayDetailActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class FeeTest extends EstateTestBase {

	/**
	 * Fee texts are filled in after a request, so callers poll until the view holds any text.
	 */
	private static void waitText(final Activity a, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).length() > 0;
			}
		});
	}

	/**
	 * The adapter count includes one header row, so a list with n data rows has a count of n + 1.
	 */
	static void waitRows(final Activity a, final int rows) {
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.estate_notify_record_listView)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == rows + 1;
			}
		});
	}

	/**
	 * The newest charge is the last one appended to the server's list.
	 */
	private JSONObject lastCharge() {
		JSONArray charges = server.user(PHONE).getJSONArray("charges");
		return charges.getJSONObject(charges.size() - 1);
	}

	private EstateFeeDetailActivity feeDetail(EstateFeeActivity hub) {
		EstateFeeDetailActivity detail = open(hub, R.id.fee_hub_pay);
		waitText(detail, R.id.estate_detail_fees);
		return detail;
	}

	@Test
	public void estateFeeForTwelveMonthsPaidByCcbThenListed() {
		EstateFeeActivity hub = open(home(), R.id.estate_item_3);
		EstateFeeDetailActivity detail = feeDetail(hub);
		// The shown total 402.75 becomes 1611.0 after row 4 of the time list is picked, four times
		// as much; the charge later records 12 months.
		assertEquals("402.75元", text(detail, R.id.estate_detail_fees));
		click(detail.findViewById(R.id.estate_detail_timeinvertal));
		Intent asked = nextForResult(detail);
		PayTimeActivity time = start(asked);
		shadowOf((ListView) time.findViewById(R.id.timezone_list)).performItemClick(4);
		click(time.findViewById(R.id.timezone_btn));
		// The period screen's result is fed back to the detail screen as it would be on return.
		shadowOf(detail).receiveResult(asked, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		assertEquals("1611.0元", text(detail, R.id.estate_detail_fees));

		EstateFeePayActivity pay = open(detail, R.id.estate_detail_pay);
		click(pay.findViewById(R.id.estate_ccb_check));
		click(pay.findViewById(R.id.estate_pay_btn));
		Intent page = nextStarted(pay);
		JSONObject charge = lastCharge();
		assertEquals(12, charge.getIntValue("months"));
		assertEquals("1611.00", charge.getString("amount"));
		// CCB payment goes through a web page whose url carries the charge's pay_id as ordId.
		assertTrue(page.getStringExtra("url").contains("ordId=" + charge.getString("pay_id")));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CCBPaySuccessDialog);

		// markPaid returns true once it finds the charge, which lets the record screen list it as
		// a third row.
		assertTrue(server.markPaid("estate", charge.getString("pay_id")));
		EstateFeeRecordsActivity records = open(hub, R.id.fee_hub_record);
		waitRows(records, 3);
		assertEquals("面积：89.50平方米", text(records, R.id.estate_fee_record_size));
	}

	@Test
	public void unionPayIsGivenTheServersTnAndACancelIsToasted() {
		EstatePayBaseActivity pay = open(feeDetail(open(home(), R.id.estate_item_3)), R.id.estate_detail_pay);
		click(pay.findViewById(R.id.estate_union_check));
		click(pay.findViewById(R.id.estate_pay_btn));
		Intent up = nextForResult(pay);
		// A non-empty tn shows that the transaction number from the server reached the UnionPay
		// screen.
		assertFalse(up.getStringExtra("tn").isEmpty());
		// Whatever result PayActivity sets during setup is fed back, and the pay screen must
		// report it as a cancel.
		PayActivity answer = Robolectric.buildActivity(PayActivity.class, up).setup().get();
		shadowOf(pay).receiveResult(up, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertEquals("支付已取消", latestToast());
	}

	@Test
	public void parkingFeePaidByAlipayThenListedFromTheMeRow() {
		ParkingFeeActivity hub = open(home(), R.id.estate_item_4);
		assertEquals("阳光花园 B-107", text(hub, R.id.estate_phone));
		ParkingPayDetailActivity detail = open(hub, R.id.fee_hub_pay);
		waitText(detail, R.id.parking_detail_jiner);
		assertEquals("150.0元", text(detail, R.id.parking_detail_jiner));
		click(detail.findViewById(R.id.estate_detail_pay));
		Intent asked = nextForResult(detail);
		// A screen started for a result with NEW_TASK would get a cancel at once on Android, so
		// the flag must be absent.
		assertEquals(0, asked.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		ParkingPayActivity pay = start(asked);
		// The result is set before the click so that the payment started by the button reads it.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(pay.findViewById(R.id.estate_pay_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof PaySuccessDialog;
			}
		});
		click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_success_btn));
		// The pay screen sets RESULT_OK, and the detail screen must finish once it receives that
		// result.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());

		JSONObject charge = lastCharge();
		// The parking charge records jtype 2 and the 150.00 amount shown earlier as 150.0元.
		assertEquals("2", charge.getString("jtype"));
		assertEquals("150.00", charge.getString("amount"));
		server.markPaid("estate", charge.getString("pay_id"));
		// The record screen is opened through the same implicit action the Me row uses.
		ParkingFeeRecordsActivity records = start(new Intent("shequhui.estate.parkingfeerecord"));
		waitRows(records, 2);
		assertEquals("车位类型：标准车位", text(records, R.id.estate_fee_record_size));
	}
}
