/*
 * Opens the settings screen from its Me row. One test follows about-us to its screen; the other
 * checks that logout clears the token, the user's mobile number and the community cache flag, and
 * finishes both screens.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;

import org.junit.Test;

public class SettingTest extends MineTest {

	@Test
	public void aboutUsOpensFromSettings() {
		MineBaseActivity settings = meRow(R.id.mine_setting);
		assertEquals("设置", text(settings, R.id.title_name));
		click(settings.findViewById(R.id.setting_about_us));
		Activity about = start(nextStarted(settings));
		assertTrue(about instanceof MineAboutUsActivity);
		assertEquals("关于我们", text(about, R.id.title_name));
	}

	@Test
	public void logoutClearsTheUserClosesTheScreensAndShowsLogin() {
		MineBaseActivity settings = meRow(R.id.mine_setting);
		// The flag is set first so that its clearing by logout can be seen.
		UtilCommunity.setCacheCommunites(true);
		click(settings.findViewById(R.id.setting_logout));
		Intent next = nextStarted(settings);
		assertEquals("com.jalvotia.mobile.shequhui.login", next.getAction());
		assertTrue(settings.isFinishing());
		// Logout must finish home, the MineTest field, as well as the settings screen.
		assertTrue(home.isFinishing());
		assertEquals("", Url.token);
		assertEquals("", UserInfo.shareUserInfo().mobile);
		assertTrue(!UtilCommunity.isCacheCommunites());
	}
}
