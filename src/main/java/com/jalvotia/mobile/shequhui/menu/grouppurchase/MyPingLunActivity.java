/*
 * Shows all reviews of one goods item. The four counts arrive as extras and are only displayed.
 * The list itself comes from one GET keyed by the goodsId extra and Url.token. Only a status of 1
 * fills the list; other statuses leave it empty without a message.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.PingLunArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.PingLunList;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 商品的全部评价
 */
public class MyPingLunActivity extends Activity {
	private Activity mContext;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_pinglun);
		View title = findViewById(R.id.brand_title);
		((TextView) title.findViewById(R.id.title_name)).setText("全部评价");
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);
		title.findViewById(R.id.title_logo_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.all_pinglun)).setText("全部(" + getIntent().getStringExtra("allPingLun") + ")");
		((TextView) findViewById(R.id.g_pinglun)).setText("好评(" + getIntent().getStringExtra("gPingLun") + ")");
		((TextView) findViewById(R.id.z_pinglun)).setText("中评(" + getIntent().getStringExtra("zPingLun") + ")");
		((TextView) findViewById(R.id.c_pinglun)).setText("差评(" + getIntent().getStringExtra("cPingLun") + ")");
		mListView = (ListView) findViewById(R.id.listView);
		getDataFromWeb(getIntent().getStringExtra("goodsId"));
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

	private void getDataFromWeb(String gid) {
		RequestParams params = new RequestParams();
		params.add("gid", gid);
		// Sends whatever Url.token holds, so a login must have set it first for the request to be
		// authorised.
		params.add("token", Url.token);
		httpclientWrapper.getInstance().get(mContext,
				"http://www.shop.example/index.php/AppInterface/UserOrder/PinglunList", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// status is read as a string, so both a numeric 1 and the text "1" in
							// the JSON match.
							JSONObject response = JSON.parseObject(new String(responseBody));
							if ("1".equals(response.getString("status"))) {
								// getList() is handed to the adapter as is; a null data object
								// throws here and ends in the network toast.
								PingLunList pingLunList = response.getObject("data", PingLunList.class);
								mListView.setAdapter(new PingLunArrayAdapter(pingLunList.getList(), mContext, R.layout.cells_pinglun));
							}
						} catch (Exception e) {
							e.printStackTrace();
							UtilTools.showToast(mContext, "亲，您的网络不太流畅哦~");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						UtilTools.showToast(mContext, "亲，您的网络不太流畅哦~");
					}
				});
	}
}
