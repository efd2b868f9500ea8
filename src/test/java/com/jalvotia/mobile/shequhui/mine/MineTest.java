package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.TabMeActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Tests of the account screens: each starts from a row of the Me tab. */
public abstract class MineTest extends AppTest {
	protected FragmentActivity home;

	/**
	 * Logs in, shows the Me tab (the real TabMeActivity fragment, hosted alone: the home screen's
	 * ad pager never idles) and taps the row; returns the screen the row opens.
	 */
	protected <T extends Activity> T meRow(int rowId) {
		login();
		home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMeActivity()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		click(home.findViewById(rowId));
		return start(nextStarted(home));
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
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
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
