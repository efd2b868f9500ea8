/*
 * Shows the estate fee bill for one dwelling and hands off to EstatePayActivity for payment.
 * onCreate parses the "data" extra, fills the header, then requests the bill detail. On success
 * the reply is stored in detail, current is set from charge_period, and the price, area, start
 * date, end-date text and total are shown. Picking a payment period recomputes the end text and
 * total from detail and the new current. A RESULT_OK from the pay screen closes this screen with
 * RESULT_OK.
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.FeeDetailBaseActivity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EstatePayDetailActivity extends FeeDetailBaseActivity implements View.OnClickListener{
	private JSONObject data;
	private TextView tvTotalFee;
	private TextView tvDetailFees;
	private final int COMPLETE_CODE = REQUEST_CODE+1;
	/**
	 * Offset from the inherited REQUEST_CODE, which the period picker uses, so onActivityResult
	 * can tell a payment result from a period selection.
	 */
	private int NOW_PAY = REQUEST_CODE+2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.estate_fee_detail);
		initView();
		needCompleteCommunity();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstatePayDetailActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstatePayDetailActivity");
		MobclickAgent.onPause(this);
	}
	private void initView(){
		// Sent as the jtype request parameter, so it must be set before needCompleteCommunity
		// issues the request in onCreate.
		FEETYPE = "1";
		try {
			// If the extra is not valid JSON, data stays null. The header is then left empty, no
			// detail request is sent and the pay button does nothing.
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
				// Building, unit and room are joined with no separator, e.g. "3" + "2" + "501"
				// gives "32501".
				tvRoom.setText(data.getString("loudong") +data.getString("unit")+data.getString("wno"));
				JSONObject logo = data.getJSONObject("xqlogo");
				ImageLoader.getInstance().displayImage(logo.getString("thumb"), ivLogo, options);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		initTitle(getString(R.string.huigj_estate_fee_detail));
		View v = findViewById(R.id.estate_detail_timeinvertal);
		v.setOnClickListener(this);
		findViewById(R.id.estate_detail_pay).setOnClickListener(this);
		tvTotalFee = (TextView) findViewById(R.id.estate_detail_totalfee);
		tvDetailFees = (TextView) findViewById(R.id.estate_detail_fees);
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.estate_detail_timeinvertal){
			startPayTimeActivity();
		}else if (view.getId() == R.id.estate_detail_pay) {
			if(data != null){
				startPayActivity(EstatePayActivity.class);
			}
		}
	}
	
	/**
	 * Returns until a detail reply has arrived. zone[current] is the chosen period string passed
	 * on to the pay screen. A missing JSON key stops adding extras at that key, but the screen
	 * still opens.
	 */
	protected void startPayActivity(Class<?> cls){
		if(detail == null){
			return;
		}
		Intent intent = new Intent(this,cls);
		intent.putExtra("zone", zone[current]);
		try {
			intent.putExtra("fee", detail.getString("fee"));
			if(data != null){
				intent.putExtra("community", data.getString("xqname"));
				intent.putExtra("xid", data.getString("xid"));
				intent.putExtra("building", data.getString("loudong"));
				intent.putExtra("unit", data.getString("unit"));
				intent.putExtra("room", data.getString("wno"));
				intent.putExtra("logo", data.getJSONObject("xqlogo").getString("thumb"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		startActivityForResult(intent, NOW_PAY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_CODE){//缴费时间
				if(data != null){
					// The picker's zero-based selection is shifted by one to index zone, e.g.
					// select 0 gives current 1. If the extra is missing, current still grows by
					// one.
					current = data.getIntExtra("select", current) + 1;
					if(detail != null){
						try {
							long start = detail.getLong("endtime");
							String text = data.getStringExtra("text");
							int num =  Integer.parseInt(text);
							String htmlStr = generateHtmlStr(start * 1000, num);
							TextView tv = (TextView)findViewById(R.id.parking_detail_type);
							tv.setText(Html.fromHtml(htmlStr));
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
	
	private boolean needCompleteCommunity(){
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
				String building = data.getString("loudong");
				String unit = data.getString("unit");
				String room = data.getString("wno");
				RequestParams params = new RequestParams();
				params.add("xid", xid);
				params.add("loudong", building);
				params.add("unit", unit);
				params.add("wno", room);
				params.add("jtype", FEETYPE);
				// The second argument is the parameter values joined in the order they were added,
				// e.g. xid "12", loudong "3", unit "2", wno "501", jtype "1" gives "12325011".
				httpclientWrapper.addCommonParams(params, xid + building + unit + room + FEETYPE);
				httpclientWrapper.getInstance().get("http://www.pay-portal.example/index.php/AppInterface/UserWyJf/getJfDetail", params, getResponseHandler());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private ResponseHandlerInterface getResponseHandler(){
		// Only a JSON object reply reaching onSuccess is acted on. Both failure callbacks leave
		// detail null, so the pay button stays inert.
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				success(response);		
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
			}
			
		};
	}
	private void success(JSONObject obj){
		try {
			// Any status other than 1 leaves detail, current and the views as they were.
			int status = obj.getInt("status");
			if(status == 1){
				JSONObject data = obj.getJSONObject("data");
				detail = data;
				long endtime = data.getLong("endtime");
				String price = data.getString("price");
				String mianji = data.getString("mianji");
				// The server's charge_period becomes the starting index into zone, so the end text
				// and total use that period until the user picks another.
				current = data.getInt("charge_period");
				TextView tv = (TextView)findViewById(R.id.parking_detail_number);
				tv.setText(price);
				TextView tv1 = (TextView)findViewById(R.id.parking_detail_jiner);
				tv1.setText(mianji);
				TextView tv2 = (TextView)findViewById(R.id.parking_detail_time_2);
				String startDay = UtilTools.getDate(endtime * 1000);
				tv2.setText(startDay);
				

				String[] months = getResources().getStringArray(R.array.time_zone);
				TextView tv3 = (TextView)findViewById(R.id.parking_detail_type);
				// The end-date text is written only when current is below the length of the
				// time_zone array; setTotalText runs either way.
				if(current < months.length){
					String endDay =  generateHtmlStr(endtime * 1000,Integer.parseInt(zone[current]));
					tv3.setText(Html.fromHtml(endDay));
				}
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
				// The total is the period count parsed from zone[current] times the fee, e.g. "3"
				// and "120.5" give 361.5 before UtilTools.getDecimal. The same text fills the
				// plain fee line and the coloured amount in the total line.
				double total = Integer.parseInt(zone[current]) *Double.parseDouble(fee);
				double act = UtilTools.getDecimal(total);
				String text =  String.valueOf(act);
				tvDetailFees.setText(text + getString(R.string.huigj_fee_unit));
				
				String htmlText = getString(R.string.huigj_fee_actually) + "<font color=#e60012>" +text+ getString(R.string.huigj_fee_unit)+"</font>";
				tvTotalFee.setText(Html.fromHtml(htmlText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
