/*
 * Shows the details of an order passed in as the serialized "orderDetail" extra, and, depending on
 * its status, lets the user request delivery or confirm receipt. onCreate shows a loading dialog,
 * reads the order and calls initView, which fills the text fields, sets up the delivery options
 * and builds the clothes list and status timeline. Status "8" or "11" makes the delivery method
 * and time selectable, and the ok button posts to xiyipeisong. Status "9" relabels the button to
 * confirm receipt, which posts status "10". Status "10" hides the button. Both posts share one
 * response handler, which on status "1" opens DianServiceActivity and finishes this activity.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.XiyiClothesCheckArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerNew;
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

/**
 * One onClick switch handles the back button, both delivery options, the time row, the ok button
 * and the store phone number.
 */
public class DianOrderKuaidiActivity extends FragmentActivity implements View.OnClickListener {
	private View btnBack;
	private ListView clothesList;
	private ImageView ivCheck1, ivCheck2;
	/**
	 * Delivery method sent by postData: "1" for the first option and "2" for the second. It starts
	 * as "1", which matches ivCheck1 being preselected for statuses "8" and "11".
	 */
	private String method = "1";
	private TextView time;
	private EditText memo;
	private PopupWindow pop_time;

	private XiyiClothesCheckArrayAdapter adapter;
	private Activity mContext;
	private XiYiOrderDetail xiYiOrderDetail;
	private LoadingProgress loadingProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiyi_order_clothes_kuaidi);
		mContext = this;

		// The dialog covers setup and is dismissed at the end of initView. It is shown again in
		// onClick before each post.
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();

		Bundle bundle = getIntent().getExtras();
		// initView reads this immediately, so the launching intent must carry an "orderDetail"
		// extra.
		xiYiOrderDetail = (XiYiOrderDetail) bundle.getSerializable("orderDetail");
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
	
	@Override
	public void onDestroy(){
		// Dismissing here keeps a dialog from a request still in flight from outliving the
		// activity.
		if(loadingProgress != null){
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("订单详情");

		TextView status = (TextView) findViewById(R.id.status);
		TextView orderId = (TextView) findViewById(R.id.orderId);
		TextView num = (TextView) findViewById(R.id.num);
		TextView cangdian = (TextView) findViewById(R.id.cangdian);
		TextView price = (TextView) findViewById(R.id.price);
		TextView tel = (TextView) findViewById(R.id.tel);
		TextView ok = (TextView) findViewById(R.id.ok);
		time = (TextView) findViewById(R.id.time);
		memo = (EditText) findViewById(R.id.memo);
		LinearLayout datetime_linear = (LinearLayout) findViewById(R.id.datetime_linear);

		ivCheck1 = (ImageView) findViewById(R.id.express_detail_check1);
		ivCheck2 = (ImageView) findViewById(R.id.express_detail_check2);

		// 初始化控件
		status.setText(xiYiOrderDetail.getStatusDesc());
		orderId.setText(xiYiOrderDetail.getoCode());

		num.setText(xiYiOrderDetail.getNumber());
		price.setText(xiYiOrderDetail.getTotal_price());
		cangdian.setText(xiYiOrderDetail.getCangdian());
		tel.setText(xiYiOrderDetail.getCangdian_phone());

		tel.setOnClickListener(this);
		ok.setOnClickListener(this);

		// Only statuses "8" and "11" attach listeners to the options and the time row, so in every
		// other status these controls ignore taps.
		if ("8".equals(xiYiOrderDetail.getStatus()) || "11".equals(xiYiOrderDetail.getStatus())) {
			ivCheck1.setSelected(true);
			ivCheck1.setOnClickListener(this);
			ivCheck2.setOnClickListener(this);
			datetime_linear.setOnClickListener(this);
		} else if ("9".equals(xiYiOrderDetail.getStatus()) || "10".equals(xiYiOrderDetail.getStatus())) {
			// For statuses "9" and "10" the options only display the chosen method: "1" selects
			// the first, and any other value, including null, selects the second.
			if ("1".equals(xiYiOrderDetail.getPeisong_type())) {
				ivCheck1.setSelected(true);
			} else {
				ivCheck2.setSelected(true);
			}
			if ("9".equals(xiYiOrderDetail.getStatus())) {// 渲染按钮
				ok.setText("收衣确认");
			} else if ("10".equals(xiYiOrderDetail.getStatus())) {
				ok.setVisibility(View.GONE);
			}
			// Makes the memo read-only, because it now shows the stored delivery memo rather than
			// taking input.
			memo.setFocusable(false);
			time.setText(xiYiOrderDetail.getStime());
			memo.setText(xiYiOrderDetail.getPeisong_memo());
		}
		addClothesListView();
		addStatusListView();
		((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 20);
		// Closes the dialog opened in onCreate once every view has been filled.
		loadingProgress.dismiss();
	}

	private void addClothesListView() {
		clothesList = (ListView) findViewById(R.id.clothesList);
		clothesList.setOnItemClickListener(onItemClickListener);

		adapter = new XiyiClothesCheckArrayAdapter(xiYiOrderDetail.getClothes(), mContext,
				R.layout.cells_clothes_check);
		clothesList.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	private void addStatusListView() {
		LinearLayout status_linear = (LinearLayout) findViewById(R.id.status_linear);
		List<XiYiStatusEntity> xiyiStatusList = xiYiOrderDetail.getStatusList();
		// A null or empty status list leaves the timeline container empty.
		if (null == xiyiStatusList || xiyiStatusList.size() <= 0) {
			return;
		}

		for (int i = 0; i < xiyiStatusList.size(); i++) {
			View statusView = LayoutInflater.from(this).inflate(R.layout.cells_xiyi_status, null);
			TextView dateTime = (TextView) statusView.findViewById(R.id.datetime);
			TextView status = (TextView) statusView.findViewById(R.id.status);
			ImageView image = (ImageView) statusView.findViewById(R.id.imageView);
			// The first status row gets the r_line background and every later row gets h_line.
			// Rows are appended in the list's order.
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

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startOrderViewActivity(position);
		}

		private void startOrderViewActivity(int position) {
			Intent intent = new Intent(mContext, DianOrderDefectDetailActivity.class);
			// Sends a 1-based index with the tapped clothes entry. For example, tapping the third
			// row sends "3" together with getClothes().get(2).
			intent.putExtra("id", String.valueOf(position + 1));
			intent.putExtra("Detail", (Serializable) xiYiOrderDetail.getClothes().get(position));
			startActivity(intent);
		}
	};

	/**
	 * 收衣确认，以 status = "10" 修改订单状态
	 */
	private void postConfromData() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("orderId", xiYiOrderDetail.getOrderId());
		params.add("status", "10");
		params.add("memo", "");
		// The signature is the MD5 of cid, the order id, the literal "10" and skey, in that order.
		// The memo is sent empty and is not signed.
		params.add("sign", MD5Util.string2MD5(cid + xiYiOrderDetail.getOrderId() +  "10" + skey));

		httpclientWrapper.getInstance().post(mContext,
				"http://www.service-host.example/index.php/AppInterface/Fuwu/xUpdate",
				params, getResponseHandler());

	}

	/**
	 * 派送，method 为所选的配送方式
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		// cid and skey are trimmed here before signing, unlike in postConfromData.
		String cid = UserInfo.shareUserInfo().cid.trim();
		String skey = UserInfo.shareUserInfo().skey.trim();
		String yuyue = time.getText().toString().trim();
		String content = memo.getText().toString().trim();
		params.add("cid", cid);
		params.add("xoid", xiYiOrderDetail.getOrderId());// 订单的id
		params.add("method", method);
		params.add("time", yuyue);
		params.add("memo", content);
		// Only cid, the order id and skey are signed. method, time and memo are sent unsigned.
		params.add("sign", MD5Util.string2MD5(cid + xiYiOrderDetail.getOrderId() + skey));

		httpclientWrapper.getInstance().post(mContext,
				"http://www.service-host.example/index.php/AppInterface/Fuwu/xiyipeisong",
				params, getResponseHandler());
	}

	/**
	 * Shared by postData and postConfromData. Both success and failure dismiss the loading dialog
	 * that onClick showed before posting.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody);
					ResponseData responseData = JSON.parseObject(str, ResponseData.class);
					// Success sends the user to DianServiceActivity with fragid "2", the same
					// target the booking form uses, and finishes this screen. Any other status
					// only shows the server's message.
					if ("1".equals(responseData.getStatus())) {

						Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(mContext, DianServiceActivity.class);
						intent.putExtra("fragid", "2");
						startActivity(intent);
						finish();

					} else {
						Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A body that fails to parse, or parses to null, is reported with the same
					// network toast as onFailure.
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
	}

	/**
	 * 显示时间的pop 用法：view 一般设置为布局最外侧控件
	 * 
	 * @param view
	 */
	public void showtime(View view) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop, null);

		pop_time = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		pop_time.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置外部可点击
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		RelativeLayout rl_bg = (RelativeLayout) layout.findViewById(R.id.rl_bg);
		Button add_pop_sure = (Button) layout.findViewById(R.id.add_pop_sure);
		final DateTimePickerNew timePicker = (DateTimePickerNew) layout.findViewById(R.id.citypicker);
		// The popup fills the screen, so a tap on its rl_bg backdrop closes it without changing
		// the time.
		rl_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_time.dismiss();
			}
		});

		add_pop_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the field after the first & in the picker result is shown. postData sends
				// this text trimmed, with no reformatting.
				String[] content = timePicker.getresult().split("&");
				time.setText(content[1]);
				pop_time.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			this.finish();
			break;
		// The two options act as a radio pair: each tap selects one image, clears the other and
		// updates method to match.
		case R.id.express_detail_check1:
			ivCheck1.setSelected(true);
			ivCheck2.setSelected(false);
			method = "1";
			break;
		case R.id.express_detail_check2:
			ivCheck2.setSelected(true);
			ivCheck1.setSelected(false);
			method = "2";
			break;
		case R.id.datetime_linear:
			showtime(v);
			break;
		case R.id.ok:
			// Chooses the action by order status. Status "9" posts the receipt confirmation,
			// statuses "8" and "11" post the delivery request, and any other status makes the
			// button do nothing.
			if ("9".equals(xiYiOrderDetail.getStatus())) {// 待衣物确认：提交收衣确认
				loadingProgress.show();
				postConfromData();
			} else if ("8".equals(xiYiOrderDetail.getStatus())
					|| "11".equals(xiYiOrderDetail.getStatus())) {
				// Both an empty time and the prompt text itself count as no time chosen, so the
				// dialog is not shown and nothing is posted.
				if ("请选择配送时间。".equals(time.getText().toString()) || "".equals(time.getText().toString())) {
					Toast.makeText(mContext, "请选择配送时间。", Toast.LENGTH_SHORT).show();
					return;
				} else {
					loadingProgress.show();
					postData();
				}
			}
			break;
		case R.id.tel:
			// A missing or empty store phone makes the tap do nothing.
			if (xiYiOrderDetail.getCangdian_phone() == null || "".equals(xiYiOrderDetail.getCangdian_phone())) {
				return;
			}
			String number = xiYiOrderDetail.getCangdian_phone();
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			DianOrderKuaidiActivity.this.startActivity(intent);
			break;
		}
	}
}
