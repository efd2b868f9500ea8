/*
 * Pages through full images: the "path" list from the launching intent gives one page each, loaded
 * into an ImageView by ImageLoader, and the title's logo closes the screen. Pages are built in
 * instantiateItem and removed in destroyItem; resume and pause are reported to MobclickAgent.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 查看图片：extra path 为原图地址列表，逐张滑动查看
 */
public class GalleryFileActivity extends Activity {

	private ArrayList<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_file);
		paths = getIntent().getStringArrayListExtra("path");
		// Without the extra the pager is simply empty, so getCount never reads a null list.
		if (paths == null)
			paths = new ArrayList<String>();
		View title = findViewById(R.id.brand_title);
		title.findViewById(R.id.title_logo_img).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) title.findViewById(R.id.title_name)).setText(R.string.gallery_title);
		title.findViewById(R.id.title_jump_img).setVisibility(View.GONE);

		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return paths.size();
			}

			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key is its own ImageView, which instantiateItem returns.
				return arg0 == arg1;
			}

			public Object instantiateItem(View container, int position) {
				ImageView iv = new ImageView(GalleryFileActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(paths.get(position), iv);
				((ViewPager) container).addView(iv, 0);
				return iv;
			}

			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
	}

	public void onResume() {
		super.onResume();
		// onResume and onPause are paired so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
