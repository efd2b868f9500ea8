/*
 * Turns the login screen's taps into one of four paths: a phone-and-password post, a WeChatSignIn
 * callback that posts a unionid and nickname, or a jump to RegisterLocationNewActivity for
 * registration or visitor entry. Both kinds of login go through post. It shows a LoadingProgress
 * and fills UserInfo and Url.token from a status-1 answer. It then runs the caller's Runnable,
 * which saves the credentials and sets the login type, and finally starts the MAIN action.
 * loginByPassword is static, so RegisterCompleteActivity can reuse it after creating an account.
 */
package com.jalvotia.mobile.shequhui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.signin.WeChatSignIn;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs in by phone and password or by WeChat, or enters as a visitor or goes to
 * registration. It stays below MainActivity, whose quit finishes it through loginActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Overwritten by each onCreate, so it holds the most recently created login screen.
	 */
	public static Activity loginActivity;
	/**
	 * Both WeChat fields are filled by loginByWeixin before the request is sent, so they keep the
	 * last attempt's values even when that login fails.
	 */
	public static String wxUserInfo = "";
	public static String wxNickname = "";

	private static final String LOGIN_URL = "http://www.community-app.example/index.php/AppInterface/Login/login";
	private static final String WECHAT_URL = "http://www.community-app.example/index.php/AppInterface/Wechat/login";
	/**
	 * Page key passed to MobclickAgent in onResume and onPause; the start and end calls must use
	 * the same name.
	 */
	private final String mPageName = "login";
	private EditText etPhone;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Set before any click listener is attached, so the static reference exists whenever this
		// screen can react.
		loginActivity = this;
		etPhone = (EditText) findViewById(R.id.login_phone);
		etPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_weixin).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_visitor).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_weixin:
			// The login continues only when WeChatSignIn calls onSignIn with a unionid and
			// nickname; nothing else happens in this branch.
			WeChatSignIn.signIn(this, new WeChatSignIn.Callback() {
				@Override
				public void onSignIn(String unionid, String nickname) {
					loginByWeixin(unionid, nickname);
				}
			});
			break;
		case R.id.login_register:
			startLocation(UtilTools.location_register);
			break;
		case R.id.login_visitor:
			// The visitor flag is set before leaving, so the next screen sees a visitor session;
			// the registration branch leaves it untouched.
			UserInfo.shareUserInfo().bVisitor = true;
			startLocation(UtilTools.location_visitor);
			break;
		}
	}

	/**
	 * Registration and visitor entry open the same location screen; the extra under
	 * UtilTools.location_extra tells it which flow it serves.
	 */
	private void startLocation(String type) {
		Intent intent = new Intent(this, RegisterLocationNewActivity.class);
		intent.putExtra(UtilTools.location_extra, type);
		startActivity(intent);
	}

	private void login() {
		// Only the phone is trimmed; the password is sent exactly as typed, spaces included. If
		// either is empty, a toast is shown and no request is made.
		String phone = etPhone.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (phone.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		loginByPassword(this, phone, password);
	}

	/**
	 * Logs in by phone and password and remembers them in USER_INFO for the web services.
	 */
	static void loginByPassword(final Activity activity, final String phone, final String password) {
		// The phone is sent as username. The credentials are written to USER_INFO only inside the
		// success Runnable, so a rejected or failed login never overwrites saved values.
		RequestParams params = new RequestParams();
		params.add("username", phone);
		params.add("password", password);
		post(activity, LOGIN_URL, params, new Runnable() {
			public void run() {
				// commit writes synchronously, so the values are stored before post starts the
				// main screen.
				activity.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
						.putString("name", phone).putString("password", password).commit();
				GoodsNum.setLoginType("login");
			}
		});
	}

	private void loginByWeixin(final String unionid, String nickname) {
		wxUserInfo = unionid;
		wxNickname = nickname;
		RequestParams params = new RequestParams();
		params.add("unionid", unionid);
		params.add("nickname", nickname);
		post(this, WECHAT_URL, params, new Runnable() {
			public void run() {
				// Reads UserInfo.username after post has called init with the server data, so it
				// stores the account name the server returned for this unionid.
				getSharedPreferences("USER_INFO_WEIXIN", Context.MODE_PRIVATE).edit()
						.putString("username", UserInfo.shareUserInfo().username)
						.putString("wx_unionid", unionid).commit();
				GoodsNum.setLoginType("weixin");
			}
		});
	}

	/**
	 * Posts a login; status 1 fills the session and enters the app, WeChat's status 2 (no phone
	 * bound yet) opens BandWeixinActivity, any other answer shows its msg.
	 */
	private static void post(final Activity activity, String url, RequestParams params, final Runnable onLogin) {
		// One progress dialog per call; each callback dismisses it first, so it disappears
		// whatever the outcome.
		final LoadingProgress loading = new LoadingProgress(activity);
		loading.show();
		httpclientWrapper.getInstance().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				loading.dismiss();
				try {
					// getInt throws JSONException when status is missing or not numeric; the catch
					// only logs it, so such an answer shows the user nothing.
					int status = response.getInt("status");
					if (status == 1) {
						JSONObject data = response.getJSONObject("data");
						// Order matters: UserInfo and Url.token are filled before onLogin runs,
						// because the WeChat Runnable reads UserInfo.username. They are also
						// filled before the main screen starts, so it opens with a session.
						UserInfo.shareUserInfo().init(data);
						Url.token = data.getString("token");
						onLogin.run();
						// Started through an implicit action string; this screen is not finished
						// here.
						activity.startActivity(new Intent("com.jalvotia.mobile.shequhui.MAIN"));
					} else if (status == 2) {
						// Any status-2 answer opens the binding screen, whichever login URL was
						// posted.
						activity.startActivity(new Intent(activity, BandWeixinActivity.class));
					} else {
						Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loading.dismiss();
				Toast.makeText(activity, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				loading.dismiss();
				Toast.makeText(activity, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
