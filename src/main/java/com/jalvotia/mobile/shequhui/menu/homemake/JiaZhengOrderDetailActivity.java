/*
 * Shows a pending home-service order passed in as a serialized extra, lets the user pay part of it
 * with reward points or with a voucher, collects contact name, phone and address, and submits the
 * order before opening the payment screen. initView fills the labels and queues the points
 * request; its handler stores the balance and calls setCanUseJifenOrDaiJinQuan, which recomputes
 * the payable total shown in pay_totalfee. Selecting points clears any chosen voucher, and opening
 * the voucher list turns points off. checkOrder reads the totals back from the text views, so
 * those labels must be current before submitting.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanOrderAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanOrderAllData;
import com.jalvotia.mobile.shequhui.entity.JiaDianQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.DaiJinQuanDialog;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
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

public class JiaZhengOrderDetailActivity extends FragmentActivity implements View.OnClickListener,
		DaiJinQuanOrderAdapter.getSelectDataListener, OnItemTypeClickListener {
	private View daijinquan_order_view;
	private FragmentActivity context;
	private ListView daiJinQuanList;
	private DaiJinQuanOrderAdapter adapter;
	private ImageView jiFenCheck;
	private TextView pay_jifen, pay_jifen_yuan, order_price, pay_totalfee,
			daijinquan_number, daijinquan_price;
	/**
	 * True while the points check is selected; setCanUseJifenOrDaiJinQuan then subtracts the point
	 * discount instead of a voucher, and checkOrder sends is_point as 1.
	 */
	private boolean bJifen;
	/**
	 * Yuan value of one point, copied from UserInfo in initView; it both caps the usable points
	 * and converts them into a discount.
	 */
	private Double rate;
	private TextView zong_jifen;
	private ImageView daijinquan_check;
	private View daijinquan_linear, daijinquan_activity_linear, count_linear;
	private View cell_daijinquan_order, jifen_linear, time_linear,jiazhengshijian;
	/**
	 * Point balance from the last successful points response; it stays 0 until that response
	 * arrives.
	 */
	private int zongjifen;
	private LoadingProgress loadingProgress;
	/**
	 * Face value of the chosen voucher as text; the empty string means no voucher is chosen, and
	 * every reset writes it back.
	 */
	private String daijinquanPrice = "";
	private List<DaiJinQuanEntity> dJQDataList = null;
	/**
	 * Id of the chosen voucher; checkOrder uses the empty string to choose between is_voucher 0
	 * and 1.
	 */
	private String daijinquanId = "";
	private TextView orderId, num, price, datetime, time, count, address;
	private TextView status, submit;
	private EditText tel, name, address_detail;
	/**
	 * Order data from the launching intent; its total, type and voucher list drive every
	 * calculation here.
	 */
	private JiaZhengBaoJieOrderDetail orderDetail;

	public static final int INDEX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_homemake_jiazheng_detail_new);
		// getExtras() must be non-null and carry a serializable "detail" of this type, or the call
		// or cast fails before any view is built.
		orderDetail = (JiaZhengBaoJieOrderDetail) context.getIntent()
				.getExtras().getSerializable("detail");
		loadingProgress = new LoadingProgress(context);
		// initView runs synchronously and dismisses this spinner at its end, so it disappears
		// before the points request answers.
		loadingProgress.show();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 保证 uMeng
																	// 在onPause
																	// 或
																	// onResume
																	// 时被调用
		MobclickAgent.onPause(this);
	}

	private void initView() {
		View view = findViewById(R.id.brand_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		((TextView) view.findViewById(R.id.title_name)).setText("订单详情");
		orderId = (TextView) findViewById(R.id.orderId);
		orderId.setText(orderDetail.getJz_order_sn());
		num = (TextView) findViewById(R.id.num);
		num.setText(orderDetail.getJz_duration() + "小时");
		price = (TextView) findViewById(R.id.price);
		price.setText(orderDetail.getTotal_amount());
		order_price = (TextView) findViewById(R.id.order_price);
		// order_price and pay_totalfee both start as the full amount behind a one-character
		// currency sign, which checkOrder later strips with substring(1).
		order_price.setText("￥" + orderDetail.getTotal_amount());
		datetime = (TextView) findViewById(R.id.datetime);
		datetime.setText(orderDetail.getJz_time());
		time = (TextView) findViewById(R.id.time);
		time.setText(orderDetail.getJz_time_interval());
		count = (TextView) findViewById(R.id.count);
		count.setText(orderDetail.getJz_number() + "人");
		address = (TextView) findViewById(R.id.address);
		address.setText(orderDetail.getCenterName());
		submit = (TextView) findViewById(R.id.pay_btn);
		tel = (EditText) findViewById(R.id.tel);
		name = (EditText) findViewById(R.id.name);
		address_detail = (EditText) findViewById(R.id.address_detail);
		pay_totalfee = (TextView) findViewById(R.id.pay_totalfee);
		pay_totalfee.setText("￥" + orderDetail.getTotal_amount());
		submit.setOnClickListener(this);

		rate = UserInfo.shareUserInfo().rate;
		jiFenCheck = (ImageView) findViewById(R.id.jifen_check);
		jiFenCheck.setOnClickListener(this);
		pay_jifen = (TextView) findViewById(R.id.pay_jifen);
		pay_jifen_yuan = (TextView) findViewById(R.id.pay_jifen_yuan);
		daijinquan_linear = findViewById(R.id.daijinquan_linear);
		daijinquan_activity_linear = findViewById(R.id.daijinquan_activity_linear);
		daijinquan_linear.setOnClickListener(this);
		daijinquan_activity_linear.setOnClickListener(this);
		daijinquan_order_view = findViewById(R.id.daijinquan_order_view);
		daiJinQuanList = (ListView) findViewById(R.id.daijinquan_list);
		cell_daijinquan_order = findViewById(R.id.cell_daijinquan_order);
		// The selected-voucher cell stays hidden until setDaiJinQuanItem fills it.
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_number = (TextView) cell_daijinquan_order
				.findViewById(R.id.id);
		daijinquan_price = (TextView) cell_daijinquan_order
				.findViewById(R.id.price);
		daijinquan_check = (ImageView) cell_daijinquan_order
				.findViewById(R.id.check);
		jifen_linear = findViewById(R.id.jifen_linear);
		zong_jifen = (TextView) findViewById(R.id.zong_jifen);
		// Only type "1" orders show the service time, time slot and head count rows; for other
		// types those three view fields stay null.
		if("1".equals(orderDetail.getJz_type())){
			jiazhengshijian=findViewById(R.id.jiazhengshijian);
			time_linear=findViewById(R.id.time_linear);
			count_linear=findViewById(R.id.count_linear);
			jiazhengshijian.setVisibility(View.VISIBLE);
			time_linear.setVisibility(View.VISIBLE);
			count_linear.setVisibility(View.VISIBLE);
		}
		status=(TextView)findViewById(R.id.status);
		status.setText("待付款");

		View activity_daijinquan = findViewById(R.id.activity_daijinquan);
		activity_daijinquan.setOnClickListener(this);
		daijinquan_check.setOnClickListener(this);

		// getJifen only queues the request; addDJQListView then builds the voucher list from
		// whatever vouchers the order detail already carries.
		getJifen();
		addDJQListView();
		loadingProgress.dismiss();
	}

	/**
	 * Requests the user's point balance, signing with the MD5 of the token itself.
	 */
	private void getJifen() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("sign", MD5Util.string2MD5(Url.token));
		httpclientWrapper
				.getInstance()
				.post(context, "http://api.example/index.php/AppInterface/UserGetJifen", params,
						getJifenResponseHandler());
	}

	/**
	 * Any failure or unparsable reply shows the same network toast, and the stored balance keeps
	 * its previous value.
	 */
	public ResponseHandlerInterface getJifenResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String str = new String(responseBody);
					ResponseData responseData = JSON.parseObject(str,
							ResponseData.class);
					// Status 1 means the data field holds the balance as an integer string; a
					// non-numeric value throws into the catch and shows the network toast.
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						zong_jifen.setText("您总共有" + responseData.getData()
								+ "可用积分");
						zongjifen = Integer.parseInt(responseData.getData());
						// Recomputing here refreshes the point cap and the total once the balance
						// is known.
						setCanUseJifenOrDaiJinQuan();
					} else {

						// Any other status shows and stores a zero balance without recomputing the
						// total.
						zong_jifen.setText("您总共有0可用积分");
						zongjifen = 0;
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Caps points at half the order price and rewrites the points labels and payable total.
	 * Example with total 100.00 and rate 0.01: 3000 points give 30 yuan, and 30 is at most 50, so
	 * all 3000 are used; 8000 points would give 80, over 50, so tempJifen = 100 / (0.01*2) = 5000
	 * points, rounded down, worth 50 yuan.
	 */
	private void setCanUseJifenOrDaiJinQuan() {
		DecimalFormat formater = new DecimalFormat("#.##");
		BigDecimal b = new BigDecimal(orderDetail.getTotal_amount());
		// The total is rounded half-up to cents and then held as a float, so later subtractions
		// carry float precision before being rounded again.
		float tempPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		int tempJifen;
		if (zongjifen * rate <= tempPrice / 2) {
			tempJifen = zongjifen;
			pay_jifen.setText(String.valueOf(zongjifen) + "分");
			pay_jifen_yuan.setText(",抵扣"
					+ formater.format(tempJifen * rate.doubleValue()) + "元");
		} else {
			// Dividing by twice the rate and rounding down gives the largest whole point count
			// whose value does not exceed half the price.
			tempJifen = new BigDecimal(String.valueOf(tempPrice)).divide(BigDecimal.valueOf(rate * 2), 0, BigDecimal.ROUND_DOWN).intValue();
			pay_jifen.setText(String.valueOf(tempJifen)
					+ "分");
			pay_jifen_yuan.setText(",抵扣"
					+ formater.format(tempJifen * rate.doubleValue()) + "元");
		}
		// Points take priority: with bJifen set the voucher is ignored, and a 100.00 order using
		// 5000 points shows ¥50.0.
		if (bJifen) {
			BigDecimal c = new BigDecimal(tempPrice - tempJifen
					* rate.doubleValue());
			String tempTotalPrice = String.valueOf(c.setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue());
			pay_totalfee.setText("￥" + tempTotalPrice);
		} else {
			// A voucher is subtracted only when its check mark is selected and a price is stored;
			// a 100.00 order with a 20 voucher shows ¥80.0.
			if (daijinquan_check.isSelected()) {
				if (!"".equals(daijinquanPrice)) {
					pay_totalfee.setText("￥"
							+ String.valueOf(new BigDecimal(tempPrice
									- Float.valueOf(daijinquanPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
				} else {
					pay_totalfee.setText("￥" + String.valueOf(tempPrice));
				}
			} else {
				pay_totalfee.setText("￥" + String.valueOf(tempPrice));
			}
		}

	}

	/**
	 * Fetches the user's valid vouchers with the fixed typeid shown.
	 */
	private void daiJinQuanDown() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("typeid", "3");
		httpclientWrapper.getInstance().post(context,
				"http://api.example/index.php/AppInterface/Djq/MyValidList", params, getDJQResponseHandler());
	}

	/**
	 * Unlike the points handler, a failure here also dismisses the spinner.
	 */
	private ResponseHandlerInterface getDJQResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
				loadingProgress.dismiss();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					DaiJinQuanOrderAllData responseData = JSON.parseObject(str,
							DaiJinQuanOrderAllData.class);
					dJQDataList = new ArrayList<DaiJinQuanEntity>();

					if (Integer.parseInt(responseData.getStatus()) == 1) {
						// On status 1 the fresh vouchers replace the order's own list, so
						// addDJQListView filters the new data rather than the data from the
						// intent.
						dJQDataList = responseData.getData();
						orderDetail.setMydjq_list(dJQDataList);
						addDJQListView();
						loadingProgress.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the chosen voucher's check mark drops that voucher, recomputes the total without
		// it and shows the voucher list again.
		case R.id.check:
			daijinquanPrice = "";
			daijinquanId = "";
			setCanUseJifenOrDaiJinQuan();
			addDJQListView();
			cell_daijinquan_order.setVisibility(View.GONE);
			daijinquan_activity_linear.setVisibility(View.VISIBLE);
			daijinquan_order_view.setVisibility(View.VISIBLE);
			daiJinQuanList.setVisibility(View.VISIBLE);
			break;
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.jifen_check:
			// Toggling points also clears any chosen voucher and hides all voucher views, so a
			// later submit sends points without a voucher.
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				bJifen = true;
			} else {
				bJifen = false;
			}
			setCanUseJifenOrDaiJinQuan();
			cell_daijinquan_order.setVisibility(View.GONE);
			daijinquan_activity_linear.setVisibility(View.GONE);
			daiJinQuanList.setVisibility(View.GONE);
			daijinquanPrice = "";
			daijinquanId = "";
			if (daijinquan_order_view.getVisibility() == View.VISIBLE) {
				daijinquan_order_view.setVisibility(View.GONE);
			}
			break;
		// Opening the voucher section turns points off first; the list's current visibility serves
		// as the open or closed toggle.
		case R.id.daijinquan_linear:
			bJifen = false;
			jiFenCheck.setSelected(false);
			daijinquanPrice = "";
			daijinquanId = "";
			setCanUseJifenOrDaiJinQuan();
			cell_daijinquan_order.setVisibility(View.GONE);
			if (daiJinQuanList.getVisibility() == View.VISIBLE) {
				daijinquan_activity_linear.setVisibility(View.GONE);
				daijinquan_order_view.setVisibility(View.GONE);
				daiJinQuanList.setVisibility(View.GONE);
			} else {
				addDJQListView();
				daijinquan_activity_linear.setVisibility(View.VISIBLE);
				daijinquan_order_view.setVisibility(View.VISIBLE);
				daiJinQuanList.setVisibility(View.VISIBLE);
			}
			break;
		// The dialog reports the user's pick back through onItemClick.
		case R.id.activity_daijinquan:

			DaiJinQuanDialog dialog = new DaiJinQuanDialog(this);
			dialog.setCancelable(false);
			dialog.setListItemClickListener(this);
			dialog.show();
			break;

		// The checks run in order and stop at the first failure: date, name, phone present, phone
		// format after trimming, then address; checkOrder runs only when all pass.
		case R.id.pay_btn:
			if ("".equals(datetime.getText().toString())) {

				Toast.makeText(context, "请填写服务日期。", Toast.LENGTH_SHORT).show();
				break;

			}
			
			if ("".equals(name.getText().toString())) {

				Toast.makeText(context, "请填写联系人姓名。", Toast.LENGTH_SHORT).show();
				break;

			}

			if ("".equals(tel.getText().toString())) {

				Toast.makeText(context, "请填写联系电话。", Toast.LENGTH_SHORT).show();
				break;

			}
			if (!IsRegularNO.isMobileNO(tel.getText().toString().trim())) {
				Toast.makeText(context, "请填写正确的手机号码。", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(address_detail.getText().toString())) {
				Toast.makeText(context, "请填写家庭地址。", Toast.LENGTH_SHORT).show();
				break;

			}

			checkOrder();

		default:
			break;
		}

	}

	/**
	 * Builds the order submission from the discount state, the service item counts for the order
	 * type and the contact fields, signed with the MD5 of cid followed by skey.
	 */
	private void checkOrder() {

		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);

		// Without a voucher all three voucher fields are sent as "0"; with one, voucher_id and
		// voucher_val carry the chosen voucher and voucher_sn is sent empty.
		if ("".equals(daijinquanId)) {
			params.add("is_voucher", "0");
			params.add("voucher_sn", "0");
			params.add("voucher_val", "0");
		} else {
			params.add("is_voucher", "1");
			params.add("voucher_sn", "");
			params.add("voucher_id", daijinquanId);
			params.add("voucher_val", daijinquanPrice);
		}

		if (bJifen) {
			params.add("is_point", "1");
			// Drops the label's trailing unit character, so "5000分" is sent as "5000".
			params.add("point_value", pay_jifen.getText().toString()
					.substring(0, pay_jifen.getText().toString().length() - 1));
		} else {
			params.add("is_point", "0");
			params.add("point_value", "0");
		}

		// Types 2 to 5 each read item counts from a static list on a different fragment, adding
		// one parameter per item keyed by its key name; a null list adds nothing, and any other
		// type adds no counts.
		if ("2".equals(orderDetail.getJz_type())) {
			if (JiaDianOrderFragment.jiaDianQingJieData != null) {
				for (int i = 0; i < JiaDianOrderFragment.jiaDianQingJieData
						.size(); i++) {
					params.add(
							JiaDianOrderFragment.jiaDianQingJieData.get(i)
									.getKeyName(), String
									.valueOf(JiaDianOrderFragment.jiaDianQingJieData
											.get(i).getNum()));
				}
			}
		} else if ("3".equals(orderDetail.getJz_type())) {
			if (JiaJuOrderFragment.jiaDianQingJieData != null) {
				for (int i = 0; i < JiaJuOrderFragment.jiaDianQingJieData.size(); i++) {
					params.add(
							JiaJuOrderFragment.jiaDianQingJieData.get(i)
									.getKeyName(), String
									.valueOf(JiaJuOrderFragment.jiaDianQingJieData
											.get(i).getNum()));
				}
			}
		} else if ("5".equals(orderDetail.getJz_type())) {
			if (BaoMuOrderFragment.jiaDianQingJieData != null) {
				for (int i = 0; i < BaoMuOrderFragment.jiaDianQingJieData.size(); i++) {
					params.add(
							BaoMuOrderFragment.jiaDianQingJieData.get(i)
									.getKeyName(), String
									.valueOf(BaoMuOrderFragment.jiaDianQingJieData
											.get(i).getNum()));
				}
			}
		} else if ("4".equals(orderDetail.getJz_type())) {
			if (YueSaoOrderFragment.jiaDianQingJieData != null) {
				for (int i = 0; i < YueSaoOrderFragment.jiaDianQingJieData.size(); i++) {
					params.add(
							YueSaoOrderFragment.jiaDianQingJieData.get(i)
									.getKeyName(), String
									.valueOf(YueSaoOrderFragment.jiaDianQingJieData
											.get(i).getNum()));
				}
			}
		}
		params.add("jz_name", name.getText().toString());
		params.add("jz_phone", tel.getText().toString());
		params.add("jz_address", address_detail.getText().toString());
		params.add("jz_type", orderDetail.getJz_type());
		params.add("jz_duration", orderDetail.getJz_duration());
		params.add("jz_number", orderDetail.getJz_number());
		params.add("jz_time", orderDetail.getJz_time());
		params.add("jz_time_interval", orderDetail.getJz_time_interval());
		params.add("xid", orderDetail.getXid());
		params.add("jz_remark", orderDetail.getJz_remark());
		// total_amount is the discounted figure from pay_totalfee and amount the original from
		// order_price, each without its leading currency sign.
		params.add("total_amount", pay_totalfee.getText().toString()
				.substring(1));
		params.add("amount",
				order_price.getText().toString().substring(1));
		params.add("scid", orderDetail.getScid());
		params.add("centerName", orderDetail.getCenterName());
		params.add("jz_order_sn", orderId.getText().toString());
		params.add("sign", MD5Util.string2MD5(cid + skey));

		httpclientWrapper
				.getInstance()
				.post(context,
						"http://api.example/index.php/AppInterface/jiazheng/setOrderInfo", params,
						getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					new String(responseBody);
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String str = new String(responseBody);
					JiaDianQingJieAllData responseData = JSON.parseObject(str,
							JiaDianQingJieAllData.class);
					// On status 1 the payment screen opens with the server's order number and
					// amount, CLEAR_TOP is set and this activity finishes; other statuses show the
					// server's message.
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						// 跳转到支付页面
						intent = new Intent(context, OrderPayActivity.class);
						intent.putExtra("from", "jz");
						intent.putExtra("jzType", orderDetail.getJz_type());
						intent.putExtra("orderId", responseData.getData()
								.getJz_order_sn());
						intent.putExtra("getSpecial", "0");
						intent.putExtra("total_fee", responseData.getData()
								.getAmount());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						context.finish();
					} else {
						Toast.makeText(context, responseData.getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Keeps only vouchers whose order_price threshold is strictly below the rounded order total:
	 * for a 100.00 total a threshold of 100 is excluded and 99 is kept. When the order has no
	 * voucher list, the existing adapter is left as it was.
	 */
	private void addDJQListView() {
		List<DaiJinQuanEntity> dataList = new ArrayList<DaiJinQuanEntity>();
		BigDecimal b = new BigDecimal(orderDetail.getTotal_amount());
		float tempPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		if (orderDetail.getMydjq_list() != null) {
			for (int i = 0; i < orderDetail.getMydjq_list().size(); i++) {
				Float comparePrice = Float.valueOf(orderDetail.getMydjq_list()
						.get(i).getOrder_price());

				if (tempPrice > comparePrice) {
					dataList.add(orderDetail.getMydjq_list().get(i));
				}
			}

			adapter = new DaiJinQuanOrderAdapter(context, dataList,
					R.layout.cell_daijinquan_order);
			// The adapter reports a picked voucher back through setDaiJinQuanItem.
			adapter.setOnClick(this);
			daiJinQuanList.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(String type) {
		daiJinQuanDown();
		bJifen = false;
		jiFenCheck.setSelected(false);
		daijinquanPrice = "";
		daijinquanId = "";
		setCanUseJifenOrDaiJinQuan();
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_activity_linear.setVisibility(View.VISIBLE);
		daijinquan_order_view.setVisibility(View.VISIBLE);
		daiJinQuanList.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDaiJinQuanItem(int position, String id, String number,
			String price) {
		daiJinQuanList.setVisibility(View.GONE);
		cell_daijinquan_order.setVisibility(View.VISIBLE);
		daijinquan_number.setText(number);
		daijinquan_price.setText(price + "元");
		daijinquan_check.setVisibility(View.VISIBLE);
		daijinquan_check.setSelected(true);
		daijinquanPrice = price;
		daijinquanId = id;
		setCanUseJifenOrDaiJinQuan();

	}

}
