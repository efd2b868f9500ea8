/*
 * Shows a pending home-service order passed in through the intent, lets the user put either points
 * or one voucher against it, and submits the order before handing off to OrderPayActivity. The
 * points balance and the voucher list both arrive by asynchronous HTTP callbacks that write into
 * the activity's fields and then refresh the views. The shared state is bJifen, daijinquanPrice,
 * daijinquanId, zongjifen and rate, and every click handler changes it before calling
 * setCanUseJifenOrDaiJinQuan to redraw the payable total. checkOrder reads the same state to build
 * the submit request, and a successful reply finishes this screen.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

public class JiaDianOrderDetailActivity extends FragmentActivity implements View.OnClickListener,
		DaiJinQuanOrderAdapter.getSelectDataListener, OnItemTypeClickListener {
	/**
	 * Not read anywhere in this class.
	 */
	public static final int INDEX = 0;
	private FragmentActivity context;
	private LoadingProgress loadingProgress;
	
	private JiaZhengBaoJieOrderDetail orderDetail;
	private ImageView jiFenCheck;
	private ListView daiJinQuanList;
	private DaiJinQuanOrderAdapter adapter;
	private boolean bJifen;
	
	/**
	 * Money value of one point, read from UserInfo in initView; every points-to-money figure
	 * multiplies by it.
	 */
	private Double rate;
	private View daijinquan_activity_linear, daijinquan_order_view;
	private View daijinquan_linear,jiazhengshijian,time_linear,count_linear;
	private View cell_daijinquan_order;
	private TextView daijinquan_number, daijinquan_price,orderId,num,price,
			datetime,order_price,time,count,address,pay_totalfee,
			tel,name,address_detail,status;
	private TextView submit;
	private ImageView daijinquan_check;
	private TextView zong_jifen, pay_jifen, pay_jifen_yuan;
	/**
	 * Chosen voucher's face value as text. The empty string means no voucher is chosen, and both
	 * the total calculation and checkOrder test for that.
	 */
	private String daijinquanPrice = "";
	/**
	 * Set only by the voucher-download callback, which also stores the list on orderDetail;
	 * addDJQListView reads the list from orderDetail, not from this field.
	 */
	private List<DaiJinQuanEntity> dJQDataList = null;
	/**
	 * Points balance from the server. It stays 0 until the getJifen reply arrives, and it is set
	 * to 0 when the server reports a non-success status.
	 */
	private int zongjifen;
	/**
	 * Chosen voucher's id. An empty value makes checkOrder send the "no voucher" parameters.
	 */
	private String daijinquanId = "";

	private View jifen_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = JiaDianOrderDetailActivity.this;
		setContentView(R.layout.layout_homemake_jiazheng_detail);
		// The "detail" extra is required: initView dereferences orderDetail on almost every line,
		// so a missing extra fails here or right after.
		orderDetail = (JiaZhengBaoJieOrderDetail) context.getIntent().getExtras().getSerializable("detail");
		loadingProgress = new LoadingProgress(context);
		// The progress dialog is dismissed at the end of initView, which runs synchronously, so it
		// does not wait for the points request to finish.
		loadingProgress.show();
		initView();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {
		View view = findViewById(R.id.brand_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText("订单详情");

		orderId = (TextView) findViewById(R.id.orderId);
		orderId.setText(orderDetail.getJz_order_sn());
		num = (TextView) findViewById(R.id.num);
		num.setText(orderDetail.getJz_duration()+"小时");
		price = (TextView) findViewById(R.id.price);
		price.setText(orderDetail.getTotal_amount());
		order_price = (TextView) findViewById(R.id.order_price);
		order_price.setText("￥"+orderDetail.getOldAmount());
		
		datetime = (TextView) findViewById(R.id.datetime);
		datetime.setText(orderDetail.getJz_time());
		time = (TextView) findViewById(R.id.time);
		time.setText(orderDetail.getJz_time_interval());
		count = (TextView) findViewById(R.id.count);
		count.setText(orderDetail.getJz_number()+"人");
		address = (TextView) findViewById(R.id.address);
		address.setText(orderDetail.getCenterName());
		
		submit = (TextView) findViewById(R.id.pay_btn);
		tel = (TextView) findViewById(R.id.tel);
		tel.setText(orderDetail.getJz_phone());
		name = (TextView) findViewById(R.id.name);
		name.setText(orderDetail.getJz_name());
		address_detail = (TextView) findViewById(R.id.address_detail);
		address_detail.setText(orderDetail.getJz_address());
		
		pay_totalfee = (TextView) findViewById(R.id.pay_totalfee);
		pay_totalfee.setText(orderDetail.getTotal_amount());
		submit.setOnClickListener(this);
		
		// Read once here. The fee calculations never re-read it, so a later change in UserInfo
		// does not reach this screen.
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
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_number = (TextView) cell_daijinquan_order.findViewById(R.id.id);
		daijinquan_price = (TextView) cell_daijinquan_order.findViewById(R.id.price);
		daijinquan_check = (ImageView) cell_daijinquan_order.findViewById(R.id.check);

		jifen_linear = findViewById(R.id.jifen_linear);
		zong_jifen = (TextView) findViewById(R.id.zong_jifen);
		
		
		// Only type "1" orders show the service-time and headcount rows; for other types these
		// three fields stay null.
		if("1".equals(orderDetail.getJz_type())){
			jiazhengshijian =  findViewById(R.id.jiazhengshijian);
			time_linear =  findViewById(R.id.time_linear);
			count_linear =  findViewById(R.id.count_linear);
			jiazhengshijian.setVisibility(View.VISIBLE);
			time_linear.setVisibility(View.VISIBLE);
			count_linear.setVisibility(View.VISIBLE);
		}
		status =  (TextView) findViewById(R.id.status);
		status.setText("待付款");
		View activity_daijinquan = findViewById(R.id.activity_daijinquan);
		activity_daijinquan.setOnClickListener(this);
		daijinquan_check.setOnClickListener(this);

		// Starts the asynchronous points request. addDJQListView then fills the list from whatever
		// vouchers orderDetail already carries.
		getJifen();
		addDJQListView();
		loadingProgress.dismiss();

	}

	/**
	 * 获取积分
	 */
	private void getJifen() {
		RequestParams params = new RequestParams();
		// The sign is the MD5 of the same token that is sent beside it.
		params.add("token", Url.token);
		params.add("sign", MD5Util.string2MD5(Url.token));
		httpclientWrapper.getInstance().post(context, "http://www.shop.example/index.php/AppInterface/UserGetJifen", params,
				getJifenResponseHandler());
	}

	/**
	 * 获取积分回调
	 * 
	 * @return
	 */
	public ResponseHandlerInterface getJifenResponseHandler() {
		return new AsyncHttpResponseHandler() {

			private Intent intent;

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {

					String str = new String(arg2);
					ResponseData responseData = JSON.parseObject(str, ResponseData.class);

					// On status 1 the data field is the point count. A value that is not a number
					// throws inside parseInt and ends up in the catch as a network toast. On any
					// other status the deduction labels are left as they were, because the total
					// is not recomputed.
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						zong_jifen.setText("您总共有" + responseData.getData() + "可用积分");
						zongjifen = Integer.parseInt(responseData.getData());
						setCanUseJifenOrDaiJinQuan();
					} else {
						zong_jifen.setText("您总共有0可用积分");
						zongjifen = 0;
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

		};
	}

	/**
	 * 设置使用积分或代金券的钱
	 */
	private void setCanUseJifenOrDaiJinQuan() {
		DecimalFormat formater = new DecimalFormat("#.##");//留两位小数

		// The order total is rounded half-up to two decimals and held as a float. A total that is
		// not numeric throws here.
		BigDecimal b = new BigDecimal(orderDetail.getTotal_amount());
		float tempPrice = b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(); // 保留两位小数

		int tempJifen;
		// Points may cover at most half of the total. For example, with rate 0.01 and a total of
		// 30: a balance of 1000 points is worth 10, which is at most 15, so all 1000 are used. A
		// balance of 5000 is worth 50, so the else branch caps it at 30 / 0.02 = 1500 points,
		// worth 15.
		if (zongjifen * rate <= tempPrice / 2) {
			tempJifen = zongjifen;

			pay_jifen.setText("" + String.valueOf(zongjifen) + "分");
			pay_jifen_yuan.setText(",抵扣" + formater.format(tempJifen * rate) + "元");

		} else {
			// Divides by twice the rate with zero scale and ROUND_DOWN, so the count is the
			// largest whole number of points worth no more than half the total.
			tempJifen = new BigDecimal(String.valueOf(tempPrice)).divide(BigDecimal.valueOf(rate * 2), 0, BigDecimal.ROUND_DOWN).intValue();
			pay_jifen.setText("" + String.valueOf(tempJifen) + "分");
			pay_jifen_yuan.setText(",抵扣" + formater.format(tempJifen * rate) + "元");
		}

		// Points take precedence over a selected voucher. In the example, 30 minus 1500 × 0.01
		// gives "￥15.0": the value passes through a float, so String.valueOf drops trailing zeros
		// beyond the first decimal.
		if (bJifen) {
			BigDecimal c = new BigDecimal(tempPrice - tempJifen * rate);
			String tempTotalPrice = String.valueOf(c.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()); // 保留两位小数
			pay_totalfee.setText("￥" + tempTotalPrice);
		} else if (daijinquan_check.isSelected()) {
			// The voucher check can stay selected after its price is cleared, so the empty price
			// falls back to the undiscounted total. Otherwise, a total of 30 with a voucher of 5
			// shows "￥25.0".
			if (!"".equals(daijinquanPrice)) {
				pay_totalfee.setText("￥" + String.valueOf(new BigDecimal(tempPrice - Float.valueOf(daijinquanPrice)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));
			} else {
				pay_totalfee.setText("￥" + String.valueOf(tempPrice));
			}
		} else {
			pay_totalfee.setText("￥" + String.valueOf(tempPrice));
		}
	}

	/**
	 * 代金券下载
	 */
	private void daiJinQuanDown() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		// The server's status 1 replaces the voucher list stored on orderDetail, so both the list
		// view and the mydjq_list submit parameter use the new data.
		params.add("typeid", "3");
		httpclientWrapper.getInstance().post(context, "http://www.shop.example/index.php/AppInterface/Djq/MyValidList", params,
				getDJQResponseHandler());
	}

	/**
	 * 回调函数
	 * 
	 * @return
	 */
	private ResponseHandlerInterface getDJQResponseHandler() {
		return new AsyncHttpResponseHandler() {

			private Intent intent;

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				// The loading dialog is dismissed only here and on a successful status; other
				// replies leave it unchanged.
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {

					String str = new String(arg2);
					DaiJinQuanOrderAllData responseData = JSON.parseObject(str, DaiJinQuanOrderAllData.class);
					dJQDataList = new ArrayList<DaiJinQuanEntity>();
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						dJQDataList = responseData.getData();
						orderDetail.setMydjq_list(dJQDataList);
						addDJQListView();
						loadingProgress.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The check icon inside the chosen-voucher cell. Tapping it clears the voucher, recomputes
		// the total without it, and shows the list again so another voucher can be picked.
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
			// Toggles the points check. Because the total is recomputed before the voucher fields
			// are cleared, the bJifen branch is the one that decides the total when points are on.
			view.setSelected(!view.isSelected());
			if (view.isSelected()) {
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
			
			// The voucher UI is hidden and the stored voucher is cleared, so a later submit does
			// not send it alongside the points.
			if(daijinquan_order_view.getVisibility() == View.VISIBLE){
				daijinquan_order_view.setVisibility(View.GONE);
			}
			
			
			break;
		case R.id.daijinquan_linear:
			// Opening the voucher section turns points off. The same tap opens or closes the list,
			// depending on whether it is currently visible.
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
		// Opens the dialog for activity vouchers; its item clicks come back through onItemClick.
		case R.id.activity_daijinquan:// 活动券
			DaiJinQuanDialog dialog = new DaiJinQuanDialog(JiaDianOrderDetailActivity.this);
			dialog.setCancelable(false);
			dialog.setListItemClickListener(JiaDianOrderDetailActivity.this);
			dialog.show();

			break;
		case R.id.pay_btn:
			checkOrder();
			break;
		}
	}
	
	/**
	 * 生成订单
	 */
	private void checkOrder() {
		RequestParams params = new RequestParams();
		// The submit request is signed with the MD5 of cid followed by skey, not with the token
		// used by the other requests.
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		
		params.add("cid", cid);
		params.add("amount", orderDetail.getAmount());
		params.add("centerName", orderDetail.getCenterName());

		
		params.add("is_hd", orderDetail.getIs_hd());
		params.add("oldAmount", orderDetail.getOldAmount());
		params.add("sid", orderDetail.getSid());
		params.add("xqName", orderDetail.getXqName());
		params.add("yhAmount", orderDetail.getYhAmount());
		// Whether a voucher is sent depends only on whether daijinquanId is empty. Without one,
		// the number and value are sent as "0".
		if ("".equals(daijinquanId)) {//代金券
			params.add("is_voucher", "0");
			params.add("voucher_sn", "0");// 抵扣编号
			params.add("voucher_val", "0");// 抵扣金额

		} else {
			params.add("is_voucher", "1");
			params.add("voucher_sn", daijinquanId);// 抵扣编号
			params.add("voucher_val", daijinquanPrice);// 抵扣金额
		}
		if (bJifen) {//积分
			// Strips the one-character unit that setCanUseJifenOrDaiJinQuan appends, so "1500分" is
			// sent as "1500". The same count goes out as both jifen and point_value.
			params.add("jifen", pay_jifen.getText().toString().substring(0, pay_jifen.getText().toString().length() - 1));
			params.add("is_point", "1");
			params.add("point_value",
					pay_jifen.getText().toString().substring(0, pay_jifen.getText().toString().length() - 1));

		} else {
			params.add("jifen", "0");
			params.add("is_point", "0");
			params.add("point_value", "0");

		}
		params.add("bx", orderDetail.getBx());
		params.add("drsq", orderDetail.getDrsq());
		params.add("gtxyj", orderDetail.getGtxyj());
		params.add("jzjdhd", orderDetail.getJzjdhd());
		params.add("ktgj", orderDetail.getKtgj());
		params.add("ktgs", orderDetail.getKtgs());
		params.add("mqrsq", orderDetail.getMqrsq());
		params.add("mqzdz", orderDetail.getMqzdz());
		params.add("mqzsz", orderDetail.getMqzsz());
		params.add("xdg", orderDetail.getXdg());
		params.add("ysj", orderDetail.getYsj());
		params.add("yyj", orderDetail.getYyj());
		params.add("yyjrqz", orderDetail.getYyjrqz());
		params.add("zdxyj", orderDetail.getZdxyj());
		// Sends the whole stored voucher list as a JSON string, not only the chosen voucher.
		params.add("mydjq_list", JSON.toJSONString(orderDetail.getMydjq_list()));
		params.add("jifen_total", orderDetail.getJifen_total());
		
		params.add("jz_name", orderDetail.getJz_name());
		params.add("jz_phone", orderDetail.getJz_phone());
		params.add("jz_address", orderDetail.getJz_address());
		params.add("jz_type", orderDetail.getJz_type());
		params.add("jz_time", orderDetail.getJz_time());
		params.add("xid", orderDetail.getXid());
		params.add("jz_remark", orderDetail.getJz_remark());
		params.add("total_amount", orderDetail.getTotal_amount());
		params.add("scid", orderDetail.getScid());
		params.add("jz_order_sn", orderDetail.getJz_order_sn());
		
		params.add("sign", MD5Util.string2MD5(cid + skey));
		httpclientWrapper.getInstance().post(context, "http://www.shop.example/index.php/AppInterface/jiazheng/setOrderInfo", params,
				getResponseHandler());
	}
	
	/**
	 * 获取信息
	 * 
	 * @return
	 */
	private ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				try {
					String str = new String(arg2);
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {

					String str = new String(arg2);
					JiaDianQingJieAllData responseData = JSON.parseObject(str, JiaDianQingJieAllData.class);

					// On success the payment screen gets the order number and amount from the
					// server's reply, not from the local values. CLEAR_TOP, together with
					// finish(), keeps this detail screen from staying on the back stack.
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						intent = new Intent(context, OrderPayActivity.class);
						intent.putExtra("from", "jz");
						intent.putExtra("jzType", orderDetail.getJz_type());
						intent.putExtra("orderId",responseData.getData().getJz_order_sn());
						intent.putExtra("getSpecial", "0");
						intent.putExtra("total_fee",responseData.getData().getAmount());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						context.finish();
					} else {
						// A non-success status shows the server's own message instead of the
						// network toast.
						Toast.makeText(context, responseData.getMsg(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}

			}

		};
	}

	/**
	 * 刷新代金券数据开始加载
	 */
	private void addDJQListView() {
		// Uses the order total before any discount when filtering vouchers.
		float tempPrice = new BigDecimal(orderDetail.getTotal_amount()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(); // 保留两位小数

		List<DaiJinQuanEntity> dataList = new ArrayList<DaiJinQuanEntity>();

		if (orderDetail.getMydjq_list() != null) {
			for (int i = 0; i < orderDetail.getMydjq_list().size(); i++) {
				Float comparePrice = Float.valueOf(orderDetail.getMydjq_list().get(i).getOrder_price());
				// Keeps only vouchers whose order_price threshold is strictly below the total. For
				// a total of 50, a voucher with threshold 30 is listed and one with threshold 50
				// is not. A threshold that is not numeric throws from Float.valueOf.
				if (tempPrice > comparePrice) {
					dataList.add(orderDetail.getMydjq_list().get(i));
				}
			}

			// The adapter is rebuilt on each call, and its selection callback arrives in
			// setDaiJinQuanItem. When the stored list is null, the previous adapter stays in
			// place.
			adapter = new DaiJinQuanOrderAdapter(context, dataList, R.layout.cell_daijinquan_order);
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
	public void setDaiJinQuanItem(int position, String id, String number, String price) {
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
