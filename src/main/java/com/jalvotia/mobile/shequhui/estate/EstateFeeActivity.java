/*
 * Shows the shared fee hub layout under the estate header, with two buttons that open the estate
 * fee detail and the estate fee records. isParking keeps its default, so the header and the switch
 * dialog refer to the home.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Estate fee hub: the fee detail (to pay) and the fee records of the current home.
 */
public class EstateFeeActivity extends EstateBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fee_hub);
		initBaseView(getString(R.string.huigj_estate_fee));
		findViewById(R.id.fee_hub_pay).setOnClickListener(this);
		findViewById(R.id.fee_hub_record).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstateFeeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateFeeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than fee_hub_pay opens the records screen, so only the two registered
		// buttons should use this listener.
		Class<?> cls = v.getId() == R.id.fee_hub_pay ? EstateFeeDetailActivity.class : EstateFeeRecordsActivity.class;
		startActivity(new Intent(this, cls));
	}
}
