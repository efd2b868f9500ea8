/*
 * Drives an order-confirmation screen for goods handed over in the launching Intent. It works out
 * a weight-based shipping fee and the payable total, and lets the user take off either points or a
 * voucher. onCreate fetches the points balance, binds the views, then loads the goods. In the
 * "CartEditFragment" mode the goods total comes from the "total" extra; otherwise one item with a
 * quantity stepper is priced from its unit price. setYunfeiAndTotal must run before
 * setCanUseJifenOrDaiJinQuan because the latter reads yunfei. Confirming builds a
 * CartToOrderEntity, checks the address and posts the order; the response opens OrderPayActivity
 * or returns to GroupPurchaseActivity.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.BuyNowEntityAdapter;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanOrderAdapter;
import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.CartToOrderEntity;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanOrderAllData;
import com.jalvotia.mobile.shequhui.entity.OrderToData;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.DaiJinQuanDialog;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Receives voucher picks from DaiJinQuanOrderAdapter through setDaiJinQuanItem, and item clicks
 * from DaiJinQuanDialog through onItemClick.
 */
public class BuyNowActivity extends Activity implements View.OnClickListener,
		DaiJinQuanOrderAdapter.getSelectDataListener, OnItemTypeClickListener {
	private static final String TAG = "BuyNowActivity";
	private Context context; // 上下文
	public static final int INDEX = 0;
	private View titleView;
	private View addressView;
	private View goodsView;
	private View account;
	private View ok;
	private View jifen_linear;
	private View jifen_linear_view;
	private View daijinquan_linear;
	private View daijinquan_linear_view;
	private View activity_daijinquan;
	private View daijinquan_activity_linear;
	private ListView daiJinQuanList;
	private DaiJinQuanOrderAdapter adapter;

	private Button btnMenu; // 菜单按钮
	private View btnBack; // 返回按钮
	private TextView username, tel, address, zong_jifen, total, pay_jifen,
			pay_jifen_yuan, // 积分花费的积分数
			pop_add, pop_reduce, // 加减 的商品数
			pop_num, // 商品数量
			daijinquan_down, //代金券下拉
			daijinquan_number, //代金券number 
			daijinquan_price, //代金券 price
			order_total, order_jifen //订单界面的总额和积分
			,order_djq;//订单界面的代金券

	private ImageView daijinquanCheck;
	private View daijinquan_order_view;
	private View cell_daijinquan_order;
	private ImageView daijinquan_check;
	private LoadingProgress loadingProgress;
	private ArrayList<CartGoodsEntity> mGoodsEntity;
	private ListView goodsListView;
	/**
	 * tempTprice is the base amount that caps the points deduction at half its value; tempYunfei
	 * is the shipping fee rounded to two decimals and sent as "fee".
	 */
	private float tempTprice, tempYunfei;
	/**
	 * Summed weight of the counted goods, rounded up to a whole number; it is sent as "weight" and
	 * drives the fee steps.
	 */
	private double zongWeight;
	private EditText mark;
	/**
	 * Unit price of the first goods entry; buy-now totals are mPrice times the stepper quantity.
	 */
	private Float mPrice;// 每件商品原价
	private final int ADDRESS_SELECT = 1;
	private ImageView jiFenCheck;
	private BuyNowEntityAdapter mAdapter;
	private CartToOrderEntity cartToOrderEntity;
	/**
	 * bJifen mirrors the points checkbox. bDaijinquan is set in setCanUseJifenOrDaiJinQuan when a
	 * voucher price is applied, and decides whether voucher fields go into the order.
	 */
	private boolean bJifen = false, bDaijinquan = false;
	/**
	 * Points balance from the points request; it stays 0 until that request succeeds.
	 */
	private int zongjifen = 0;
	/**
	 * The address ids start empty and are filled from UserInfo in initView or from the address
	 * picker. goodstid is the goods type used to query vouchers.
	 */
	private String address_xid = "", address_aid = "", fromWhichFragment, goodstid;
	/**
	 * Fee in money units, recomputed from zero on every setYunfeiAndTotal call.
	 */
	private double yunfei = 0.0000;
	private TextView yunfei_textview;
	/**
	 * Money value of one point: a deduction of n points is shown as n * rate 元.
	 */
	private Double rate;
	/**
	 * Vouchers from the last successful voucher request; null until one arrives, and
	 * addDJQListView treats null as no vouchers.
	 */
	private List<DaiJinQuanEntity> dJQDataList = null;
	/**
	 * Chosen voucher's face value and id. An empty string means no voucher is chosen, and
	 * setCanUseJifenOrDaiJinQuan then skips the subtraction.
	 */
	private String  daijinquanPrice = "", daijinquanId = "";

	public enum PAY_MODE {
		;
	}

	/*******************************************************************************************
	 * 重写方法
	 ******************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getJifen only queues a request. Its handler reads mGoodsEntity and the views, which
		// initView and loadGoodsView set up later in this method.
		super.onCreate(savedInstanceState);
		context = this;
		loadingProgress = new LoadingProgress(context);
		setContentView(R.layout.layout_buy_now);
		Log.i(TAG, "onCreate");
		getJifen();
		initView();
		loadGoodsView();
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
	public void onDestroy() {
		// Dismisses the progress dialog so it is not left showing once the activity is gone.
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	/*******************************************************************************************
	 * UI 相关
	 ******************************************************************************************/
	// 初始化控件
	private void initView() {
		titleView = findViewById(R.id.brand_title);
		goodsListView = (ListView) findViewById(R.id.listView_cart);
		addressView = findViewById(R.id.cells_address);
		username = (TextView) addressView.findViewById(R.id.tv_name);
		username.setText(UserInfo.shareUserInfo().consigne);
		tel = (TextView) addressView.findViewById(R.id.tv_tel);
		tel.setText(UserInfo.shareUserInfo().consigneMoblie);
		address = (TextView) addressView.findViewById(R.id.tv_addr);
		address.setText(UserInfo.shareUserInfo().address);
		goodsView = findViewById(R.id.goods_list);
		account = findViewById(R.id.account);
		jifen_linear = findViewById(R.id.jifen_linear);
		zong_jifen = (TextView) findViewById(R.id.zong_jifen);
		yunfei_textview = (TextView) findViewById(R.id.yunfei);
		rate = UserInfo.shareUserInfo().rate;
		pay_jifen = (TextView) findViewById(R.id.pay_jifen);
		pay_jifen_yuan = (TextView) findViewById(R.id.pay_jifen_yuan);
		jifen_linear_view = findViewById(R.id.jifen_linear_view);
		daijinquan_linear = findViewById(R.id.daijinquan_linear);
		daijinquan_linear_view = findViewById(R.id.daijinquan_linear_view);
		daijinquan_activity_linear = findViewById(R.id.daijinquan_activity_linear);
		activity_daijinquan = findViewById(R.id.activity_daijinquan);
		ok = findViewById(R.id.ok);
		total = (TextView) findViewById(R.id.total);
		pop_add = (TextView) findViewById(R.id.pop_add);
		pop_reduce = (TextView) findViewById(R.id.pop_reduce);
		pop_num = (TextView) findViewById(R.id.pop_num);
		jiFenCheck = (ImageView) findViewById(R.id.jifen_check);
		daijinquan_down = (TextView) findViewById(R.id.daijinquan_down);
		daijinquanCheck = (ImageView) findViewById(R.id.daijinquan_check);

		btnMenu = (Button) titleView.findViewById(R.id.title_jump_img);
		btnBack = titleView.findViewById(R.id.title_logo_img);

		TextView textView = (TextView) titleView.findViewById(R.id.title_name);
		textView.setText("确认订单");
		btnBack.setOnClickListener(this);
		addressView.setOnClickListener(this);
		jiFenCheck.setOnClickListener(this);
		daijinquanCheck.setOnClickListener(this);
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		ok.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		addressView.setOnClickListener(this);
		daijinquan_linear.setOnClickListener(this);
		activity_daijinquan.setOnClickListener(this);
		daijinquan_order_view = findViewById(R.id.daijinquan_order_view);
		daiJinQuanList = (ListView) findViewById(R.id.daijinquan_list);

		cell_daijinquan_order = findViewById(R.id.cell_daijinquan_order);
		// The chosen-voucher row stays hidden until setDaiJinQuanItem fills it.
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_number = (TextView) cell_daijinquan_order.findViewById(R.id.id);
		daijinquan_price = (TextView) cell_daijinquan_order.findViewById(R.id.price);
		daijinquan_check = (ImageView) cell_daijinquan_order.findViewById(R.id.check);
		daijinquan_check.setOnClickListener(this);

		mark = (EditText) findViewById(R.id.mark);

		order_total = (TextView) findViewById(R.id.order_ok_total);
		order_jifen = (TextView) findViewById(R.id.order_ok_jifen);
		order_djq = (TextView) findViewById(R.id.order_ok_djq);

		// address_xid starts as "", so on first setup the stored profile's address ids are used
		// until the picker returns others.
		if ("".equals(address_xid)) {
			address_xid = UserInfo.shareUserInfo().cosigneId;
			address_aid = UserInfo.shareUserInfo().aid;
		}

	}

	// 加载商品视图
	private void loadGoodsView() {
		// The "goodsEntity" extra must hold a non-empty list: both branches below and the mPrice
		// line read index 0.
		ArrayList<CartGoodsEntity> goodsEntity = (ArrayList<CartGoodsEntity>) getIntent()
				.getExtras().getSerializable("goodsEntity");
		fromWhichFragment = getIntent().getStringExtra("fromWhichFrament");
		order_total.setText(getIntent().getStringExtra("total"));
		// Cart mode hides the quantity area and shows the "total" extra as given. The points and
		// voucher rows stay hidden unless at least one goods entry has the matching flag "1".
		if ("CartEditFragment".equals(fromWhichFragment)) {


			account.setVisibility(View.GONE);
			System.out.println("BuyNow" + getIntent().getStringExtra("total"));
			total.setText("￥" + getIntent().getStringExtra("total"));
			jifen_linear.setVisibility(View.GONE);
			jifen_linear_view.setVisibility(View.GONE);
			daijinquan_linear.setVisibility(View.GONE);
			daijinquan_linear_view.setVisibility(View.GONE);
			// Each voucher-eligible entry starts its own voucher request, so goodstid ends as the
			// type of the last such entry.
			for (int i = 0; i < goodsEntity.size(); i++) {
				if ("1".equals(goodsEntity.get(i).getIs_jifen())) {
					jifen_linear.setVisibility(View.VISIBLE);
					jifen_linear_view.setVisibility(View.VISIBLE);
				}
				if ("1".equals(goodsEntity.get(i).getIs_djq())) {
					daijinquan_linear.setVisibility(View.VISIBLE);
					daijinquan_linear_view.setVisibility(View.VISIBLE);
					goodstid = goodsEntity.get(i).getGoods_type();
					daiJinQuanDown(goodstid);
				}
				goodsEntity.get(i).setPrice(goodsEntity.get(i).getPrice());
				goodsEntity.get(i).setCid(goodsEntity.get(i).getCid());
			}
			
		} else {
			// Buy-now mode looks only at the first entry for the flags and for the starting
			// quantity shown in pop_num.
			account.setVisibility(View.VISIBLE);
			if ("1".equals(goodsEntity.get(0).getIs_jifen())) {
				jifen_linear.setVisibility(View.VISIBLE);
				jifen_linear_view.setVisibility(View.VISIBLE);
			} else {
				jifen_linear.setVisibility(View.GONE);
				jifen_linear_view.setVisibility(View.GONE);
			}
			if ("1".equals(goodsEntity.get(0).getIs_djq())) {
				daijinquan_linear.setVisibility(View.VISIBLE);
				daijinquan_linear_view.setVisibility(View.VISIBLE);
				goodstid = goodsEntity.get(0).getGoods_type();
				daiJinQuanDown(goodstid);
			} else {
				daijinquan_linear.setVisibility(View.GONE);
				daijinquan_linear_view.setVisibility(View.GONE);
			}
			pop_num.setText(goodsEntity.get(0).getNum() + "");
			goodsEntity.get(0).setCid(goodsEntity.get(0).getCid());
			
		}
		mGoodsEntity = goodsEntity;
		// Assumes the price string parses as a float; a bad value throws here before any total is
		// shown.
		mPrice = Float.parseFloat(goodsEntity.get(0).getPrice());

		// The fee and total must be set before the adapter is built so the first frame shows the
		// right amounts.
		setYunfeiAndTotal();
		mAdapter = new BuyNowEntityAdapter(mGoodsEntity, context,
				R.layout.cells_goods);
		goodsListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// R.id.check is the tick inside the chosen-voucher row. Tapping it drops the choice and
		// reopens the voucher list. daijinquan_check stays selected, so the recompute takes the
		// voucher branch with an empty price, shows the plain total and clears bDaijinquan.
		case R.id.check:
			daijinquanPrice = "";
			daijinquanId="";
			setCanUseJifenOrDaiJinQuan();

			addDJQListView();
		
			cell_daijinquan_order.setVisibility(View.GONE);
			daijinquan_activity_linear.setVisibility(View.VISIBLE);
			daijinquan_order_view.setVisibility(View.VISIBLE);
			daiJinQuanList.setVisibility(View.VISIBLE);
			break;

		// Opening the voucher row turns points off first, so points and a voucher are never both
		// applied from this path, then toggles the list.
		case R.id.daijinquan_linear:
			bJifen = false;
			jiFenCheck.setSelected(false);
			daijinquanPrice = "";
			daijinquanId = "";
			setCanUseJifenOrDaiJinQuan();
			cell_daijinquan_order.setVisibility(View.GONE);
			// 列表已展开时收起，否则展开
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

		// Points and a voucher exclude each other here: turning points on or off also hides the
		// voucher UI and clears the chosen voucher.
		case R.id.jifen_check:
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

			if (daijinquan_order_view.getVisibility() == View.VISIBLE) {
				daijinquan_order_view.setVisibility(View.GONE);
			}

			break;
		case R.id.activity_daijinquan:
			DaiJinQuanDialog daiJinQuanDialog = new DaiJinQuanDialog(this);
			daiJinQuanDialog.setCancelable(false);
			daiJinQuanDialog.setListItemClickListener(this);
			daiJinQuanDialog.show();
			break;
		// Flips both the flag and the view state together so they stay in step.
		case R.id.daijinquan_check:
			bDaijinquan = !bDaijinquan;
			view.setSelected(!view.isSelected());
			break;
		// Copies the on-screen address, fee, weight and quantity into a fresh entity each time;
		// cid comes from the first goods entry.
		case R.id.ok:
			cartToOrderEntity = new CartToOrderEntity();
			cartToOrderEntity.setAddress(address.getText().toString());
			cartToOrderEntity.setUsername(username.getText().toString());
			cartToOrderEntity.setTel(tel.getText().toString());
			cartToOrderEntity.setCid(mGoodsEntity.get(0).getCid());
			cartToOrderEntity.setFee(String.valueOf(tempYunfei));
			cartToOrderEntity.setWeight(String.valueOf(zongWeight));
			// pay_jifen reads like "400分", so dropping the last character leaves "400" as the
			// points to spend.
			if (bJifen) {
				cartToOrderEntity.setJifen(pay_jifen.getText().toString()
						.substring(0, pay_jifen.getText().toString().length() - 1));
			} else {
				cartToOrderEntity.setJifen("0");
			}
			// Voucher fields are sent only when setCanUseJifenOrDaiJinQuan last applied a
			// non-empty voucher price.
			if (bDaijinquan) {
				cartToOrderEntity.setDjq("50");
				cartToOrderEntity.setDjq_id(daijinquanId);
				cartToOrderEntity.setParvlue(daijinquanPrice);
			} else {
				cartToOrderEntity.setDjq_id("");
				cartToOrderEntity.setParvlue("");
			}

			cartToOrderEntity.setAddress_xid(address_xid);
			cartToOrderEntity.setAddress_aid(address_aid);
			cartToOrderEntity.setNum(pop_num.getText().toString());

			// Any empty name, phone or address blocks submission with a toast and leaves the
			// progress dialog hidden.
			if ("".equals(username.getText().toString())
					|| "".equals(tel.getText().toString())
					|| "".equals(address.getText().toString())) {
				Toast.makeText(context, "请填写详细的收货地址", Toast.LENGTH_SHORT)
						.show();
			}else if("145".equals(address_xid)){
				// For address id "145", every goods entry must have goodsiskd "1". goodskd is all
				// "1" and goodsiskd gets "0" per failing item, with a toast each time. For
				// example, [1, 0] against [1, 1] differ, so nothing is posted.
				List<String> goodsiskd = new ArrayList<String>();
				List<String> goodskd = new ArrayList<String>();
			for (int i = 0; i < mGoodsEntity.size(); i++) {
				goodskd.add("1");
				if("1".equals(mGoodsEntity.get(i).getGoodsiskd())){
					goodsiskd.add("1");
				}else{
					Toast.makeText(context, "亲，有商品不为全城配送", Toast.LENGTH_SHORT).show();
					goodsiskd.add("0");
					}
			  }
			if(goodsiskd.toString().equals(goodskd.toString())){
			loadingProgress.show();
				postToWebService();
			}
			} else {
			
				loadingProgress.show();
					postToWebService();
				
			}
			
			break;
		// 通用头部视图按钮(标题栏/菜单)的相关返回事件
		case R.id.title_logo_img:// 返回
			finish();
			break;
		case R.id.cells_address:// 跳向收获地址管理页
			// The address page is opened for a result; onActivityResult reads it.
			intent = new Intent(context, NewMineAddressActivity.class);
			intent.putExtra("FROM", "GroupPurchase");
			startActivityForResult(intent, ADDRESS_SELECT);
			break;
		case R.id.pop_reduce:
			// The quantity never goes below 1; the check compares the text, so it stops exactly at
			// "1".
			if (pop_num.getText().toString().equals("1")) {
				Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			} else {
				// After a quantity change the fee and totals are recomputed, an open voucher list
				// is refetched, and a chosen voucher is dropped because its eligibility may have
				// changed.
				int num_reduce = Integer.valueOf(pop_num.getText().toString()) - 1;
				pop_num.setText(num_reduce+"");
				mGoodsEntity.get(0).setNum(num_reduce + "");
				mGoodsEntity.get(0).setTotal_price(
						mPrice * num_reduce + "");
				setYunfeiAndTotal();
				if (daiJinQuanList.getVisibility() == View.VISIBLE) {
					daiJinQuanDown(goodstid);
				}

			if(cell_daijinquan_order.getVisibility() == View.VISIBLE){
			cell_daijinquan_order.setVisibility(View.GONE);
			daijinquan_activity_linear.setVisibility(View.GONE);
			daiJinQuanList.setVisibility(View.GONE);
			daijinquanPrice = "";
			daijinquanId="";
			}
			setCanUseJifenOrDaiJinQuan();
			mAdapter = new BuyNowEntityAdapter(mGoodsEntity, context, R.layout.cells_goods);
			goodsListView.setAdapter(mAdapter);

			}
			break;
		case R.id.pop_add:
			// special "1" caps the quantity at one. Non-tehui goods go up to the text "9999999".
			// Tehui goods go up to tehui_d_num, compared as strings.
			if ("1".equals(mGoodsEntity.get(0).getSpecial())) {
				Toast.makeText(context, "亲，该商品只限购买一件哦~", Toast.LENGTH_SHORT).show();
			} else if (!"1".equals(mGoodsEntity.get(0).getIs_tehui()) && !pop_num.getText().toString().equals("9999999")) {
				int num_add = Integer.valueOf(pop_num.getText().toString()) + 1;
				pop_num.setText(num_add+"");
				mGoodsEntity.get(0).setNum(num_add + "");
				mGoodsEntity.get(0).setTotal_price(
						mPrice * num_add + "");
				setYunfeiAndTotal();
				if (daiJinQuanList.getVisibility() == View.VISIBLE) {
					daiJinQuanDown(goodstid);
				}

				setCanUseJifenOrDaiJinQuan();
				mAdapter = new BuyNowEntityAdapter(mGoodsEntity, context, R.layout.cells_goods);
				goodsListView.setAdapter(mAdapter);
			} else if("1".equals(mGoodsEntity.get(0).getIs_tehui()) && !pop_num.getText().toString().equals(mGoodsEntity.get(0).getTehui_d_num())) {
				// Tehui goods do not refetch the voucher list when the quantity rises, unlike the
				// branch above.
				int num_add = Integer.valueOf(pop_num.getText().toString()) + 1;
				pop_num.setText(num_add+"");
				mGoodsEntity.get(0).setNum(num_add + "");
				mGoodsEntity.get(0).setTotal_price(
						mPrice * num_add + "");
				setYunfeiAndTotal();
				setCanUseJifenOrDaiJinQuan();
				mAdapter = new BuyNowEntityAdapter(mGoodsEntity, context, R.layout.cells_goods);
				goodsListView.setAdapter(mAdapter);
			}else  {
				Toast.makeText(context, "亲，不能再购买了哦~", Toast.LENGTH_SHORT).show();
				
			}
			break;
		case R.id.title_jump_img:
			new MenuPopWindow(null, context).showWindow(view);
			break;

		default:
			break;
		}
	}

	/*******************************************************************************************
	 * 数据获取
	 ******************************************************************************************/
	// 代金券订单列表
	private void daiJinQuanDown(String goodsType) {
		// Posts token, user cid, goods type and the Intent's "total" extra. The handler fills
		// dJQDataList and rebuilds the voucher list. The total sent is the original extra even
		// after the quantity changes.
		final String PDJQ_ORDER_URL = "http://www.shop.example/index.php/AppInterface/Djq/getVouchersForUserInterface";
		
		String total = getIntent().getStringExtra("total");
				
		RequestParams params = new RequestParams();
		String userId = UserInfo.shareUserInfo().cid;

		params.add("token", Url.token);
		params.add("cid", userId);
		params.add("goods_type", goodsType);
		params.add("total", total);

		httpclientWrapper.getInstance().post(context, PDJQ_ORDER_URL, params,
				getDJQResponseHandler());

		Log.i(TAG, "url:" + "http://www.shop.example/index.php/AppInterface/Djq/MyValidList" + "method: post");
	}

	/**
	 * Each call makes a new handler. A status other than 1 resets dJQDataList to an empty list but
	 * does not rebuild the adapter, so any list already shown stays as it was.
	 */
	private ResponseHandlerInterface getDJQResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			// 代金券 响应处理
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i(TAG, "getDJQResponseHandler onFailure:");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					System.out.println(str);
					DaiJinQuanOrderAllData responseData = JSON.parseObject(str,
							DaiJinQuanOrderAllData.class);
					dJQDataList = new ArrayList<DaiJinQuanEntity>();
					// A status that is not an integer, or a missing status, throws into the catch
					// below and shows the network toast.
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						dJQDataList = responseData.getData();
						addDJQListView();

					}
					Log.i(TAG, "getDJQResponseHandler onSuccess:" + (new String(responseBody)));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
							.show();
				}

			}
		};
	}

	// 计算运费和总价
	private void setYunfeiAndTotal() {
		// 单件商品运费规则
		// 所有快递商品的重量合计后按一次运费规则计算
		yunfei = 0;
		// Only goods with goodsiskd "1" add weight, and only while address_xid is "145"; any other
		// address gives zero weight and zero fee.
		double weightSum = 0;
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			int num = Integer.valueOf(mGoodsEntity.get(i).getNum());
			if ("1".equals(mGoodsEntity.get(i).getGoodsiskd())
					&& "145".equals(address_xid)) {
				weightSum += Double.valueOf(mGoodsEntity.get(i)
						.getGoodsweight()) * num;
			}
		}
		// Rounding up makes any part of a unit count as a whole one: 2.3 becomes 3.
		zongWeight = Math.ceil(weightSum);
		// The first unit costs 3.5 and each further unit 0.5. Weight 3 gives 3.5 + 2 * 0.5 = 4.5,
		// weight 1 gives 3.5, and weight 0 leaves the fee at 0.
		if (zongWeight > 1) {
			yunfei = 3.5 + (zongWeight - 1) * 0.5;
		} else if (zongWeight > 0) {
			yunfei = 3.5;
		}
		// 设置运费
		tempYunfei = new BigDecimal(yunfei).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		yunfei_textview.setText("￥" + tempYunfei);

		// This shown total is overwritten by setCanUseJifenOrDaiJinQuan whenever that runs
		// afterwards.
		Double goodsTotal = getGoodsTotal();
		float tempPrice = new BigDecimal(goodsTotal + yunfei).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		// 设置总价
		total.setText( "￥"
				+ tempPrice);

	}

	/**
	 * Cart mode trusts the "total" extra; buy-now mode recomputes mPrice times the first entry's
	 * quantity, for example 12.5 * 2 = 25.0.
	 */
	private Double getGoodsTotal() {
		Double goodsTotal = Double.valueOf(getIntent().getStringExtra("total"));
		if (!"CartEditFragment".equals(fromWhichFragment)) {
			goodsTotal = (double) (mPrice * Integer.valueOf(mGoodsEntity.get(0).getNum()));
		}
		return goodsTotal;
	}

	// 计算可使用积分和代金券
	private void setCanUseJifenOrDaiJinQuan() {
		// 商品总价
		if ("CartEditFragment".equals(fromWhichFragment)) {
			// In cart mode the points base starts at the cart total and drops the tprice of every
			// entry with discount "1" or is_jifen "2".
			Double goodsTotal = Double.valueOf(getIntent().getStringExtra("total"));
			tempTprice = new BigDecimal(goodsTotal).setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue();

			for (int i = 0; i < mGoodsEntity.size(); i++) {
				if (mGoodsEntity.get(i).getDiscount() != null
						&& mGoodsEntity.get(i).getDiscount().equals("1")) {
					// 折扣
					// 减去优惠的商品价格
					tempTprice -= Float.valueOf(mGoodsEntity.get(i).getTprice());
				} else if (mGoodsEntity.get(i).getIs_jifen().equals("2")) {
					// 减去不可使用积分/代金券商品价格
					tempTprice -= Float.valueOf(mGoodsEntity.get(i).getTprice());
				}
			}
		} else {
			// In buy-now mode the quantity on screen wins over the entity's when the text is not
			// empty. The base here includes the fee: 2 * 12.5 + 4.5 = 29.5.
			int num = Integer.valueOf(mGoodsEntity.get(0).getNum());
			if (!"".equals(pop_num.getText().toString())) {
				num = Integer.valueOf(pop_num.getText().toString());
			}
			tempTprice = new BigDecimal((mPrice*num)+yunfei).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		
		}

		// tempPrice is the payable amount before any deduction: goods total plus fee, rounded to
		// two decimals.
		Double goodsTotal = getGoodsTotal();
		float tempPrice = new BigDecimal(goodsTotal + yunfei).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		// 商品积分折扣
		int tempJifen;
		float tempBJifen;
		// Points may cover at most half the base. With 300 points at rate 0.01 and a base of 8,
		// 3.0 ≤ 4, so all 300 points are offered and 3.00 元 is shown.
		if (zongjifen * rate <= tempTprice / 2) {
			tempJifen = zongjifen;
			pay_jifen.setText(String.valueOf(zongjifen) + "分");
			tempBJifen = new BigDecimal(tempJifen * rate).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
			pay_jifen_yuan.setText(",抵扣" + tempBJifen + "元");
		} else {
			// Over the cap, the offered points are base / (2 * rate), rounded down. 500 points at
			// 0.01 against a base of 8 gives 8 / 0.02 = 400 points, worth 4.00 元.
			tempJifen = new BigDecimal(String.valueOf(tempTprice)).divide(BigDecimal.valueOf(rate * 2), 0, BigDecimal.ROUND_DOWN).intValue();
			pay_jifen.setText(String .valueOf(tempJifen) + "分");
			tempBJifen = new BigDecimal(tempJifen * rate).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
			pay_jifen_yuan.setText(",抵扣" + tempBJifen + "元");
		}
		
		// Points win over a voucher: when bJifen is set, the voucher branch is never reached. A
		// total of 29.5 less 400 * 0.01 shows 25.5.
		if (bJifen) {//使用积分支付计算
			String tempTotalPrice = String.valueOf(new BigDecimal(tempPrice - tempJifen *rate).setScale(2,BigDecimal.ROUND_HALF_UP)
							.floatValue());

			total.setText( "￥"
					+ tempTotalPrice);
			order_jifen.setText(String.valueOf(tempBJifen));
			order_djq.setText("0.00");
		} else if(daijinquan_check.isSelected()){
			// A selected voucher row with a price subtracts that price from tempPrice and marks
			// bDaijinquan. Without a price the plain total is shown and bDaijinquan is cleared.
			if (!"".equals(daijinquanPrice)) {
				total.setText("￥"+ String.valueOf(new BigDecimal(tempPrice-Float.valueOf(daijinquanPrice)).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue()));
				bDaijinquan = true;
				order_jifen.setText("0.00");
				order_djq.setText(daijinquanPrice);
			} else {
				
				total.setText( "￥"
						+tempPrice);
				bDaijinquan = false;
				order_jifen.setText("0.00");
				order_djq.setText("0.00");
			}
		}else{
			
			total.setText( "￥"
					+tempPrice);
			order_jifen.setText("0.00");
			order_djq.setText("0.00");
		}
	
		

	}

	// 选取的地址信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any RESULT_OK reply is read as an address pick.
		// After a new address, the fee and the deductions are recomputed in that order.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			address_xid = bundle.getString("id");
			username.setText(bundle.getString("name"));
			tel.setText(bundle.getString("tel"));
			address.setText(bundle.getString("address"));
			address_aid = bundle.getString("aid");
			setYunfeiAndTotal();
			setCanUseJifenOrDaiJinQuan();
			Log.i(TAG, "onActivityResult");
			Log.i(TAG, bundle.getString("id"));
			Log.i(TAG, bundle.getString("tel"));
			Log.i(TAG, bundle.getString("address"));
			break;
		default:
			break;
		}

	}

	/**
	 * Asks for the user's points balance, signing with the MD5 of the token alone.
	 */
	private void getJifen() {
		// 获取下单接口积分
		final String JIFEN_URL = "http://www.shop.example/index.php/AppInterface/UserGetJifen";

		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		params.add("sign", MD5Util.string2MD5(Url.token));

		httpclientWrapper.getInstance().post(context, JIFEN_URL, params,
				getJifenResponseHandler());

		Log.i(TAG, "url:" + JIFEN_URL + "method: post");

	}

	// 积分接口响应
	public ResponseHandlerInterface getJifenResponseHandler() {
		// On status 1 the balance is parsed as an int and the deductions are recomputed. Any other
		// status shows 0 points and leaves the total as it was.
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i(TAG, "getJifenResponseHandler onFailure:");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody);
					System.out.println(str);
					ResponseData responseData = JSON.parseObject(str,
							ResponseData.class);
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						zong_jifen.setText("您总共有" + responseData.getData()
								+ "可用积分");
						zongjifen = Integer
								.parseInt(responseData.getData());
						setCanUseJifenOrDaiJinQuan();
					} else {
						zong_jifen.setText("您总共有0可用积分");
						zongjifen = 0;
					}

					
					Log.i(TAG, "getJifenResponseHandler onSuccess:"
							+ (new String(responseBody)));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
	}

	/**
	 * Builds the order body from cartToOrderEntity, so it must run after the confirm click has
	 * filled that entity.
	 */
	private void postToWebService() {
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		String username = UserInfo.shareUserInfo().username;
		Map<String, String> goodsDetail = new HashMap<String, String>();
		goodsDetail.put("sh_phone", cartToOrderEntity.getTel());
		goodsDetail.put("sh_dizhi", cartToOrderEntity.getAddress());
		goodsDetail.put("parvalue", cartToOrderEntity.getParvlue());
		goodsDetail.put("fee", cartToOrderEntity.getFee());
		goodsDetail.put("weight", cartToOrderEntity.getWeight());
		goodsDetail.put("username", username);
		goodsDetail.put("djq_id", cartToOrderEntity.getDjq_id());
		goodsDetail.put("jifen", cartToOrderEntity.getJifen());
		goodsDetail.put("mark", mark.getText().toString());
		goodsDetail.put("sh_lianxiren", cartToOrderEntity.getUsername());
		goodsDetail.put("aid", cartToOrderEntity.getAddress_aid());
		goodsDetail.put("xid", cartToOrderEntity.getAddress_xid());
		goodsDetail.put("source", "android");

		// Parallel lists, one slot per goods entry in the same order; tid takes each entry's gid.
		// veTimeSelect and shuxing are sent as empty strings.
		Map<String, List> goodslist = new HashMap<String, List>();
		List<String> is_djq = new ArrayList<String>();
		List<String> is_jifen = new ArrayList<String>();
		List<String> goods_num = new ArrayList<String>();
		List<String> goods_tid = new ArrayList<String>();
		List<String> veTimeSelect = new ArrayList<String>();
		List<String> shuxing = new ArrayList<String>();

		for (int i = 0; i < mGoodsEntity.size(); i++) {
			is_djq.add(mGoodsEntity.get(i).getIs_djq());
		}
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			is_jifen.add(mGoodsEntity.get(i).getIs_jifen());
		}
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			goods_num.add(mGoodsEntity.get(i).getNum());
		}
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			goods_tid.add(mGoodsEntity.get(i).getGid());
		}
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			veTimeSelect.add("");
		}
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			shuxing.add("");
		}
		goodslist.put("is_djq", is_djq);
		goodslist.put("is_jifen", is_jifen);
		goodslist.put("tid", goods_tid);
		goodslist.put("num", goods_num);
		goodslist.put("veTimeSelect", veTimeSelect);
		goodslist.put("shuxing", shuxing);

		RequestParams params = new RequestParams();
		params.add("cid", cid);
		// The request is signed with MD5 of cid followed by skey. goodsDetail merges two JSON
		// objects by cutting the first's closing brace and the second's opening brace: {"a":"1"}
		// and {"b":["2"]} become {"a":"1","b":["2"]}. This relies on goodsDetail not being empty.
		params.add("sign", MD5Util.string2MD5(cid + skey));
		// 将两个 JSON 对象拼接为一个
		params.add("goodsDetail", JSON.toJSONString(goodsDetail).substring(0,
				JSON.toJSONString(goodsDetail).length() - 1)
				+ ","
				+ JSON.toJSONString(goodslist).substring(1,
						JSON.toJSONString(goodslist).length()));
		
		//if 判断商品的属性
		if (!"1".equals(mGoodsEntity.get(0).getGoodsiskd())
				&& "145".equals(cartToOrderEntity.getAddress_xid())) {
			// This check looks only at the first entry. When it trips, the dialog shown by the
			// confirm click is dismissed here, because no response handler will run.
			Toast.makeText(context, "该商品不在配送范围。", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		}else{
		httpclientWrapper.getInstance().post(context,
				"http://www.shop.example/index.php/AppInterface/OrderInterface/orderSubmitInterface", params,
				getResponseHandler());
		Log.i(TAG, "postToWebService " + "url:"
				+ "http://www.shop.example/index.php/AppInterface/OrderInterface/orderSubmitInterface"
				+ "method: get");
		}
	}

	/**
	 * Each status branch closes this screen. The response handler always dismisses the progress
	 * dialog, on success and on failure.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			private Intent intent;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// A failed response may have no body, so it is only printed when present.
				if (responseBody != null) {
					String str = new String(responseBody);
					System.out.println(str);
				}

				Log.i(TAG, "getResponseHandler onFailure:");
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String str = new String(responseBody);
				System.out.println(str);
				try {

					// In cart mode only status 1 is acted on: it opens OrderPayActivity with the
					// order id, the server's amount and the shown total without its ￥ sign. Other
					// statuses just dismiss the dialog.
					if ("CartEditFragment".equals(fromWhichFragment)) {
						OrderToData responseData = JSON.parseObject(str,
								OrderToData.class);
						// FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing
						// OrderPayActivity in the task before it is shown.
						if (Integer.parseInt(responseData.getStatus()) == 1) {
							intent = new Intent(BuyNowActivity.this.context,
									OrderPayActivity.class);
							intent.putExtra("from", "shop");
							intent.putExtra("orderId", responseData.getData()
									.getOid());
							intent.putExtra("orderMoney", responseData.getData()
									.getMoney());
							intent.putExtra("total_fee", total.getText().toString().replace("￥", ""));
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							BuyNowActivity.this.context.startActivity(intent);
							BuyNowActivity.this.finish();
						}
					}else{
					OrderToData responseData = JSON.parseObject(str,
							OrderToData.class);
					if (Integer.parseInt(responseData.getStatus()) == 1) {
						 intent = new Intent(
								BuyNowActivity.this.context,
								OrderPayActivity.class);
						 intent.putExtra("from", "shop");
						 intent.putExtra("orderId", responseData.getData().getOid());
						 intent.putExtra("orderMoney", responseData.getData().getMoney());
						 intent.putExtra("total_fee", total.getText().toString().replace("￥", ""));
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 context.startActivity(intent);
						 finish();
					} else if (Integer.parseInt(responseData.getStatus()) == 0) {
						 // Statuses 0, -3 and any other non-1 value show the server message;
						 // status 2 shows a fixed ended message. Every one of them returns to
						 // GroupPurchaseActivity and closes this screen.
						 Toast.makeText(context, responseData.getMsg(), Toast.LENGTH_SHORT).show();
						 intent = new
						 Intent(
						 BuyNowActivity.this.context,
						 GroupPurchaseActivity.class);
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
						 finish();
						
					} else if (Integer.parseInt(responseData.getStatus()) == 2) {
						 Toast.makeText(context, "该团购已结束！", Toast.LENGTH_SHORT).show();
						 intent = new
						 Intent(
						 BuyNowActivity.this.context,
						 GroupPurchaseActivity.class);
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
						 finish();
					} else if(Integer.parseInt(responseData.getStatus()) == -3){
							Toast.makeText(context, responseData.getMsg(), Toast.LENGTH_SHORT).show();
							intent = new
							Intent(
							BuyNowActivity.this.context,
							GroupPurchaseActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							 Toast.makeText(context, responseData.getMsg(), Toast.LENGTH_SHORT).show();
							 	intent = new Intent( BuyNowActivity.this.context,
							 GroupPurchaseActivity.class);
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
						 finish();
						}
						
						

					Log.i(TAG, "getResponseHandler onSuccess:" + (str));
				} 
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after the catch as well, so a parse failure still hides the dialog.
				loadingProgress.dismiss();
			}
		};
	}

	// 获取代金券
	private void addDJQListView() {
		// The eligible amount is the summed tprice of entries with is_djq "1", rounded to two
		// decimals.
		float tempIsdjq = 0.00f;
		for (int i = 0; i < mGoodsEntity.size(); i++) {
			if (mGoodsEntity.get(i).getIs_djq().equals("1")) {
				tempIsdjq += Float.valueOf(mGoodsEntity.get(i).getTprice());
			}

		}
		tempIsdjq = new BigDecimal(tempIsdjq).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		List<DaiJinQuanEntity> dataList = new ArrayList<DaiJinQuanEntity>();
		
		// Keeps only vouchers whose order_price is strictly below the eligible amount. An eligible
		// 100.00 against an order_price of 100 is left out.
		if(dJQDataList != null){
			for (int i = 0; i < dJQDataList.size(); i++) {
				Float comparePrice = Float.valueOf(dJQDataList.get(i).getOrder_price());
					if(tempIsdjq>comparePrice){
					dataList.add(dJQDataList.get(i));
					}
			
				}
		}
	
		// The adapter is rebuilt on each call, even when the list is empty, and picks come back
		// through setDaiJinQuanItem.
		adapter = new DaiJinQuanOrderAdapter(BuyNowActivity.this, dataList, R.layout.cell_daijinquan_order);
		adapter.setOnClick(this);
		daiJinQuanList.setAdapter(adapter);
	}

	/**
	 * Stores the picked voucher, swaps the list for the single chosen row, selects its tick so the
	 * voucher branch applies, and recomputes the total.
	 */
	@Override
	public void setDaiJinQuanItem(int position, String id, final String number,
			String price) {
		daiJinQuanList.setVisibility(View.GONE);
		cell_daijinquan_order.setVisibility(View.VISIBLE);
		daijinquan_number.setText(number);
		daijinquan_price.setText(price + "元");
		daijinquanPrice = price;
		daijinquanId=id;
		daijinquan_check.setVisibility(View.VISIBLE);
		daijinquan_check.setSelected(true);
		setCanUseJifenOrDaiJinQuan();
	}

	/**
	 * Refetches vouchers for goodstid, clears any chosen voucher, recomputes the total and shows
	 * the voucher list again.
	 */
	@Override
	public void onItemClick(String type) {
		daiJinQuanDown(goodstid);
		daijinquanPrice = "";
		daijinquanId = "";
		setCanUseJifenOrDaiJinQuan();
		cell_daijinquan_order.setVisibility(View.GONE);
		daijinquan_activity_linear.setVisibility(View.VISIBLE);
		daijinquan_order_view.setVisibility(View.VISIBLE);
		daiJinQuanList.setVisibility(View.VISIBLE);
	}

}
