/*
 * Lets the user pay a property fee on the screen provided by EstatePayBaseActivity. It reads the
 * community, address parts and logo from the intent and sets fee type "1". postEstateOrder posts
 * the charge request with the time span from the "zone" extra and zero points. After an Alipay
 * success a PaySuccessDialog is shown, and its item click returns the result code -1 and closes
 * the screen.
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.estate.EstatePayBaseActivity;
import com.jalvotia.mobile.shequhui.estate.PaySuccessDialog;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class EstatePayActivity extends EstatePayBaseActivity {

	/**
	 * The empty defaults are overwritten in initView by the intent extras, which may be null if an
	 * extra is absent.
	 */
	private String community = "", xid = "", building = "", unit = "", room = "", logo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_estate_pay);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstatePayActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstatePayActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// FEETYPE is a base-class field; the value set here is sent as "jtype" in postEstateOrder.
		FEETYPE = "1";
		Intent intent = getIntent();
		community = intent.getStringExtra("community");
		xid = intent.getStringExtra("xid");
		building = intent.getStringExtra("building");
		unit = intent.getStringExtra("unit");
		room = intent.getStringExtra("room");
		logo = intent.getStringExtra("logo");
		
		initBaseView(getString(R.string.huigj_fee_title));
		
		initGridView();
	}
	
	private void initGridView() {
		TextView tv = (TextView) findViewById(R.id.estate_pay_community);
		tv.setText(community);
		tv = (TextView) findViewById(R.id.estate_pay_room);
		tv.setText(UtilTools.getFullEstateText(building, unit, room));
		ImageLoader.getInstance().displayImage(logo, ivLogo, options);
	}
	
	@Override
	public void postEstateOrder() {
		loading.show();
		RequestParams params = new RequestParams();
		params.add("jtype", FEETYPE);
		params.add("xid", xid);
		params.add("loudong", building);
		params.add("unit", unit);
		params.add("wno", room);
		String time_span = getIntent().getStringExtra("zone");
		params.add("time_span", time_span);
		final String jifen = "0";
		params.add("jf_num", jifen);
		// The key is the plain concatenation of the sent values; for example, xid "12", building
		// "3", unit "1", room "502", span "6" and points "0" give "123150260".
		String key = xid + building+unit +room + time_span + jifen;
		httpclientWrapper.addCommonParams(params, key);
		httpclientWrapper.getInstance().post("http://www.community-service.example/index.php/AppInterface/UserWyJf/chargeFee", params, mEstateOrderHandler);
	}
	
	@Override
	public void onAlipaySuccess() {
		// This activity is passed both as the dialog's context and as the listener whose
		// onItemClick below handles the confirm button.
		PaySuccessDialog dialog = new PaySuccessDialog(this, this, getString(R.string.confirm));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onItemClick(String type) {
		// -1 is Activity.RESULT_OK, which tells the caller the payment finished.
		setResult(-1);
		finish();
	}
}
