/*
 * Lets a logged-in user change the bound mobile number in two SMS-verified steps: the get-code
 * button asks SMSSDK to send a code to the new number and starts a per-second countdown on that
 * button, then the confirm button submits the typed code. SMSSDK reports results through one
 * EventHandler, which routes event 2 to afterGet and event 3 to afterSubmit, and both post their
 * work with runOnUiThread. A matched code leads to a POST of the number to the server, and success
 * stores the returned token and the new number before closing. The shared Timer drives the
 * countdown and is cancelled in onDestroy, where the handler is also unregistered.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *类说明：修改手机Activity
 */
public class MinePhoneActivity extends FragmentActivity{

	/**
	 * Countdown length in one-second ticks: the get-code button stays disabled for this many ticks
	 * after a code is requested.
	 */
	private static final int RETRY_INTERVAL = 80;
	
	/**
	 * Passed as the first argument of both SMSSDK requests, alongside the phone number.
	 */
	private static String CODE = "86";

    /**
     * Seconds left on the current countdown; it is decremented by countDown's runnable and reset
     * to RETRY_INTERVAL when it reaches zero or a new code is requested.
     */
    private int time = RETRY_INTERVAL;
    
    private TextView tvPhoneNow;
	
	private EditText etPhoneNew;
	
	private EditText etIdentifyCode = null;
	
