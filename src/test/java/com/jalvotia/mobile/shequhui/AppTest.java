package com.jalvotia.mobile.shequhui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.login.LoginActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodsData;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilAddress;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stubs/server per test, the app pointed at it, and the app's
 * static session state cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public abstract class AppTest {
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";
	protected StubServer server;

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() {
		server = StubServer.start(0);
		System.setProperty("shequhui.server", "http://127.0.0.1:" + server.port());
		UserInfo.shareUserInfo();
		UserInfo.purge();
		Url.token = "";
		// screens left open by an earlier test would otherwise still get its SMS answers
		SMSSDK.unregisterAllEventHandler();
		UtilCommunity.purge();
		UtilAddress.myAddress.clear();
		GoodsNum.setLoginType(null);
		GoodsNum.setGoods_num("0");
		GoodsData.arrayListCart.clear();
		MyOrderActivity.title_name = "商品订单 ▼";
	}

	@After
	public void stopServer() {
		// the screens a test opened are left as a user leaves them, so their timers stop before the next test
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		opened.clear();
		server.stop();
		System.clearProperty("shequhui.server");
	}

	/** Logs the demo user in through the login screen; returns the home screen's intent. */
	protected Intent login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_phone)).setText(PHONE);
		((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
		click(login.findViewById(R.id.login_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Url.token.length() > 0;
			}
		});
		return shadowOf(login).getNextStartedActivity();
	}

	/** Idles the main looper until the condition holds, for at most 10 seconds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 1000; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) return;
				Thread.sleep(10);
			}
			throw new AssertionError("condition not met in time");
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static void click(View view) {
		assertTrue(view.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the activity has started another one and returns that intent. */
	protected static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the activity an intent names, resolving an implicit action through the manifest. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) {
		try {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (name == null) {
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
				assertNotNull("no activity for " + intent, info);
				name = info.activityInfo.name;
			}
			ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
			opened.add(screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The code the SMS stand-in "sent", read from the log as a user reads the SMS. */
	protected static String smsCode(final String phone) {
		final String[] code = new String[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
					if (item.msg.startsWith("verification code for " + phone + ": ")) code[0] = item.msg.substring(item.msg.length() - 4);
				}
				return code[0] != null;
			}
		});
		return code[0];
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
