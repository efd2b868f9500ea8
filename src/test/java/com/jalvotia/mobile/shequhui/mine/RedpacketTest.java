/*
 * Opens the red-packet screen from its Me row. Checks the received list (index 0) and then, after
 * tapping record_theme2, the used list (index 1), each by waiting for its row count and reading
 * one row's fields.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.jalvotia.mobile.shequhui.R;

import org.junit.Test;

public class RedpacketTest extends MineTest {

	@Test
	public void receivedRedPacketsAreListedAndTheUsedOnesApart() {
		MineRedpacketActivity screen = meRow(R.id.mine_detail_redpacket);
		assertEquals("我的红包", text(screen, R.id.title_name));
		ListView received = recordList(screen, 0);
		waitForRows(received, 2);
		assertEquals("社区周年庆抽奖", text(row(received, 0), R.id.bonus_increase_name));
		assertEquals("10元商城代金券", text(row(received, 0), R.id.bonus_increase_number));
		click(screen.findViewById(R.id.record_theme2));
		ListView used = recordList(screen, 1);
		waitForRows(used, 1);
		assertEquals("春节摇一摇", text(row(used, 0), R.id.bonus_increase_name));
		assertEquals("2024-02-11 10:00", text(row(used, 0), R.id.bonus_increase_time));
		// A used packet's amount shows with a leading minus.
		assertEquals("-5元", text(row(used, 0), R.id.bonus_increase_number));
	}
}
