/*
 * Displays a laundry order passed in the "orderDetail" intent extra: its summary fields, a list of
 * its clothes items and a timeline of its status entries. When the order status is "5", a bar with
 * two buttons appears, and each button posts a signed status update for this order ("11" or "6").
 * A successful reply opens DianServiceActivity with fragid "2" and finishes this screen. The
 * loading progress is shown before the views are built and dismissed once they are filled. It is
 * shown again for each update request until the response handler dismisses it. Tapping a clothes
 * row opens DianOrderDefectDetailActivity for that item.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.XiyiClothesCheckArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderDetail;
import com.jalvotia.mobile.shequhui.entity.XiYiStatusEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class DianOrderClothesDetailActivity extends FragmentActivity
		implements View.OnClickListener {
	private Activity mContext;

	private ListView clothesList;

	private View btnBack;

	private XiYiOrderDetail xiYiOrderDetail;

	private XiyiClothesCheckArrayAdapter adapter;

	private LoadingProgress loadingProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiyi_order_clothes_check);
		mContext = this;
		// getExtras() must be non-null and hold "orderDetail", because every later method reads
		// this object.
		xiYiOrderDetail = (XiYiOrderDetail) getIntent().getExtras()
				.getSerializable("orderDetail");
		// Created before initView, which dismisses it; onClick and the response handler reuse this
		// same instance.
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		btnBack = findViewById(R.id.brand_title).findViewById(
				R.id.title_logo_img);
		btnBack.setOnClickListener(this);

		((TextView) findViewById(R.id.title_name)).setText("订单详情");

		TextView status = (TextView) findViewById(R.id.status);
		TextView orderId = (TextView) findViewById(R.id.orderId);
		TextView num = (TextView) findViewById(R.id.num);
		TextView price = (TextView) findViewById(R.id.price);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		TextView ok = (TextView) findViewById(R.id.ok);
		LinearLayout submit_linear = (LinearLayout) findViewById(R.id.submit_linear);

		status.setText(xiYiOrderDetail.getStatusDesc());
		orderId.setText(xiYiOrderDetail.getoCode());
		num.setText(xiYiOrderDetail.getNumber());
		price.setText(xiYiOrderDetail.getTotal_price());

		// The bar is shown and wired only for status "5"; for any other status cancel and ok get
		// no listener, so onClick never receives their ids.
		if ("5".equals(xiYiOrderDetail.getStatus())) {
			submit_linear.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(this);
			ok.setOnClickListener(this);
		} else {
			submit_linear.setVisibility(View.GONE);
		}

		addClothesListView();

		addStatusListView();

		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.smoothScrollTo(0, 20);
		loadingProgress.dismiss();

	}

	/**
	 * Row positions index straight into getClothes(), so the adapter must list the same items in
	 * the same order.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			startOrderViewActivity(position);
		}

		private void startOrderViewActivity(int position) {
			Intent intent = new Intent(mContext,
					DianOrderDefectDetailActivity.class);
			// The item number is one-based: the first row, position 0, is sent as "1" and shown as
			// the id on the defect screen.
			intent.putExtra("id", String.valueOf(position + 1));
			// The extra needs a Serializable element; the defect screen reads it back as
			// XiYiClothesEntity under the key "Detail".
			intent.putExtra("Detail", (Serializable) xiYiOrderDetail
					.getClothes().get(position));
			startActivity(intent);
		}
	};

	private void addClothesListView() {
		clothesList = (ListView) findViewById(R.id.clothesList);
		clothesList.setOnItemClickListener(onItemClickListener);
		adapter = new XiyiClothesCheckArrayAdapter(
				xiYiOrderDetail.getClothes(), mContext,
				R.layout.cells_clothes_check);
		clothesList.setAdapter(adapter);
	}

	private void addStatusListView() {

		LinearLayout status_linear = (LinearLayout) findViewById(R.id.status_linear);

		List<XiYiStatusEntity> xiyiStatusList = xiYiOrderDetail.getStatusList();
		// A null or empty status list returns early and leaves the container empty instead of
		// failing.
		if (xiyiStatusList == null || xiyiStatusList.size() <= 0) {
			return;
		}

		for (int i = 0; i < xiyiStatusList.size(); i++) {

			View statusView = LayoutInflater.from(this).inflate(
					R.layout.cells_xiyi_status, null);
			TextView dateTime = (TextView) statusView
					.findViewById(R.id.datetime);
			TextView status = (TextView) statusView.findViewById(R.id.status);
			ImageView image = (ImageView) statusView
					.findViewById(R.id.imageView);
			// Only the first entry, i == 0, gets the r_line background and every later one gets
			// h_line, so the list's order decides which row is marked differently.
			if (i == 0) {
				image.setBackgroundResource(R.drawable.r_line);
			} else {
				image.setBackgroundResource(R.drawable.h_line);
			}
			dateTime.setText(xiyiStatusList.get(i).getDatetime());
			status.setText(xiyiStatusList.get(i).getStatusDesc());
			status_linear.addView(statusView);
		}
	}

	/**
	 * Posts the given status code for this order with an empty memo. The sign is the MD5 of cid,
	 * orderId, status and skey joined in that order, so changing any value or the order gives a
	 * different sign. For example, ok signs cid + orderId + "6" + skey.
	 */
	private void postData(String status) {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("orderId", xiYiOrderDetail.getOrderId());
		params.add("status", status);
		params.add("memo", "");
		params.add("sign",
				MD5Util.string2MD5(cid + xiYiOrderDetail.getOrderId() + status
						+ skey));
		httpclientWrapper
				.getInstance()
				.post(mContext,
						"http://www.service.example/index.php/AppInterface/Fuwu/xUpdate",
						params, getResponseHandler());
	}

	/**
	 * Returns a new handler for each request; both callbacks dismiss the progress that onClick
	 * showed.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String responseString = new String(responseBody);
					ResponseData responseData = JSON.parseObject(
							responseString, ResponseData.class);
					// Only status "1" counts as success; any other value just shows the returned
					// message and keeps this screen open.
					if ("1".equals(responseData.getStatus())) {
						Toast.makeText(mContext, responseData.getMsg(),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								DianServiceActivity.class);
						// After the service screen is started with fragid "2", finish() closes
						// this detail screen.
						intent.putExtra("fragid", "2");
						startActivity(intent);
						finish();

					} else {
						Toast.makeText(mContext, responseData.getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Any exception while decoding or reading the reply ends here and shows the
					// same message as a failed request.
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}

				// Placed after the try/catch so it runs on every outcome of onSuccess.
				loadingProgress.dismiss();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable arg3) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

		};
	}

	@Override
	public void onClick(View v) {
		// Cancel posts "11" and ok posts "6"; both show the progress first, and the response
		// handler dismisses it.
		switch (v.getId()) {

		case R.id.title_logo_img:
			this.finish();
			break;
		case R.id.cancel:
			loadingProgress.show();
			postData("11");
			break;
		case R.id.ok:
			loadingProgress.show();
			postData("6");
			break;
		default:
			break;
		}
	}

}
