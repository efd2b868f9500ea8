/*
 * Opens a goods detail straight from an intent and checks its full review list and its service
 * centres. detail logs in first, then starts GoodContentPagerActivity for gid 2001 with from set
 * to "GuangGao", and waits for the reviewer count to fill, which marks the detail as loaded.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;

import org.junit.Test;

import java.util.concurrent.Callable;

public class ReviewsTest extends AppTest {

	private GoodContentPagerActivity detail() {
		login();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodContentPagerActivity.class);
		intent.putExtra("from", "GuangGao");
		intent.putExtra("gid", "2001");
		final GoodContentPagerActivity detail = start(intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.renshu1)).getText().length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void allReviews() {
		// Appends a third review to the first seeded good on the server before the detail opens,
		// so the full list shows three rows with the new one last.
		server.state().getJSONArray("goods").getJSONObject(0).getJSONArray("pinglun")
				.add(com.alibaba.fastjson.JSON.parseObject("{\"username\":\"翠湖新邻\",\"datetime\":\"2024-04-10 09:00\",\"content\":\"第三条评价\"}"));
		GoodContentPagerActivity detail = detail();
		click(detail.findViewById(R.id.more_pinglun));
		MyPingLunActivity all = start(nextStarted(detail));
		assertEquals("好评(35)", ((TextView) all.findViewById(R.id.g_pinglun)).getText().toString());
		final ListView lv = (ListView) all.findViewById(R.id.listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("第三条评价", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void serviceCentres() {
		GoodContentPagerActivity detail = detail();
		// The detail shows two centre names joined by a comma, while the centres screen lists
		// three, the third being "雨花家政服务中心".
		assertEquals("岳麓家政服务中心,开福家政服务中心", ((TextView) detail.findViewById(R.id.goodComment1)).getText().toString());
		click(detail.findViewById(R.id.goodCanDian));
		GoodsCanDianActivity centres = start(nextStarted(detail));
		ListView lv = (ListView) centres.findViewById(R.id.listView);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("雨花家政服务中心", lv.getAdapter().getItem(2));
	}
}
