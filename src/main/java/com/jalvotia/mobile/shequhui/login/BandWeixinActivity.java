/*
 * Checks a phone number by SMS code and then links it to a WeChat account. The user types a number
 * and taps the code button so the SMS SDK sends a code, then taps next to submit that code. The
 * SDK reports both steps through one EventHandler, and afterGet and afterSubmit post their view
 * work to the UI thread. A successful submit calls changeCartgoodsData, which posts the phone
 * number with WeChat values held in static fields of LoginActivity and shows the server's answer
 * as a toast. The resend countdown is a chain of one-second TimerTasks on a shared Timer, which
 * onDestroy cancels while also unregistering the SDK handler and the SMS receiver.
 */
package com.jalvotia.mobile.shequhui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSReceiver;
import cn.smssdk.SMSSDK;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Verifies the phone number by SMS code and then binds the WeChat account to it.
 */
public class BandWeixinActivity extends Activity implements TextWatcher,View.OnFocusChangeListener,View.OnClickListener{

	/**
	 * Request code checked in onActivityResult: a RESULT_OK for it makes this screen finish with
	 * RESULT_OK as well.
	 */
	private int NEW_PASSWORD = 2;
	private EditText etPhone = null;
	private EditText etIdentifyCode = null;
	private ImageView ivClear = null;
	/**
	 * Page name passed to the analytics start and end calls in onResume and onPause.
	 */
	private final String mPageName = "forget_password";
	/**
	 * Countdown length in ticks; countDown ticks once per second, so the code button stays
	 * disabled for 80 seconds.
	 */
	private static final int RETRY_INTERVAL = 80;
	/**
	 * Country code sent with every SDK request and code submission.
	 */
	private static String CODE ="86";
	/**
	 * Remaining countdown ticks, reset by checkPhoneNum and counted down by the countDown
	 * runnable.
	 */
	private int time = RETRY_INTERVAL;
	private Button verifycodeBtn = null;
	private Button btnNext=null;
	private EventHandler handler;
	private BroadcastReceiver smsReceiver;
	private LoadingProgress loading;
	/**
	 * Created lazily by runOnUIThread and reused for every tick; after onDestroy cancels it, it
	 * rejects new tasks.
	 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_password);
		// 初始化短信SDK
		SMSSDK.initSDK(this.getApplicationContext(), UtilTools.App_Key, UtilTools.App_Secret);
		// Both helpers wrap their work in runOnUiThread, so this callback does not touch views
		// itself.
		handler = new EventHandler(){
			public void afterEvent(int event, int result, Object data){
				// 2: verification code requested, 3: verification code submitted
				if(event == 2){
					afterGet(result, data);
				}else if(event == 3){
					afterSubmit(result, data);
				}
			}
		};
		// 注册短信监听事件
		SMSSDK.registerEventHandler(handler);
		// Must run before the receiver below is registered, because the receiver writes into
		// etIdentifyCode.
		initView();

		// 注册短信广播
		smsReceiver = new SMSReceiver(new SMSSDK.VerifyCodeReadListener() {
			@Override
			public void onReadVerifyCode(final String verifyCode) {
				//接收到验证码
				BandWeixinActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						etIdentifyCode.setText(verifyCode);
					}
				});
			}
		});
		// Fills the code field automatically when an incoming SMS carries a code; onDestroy
		// unregisters it.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁消息广播接收器
		SMSSDK.unregisterEventHandler(handler);
		unregisterReceiver(smsReceiver);
		// Cancelling drops pending countdown ticks, so no tick touches views after the activity is
		// destroyed.
		if(timer != null){
			timer.cancel();
		}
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

	private void initView(){
		this.initTitle();
		etPhone = (EditText) this.findViewById(R.id.register_phone);
		etIdentifyCode = (EditText) this.findViewById(R.id.register_verification_code);
		ivClear = (ImageView) this.findViewById(R.id.register_phone_clear);
		verifycodeBtn = (Button) this.findViewById(R.id.register_get_verification);
		btnNext=(Button)this.findViewById(R.id.forget_next);
		btnNext.setOnClickListener(this);
		etPhone.setOnFocusChangeListener(this);
		etIdentifyCode.setOnFocusChangeListener(this);
		verifycodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes all whitespace, e.g. "138 0013 8000" becomes "13800138000".
				String phone = etPhone.getText().toString().trim().replaceAll("\\s*", "");
				BandWeixinActivity.this.checkPhoneNum(phone);
			}
		});
	}

	/**
	 * The null checks let the layout leave out the title bar, its back image or its title text
	 * without crashing.
	 */
	private void initTitle(){
		View includeLayout = this.findViewById(R.id.brand_title);
		if(null != includeLayout){
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if(btn != null){
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BandWeixinActivity.this.finish();
					}
				});
			}
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if(tv != null){
				tv.setText(this.getString(R.string.forget_password_title));
			}
		}
	}

	/**
	 * A number that fails UtilTools.isMobile is ignored and the button stays enabled; the button
	 * is disabled and the countdown restarted only after a request is sent.
	 */
	private void checkPhoneNum(String phone){
		// 获取验证码
		if(UtilTools.isMobile(phone)){
			SMSSDK.getVerificationCode(CODE, phone);
			verifycodeBtn.setEnabled(false);
			time = RETRY_INTERVAL;
			countDown();
		}
	}

	/**
	 * Handles failures only: the error message is parsed as JSON and its detail field shown. If
	 * the message is not JSON or has no detail, only the stack trace is logged. Success needs
	 * nothing here because the countdown is already running.
	 */
	private void afterGet(final int result , final Object data){

		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (result != -1) {
					// 如果操作失败
					try {
						((Throwable) data).printStackTrace();
						Throwable throwable = (Throwable) data;
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");
						if (!TextUtils.isEmpty(des)) {
							Toast.makeText(BandWeixinActivity.this.getApplicationContext(), des, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Each tick lowers time by one and reschedules itself one second later until it reaches zero.
	 * Starting from 80, the first tick shows 79. After 80 seconds time hits 0, the button gets its
	 * original text back, is enabled again, and time is restored to 80.
	 */
	private void countDown(){
		this.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				time --;
				if(time == 0){
					String unReceive = getApplicationContext().getString(R.string.register_verification_code);
					verifycodeBtn.setText(unReceive);
					verifycodeBtn.setEnabled(true);
					time = RETRY_INTERVAL;
				}else{
					String unReceive = getApplicationContext().getString(R.string.register_receive_msg , time);
					verifycodeBtn.setText(Html.fromHtml(unReceive));
					verifycodeBtn.setEnabled(false);
					BandWeixinActivity.this.runOnUIThread(this, 1000);
				}
			}
		}, 1000);
	}

	/**
	 * Two-step hop: the timer thread waits for the delay, then hands the runnable to the main
	 * thread through Activity.runOnUiThread.
	 */
	private void runOnUIThread(final Runnable runnable , long delay){
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Log.v("time task", "time ------------------------------- ");
				BandWeixinActivity.this.runOnUiThread(runnable);
			}
		};
		if(timer == null){
			timer = new Timer();
		}
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so a tick
		// scheduled after onDestroy is silently dropped.
		try {
			timer.schedule(task, delay);
		} catch (IllegalStateException e) {
			// timer already cancelled in onDestroy
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The clear icon follows the text only while the phone field has focus: shown when it has
		// text, hidden when empty.
		if(etPhone.hasFocus()){
			if(arg0.length()>0){
				ivClear.setVisibility(View.VISIBLE);
			}else{
				ivClear.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		}
	}

	/**
	 * Submits only when both fields are non-empty. The loading dialog is created once, reused, and
	 * dismissed in afterSubmit.
	 */
	private void register(){
		String phone = etPhone.getText().toString().trim().replaceAll("\\s*", "");
		String verifiCode = etIdentifyCode.getText().toString();
		if(phone.length()>0 && verifiCode.length() > 0){
			// 提交验证码
			SMSSDK.submitVerificationCode(CODE, phone, verifiCode);
			if(loading == null){
				loading = new LoadingProgress(this);
			}
			loading.show();
		}
	}

	/**
	 * A result of -1 counts as success and starts the WeChat link request. Otherwise the error's
	 * JSON detail is shown, or a fixed retry toast if the message is not JSON.
	 */
	private void afterSubmit(final int result , final Object data){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loading.dismiss();
				if (result == -1) {
					changeCartgoodsData();
				} else {
					try {
						String detail = new JSONObject(((Throwable) data).getMessage()).optString("detail");
						Toast.makeText(BandWeixinActivity.this, detail, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BandWeixinActivity.this, "验证失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == NEW_PASSWORD){
				this.setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Sends a JSON success to success(); each failure variant shows a long toast with the raw
	 * response text or the exception message.
	 */
	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
				BandWeixinActivity.this.success(obj);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Status 1 stores the certification token and user data, then opens
	 * RegisterLocationNewActivity. Any other status shows msg; when msg is the literal text
	 * "null", the message is built from param_errors instead. Example: password "too short" plus
	 * phone_number "taken" gives "too short .taken". JSON errors are only logged.
	 */
	private void success(JSONObject obj){
		if(loading != null){
			loading.dismiss();
		}
		try {
			int status = obj.getInt("status");
			if(status == 1){
				JSONObject data = obj.getJSONObject("data");
				Url.token = data.getString("certification_token");
				UserInfo.shareUserInfo().initByRegister(data);

				Intent intent = new Intent(this, RegisterLocationNewActivity.class);
				intent.putExtra(UtilTools.location_extra, UtilTools.location_register);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else {
				String error = obj.getString("msg");
				if(error.equals("null")){
					JSONObject paramError = obj.getJSONObject("param_errors");
					if(paramError.has("password")){
						error = paramError.getString("password");
					}
					if(paramError.has("password2")){
						error = error + " ." +paramError.getString("password2");
					}
					if(paramError.has("phone_number")){
						error = error + " ." +paramError.getString("phone_number");
					}
				}
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only btnNext uses this activity as its click listener, so any click here means submit.
	 */
	@Override
	public void onClick(View v) {
		register();
	}
	
	
	/**
	 * The username is the phone number with whitespace removed, the same form used for the SDK
	 * calls, so the linked number matches the verified one.
	 */
	public void changeCartgoodsData(){
		RequestParams params = new RequestParams();
		
		params.add("unionid",LoginActivity.wxUserInfo);
		params.add("username",etPhone.getText().toString().trim().replaceAll("\\s*", ""));
		params.add("nickname", LoginActivity.wxNickname);
		httpclientWrapper.getInstance().post(BandWeixinActivity.this, "http://www.community-app.example/index.php/AppInterface/Wechat/relation", params,getChangenumResponseHandler());
	}
	
	/**
	 * Any failure shows the same fixed network toast whatever the body holds. On success, status 1
	 * shows a fixed success toast, any other status shows the server's msg, and a body that cannot
	 * be parsed falls back to the network toast.
	 */
	public ResponseHandlerInterface getChangenumResponseHandler(){
		return new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try
				{
					String str = new String(responseBody);
					Toast.makeText(BandWeixinActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(BandWeixinActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			{
				try
				{
					String str = new String(responseBody);
					JSONObject obj = new JSONObject(str);
					Toast.makeText(BandWeixinActivity.this, obj.getInt("status") == 1 ? "微信绑定成功" : obj.getString("msg"), Toast.LENGTH_SHORT).show();
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(BandWeixinActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
