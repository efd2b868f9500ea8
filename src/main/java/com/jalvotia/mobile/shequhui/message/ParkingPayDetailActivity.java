/*
 * Shows the parking fee bill for one spot and hands off to ParkingPayActivity for payment.
 * onCreate sets FEETYPE, parses the "data" extra, fills the header and requests the detail with
 * xid, wno and jtype. On success the reply is stored in detail, current is set from charge_period,
 * and the end date, period end text, spot type and totals are shown. A period pick recomputes the
 * end text and totals; a RESULT_OK from the pay screen closes this one with RESULT_OK. Failed
 * requests show a toast.
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.FeeDetailBaseActivity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingPayDetailActivity extends FeeDetailBaseActivity implements View.OnClickListener{

	private JSONObject data;
	private TextView tvChepai;
	private TextView tvFee;
	private TextView tvPotType;
	private TextView tvTime;
	private TextView tvTotalFee;
	
	private int COMPLETE_CODE = REQUEST_CODE+1;
	/**
	 * Offsets from the inherited REQUEST_CODE keep the three result sources apart in
	 * onActivityResult: the period picker, the COMPLETE_CODE refresh and NOW_PAY.
	 */
	private int NOW_PAY = REQUEST_CODE+2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_fee_detail);	
		// Set before initView and the request, since getEstateFeeDetail sends FEETYPE as jtype.
		FEETYPE = "2";
		initView();
		needCompleteParkpot();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkingPayDetailActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParkingPayDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		try {
			// If the extra is not valid JSON, data stays null. The header is then left empty, no
			// request is sent and the pay button does nothing.
			data = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_community) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ico_default_community) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ico_default_community) // 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); 
		TextView tv = (TextView) findViewById(R.id.fee_detail_community);
		tvRoom = (TextView) findViewById(R.id.fee_detail_room);
		ivLogo = (ImageView)findViewById(R.id.fee_detail_head);
		if (data != null) {
			try {
				tv.setText(data.getString("xqname"));		
				// Unlike the estate screen, the room line is just the wno value.
				tvRoom.setText(data.getString("wno"));
				JSONObject logo = data.getJSONObject("xqlogo");
				ImageLoader.getInstance().displayImage(logo.getString("thumb"), ivLogo, options);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		initTitle(getString(R.string.huigj_parking_detail));
		
		View v = findViewById(R.id.parking_detail_time);
		v.setOnClickListener(this);
		findViewById(R.id.estate_detail_pay).setOnClickListener(this);
		tvChepai = (TextView) findViewById(R.id.parking_detail_number);
		tvFee = (TextView) findViewById(R.id.parking_detail_jiner);
		tvPotType = (TextView) findViewById(R.id.parking_detail_type);
		tvTime = (TextView) findViewById(R.id.parking_detail_time_text);
		tvTotalFee = (TextView) findViewById(R.id.estate_detail_totalfee);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.estate_detail_pay:
			// Both the dwelling data and a received detail reply are required, since
			// startPayActivity reads detail without its own null check.
			if(data != null && detail != null){
				startPayActivity(ParkingPayActivity.class);
			}
			break;
		case R.id.parking_detail_time:
			startPayTimeActivity();
			break;
			
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode == COMPLETE_CODE){//完善小区
				// The room line is taken from UserInfo's parkpot and the detail is requested
				// again. The request still uses xid and wno from data.
				tvRoom.setText(UserInfo.shareUserInfo().parkpot);
				getEstateFeeDetail();
			}else if(requestCode == REQUEST_CODE){//缴费时间
				if(data != null){
					// The zero-based selection is shifted by one to index zone, e.g. select 2
					// gives current 3. With no extra, current still grows by one.
					current = data.getIntExtra("select", current) + 1;
					if(detail != null){
						try {
							long start = detail.getLong("endtime");
							String text = data.getStringExtra("text");
							int num =  Integer.parseInt(text);
							String htmlStr = generateHtmlStr(start * 1000, num);
							tvTime.setText(Html.fromHtml(htmlStr));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					setTotalText();
				}
			}else if(requestCode == NOW_PAY){
				// Passes the payment success up to the screen that opened this one.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	
	private void startPayActivity(Class<?> cls){
		Intent intent = new Intent(this,cls);
		// zone[current] is the period string ParkingPayActivity submits as time_span. A missing
		// JSON key stops adding extras at that key, but the screen still opens.
		intent.putExtra("zone", zone[current]);
		try {
			intent.putExtra("fee", detail.getString("fee"));
			if(data != null){
				intent.putExtra("community", data.getString("xqname"));
				intent.putExtra("xid", data.getString("xid"));
				intent.putExtra("room", data.getString("wno"));
				intent.putExtra("logo", data.getJSONObject("xqlogo").getString("thumb"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent,NOW_PAY);
	}

	private boolean needCompleteParkpot(){
		boolean bNeed = false;
		getEstateFeeDetail();
		return bNeed;
	}
	
	/**
	 * 请求数据
	 */
	private void getEstateFeeDetail(){
		if(data != null){
			try {
				String xid = data.getString("xid");
				String wno = data.getString("wno");
				RequestParams params = new RequestParams();
				params.add("xid", xid);
				params.add("wno", wno);
				params.add("jtype", FEETYPE);
				// The second argument is the values joined in the order added, e.g. xid "12", wno
				// "A08", jtype "2" give "12A082".
				httpclientWrapper.addCommonParams(params, xid + wno + FEETYPE);
				httpclientWrapper.getInstance().get("http://www.pay-portal.example/index.php/AppInterface/UserWyJf/getJfDetail", params, getResponseHandler());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				success(response);		
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Each failure variant shows a long toast: the raw response text for a non-JSON
				// body, otherwise the throwable's message.
				Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}
		};
	}
	private void success(JSONObject obj){
		try {
			int status = obj.getInt("status");
			// Only status 1 updates detail, current and the views; any other status leaves them
			// unchanged.
			if(status == 1){
				JSONObject data = obj.getJSONObject("data");
				detail = data;
				long endtime = data.getLong("endtime");
				current = data.getInt("charge_period");
				String potType = data.getString("parking_type");
				// tvChepai shows endtime multiplied by 1000 and formatted by UtilTools.getDate.
				tvChepai.setText(UtilTools.getDate(endtime * 1000));
				// zone is indexed directly by the server's charge_period to build the period end
				// text.
				String endDay =  generateHtmlStr(endtime * 1000,Integer.parseInt(zone[current]));
				tvTime.setText(Html.fromHtml(endDay));
				tvPotType.setText(potType);
				setTotalText();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setTotalText(){
		if(detail != null){
			try {
				String fee = detail.getString("fee");
				// The total is the period count parsed from zone[current] times the fee, e.g. "6"
				// and "50" give 300.0 before UtilTools.getDecimal. The same text goes to the fee
				// line and the coloured amount in the total line.
				double total = Integer.parseInt(zone[current]) *Double.parseDouble(fee);
				double act = UtilTools.getDecimal(total);
				String text =  String.valueOf(act);
				tvFee.setText(text + getString(R.string.huigj_fee_unit));				
				String htmlText = getString(R.string.huigj_fee_actually) + "<font color=#e60012>" +text+ getString(R.string.huigj_fee_unit)+"</font>";
				tvTotalFee.setText(Html.fromHtml(htmlText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
