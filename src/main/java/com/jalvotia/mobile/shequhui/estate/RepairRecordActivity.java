/*
 * Shows a two-tab screen whose tabs swap an EstateRepairFragment and a UserRepairFragment inside
 * one container. Each fragment is added once, tagged with its class name, and afterwards only
 * hidden or shown, so switching tabs keeps each fragment's state. After the activity is recreated,
 * existing fragments are found again by those tags instead of being added a second time. The tab
 * labels and underline views are restyled in onClick, the title bar gives back and menu buttons,
 * and pause and resume are reported to Umeng analytics.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;
import com.umeng.analytics.MobclickAgent;

public class RepairRecordActivity extends FragmentActivity implements OnClickListener {
	private View leftView;// 左边选项下面的那条线
	private View rightView;// 右边选项下面的那条线
	private TextView leftText;// 左边选项
	private TextView rightText;// 右边选项
	private int colorNormal;// 普通状态下字体的颜色
	private int colorSelect;//选中状态下字体的颜色
	private EstateRepairFragment estateFragment;
	private UserRepairFragment userFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_record);
		initView();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the onResume call so the analytics session for this screen is
		// closed.
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	private void initView() {
		initTitle();
		initGridView();
		
		// The left tab starts selected, so its fragment is created (unless restored) and shown at startup.
		estateFragment = (EstateRepairFragment) getSupportFragmentManager()
				.findFragmentByTag(EstateRepairFragment.class.getName());
		// The right-tab fragment is looked up too, so a restored one is hidden by showFragment
		// rather than left visible over the left tab.
		userFragment = (UserRepairFragment) getSupportFragmentManager()
				.findFragmentByTag(UserRepairFragment.class.getName());
		if (estateFragment == null) {
			estateFragment = new EstateRepairFragment();
			addFragment(estateFragment);
		}
		showFragment(estateFragment);
	}
	
	private void initTitle() {
		View view = findViewById(R.id.brand_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.huigj_repair_record);

		// The jump button may be absent from the title layout, hence the null check.
		Button btnJump = (Button) view.findViewById(R.id.title_jump_img);
		if (btnJump != null) {
			btnJump.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MenuPopWindow popwindow = new MenuPopWindow(null, RepairRecordActivity.this);
					popwindow.showWindow(view);
				}
			});
		}
	}
	
	private void initGridView() {
		leftView = findViewById(R.id.record_view1);
		rightView = findViewById(R.id.record_view2);
		// Only the underline state is set here; the text colors are first applied when a tab is
		// clicked.
		leftView.setSelected(true);
		leftText = (TextView) findViewById(R.id.record_theme1);
		rightText = (TextView) findViewById(R.id.record_theme2);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);

		// Both colors are cached once so onClick can swap them without resource lookups.
		colorNormal = getResources().getColor(R.color.text_gray);
		colorSelect = getResources().getColor(R.color.region_name);
	}
	
	/**
	 * Only estate_item_3 is handled; any other view id does nothing.
	 */
	public void onClickButton(View v) {
		switch(v.getId())	{
		case R.id.estate_item_3:
			gotoActivity(EstateFeeActivity.class);
			break;
		}
	}
	
	private void gotoActivity(Class<?> oclass) {
		Intent intent = new Intent(this, oclass);
		// NEW_TASK is set on every launch made through this helper.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * The tag is the fragment's class name, which is exactly what initView searches for; changing
	 * one without the other would add duplicate fragments after recreation.
	 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.repair_record_container, fragment, fragment.getClass().getName());
		// Commits even if state was already saved, accepting that the add can be lost instead of
		// throwing.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides both known fragments and shows the target in one transaction, so only one is ever
	 * visible; a null field is simply skipped.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (estateFragment != null) {
			ft.hide(estateFragment);
		}
		if (userFragment != null) {
			ft.hide(userFragment);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_theme1:
			leftView.setSelected(true);
			rightView.setSelected(false);
			leftText.setTextColor(colorSelect);
			rightText.setTextColor(colorNormal);
			// The user fragment is created lazily on the first right-tab tap, but the estate
			// fragment always exists after initView, so this branch mainly guards against that
			// changing.
			if(estateFragment==null)
			{
				estateFragment = new EstateRepairFragment();
				addFragment(estateFragment);
				showFragment(estateFragment);
				
			}else{
				showFragment(estateFragment);
			}
			
			break;
		case R.id.record_theme2:
			leftView.setSelected(false);
			rightView.setSelected(true);
			rightText.setTextColor(colorSelect);
			leftText.setTextColor(colorNormal);
			// On the first tap the fragment is added and then shown in two separate transactions,
			// which run in commit order.
			if(userFragment == null)
			{
				userFragment = new UserRepairFragment();
				addFragment(userFragment);
				showFragment(userFragment);
			}else{
				showFragment(userFragment);
			}
			break;
		}
	}
}
