/*
 * Shows the community, room and logo passed as Intent extras. When postEstateOrder is called, it
 * posts a charge request with jtype "2" built from those extras. After an Alipay success it shows
 * a PaySuccessDialog, and choosing its item returns RESULT_OK. The detail screen that started it
 * reads that as its NOW_PAY result and closes too.
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.EstatePayBaseActivity;
import com.jalvotia.mobile.shequhui.estate.PaySuccessDialog;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ParkingPayActivity extends EstatePayBaseActivity {
	/**
	 * These start empty, but initView replaces each with its Intent extra, which is null if the
	 * caller did not supply it.
	 */
	private String community = "";
	private String xid = "";
	private String room = "";
	private String logo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_estate_pay);	
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkingPayActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParkingPayActivity");
		MobclickAgent.onPause(this);
	}
	private void initView(){
		FEETYPE = "2";
		Intent intent = getIntent();
		community = intent.getStringExtra("community");
		xid = intent.getStringExtra("xid");
		room = intent.getStringExtra("room");
		logo = intent.getStringExtra("logo");
		
		initBaseView(getString(R.string.huigj_parking_title));
		initGridView();
	}
	private void initGridView(){
		TextView tvCommunity = (TextView) findViewById(R.id.estate_pay_community);
		tvCommunity.setText(community);
		TextView tvRoom = (TextView) findViewById(R.id.estate_pay_room);
		tvRoom.setText(room);
		ImageLoader.getInstance().displayImage(logo, ivLogo, options);
	}
	
	/**
	 * 提交订单
	 */
	@Override
	public void postEstateOrder() {	
			loading.show();
			RequestParams params = new RequestParams();
			params.add("jtype", FEETYPE);
			params.add("xid", xid);
			params.add("wno", room);
			// time_span is the "zone" extra, the period string the detail screen took from
			// zone[current]; jf_num is always sent as "0".
			String time_span = getIntent().getStringExtra("zone");
			String jifen = "0";
			params.add("time_span", time_span);
			params.add("jf_num", jifen);
			// The second argument is the submitted values joined in order, e.g. xid "12", wno
			// "A08", time_span "3" and jifen "0" give "12A0830".
			httpclientWrapper.addCommonParams(params, xid + room + time_span + jifen);
			httpclientWrapper.getInstance().post("http://www.pay-portal.example/index.php/AppInterface/UserWyJf/chargeFee", params, mEstateOrderHandler);
	}
	@Override
	public void onAlipaySuccess() {
			PaySuccessDialog dialog = new PaySuccessDialog(this, this, getString(R.string.confirm));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
	}
	@Override
	public void onItemClick(String type) {
		// Returning RESULT_OK here is what lets the detail screen finish as well, through its
		// NOW_PAY branch.
		setResult(RESULT_OK);
		finish();
	}
}
