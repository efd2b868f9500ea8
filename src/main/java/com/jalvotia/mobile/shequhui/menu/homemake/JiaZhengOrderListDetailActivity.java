/*
 * Shows one housekeeping service order and lets the user start or finish the service from it,
 * keeping a countdown of the remaining service time. onCreate shows a loading dialog and asks the
 * server for the order's details with a signed request; the reply is stored in detail and drawn by
 * initView. The order's payment and status fields decide the label, the button text and the clock:
 * an order in service first fetches the server's time to seed the countdown. The button's current
 * text decides the action, and updateStatus posts start or end to the server, with revertStart
 * undoing an optimistic start when that post fails.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanOrderAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.entity.JiaDianQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaDianQingJieEntity;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.TimeClock;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;

public class JiaZhengOrderListDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView orderId, price, order_price, datetime, time, address, tel, num,
			name, address_detail, status;
	private TextView count;
	private FragmentActivity context;
	private View zhifu_linear, jiazhengshijian, time_linear, count_linear;
	private List<DaiJinQuanEntity> dJQDataList = null;
	private DaiJinQuanOrderAdapter adapter;
	private TextView type, pay_time, pay_type;
	private JiaZhengBaoJieOrderDetail orderDetail;
	private LoadingProgress loadingProgress;
	private String id;
	private JiaDianQingJieEntity detail = null;
	private String jzType;
	private TextView submit;
	private TextView hh, mm, ss;
	/**
	 * Seconds left on the countdown; startRunnable lowers it by one each tick and stops at zero.
	 */
	private long startClockTime;
	private long currentTime;// 服务器当前时间
	/**
	 * The status value most recently sent by updateStatus ("1" start, "2" end), so the shared
	 * response handler and revertStart know which request they are answering.
	 */
	private String pendingStatus;
	public static final int INDEX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_homemake_jiazheng_order_detail);
		loadingProgress = new LoadingProgress(context);
		loadingProgress.show();
		id = getIntent().getStringExtra("id");
		jzType = getIntent().getStringExtra("jzType");
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the countdown stops touching this activity's views once it is
		// destroyed.
		startHandler.removeCallbacks(startRunnable);
		super.onDestroy();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		// The signature is the MD5 of cid joined to skey; the same scheme is used in updateStatus.
		String sign = MD5Util.string2MD5(cid + skey);
		params.add("cid", cid);
		params.add("jzId", id);
		params.add("sign", sign);
		httpclientWrapper.getInstance().post(context,
				"http://www.community-service.example/index.php/AppInterface/jiazheng/jzOrderDetail",
				params, getOrderDefaultResponseHandler());
	}

	public ResponseHandlerInterface getOrderDefaultResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2);
					JiaDianQingJieAllData response = JSON.parseObject(json,
							JiaDianQingJieAllData.class);
					// Views are looked up and filled only after a successful reply, so detail is
					// never null inside initView or the click handlers that follow.
					if ("1".equals(response.getStatus())) {
						detail = response.getData();
						initView();
					} else
						Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
								response.getMsg(), Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
							"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();

				}
				// Runs on both the success and exception paths, so the dialog shown in onCreate is
				// closed whatever the reply held.
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
						"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}
		};
	}

	private void initView() {
		View title = findViewById(R.id.brand_title);
		View back = title.findViewById(R.id.title_logo_img);
		back.setOnClickListener(this);
		TextView title_name = (TextView) title.findViewById(R.id.title_name);

		title_name.setText("订单详情");

		orderId = (TextView) findViewById(R.id.orderId);
		orderId.setText(detail.getJz_order_sn());

		price = (TextView) findViewById(R.id.price);
		price.setText(detail.getAmount());

		order_price = (TextView) findViewById(R.id.order_price);
		order_price.setText(detail.getAmount());

		datetime = (TextView) findViewById(R.id.datetime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// jz_time is read as seconds and scaled to milliseconds, e.g. "86400" becomes 86400000 ms
		// before being formatted as a date.
		String date = sdf.format(Long
				.parseLong(detail.getJz_time()) * 1000);
		datetime.setText(date);

		address = (TextView) findViewById(R.id.address);
		address.setText(detail.getCenterName());

		submit = (TextView) findViewById(R.id.pay_btn);

		tel = (TextView) findViewById(R.id.tel);
		tel.setText(detail.getJz_phone());

		name = (TextView) findViewById(R.id.name);
		name.setText(detail.getJz_name());

		address_detail = (TextView) findViewById(R.id.address_detail);
		address_detail.setText(detail.getJz_address());

		status = (TextView) findViewById(R.id.status);
		zhifu_linear = findViewById(R.id.zhifu_linear);
		hh = (TextView) findViewById(R.id.hh);
		mm = (TextView) findViewById(R.id.mm);
		ss = (TextView) findViewById(R.id.ss);
		// An empty or missing pay_time is checked first, so an unpaid order shows as awaiting
		// payment whatever its jz_status; only paid orders reach the status branches.
		if (detail.getPay_time() == null
				|| "".equals(detail.getPay_time())) {
			zhifu_linear.setVisibility(View.VISIBLE);
			status.setText("待付款");
			hh.setText(TimeClock.timeStrFormat(detail.getJz_duration()));
			mm.setText("00");
			ss.setText("00");
		} else if ("3".equals(detail.getJz_status())) {
			zhifu_linear.setVisibility(View.VISIBLE);
			status.setText("未开始");
			submit.setText("开始");
			hh.setText(TimeClock.timeStrFormat(detail.getJz_duration()));
			mm.setText("00");
			ss.setText("00");
		} else if ("1".equals(detail.getJz_status())) {
			zhifu_linear.setVisibility(View.VISIBLE);
			status.setText("服务中");
			submit.setText("结束");
			// For an order already in service the clock is not drawn here; it waits for the server
			// time so the remaining time is measured against the server clock, not the phone's.
			getCurrentTimeFromWeb();
		} else if ("2".equals(detail.getJz_status())) {
			status.setText("服务完成");
			hh.setText("00");
			mm.setText("00");
			ss.setText("00");
		} else if ("4".equals(detail.getJz_status())) {
			zhifu_linear.setVisibility(View.VISIBLE);
			status.setText("服务取消");
			hh.setText("00");
			mm.setText("00");
			ss.setText("00");
		}

		time = (TextView) findViewById(R.id.time);
		count = (TextView) findViewById(R.id.count);
		num = (TextView) findViewById(R.id.num);
		// Only the first project entry is shown; with an empty list these three views keep their
		// layout text.
		if (detail.getProject().size() > 0) {
			time.setText(detail.getProject().get(0).getJz_time_interval());
			count.setText(detail.getProject().get(0).getJz_number() + "人");
			num.setText(detail.getProject().get(0).getJz_duration() + "小时");
		}

		submit.setOnClickListener(this);
	}

	private void getCurrentTimeFromWeb() {
		RequestParams params = new RequestParams();
		httpclientWrapper.getInstance().get(context,
				"http://www.community-service.example/index.php/AppInterface/GetTime",
				params, getCurrentTimeResponseHandler());
	}

	public ResponseHandlerInterface getCurrentTimeResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2);
					ResponseData response = JSON.parseObject(json,
							ResponseData.class);
					if ("1".equals(response.getStatus())) {
						currentTime = Long.parseLong(response.getData());
						// Remaining ticks are the order's end time minus the server's current
						// time, e.g. an end time 5400 above the server time gives 5400 one-second
						// ticks.
						startClockTime = Long.valueOf(detail.getJz_end_time())
								- currentTime;
						// A status other than "1" leaves the clock idle without a message, unlike
						// a parse failure.
						startHandler.postDelayed(startRunnable, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
							"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
						"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		};
	}

	Handler startHandler = new Handler();
	Runnable startRunnable = new Runnable() {

		@Override
		public void run() {
			// 每隔1秒钟，就减少1秒
			startClockTime--;
			if (startClockTime > 0) {
				// The formatted time is split on ":" and its first three parts fill the hour,
				// minute and second views, so dealTime's output must have at least three fields.
				String time = TimeClock.dealTime(startClockTime);
				hh.setText(time.split(":")[0]);
				mm.setText(time.split(":")[1]);
				ss.setText(time.split(":")[2]);
				startHandler.postDelayed(this, 1000);
			} else {
				submit.setText("服务完成");
				status.setText("服务完成");
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.pay_btn:
			// The button has no separate state; its visible text, set in initView, the start
			// branch and revertStart, selects the action.
			String btnText = submit.getText().toString().trim();
			if ("支付".equals(btnText)) {
				Intent intent = new Intent(context, OrderPayActivity.class);
				intent.putExtra("from", "jz");
				intent.putExtra("jzType", jzType);
				intent.putExtra("orderId", detail.getJz_order_sn());
				intent.putExtra("getSpecial", "0");
				intent.putExtra("total_fee", detail.getAmount());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				context.finish();
			} else if ("开始".equals(btnText)) {
				// Duration is in hours, so "2" gives 2 * 60 * 60 = 7200 seconds; the clock and
				// labels change right away, before the server confirms, and revertStart rolls them
				// back if the start request fails.
				startClockTime = Long.valueOf(detail.getJz_duration()) * 60 * 60;
				startHandler.postDelayed(startRunnable, 1000);
				updateStatus("1");
				submit.setText("结束");
				status.setText("服务中");
			} else if ("结束".equals(btnText)) {
				// Ending changes nothing locally until the server replies; the success handler
				// then clears the clock.
				updateStatus("2");
			}
			break;

		default:
			break;
		}
	}

	private void updateStatus(String status) {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String sign = MD5Util.string2MD5(cid + skey);
		params.add("cid", cid);
		params.add("jzId", id);
		params.add("status", status);
		// Stored before the request goes out so the response handler can tell a start reply from
		// an end reply.
		pendingStatus = status;
		params.add("duration", detail.getJz_duration());
		params.add("sign", sign);
		httpclientWrapper.getInstance().post(context,
				"http://www.community-service.example/index.php/AppInterface/jiazheng/startService",
				params, getJiaZhengStartServiceResponseHandler());
	}

	public ResponseHandlerInterface getJiaZhengStartServiceResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2);
					JiaDianQingJieAllData response = JSON.parseObject(json,
							JiaDianQingJieAllData.class);
					// Any non-success status, and any exception or network failure below, calls
					// revertStart, which only undoes a start; a failed end leaves the screen as it
					// was.
					if (!"1".equals(response.getStatus())) {
						Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
								response.getMsg(), Toast.LENGTH_SHORT).show();
						revertStart();
					} else if ("2".equals(pendingStatus)) {
						// Setting the counter to 0 makes the next tick fall into the finished
						// branch and stop rescheduling.
						startClockTime = 0;
						zhifu_linear.setVisibility(View.GONE);
						status.setText("服务完成");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
							"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					revertStart();
				}
				loadingProgress.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(JiaZhengOrderListDetailActivity.this.context,
						"亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				revertStart();
				loadingProgress.dismiss();
			}
		};
	}

	private void revertStart() {
		// Undoing only applies when the last request was a start and the screen still shows "服务中",
		// e.g. a failed start resets the clock to the full duration, while a failed end with
		// pendingStatus "2" is left untouched.
		if ("1".equals(pendingStatus) && "服务中".equals(status.getText().toString())) {
			startHandler.removeCallbacks(startRunnable);
			submit.setText("开始");
			status.setText("未开始");
			hh.setText(TimeClock.timeStrFormat(detail.getJz_duration()));
			mm.setText("00");
			ss.setText("00");
		}
	}

}
