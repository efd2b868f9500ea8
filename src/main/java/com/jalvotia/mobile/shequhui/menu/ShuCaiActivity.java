/*
 * Builds a menu screen with a title bar, two text buttons and a grid, and asks the server for its
 * list as soon as the views are set up. onCreate turns on the title-bar progress spinner; initView
 * then wires one onClick for the back button and both text buttons and starts the request. The
 * request is signed with an MD5 of the user's cid and skey. The reply is parsed into
 * TuanGoodsAllData; on failure the spinner is hidden and a toast is shown.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsAllData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

public class ShuCaiActivity extends FragmentActivity implements
		OnClickListener {

	private View btnBack;
	private Activity mContext;
	private GridView shucai_hot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题栏显示不确定进度条
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.layout_shucai);
		this.setProgressBarIndeterminateVisibility(true);

		mContext = this;

		initView();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void initView() {
		View purTitle = findViewById(R.id.brand_title);
		btnBack = purTitle.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("蔬菜");

		TextView shucaituangou = (TextView) findViewById(R.id.shucaituangou);
		TextView shucaiyuyue = (TextView) findViewById(R.id.shucaiyuyue);

		shucai_hot = (GridView) findViewById(R.id.shucai_hot);

		shucaituangou.setOnClickListener(this);
		shucaiyuyue.setOnClickListener(this);

		getDataFromWeb();

	}

	@Override
	public void onClick(View v) {
		// One handler serves all three views and tells them apart by id: back closes the screen,
		// shucaituangou opens ShuCaiGourpActivity, and shucaiyuyue only shows a toast.
		switch (v.getId()) {

		case R.id.title_logo_img:
			finish();
			break;
		case R.id.shucaituangou:
			Intent intent1 = new Intent(ShuCaiActivity.this,
					ShuCaiGourpActivity.class);
			startActivity(intent1);

			break;
		case R.id.shucaiyuyue:
			Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();

			break;
		}

	}

	private void getDataFromWeb() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		// The sign is the MD5 of cid followed directly by skey, with no separator between them.
		params.add("sign", MD5Util.string2MD5(cid + skey));
		Log.i("GroupPurchaseActivity.class getDataFromWeb",
				"url:http://www.shop.example/index.php/AppInterface/TuanGou/index method:get");
		httpclientWrapper.getInstance().get(mContext,
				"http://www.shop.example/index.php/AppInterface/Shucai/indexListInterface",
				params, getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler() {

		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String responseString = new String(responseBody);

				// The body is decoded with the platform default charset before fastjson maps it
				// onto TuanGoodsAllData.
				TuanGoodsAllData tuangoodsList = JSON.parseObject(
						responseString, TuanGoodsAllData.class);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Hides the title-bar spinner turned on in onCreate before the failure toast is
				// shown.
				setProgressBarIndeterminateVisibility(false);
				Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}

		};

	}

}
