package com.jalvotia.mobile.shequhui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Tests of the account screens: each starts from a row of the Me tab. */
public abstract class MineTest extends AppTest {
	protected Activity home;

	/** Logs in, opens the Me tab of the home screen and taps the row; returns the screen the row opens. */
	protected <T extends Activity> T meRow(int rowId) {
		home = start(login());
		click(home.findViewById(R.id.ibtnMe));
		click(home.findViewById(rowId));
		return start(nextStarted(home));
	}

	/** Taps the view that opens the community picker, picks the first community, returns it to the host. */
	protected static void pickFirstCommunity(Activity host, View opener) {
		click(opener);
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		Activity location = start(pick.intent);
		ListView list = (ListView) location.findViewById(R.id.register_community_list);
		waitUntil(rowsAtLeast(list, 1));
		list.performItemClick(null, 0, 0);
		shadowOf(host).callOnActivityResult(pick.requestCode, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
	}

	/** Picks the value in the open CommunityCompleteDialog. */
	protected static void choose(final String value) {
		final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.community_complete_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (value.equals(list.getAdapter().getItem(i))) return list.performItemClick(null, i, 0);
				}
				return false;
			}
		});
	}

	/** The row at a data position, past any header rows. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	protected static Callable<Boolean> rowsAtLeast(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= count;
			}
		};
	}

	/** The list of a record page (BonusIncrease and its siblings) in a MineBaseRecordActivity. */
	protected static ListView recordList(MineBaseRecordActivity screen, int page) {
		Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.record_viewpager + ":" + page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.mine_record_theme_list)).getRefreshableView();
	}

	protected JSONObject demoUser() {
		return server.user(PHONE);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void waitForText(Activity activity, int id, String text) {
		waitForText(activity.getWindow().getDecorView(), id, text);
	}

	protected static void waitForText(final View parent, final int id, final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(parent, id));
			}
		});
	}

	protected static void waitForRows(final ListView list, final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	protected static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		};
	}
}
