/*
 * Lists houses of one type from a single GET. Subclasses choose the type and title by setting two
 * protected fields before onCreate. The adapter is built once over houseList, and each successful
 * answer clears and refills that same list before notifying the adapter. For that reason the list
 * instance must never be replaced.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.HouseArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.HouseEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 二手房房源列表（type 1 出售；RentHouseActivity 为 type 2 出租）
 */
public class SellHouseActivity extends Activity {

	/**
	 * Sent as the type parameter; a subclass constructor may overwrite it, since onCreate reads it
	 * only later.
	 */
	protected String type = "1";
	/**
	 * String resource for the title, read once in onCreate.
	 */
	protected int titleRes = R.string.handhouse_sell_title;
	private List<HouseEntity> houseList = new ArrayList<HouseEntity>();
	private HouseArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_handhouse_list);
		View title = findViewById(R.id.brand_title);
		((TextView) title.findViewById(R.id.title_name)).setText(titleRes);
		title.findViewById(R.id.title_logo_img).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new HouseArrayAdapter(houseList, this, R.layout.cells_house);
		((ListView) findViewById(R.id.house_list)).setAdapter(adapter);
		getHouseList();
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

	private void getHouseList() {
		RequestParams params = new RequestParams();
		params.add("type", type);
		params.add("token", Url.token);
		httpclientWrapper.getInstance().get(this,
				"http://www.mall.example/index.php/AppInterface/House/houseList", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// optInt returns 0 for a missing or non-numeric status, which falls
						// through to the msg toast.
						if (response.optInt("status") == 1) {
							// Rows are cleared only on status 1, so a failed refresh keeps the old
							// ones.
							houseList.clear();
							// fastjson yields null for a missing data field; the list then stays
							// empty, but the adapter is still notified.
							List<HouseEntity> data = JSON.parseArray(response.optString("data"), HouseEntity.class);
							if (data != null) {
								houseList.addAll(data);
							}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(SellHouseActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(SellHouseActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(SellHouseActivity.this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
