/*
 * Shows an order's id and total, lets the user pick one of four payment types and starts the
 * matching server request when the pay button is pressed. The intent extras read in onCreate
 * (from, orderId, total_fee, getSpecial, and later jzType) are the state every step shares.
 * payCheckType holds the chosen type (0 by default) and onClick keeps the check views in step with
 * it. Each request path shows loadingProgress first and its response handler dismisses it. A
 * handler then hands the server's data to startAliPay, startCCBPay or startUnionPay from
 * PayBaseActivity, or opens another screen and finishes. After payment, onAlipaySuccess or
 * onItemClick picks the next screen from from and jzType.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.estate.CCBPaySuccessDialog;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeBaoMuActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeJiaDianQingJieActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeJiaJuBaoYangActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeJiaZhengBaojieActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeYueSaoActivity;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianServiceActivity;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.PayBaseActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, and is passed as both arguments to
 * CCBPaySuccessDialog in showCCBPayDialog.
 */
public class OrderPayActivity extends PayBaseActivity implements View.OnClickListener, OnItemTypeClickListener {
	private static final String TAG = "OrderPayActivity";

	/**
	 * Always this activity; the anonymous handlers use it for Toasts and Intents.
	 */
	private OrderPayActivity mContext;
	/**
	 * Shown in onCreate and before each request in onClick, and dismissed by the response
	 * handlers; onDestroy dismisses it as well so the dialog is not left on a destroyed activity.
	 */
	private LoadingProgress loadingProgress;
	
	private View btnBack;

