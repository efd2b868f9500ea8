/*
 * Shows the estate fee bill for the user's room, lets the user pick a billing span, and opens the
 * pay screen. A user without an estate is first sent to CommunityCompleteActivity. Once an estate
 * exists, getEstateFeeDetail fetches the bill, and success stores it in the inherited detail and
 * current fields and fills the labels. The bill load and the span picker result both end in
 * setTotalText, which multiplies the fee by the zone entry that current selects.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.jalvotia.mobile.shequhui.utils.VisitorDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateFeeDetailActivity extends FeeDetailBaseActivity implements
		View.OnClickListener {
	private TextView tvTotalFee;
	private TextView tvDetailFees;
	/**
	 * Kept one above REQUEST_CODE so onActivityResult can tell the community-completion result
	 * apart from the REQUEST_CODE result.
	 */
	private final int COMPLETE_CODE = REQUEST_CODE + 1;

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
		MobclickAgent.onPageStart("EstateFeeDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateFeeDetailActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		this.initBaseView();
		this.initTitle(getString(R.string.huigj_estate_fee_detail));
		View v = findViewById(R.id.estate_detail_timeinvertal);
		v.setOnClickListener(this);
		v = findViewById(R.id.estate_detail_pay);
		v.setOnClickListener(this);

		tvTotalFee = (TextView) findViewById(R.id.estate_detail_totalfee);
		tvDetailFees = (TextView) findViewById(R.id.estate_detail_fees);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.estate_detail_timeinvertal) {
			startPayTimeActivity();
		} else if (view.getId() == R.id.estate_detail_pay) {
			// Visitors get VisitorDialog instead of the pay screen, and the null check on detail
			// stops paying before a bill has loaded.
			if (UserInfo.shareUserInfo().bVisitor) {
				VisitorDialog dialog = new VisitorDialog(this);
				dialog.show();
				return;
			}
			if (detail != null)
				startFeePayActivity(EstateFeePayActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				if (data != null) {
					// The picker's selected position is shifted by one to become the index into
					// zone, so a selection of 0 sets current to 1.
					current = data.getIntExtra("select", current) + 1;
					if (detail != null) {
						try {
							// endtime is multiplied by 1000, treating the server value as seconds
							// and passing milliseconds; the text extra is parsed as the whole
							// number for the chosen span.
							long start = detail.getLong("endtime");
							String text = data.getStringExtra("text");
							int num = Integer.parseInt(text);
							String htmlStr = this.generateHtmlStr(start * 1000,
									num);
							TextView tv = (TextView) findViewById(R.id.parking_detail_type);
							tv.setText(Html.fromHtml(htmlStr));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs even when no bill is stored; setTotalText itself does nothing while
					// detail is null.
					setTotalText();
				}
			} else if (requestCode == COMPLETE_CODE) {
				UserInfo ui = UserInfo.shareUserInfo();
				// Building, unit and room are joined with no separator, so building 3, unit 2,
				// room 501 show as 32501; the bill is then fetched for that room.
				tvRoom.setText(String.valueOf(ui.building) + ui.unit + ui.room);
				getEstateFeeDetail();
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (requestCode == COMPLETE_CODE) {
				// Backing out of community completion closes this screen, which has no room to
				// load a bill for.
				finish();
			}
		}
	}

	private boolean needCompleteCommunity() {
		boolean bNeed = false;
		if (UserInfo.shareUserInfo().hasEstate()) {
			this.getEstateFeeDetail();
		} else {
			Intent intent = new Intent(this, CommunityCompleteActivity.class);
			intent.putExtra(UtilTools.community_extar,
					UtilTools.estate_fee_detail);
			startActivityForResult(intent, COMPLETE_CODE);
		}
		return bNeed;
	}

	private void getEstateFeeDetail() {
		RequestParams params = new RequestParams();
		UserInfo ui = UserInfo.shareUserInfo();

		params.add("xid", ui.xid);
		params.add("loudong", ui.building);
		params.add("unit", ui.unit);
		params.add("wno", ui.room);
		params.add("jtype", FEETYPE);
		// The second argument concatenates xid, building, unit, room and FEETYPE in that order;
		// the other requests build their strings in their own orders.
		httpclientWrapper.addCommonParams(params, String.valueOf(ui.xid)
				+ ui.building + ui.unit + ui.room + FEETYPE);
		httpclientWrapper.getInstance().get(
				"http://www.estate-api.example/index.php/AppInterface/UserWyJf/getJfDetail",
				params, getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler() {
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				EstateFeeDetailActivity.this.success(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(EstateFeeDetailActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(EstateFeeDetailActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}

		};
		return handler;
	}

	private void success(JSONObject obj) {
		try {
			// Any status other than 1 is ignored without a message.
			if (obj.getInt("status") == 1) {
				JSONObject data = obj.getJSONObject("data");
				// detail is stored before the other fields are read, so a JSONException on a later
				// field still leaves detail set and lets the pay click go through.
				detail = data;
				long endtime = data.getLong("endtime");
				String price = data.getString("price");
				String mianji = data.getString("mianji");
				// charge_period from the server becomes the first index into zone.
				current = data.getInt("charge_period");

				TextView tvNumber = (TextView) findViewById(R.id.parking_detail_number);
				tvNumber.setText(price);
				TextView tvJiner = (TextView) findViewById(R.id.parking_detail_jiner);
				tvJiner.setText(mianji);

				TextView tvTime = (TextView) findViewById(R.id.parking_detail_time_2);

				String startDay = UtilTools.getDate(endtime * 1000);
				tvTime.setText(startDay);

				String[] months = getResources().getStringArray(
						R.array.time_zone);
				TextView tvType = (TextView) findViewById(R.id.parking_detail_type);
				// The type label is only filled when current is below the length of the time_zone
				// array.
				if (current < months.length) {
					String endDay = this.generateHtmlStr(endtime * 1000,
							Integer.parseInt(zone[current]));
					tvType.setText(Html.fromHtml(endDay));

				}
				setTotalText();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setTotalText() {
		if (detail != null) {
			try {
				String fee = detail.getString("fee");
				double total;

				// For example, a zone[current] of "6" and a fee of "120.5" give 723.0, which
				// UtilTools.getDecimal turns into the value shown.
				total = Integer.parseInt(zone[current])
						* Double.parseDouble(fee);
				double act=UtilTools.getDecimal(total);
				String text=String.valueOf(act);

				tvDetailFees.setText(text + getString(R.string.huigj_fee_unit));
				String htmlText = getString(R.string.huigj_fee_actually)
						+ "<font color=#e60012>" + text
						+ getString(R.string.huigj_fee_unit) + "</font>";
				tvTotalFee.setText(Html.fromHtml(htmlText));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
