/*
 * Displays one user notification and leads on to paying it. onCreate binds the views and then
 * requests the detail for the notify_detail_id extra, showing a loading dialog that every response
 * path dismisses. A successful response fills the title and content and keeps the detail JSON in
 * data. The pay button later forwards data to a payment screen chosen by its wtype.
 */
package com.jalvotia.mobile.shequhui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class UserNotifyDetailActivity extends Activity implements View.OnClickListener{
	
	private TextView tvTitle,tvContent;
	private LoadingProgress loading;
	private JSONObject data;
	/**
	 * Request code for the payment screen started from onClick.
	 */
	private int START_PAY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_notify_detail);
		
		initView();
		getDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserNotifyDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserNotifyDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		initTitle();
		
		tvTitle = (TextView)findViewById(R.id.estate_notify_detail_title);
		tvContent = (TextView)findViewById(R.id.estate_notify_detail_content);
		View v = findViewById(R.id.user_notify_detail_pay);
		v.setOnClickListener(this);
	}
	
	private void initTitle() {
		View view = findViewById(R.id.brand_title);
		
		View btnBack = view.findViewById(R.id.title_logo_img);
		// The title bar's logo image acts as the back button and simply finishes this activity.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		TextView textView = (TextView) view.findViewById(R.id.title_name);
		textView.setText(R.string.huigj_user_notify);
	}
	
	private void getDetail(){
		Intent intent = getIntent();
		// Without the extra no request is made and no dialog is shown, so the screen stays empty
		// and data stays null.
		if(intent.hasExtra("notify_detail_id")){
			String sid = intent.getStringExtra("notify_detail_id");
		
	        String url = "http://www.service.example/index.php/AppInterface/UserWyTongzhi/getTongzhiDetail?token="+Url.token+"&key=YOUR_API_KEY&t_sid="+sid; 
	        
			httpclientWrapper.getInstance().get(url, getResponseHandler());
	
			if(loading == null){
				loading = new LoadingProgress(this);
			}
			loading.show();
		}
	}
	
	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				success(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(loading != null) loading.dismiss();
				// This plain-text overload shows the raw response body; the JSON overloads below
				// show the throwable's message instead.
				Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				if(loading != null) loading.dismiss();
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if(loading != null) loading.dismiss();
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		};
	}
	
	private void success(JSONObject obj){
		// Dismissed before parsing, so the dialog closes even if the body lacks the expected
		// fields.
		if(loading != null){
			loading.dismiss();
		}
		try {
			int statusCode = obj.getInt("status");
			if(statusCode == 1){
				// data is stored before its fields are read, so it is kept even if tags or content
				// is missing and the exception skips the setText calls.
				data = obj.getJSONObject("data");
				tvTitle.setText(data.getString("tags"));
				tvContent.setText(data.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.user_notify_detail_pay:
			// detail not loaded yet
			if (data == null) {
				break;
			}
			try {
				String wtype = data.getString("wtype");
				Intent intent = new Intent();
				// A wtype of "1" opens the estate payment screen and any other value opens the
				// parking one; a missing wtype throws JSONException, so nothing is started.
				if(TextUtils.equals(wtype, "1")){
					intent.setClass(this, EstatePayDetailActivity.class);
				}else{
					intent.setClass(this, ParkingPayDetailActivity.class);
				}
				if( data != null ){
					// The whole detail object is passed as its JSON string under the "data" extra.
					intent.putExtra("data", data.toString());
				}
				startActivityForResult(intent, START_PAY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
