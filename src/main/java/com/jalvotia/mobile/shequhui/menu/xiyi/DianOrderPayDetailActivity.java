/*
 * Shows one order's details and status history, and lets the user cancel the order or pay for it,
 * optionally lowering the amount with reward points or one voucher. initView fills the views from
 * the XiYiOrderDetail passed in the intent and starts two asynchronous requests, one for the
 * user's points total and one for valid vouchers. Their handlers store zongjifen and dJQDataList
 * and redraw the affected views. Each points or voucher toggle clears the other choice and calls
 * setCanUseJifenOrDaiJinQuan, which rewrites pay_totalfee. Paying first posts the chosen discount
 * through checkOrder, and only a status of 1 opens OrderPayActivity with the amount read back from
 * pay_totalfee.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanOrderAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanOrderAllData;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderDetail;
import com.jalvotia.mobile.shequhui.entity.XiYiStatusEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.DaiJinQuanDialog;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DianOrderPayDetailActivity extends FragmentActivity implements View.OnClickListener ,
																DaiJinQuanOrderAdapter.getSelectDataListener, OnItemTypeClickListener {

	private static final String TAG = "DianOrderPayDetailActivity";
	private XiYiOrderDetail xiYiOrderDetail;
	private Activity mContext;
	private View btnBack;
	private LoadingProgress loadingProgress;
	/**
	 * Multiplier that converts points into yuan, read from UserInfo in initView; all discount
	 * arithmetic multiplies by it.
	 */
	private Double rate ;

	private TextView cancel,pay_totalfee;
	private TextView pay_jifen,pay_jifen_yuan,zong_jifen;
	private ImageView jiFenCheck ;
	private View daijinquan_linear, daijinquan_activity_linear, cell_daijinquan_order, jifen_linear, daijinquan_order_view, daijinquan_linear_view, jifen_linear_view;
	/**
	 * True only while the points checkbox is selected; points and a voucher are never applied
	 * together.
	 */
	private boolean bJifen = false;
	private ImageView daijinquan_check;
	private TextView daijinquan_number, daijinquan_price ;
	/**
	 * An empty string in either field means no voucher is chosen; checkOrder then sends djq_id 0,
	 * and setCanUseJifenOrDaiJinQuan skips the voucher subtraction.
	 */
	private String daijinquanPrice = "", daijinquanId = "";
	private ListView daiJinQuanList , satusList ;
	private DaiJinQuanOrderAdapter adapter ;
	/**
	 * Total points reported by the server; it stays 0 until the points response succeeds.
	 */
	private int zongjifen = 0 ;
	/**
	 * Stays null until the voucher response arrives, so addDJQListView builds no adapter before
	 * then.
	 */
	private List<DaiJinQuanEntity> dJQDataList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiyi_order_pay);
		mContext = this;
		// The caller must put the order in the intent as a Serializable extra named orderDetail;
		// getExtras() returns null when the intent has no extras, and this line would then throw.
		xiYiOrderDetail = (XiYiOrderDetail) getIntent().getExtras().getSerializable("orderDetail");
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page start to the analytics agent; the matching pause call is in onPause.
		MobclickAgent.onResume(DianOrderPayDetailActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(DianOrderPayDetailActivity.this);
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps a still-visible progress dialog from staying attached to an
		// activity that is being destroyed.
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);// 标题的返回按钮
		btnBack.setOnClickListener(this);

		((TextView) findViewById(R.id.title_name)).setText("订单详情");// 标题
		TextView status = (TextView) findViewById(R.id.status);
		TextView orderId = (TextView) findViewById(R.id.orderId);
		TextView num = (TextView) findViewById(R.id.num);
		TextView price = (TextView) findViewById(R.id.price);
		pay_totalfee = (TextView) findViewById(R.id.pay_totalfee);
		cancel = (TextView) findViewById(R.id.cancel);
		TextView pay_btn = (TextView) findViewById(R.id.pay_btn);
		LinearLayout pay_linear = (LinearLayout) findViewById(R.id.pay_linear);

		jiFenCheck = (ImageView) findViewById(R.id.jifen_check) ;
		jiFenCheck.setOnClickListener(this) ;
		pay_jifen = (TextView) findViewById(R.id.pay_jifen) ;
		pay_jifen_yuan = (TextView) findViewById(R.id.pay_jifen_yuan) ;

		daijinquan_linear = findViewById(R.id.daijinquan_linear) ;
		daijinquan_activity_linear = findViewById(R.id.daijinquan_activity_linear) ;
		daijinquan_linear.setOnClickListener(this) ;
		daijinquan_activity_linear.setOnClickListener(this) ;
		daijinquan_order_view = findViewById(R.id.daijinquan_order_view) ;
		daiJinQuanList = (ListView) findViewById(R.id.daijinquan_list) ;
		cell_daijinquan_order = findViewById(R.id.cell_daijinquan_order) ;
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_number = (TextView) cell_daijinquan_order.findViewById(R.id.id) ;
		daijinquan_price = (TextView) cell_daijinquan_order.findViewById(R.id.price) ;
		daijinquan_check = (ImageView) cell_daijinquan_order.findViewById(R.id.check) ;
		jifen_linear = findViewById(R.id.jifen_linear) ;
		zong_jifen = (TextView) findViewById(R.id.zong_jifen) ;
		View activity_daijinquan = findViewById(R.id.activity_daijinquan) ;
		activity_daijinquan.setOnClickListener(this);

		cancel.setOnClickListener(this);
		rate = UserInfo.shareUserInfo().rate;

		// Both requests are asynchronous, so the views they update are filled in later, after
		// initView has returned and the spinner is gone.
		getJifen();
		
		daiJinQuanDown();

		// Only a pay_status of 1 wires the pay button and shows the pay bar; any other value
		// leaves the button without a listener.
		if ("1".equals(xiYiOrderDetail.getPay_status())) {
			pay_btn.setOnClickListener(this);
			pay_linear.setVisibility(View.VISIBLE);
		} else if ("2".equals(xiYiOrderDetail.getPay_status())) {
			status.setText(xiYiOrderDetail.getStatusDesc());//如果是已支付的话，先显示该订单已支付
			pay_linear.setVisibility(View.GONE);
		}
		orderId.setText(xiYiOrderDetail.getoCode());
		num.setText(xiYiOrderDetail.getNumber());
		price.setText(xiYiOrderDetail.getTotal_price());
		pay_totalfee.setText("￥" + xiYiOrderDetail.getTotal_price());//金额前带“￥”，提交时会截掉
		addStatusListView();
		((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 20);
		// Dismissed before either network reply comes back, so the spinner covers only the
		// synchronous view setup.
		loadingProgress.dismiss();
	}

	//显示订单的状态记录列表
	private void addStatusListView() {
		LinearLayout status_linear = (LinearLayout) findViewById(R.id.status_linear);
		List<XiYiStatusEntity> xiyiStatusList = xiYiOrderDetail.getStatusList();
		// A missing or empty status history leaves status_linear empty.
		if (xiyiStatusList == null || xiyiStatusList.size() <= 0) {
			return;
		}
		for (int i = 0; i < xiyiStatusList.size(); i++) {

			final View statusView = LayoutInflater.from(this).inflate(R.layout.cells_xiyi_status, null);
			TextView dateTime = (TextView) statusView.findViewById(R.id.datetime);
			TextView status = (TextView) statusView.findViewById(R.id.status);
			ImageView image = (ImageView) statusView.findViewById(R.id.imageView);

			// The first record gets the r_line drawable and every later one gets h_line, which
			// visually marks the first entry.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_logo_img:
				finish();
				break;
			case R.id.cancel:
				loadingProgress.show();
				// The server must still answer; the activity only leaves this screen from the
				// response handler.
				String status = "11";//状态为“取消”
				cancelOrderData(status);
				break;
			case R.id.pay_btn:
				checkOrder() ;
				break;
			case R.id.jifen_check:
				// The view's selected state is the toggle itself, and bJifen mirrors it.
				v.setSelected(!v.isSelected());
				if (v.isSelected()) {
					bJifen = true;
				} else {
					bJifen = false;
				}
				// Recomputing before the voucher fields are cleared is harmless, because
				// setCanUseJifenOrDaiJinQuan checks bJifen first and ignores any voucher price
				// while points are on.
				setCanUseJifenOrDaiJinQuan() ;
				cell_daijinquan_order.setVisibility(View.GONE);
				daijinquan_activity_linear.setVisibility(View.GONE) ;
				daiJinQuanList.setVisibility(View.GONE);
				daijinquanPrice = "" ;
				daijinquanId = "" ;
				break;
			case R.id.daijinquan_linear:// 代金券选择的按钮
				bJifen = false;
				jiFenCheck.setSelected(false);
				daijinquanPrice = "";//选中的代金券价格
				daijinquanId = "";//代金券id
				setCanUseJifenOrDaiJinQuan() ;//重新计算应付金额
				cell_daijinquan_order.setVisibility(View.GONE);
				// Acts as a toggle. A second tap collapses the list, and a tap while it is hidden
				// rebuilds it from the cached dJQDataList before showing it.
				if (daiJinQuanList.getVisibility() == View.VISIBLE){
					daijinquan_activity_linear.setVisibility(View.GONE) ;//隐藏列表view
					daijinquan_order_view.setVisibility(View.GONE) ;
					daiJinQuanList.setVisibility(View.GONE);
				} else {
					addDJQListView();
					daijinquan_activity_linear.setVisibility(View.VISIBLE) ;//出现列表view
					daijinquan_order_view.setVisibility(View.VISIBLE) ;
					daiJinQuanList.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.activity_daijinquan:
				DaiJinQuanDialog dialog = new DaiJinQuanDialog(this) ;
				dialog.setCancelable(false) ;
				// The dialog reports a pick through onItemClick, which refetches the vouchers.
				dialog.setListItemClickListener(this) ;
				dialog.show() ;
				break ;
			default:
				break;
		}
	}

	//订单取消操作
	private void cancelOrderData(String status) {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("orderId", xiYiOrderDetail.getOrderId());
		params.add("status", status);
		params.add("memo", "");
		// The signature is the MD5 of cid, orderId, status and skey concatenated in that order, so
		// the server must hash the same fields in the same order.
		params.add("sign", MD5Util.string2MD5(cid + xiYiOrderDetail.getOrderId() + status + skey));
		httpclientWrapper.getInstance().post(this, "http://www.service-portal.example/index.php/AppInterface/Fuwu/xUpdate", params, getCancelOrderDataResponseHandler());
	}

	public ResponseHandlerInterface getCancelOrderDataResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					ResponseData responseData = JSON.parseObject(str, ResponseData.class);
					if ("1".equals(responseData.getStatus())) {
						Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();
						// On success the user is sent to DianServiceActivity with fragid 2 and
						// this screen closes, so the cancelled order cannot be acted on again
						// here.
						Intent intent = new Intent(mContext, DianServiceActivity.class);
						intent.putExtra("fragid","2") ;
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Runs after both the normal and the exception branch, so the spinner shown in
				// onClick is always closed.
				loadingProgress.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}
		};
	}

	private void checkOrder() {

		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);

		// A voucher id is sent only when one was picked from the list; otherwise djq_id is 0.
		if("".equals(daijinquanId)) {

			params.add("djq_id", "0");

		} else {

			params.add("djq_id", daijinquanId);

		}

		if(bJifen) {

			// Drops the last character, the 分 suffix added by setCanUseJifenOrDaiJinQuan, so 300分
			// is sent as 300.
			params.add("jifen", pay_jifen.getText().toString().substring(0, pay_jifen.getText().toString().length() - 1));

		} else {

			params.add("jifen", "0");

		}

		// The text always starts with ￥, so substring(1) leaves only the number shown to the user;
		// the server gets exactly the discounted amount displayed.
		params.add("price", pay_totalfee.getText().toString().substring(1));
		params.add("orderId", xiYiOrderDetail.getOrderId());
		// Unlike the cancel request, this signature covers only cid, orderId and skey, not the
		// discount fields.
		params.add("sign", MD5Util.string2MD5(cid + xiYiOrderDetail.getOrderId() + skey));
		httpclientWrapper.getInstance().post(DianOrderPayDetailActivity.this, "http://www.service-portal.example/index.php/AppInterface/Fuwu/xiyiPay", params, getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {

			private Intent intent;

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					ResponseData responseData = JSON.parseObject(str, ResponseData.class);
					// A non-numeric status makes parseInt throw, which lands in the catch block
					// and shows the network toast.
					if (Integer.parseInt(responseData.getStatus()) == 1) {// 返回状态为1时跳转到支付页面
						 payOrder();

					} else {

						Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();

					}
					Log.i(TAG, "getDJQResponseHandler onSuccess:" + new String(arg2));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				try {
					String str = new String(arg2);
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void payOrder() {//跳转到支付页面
		Intent intent = new Intent(mContext, OrderPayActivity.class);
		intent.putExtra("orderId", xiYiOrderDetail.getOrderId());
		// Passes the on-screen amount, so any points or voucher discount computed earlier carries
		// into the payment page.
		intent.putExtra("total_fee", pay_totalfee.getText().toString().substring(1));//截取“￥”之后的金额
		intent.putExtra("from", "xiyi");
		mContext.startActivity(intent);
		// Closing this screen means returning from the payment page does not land on the unpaid
		// detail view.
		finish();//结束Activity
	}

	private void daiJinQuanDown() {

		RequestParams params = new RequestParams();

		params.add("token", Url.token);
		params.add("typeid", "2");

		httpclientWrapper.getInstance().post(DianOrderPayDetailActivity.this, "http://www.service-portal.example/index.php/AppInterface/Djq/MyValidList", params, getDJQResponseHandler());

	}

	private ResponseHandlerInterface getDJQResponseHandler() {

		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					DaiJinQuanOrderAllData responseData = JSON.parseObject(str, DaiJinQuanOrderAllData.class);
					// Reset before the status check, so a response with a non-1 status leaves an
					// empty list and later builds an empty adapter rather than keeping old
					// vouchers.
					dJQDataList = new ArrayList<DaiJinQuanEntity>();
					if (Integer.parseInt(responseData.getStatus()) == 1) {

						dJQDataList = responseData.getData();

						addDJQListView();
					}
					Log.i(TAG, "getDJQResponseHandler onSuccess:" + new String(arg2));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		};
	}

	private void addDJQListView() {
		// Throws NumberFormatException if total_price is not a plain decimal string; the same
		// value is parsed again in setCanUseJifenOrDaiJinQuan.
		BigDecimal   b  =   new   BigDecimal(xiYiOrderDetail.getTotal_price());
		float tempPrice = b.setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue() ;

		List<DaiJinQuanEntity> dataList = new ArrayList<DaiJinQuanEntity>() ;
		if (dJQDataList != null) {
			for (int i = 0 ; i<dJQDataList.size();i++) {
				Float comparePrice = Float.valueOf(dJQDataList.get(i).getOrder_price()) ;
				// Keeps a voucher only if the order total is strictly greater than its
				// order_price. With a total of 50.00, a voucher whose order_price is 50 is
				// excluded, and one at 49.9 is kept.
				if (tempPrice >comparePrice) {
					dataList.add(dJQDataList.get(i)) ;
				}
			}
			adapter = new DaiJinQuanOrderAdapter(this,dataList , R.layout.cell_daijinquan_order) ;
			adapter.setOnClick(this);
			daiJinQuanList.setAdapter(adapter);
		} else {
			return ;
		}
	}

	private void setCanUseJifenOrDaiJinQuan() {
		DecimalFormat formater = new DecimalFormat("#.##");
		BigDecimal   b  =   new   BigDecimal(xiYiOrderDetail.getTotal_price());
		float tempPrice = b.setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue() ;//保留小数位
		int tempJifen ;
		// Points may cover at most half the order. Price 10.00, rate 0.01 and 300 points give
		// 3.00, which is at most 5.00, so all 300 points are used.
		if (zongjifen * rate <= tempPrice / 2) {

			tempJifen= zongjifen ;
			pay_jifen.setText(String.valueOf(zongjifen)+"分");
			pay_jifen_yuan.setText(",抵扣" + formater.format(tempJifen * rate) + "元");

		} else {

			// Otherwise the cap is price divided by twice the rate, rounded down. With 800 points
			// at rate 0.01, 8.00 exceeds 5.00, so 10.0 / 0.02 gives 500 points and a deduction of
			// 5.00.
			tempJifen = new BigDecimal(String.valueOf(tempPrice)).divide(BigDecimal.valueOf(rate * 2), 0, BigDecimal.ROUND_DOWN).intValue();
			pay_jifen.setText(String.valueOf(tempJifen)+"分");
			pay_jifen_yuan.setText(",抵扣" + formater.format(tempJifen * rate) + "元");

		}
		if(bJifen) {
			// Subtracts the points deduction from the rounded price. In the 500-point example,
			// 10.0 - 5.0 is 5.0, shown as ￥5.0.
			b = new BigDecimal(tempPrice - tempJifen*rate) ;//积分抵扣
			String tempTotalPrice = String.valueOf(b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
			pay_totalfee.setText("￥"+tempTotalPrice);
		} else if (!"".equals(daijinquanPrice)) {
			// Here b still holds the unrounded total_price, so a total of 30.5 with a voucher
			// price of 10 shows ￥20.5.
			pay_totalfee.setText("￥"+String.valueOf(b.subtract(new BigDecimal(daijinquanPrice)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));
		} else {
			pay_totalfee.setText("￥" + String.valueOf(tempPrice));
		}
	}
	/**
	 * 获取抵扣积分
	 */
	private void getJifen() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		// The sign is the MD5 of the token alone.
		params.add("sign", MD5Util.string2MD5(Url.token)); // 校验签名
		httpclientWrapper.getInstance().post(this, "http://www.service-portal.example/index.php/AppInterface/UserGetJifen", params, getJifenResponseHandler());
	}

	public ResponseHandlerInterface getJifenResponseHandler() {
		return new AsyncHttpResponseHandler() {

			private Intent intent;

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					ResponseData responseData = JSON.parseObject(str, ResponseData.class);
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						// The label is set before parseInt, so a non-numeric data value still
						// shows in the text but leaves zongjifen unchanged and ends in the catch
						// toast.
						zong_jifen.setText("您总共有"+ responseData.getData() + "可用积分");
						zongjifen = Integer.parseInt(responseData.getData()) ;
						// Only this success path recomputes the points line; on the else branch
						// pay_jifen keeps its earlier text.
						setCanUseJifenOrDaiJinQuan() ;
					} else {
						zong_jifen.setText("您总共有0可用积分");
						zongjifen = 0 ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onItemClick(String type) {
		// Refetches vouchers, since the dialog may have changed them; the reply rebuilds the list
		// through addDJQListView.
		daiJinQuanDown();

		daijinquanPrice = "";//选中的代金券价格
		daijinquanId = "";//代金券id
		setCanUseJifenOrDaiJinQuan() ;//重新计算应付金额
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_activity_linear.setVisibility(View.VISIBLE) ;//出现列表view
		daijinquan_order_view.setVisibility(View.VISIBLE) ;
		daiJinQuanList.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDaiJinQuanItem(int position, String id, String number , String price) {
		daiJinQuanList.setVisibility(View.GONE);
		cell_daijinquan_order.setVisibility(View.VISIBLE);
		daijinquan_number.setText(number);
		daijinquan_price.setText(price+"元");
		// The check mark is hidden in the summary cell.
		daijinquan_check.setVisibility(View.GONE);

		daijinquanPrice = price ;
		daijinquanId = id ;
		setCanUseJifenOrDaiJinQuan() ;
	}

}
