/*
 * Displays one clothes item of an order, read from the "Detail" intent extra, together with the
 * item number from the "id" extra. The item's fields fill the text views. When a picture URL is
 * present, a square image is loaded into a view added at runtime. The progress is shown in
 * onCreate and dismissed at the end of initView, and onDestroy dismisses it again if it still
 * exists.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.XiyiClothesCheckArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.XiYiClothesEntity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class DianOrderDefectDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private Activity mContext;

	private ListView clothesList;

	private View btnBack;

	private XiYiClothesEntity xiYiColthDetail;

	private String clothId;

	private XiyiClothesCheckArrayAdapter adapter;

	private LoadingProgress loadingProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiyi_order_defect_check);
		mContext = this;
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();
		xiYiColthDetail = (XiYiClothesEntity) getIntent().getExtras()
				.getSerializable("Detail");
		// Holds the one-based number DianOrderClothesDetailActivity sent (position + 1) and is
		// shown as it is.
		clothId = getIntent().getStringExtra("id");
		initView();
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
		// Dismisses the dialog in case it is still attached when the activity is destroyed.
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		btnBack = findViewById(R.id.brand_title).findViewById(
				R.id.title_logo_img);
		btnBack.setOnClickListener(this);

		((TextView) findViewById(R.id.title_name)).setText("订单详情");

		TextView id = (TextView) findViewById(R.id.id);
		TextView name = (TextView) findViewById(R.id.name);
		TextView color = (TextView) findViewById(R.id.color);
		TextView more = (TextView) findViewById(R.id.more);
		TextView price = (TextView) findViewById(R.id.price);
		TextView defect = (TextView) findViewById(R.id.defect);
		TextView content = (TextView) findViewById(R.id.content);

		id.setText(clothId);
		name.setText(xiYiColthDetail.getCloth_name());
		color.setText(xiYiColthDetail.getCloth_color());
		price.setText(xiYiColthDetail.getCloth_reallymoney());
		defect.setText(xiYiColthDetail.getCloth_defect());
		content.setText(xiYiColthDetail.getCloth_other());
		more.setText(xiYiColthDetail.getCloth_attch());

		LinearLayout imageViewLinear = (LinearLayout) findViewById(R.id.image);
		String image = xiYiColthDetail.getCloth_pic();
		// An empty string means no picture, so no image view is added.
		if (!"".equals(image)) {
			ImageView imageView = new ImageView(mContext);
			// The image is a square as wide as the display minus 20 px; on a 720 px display it is
			// 700 by 700, with a 20 px gap below.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth() - 20,
					getWindowManager().getDefaultDisplay().getWidth() - 20);
			lp.bottomMargin = 20;
			// displayImage loads in the background, so the view is added empty and filled once
			// loading completes.
			ImageLoader.getInstance().displayImage(image, imageView);
			imageViewLinear.addView(imageView, lp);
		}

		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.smoothScrollTo(0, 20);
		loadingProgress.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			this.finish();
			break;

		default:
			break;
		}
	}

}
