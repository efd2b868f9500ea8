/*
 * Checks that the Me tab of the home screen shows the logged-in user's nickname and phone from the
 * server, and that each row starts its expected screen. Row ids and expected screen names are
 * parallel arrays walked together. The shop card row is expected to start nothing.
 */
package com.jalvotia.mobile.shequhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.mine.MineBaseActivity;
import com.jalvotia.mobile.shequhui.mine.MineCommunityActivity;
import com.jalvotia.mobile.shequhui.mine.MyDaiJinQuanActivity;
import com.jalvotia.mobile.shequhui.mine.MyMessageActivity;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeTabTest extends AppTest {

	@Test
	public void meTabShowsTheUserAndEveryRowOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
		click(main.findViewById(R.id.ibtnMe));
		assertEquals(server.user(PHONE).getString("nickname"), ((TextView) main.findViewById(R.id.member_name)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.member_phone)).getText().toString().contains(PHONE));

		// rows[i] pairs with screens[i]; both arrays hold 12 entries.
		int[] rows = {R.id.mine_detail, R.id.mine_detail_community, R.id.mine_setting, R.id.mine_daijinquan,
				R.id.mine_message, R.id.mine_dindan, R.id.mine_jiaofei, R.id.mine_repair, R.id.mine_jiaofei_parking,
				R.id.mine_detail_jifen, R.id.mine_detail_redpacket, R.id.mine_kefu};
		// A screen started by explicit component is named by its class name plus the
		// fragment_index extra when present; for example, the setting row expects the
		// MineBaseActivity name followed by 4. Implicit intents are named by their action.
		String[] screens = {MineBaseActivity.class.getName() + "0", MineCommunityActivity.class.getName() + "1",
				MineBaseActivity.class.getName() + "4", MyDaiJinQuanActivity.class.getName(), MyMessageActivity.class.getName(),
				MyOrderActivity.class.getName(), "shequhui.estate.estatefeerecord", "shequhui.estate.repairrecord",
				"shequhui.estate.parkingfeerecord", "shequhui.mine.bonus", "shequhui.mine.redpacket", Intent.ACTION_CALL};
		// next is declared outside the loop so that afterwards it still holds the last row's
		// intent, the call.
		Intent next = null;
		for (int i = 0; i < rows.length; i++) {
			click(main.findViewById(rows[i]));
			next = nextStarted(main);
			if (next.getComponent() != null) {
				// The default -1 means no index, and then nothing is appended to the class name.
				int index = next.getIntExtra("fragment_index", -1);
				assertEquals(screens[i], next.getComponent().getClassName() + (index < 0 ? "" : index));
			} else {
				assertEquals(screens[i], next.getAction());
				// Each implicit action other than the call must resolve to an activity through the
				// package manager.
				if (!Intent.ACTION_CALL.equals(next.getAction()))
					assertNotNull(main.getPackageManager().resolveActivity(next, 0));
			}
		}
		// The last row dials customer service, so its data is a tel URI.
		assertEquals("tel:4000000000", next.getDataString());
		// The shop card row must leave the started-activity queue empty.
		click(main.findViewById(R.id.mine_shopcard));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
