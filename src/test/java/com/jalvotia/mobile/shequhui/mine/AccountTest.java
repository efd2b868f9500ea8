/*
 * Checks the account detail screen reached from the Me tab: its name and phone, editing the
 * nickname, uploading an avatar, changing the phone with an SMS code, and changing the password.
 * Each test opens the screen through meRow. It works the dialogs or child screens, then checks
 * both the server's user record and the shared UserInfo. Many steps finish asynchronously, so the
 * tests poll with waitUntil, waitForText or toastIs before asserting. The failure cases check that
 * a wrong old password, a wrong SMS code or an emoji nickname leave the stored values as they
 * were.
 */
package com.jalvotia.mobile.shequhui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class AccountTest extends MineTest {

	@Test
	public void detailsShowTheUserAndANicknameEditIsSaved() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		assertEquals("阳光邻居", text(detail, R.id.account_nickname));
		assertEquals(PHONE, text(detail, R.id.account_phone));
		click(detail.findViewById(R.id.account_nickname_linear));
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.edit_item_value)).setText("老张");
		click(edit.findViewById(R.id.edit_item_sure));
		// The new name shows only after the save round trip, so the test waits for it rather than
		// reading it at once.
		waitForText(detail, R.id.account_nickname, "老张");
		assertEquals("老张", demoUser().getString("nickname"));
		// The edit must reach both the server record and the in-memory UserInfo.
		assertEquals("老张", UserInfo.shareUserInfo().nickname);
	}

	@Test
	public void aPickedAvatarIsUploaded() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_head_linear));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.select_image_gallery));
		// Tapping gallery starts a picker for a result; its intent is reused so the result matches
		// that request.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The picked image arrives as an 8×8 bitmap under the "data" extra.
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, result);
		// Read after the result is handed over; the wait below passes only once headUrl has moved
		// away from this value to a ".jpg" address.
		final String before = demoUser().getString("photo");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(UserInfo.shareUserInfo().headUrl) && UserInfo.shareUserInfo().headUrl.endsWith(".jpg");
			}
		});
		// The uploaded photo address on the server and the local headUrl must agree.
		assertEquals(demoUser().getString("photo"), UserInfo.shareUserInfo().headUrl);
	}

	@Test
	public void thePhoneIsChangedWithAnSmsCode() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_phone_linear));
		final Activity phone = start(nextStarted(detail));
		// The number is typed with spaces below, but the code and the server record are looked up
		// without them, so the app must strip the spaces before sending.
		String number = "13900000099";
		((TextView) phone.findViewById(R.id.mine_phone_new)).setText("139 0000 0099");
		click(phone.findViewById(R.id.phone_get_verification));
		((TextView) phone.findViewById(R.id.phone_verification_code)).setText(smsCode(number));
		click(phone.findViewById(R.id.mine_password_sure));
		// The phone screen finishes itself on success.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return phone.isFinishing();
			}
		});
		// The user record is now found under the new number, with cid "1001".
		assertEquals("1001", server.user(number).getString("cid"));
		assertEquals(number, UserInfo.shareUserInfo().mobile);
	}

	@Test
	public void thePasswordChangesOnlyWithTheRightOldPassword() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_password_linear));
		Activity pwd = start(nextStarted(detail));
		((TextView) pwd.findViewById(R.id.mine_password_now)).setText("wrong");
		((TextView) pwd.findViewById(R.id.mine_password_new)).setText("654321");
		((TextView) pwd.findViewById(R.id.mine_password_new_again)).setText("654321");
		click(pwd.findViewById(R.id.mine_password_sure));
		// The first try uses a wrong old password; it is refused with a toast and the stored
		// password stays as it was.
		waitUntil(toastIs("原密码错误"));
		assertEquals(PASSWORD, demoUser().getString("password"));
		((TextView) pwd.findViewById(R.id.mine_password_now)).setText(PASSWORD);
		// Only the old-password field is corrected; the new and repeat fields keep "654321" from
		// before.
		click(pwd.findViewById(R.id.mine_password_sure));
		waitUntil(toastIs("密码修改成功"));
		assertEquals("654321", demoUser().getString("password"));
	}

	@Test
	public void aWrongSmsCodeLeavesThePhoneAsItWas() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_phone_linear));
		Activity phone = start(nextStarted(detail));
		((TextView) phone.findViewById(R.id.mine_phone_new)).setText("13900000098");
		click(phone.findViewById(R.id.phone_get_verification));
		String code = smsCode("13900000098");
		((TextView) phone.findViewById(R.id.phone_verification_code)).setText(code.equals("1000") ? "1001" : "1000");
		click(phone.findViewById(R.id.mine_password_sure));
		waitUntil(toastIs("验证码错误"));
		assertEquals(PHONE, demoUser().getString("mobile"));
		assertEquals(PHONE, UserInfo.shareUserInfo().mobile);
	}

	@Test
	public void anEmojiNicknameIsNotSent() {
		MineBaseActivity detail = meRow(R.id.mine_detail);
		click(detail.findViewById(R.id.account_nickname_linear));
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.edit_item_value)).setText("老张\uD83D\uDE00");
		click(edit.findViewById(R.id.edit_item_sure));
		// The surrogate pair is an emoji; it is refused on the device at once with a toast, so the
		// server nickname is unchanged.
		assertEquals("亲，暂时不支持表情符号哦~", latestToast());
		assertEquals("阳光邻居", demoUser().getString("nickname"));
	}
}
