/*
 * Checks the home screen against the stub server: each test logs in or enters as a visitor, builds
 * MainActivity from the intent that leads there, then taps views and asserts the intent, toast or
 * dialog each tap produces. Expected ids and addresses are read from the server's state where
 * possible. tap and opened pair a click with waiting for the screen it starts.
 */
package com.jalvotia.mobile.shequhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.estate.HuiGuanjiaActivity;
import com.jalvotia.mobile.shequhui.express.MyExpressActivity;
import com.jalvotia.mobile.shequhui.forum.ForumActivity;
import com.jalvotia.mobile.shequhui.login.LoginActivity;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.menu.HalfPriceActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.jalvotia.mobile.shequhui.menu.handhouse.HandHouseActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeJiaDianQingJieActivity;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianServiceActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.VisitorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class HomeTabTest extends AppTest {
	private MainActivity main;

	private void home(Intent intent) {
		// Built directly rather than through start, so it is not on the list of screens the base
		// class closes after each test.
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private Intent tap(int id) {
		click(main.findViewById(id));
		// Waits, idling the main looper, until main has started an activity; a tap that starts
		// nothing fails after about ten seconds.
		return nextStarted(main);
	}

	private String opened(int id) {
		return tap(id).getComponent().getClassName();
	}

	@Test
	public void adsAndFeaturedGoodsOpenTheirScreens() {
		home(login());
		final ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		// Waiting for one dot per ad in the server's state makes sure the ads have loaded before
		// any is tapped.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dots.getChildCount() == server.state().getJSONArray("ads").size();
			}
		});
		ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager);
		// The first ad opens goods 2001 in the goods pager; after moving to the second ad, the
		// same child index opens that ad's jumpto address in the web screen.
		click(ads.getChildAt(0));
		Intent goods = nextStarted(main);
		assertEquals(GoodContentPagerActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("2001", goods.getStringExtra("gid"));
		ads.setCurrentItem(1);
		click(ads.getChildAt(0));
		Intent web = nextStarted(main);
		assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.state().getJSONArray("ads").getJSONObject(1).getString("jumpto"), web.getStringExtra("url"));
		ads.setCurrentItem(2);
		// Paging on and back must leave exactly three page views in the pager.
		ads.setCurrentItem(1);
		assertEquals(3, ads.getChildCount());

		final View image2 = main.findViewById(R.id.image2);
		// Tapping before image2 has a listener would start nothing, so the test waits for one.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return image2.hasOnClickListeners();
			}
		});
		// The second featured image opens the goods whose id is second in the server's featured
		// list.
		assertEquals(server.state().getJSONArray("featured").getString(1), tap(R.id.image2).getStringExtra("gid"));
		assertEquals(HalfPriceActivity.class.getName(), opened(R.id.image1));
	}

	@Test
	public void serviceTilesOpenTheirScreens() {
		home(login());
		assertEquals(HuiGuanjiaActivity.class.getName(), opened(R.id.menu_estate));
		assertEquals(GroupPurchaseActivity.class.getName(), opened(R.id.item_tuangou));
		assertEquals(MyExpressActivity.class.getName(), opened(R.id.item_kuaidi));
		assertEquals(DianServiceActivity.class.getName(), opened(R.id.item_xiyi));
		assertEquals(HomeMakeJiaDianQingJieActivity.class.getName(), opened(R.id.item_jiadianqingjie));
		assertEquals(HomeMakeActivity.class.getName(), opened(R.id.item_jiazheng));
		assertEquals(HandHouseActivity.class.getName(), opened(R.id.item_house));
		assertEquals(ForumActivity.class.getName(), opened(R.id.item_huodong));
		assertEquals(GroupPurchaseActivity.class.getName(), opened(R.id.more));
		// This tile starts no screen; it only shows a coming-soon toast.
		click(main.findViewById(R.id.item_shucai));
		assertEquals("敬请期待", latestToast());
	}

	@Test
	public void webServicesGetTheirTitleAndTheUsersWebLogin() {
		home(login());
		int[] tiles = {R.id.qiandao, R.id.item_yaoyiyao, R.id.item_shenghuojiaofei, R.id.item_baoxian};
		String[] titles = {"签到", "抽大奖", "生活缴费", "保险"};
		Intent web = null;
		// tiles and titles pair by index; all four post to the same login address and differ only
		// in title.
		for (int i = 0; i < tiles.length; i++) {
			web = tap(tiles[i]);
			assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(titles[i], web.getStringExtra("title"));
			assertEquals("http://portal.example/index.php/Wap/Index/login", web.getStringExtra("url"));
			String post = web.getStringExtra("postdata");
			// The post data must carry the logged-in user's phone and password and from=app; the
			// message shows the data on failure.
			assertTrue(post, post.contains("username=" + PHONE) && post.contains("password=" + PASSWORD) && post.contains("from=app"));
		}
		Activity page = start(web);
		assertEquals("保险", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		WebView view = (WebView) page.findViewById(R.id.webview);
		view.loadUrl(web.getStringExtra("url")); // the page postUrl opened: ShadowWebView records only loadUrl
		// Finishing the login page must send the view on to the insurance page itself.
		shadowOf(view).getWebViewClient().onPageFinished(view, web.getStringExtra("url"));
		assertEquals("http://portal.example/index.php/Wap/Safe/index/source/app", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void headerSwitchesTheCommunity() {
		// A second, non-default home in another community is added before login, so the switch
		// list has two entries.
		server.user(PHONE).getJSONArray("homes").add(JSON.parseObject("{\"cwid\":\"203\",\"wtype\":\"1\",\"xid\":\"102\","
				+ "\"xqname\":\"翠湖苑\",\"loudong\":\"1栋\",\"unit\":\"1单元\",\"wno\":\"101\",\"is_default\":\"0\"}"));
		home(login());
		TextView header = (TextView) main.findViewById(R.id.home_community);
		assertEquals("阳光花园", header.getText().toString());
		click(header);
		// The header opens a popup window, not a dialog, so its list is found through the latest
		// popup.
		final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.dialog_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Position 1 is the added home; choosing it must update the header and the shared user's
		// xid.
		list.performItemClick(null, 1, 1);
		assertEquals("翠湖苑", header.getText().toString());
		assertEquals("102", UserInfo.shareUserInfo().xid);
	}

	@Test
	public void visitorsGetTheLoginDialog() {
		// Visitor path: the visitor button leads to the community list, and picking the first
		// community opens the home screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_visitor));
		Activity location = start(nextStarted(login));
		final ListView communities = (ListView) location.findViewById(R.id.register_community_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return communities.getAdapter().getCount() > 0;
			}
		});
		communities.performItemClick(null, 0, 0);
		home(nextStarted(location));

		click(main.findViewById(R.id.item_xiyi));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// As a visitor, the item_xiyi tile shows the visitor dialog instead of its screen.
		assertTrue(dialog instanceof VisitorDialog && dialog.isShowing());
		click(dialog.findViewById(R.id.visitor_cancel_btn));
		assertFalse(dialog.isShowing());
		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_dindan));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof VisitorDialog && dialog.isShowing());
		// The dialog's other button starts an implicit intent with the login action.
		click(dialog.findViewById(R.id.pay_success_btn));
		assertEquals("com.jalvotia.mobile.shequhui.login", nextStarted(main).getAction());
	}
}
