/*
 * Tests the cart tab of the home screen: totals when rows are ticked and quantities change,
 * tick-all, saving quantities, deleting and refusing expired goods. cartTab seeds the server cart,
 * logs in, opens the tab and waits for the rows. Each test then ticks boxes or clicks buttons and
 * reads the total label or the started BuyNowActivity. The controller field is kept so a test can
 * pause the activity.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

public class CartTest extends AppTest {
	/**
	 * Set by cartTab; text and the tests read the current activity through it.
	 */
	private ActivityController<MainActivity> controller;

	/** Puts goods (gid, num pairs) in the user's cart on the server, then opens the cart tab. */
	private ListView cartTab(String... gidNum) {
		// gidNum must hold an even count of values; each gid, num pair becomes a cart line with id
		// "90" plus its index, so ("2001","1","2002","2") adds ids 900 and 902.
		for (int i = 0; i < gidNum.length; i += 2) {
			cart().add(JSON.parseObject("{\"id\":\"90" + i + "\",\"gid\":\"" + gidNum[i] + "\",\"num\":\"" + gidNum[i + 1] + "\",\"createtime\":\"\"}"));
		}
		controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
		MainActivity main = controller.get();
		click(main.findViewById(R.id.ibtnCartgoods));
		final ListView lv = (ListView) main.findViewById(R.id.listView_cart);
		final int rows = gidNum.length / 2;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Also waits for laid-out children, since row reads child views, not adapter
				// items.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() > 0;
			}
		});
		return lv;
	}

	private JSONArray cart() {
		return server.user(PHONE).getJSONArray("cart");
	}

	private static View row(ListView lv, int i, int id) {
		// i is the on-screen child index, so it only reaches rows already laid out.
		return lv.getChildAt(i).findViewById(id);
	}

	/** A tick box has no click listener of its own: its tick is what the app reads. */
	private static void tick(View box) {
		box.performClick();
		// Idling the main looper runs the work the tick posts, so the total is updated before it
		// is read.
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void tickChangeAndBuy() {
		ListView lv = cartTab("2001", "1", "2002", "2");
		// Every row starts ticked: one 2001 and two 2002 make 91.50.
		assertEquals("合计:￥91.50", text(R.id.tv_cart_Allprice));
		tick(row(lv, 0, R.id.cb_choice));
		// Unticking row 0 leaves two 2002 at 51.6, i.e. 25.8 each; adding one more gives 3 × 25.8
		// = 77.4.
		assertEquals("合计：￥51.6", text(R.id.tv_cart_Allprice));
		click(row(lv, 1, R.id.edit_add));
		assertEquals("合计：￥77.4", text(R.id.tv_cart_Allprice));
		click(controller.get().findViewById(R.id.tv_cart_buy));
		Intent buy = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(77.4, Double.parseDouble(buy.getStringExtra("total")), 0.001);
		// Only the one ticked row is sent to the buy screen.
		assertEquals(1, ((List<?>) buy.getSerializableExtra("goodsEntity")).size());
	}

	@Test
	public void tickAllReachesTheGoodsBelowTheScreen() {
		// Twelve lines of one 2001 each, more than fit on screen.
		String[] goods = new String[24];
		for (int i = 0; i < goods.length; i += 2) {
			goods[i] = "2001";
			goods[i + 1] = "1";
		}
		ListView lv = cartTab(goods);
		tick(controller.get().findViewById(R.id.cb_cart_all));
		assertEquals("合计：￥0.0", text(R.id.tv_cart_Allprice));
		// Row 11 is built through the adapter because it is below the screen; tick-all must clear
		// it too.
		assertFalse(((CheckBox) lv.getAdapter().getView(11, null, lv).findViewById(R.id.cb_choice)).isChecked());
		tick(controller.get().findViewById(R.id.cb_cart_all));
		// Ticking all again gives 12 × 39.9 = 478.8, 39.9 being 91.50 less 51.6 from the first
		// test.
		assertEquals("合计：￥478.8", text(R.id.tv_cart_Allprice));
	}

	@Test
	public void quantitiesAreSavedOnLeaving() {
		ListView lv = cartTab("2001", "1");
		click(row(lv, 0, R.id.edit_add));
		// Pausing the activity makes it send quantities; the server line's num reaches "2".
		controller.pause();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(cart().getJSONObject(0).getString("num"));
			}
		});
	}

	@Test
	public void deleteRemovesTheTickedGoods() {
		ListView lv = cartTab("2001", "1", "2002", "2");
		click(controller.get().findViewById(R.id.tv_cart_edit));
		// Rows start ticked, so this clears row 1 and only row 0's goods (2001) are deleted.
		tick(row(lv, 1, R.id.cb_choice));
		click(controller.get().findViewById(R.id.cart_delete));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cart().size() == 1;
			}
		});
		assertEquals("2002", cart().getJSONObject(0).getString("gid"));
	}

	@Test
	public void expiredGoodsStopTheBuy() {
		ListView lv = cartTab("2006", "1", "2001", "1");
		// Row 1 carries the expired mark.
		assertEquals(View.VISIBLE, row(lv, 1, R.id.passGoods).getVisibility());
		click(controller.get().findViewById(R.id.tv_cart_buy));
		assertEquals("亲，请删除过期的商品~", latestToast());
		// Unticking the expired row lets the buy go ahead.
		tick(row(lv, 1, R.id.cb_choice));
		click(controller.get().findViewById(R.id.tv_cart_buy));
		assertEquals(BuyNowActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
