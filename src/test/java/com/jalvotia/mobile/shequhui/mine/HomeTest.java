/*
 * Tests the homes and parking spots screen reached from the Me tab: adding one, making it default
 * and deleting the old one, plus a building with no units. The screen's list is read through
 * MineTest's helpers. New entries are built by picking a community and then choosing values in the
 * completion dialogs. home searches the server's "homes" array by type and number. serverHas wraps
 * that search in a polling condition, so a test can wait for a home to appear with a given default
 * flag or to disappear.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;

import org.junit.Test;

import java.util.concurrent.Callable;

public class HomeTest extends MineTest {

	private JSONObject home(String wtype, String wno) {
		for (Object o : demoUser().getJSONArray("homes")) {
			JSONObject h = (JSONObject) o;
			// Returns the first home whose wtype and wno both match; null if none does.
			if (wtype.equals(h.getString("wtype")) && wno.equals(h.getString("wno"))) return h;
		}
		return null;
	}

	private Callable<Boolean> serverHas(final String wtype, final String wno, final String isDefault) {
		return new Callable<Boolean>() {
			public Boolean call() {
				JSONObject h = home(wtype, wno);
				// A null isDefault means wait until the home is gone; otherwise it must exist with
				// that is_default value.
				return isDefault == null ? h == null : h != null && isDefault.equals(h.getString("is_default"));
			}
		};
	}

	@Test
	public void aHomeIsAddedMadeDefaultAndTheOldOneDeleted() {
		MineCommunityActivity screen = meRow(R.id.mine_detail_community);
		ListView list = (ListView) screen.findViewById(R.id.mine_community_list);
		waitForRows(list, 1);
		// The demo user starts with one home, at 3栋2单元1502.
		assertEquals("3栋2单元1502", text(row(list, 0), R.id.mine_community_item_building));

		click(screen.findViewById(R.id.mine_community_select_show));
		pickFirstCommunity(screen, screen.findViewById(R.id.mine_community_select));
		assertEquals("阳光花园", text(screen, R.id.mine_community_select_content));
		click(screen.findViewById(R.id.mine_community_select_building));
		choose("3栋");
		click(screen.findViewById(R.id.mine_community_select_unit));
		choose("1单元");
		click(screen.findViewById(R.id.mine_community_select_room));
		choose("1501");
		click(screen.findViewById(R.id.mine_community_save_btn));
		waitForRows(list, 2);
		// Rooms are stored with wtype "1"; the new 1501 keeps its chosen unit.
		assertEquals("1单元", home("1", "1501").getString("unit"));

		click(row(list, 1).findViewById(R.id.mine_community_item_default));
		waitUntil(serverHas("1", "1501", "1"));
		// Making 1501 the default also updates UserInfo's room.
		assertEquals("1501", UserInfo.shareUserInfo().room);
		click(row(list, 0).findViewById(R.id.mine_community_item_delete));
		// Row 0, the old 1502, is deleted.
		waitUntil(serverHas("1", "1502", null));
		waitForRows(list, 1);
	}

	@Test
	public void aBuildingWithoutUnitsOffersNoUnitAndSavesAnEmptyUnit() {
		MineCommunityActivity screen = meRow(R.id.mine_detail_community);
		waitForRows((ListView) screen.findViewById(R.id.mine_community_list), 1);
		click(screen.findViewById(R.id.mine_community_select_show));
		pickFirstCommunity(screen, screen.findViewById(R.id.mine_community_select));
		click(screen.findViewById(R.id.mine_community_select_building));
		choose("5栋");
		click(screen.findViewById(R.id.mine_community_select_unit));
		ListView units = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.community_complete_list);
		waitForRows(units, 1);
		// A building with no units offers the single choice "无单元".
		assertEquals("无单元", units.getAdapter().getItem(0));
		choose("无单元");
		click(screen.findViewById(R.id.mine_community_select_room));
		choose("102");
		click(screen.findViewById(R.id.mine_community_save_btn));
		waitUntil(serverHas("1", "102", "2"));
		// The home is saved with is_default "2" and an empty unit, not the text "无单元".
		assertEquals("", home("1", "102").getString("unit"));
	}

	@Test
	public void aParkingSpotIsAddedMadeDefaultAndTheOldOneDeleted() {
		MineCommunityActivity screen = meRow(R.id.mine_detail_community);
		waitForRows((ListView) screen.findViewById(R.id.mine_community_list), 1);
		// Switches the list to parking spots, stored with wtype "2".
		click(screen.findViewById(R.id.mine_community_right));
		ListView list = (ListView) screen.findViewById(R.id.mine_community_list);
		waitForRows(list, 1);
		assertEquals("B-107", text(row(list, 0), R.id.mine_community_item_building));

		click(screen.findViewById(R.id.mine_community_select_show));
		pickFirstCommunity(screen, screen.findViewById(R.id.mine_community_select));
		((TextView) screen.findViewById(R.id.mine_community_name)).setText("C-001");
		click(screen.findViewById(R.id.mine_community_save_btn));
		waitForRows(list, 2);
		click(row(list, 1).findViewById(R.id.mine_community_item_default));
		waitUntil(serverHas("2", "C-001", "1"));
		// Making C-001 the default updates UserInfo's parking spot.
		assertEquals("C-001", UserInfo.shareUserInfo().parkpot);
		click(row(list, 0).findViewById(R.id.mine_community_item_delete));
		waitUntil(serverHas("2", "B-107", null));
		assertNull(home("2", "B-107"));
	}
}