	private Button payBtn;
	private View alipayCheckView;
	private View ccbCheckView;
	private View huodaofukuan_check;
	private View unionCheckView;
	private LinearLayout huodaofukuan_linear;
	/* 支付类型
	 * 0：建行支付；1：支付宝支付；2：货到付款；3：银联支付
	 */
	private int payCheckType = 0;
	private TextView orderid;
	private TextView orderstatus;
	private TextView payTotal;
	private String orderID;
	/**
	 * A display string that may already start with ￥; it is sent as total_fee only on pay type 1.
	 */
	private String totalPrice;
	/**
	 * The order kind; the code branches on "shop", "jz" and "xiyi". It is sent as paytype and is
	 * part of every signature except the cash-on-delivery one.
	 */
	private String from;
	/**
	 * The value "1" blocks choosing cash on delivery in onClick.
	 */
	private String special;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay);
		Log.i(TAG, "onCreate");

		mContext = this;
		loadingProgress = new LoadingProgress(mContext);
		// The launching Intent must carry extras, and from and total_fee must be non-null, because
		// initView calls methods on both.
		from = (String) getIntent().getExtras().get("from");
		orderID = (String) getIntent().getExtras().get("orderId");
		totalPrice = (String) getIntent().getExtras().get("total_fee");
		special = (String) getIntent().getExtras().get("getSpecial");
		Log.i(TAG, "from:"+from);
		Log.i(TAG, "orderID:"+orderID);
		Log.i(TAG, "totalPrice:"+totalPrice);
		Log.i(TAG, "getSpecial:"+special);
		
		// Dismissed again at the end of initView, so it is only visible while the views are set
		// up.
		loadingProgress.show();

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the MobclickAgent analytics session, which onPause closes.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		if (loadingProgress!=null)
			loadingProgress.dismiss();
		super.onDestroy();
	}

	private void initView() {
		btnBack = findViewById(R.id.brand_title).findViewById(
				R.id.title_logo_img);
		orderid = (TextView) findViewById(R.id.orderid);
		orderstatus = (TextView) findViewById(R.id.orderstatus);
		payTotal = (TextView) findViewById(R.id.order_pay_price);
		orderid.setText(orderID);
		// Shown with a 元 suffix here, while the pay_totalfee view below gets a ￥ prefix.
		payTotal.setText(totalPrice+"元");
		payBtn = (Button) findViewById(R.id.pay_btn);

		btnBack.setOnClickListener(this);
		
		((TextView) findViewById(R.id.title_name)).setText("支付订单");
		// Adds the ￥ sign only when it is missing, e.g. "128.00" becomes "￥128.00" and "￥128.00"
		// stays as it is.
		if (-1 == totalPrice.indexOf("￥")){
			((TextView) findViewById(R.id.pay_totalfee)).setText("￥"+totalPrice);
		}else{
			((TextView) findViewById(R.id.pay_totalfee)).setText(totalPrice);
		}

		huodaofukuan_check = findViewById(R.id.huodaofukuan_check);
		huodaofukuan_check.setOnClickListener(this);
		//商品和家政订单可选货到付款
		if (from.equals("shop")||from.equals("jz")) {
			huodaofukuan_linear = (LinearLayout) findViewById(R.id.huodaofukuan_linear);
			huodaofukuan_linear.setVisibility(View.VISIBLE);
		}else{
			huodaofukuan_linear = (LinearLayout) findViewById(R.id.huodaofukuan_linear);
			huodaofukuan_linear.setVisibility(View.GONE);
		}

		alipayCheckView = findViewById(R.id.alipay_check);
		ccbCheckView = findViewById(R.id.ccb_check);

		alipayCheckView.setOnClickListener(this);
		ccbCheckView.setOnClickListener(this);
		unionCheckView = findViewById(R.id.union_check);
		unionCheckView.setOnClickListener(this);

		// Matches the initial payCheckType of 0, so the screen and the state agree before any tap.
		ccbCheckView.setSelected(true);
		payBtn.setOnClickListener(this);
		
		loadingProgress.dismiss();
	}

	/**
	 * Pay type 1: posts the order and amount, and getResponseHandler passes the returned data to
	 * startAliPay.
	 */
	private void payFromWeb() {
		String key = UserInfo.shareUserInfo().skey;
		
		String total_fee = totalPrice.substring(0);
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("ordId", orderID);
		params.add("total_fee", total_fee);
		params.add("paytype", from);
		// The signature is an MD5 of token, order id, amount, paytype and the user's skey joined
		// with no separators, so this order must not change.
		params.add("sign", MD5Util.string2MD5(Url.token + orderID + total_fee
				+ from + key));

		httpclientWrapper
				.getInstance()
				.post(mContext,
						"http://www.service.example/index.php/AppInterface/Alipay/alipay",
						params, getResponseHandler());
		
		Log.i(TAG, "payFromWeb:url: http://www.service.example/index.php/AppInterface/Alipay/alipay method:post params:" + params);
	}

	/**
	 * Each call builds a new handler, so its intent field is never shared between requests.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String retStr = new String(responseBody);
				try {
					ResponseData response = JSON.parseObject(retStr,
							ResponseData.class);
					// A null or non-numeric status throws here and ends in the catch below, which
					// leaves the activity open.
					if (Integer.parseInt(response.getStatus()) == 1) {
						startAliPay(response.getData());
					}else if(Integer.parseInt(response.getStatus()) == 0 && from.equals("shop")){					
						Toast.makeText(mContext, "商品库存不足", Toast.LENGTH_SHORT).show();
						intent = new Intent(mContext, MyOrderActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else if (Integer.parseInt(response.getStatus()) == 2 && from.equals("shop")) {
						Toast.makeText(mContext, "该团购已结束！", Toast.LENGTH_SHORT).show();
						intent = new Intent(mContext, GroupPurchaseActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else {					
						Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				Log.i(TAG,
						"getResponseHandler onSuccess:"
								+ new String(retStr));
				// Runs after every branch, including those that have already called finish.
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i(TAG, "getResponseHandler onFailure:网络请求异常");
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				// Unlike a parse error in onSuccess, a transport failure closes the page.
				finish();
			}

		};
	}
	
	/**
	 * Response to the pay type 0 request. Dismisses the progress first, and the finally block
	 * re-enables the pay button on every success path.
	 */
	private JsonHttpResponseHandler mCCBHandler = new JsonHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			loadingProgress.dismiss();
			try {
				int status = response.getInt("status");
				if (status == 1) {
					// The dialog is shown before startCCBPay receives the data string.
					showCCBPayDialog();
					String paramString = response.getString("data");
					startCCBPay(paramString);
				} else {
					// Falls back to the network message when the response has no msg.
					Toast.makeText(mContext, response.optString("msg", "亲，您的网络不太流畅哦~"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A missing status or data key only prints the trace; no Toast is shown.
				e.printStackTrace();
			} finally {
				payBtn.setEnabled(true);
			}
		}

		// This overload receives an error body that parsed as JSON; the one below receives a body
		// that did not.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			loadingProgress.dismiss();
			payBtn.setEnabled(true);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			loadingProgress.dismiss();
			payBtn.setEnabled(true);
		}
	};

	/**
	 * Pay type 0: the signature is token, order id, paytype and skey, with no amount.
	 */
	private void createCCBpay() {
		String key = "";
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		try {
			key = UserInfo.shareUserInfo().skey;
			params.add("ordId", orderID);
			params.add("paytype", from);
			params.add("sign", MD5Util.string2MD5(Url.token + orderID + from + key));
			httpclientWrapper
					.getInstance()
					.post("http://www.service.example/index.php/AppInterface/ConstructionBankcard/Pay",
							params,
							mCCBHandler);
		} catch (Exception e) {
			// If anything above throws, no request is sent and none of mCCBHandler's callbacks
			// run.
			e.printStackTrace();
		}
	}

	/**
	 * Pay type 3: same parameters and signature as createCCBpay, answered by mUnionHandler.
	 */
	private void createUnionpay() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("ordId", orderID);
		params.add("paytype", from);
		params.add("sign", MD5Util.string2MD5(Url.token + orderID + from + UserInfo.shareUserInfo().skey));
		httpclientWrapper.getInstance().post("http://www.service.example/index.php/AppInterface/ChinaPay/chinaPayment", params, mUnionHandler);
	}

	/**
	 * Unlike mCCBHandler, a JSONException here shows the network Toast, and the pay button is not
	 * touched.
	 */
	private JsonHttpResponseHandler mUnionHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			loadingProgress.dismiss();
			try {
				if (response.getInt("status") == 1) {
					// Hands the server's data string to startUnionPay together with this activity.
					startUnionPay(OrderPayActivity.this, response.getString("data"));
				} else {
					Toast.makeText(mContext, response.optString("msg", "亲，您的网络不太流畅哦~"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			loadingProgress.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			loadingProgress.dismiss();
		}
	};

    private void showCCBPayDialog() {
        CCBPaySuccessDialog ccbPayDialog = new CCBPaySuccessDialog(this, this);
        // Touching outside does not close the dialog.
        ccbPayDialog.setCanceledOnTouchOutside(false);
        ccbPayDialog.show();
    }
	
	/**
	 * Cash on delivery for non-"jz" orders. Here the signature covers only cid and skey, not the
	 * order id.
	 */
	private void CashOnDelivery(){
		String cid = UserInfo.shareUserInfo().cid;
		String key = UserInfo.shareUserInfo().skey;
		
		RequestParams params = new RequestParams();
		params.add("cid", cid);
		params.add("oid", orderID);
		params.add("sign", MD5Util.string2MD5(cid+key));

		httpclientWrapper
				.getInstance()
				.post(mContext,
						"http://www.service.example/index.php/AppInterface/OrderInterface/doxianxia",
						params, getCashOnDeliveryHandler());
		
		Log.i(TAG, "CashOnDelivery:url: http://www.service.example/index.php/AppInterface/OrderInterface/doxianxia method:post params:"
				+ params);
	}
	
	/**
	 * On status 1, a "jz" order goes to MyOrderActivity with no Toast and a "shop" order gets a
	 * Toast first. Any other order kind opens nothing, but every status-1 path finishes.
	 */
	public ResponseHandlerInterface getCashOnDeliveryHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String retStr = new String(responseBody);
				try {
					ResponseData response = JSON.parseObject(retStr,
							ResponseData.class);
					if (Integer.parseInt(response.getStatus()) == 1) {
						if(from.equals("jz")){
							intent = new Intent(mContext, MyOrderActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else if (from.equals("shop")){
							Toast.makeText(mContext, "订单已受理，请等待收货。", Toast.LENGTH_SHORT).show();
							intent = new Intent(mContext, MyOrderActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						finish();
					}else {
						Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				Log.i(TAG,
						"getCashOnDeliveryHandler onSuccess:"
								+ new String(retStr));
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i(TAG, "getCashOnDeliveryHandler onFailure:亲，您的网络不太流畅哦~");
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				finish();
			}

		};
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// Opens MainActivity on its "message" item without finishing this activity.
		case R.id.title_logo_img:
			 intent = new Intent(mContext, MainActivity.class);
			 intent.putExtra("curItem", "message");
			 mContext.startActivity(intent);
			break;
		case R.id.pay_btn:
			Log.i(TAG, "onClick:pay_btn");
			// Each branch shows the progress before its request; the handler of that request
			// dismisses it.
			if (1 == payCheckType) {
				loadingProgress.show();
				payFromWeb();

			}else if(2 == payCheckType){
				loadingProgress.show();
				if (from.equals("jz")) {
					intent = new Intent(mContext, MyOrderActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else {
					CashOnDelivery();
				}				
			} else if (payCheckType == 0){
				loadingProgress.show();
				createCCBpay();
			} else if (payCheckType == 3) {
				loadingProgress.show();
				createUnionpay();
			}
			break;
		// The four selector cases each select exactly one check view and set payCheckType to
		// match.
		case R.id.ccb_check:
			payBtn.setText("确认支付");
			payCheckType = 0;
			ccbCheckView.setSelected(true);
			huodaofukuan_check.setSelected(false);
			alipayCheckView.setSelected(false);
			unionCheckView.setSelected(false);
			break;
		case R.id.alipay_check:
			payBtn.setText("确认支付");
			payCheckType = 1;
			ccbCheckView.setSelected(false);
			alipayCheckView.setSelected(true);
			huodaofukuan_check.setSelected(false);
			unionCheckView.setSelected(false);
			break;
		case R.id.huodaofukuan_check:
			// For special "1" the tap is refused and the previous choice stays selected.
			if ("1".equals(special)) {
				Toast.makeText(mContext, "该订单下的商品不支持线下支付。", Toast.LENGTH_SHORT).show();
			}else {				
				payBtn.setText("确认支付");
				payCheckType = 2;
				ccbCheckView.setSelected(false);
				alipayCheckView.setSelected(false);
				huodaofukuan_check.setSelected(true);
				unionCheckView.setSelected(false);			
			}
			break;
		case R.id.union_check:
			payBtn.setText("确认支付");
			payCheckType = 3;
			ccbCheckView.setSelected(false);
			alipayCheckView.setSelected(false);
			huodaofukuan_check.setSelected(false);
			unionCheckView.setSelected(true);		
			break;
		default:
			break;
		}

	}

	@Override
	public void onAlipaySuccess() {
		// 支付成功后才能调用该函数
		Log.i(TAG, "onAlipaySuccess: "+from);
		Intent intent = null;
		if (from.equals("xiyi")) {
			intent = new Intent(mContext, DianServiceActivity.class);
			intent.putExtra("fragid", "2");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       
			startActivity(intent);
		}else if (from.equals("shop")) {
			intent = new Intent(this, GroupPurchaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(from.equals("jz")){     //家政
			// A "jz" order needs a jzType of "1" to "5", because only those values create the
			// intent used below.
			String screenType = (String) getIntent().getExtras().get("jzType");
			if ("5".equals(screenType)) {
				intent = new Intent(mContext, HomeMakeBaoMuActivity.class);
			}else if("4".equals(screenType)){
				intent = new Intent(mContext, HomeMakeYueSaoActivity.class);
			}else if("3".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaJuBaoYangActivity.class);
			}else if("2".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaDianQingJieActivity.class);
			}else if("1".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaZhengBaojieActivity.class);
			}
			intent.putExtra("fragid", "2");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		finish();
		
	}

	@Override
	public void onItemClick(String type) {
		Intent intent = null;
		if (from.equals("shop")) {
			intent = new Intent(this, MyOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(from.equals("xiyi")){
			intent = new Intent(this, DianServiceActivity.class);
			intent.putExtra("fragid", "2");
			startActivity(intent);
		}else if(from.equals("jz")){
			String screenType = (String) getIntent().getExtras().get("jzType");
			if ("5".equals(screenType)) {
				intent = new Intent(mContext, HomeMakeBaoMuActivity.class);
			}else if("4".equals(screenType)){
				intent = new Intent(mContext, HomeMakeYueSaoActivity.class);
			}else if("3".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaJuBaoYangActivity.class);
			}else if("2".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaDianQingJieActivity.class);
			}else if("1".equals(screenType)){
				intent = new Intent(mContext, HomeMakeJiaZhengBaojieActivity.class);
			}
			intent.putExtra("fragid", "2");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

}
