/*
 * Reuses the whole group-buy list flow and changes only its hooks: a different title, adapter and
 * detail screen, plus the is_tehui=1 parameter. That parameter is added before the sign and so
 * stays outside the signature.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.widget.ListAdapter;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.HalfPriceAdapter;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.HalfPriceContentPagerActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 半价商品列表: the group-buy list of the half-price goods.
 */
public class HalfPriceActivity extends GroupPurchaseActivity {

	@Override
	protected String title() {
		return "半价";
	}

	@Override
	protected Class<?> detailScreen() {
		return HalfPriceContentPagerActivity.class;
	}

	@Override
	protected void addParams(RequestParams params) {
		params.add("is_tehui", "1");
	}

	@Override
	protected ListAdapter adapter(List<TuanGoodsEntity> items) {
		return new HalfPriceAdapter(items, this, R.layout.cells_tuangou);
	}
}
