/*
 * Covers the ways into the app: phone login, refused logins, visitor entry through a community
 * picker, SMS-checked registration, and WeChat sign-in that first binds a phone. The successful
 * paths end by asserting an intent with the MAIN action and the session fields left in UserInfo,
 * GoodsNum or the USER_INFO preferences. The helpers pickFirstCommunity, wrong and toastIs are
 * shared by the registration and binding flows.
 */
package com.jalvotia.mobile.shequhui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.utils.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class LoginTest extends AppTest {

	@Test
	public void phoneLoginOpensHomeWithTheUsersSession() {
		// login() from AppTest returns the intent that would open home, and the session must
		// already be stored by then.
		Intent main = login();
		assertEquals("com.jalvotia.mobile.shequhui.MAIN", main.getAction());
		assertEquals(PHONE, UserInfo.shareUserInfo().mobile);
		assertEquals("login", GoodsNum.getLoginType());
		assertEquals(PHONE, RuntimeEnvironment.getApplication()
				.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("name", ""));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_btn));
		// The empty-field check happens on the click itself, so this toast is asserted without
		// waiting; the wrong password needs a server reply and is waited for.
		assertEquals("请输入手机号和密码", latestToast());
		((TextView) login.findViewById(R.id.login_phone)).setText(PHONE);
		((TextView) login.findViewById(R.id.login_password)).setText("wrong");
		click(login.findViewById(R.id.login_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误".equals(latestToast());
			}
		});
		// A failed login leaves the token empty and starts no activity.
		assertEquals("", Url.token);
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void visitorPicksACommunityAndEntersHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_visitor));
		Activity location = start(nextStarted(login));
		Intent main = pickFirstCommunity(location);
		assertEquals("com.jalvotia.mobile.shequhui.MAIN", main.getAction());
		assertTrue(UserInfo.shareUserInfo().bVisitor);
		assertTrue(UserInfo.shareUserInfo().xid.length() > 0);
	}

	@Test
	public void registrationChecksTheSmsCodeThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_register));
		// Registration goes through the same community picker as a visitor, but the picker then
		// starts the complete-registration action instead of home.
		Intent complete = pickFirstCommunity(start(nextStarted(login)));
		assertEquals("shequhui.register.complete", complete.getAction());
		Activity register = start(complete);
		String phone = "13900000001";
		((TextView) register.findViewById(R.id.register_phone)).setText(phone);
		click(register.findViewById(R.id.register_get_verification));
		// smsCode reads from the test server the code issued for this phone after the get-code
		// tap.
		String code = smsCode(phone);
		((TextView) register.findViewById(R.id.register_verification_code)).setText(wrong(code));
		((TextView) register.findViewById(R.id.register_password)).setText("abc123");
		((TextView) register.findViewById(R.id.register_password2)).setText("abc123");
		click(register.findViewById(R.id.register_submit));
		// A wrong code must be refused before the right one is typed into the same form.
		waitUntil(toastIs("验证码错误"));
		((TextView) register.findViewById(R.id.register_verification_code)).setText(code);
		click(register.findViewById(R.id.register_submit));
		assertEquals("com.jalvotia.mobile.shequhui.MAIN", nextStarted(register).getAction());
		assertEquals(phone, UserInfo.shareUserInfo().mobile);
	}

	@Test
	public void weixinSignInBindsAPhoneThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_weixin));
		Intent bind = nextStarted(login);
		assertEquals(BandWeixinActivity.class.getName(), bind.getComponent().getClassName());
		Activity band = start(bind);
		((TextView) band.findViewById(R.id.register_phone)).setText(PHONE);
		click(band.findViewById(R.id.register_get_verification));
		((TextView) band.findViewById(R.id.register_verification_code)).setText(smsCode(PHONE));
		click(band.findViewById(R.id.forget_next));
		waitUntil(toastIs("微信绑定成功"));
		// Finishing the bind screen returns to login; the second WeChat tap, now bound, opens home
		// directly and records the login type "weixin".
		band.finish();
		click(login.findViewById(R.id.login_weixin));
		assertEquals("com.jalvotia.mobile.shequhui.MAIN", nextStarted(login).getAction());
		assertEquals(PHONE, UserInfo.shareUserInfo().mobile);
		assertEquals("weixin", GoodsNum.getLoginType());
	}

	@Test
	public void aBindingTheServerRefusesShowsItsMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_weixin));
		Activity band = start(nextStarted(login));
		// The static wxUserInfo is blanked after the bind screen has opened, so the bind request
		// lacks the WeChat details and the server's refusal is shown as a toast.
		LoginActivity.wxUserInfo = "";
		((TextView) band.findViewById(R.id.register_phone)).setText(PHONE);
		click(band.findViewById(R.id.register_get_verification));
		((TextView) band.findViewById(R.id.register_verification_code)).setText(smsCode(PHONE));
		click(band.findViewById(R.id.forget_next));
		waitUntil(toastIs("绑定信息不完整"));
	}

	private static Intent pickFirstCommunity(final Activity location) {
		final ListView list = (ListView) location.findViewById(R.id.register_community_list);
		// The picker's communities arrive from the server; position 0 is clicked only after at
		// least one is listed.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		list.performItemClick(null, 0, 0);
		return nextStarted(location);
	}

	private static String wrong(String code) {
		// Returns a code that differs from the real one in every case: "1111" when the code is
		// "0000", otherwise "0000".
		return code.equals("0000") ? "1111" : "0000";
	}

	/**
	 * Builds a waitUntil condition that is true once the latest toast equals text.
	 */
	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		};
	}
}
