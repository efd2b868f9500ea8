/*
 * Drives the home activity through Robolectric against the test server. It covers three things: an
 * update prompt that downloads a newer package and hands it to the installer, the back-key quit
 * prompt and what it does to the stored user, and the title popup menu of a record screen
 * switching the home pager tabs. Each test builds the activity from the intent that login()
 * returns, so a user is logged in before setup runs.
 */
package com.jalvotia.mobile.shequhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jalvotia.mobile.shequhui.login.LoginActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilFiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class MainActivityTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// The server state is changed before the activity is built, so the version the app fetches
		// at startup is already 2.
		server.state().getJSONObject("version").put("versionCode", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
		// The prompt appears only after the version request is answered, so the test polls for it
		// instead of reading it at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// The positive button starts the download, and the intent started after it is the
		// installer hand-off.
		Intent install = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file must sit at the cache apk path, and its bytes must be the server's body for
		// version 2; that shows the file was fully written and not just created.
		assertEquals(new File(UtilFiles.getApkDirOfCache(), UtilFiles.apkName), apk);
		assertEquals("shequhui versionCode 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void backAsksToQuitAndQuittingClearsTheUser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage().toString());
		// The negative button must leave the activity running and the stored mobile untouched.
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(main.isFinishing());
		assertEquals(PHONE, UserInfo.shareUserInfo().mobile);
		// Back is sent again because the first prompt was dismissed; this time the positive button
		// finishes both this activity and the login activity, and it empties the stored mobile.
		main.dispatchKeyEvent(back);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
		assertTrue(LoginActivity.loginActivity.isFinishing());
		assertEquals("", UserInfo.shareUserInfo().mobile);
	}

	@Test
	public void titleMenuSwitchesTheHomeTabs() {
		// The controller is kept so the test can drive newIntent, resume and pause by hand, as
		// when a screen on top sends the user back home.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, login()).setup();
		MainActivity main = home.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		click(main.findViewById(R.id.ibtnMe));
		click(main.findViewById(R.id.mine_repair));
		// The Me tab's repair row opens a record screen that has the title menu.
		Activity record = start(nextStarted(main));
		// Home is paused while the record screen is in front, so each newIntent below arrives
		// while it is paused and before it resumes, as on a device.
		home.pause();
		click(record.findViewById(R.id.title_jump_img));
		// The menu is the latest popup window shown on the application, and its content view is
		// reused for all three clicks.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(menu.findViewById(R.id.linear3));
		// Each menu entry starts an intent from the record screen back to home: linear3 selects
		// page 1, linear2 page 2 and linear1 page 0.
		home.newIntent(nextStarted(record)).resume().pause();
		assertEquals(1, pager.getCurrentItem());
		click(menu.findViewById(R.id.linear2));
		home.newIntent(nextStarted(record)).resume().pause();
		assertEquals(2, pager.getCurrentItem());
		click(menu.findViewById(R.id.linear1));
		// The last round is not paused because nothing follows it.
		home.newIntent(nextStarted(record)).resume();
		assertEquals(0, pager.getCurrentItem());
	}
}
