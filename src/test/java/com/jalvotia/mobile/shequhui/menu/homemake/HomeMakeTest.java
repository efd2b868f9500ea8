/*
 * Checks the home-services hub: each of its six tiles must open the matching screen with the right
 * title. The group-buy tile must also list its deal and open the deal's detail screen with the
 * deal passed along.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;

import org.junit.Test;

public class HomeMakeTest extends HomeMakeBase {

	@Test
	public void eachHubTileOpensItsBookingScreen() {
		HomeMakeActivity hub = hub();
		int[] tiles = {R.id.jiazheng_linear, R.id.jiadianqingjie_linear, R.id.jiajubaoyang_linear, R.id.baomu_linear,
				R.id.yuesao_linear, R.id.jiazhengtuangou_linear};
		Class<?>[] screens = {HomeMakeJiaZhengBaojieActivity.class, HomeMakeJiaDianQingJieActivity.class,
				HomeMakeJiaJuBaoYangActivity.class, HomeMakeBaoMuActivity.class, HomeMakeYueSaoActivity.class,
				HomeMakeGroupPurchaseActivity.class};
		// Only five booking screens hold an order form fragment; the group-buy screen has none, so
		// this array is one shorter than the others.
		Class<?>[] forms = {JiaZhengOrderFragment.class, JiaDianOrderFragment.class, JiaJuOrderFragment.class,
				BaoMuOrderFragment.class, YueSaoOrderFragment.class};
		String[] titles = {"家庭保洁", "家电清洁", "家具保养", "保姆", "月嫂", "家政团购"};
		for (int i = 0; i < tiles.length; i++) {
			Activity screen = start(open(hub, tiles[i], screens[i]));
			assertEquals(titles[i], text(screen, R.id.title_name));
			// The index check skips the form test for the sixth tile, the group-buy screen.
			if (i < forms.length)
				assertEquals(forms[i], ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.showAll).getClass());
		}
	}

	@Test
	public void groupBuyTileListsTheHomeServiceDealsAndOpensOne() {
		HomeMakeGroupPurchaseActivity deals = start(open(hub(), R.id.jiazhengtuangou_linear, HomeMakeGroupPurchaseActivity.class));
		ListView list = filled(deals.getWindow().getDecorView(), R.id.goods_list);
		// The server offers one home-service deal, priced at ￥168.00.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("家庭保洁4小时套餐", text(row(list, 0), R.id.title));
		assertEquals("￥168.00", text(row(list, 0), R.id.price1));
		// Clicking the deal passes the whole deal entity, with gid "2010", and marks which screen
		// it came from.
		shadowOf(list).performItemClick(0);
		Intent detail = started(deals, GoodContentPagerActivity.class);
		assertEquals("GroupPurchaseActivity", detail.getStringExtra("from"));
		assertEquals("2010", ((TuanGoodsEntity) detail.getSerializableExtra("goodsDetail")).getGid());
	}
}