	private Button verifycodeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_phone_edit);

		// The SDK is initialised before the handler is registered and before any code can be
		// requested.
		SMSSDK.initSDK(getApplicationContext(), UtilTools.App_Key, UtilTools.App_Secret);
		
		handler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// Event 1 is ignored; only the get-code and submit-code results drive this screen.
				if (event == 1) {
					
				}else if(event == 2){ //获取验证码
					
					MinePhoneActivity.this.afterGet(result, data);
					
				} else if (event == 3){ //验证码校验
					
					MinePhoneActivity.this.afterSubmit(result, data);
				}
			}
		};
		
		SMSSDK.registerEventHandler(handler);
		
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops SDK callbacks from reaching a destroyed activity; cancelling the
		// timer drops pending countdown ticks, and any later scheduling attempt is caught in
		// runOnUIThread.
		SMSSDK.unregisterEventHandler(handler);
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void initView(){
		View includeLayout = findViewById(R.id.mine_base_title);
		if(includeLayout != null ){
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if( btn != null){
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MinePhoneActivity.this.finish();
					}
				});
			}
			
			TextView tv = (TextView)includeLayout.findViewById(R.id.title_name);
			if( tv != null ){
				tv.setText(getString(R.string.mine_phone_edit_title));
			}
		}
		
		// Confirm button: submits the typed SMS code through the no-argument modifyPassword.
		View btn = findViewById(R.id.mine_password_sure);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MinePhoneActivity.this.modifyPassword();
			}
		});
		
		tvPhoneNow = (TextView)findViewById(R.id.mine_phone_now);
		etPhoneNew = (EditText)findViewById(R.id.mine_phone_new);
		
		tvPhoneNow.setText(UserInfo.shareUserInfo().mobile);
		
		etIdentifyCode = (EditText)findViewById(R.id.phone_verification_code);
		
		verifycodeBtn = (Button)findViewById(R.id.phone_get_verification);
		verifycodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// All whitespace is stripped, including inner spaces, so "139 1234 5678" becomes
				// "13912345678" before validation.
				String phone = etPhoneNew.getText().toString().trim().replaceAll("\\s*", "");
				
				MinePhoneActivity.this.checkPhoneNum(phone);
			}
		});
	}
	
	/**
	 * 提交按钮的处理：校验验证码
	 */
	private void modifyPassword(){
		
		// Nothing is sent, and no message is shown, unless the number passes UtilTools.isMobile
		// and some code was typed; the server update happens later, in afterSubmit.
		String phone = etPhoneNew.getText().toString().trim().replaceAll("\\s*", "");
		String verifiCode = etIdentifyCode.getText().toString();
		if(UtilTools.isMobile(phone) && verifiCode.length() > 0){
			SMSSDK.submitVerificationCode(CODE,phone, verifiCode);
		}
	}
	/**
	 * 发送验证码
	 */
	private void checkPhoneNum(String phone){
		
		// Invalid numbers are ignored silently; the button is disabled at once, before SMSSDK
		// answers, and the countdown restarts from RETRY_INTERVAL.
		if(UtilTools.isMobile(phone)){
			SMSSDK.getVerificationCode(CODE,phone);
			
			verifycodeBtn.setEnabled(false);
	        time = RETRY_INTERVAL;
	        countDown();
		}
		
	}
	
	/**
	 * Handles the updateUserPhone response: a JSON body goes to success, and either failure
	 * variant shows the same generic toast.
	 */
	private JsonHttpResponseHandler mJsonResponseHandler = new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			MinePhoneActivity.this.success(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Toast.makeText(MinePhoneActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(MinePhoneActivity.this, "修改失败", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * 验证成功后调用
	 * @param phone
	 */
	private void modifyPassword(String phone){
		
		// The phone here comes from the SMSSDK result map, that is, the number the code was
		// verified for.
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		httpclientWrapper.addCommonParams(params,phone);
		httpclientWrapper.getInstance().post("http://www.community.example/index.php/AppInterface/UserInfoUpdate/updateUserPhone", params, mJsonResponseHandler);
		
	}
	
	/**
	 * Status 1 means the change was accepted: data.token replaces Url.token and the local user
	 * record takes the new number; any other status shows the server's msg if present, and a
	 * malformed body is only logged.
	 */
	private void success(JSONObject obj) {
		
		try {
			int status = obj.getInt("status");
			if (status == 1) {

				Url.token = obj.getJSONObject("data").getString("token");
				
				Toast.makeText(this, "修改成功",
						Toast.LENGTH_LONG).show();
				
				UserInfo ui = UserInfo.shareUserInfo();
				// Re-read from the input field with the same whitespace stripping; username and
				// mobile both get this value.
				ui.username = etPhoneNew.getText().toString().trim().replaceAll("\\s*", "");
				ui.mobile = ui.username;
				
				finish();
			} else {
				if (obj.has("msg")) {
					String error = obj.getString("msg");
					Toast.makeText(this,
							error,
							Toast.LENGTH_LONG).show();

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private EventHandler handler;    //短信回调对象
	private Timer timer;
	
	/**
	 * 获取验证码之后的处理
	 * @param result
	 * @param data
	 */
	private void afterGet(final int result, final Object data) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Result -1 means the code was sent and needs nothing more; otherwise data is a
				// Throwable whose message is parsed as JSON and whose detail field, if non-empty,
				// is toasted, while non-JSON messages are only logged.
				if (result == -1) {
					
				} else {
					
					 try {       
						 ((Throwable) data).printStackTrace();
						 Throwable throwable = (Throwable) data;
                         String des = new JSONObject(throwable.getMessage()).optString("detail");
                         if(!TextUtils.isEmpty(des)){
                         	
                         	Toast.makeText(MinePhoneActivity.this.getApplicationContext(), des, Toast.LENGTH_SHORT).show();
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
	 * 提交验证码之后的处理
	 * @param result
	 * @param data
	 */
	private void afterSubmit(final int result, final Object data) {
		// 回调完成
		runOnUiThread(new Runnable() {
			public void run() {
				
				// Result -1: the code matched and data is a map whose phone entry is sent to the
				// server. Result 0: data is a Throwable whose JSON message status picks the toast,
				// 518 giving register_error_2 and 520 register_error_3; any other status shows
				// nothing.
				if (result == -1) {
					
					HashMap<String, Object> map = (HashMap<String, Object>) data;
					
					String phone = (String)map.get("phone");
				
					modifyPassword(phone);
					
				} else if(result == 0){
					
					Throwable throwable = (Throwable) data;
					String error = throwable.getMessage();
					
					try {
						
						JSONObject json = new JSONObject(error);
						
						int status = json.getInt("status");
						
						if (518 == status) {
							
							Toast.makeText(getApplicationContext(),
									getString(R.string.register_error_2), Toast.LENGTH_LONG).show();
							
						} else if (520 == status) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.register_error_3), Toast.LENGTH_LONG).show();
						} 
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * 倒计时
	 */
	private void countDown(){
	
		// Each tick runs one second after the previous one and reschedules itself: starting from
		// 80, the first tick shows 79 and the eightieth reaches 0, restoring the button text and
		// re-enabling it.
		runOnUIThread(new Runnable() {
			public void run() {
				
	            time--;

				if (time == 0) {
					// 计时结束
					String unReceive = getApplicationContext().getString(
							R.string.register_verification_code);
					verifycodeBtn.setText(unReceive);
					verifycodeBtn.setEnabled(true);
					time = RETRY_INTERVAL;
				} else {

					String unReceive = getApplicationContext().getString(
							R.string.register_receive_msg, time);
					verifycodeBtn.setText(Html.fromHtml(unReceive));
					verifycodeBtn.setEnabled(false);

					// Here this is the same Runnable, so the countdown is a chain of one-shot
					// tasks, not a repeating timer.
					runOnUIThread(this, 1000);
				}
			}
	       },1000); 
	}
	
	/**
	 * Delays an action on the shared Timer thread, then hands it to the UI thread. The Timer is
	 * created lazily; after the cancel in onDestroy, schedule throws IllegalStateException, which
	 * is swallowed so late ticks are dropped.
	 */
	private void runOnUIThread(final Runnable action, long delayMillis) {

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				
				MinePhoneActivity.this.runOnUiThread(action);
			}
		};
		if(timer == null){
			timer = new Timer();
		}
		try {
			timer.schedule(task, delayMillis);
		} catch (IllegalStateException e) {
			// timer already cancelled in onDestroy
		}
	}
	
	
}
