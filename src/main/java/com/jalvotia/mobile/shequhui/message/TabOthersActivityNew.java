/*
 * Hosts three notification lists (estate, system and user) in one container and switches between
 * them with tabs. A tab click stores that tab's INDEX in frIndex. setCurrentIndex then recolors
 * the three headers from it, and setCurrentFragment creates the matching fragment on first use and
 * shows it. Fragments are hidden and shown rather than replaced, so each keeps its view and loaded
 * rows while another tab is visible. The root view is built once and reused on later onCreateView
 * calls.
 */
package com.jalvotia.mobile.shequhui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class TabOthersActivityNew extends Fragment implements View.OnClickListener{
	private FragmentActivity context;

	private View rootview;
	
	private View leftView,middleView,rightView;
	private TextView tvLeft,tvMiddle,tvRight;

	private Fragment estateFragment, systemFragment, userFragment;
	private int frIndex = EstateNotifyFragment.INDEX;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the cached view may still be attached to the old container; it is
		// detached first because a View can have only one parent.
		if (rootview != null) {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		} else {
			context = getActivity();
			rootview = inflater.inflate(R.layout.layout_others_new, container, false);
			initViews();
		}
		return rootview;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabOthersActivityNew");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TabOthersActivityNew");
	}

	private void initViews() {
		leftView = rootview.findViewById(R.id.record_view1);
		// Matches the initial frIndex, so the estate tab starts highlighted and its fragment is
		// the only one added here; the system and user fragments are created on their first click.
		leftView.setSelected(true);
		middleView = rootview.findViewById(R.id.record_view2);
		rightView = rootview.findViewById(R.id.zan_view);
		tvLeft = (TextView) rootview.findViewById(R.id.record_theme1);
		tvLeft.setOnClickListener(this);
		tvMiddle = (TextView) rootview.findViewById(R.id.record_theme2);
		tvMiddle.setOnClickListener(this);
		tvRight = (TextView) rootview.findViewById(R.id.record_zan);
		tvRight.setOnClickListener(this);
		estateFragment = new EstateNotifyFragment();
		addFragment(estateFragment);
		frIndex = EstateNotifyFragment.INDEX;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.record_theme1:
			// Each case sets frIndex before the two calls, since both read it to decide which
			// header to highlight and which fragment to show.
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
		default:
			break;
		}

	}

	private void setCurrentIndex() {
		// Each case paints exactly one header with the select color and marks its indicator view
		// selected, clearing the other two.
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
		}
	}

	private void setCurrentFragment() {
		switch (frIndex) {
		case EstateNotifyFragment.INDEX:
			// Lazy creation: the first click adds the fragment in its own transaction, then
			// showFragment hides the others; later clicks only show it.
			if (estateFragment == null) {
				estateFragment = new EstateNotifyFragment();
				addFragment(estateFragment);
				showFragment(estateFragment);
			} else {
				showFragment(estateFragment);
			}
			break;
		case SystemNotifyFragment.INDEX:
			if (systemFragment == null) {
				systemFragment = new SystemNotifyFragment();
				addFragment(systemFragment);
				showFragment(systemFragment);
			} else {
				showFragment(systemFragment);
			}
			break;
		case UserNofityFragment.INDEX:
			if (userFragment == null) {
				userFragment = new UserNofityFragment();
				addFragment(userFragment);
				showFragment(userFragment);
			} else {
				showFragment(userFragment);
			}
			break;
		}
	}

	public void addFragment(Fragment fragment) {
		// Uses the hosting activity's fragment manager, while the container view comes from this
		// fragment's layout; commitAllowingStateLoss avoids an exception if the activity state was
		// already saved, at the cost of losing the change on restore.
		FragmentManager fm = context.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.others_container, fragment);
		ft.commitAllowingStateLoss();
	}

	public void showFragment(Fragment fragment) {
		FragmentManager fm = context.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Hides every fragment created so far, including the target, then shows the target; the
		// operations run in order, so the target ends up visible and all others hidden.
		if (estateFragment != null) {
			ft.hide(estateFragment);
		}
		if (systemFragment != null) {
			ft.hide(systemFragment);
		}
		if (userFragment != null) {
			ft.hide(userFragment);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
