package com.jalvotia.mobile.shequhui.estate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvotia.mobile.shequhui.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Estate tests start from the estate home of the logged-in demo user. */
public abstract class EstateTestBase extends AppTest {

	protected HuiGuanjiaActivity home() {
		login();
		return Robolectric.buildActivity(HuiGuanjiaActivity.class).setup().get();
	}

	/** Clicks the view and starts the screen it opens (the started-screen queue is shared). */
	protected static <T extends Activity> T open(Activity from, View view) {
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		click(view);
		return start(nextStarted(from));
	}

	/** Waits until the activity has started a screen for a result and returns that intent. */
	protected static Intent nextForResult(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult r;
				while ((r = shadowOf(activity).getNextStartedActivityForResult()) != null) {
					if (r.requestCode >= 0) {
						next[0] = r.intent;
						return true;
					}
				}
				return false;
			}
		});
		return next[0];
	}

	protected static <T extends Activity> T open(Activity from, int id) {
		return open(from, from.findViewById(id));
	}
}
