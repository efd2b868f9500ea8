/*
 * Tests the address book screen: adding, editing, making default, deleting and picking an address
 * for checkout. The book is opened from the account details and its rows are the direct children
 * of a LinearLayout, so waiting on the child count shows when the server list has been drawn.
 * Child screens (add, edit, community select) are started from their recorded intents.
 * finishedWithResult waits for each to finish and hands its result code and intent back to the
 * caller under the original request code. The server's user record ("addresses") and UserInfo are
 * checked after each change.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.concurrent.Callable;

public class AddressTest extends MineTest {

	/** The address book, from the address row of the account details. */
	private NewMineAddressActivity openBook(int count) {
		// count is the number of address rows the book must show before it is returned.
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_address_linear));
		NewMineAddressActivity book = start(nextStarted(detail));
		waitForItems(book, count);
		return book;
	}

	private static LinearLayout items(Activity book) {
		return (LinearLayout) book.findViewById(R.id.mine_address_all);
	}

	private static void waitForItems(final Activity book, final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(book).getChildCount() == count;
			}
		});
	}

	private JSONArray addresses() {
		return demoUser().getJSONArray("addresses");
	}

	private static void finishedWithResult(final Activity screen, Activity caller, IntentForResult request) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		// Activities are not linked here, so the finished screen's result is passed to the caller
		// by hand, under the same request code the caller used.
		shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void anAddressIsAddedAfterABadPhoneIsRefused() {
		// The demo user starts with one address.
		NewMineAddressActivity book = openBook(1);
		click(book.findViewById(R.id.mine_address_add));
		IntentForResult addRequest = shadowOf(book).getNextStartedActivityForResult();
		MineAddressAddActivity add = start(addRequest.intent);
		((TextView) add.findViewById(R.id.mine_address_edit_name)).setText("李四");
		((TextView) add.findViewById(R.id.mine_address_edit_phone)).setText("12345");
		click(add.findViewById(R.id.mine_address_edit_finish));
		// A phone of "12345" is refused with a toast before anything is sent.
		assertEquals("亲，请填写正确的手机号码哦~", latestToast());

		click(add.findViewById(R.id.mine_address_edit));
		IntentForResult selectRequest = shadowOf(add).getNextStartedActivityForResult();
		MineSelectAddressActivity select = start(selectRequest.intent);
		ListView homes = (ListView) select.findViewById(R.id.mine_community_list);
		waitForRows(homes, 1);
		// Picks the first community; the view argument may be null because only the position is
		// used.
		homes.performItemClick(null, 0, 0);
		((TextView) select.findViewById(R.id.mine_select_address_edit)).setText("3栋2单元1502");
		click(select.findViewById(R.id.mine_select_address_save));
		finishedWithResult(select, add, selectRequest);
		// The address line is the chosen community name followed by the typed building detail.
		assertEquals("阳光花园3栋2单元1502", text(add, R.id.mine_address_edit_content));

		((TextView) add.findViewById(R.id.mine_address_edit_phone)).setText("13911112222");
		click(add.findViewById(R.id.mine_address_edit_finish));
		// The add screen returns to the book, which reloads and shows the new second row.
		finishedWithResult(add, book, addRequest);
		waitForItems(book, 2);
		// The new address is stored second, with the picked community's xid "101".
		assertEquals("101", addresses().getJSONObject(1).getString("xid"));
		assertEquals("收货人：李四，13911112222", text(items(book).getChildAt(1), R.id.mine_address_item_phone));
	}

	@Test
	public void anAddressIsEditedMadeDefaultAndTheOldDefaultDeleted() {
		// Seeds a second, non-default address on the server before the book loads, so it opens
		// with two rows.
		addresses().add(JSONObject.parseObject("{aid:'302',lianxiren:'王五',phone:'13922223333',address:'翠湖苑1栋301',xid:'102',is_default:'0'}"));
		NewMineAddressActivity book = openBook(2);

		click(items(book).getChildAt(0).findViewById(R.id.mine_address_item_modify));
		IntentForResult editRequest = shadowOf(book).getNextStartedActivityForResult();
		MineAddressEditActivity edit = start(editRequest.intent);
		((TextView) edit.findViewById(R.id.mine_address_edit_name)).setText("张三丰");
		click(edit.findViewById(R.id.mine_address_edit_finish));
		finishedWithResult(edit, book, editRequest);
		// Only the name was edited; the phone keeps its stored value.
		assertEquals("收货人：张三丰，13800000000", text(items(book).getChildAt(0), R.id.mine_address_item_phone));
		assertEquals("张三丰", addresses().getJSONObject(0).getString("lianxiren"));

		View second = items(book).getChildAt(1);
		click(second.findViewById(R.id.mine_address_item_default));
		// The default button of the second row switches its text to "默认地址" once the server
		// accepts.
		waitForText(second, R.id.mine_address_item_default, "默认地址");
		assertEquals("1", addresses().getJSONObject(1).getString("is_default"));
		assertEquals("王五", UserInfo.shareUserInfo().consigne);
		// UserInfo follows the new default: its consignee and aid come from the second address.
		assertEquals(addresses().getJSONObject(1).getString("aid"), UserInfo.shareUserInfo().aid);

		// Deletes the first row, the former default, leaving only aid "302".
		click(items(book).getChildAt(0).findViewById(R.id.mine_address_item_delete));
		waitForItems(book, 1);
		assertEquals(1, addresses().size());
		assertEquals("302", addresses().getJSONObject(0).getString("aid"));
	}

	@Test
	public void checkoutPicksAnAddressFromTheBook() {
		login();
		// The "FROM" extra set to "GroupPurchase" makes a row tap return the address to the caller
		// instead of opening a screen.
		Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), NewMineAddressActivity.class).putExtra("FROM", "GroupPurchase");
		NewMineAddressActivity book = Robolectric.buildActivity(NewMineAddressActivity.class, fromCheckout).setup().get();
		waitForItems(book, 1);
		click(items(book).getChildAt(0));
		Intent picked = shadowOf(book).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		assertEquals("张三", picked.getStringExtra("name"));
		assertEquals("101", picked.getStringExtra("id"));
		assertEquals("301", picked.getStringExtra("aid"));
		// In picking mode the tap starts nothing.
		assertNull(shadowOf(book).getNextStartedActivity());
	}
}
