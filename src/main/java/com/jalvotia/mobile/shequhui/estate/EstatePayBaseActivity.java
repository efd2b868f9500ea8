/*
 * Base activity for paying estate fees. It works out a total from the "zone" and "fee" intent
 * extras and shows it, and lets the user pick one payment mode from three toggle views. Once a
 * subclass's postEstateOrder reply reaches mEstateOrderHandler, it sends a second, signed request
 * for the chosen mode and hands the returned data to startAliPay, startCCBPay or startUnionPay
 * from PayBaseActivity. Subclasses must set their content view before calling initBaseView,
 * because every view lookup happens there. The handlers share loading and payBtn: failed requests
 * dismiss the spinner and re-enable the button.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.PayBaseActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EstatePayBaseActivity extends PayBaseActivity implements OnItemTypeClickListener,EstatePayInterface{
	protected LoadingProgress loading;
	protected DisplayImageOptions options;
	protected Button payBtn;
	protected ImageView ivLogo;
	/**
	 * Fee multiplied by the zone count, then passed through UtilTools.getDecimal; for example zone
	 * "3" and fee "120.5" give 361.5 before that call. The value is displayed twice and sent as
	 * total_fee by createAlipay.
	 */
	private double totalJin;
	protected String FEETYPE = "1";//费用类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Order matters: loading must exist before any handler can dismiss it, initClickListener sets
	 * the default pay mode, and totalJin must be computed before initGridView prints it. A missing
	 * or non-numeric "zone" or "fee" extra makes the parse calls throw.
	 */
	protected void initBaseView(String title){
		loading = new LoadingProgress(this);
		initTitle(title);
		initClickListener();
		Intent intent = getIntent();
		int timeInterval =  Integer.parseInt(intent.getStringExtra("zone"));
		Double fee =  Double.parseDouble(intent.getStringExtra("fee"));
		totalJin = fee*timeInterval;
		totalJin = UtilTools.getDecimal(totalJin);
		initGridView();
	}
	
	/**
	 * Everything here, including the lookup and wiring of payBtn, happens only when a brand_title
	 * view exists in the layout.
	 */
	private void initTitle(String title){
		View view = findViewById(R.id.brand_title);
		if (view != null) {
			View btnBack = view.findViewById(R.id.title_logo_img);
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					EstatePayBaseActivity.this.finish();
				}
			});
			
			TextView tv = (TextView) view.findViewById(R.id.title_name);
			tv.setText(title);
			
			Button btnJump = (Button) view.findViewById(R.id.title_jump_img);
			if (btnJump != null) {
				btnJump.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showMenuPopWindow(v);
					}
				});
			}
			payBtn = (Button)findViewById(R.id.estate_pay_btn);
			payBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					postEstateOrder();
				}
				
			});
		}
	}
	
	/**
	 * The popup is anchored to the tapped title button and gets this activity as its second
	 * argument.
	 */
	private void showMenuPopWindow(View view){
		MenuPopWindow win = new MenuPopWindow(null, this);
		win.showWindow(view);
	}
	
	/**
	 * Builds the image options that subclasses can use with ivLogo, then writes the total into two
	 * text views.
	 */
	private void initGridView(){
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_community) // resource or drawable
		.showImageForEmptyUri(R.drawable.ico_default_community) // resource or drawable
		.showImageOnFail(R.drawable.ico_default_community) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		TextView tv = (TextView)findViewById(R.id.estate_pay_totalfee);
		
		// The amount is appended in a red font tag to whatever text the layout already holds, so
		// the layout's label stays in front of the number.
		String copy = tv.getText().toString();
		copy += "<font color=#" + "e60012" + ">";
		copy += totalJin;
		copy += this.getString(R.string.huigj_fee_unit);
		copy += "</font>";
		
		tv.setText(Html.fromHtml(copy));
		
		tv = (TextView)findViewById(R.id.estate_pay_total);
		
		// The resource color is written as the hex of its ARGB int, so the alpha byte is included
		// in the tag.
		copy = "<font color=#" + Integer.toHexString(getResources().getColor(R.color.region_name)) + ">";
		copy += String.valueOf(totalJin);
		copy += this.getString(R.string.huigj_fee_unit);
		copy += "</font>";
		
		tv.setText(Html.fromHtml(copy));
		
		ivLogo = (ImageView)findViewById(R.id.estate_pay_head);

	}
	
	private View JiFenCheckView;
	
	public enum PAY_MODE{none_pay,alipay,union_pay,ccb_pay};
	
	/**
	 * currentPayView and payMode always describe the same single selected pay option;
	 * initClickListener seeds both before any tap.
	 */
	private View currentPayView = null;
	private PAY_MODE payMode = PAY_MODE.none_pay;
	
	/**
	 * Only flips the selected state of the estate_pay_check view; nothing else in this class reads
	 * it.
	 */
	private View.OnClickListener myJiFenListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			view.setSelected(!view.isSelected());
		}
		
	};
	
	/**
	 * Works like a radio group. Tapping the already-current view does nothing, so one option
	 * always stays selected. Tapping another option selects it, clears the previous one, and maps
	 * its id to payMode.
	 */
	private View.OnClickListener myPayListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			if(view!=currentPayView){
				view.setSelected(!view.isSelected());
				if(view.isSelected()){
					// This relies on currentPayView being set by initClickListener before the
					// first tap.
					currentPayView.setSelected(false);
					currentPayView = view;
					switch (view.getId()) {
					case R.id.estate_ccb_check:
						payMode = PAY_MODE.ccb_pay;
						break;
					case R.id.estate_alipay_check:
						payMode = PAY_MODE.alipay;
						break;
					case R.id.estate_union_check:
						payMode = PAY_MODE.union_pay;
						break;
					default:
						break;
					}
				}
			}
			
		}
	};
	
	/**
	 * The alipay option starts selected, which makes PAY_MODE.alipay the default when the user
	 * never taps another option.
	 */
	private void initClickListener(){
		JiFenCheckView = findViewById(R.id.estate_pay_check);
		JiFenCheckView.setOnClickListener(myJiFenListener);
		
		View view = findViewById(R.id.estate_alipay_check);
		view.setOnClickListener(myPayListener);
		view.setSelected(true);
		currentPayView = view;
		payMode = PAY_MODE.alipay;
		
		view = findViewById(R.id.estate_ccb_check);
		view.setOnClickListener(myPayListener);
		
		view = findViewById(R.id.estate_union_check);
		view.setOnClickListener(myPayListener);
		
	}
	
	/**
	 * Protected so that subclasses' postEstateOrder can pass it as the order request's handler.
	 * Only a status of 1 moves on to the second, mode-specific request.
	 */
	protected JsonHttpResponseHandler mEstateOrderHandler = new JsonHttpResponseHandler(){
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			successOrder(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}	
		
		private void successOrder(JSONObject obj){
			loading.dismiss();
			try {
				int status = obj.getInt("status");
				if(status == 1){
					// payBtn is not re-enabled on this path; the mode handler that runs next
					// re-enables it in its finally block.
					createPay(obj);
				}
				else{
					payBtn.setEnabled(true);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
				payBtn.setEnabled(true);
			}
			
		}
	};

	/**
	 * Empty here; subclasses override it to post the order with mEstateOrderHandler.
	 */
	@Override
	public void postEstateOrder(){
		// subclasses post the order here
	}
	
	/**
	 * Handles the reply to createAlipay's request.
	 */
	private JsonHttpResponseHandler mPayHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}
	
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}
	};
	
	
	
	/**
	 * The "data" string goes straight to startAliPay. The finally block re-enables payBtn whatever
	 * the status is or if parsing fails.
	 */
	private void success(JSONObject obj){
		loading.dismiss();
		
		try {
			int	status = obj.getInt("status");
			if(status == 1){
				String orderInfo = obj.getString("data");
				startAliPay(orderInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			payBtn.setEnabled(true);
		}
	}
	
	/**
	 * The success dialog cannot be dismissed by a tap outside it.
	 */
	@Override
	public void onAlipaySuccess() {
		PaySuccessDialog dialog = new PaySuccessDialog(this, this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}

	@Override
	public void onAlipayFailed() {
		
	}

	@Override
	public void onAlipayProcessing() {
		
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HuiGuanjiaActivity
	 * instance. The type argument is ignored.
	 */
	@Override
	public void onItemClick(String type) {
		Intent intent =new Intent(this,HuiGuanjiaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Routes on payMode; with PAY_MODE.none_pay no branch matches and no payment request is sent.
	 */
	private void createPay(JSONObject obj){
		try {
			JSONObject data = obj.getJSONObject("data");
			if(payMode == PAY_MODE.alipay){
				createAlipay(data);
			}
			else if(payMode ==PAY_MODE.union_pay){
				createUnionpay(data);
			}
			else if(payMode == PAY_MODE.ccb_pay){
				createCCBpay(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sign is the MD5 of token, ordId, total_fee, paytype and skey concatenated without
	 * separators, in that order.
	 */
	private void createAlipay(JSONObject data){
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		
		try {
			String orderid = data.getString("pay_id");
			// String.valueOf keeps Java's double text, e.g. 100.0 becomes "100.0"; the same text
			// goes into both total_fee and sign.
			String amount = String.valueOf(totalJin);
			String skey = UserInfo.shareUserInfo().skey;
			
			params.add("ordId",orderid);
			params.add("total_fee", amount);
			params.add("paytype", UtilTools.estatePayType);
			params.add("sign", MD5Util.string2MD5(Url.token+orderid+amount+UtilTools.estatePayType+skey));
			
			httpclientWrapper.getInstance().post("http://api.example/index.php/AppInterface/Alipay/alipay", params, mPayHandler);
			// The post is asynchronous, so showing the spinner after the call still covers the
			// wait for mPayHandler.
			loading.show();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same signing scheme as createAlipay but without an amount: token, ordId, paytype and skey.
	 * The reply goes to mCCBHandler.
	 */
	private void createCCBpay(JSONObject data){
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		
		try {
			String orderid = data.getString("pay_id");
			String skey = UserInfo.shareUserInfo().skey;
			
			params.add("ordId",orderid);
			params.add("paytype", UtilTools.estatePayType);
			params.add("sign", MD5Util.string2MD5(Url.token+orderid+UtilTools.estatePayType+skey));
			
			httpclientWrapper.getInstance().post("http://api.example/index.php/AppInterface/ConstructionBankcard/Pay", params, mCCBHandler);
			loading.show();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On status 1 the success dialog is shown first, then the "data" URL is passed to startCCBPay.
	 * Any other status shows the server's "msg", or a fixed fallback text when "msg" is absent.
	 */
	private JsonHttpResponseHandler mCCBHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			loading.dismiss();
			int status = 0;
			try {
				status = response.getInt("status");
				if (status == 1) {
					showCCBPayDialog();
					String url = response.getString("data");
					startCCBPay(url);
				} else {
					Toast.makeText(EstatePayBaseActivity.this, response.optString("msg", "亲，您的网络不太流畅哦~"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				payBtn.setEnabled(true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}
	};
	
	private void showCCBPayDialog() {
		CCBPaySuccessDialog dialog = new CCBPaySuccessDialog(this, this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	
	/**
	 * Signs exactly as createCCBpay does; the reply goes to mUnionHandler.
	 */
	private void createUnionpay(JSONObject data){
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		
		try {
			String orderid = data.getString("pay_id");
			String skey = UserInfo.shareUserInfo().skey;
			
			params.add("ordId",orderid);
			params.add("paytype", UtilTools.estatePayType);
			params.add("sign", MD5Util.string2MD5(Url.token+orderid+UtilTools.estatePayType+skey));
			
			httpclientWrapper.getInstance().post("http://api.example/index.php/AppInterface/ChinaPay/chinaPayment", params, mUnionHandler);
			loading.show();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void unionPay(String orderinfo){
		startUnionPay(this, orderinfo);
	}
	
	/**
	 * Reads the "pay_result" extra. "success" shows the success dialog, "fail" and "cancel" each
	 * show a toast, and any other value is ignored. A null intent returns immediately.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************************************
         * 步骤3：处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
    	    PaySuccessDialog dialog = new PaySuccessDialog(this, this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            
        } else if (str.equalsIgnoreCase("fail")) {
        	Toast.makeText(this, this.getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
        } else if (str.equalsIgnoreCase("cancel")) {
        	Toast.makeText(this, this.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * On status 1 the "data" string goes to startUnionPay through unionPay, and the outcome comes
	 * back in onActivityResult; otherwise the server's message or the fallback text is shown.
	 */
	private JsonHttpResponseHandler mUnionHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			loading.dismiss();
			int status = 0;
			try {
				status = response.getInt("status");
				if (status == 1) {
					String orderinfo = response.getString("data");
					unionPay(orderinfo);
				} else {
					Toast.makeText(EstatePayBaseActivity.this, response.optString("msg", "亲，您的网络不太流畅哦~"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				payBtn.setEnabled(true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			payBtn.setEnabled(true);
			loading.dismiss();
		}
	};
	
}
