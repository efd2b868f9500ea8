/*
 * Shows the details of one voucher: onCreate reads the voucher id and number from the launching
 * Intent, sets up the header, then posts the id and the shared token to the voucher-detail
 * endpoint. The response handler parses the JSON with fastjson into DaiJinQuanAllData. On status
 * "1" it fills the title, value, validity, number and remark views, picks a background by voucher
 * type, and shows the submit button only when the voucher is not marked used. The parsed entity is
 * kept in detail, which onClick later reads to choose a service screen, so the submit button does
 * nothing until a successful response has arrived.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.OrderPingLunArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanAllData;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.express.MyExpressActivity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
import com.jalvotia.mobile.shequhui.menu.homemake.HomeMakeActivity;
import com.jalvotia.mobile.shequhui.menu.xiyi.DianServiceActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 代金券详情页面
 */
public class MyDaiJinQuanDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate; the response handler uses it for toasts and for loading
	 * drawables.
	 */
	private Context context;
	private View btnBack;
	
	private TextView submit;
	/**
	 * Stays null until a status "1" response is parsed; onClick checks it before routing.
	 */
	private DaiJinQuanEntity detail;
	private OrderPingLunArrayAdapter adapter;
	private LoadingProgress loadingProgress;
	
	private String id ;
	/**
	 * The number comes from the "number" extra and is shown as the caller passed it; it is not
	 * read from the response.
	 */
	private String vNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daijinquan_detail);
		context = this;
		
		loadingProgress = new LoadingProgress(context);
		
		// The launching Intent must carry extras, because getExtras() returns null otherwise and
		// this line would throw.
		id = this.getIntent().getExtras().getString("id");
		vNumber = this.getIntent().getExtras().getString("number");
		
		initView();
		
		// Runs after initView, so the submit button already exists and is hidden when the response
		// sets its visibility.
		getDaiJinQuanDetail();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so Umeng analytics can time how long this screen is in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化视图
	 */
	private void initView(){

		View head = findViewById(R.id.brand_title);
		submit=(TextView) this.findViewById(R.id.ok);
		btnBack = head.findViewById(R.id.title_logo_img);
		((TextView) head.findViewById(R.id.title_name)).setText("代金券详情");
		btnBack.setOnClickListener(this);
		// Hidden until the detail response shows whether the voucher can still be used.
		submit.setVisibility(View.GONE);
		submit.setOnClickListener(this);
	}
	
	private void getDaiJinQuanDetail() {
		// http请求
		RequestParams params = new RequestParams();
		params.add("id", id);
		params.add("token", Url.token);

		// 开始HTTP请求
		httpclientWrapper.getInstance().post(context,
				"https://www.vouchers.example/index.php/AppInterface/Djq/myVouchersDetail", params, getResponseHandler());
	}
	
	public ResponseHandlerInterface getResponseHandler() {
		ResponseHandlerInterface responseHandler = new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					// Decodes the body with the platform default charset.
					String jsonString=new String(arg2);
					DaiJinQuanAllData daiJinQuanData = JSON.parseObject(jsonString, DaiJinQuanAllData.class);
					
					// The status is compared as the string "1"; any other status shows the
					// server's msg. An exception here, such as a missing data object, falls to the
					// catch block.
					if("1".equals(daiJinQuanData.getStatus())){
						detail = daiJinQuanData.getData().getVo_info();
						
						// 标题
						TextView title = (TextView) findViewById(R.id.title);
						title.setText(detail.getName());
						// 价格
						TextView price = (TextView) findViewById(R.id.price);
						price.setText(detail.getParvalue());
						// 时间
						TextView datetime = (TextView) findViewById(R.id.datetime);
						datetime.setText(detail.getValidity());
						// number
						TextView number = (TextView) findViewById(R.id.number);
						number.setText(vNumber);
						// 内容
						TextView content = (TextView) findViewById(R.id.content);
						content.setText(detail.getMark());
						// The used flag is read from the data object, not the voucher entity; "1"
						// hides the button, and any other value, including null, shows it.
						if("1".equals(daiJinQuanData.getData().getIs_used())){
							submit.setVisibility(View.GONE);
						}else{
							submit.setVisibility(View.VISIBLE);
						}
						
						// 按代金券类型设置背景
						ImageView imageView=(ImageView)findViewById(R.id.imageView);
						// Types 1 and 4 share the general mark; a type outside 1 to 6 keeps the
						// layout's default background.
						if("1".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_tongyong_mark));
						}else if("2".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_xiyi_mark));
						}else if("3".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_jiazhen_mark));
						}else if("4".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_tongyong_mark));
						}else if("5".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_kuaidi_mark));
						}else if("6".equals(detail.getType())){
							imageView.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_tuangou_mark));
						}

						
					}else{
						Toast.makeText(context, daiJinQuanData.getMsg(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A parse error gets the same network toast as a failed request.
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}

				// Runs after the success branch, the status-error branch and the catch block
				// alike.
				loadingProgress.dismiss();
			}
		};
		return responseHandler;
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.ok:
			// Before a successful response, a tap on submit is ignored.
			if(detail != null){
				// Type 2 opens DianServiceActivity, 3 opens HomeMakeActivity and 5 opens
				// MyExpressActivity; 1, 4, 6 and any other type open GroupPurchaseActivity.
				if("1".equals(detail.getType())){
					intent = new Intent(context, GroupPurchaseActivity.class);
					startActivity(intent);
				}else if("2".equals(detail.getType())){
					intent = new Intent(context, DianServiceActivity.class);
					startActivity(intent);
				}else if("3".equals(detail.getType())){
					intent = new Intent(context, HomeMakeActivity.class);
					startActivity(intent);
				}else if("4".equals(detail.getType())){
					intent = new Intent(context, GroupPurchaseActivity.class);
					startActivity(intent);
				}else if("5".equals(detail.getType())){
					intent = new Intent(context, MyExpressActivity.class);
					startActivity(intent);
				}else if("6".equals(detail.getType())){
					intent = new Intent(context, GroupPurchaseActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(context, GroupPurchaseActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	
}
