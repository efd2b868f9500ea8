/*
 * Loads one list of group-buy goods for the user's cid and shows it. Subclasses change the title,
 * the extra request parameters, the adapter and the detail screen through four protected hooks.
 * onCreate wires the title bar, the cart button and item clicks, then starts a single signed GET.
 * The answer replaces goodItems, which both the adapter and the click handler read. onResume
 * refreshes the cart count from GoodsNum every time the screen returns.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.TuanGoodsAdapter;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsAllData;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 团购列表
 */
public class GroupPurchaseActivity extends Activity {
	private Activity mContext;
	private ListView mListView;
	private Button btnCart;
	/**
	 * Starts empty and is replaced, not appended to, on a successful load. Item clicks index into
	 * it, so it must be the same list the adapter was given.
	 */
	private List<TuanGoodsEntity> goodItems = new ArrayList<TuanGoodsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_goods_list);
		View title = findViewById(R.id.brand_title);
		((TextView) title.findViewById(R.id.title_name)).setText(title());
		title.findViewById(R.id.title_logo_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCart = (Button) title.findViewById(R.id.title_jump_img);
		btnCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MainActivity with the cartItem extra set to message.
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("cartItem", "message");
				startActivity(intent);
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, detailScreen());
				intent.putExtra("from", "GroupPurchaseActivity");
				// The entity itself goes into the extra, so TuanGoodsEntity has to be Parcelable
				// or Serializable for this overload to compile.
				intent.putExtra("goodsDetail", goodItems.get(position));
				startActivity(intent);
			}
		});
		getDataFromWeb();
	}

	@Override
	public void onResume() {
		super.onResume();
		Setnum(GoodsNum.getGoods_num());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 购物车角标 */
	public void Setnum(String num) {
		// The plain label is shown only for the exact string 0; any other value, including null or
		// empty, goes in brackets, e.g. 3 gives 购物车(3).
		btnCart.setText("0".equals(num) ? "购物车" : "购物车(" + num + ")");
	}

	protected String title() {
		return "团购";
	}

	protected Class<?> detailScreen() {
		return GoodContentPagerActivity.class;
	}

	/**
	 * Empty here. It is called after cid and before sign, so parameters added by a subclass are
	 * sent but not covered by the signature.
	 */
	protected void addParams(RequestParams params) {
	}

	protected ListAdapter adapter(List<TuanGoodsEntity> items) {
		return new TuanGoodsAdapter(items, this, R.layout.cells_tuangou);
	}

	private void getDataFromWeb() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		params.add("cid", cid);
		addParams(params);
		// The signature is the MD5 of cid followed by skey, e.g. cid 12 and skey ab hash the
		// string 12ab.
		params.add("sign", MD5Util.string2MD5(cid + UserInfo.shareUserInfo().skey));
		httpclientWrapper.getInstance().get(mContext,
				"http://www.shop.example/index.php/AppInterface/TuanGou/index", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							TuanGoodsAllData data = JSON.parseObject(new String(responseBody), TuanGoodsAllData.class);
							// A status other than 1, or a null list, keeps the previous goodItems.
							// That list is still passed to the adapter, so the first load then
							// shows an empty list.
							if (Integer.parseInt(data.getStatus()) == 1 && data.getData().getList() != null) {
								goodItems = data.getData().getList();
							}
							mListView.setAdapter(adapter(goodItems));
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
