/*
 * Shows a read-only list built from the comma-separated candian extra, one row per piece, in the
 * shared goods-list layout with the cart button hidden.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 可配送服务中心（仅查看）
 */
public class GoodsCanDianActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goods_list);
		View title = findViewById(R.id.brand_title);
		((TextView) title.findViewById(R.id.title_name)).setText("可配送服务中心");
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);
		title.findViewById(R.id.title_logo_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// An empty extra gives one blank row. A missing extra makes getStringExtra return null and
		// split throw, so callers must always pass it.
		String[] candian = getIntent().getStringExtra("candian").split(",");
		((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, candian));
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
}
