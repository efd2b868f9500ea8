/*
 * Exercises the second-hand housing section: mortgage calculators, their input checks, listings
 * for sale and for rent, and listing a home with a photo. Every test reaches its screen through
 * openFromHub, which logs in and opens the housing hub once per test instance and then taps a tile
 * on it. Expected calculator figures are computed here with annuity and the equal-principal
 * formulas and compared through near. Listing counts come from counting the server's seeded houses
 * by type, so the tests follow the seed data.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.date.ScrollerNumberPicker;
import com.jalvotia.mobile.shequhui.entity.HouseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class HouseTest extends AppTest {

	/**
	 * Housing hub of this test, opened on first use; JUnit builds a new instance for each test, so
	 * each test logs in once.
	 */
	private Activity hub;

	private <T extends Activity> T openFromHub(int tile) {
		if (hub == null) {
			Activity main = start(login());
			click(main.findViewById(R.id.item_house));
			hub = start(nextStarted(main));
		}
		click(hub.findViewById(tile));
		return start(nextStarted(hub));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a wheel with its label, turns the wheel down by rows and confirms. */
	private static void pickFromWheel(View label, int rows) {
		click(label);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ScrollerNumberPicker wheel = (ScrollerNumberPicker) pop.findViewById(R.id.date);
		// A fifth of the wheel's measured height is used as one row; if the wheel has not been
		// measured yet the height is 0, so it is measured and the row height taken again.
		int row = wheel.getMeasuredHeight() / 5;
		if (row == 0) {
			wheel.measure(0, 0);
			row = wheel.getMeasuredHeight() / 5;
		}
		long t = SystemClock.uptimeMillis();
		// A press at y 400 and a release rows × row pixels higher, with the same timestamp, drags
		// the wheel by that many rows; rows 0 leaves the current row and just confirms it.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 - rows * row, 0));
		click(pop.findViewById(R.id.pop_ok));
	}

	/**
	 * Monthly payment of an equal-instalment loan: rate is a yearly percentage, so r = rate / 1200
	 * per month, f = (1 + r)^n and payment = p·r·f / (f − 1). For p 1,000,000, rate 5.39 and n 240
	 * this gives roughly 6,817. A rate of 0 makes f − 1 zero, so interest-free parts cannot use
	 * it.
	 */
	private static double annuity(double p, double rate, int n) {
		double r = rate / 1200, f = Math.pow(1 + r, n);
		return p * r * f / (f - 1);
	}

	private static void near(double expected, String shown) {
		// Strips the "元" unit and allows 0.006, a little over half a cent, since shown amounts are
		// rounded to cents.
		assertEquals(expected, Double.parseDouble(shown.replace("元", "")), 0.006);
	}

	/** Mortgage calculators: commercial and combined, both repayment kinds, rates from the wheels. */
	@Test
	public void calculators() {
		CalculatorActivity calc = openFromHub(R.id.jifangqi_linear);
		type(calc, R.id.daikuan_jine, "100");
		type(calc, R.id.daikuan_time, "20");
		pickFromWheel(calc.findViewById(R.id.handhouse_daikuan_lilv_text), 2);
		// Two rows down the commercial rate wheel gives 5.39; amount 100 and term 20 mean
		// 1,000,000 over 240 months.
		assertEquals("5.39", text(calc, R.id.daikuan_lilv));
		double p = 1000000, r = 5.39 / 1200;
		click(calc.findViewById(R.id.denge_benxi));
		click(calc.findViewById(R.id.start));
		double monthly = annuity(p, 5.39, 240);
		near(monthly, text(calc, R.id.total_price));
		// Total interest is expected from the monthly payment rounded to cents, times 240, less
		// the principal.
		near(Math.round(monthly * 100) / 100.0 * 240 - p, text(calc, R.id.showZongLiXi));
		click(calc.findViewById(R.id.denge_benjin));
		click(calc.findViewById(R.id.start));
		// Equal principal prints one line per month, "N月" and the amount. Each month repays p /
		// 240 = 4,166.67 plus interest on the rest, so month 1 is 4,166.67 + 4,491.67 = 8,658.33
		// and month 240 is 4,166.67 × (1 + r) ≈ 4,185.38.
		String[] months = text(calc, R.id.total_price).split("\n");
		assertEquals(240, months.length);
		near(p / 240 + p * r, months[0].replaceAll("^1月\\s+", ""));
		near(p / 240 * (1 + r), months[239].replaceAll("^240月\\s+", ""));
		// The interest sums to p·r·(240 + 239 + … + 1) / 240 = p·r·241 / 2, about 541,245.83, and
		// the total repaid adds p.
		near(p * r * 241 / 2, text(calc, R.id.showZongLiXi));
		near(p + p * r * 241 / 2, text(calc, R.id.showZongHuanKuan));

		click(calc.findViewById(R.id.btZuHe));
		// The combined calculator is the second child of showAll once btZuHe is tapped, so its
		// fields are looked up inside that view.
		View z = ((ViewGroup) calc.findViewById(R.id.showAll)).getChildAt(1);
		((TextView) z.findViewById(R.id.shangye_daikuan_jine)).setText("60");
		((TextView) z.findViewById(R.id.gongjijin_daikuan_jine)).setText("40");
		((TextView) z.findViewById(R.id.daikuan_time)).setText("30");
		pickFromWheel(z.findViewById(R.id.handhouse_shangye_daikuan_lilv_text), 0);
		// The commercial wheel is confirmed as it stands, at 4.9, and one row down the fund wheel
		// gives 3.58. The parts are 600,000 and 400,000 over 360 months, and the expected monthly
		// payment is their sum.
		pickFromWheel(z.findViewById(R.id.handhouse_gongjijin_daikuan_lilv_text), 1);
		assertEquals("3.58", ((TextView) z.findViewById(R.id.gongjijin_daikuan_lilv)).getText().toString());
		click(z.findViewById(R.id.denge_benxi));
		click(z.findViewById(R.id.start));
		near(annuity(600000, 4.9, 360) + annuity(400000, 3.58, 360),
				((TextView) z.findViewById(R.id.total_price)).getText().toString());
		assertEquals("1000000.0", ((TextView) z.findViewById(R.id.showZongDaiKuan)).getText().toString());
		((TextView) z.findViewById(R.id.gongjijin_daikuan_lilv)).setText("0");
		click(z.findViewById(R.id.start));
		near(annuity(600000, 4.9, 360) + 400000 / 360.0,
				((TextView) z.findViewById(R.id.total_price)).getText().toString());
	}

	/** Bad input is refused by the calculators' own checks (it used to crash while parsing). */
	@Test
	public void badInputRefused() {
		CalculatorActivity calc = openFromHub(R.id.jifangqi_linear);
		// "1O0" holds a letter O, "4.9%" a percent sign and 99999999999 exceeds the int range;
		// each is refused with its own toast, and showYueShu stays empty.
		type(calc, R.id.daikuan_jine, "1O0");
		type(calc, R.id.daikuan_time, "20");
		type(calc, R.id.daikuan_lilv, "4.9");
		click(calc.findViewById(R.id.start));
		assertEquals("请输入正确的贷款金额。", latestToast());
		type(calc, R.id.daikuan_jine, "100");
		type(calc, R.id.daikuan_lilv, "4.9%");
		click(calc.findViewById(R.id.start));
		assertEquals("请输入正确的利率。", latestToast());
		type(calc, R.id.daikuan_lilv, "4.9");
		type(calc, R.id.daikuan_time, "99999999999");
		click(calc.findViewById(R.id.start));
		assertEquals("请输入正确的贷款期限。", latestToast());
		assertEquals("", text(calc, R.id.showYueShu));

		click(calc.findViewById(R.id.btZuHe));
		View z = ((ViewGroup) calc.findViewById(R.id.showAll)).getChildAt(1);
		((TextView) z.findViewById(R.id.shangye_daikuan_jine)).setText("60");
		((TextView) z.findViewById(R.id.gongjijin_daikuan_jine)).setText("4*0");
		((TextView) z.findViewById(R.id.daikuan_time)).setText("30");
		((TextView) z.findViewById(R.id.shangye_daikuan_lilv)).setText("4.9");
		// With the fund rate still empty the combined form asks for every field before looking at
		// the malformed fund amount "4*0"; once the rate is filled, the amount itself is refused.
		click(z.findViewById(R.id.start));
		assertEquals("请输入全部的贷款信息。", latestToast());
		((TextView) z.findViewById(R.id.gongjijin_daikuan_lilv)).setText("3.25");
		click(z.findViewById(R.id.start));
		assertEquals("请输入正确的公积金贷款金额。", latestToast());
	}

	/**
	 * Waits until the list holds exactly n houses, so a count taken from the server's seed is the
	 * expected row count.
	 */
	private static ListView houses(final Activity a, final int n) {
		final ListView lv = (ListView) a.findViewById(R.id.house_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == n;
			}
		});
		return lv;
	}

	/**
	 * Counts seeded houses of one type in the server state: "1" for sale, "2" for rent.
	 */
	private int seeded(String type) {
		int n = 0;
		for (Object o : server.state().getJSONArray("houses")) {
			if (type.equals(((JSONObject) o).getString("type"))) n++;
		}
		return n;
	}

	/** Homes for sale and for rent are listed apart. */
	@Test
	public void listings() {
		int sell = seeded("1"), rent = seeded("2");
		assertTrue(sell > 0 && rent > 0);
		ListView lv = houses(openFromHub(R.id.ershoufang_linear), sell);
		HouseEntity h = (HouseEntity) lv.getAdapter().getItem(0);
		View row = lv.getAdapter().getView(0, null, lv);
		// A row's title joins estate name, layout and decoration with spaces; sale prices end in
		// "万元" and rent prices in "元/月".
		assertEquals(h.getXname() + " " + h.getHuxing() + " " + h.getZxqk(),
				((TextView) row.findViewById(R.id.title)).getText().toString());
		assertTrue(h.getPrice().endsWith("万元"));
		lv = houses(openFromHub(R.id.zufang_linear), rent);
		assertTrue(((HouseEntity) lv.getAdapter().getItem(0)).getPrice().endsWith("元/月"));
	}

	/** Listing a home for rent, with floor plan and a photo: it is in the rent listings. */
	@Test
	public void listAHome() throws Exception {
		int rent = seeded("2");
		final WeiTuoActivity weituo = openFromHub(R.id.weituo_linear);
		weituo.findViewById(R.id.weituo_rent).performClick();
		type(weituo, R.id.weituo_xname, "阳光花园");
		// Three rows down the layout wheel gives "三室一厅".
		pickFromWheel(weituo.findViewById(R.id.weituo_huxing), 3);
		assertEquals("三室一厅", text(weituo, R.id.weituo_huxing));
		type(weituo, R.id.weituo_zxqk, "精装修");
		type(weituo, R.id.weituo_title, "南北通透，拎包入住");
		type(weituo, R.id.weituo_price, "2800");

		click(weituo.findViewById(R.id.weituo_images));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.select_image_gallery));
		// Choosing the gallery in the image dialog starts an ACTION_PICK intent; the test answers
		// it with the Uri of a three-byte temporary file, and the label then counts one photo.
		Intent pick = shadowOf(weituo).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("house", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] {1, 2, 3});
		out.close();
		shadowOf(weituo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals("已添加1张照片", text(weituo, R.id.weituo_images));

		click(weituo.findViewById(R.id.weituo_submit));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return weituo.isFinishing();
			}
		});
		// After the submit finishes the screen, the rent list holds one more house, the new one
		// first, with one image whose thumb URL ends with the temporary file's name.
		ListView lv = houses(openFromHub(R.id.zufang_linear), rent + 1);
		HouseEntity h = (HouseEntity) lv.getAdapter().getItem(0);
		assertEquals("阳光花园 三室一厅 精装修", h.getXname() + " " + h.getHuxing() + " " + h.getZxqk());
		assertEquals("2800元/月", h.getPrice());
		assertEquals(1, h.getImg().size());
		assertTrue(h.getImg().get(0).getThumb_url().endsWith(photo.getName()));
	}
}
