/*
 * Robolectric tests of the voucher screen opened from its Me row. shownList finds the
 * pull-to-refresh list of whichever tab is visible inside showList, and the tests check tab
 * counts, paging by an upward drag, the detail screen's use button and activation by code through
 * a dialog. Server data is edited before the screen opens.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianServiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class VoucherTest extends MineTest {

	/** The list of the tab on show. */
	private static ListView shownList(MyDaiJinQuanActivity screen) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.showList);
		// Scans from the last child backward, so the last visible tab wins; with none visible it
		// throws AssertionError instead of handing back null.
		for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
			View tab = tabs.getChildAt(i);
			if (tab.getVisibility() == View.VISIBLE) return ((PullToRefreshListView) tab.findViewById(R.id.allList)).getRefreshableView();
		}
		throw new AssertionError("no tab on show");
	}

	@Test
	public void theTabsListAllUnusedAndUsedVouchers() {
		MyDaiJinQuanActivity screen = meRow(R.id.mine_daijinquan);
		waitForRows(shownList(screen), 4);
		click(screen.findViewById(R.id.btNotUse));
		waitForRows(shownList(screen), 3);
		click(screen.findViewById(R.id.btUsed));
		ListView used = shownList(screen);
		waitForRows(used, 1);
		assertEquals("DJQ20240004", text(row(used, 0), R.id.id));
		assertEquals("已使用", text(row(used, 0), R.id.status));
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextPage() {
		JSONArray vouchers = server.user(PHONE).getJSONArray("vouchers");
		for (int i = 0; i < 8; i++) {
			// clone gives a separate top-level map, so setting id leaves the first voucher as it
			// was; ids run from 900 to 907.
			JSONObject v = vouchers.getJSONObject(0).clone();
			v.put("id", "90" + i);
			vouchers.add(v);
		}
		MyDaiJinQuanActivity screen = meRow(R.id.mine_daijinquan);
		ListView all = shownList(screen);
		waitForRows(all, 10);
		// Selecting the last row makes isReadyForPullEnd true, and idling the looper lets that
		// selection be laid out first.
		all.setSelection(all.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// The refreshable view's parent is the PullToRefreshListView, whose dispatchTouchEvent
		// measures the drag.
		View pull = (View) all.getParent();
		// Down at y 400 and up at 100 gives dy = -300, beyond 50 × density for any density below
		// 6, so a refresh from the end is asked for.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		waitForRows(all, 12);
	}

	@Test
	public void theDetailsUseButtonOpensTheServiceTheVoucherIsFor() {
		MyDaiJinQuanActivity screen = meRow(R.id.mine_daijinquan);
		ListView all = shownList(screen);
		waitForRows(all, 4);
		assertEquals("洗衣代金券", text(row(all, 2), R.id.name));
		// Adding the header count turns data position 2 into the list position of that row.
		all.performItemClick(null, 2 + all.getHeaderViewsCount(), 0);
		MyDaiJinQuanDetailActivity detail = start(nextStarted(screen));
		waitForText(detail, R.id.title, "洗衣代金券");
		assertEquals("DJQ20240002", text(detail, R.id.number));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ok).getVisibility());
		click(detail.findViewById(R.id.ok));
		Intent service = nextStarted(detail);
		assertEquals(DianServiceActivity.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void aVoucherIsActivatedByCodeAndAnUnknownCodeRefused() {
		MyDaiJinQuanActivity screen = meRow(R.id.mine_daijinquan);
		waitForRows(shownList(screen), 4);
		click(screen.findViewById(R.id.activity));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.number)).setText("NOSUCH01");
		click(dialog.findViewById(R.id.submit));
		// The same dialog is reused for the second code, so the refused code must leave it usable.
		waitUntil(toastIs("代金券号不存在"));
		((TextView) dialog.findViewById(R.id.number)).setText("SQH888003");
		click(dialog.findViewById(R.id.submit));
		waitUntil(toastIs("代金券激活成功"));
		waitForRows(shownList(screen), 5);
		click(screen.findViewById(R.id.btNotUse));
		ListView unused = shownList(screen);
		waitForRows(unused, 4);
		// The activated voucher becomes the first row of the unused list, and the all list grows
		// from 4 to 5.
		assertEquals("SQH888003", text(row(unused, 0), R.id.id));
	}
}
