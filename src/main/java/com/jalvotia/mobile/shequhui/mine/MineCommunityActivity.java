/*
 * Two-tab screen that puts either CommunityDetailFragment or ParkingDetailFragment into one
 * container. The starting tab comes from the "fragment_index" extra, and the left and right tab
 * clicks change frIndex. setCurrentIndex recolours the tab labels, and setCurrentFragment swaps
 * the fragment; both read frIndex. An index that matches neither fragment's INDEX shows no
 * fragment and leaves the tab styling as the layout defines it.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class MineCommunityActivity extends FragmentActivity implements
		View.OnClickListener {
	private int				frIndex;

	private TextView		tvLeft;
	private View			vLeft;
	private TextView		tvRight;
	private View			vRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_community_full);
		// When the extra is absent, -1 is used, and it flows through both switches unchanged.
		frIndex = getIntent().getIntExtra("fragment_index", -1);
		initView("");
		setCurrentFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView(final String title) {
		View includeLayout = findViewById(R.id.mine_base_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_xiaoqu));
			}
		}

		tvLeft = (TextView) findViewById(R.id.record_theme1);
		vLeft = findViewById(R.id.record_view1);
		tvRight = (TextView) findViewById(R.id.record_theme2);
		vRight = findViewById(R.id.record_view2);

		View v = findViewById(R.id.mine_community_left);
		v.setOnClickListener(this);
		v = findViewById(R.id.mine_community_right);
		v.setOnClickListener(this);

		// This needs the four tab views looked up above, so it must stay after those assignments.
		setCurrentIndex();
	}

	/**
	 * The fragment's simple class name is the tag, so a fragment already held by the manager under
	 * that tag is reused instead of recreated. Replacing with the same tag keeps the next lookup
	 * working.
	 */
	private void setCurrentFragment() {
		Fragment fr = null;
		String className = null;

		switch (frIndex) {
		case CommunityDetailFragment.INDEX:
			className = CommunityDetailFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(className);
			if (fr == null) {
				fr = new CommunityDetailFragment();
			}
			break;
		case ParkingDetailFragment.INDEX:
			className = ParkingDetailFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(className);
			if (fr == null) {
				fr = new ParkingDetailFragment();
			}
			break;
		default:
			break;
		}
		if (fr != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mine_community_container, fr, className)
					.commit();
		}
	}

	/**
	 * Selected tab: region_name colour with its underline view selected; the other tab gets
	 * text_gray and is deselected.
	 */
	private void setCurrentIndex() {
		int normal = getResources().getColor(R.color.text_gray);
		int select = getResources().getColor(R.color.region_name);
		switch (frIndex) {
		case CommunityDetailFragment.INDEX:
			tvLeft.setTextColor(select);
			vLeft.setSelected(true);
			tvRight.setTextColor(normal);
			vRight.setSelected(false);
			break;
		case ParkingDetailFragment.INDEX:
			tvLeft.setTextColor(normal);
			vLeft.setSelected(false);
			tvRight.setTextColor(select);
			vRight.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		// frIndex is assigned before both helpers because each reads it rather than taking a
		// parameter.
		switch (arg0.getId()) {
		case R.id.mine_community_left:
			frIndex = CommunityDetailFragment.INDEX;
			setCurrentIndex();
			setCurrentFragment();
			break;
		case R.id.mine_community_right:
			frIndex = ParkingDetailFragment.INDEX;
			setCurrentIndex();
			setCurrentFragment();
			break;
		default:
			break;
		}
	}
}
