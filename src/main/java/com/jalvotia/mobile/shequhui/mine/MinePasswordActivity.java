/*
 * Password change form with current, new and repeated-new fields. The confirm button posts all
 * three values together with the common parameters. One shared handler shows a success message,
 * the server's "msg" text, or a network error toast. The screen stays open afterwards whatever the
 * result.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePasswordActivity extends FragmentActivity {
	private EditText			etPassword;
	private EditText			etPwdNew;
	private EditText			etPwdNewAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_password);
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {
		View includeLayout = findViewById(R.id.mine_base_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_password_title));
			}
		}

		View btn = findViewById(R.id.mine_password_sure);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modifyPassword();
			}
		});
		etPassword = (EditText) findViewById(R.id.mine_password_now);
		etPwdNew = (EditText) findViewById(R.id.mine_password_new);
		etPwdNewAgain = (EditText) findViewById(R.id.mine_password_new_again);
	}

	private void modifyPassword() {
		String pwd = etPassword.getText().toString();
		String pwdNew = etPwdNew.getText().toString();
		String pwdNewAgain = etPwdNewAgain.getText().toString();
		
		RequestParams params = new RequestParams();
		// Values are sent exactly as typed, including empty strings.
		params.add("ori_password", pwd);
		params.add("password", pwdNew);
		params.add("password1", pwdNewAgain);
		
		// The second argument is the three values concatenated in field order; for example, "a",
		// "b" and "b" give "abb".
		httpclientWrapper.addCommonParams(params, pwd + pwdNew + pwdNewAgain);
		httpclientWrapper.getInstance().post("http://www.community.example/index.php/AppInterface/UserInfoUpdate/updateUserPwd", params, mJsonResponseHandler);
	}
	
	/**
	 * One handler instance is held in a field and reused for every submit; both failure overloads
	 * funnel into failure().
	 */
	private JsonHttpResponseHandler	mJsonResponseHandler	= new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			success(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			failure(throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			failure(throwable);
		}
	};

	private void failure(Throwable throwable) {
		// Falls back to the fixed message when there is no throwable or its localized message is
		// null.
		String error = throwable != null ? throwable.getLocalizedMessage() : null;
		Toast.makeText(getApplicationContext(), error != null ? error : "亲，您的网络不太流畅哦~", Toast.LENGTH_LONG).show();
	}
	
	private void success(JSONObject obj) {
		try {
			int status = obj.getInt("status");
			if (status == 1) {
				Toast.makeText(getApplicationContext(), getString(R.string.mine_password_success), Toast.LENGTH_LONG).show();
			} else {
				// A non-1 status without a "msg" key shows no toast at all; a missing "status" key
				// is only logged.
				if (obj.has("msg")) {
					String error = obj.getString("msg");
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
