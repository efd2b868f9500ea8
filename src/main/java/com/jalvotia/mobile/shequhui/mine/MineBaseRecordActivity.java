/*
 * Two-tab record screen whose title and two tab labels come from the "title", "theme1" and
 * "theme2" extras. A ViewPager drives the tabs: selecting a page marks its indicator view selected
 * and colours its label with region_name, and the other tab gets text_gray. Tapping a label moves
 * the pager to page 0 or 1, and the page listener then updates the highlight. No pager adapter is
 * set in this class.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 带两个标签页的记录页面
 *
 */
public class MineBaseRecordActivity extends FragmentActivity implements View.OnClickListener{


	private View leftView;
	private View rightView;
	private TextView leftText;
	private TextView rightText;
	/**
	 * Protected, unlike the other fields, so subclasses can reach the pager.
	 */
	protected ViewPager mPager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mine_bonus_record);	

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String theme1 = intent.getStringExtra("theme1");
		String theme2 = intent.getStringExtra("theme2");
		// initView must run first, because initViewPager colours leftText, which initView looks
		// up.
		initView(title,theme1,theme2);
		initViewPager();
	}



	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	


	private void initView(String title,String theme1,String theme2){


        View includeLayout = findViewById(R.id.mine_base_title);
        if(includeLayout != null){
            View btn = includeLayout.findViewById(R.id.title_logo_img);
            if(btn != null){
                btn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                       
                        finish();
                    }
                });
            }

            TextView tv = (TextView)includeLayout.findViewById(R.id.title_name);
            if(tv != null){
                tv.setText(title);
            }
        }
        
        // These labels are also the tab buttons; onClick maps them to pages 0 and 1.
        leftText = (TextView)findViewById(R.id.record_theme1);
        leftText.setText(theme1);
        rightText = (TextView)findViewById(R.id.record_theme2);
        rightText.setText(theme2);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
	}


	private void initViewPager() {

		leftView = findViewById(R.id.record_view1);
		rightView = findViewById(R.id.record_view2);
		// Starts with the left tab highlighted, matching page 0, which the pager shows first.
		leftView.setSelected(true);
		leftText.setTextColor(getResources().getColor(R.color.region_name));

		mPager = (ViewPager) findViewById(R.id.record_viewpager);
		// setOnPageChangeListener is the older single-listener API, so setting another listener
		// would replace this one.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {


			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}

			public void onPageSelected(int index) {

				// Page 0 highlights the left tab, and any other index highlights the right one, so
				// the screen assumes exactly two pages.
				if(index == 0) {

					leftView.setSelected(true);
					rightView.setSelected(false);	
					leftText.setTextColor(getResources().getColor(R.color.region_name));
					rightText.setTextColor(getResources().getColor(R.color.text_gray));

				}else{						

					leftView.setSelected(false);
					rightView.setSelected(true);
					leftText.setTextColor(getResources().getColor(R.color.text_gray));
					rightText.setTextColor(getResources().getColor(R.color.region_name));
				}
			}
		});	
	
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_theme1:
			// Changing the page fires onPageSelected above, which updates both indicators and
			// label colours.
			mPager.setCurrentItem(0);
			break;
		case R.id.record_theme2:
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}


	
}
