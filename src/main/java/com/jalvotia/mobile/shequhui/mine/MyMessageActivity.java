/*
 * Hosts three notification tabs in one container. Each tab is a fragment created on first use and
 * afterwards toggled with hide and show rather than replaced. Tapping a tab label sets frIndex;
 * setCurrentIndex then recolors the labels and underline views, and setCurrentFragment creates or
 * shows the matching fragment. Fragments are added with their class name as the tag, which lets
 * initView reuse fragments restored by the fragment manager. All transactions use
 * commitAllowingStateLoss, so a commit after state has been saved is accepted rather than
 * rejected.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.message.EstateNotifyFragment;
import com.jalvotia.mobile.shequhui.message.SystemNotifyFragment;
import com.jalvotia.mobile.shequhui.message.UserNofityFragment;

public class MyMessageActivity extends FragmentActivity implements View.OnClickListener {

	private Fragment estateFragment, systemFragment, userFragment;
	private TextView tvLeft, tvMiddle, tvRight;
	private View leftView, middleView, rightView;
	/**
	 * Holds the selected tab. It must equal one of the three fragments' INDEX constants, because
	 * setCurrentIndex and setCurrentFragment switch on those values.
	 */
	private int frIndex = EstateNotifyFragment.INDEX;
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_others_new);
		mContext = this;
		initView();

	}

	private void initView() {
		leftView = findViewById(R.id.record_view1);
		// The estate underline starts selected, matching the fragment that is shown at the end of
		// this method.
		leftView.setSelected(true);
		middleView = findViewById(R.id.record_view2);// 底部分割线
		rightView = findViewById(R.id.zan_view);
		tvLeft = (TextView) findViewById(R.id.record_theme1);
		tvLeft.setOnClickListener(this);
		tvMiddle = (TextView) findViewById(R.id.record_theme2);
		tvMiddle.setOnClickListener(this);
		tvRight = (TextView) findViewById(R.id.record_zan);
		tvRight.setOnClickListener(this);

		// Tabs restored by the fragment manager are reused; the estate tab is shown and any others
		// are hidden.
		FragmentManager fm = getSupportFragmentManager();
		// These lookups use the class-name tags that addFragment assigns.
		estateFragment = fm.findFragmentByTag(EstateNotifyFragment.class.getName());
		systemFragment = fm.findFragmentByTag(SystemNotifyFragment.class.getName());
		userFragment = fm.findFragmentByTag(UserNofityFragment.class.getName());
		if (estateFragment == null) {
			estateFragment = new EstateNotifyFragment();
			addFragment(estateFragment);
		}
		showFragment(estateFragment);
		frIndex = EstateNotifyFragment.INDEX;
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// The label ids map to tabs as follows: record_theme1 is estate, record_theme2 is system,
		// and record_zan is user. Each case restyles the labels before swapping fragments.
		switch (v.getId()) {
			case R.id.record_theme1:
				frIndex = EstateNotifyFragment.INDEX;
				setCurrentIndex();
				setCurrentFragment();
				break;
			case R.id.record_zan:
				frIndex = UserNofityFragment.INDEX;
				setCurrentIndex();
				setCurrentFragment();
				break;
			case R.id.record_theme2:
				frIndex = SystemNotifyFragment.INDEX;
				setCurrentIndex();
				setCurrentFragment();
				break;
		}
	}

	private void setCurrentIndex() {
		// In each case exactly one label gets the select color and one underline view the selected
		// state; an unmatched frIndex changes nothing.
		int normal = getResources().getColor(R.color.text_gray);
		int select = getResources().getColor(R.color.region_name);
		switch (frIndex) {
			case EstateNotifyFragment.INDEX:
				tvLeft.setTextColor(select);
				leftView.setSelected(true);
				tvMiddle.setTextColor(normal);
				middleView.setSelected(false);
				tvRight.setTextColor(normal);
				rightView.setSelected(false);
				break;
			case SystemNotifyFragment.INDEX:
				tvLeft.setTextColor(normal);
				leftView.setSelected(false);
				tvMiddle.setTextColor(select);
				middleView.setSelected(true);
				tvRight.setTextColor(normal);
				rightView.setSelected(false);
				break;
			case UserNofityFragment.INDEX:
				tvLeft.setTextColor(normal);
				leftView.setSelected(false);
				tvMiddle.setTextColor(normal);
				middleView.setSelected(false);
				tvRight.setTextColor(select);
				rightView.setSelected(true);
				break;
			default:
				break;
		}
	}

	private void setCurrentFragment() {
		switch (frIndex) {
			case EstateNotifyFragment.INDEX:
				// The fragment is created the first time its tab is chosen; the add and show
				// transactions are committed in that order, so the show applies to an added
				// fragment.
				if(estateFragment == null) {
					estateFragment = new EstateNotifyFragment();
					addFragment(estateFragment);
					showFragment(estateFragment);
					break;
				}
				showFragment(estateFragment);
				break;
			case SystemNotifyFragment.INDEX:
				if(systemFragment == null) {
					systemFragment = new SystemNotifyFragment();
					addFragment(systemFragment);
					showFragment(systemFragment);
					break;
				}
				showFragment(systemFragment);
				break;
			case UserNofityFragment.INDEX:
				if(userFragment==null) {
					userFragment = new UserNofityFragment();
					addFragment(userFragment);
					showFragment(userFragment);
					break;
				}
				showFragment(userFragment);
				break;
		}

	}

	/**
	 * The class-name tag is what initView searches for when reusing restored instances.
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.others_container, fragment, fragment.getClass().getName());
		ft.commitAllowingStateLoss();
	}

	public void removeFragment(Fragment fragment) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides every tab fragment that exists, then shows the given one in the same transaction, so
	 * only that tab is visible after the commit, even when it is also among those hidden.
	 */
	public void showFragment(Fragment fragment) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(estateFragment != null)
			ft.hide(estateFragment);
		if(systemFragment != null)
			ft.hide(systemFragment);
		if(userFragment != null)
			ft.hide(userFragment);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
