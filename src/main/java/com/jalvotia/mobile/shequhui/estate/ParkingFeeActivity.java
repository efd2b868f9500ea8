/*
 * Reuses the fee hub layout with isParking set to true, so the inherited header and switch dialog
 * show the parking spot. The records button opens ParkingFeeRecordsActivity. The pay button builds
 * a JSON object from UserInfo's parking fields and sends it as the string extra "data" to
 * ParkingPayDetailActivity.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.message.ParkingPayDetailActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parking fee hub: the fee detail of the current parking spot (to pay) and its fee records.
 */
public class ParkingFeeActivity extends EstateBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fee_hub);
		initBaseView(getString(R.string.huigj_parking_fee));
		findViewById(R.id.fee_hub_pay).setOnClickListener(this);
		findViewById(R.id.fee_hub_record).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkingFeeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParkingFeeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean isParking() {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fee_hub_record) {
			startActivity(new Intent(this, ParkingFeeRecordsActivity.class));
			return;
		}
		// The detail screen reads the spot as a fee notice carries it.
		UserInfo ui = UserInfo.shareUserInfo();
		// Keys are xid, xqname and wno, plus xqlogo as a nested object.
		JSONObject data = new JSONObject();
		// A JSONException is only printed, so the intent is still sent with the keys that were put
		// before it.
		try {
			data.put("xid", ui.getParkingId());
			data.put("xqname", ui.getParkingName());
			data.put("wno", ui.parkpot);
			// Nested so the logo sits at xqlogo.thumb, for example {"xqlogo":{"thumb":"…"}}.
			data.put("xqlogo", new JSONObject().put("thumb", ui.parkLogo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, ParkingPayDetailActivity.class);
		// Sent as a string, so the receiving screen has to parse it back into JSON.
		intent.putExtra("data", data.toString());
		startActivity(intent);
	}
}
