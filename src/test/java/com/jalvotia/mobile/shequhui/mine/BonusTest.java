/*
 * Tests the points screen reached from the Me tab: the balance, the task list and its taps, the
 * rules web page, and the earned and spent history. Each test starts through meRow, waits for the
 * server data to be drawn, then checks rows through MineTest's row and text helpers. The history
 * lives in two ViewPager pages that recordList finds by their fragment tags.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalvotia.mobile.shequhui.R;

import org.junit.Test;

public class BonusTest extends MineTest {

	@Test
	public void theBalanceAndTasksShowAndAnOpenTaskOpensItsScreen() {
		MineBonusActivity bonus = meRow(R.id.mine_detail_jifen);
		waitForText(bonus, R.id.mine_bonus_number, "我的积分：500");
		ListView tasks = (ListView) bonus.findViewById(R.id.mine_bouns_get_list);
		// The task list holds four rows once loaded.
		waitForRows(tasks, 4);
		assertEquals("+30已完成", text(row(tasks, 1), R.id.mine_bonus_get_item_num));
		// Row 1 is a finished task: it shows its points with "已完成" and hides its arrow.
		assertEquals(View.GONE, row(tasks, 1).findViewById(R.id.mine_bonus_get_item_next).getVisibility());

		// Tapping the finished task starts nothing; tapping the open task at row 0 opens the
		// account screen on its first fragment.
		tasks.performItemClick(null, 1, 1);
		assertNull(shadowOf(bonus).getNextStartedActivity());
		tasks.performItemClick(null, 0, 0);
		Intent account = nextStarted(bonus);
		assertEquals(MineBaseActivity.class.getName(), account.getComponent().getClassName());
		assertEquals(0, account.getIntExtra("fragment_index", -1));
	}

	@Test
	public void theRulesPageLoads() {
		MineBonusActivity bonus = meRow(R.id.mine_detail_jifen);
		click(bonus.findViewById(R.id.mine_bonus_rule));
		MineBaseActivity rules = start(nextStarted(bonus));
		assertEquals("积分规则", text(rules, R.id.title_name));
		WebView web = (WebView) rules.findViewById(R.id.bonus_rule_web);
		// The rules page loads a fixed web address into the WebView.
		assertEquals("http://app.example/wap/index/jifenrule", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theHistoryListsPointsEarnedAndSpent() {
		MineBonusActivity bonus = meRow(R.id.mine_detail_jifen);
		click(bonus.findViewById(R.id.mine_bonus_record_linear));
		MineRecordActivity record = start(nextStarted(bonus));
		// Page 0 of the history lists points earned; page 1, shown after tapping the second tab,
		// lists points spent.
		ListView earned = recordList(record, 0);
		waitForRows(earned, 3);
		assertEquals("商城购物返积分", text(row(earned, 0), R.id.bonus_increase_name));
		assertEquals("+230", text(row(earned, 0), R.id.bonus_increase_number));
		click(record.findViewById(R.id.record_theme2));
		ListView spent = recordList(record, 1);
		waitForRows(spent, 1);
		assertEquals("商城订单抵扣", text(row(spent, 0), R.id.bonus_increase_name));
		assertEquals("-60", text(row(spent, 0), R.id.bonus_increase_number));
		// The second tab's marker is selected once its page is shown.
		assertTrue(record.findViewById(R.id.record_view2).isSelected());
	}
}
