/*
 * Keeps two calculator fragments in one container and switches between them by hiding one and
 * showing the other, so each keeps its inputs while hidden. Both are added once under the tags
 * shangYe and zuHe. After recreation they are found again by tag instead of being added twice.
 * showTab also recolours the two tab labels and their underlines.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 房贷计算器：商业贷款、组合贷款两个标签页
 */
public class CalculatorActivity extends FragmentActivity implements View.OnClickListener {

	private CalculatorShangYeFragment shangYeFragment;
	private CalculatorZuHeFragment zuHeFragment;
	private TextView btShangYe, btZuHe;
	private View showShangYe, showZuHe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_handhouse_calculator);
		findViewById(R.id.brand_title).findViewById(R.id.title_logo_img).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("房贷计算器");
		btShangYe = (TextView) findViewById(R.id.btShangYe);
		btZuHe = (TextView) findViewById(R.id.btZuHe);
		showShangYe = findViewById(R.id.showShangYe);
		showZuHe = findViewById(R.id.showZuHe);
		btShangYe.setOnClickListener(this);
		btZuHe.setOnClickListener(this);
		// Fragments are looked up only after a restore; on a fresh start both fields are still
		// null and are created below.
		if (savedInstanceState != null) {
			shangYeFragment = (CalculatorShangYeFragment) getSupportFragmentManager().findFragmentByTag("shangYe");
			zuHeFragment = (CalculatorZuHeFragment) getSupportFragmentManager().findFragmentByTag("zuHe");
		}
		// Both are added in one transaction, so they always exist together before showTab hides
		// one of them.
		if (shangYeFragment == null || zuHeFragment == null) {
			shangYeFragment = new CalculatorShangYeFragment();
			zuHeFragment = new CalculatorZuHeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.showAll, shangYeFragment, "shangYe")
					.add(R.id.showAll, zuHeFragment, "zuHe").commitAllowingStateLoss();
		}
		// The shangYe tab is shown on every create, including after recreation.
		showTab(shangYeFragment, zuHeFragment, btShangYe, btZuHe, showShangYe, showZuHe);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.btShangYe:
			showTab(shangYeFragment, zuHeFragment, btShangYe, btZuHe, showShangYe, showZuHe);
			break;
		case R.id.btZuHe:
			showTab(zuHeFragment, shangYeFragment, btZuHe, btShangYe, showZuHe, showShangYe);
			break;
		}
	}

	private void showTab(Fragment show, Fragment hide, TextView btOn, TextView btOff, View lineOn, View lineOff) {
		// commitAllowingStateLoss lets the switch commit even after state was saved, at the cost
		// of losing this change if the activity is later restored.
		getSupportFragmentManager().beginTransaction().hide(hide).show(show).commitAllowingStateLoss();
		// The argument order decides which side is on: the first fragment, button and line are
		// shown and highlighted, the second set hidden and greyed.
		btOn.setTextColor(getResources().getColor(R.color.new_text));
		btOff.setTextColor(getResources().getColor(R.color.text_gray));
		lineOn.setBackgroundColor(getResources().getColor(R.color.new_text));
		lineOff.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
	}
}
