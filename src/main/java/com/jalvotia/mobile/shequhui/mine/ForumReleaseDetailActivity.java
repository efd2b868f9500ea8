/*
 * Hosts a three-page ViewPager of forum detail lists under a title bar whose logo button closes
 * the screen and whose title shows the forum_title string. onCreate sets up the title, then the
 * pager and its page-change listener, then the pages. That order is needed because fillViewPager
 * uses the mPager found in initViewPager. The listener keeps one of four indicator views selected
 * to match the current page.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class ForumReleaseDetailActivity extends FragmentActivity {

	protected ViewPager mPager;

	private View leftView;

	private View middleView1;

	private View middleView2;

	private View rightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_forum_release);
		initView();
		initViewPager();

		fillViewPager();
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化标题栏界面；
	 */
	private void initView() {

		// Both lookups are null-checked, so a layout without the included title bar or its
		// children simply skips that setup.
		View includeLayout = findViewById(R.id.mine_base_title);
		if(includeLayout != null){
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if(btn != null){
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ForumReleaseDetailActivity.this.finish();
					}

				});
			}
			
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if(tv != null){
				tv.setText(getString(R.string.forum_title));
			}
		}
		

	}
	

	private void initViewPager() {

		leftView = this.findViewById(R.id.record_view1);
		middleView1 = this.findViewById(R.id.record_view2);
		middleView2 = this.findViewById(R.id.zan_view);
		rightView = this.findViewById(R.id.pinlun_view);

		// Preselected because setCurrentItem(0) on a pager already at page 0 reports no page
		// change, so the listener would not mark the first indicator.
		leftView.setSelected(true);
		
		mPager = (ViewPager) this.findViewById(R.id.record_viewpager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// All four are cleared before one is set, so exactly one stays selected; moving to
				// page 2, for example, leaves only middleView2 selected.
				leftView.setSelected(false);
				rightView.setSelected(false);
				middleView1.setSelected(false);
				middleView2.setSelected(false);
			

				if (position == 0) {
					leftView.setSelected(true);
				} else if (position == 1) {
					middleView1.setSelected(true);
				} else if (position == 2) {
					middleView2.setSelected(true);
				} else if (position == 3) {
					rightView.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	
	}

	private void fillViewPager() {
		// List order sets page order and so the indicators: join is page 0 on leftView, nice is
		// page 1 on middleView1, comment is page 2 on middleView2.
		ArrayList<Fragment> fragList = new ArrayList<Fragment>();
		fragList.add(new ForumJoinFragment());
		fragList.add(new ForumNiceFragment());
		fragList.add(new ForumCommentFragment());
		
		mPager.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragList));
		// 初始设置ViewPager选中第一帧
		mPager.setCurrentItem(0);
	}

	
}
