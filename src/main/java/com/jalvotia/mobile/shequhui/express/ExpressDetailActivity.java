/*
 * Shows one parcel, chosen by the "kid" intent extra, and lets the user book how it is handed
 * over. onCreate runs initView, which binds the views and posts a signed kdetail request whose
 * success fills the text fields. Two check images act as a single choice between method 1 and 2,
 * and method 2 also needs a time picked in a popup. The confirm button posts a signed kyue order.
 * On status 1 an OrderSuccessDialog opens with this activity as its listener, and its
 * "order_success" callback returns RESULT_OK so the calling list reloads.
 */
package com.jalvotia.mobile.shequhui.express;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.date.DateTimePickerNew;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDetailActivity extends Activity implements View.OnClickListener, OnItemTypeClickListener {

	private TextView tvTitle, tvUser, tvCompany, tvOrder, tvReceiver, tvTime, tvAddress, tvPhone, tvSendTime;
	private EditText etBeizhu;
	/**
	 * Stays empty until a time is confirmed in the popup. It is sent as "time" and is part of the
	 * order sign.
	 */
	private String sendTime = "";
	private ImageView ivCheck1, ivCheck2;
	/**
	 * Lets the anonymous response handler pass the activity to the dialog, since this inside the
	 * handler is the handler itself.
	 */
	private ExpressDetailActivity activity;

	/**
	 * Makes the two options mutually exclusive. postExpressOrder reads only ivCheck2's selected
	 * state to choose the method.
	 */
	private View.OnClickListener mCheckListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (arg0.getId() == R.id.express_detail_send_1) {
				ivCheck1.setSelected(true);
				ivCheck2.setSelected(false);
			} else if (arg0.getId() == R.id.express_detail_send_2) {
				ivCheck2.setSelected(true);
				ivCheck1.setSelected(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_delivery_detail);
		// Assigned before any request is posted, so the order callback never sees it unset.
		activity = this;
		initView();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		initGridView();
		initTitle();
	}

	private void initTitle() {
		View view = findViewById(R.id.licai_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});
		
		TextView logoTitile = (TextView) view.findViewById(R.id.title_name);

		logoTitile.setText(R.string.express_detail_title);

	}

	private void initGridView() {
		tvTitle = (TextView) findViewById(R.id.express_detail_title);
		tvUser = (TextView) findViewById(R.id.express_detail_username);
		tvCompany = (TextView) findViewById(R.id.express_detail_company);
		tvOrder = (TextView) findViewById(R.id.express_detail_order);
		tvReceiver = (TextView) findViewById(R.id.express_detail_receiver);
		tvTime = (TextView) findViewById(R.id.express_detail_time);
		tvAddress = (TextView) findViewById(R.id.express_detail_address);
		tvPhone = (TextView) findViewById(R.id.express_detail_phone);

		ivCheck1 = (ImageView) findViewById(R.id.express_detail_check1);
		// Option 1 starts selected, so an order defaults to method "1".
		ivCheck1.setSelected(true);
		ivCheck2 = (ImageView) findViewById(R.id.express_detail_check2);
		etBeizhu = (EditText) findViewById(R.id.express_detail_beizhu_content);

		View v = findViewById(R.id.express_detail_sure);
		v.setOnClickListener(this);

		v = findViewById(R.id.express_detail_send_1);
		v.setOnClickListener(mCheckListener);
		v = findViewById(R.id.express_detail_send_2);
		v.setOnClickListener(mCheckListener);
		tvSendTime = (TextView) findViewById(R.id.express_detail_sendtime_content);
		tvSendTime.setOnClickListener(this);
		tvUser.setText(getString(R.string.express_detail_username,
				UserInfo.shareUserInfo().mobile));

		// Detail loading starts only after all views are bound, because success() writes into
		// them.
		getExpressDetail();
	}

	private void postExpressOrder() {
		RequestParams params = new RequestParams();
		UserInfo ui = UserInfo.shareUserInfo();
		params.add("cid", ui.cid);
		String kid = getIntent().getStringExtra("kid");
		params.add("kid", kid);
		// Method is "1" unless the second option is selected, which gives "2".
		String method = "1";
		if (ivCheck2.isSelected()) {
			method = "2";
		}
		params.add("method", method);
		params.add("time", sendTime);
		params.add("memo", etBeizhu.getText().toString());
		// Concatenation order must match the server: cid, kid, method, sendTime, then skey. For
		// example "12", "7", "1", "T" and "ab" hash "1271Tab".
		params.add("sign", MD5Util.string2MD5(ui.cid + kid + method + sendTime
				+ ui.skey));
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/Fuwu/kyue",
				params, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						successOrder(response);
					}

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(ExpressDetailActivity.this,
								"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(ExpressDetailActivity.this,
								"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

					private void successOrder(JSONObject obj) {
						try {
							int status = obj.getInt("status");
							if (status == 1) {
								String msg = obj.getString("msg");
								// The kid is read again from the intent and the server msg is
								// passed in, so the dialog can show the booking result.
								OrderSuccessDialog dialog = new OrderSuccessDialog(
										activity, R.style.EstateDialogStyle,
										getIntent()
												.getStringExtra("kid"), msg);
								// The dialog reports clicks through onItemClick(String); only the
								// "order_success" type closes this screen.
								dialog.setListItemClickListener(activity);
								dialog.show();
							} else {
								Toast.makeText(ExpressDetailActivity.this,
										obj.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ExpressDetailActivity.this,
									"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void getExpressDetail() {
		// Without a kid extra no request is sent, and the fields keep their layout defaults.
		if (getIntent().hasExtra("kid")) {
			UserInfo ui = UserInfo.shareUserInfo();
			RequestParams params = new RequestParams();
			params.add("cid", ui.cid);
			String kid = getIntent().getStringExtra("kid");
			params.add("kid", kid);
			params.add("sign",
					MD5Util.string2MD5(ui.cid + kid + ui.skey));
			httpclientWrapper.getInstance().post(
					"http://www.community-service.example/index.php/AppInterface/Fuwu/kdetail",
					params, mJsonResponseHandler);
		}
	}

	private JsonHttpResponseHandler mJsonResponseHandler = new JsonHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}

		// Both failure overloads do nothing, so on a network error the fields stay unfilled.
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		}
	};

	private void success(JSONObject obj) {
		try {
			int status = obj.getInt("status");
			// Any other status leaves the views untouched. A missing info key stops the remaining
			// setText calls, but lines already set stay.
			if (status == 1) {
				JSONObject info = obj.getJSONObject("info");
				tvTitle.setText(getString(R.string.express_detail_arrive) + info.getString("cangdian"));
				tvReceiver.setText(getString(R.string.express_detail_receiver) + info.getString("shou"));
				tvCompany.setText(getString(R.string.express_detail_company) + info.getString("gongsi"));
				tvOrder.setText(getString(R.string.express_detail_order) + info.getString("danhao"));
				tvTime.setText(getString(R.string.express_detail_time) + info.getString("shijian"));
				tvAddress.setText(getString(R.string.express_detail_address)	+ info.getString("didian"));
				tvPhone.setText(getString(R.string.express_detail_phone) + info.getString("dianhua"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.express_detail_sendtime_content:
			showtime();
			break;
		case R.id.express_detail_sure:
			// Home delivery (option 2) requires a time, which is checked through the displayed
			// text because only a confirmed popup sets it.
			if (ivCheck2.isSelected() && tvSendTime.getText().toString().isEmpty()) {
				Toast.makeText(ExpressDetailActivity.this, "送货上门，需要选择配送时间", Toast.LENGTH_LONG).show();
			} else {
				postExpressOrder();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Kept as a field so the inner listeners can dismiss it. Each showtime call replaces it with a
	 * new popup.
	 */
	PopupWindow pop_time;
	public void showtime() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.pop, null);
		// The -1 values are MATCH_PARENT, so the popup covers the screen and its rl_bg background
		// can catch outside taps.
		pop_time = new PopupWindow(layout, -1, -1);
		pop_time.showAtLocation((View) findViewById(R.id.express_detail),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		RelativeLayout rl_bg = (RelativeLayout) layout.findViewById(R.id.rl_bg);
		Button add_pop_sure = (Button) layout.findViewById(R.id.add_pop_sure);
		final DateTimePickerNew timePicker = (DateTimePickerNew) layout
				.findViewById(R.id.citypicker);
		// Tapping the background closes the popup without changing sendTime.
		rl_bg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pop_time.dismiss();
			}
		});
		add_pop_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The picker result is "&"-separated: field 0 "0" means the time is not after now,
				// field 1 is the display text, field 2 a time part and field 3 a dot-separated
				// day.
				String[] content = timePicker.getresult().split("&");
				if (content[0].equals("0")) {
					Toast.makeText(ExpressDetailActivity.this,
							"选择的时间必须大于现在的时间！", Toast.LENGTH_LONG).show();
				} else {
					tvSendTime.setText(content[1]);
					String[] day = content[3].split("\\.");
					// For example a day "A.B.C" with time "T" becomes "A-B-C@T".
					sendTime = day[0] + "-" + day[1] + "-" + day[2] + "@" +content[2];
					pop_time.dismiss();
				}
			}
		});
	}
	
	/**
	 * Only the part before the first "&" is compared. A match reports RESULT_OK to
	 * ExpressDeliveryFragment, which then reloads its list.
	 */
	public void onItemClick(String type) {
		if (TextUtils.equals(type.split("&")[0], "order_success")) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
