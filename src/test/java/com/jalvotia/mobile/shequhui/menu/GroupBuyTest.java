/*
 * Follows group buying from the home tile through the goods list to a goods detail and its
 * purchase sheet, checking prices, attribute choice, purchase limits, adding to the server's cart
 * and buy-now opening the cart tab. openGoods does the navigation and waits for the detail's
 * countdown status. waitText and sheet are package-level helpers that HalfPriceTest reuses. cart
 * reads the logged-in user's cart straight from the test server's state, so a test sees what the
 * server stored rather than what the screen shows.
 */
package com.jalvotia.mobile.shequhui.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class GroupBuyTest extends AppTest {

	/** Home tile → group-buy list → goods detail of the row. */
	private GoodContentPagerActivity openGoods(int row) {
		MainActivity main = start(login());
		click(main.findViewById(R.id.item_tuangou));
		GroupPurchaseActivity list = start(nextStarted(main));
		final ListView lv = (ListView) list.findViewById(R.id.listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null adapter marks the end of loading; the seeded list has seven goods.
				return lv.getAdapter() != null;
			}
		});
		assertEquals(7, lv.getAdapter().getCount());
		lv.performItemClick(null, row, row);
		GoodContentPagerActivity detail = start(nextStarted(list));
		// A status containing "倒计时" shows the detail has loaded a good that is on sale.
		waitText(detail, R.id.status, "倒计时");
		return detail;
	}

	static void waitText(final android.app.Activity a, final int id, final String part) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(id)).getText().toString().contains(part);
			}
		});
	}

	/**
	 * The sheet is fetched again before each use from the application shadow's latest popup
	 * window, since a click may show a new popup.
	 */
	static View sheet() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private JSONArray cart() {
		return server.user(PHONE).getJSONArray("cart");
	}

	@Test
	public void detailSheetAndAddToCart() {
		GoodContentPagerActivity detail = openGoods(0);
		assertEquals("￥39.90", ((TextView) detail.findViewById(R.id.goodPrice1)).getText().toString());
		assertEquals("阳光邻居", ((TextView) detail.findViewById(R.id.pinglunren1)).getText().toString());
		assertEquals("商品详情", ((TextView) detail.findViewById(R.id.description1_title)).getText().toString());

		click(detail.findViewById(R.id.goodsCar));
		// The quantity starts at 1, so one pop_add makes 2, the num stored on the server and the
		// "(2)" on the cart badge.
		click(sheet().findViewById(R.id.pop_add));
		click(sheet().findViewById(R.id.pop_ok));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cart().size() == 1;
			}
		});
		assertEquals("2001", cart().getJSONObject(0).getString("gid"));
		assertEquals("2", cart().getJSONObject(0).getString("num"));
		waitText(detail, R.id.cartgoods_num, "(2)");
	}

	@Test
	public void sheetWantsEveryAttribute() {
		GoodContentPagerActivity detail = openGoods(1);
		click(detail.findViewById(R.id.goodsCar));
		// Goods 1 has an attribute to choose: confirming without a choice gives a toast and adds
		// nothing, and choosing the chip at index 2 lets the add go through as gid 2002.
		click(sheet().findViewById(R.id.pop_ok));
		assertEquals("亲,请选择完整的商品属性哦~", latestToast());
		ViewGroup chips = (ViewGroup) sheet().findViewById(R.id.goods_linear1);
		assertEquals("30枚装", ((TextView) chips.getChildAt(2)).getText().toString());
		click(chips.getChildAt(2));
		click(sheet().findViewById(R.id.pop_ok));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cart().size() == 1;
			}
		});
		assertEquals("2002", cart().getJSONObject(0).getString("gid"));
	}

	@Test
	public void buyNowOverThePurchaseLimitStaysOnTheGoods() {
		GoodContentPagerActivity detail = openGoods(0);
		click(detail.findViewById(R.id.buynow));
		// Five taps from the starting 1 give 6, one over the limit of 5 named in the toast, so no
		// activity is started.
		for (int i = 0; i < 5; i++) {
			click(sheet().findViewById(R.id.pop_add));
		}
		assertEquals("6", ((TextView) sheet().findViewById(R.id.pop_num)).getText().toString());
		click(sheet().findViewById(R.id.pop_ok));
		assertEquals("该商品限购5件", latestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void buyNowGoesToTheCartTab() {
		GoodContentPagerActivity detail = openGoods(0);
		click(detail.findViewById(R.id.buynow));
		click(sheet().findViewById(R.id.pop_ok));
		Intent next = nextStarted(detail);
		// Buy now starts home with the extra cartItem set to "message", which opens the pager on
		// page 1 with one cart row.
		assertEquals("message", next.getStringExtra("cartItem"));
		MainActivity main = start(next);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		final ListView cartList = (ListView) main.findViewById(R.id.listView_cart);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cartList.getAdapter() != null && cartList.getAdapter().getCount() == 1;
			}
		});
	}

	@Test
	public void featuredGoodFromHomeShowsOneDotPerImage() {
		final MainActivity main = start(login());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// performClick returns true only once a click listener is attached to the featured
				// picture, and the condition also needs a queued activity, so the tap is retried
				// until the home content has loaded.
				return main.findViewById(R.id.image2).performClick() && shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		GoodContentPagerActivity detail = start(nextStarted(main));
		waitText(detail, R.id.status, "倒计时");
		assertEquals("农家土鸡蛋", ((TextView) detail.findViewById(R.id.goodTitle)).getText().toString());
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.viewGroup);
		// One dot per product image, two here; paging to the second image keeps the dot row
		// visible.
		assertEquals(2, dots.getChildCount());
		((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals(View.VISIBLE, dots.getVisibility());
	}
}
