/*
 * Covers half-price goods from the home picture through their list and detail to the cart, and how
 * the local cart count follows the server's answers. openList repeats the home tap until a click
 * listener exists and an activity is queued, then waits for the list's adapter. Each detail is
 * started from the list's own activity, reached through the list view's context.
 */
package com.jalvotia.mobile.shequhui.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.HalfPriceContentPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HalfPriceTest extends AppTest {

	/** Home's half-price picture → the half-price list, loaded. */
	private ListView openList() {
		final MainActivity main = start(login());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.image1).performClick() && shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		HalfPriceActivity list = start(nextStarted(main));
		final ListView lv = (ListView) list.findViewById(R.id.listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		return lv;
	}

	@Test
	public void listDetailAndAddToCart() {
		ListView lv = openList();
		assertEquals(2, lv.getAdapter().getCount());
		// The on-sale price "￥11.0" is shown on the list row and again on the detail.
		assertEquals("￥11.0", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.price1)).getText().toString());
		lv.performItemClick(null, 0, 0);
		HalfPriceContentPagerActivity detail = start(nextStarted((android.app.Activity) lv.getContext()));
		GroupBuyTest.waitText(detail, R.id.status, "倒计时");
		assertEquals("￥11.0", ((TextView) detail.findViewById(R.id.goodPrice1)).getText().toString());
		click(detail.findViewById(R.id.goodsCar));
		click(GroupBuyTest.sheet().findViewById(R.id.pop_ok));
		final JSONArray cart = server.user(PHONE).getJSONArray("cart");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cart.size() == 1;
			}
		});
		assertEquals("2003", cart.getJSONObject(0).getString("gid"));
	}

	@Test
	public void theCartCountRisesOnlyForGoodsTheServerAdds() {
		ListView lv = openList();
		// The count is set to "0" so the increments can be checked from a known start.
		GoodsNum.setGoods_num("0");
		for (int i = 1; i <= 3; i++) {
			click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_to_cart));
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Each tap ends in a toast once the server answers; ShadowToast.reset clears
					// it so the next wait sees only the next toast.
					return latestToast() != null;
				}
			});
			if (i < 3) {
				assertEquals(String.valueOf(i), GoodsNum.getGoods_num());
				ShadowToast.reset();
			}
		}
		// The server accepts two adds and refuses the third, and the count stays at 2, so a
		// refused add does not raise it.
		assertEquals("添加到购物车失败", latestToast());
		assertEquals("2", GoodsNum.getGoods_num());
	}

	@Test
	public void goodsNotOnSaleKeepTheirPrice() {
		ListView lv = openList();
		((TuanGoodsEntity) lv.getAdapter().getItem(0)).setIs_tehui("0");
		lv.performItemClick(null, 0, 0);
		HalfPriceContentPagerActivity detail = start(nextStarted((android.app.Activity) lv.getContext()));
		GroupBuyTest.waitText(detail, R.id.status, "已结束");
		assertEquals("￥15.90", ((TextView) detail.findViewById(R.id.goodPrice1)).getText().toString());
	}
}
