/*
 * Shows one property notice, identified by the "notify_detail_id" intent extra. getDetail issues a
 * GET request with the user token and that id, then shows a loading dialog. If the response has
 * status 1, success fills the title from "tags" and the body from "content". Every failure
 * callback dismisses the dialog and shows a toast. Without the extra, no request is made and both
 * text views stay empty.
 */
package com.jalvotia.mobile.shequhui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateNotifyDetailActivity extends Activity {
	private TextView tvTitle, tvContent;
	private LoadingProgress loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_notify_detail);
		initView();
		getDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstateNotifyDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateNotifyDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		initTitle();
		tvTitle = (TextView) findViewById(R.id.estate_notify_detail_title);
		tvContent = (TextView) findViewById(R.id.estate_notify_detail_content);
	}
	
	private void initTitle() {
		View view = findViewById(R.id.brand_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EstateNotifyDetailActivity.this.finish();
			}
		});
		((TextView)view.findViewById(R.id.title_name)).setText(R.string.huigj_estate_notify);
	}
	
	/**
	 * Runs once from onCreate, after initView, because the response handler writes into tvTitle
	 * and tvContent.
	 */
	private void getDetail() {
		Intent intent = getIntent();
		if (intent.hasExtra("notify_detail_id")) {
			String s = intent.getStringExtra("notify_detail_id");
			String url = "http://www.community-service.example/index.php/AppInterface/UserWyTongzhi/getTongzhiDetail?token=" + Url.token + "&key=YOUR_API_KEY&t_sid=" + s;
			httpclientWrapper.getInstance().get(url, getResponseHandler());
			// The dialog is created lazily and then reused. It is shown after the request starts,
			// but the client is asynchronous, so it still appears before any callback can dismiss
			// it.
			if (loading == null) {
				loading = new LoadingProgress(this);
			}
			loading.show();
		}
	}
	
	/**
	 * The three onFailure overloads cover error bodies parsed as plain text, as a JSON array or as
	 * a JSON object; each one dismisses the dialog before showing its message.
	 */
	private ResponseHandlerInterface getResponseHandler() {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				success(response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (loading != null) {
					loading.dismiss();
				}
				Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				if (loading != null) {
					loading.dismiss();
				}
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (loading != null) {
					loading.dismiss();
				}
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
		};
	}
	
	/**
	 * Only status 1 updates the views; any other status leaves them blank. A missing key throws
	 * and is only printed. For example, if "tags" is present but "content" is absent, the title is
	 * set and the body stays empty.
	 */
	private void success(JSONObject obj) {
		if (loading != null) {
			loading.dismiss();
		}
		try {
			if (obj.getInt("status") == 1) {
				JSONObject data = obj.getJSONObject("data");
				tvTitle.setText(data.getString("tags"));
				tvContent.setText(data.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
