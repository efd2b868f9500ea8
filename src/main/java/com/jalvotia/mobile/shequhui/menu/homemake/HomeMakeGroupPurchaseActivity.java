/*
 * Loads the home-services group-buy list and opens the detail page for a tapped item. onCreate
 * sets the layout, wires the back button and item clicks, then sends a signed GET for the
 * "jiazheng" category. The async handler parses the body with fastjson and, on status "1" with a
 * list, replaces tuanGoodsList and sets a new adapter over that same list. The click handler reads
 * from this field, so each row position maps to the entity the adapter drew there.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.TuanGoodsArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsAllData;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Home-service group buys: the group-buy list of the home-services category; a tap opens the
 * group-buy detail.
 */
public class HomeMakeGroupPurchaseActivity extends Activity implements View.OnClickListener {
	private Activity mContext;
	private ListView goodsList;
	/**
	 * Shared by the adapter and the click handler; empty until the first successful response, and
	 * no adapter is set before then.
	 */
	private List<TuanGoodsEntity> tuanGoodsList = new ArrayList<TuanGoodsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_homemake_tuangou);
		mContext = this;
		initView();
		getDataFromWeb();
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
		View view = findViewById(R.id.brand_title);
		view.findViewById(R.id.title_logo_img).setOnClickListener(this);
		((TextView) view.findViewById(R.id.title_name)).setText("家政团购");
		goodsList = (ListView) findViewById(R.id.goods_list);
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, GoodContentPagerActivity.class);
				intent.putExtra("from", "GroupPurchaseActivity");
				intent.putExtra("goodsDetail", tuanGoodsList.get(position));
				startActivity(intent);
			}
		});
	}

	private void getDataFromWeb() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("category_p", "jiazheng");
		// The signature is the MD5 of cid followed directly by skey; for cid "12" and skey "ab"
		// the hashed text is "12ab".
		params.add("sign", MD5Util.string2MD5(cid + skey));
		httpclientWrapper.getInstance().get(mContext,
				"http://www.shop.example/index.php/AppInterface/TuanGou/index", params, getResponseHandler());
	}

	private ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					TuanGoodsAllData data = JSON.parseObject(new String(responseBody), TuanGoodsAllData.class);
					// Status is compared as text. A null data object throws here, and the catch
					// below shows the network message instead of the empty-list message.
					if ("1".equals(data.getStatus()) && data.getData().getList() != null) {
						tuanGoodsList = data.getData().getList();
						// A fresh adapter is built for each response rather than notifying an
						// existing one.
						goodsList.setAdapter(new TuanGoodsArrayAdapter(tuanGoodsList, mContext, R.layout.cells_homemake_tuangou));
					} else {
						Toast.makeText(mContext, "暂无家政团购", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or mapping failure reaches the user with the same message as a
					// failed request.
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// The title logo acts as the back button.
		if (v.getId() == R.id.title_logo_img) {
			finish();
		}
	}
}
