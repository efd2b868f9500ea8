/*
 * Tests the estate home. Its header shows the current home's community, and its item rows open the
 * repair, fee and parking screens. Picking another home from the title dialog changes the user's
 * current selection and the header. addHome appends an edited copy of the user's first home on the
 * server before home() builds the activity, so the picker lists two entries.
 */
package com.jalvotia.mobile.shequhui.estate;

import static com.jalvotia.mobile.shequhui.estate.RepairTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class EstateHomeTest extends EstateTestBase {

	@Test
	public void homeShowsTheCurrentHomeAndOpensRepairsFeesAndParking() {
		HuiGuanjiaActivity home = home();
		assertEquals("阳光花园", text(home, R.id.estate_phone));
		assertEquals(HuigjRepairActivity.class, open(home, R.id.estate_item_2).getClass());
		assertEquals(EstateFeeActivity.class, open(home, R.id.estate_item_3).getClass());
		assertEquals(ParkingFeeActivity.class, open(home, R.id.estate_item_4).getClass());
	}

	/**
	 * The first home is copied through its JSON text, so the fluentPut edits change only the new
	 * entry.
	 */
	private void addHome(String cwid, String wtype, String xid, String xqname, String wno) {
		JSONArray homes = server.user(PHONE).getJSONArray("homes");
		JSONObject h = JSONObject.parseObject(homes.getString(0));
		h.fluentPut("cwid", cwid).fluentPut("wtype", wtype).fluentPut("xid", xid).fluentPut("xqname", xqname)
				.fluentPut("wno", wno).fluentPut("is_default", "2");
		homes.add(h);
	}

	private static void pickSecond() {
		// The dialog's list fills after a request, so the test waits for exactly two rows (the
		// first home and the added one) before clicking the second.
		final ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		shadowOf(rows).performItemClick(1);
		// Idling the main looper runs the work posted by the click before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void switchingToAHomeWithoutPartnerRefreshesTheHeaderAndStopsRepairs() {
		// The test expects this home to have no property partner: after the switch the repair row
		// shows the not-partner toast and starts nothing.
		addHome("203", "1", "103", "金桂小区", "201");
		HuiGuanjiaActivity home = home();
		click(home.findViewById(R.id.estate_base_title));
		pickSecond();
		assertEquals("103", UserInfo.shareUserInfo().xid);
		assertEquals("金桂小区", text(home, R.id.estate_phone));
		click(home.findViewById(R.id.estate_item_2));
		assertEquals(home.getString(R.string.huigj_wy_notpartner), latestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void switchingTheParkingSpotRefreshesTheParkingHeader() {
		// A wtype 2 entry is picked from the parking screen; afterwards parkpot takes its wno and
		// the header reads the community name, a space, and the wno.
		addHome("204", "2", "102", "翠湖苑", "C-008");
		ParkingFeeActivity parking = open(home(), R.id.estate_item_4);
		click(parking.findViewById(R.id.estate_base_title));
		pickSecond();
		assertEquals("C-008", UserInfo.shareUserInfo().parkpot);
		assertEquals("翠湖苑 C-008", text(parking, R.id.estate_phone));
	}

	@Test
	public void anotherHomeInTheSameCommunityKeepsThePropertyContact() {
		// The added home reuses the community name of the first home, and the test expects the
		// contact to survive the switch while room takes the new wno.
		addHome("205", "1", "101", "阳光花园", "1601");
		HuiGuanjiaActivity home = home();
		// The contact is set after the activity is built, so only the switch could change it.
		UserInfo.shareUserInfo().contact = "阳光物业服务有限公司";
		click(home.findViewById(R.id.estate_base_title));
		pickSecond();
		assertEquals("1601", UserInfo.shareUserInfo().room);
		assertEquals("阳光物业服务有限公司", UserInfo.shareUserInfo().contact);
	}
}
