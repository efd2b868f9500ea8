/*
 * Runs the last registration step in two stages. SMSSDK first sends and checks a code for the
 * phone, and register posts the account to the server only when the handler sees event 3 with
 * result -1. A successful answer stores the certification token and UserInfo data, then reuses
 * LoginActivity.loginByPassword with the same phone and password. The SMS handler is registered in
 * onCreate and removed in onDestroy.
 */
package com.jalvotia.mobile.shequhui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action shequhui.register.complete, after the community is picked (extras community, id,
 * partner): the phone is checked by an SMS code, the account is made with the password, and the
 * new user is logged in.
 */
public class RegisterCompleteActivity extends RegisterBaseActivity {
	/**
	 * Country code passed with every SMSSDK call; requesting and checking a code use the same
	 * value.
	 */
	private static final String CODE = "86";
	private EditText etPhone;
	private EditText etCode;
	private EditText etPassword;
	private EditText etPassword2;
	private Button verifycodeBtn;
	private EventHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_complete);
		// Set before the first onResume, so the base class reports this page under its own name.
		mPageName = "register_complete";
		// SMSSDK is initialised each time the screen is created, before the handler is registered.
		SMSSDK.initSDK(getApplicationContext(), UtilTools.App_Key, UtilTools.App_Secret);
		handler = new EventHandler() {
			public void afterEvent(final int event, final int result, final Object data) {
				// Toasts and register() touch views, so all handling is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (event == 3 && result == -1) {
							register();
						} else if (result != -1) {
							try {
								String detail = new JSONObject(((Throwable) data).getMessage()).optString("detail");
								Toast.makeText(RegisterCompleteActivity.this, detail, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RegisterCompleteActivity.this, "验证失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		};
		SMSSDK.registerEventHandler(handler);

		View title = findViewById(R.id.brand_title);
		((TextView) title.findViewById(R.id.title_name)).setText("注册");
		title.findViewById(R.id.title_logo_img).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);
		((TextView) findViewById(R.id.register_community)).setText(getIntent().getStringExtra("community"));
		etPhone = (EditText) findViewById(R.id.register_phone);
		etCode = (EditText) findViewById(R.id.register_verification_code);
		etPassword = (EditText) findViewById(R.id.register_password);
		etPassword2 = (EditText) findViewById(R.id.register_password2);
		verifycodeBtn = (Button) findViewById(R.id.register_get_verification);
		verifycodeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				// A code is requested only for a number that UtilTools.isMobile accepts; otherwise
				// a toast asks for a valid phone.
				if (UtilTools.isMobile(phone)) {
					SMSSDK.getVerificationCode(CODE, phone);
				} else {
					Toast.makeText(RegisterCompleteActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the code and the first password are checked for emptiness; the phone and
				// the second password are left for SMSSDK and the server to reject.
				if (etCode.getText().length() == 0 || etPassword.getText().length() == 0) {
					Toast.makeText(RegisterCompleteActivity.this, "请填写验证码和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The phone is read again here, so editing it after requesting a code submits the
				// code against the new number.
				SMSSDK.submitVerificationCode(CODE, etPhone.getText().toString().trim(), etCode.getText().toString());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(handler);
	}

	private void register() {
		// Values are re-read from the fields when the SMS check succeeds, not captured at submit
		// time.
		final String phone = etPhone.getText().toString().trim();
		final String password = etPassword.getText().toString();
		RequestParams params = new RequestParams();
		params.add("phone_number", phone);
		params.add("password", password);
		params.add("password2", etPassword2.getText().toString());
		// xid and xqname come from the id and community extras given by the screen that started
		// this one.
		params.add("xid", getIntent().getStringExtra("id"));
		params.add("xqname", getIntent().getStringExtra("community"));
		httpclientWrapper.getInstance().post("http://www.community-app.example/index.php/AppInterface/Login/register", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
						try {
							if (obj.getInt("status") == 1) {
								JSONObject data = obj.getJSONObject("data");
								// The registration token is stored first. loginByPassword then
								// posts a normal login, whose success replaces Url.token with the
								// login answer's token.
								Url.token = data.getString("certification_token");
								UserInfo.shareUserInfo().initByRegister(data);
								LoginActivity.loginByPassword(RegisterCompleteActivity.this, phone, password);
							} else {
								String error = obj.getString("msg");
								// When msg holds the literal string null, the field errors are
								// used instead. The phone_number error is shown if present,
								// otherwise password2's, and an empty toast if neither exists.
								if (error.equals("null")) {
									JSONObject paramError = obj.getJSONObject("param_errors");
									error = paramError.has("phone_number") ? paramError.getString("phone_number") : paramError.optString("password2");
								}
								Toast.makeText(RegisterCompleteActivity.this, error, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// There is no progress dialog here, so failure handling is only a long
						// toast and the user may submit again.
						Toast.makeText(RegisterCompleteActivity.this, "注册失败，请稍后重试", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(RegisterCompleteActivity.this, "注册失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				});
	}
}
