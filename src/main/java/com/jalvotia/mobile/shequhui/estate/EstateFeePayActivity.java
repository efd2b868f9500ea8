/*
 * Pay screen for the estate fee: it sets FEETYPE to "1" and shows the user's community, room and
 * logo. postEstateOrder then posts a chargeFee order whose response goes to the inherited
 * mEstateOrderHandler.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class EstateFeePayActivity extends EstatePayBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_estate_pay);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstateFeePayActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateFeePayActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// FEETYPE is set here so postEstateOrder sends jtype "1", the same value the records
		// screen uses.
		FEETYPE="1";
		this.initBaseView(getString(R.string.huigj_fee_title));
		initGridView();
	}

	private void initGridView() {
		UserInfo ui = UserInfo.shareUserInfo();
		TextView tvCommunity = (TextView) findViewById(R.id.estate_pay_community);
		tvCommunity.setText(ui.community);
		TextView tvRoom = (TextView) findViewById(R.id.estate_pay_room);

		tvRoom.setText(UtilTools.getFullEstateText(ui.building, ui.unit, ui.room));

		ImageLoader.getInstance().displayImage(
				UserInfo.shareUserInfo().logoUrl, this.ivLogo, options);
	}

	@Override
	public void postEstateOrder() {
		// The pay button is disabled and the loading dialog shown before the request, so the
		// button cannot be tapped again while the order is in flight.
		payBtn.setEnabled(false);
		loading.show();
		  
		RequestParams params=new RequestParams();
	    params.add("jtype",FEETYPE);
	    UserInfo ui=UserInfo.shareUserInfo();
	    params.add("xid",ui.xid);
	    params.add("loudong",ui.building);
	    params.add("unit",ui.unit);
	    params.add("wno",ui.room);
	    // time_span comes from the launching intent's zone extra, and jf_num is always sent as
	    // "0".
	    String time_span=this.getIntent().getStringExtra("zone");
	    String jifen="0";
	    params.add("time_span",time_span);
	    params.add("jf_num",jifen);
	  
	   
	    // The string for addCommonParams concatenates xid, building, unit, room, time_span and
	    // jifen in that order.
	    String sign=String.valueOf(ui.xid)+ui.building+ui.unit+ui.room+time_span+jifen;
	    httpclientWrapper.addCommonParams(params, sign);
	    httpclientWrapper.getInstance().post(
			"http://www.estate-api.example/index.php/AppInterface/UserWyJf/chargeFee", params, mEstateOrderHandler);
	}
}
