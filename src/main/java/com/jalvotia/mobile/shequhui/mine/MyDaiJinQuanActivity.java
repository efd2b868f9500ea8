/*
 * Shows a voucher screen with three tabs (all, not used, used), each backed by its own list
 * fragment in the R.id.showList container. Tapping a tab drops that tab's previous fragment
 * instance, adds a new one and then shows it while hiding the others, so the list reloads each
 * time. The indicator bars and tab text colors are set by hand on every switch. A button in the
 * title bar opens a DaiJinQuanDialog, and any item picked there resets the screen to a new
 * all-vouchers tab.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.DaiJinQuanDialog;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 代金券
 */
public class MyDaiJinQuanActivity extends FragmentActivity implements View.OnClickListener, OnItemTypeClickListener {
	private Activity mContext;
	private View btnBack;// 返回按钮
	/**
	 * Read from the "fragid" intent extra in onCreate.
	 */
	private String fragid;// 过来之前属于那个fragment
	
	/**
	 * Each tab field holds the instance currently added for that tab, or null before the tab is
	 * first opened; showFragment hides all non-null ones.
	 */
	private  MyDaiJinQuanAllListFragment allListFragment;
	private  MyDaiJinQuanNotUseListFragment NotUseListFragment;
	private  MyDaiJinQuanUsedListFragment usedListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores fragments left in the container, and
		// initView adds a fresh one, so the restored ones are removed first to keep a single
		// visible list.
		if (savedInstanceState != null) {
			Fragment restored;
			while ((restored = getSupportFragmentManager().findFragmentById(R.id.showList)) != null) {
				removeFragment(restored);
				// Commits are asynchronous, so without executing them here findFragmentById would
				// keep returning the same fragment and the loop would never end.
				getSupportFragmentManager().executePendingTransactions();
			}
		}
		setContentView(R.layout.layout_daijinquan);
		mContext = this;
		fragid = this.getIntent().getStringExtra("fragid");
		initView();
	}

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	private TextView btAll, btNotUse, btUsed;
	private View showAll, showNotUse, showUsed;
	private View activity ;
	/**
	 * Wires the title-bar buttons and the three tabs, starts with the all tab highlighted, and
	 * adds the first list fragment.
	 */
	private void initView() {
		View view = findViewById(R.id.brand_title);
		btnBack = view.findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		activity = view.findViewById(R.id.activity);
		activity.setOnClickListener(this);
		//全部
		btAll = (TextView) findViewById(R.id.btAll);
		//未使用
		btNotUse = (TextView) findViewById(R.id.btNotUse);
		//已使用
		btUsed = (TextView) findViewById(R.id.btUsed);
		showAll = findViewById(R.id.showAll);
		showNotUse = findViewById(R.id.showNotUse);
		showUsed = findViewById(R.id.showUsed);
		showAll.setBackgroundColor(getResources().getColor(R.color.new_text));
		showNotUse.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		showUsed.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		btAll.setTextColor(getResources().getColor(R.color.new_text));
		btNotUse.setTextColor(getResources().getColor(R.color.text_gray));
		btUsed.setTextColor(getResources().getColor(R.color.text_gray));
		btAll.setOnClickListener(this);
		btNotUse.setOnClickListener(this);
		btUsed.setOnClickListener(this);
		
		if(allListFragment != null){
			removeFragment(allListFragment);
		}
		allListFragment = new MyDaiJinQuanAllListFragment();
		// add and show are separate transactions committed in this order, so the fragment is
		// already in the container when show runs.
		addFragment(allListFragment);
		showFragment(allListFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:// 返回按钮
			finish();
			break;
		case R.id.btAll:
			// Tapping the tab that is already selected still removes and re-creates its fragment,
			// so its list starts again from page 1.
			if(allListFragment != null){
				removeFragment(allListFragment);
			}
			allListFragment = new MyDaiJinQuanAllListFragment();
			addFragment(allListFragment);
			showFragment(allListFragment);
			showAll.setBackgroundColor(getResources().getColor(R.color.new_text));
			showNotUse.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showUsed.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btAll.setTextColor(getResources().getColor(R.color.new_text));
			btNotUse.setTextColor(getResources().getColor(R.color.text_gray));
			btUsed.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.btNotUse:
			if(NotUseListFragment != null){
				removeFragment(NotUseListFragment);
			}
			NotUseListFragment = new MyDaiJinQuanNotUseListFragment();
			addFragment(NotUseListFragment);
			showFragment(NotUseListFragment);
			showAll.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showNotUse.setBackgroundColor(getResources().getColor(R.color.new_text));
			showUsed.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btAll.setTextColor(getResources().getColor(R.color.text_gray));
			btNotUse.setTextColor(getResources().getColor(R.color.new_text));
			btUsed.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.btUsed:
			if(usedListFragment != null){
				removeFragment(usedListFragment);
			}
			usedListFragment = new MyDaiJinQuanUsedListFragment();
			addFragment(usedListFragment);
			showFragment(usedListFragment);
			
			showAll.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showNotUse.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showUsed.setBackgroundColor(getResources().getColor(R.color.new_text));
			btAll.setTextColor(getResources().getColor(R.color.text_gray));
			btNotUse.setTextColor(getResources().getColor(R.color.text_gray));
			btUsed.setTextColor(getResources().getColor(R.color.new_text));
			break;
		case R.id.activity:
			// The dialog cannot be cancelled, and its item callback goes to onItemClick on this
			// activity.
			final DaiJinQuanDialog DaiJinQuanDialog = new DaiJinQuanDialog(MyDaiJinQuanActivity.this);
			DaiJinQuanDialog.setCancelable(false);
			DaiJinQuanDialog.setListItemClickListener(this);
			DaiJinQuanDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every add targets R.id.showList, so all three tab fragments share one container and are
	 * layered there, visible or hidden.
	 */
	public void addFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.showList,fragment);
		// commitAllowingStateLoss lets a change go through after state has been saved, but such a
		// change may not survive recreation; onCreate clears whatever is left.
		ft.commitAllowingStateLoss();
	}
	
	public void removeFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Hides every tab fragment the fields still point to, including the one being shown, and then
	 * shows the target in the same transaction, so exactly that one ends up visible.
	 */
	public void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(allListFragment != null){
			ft.hide(allListFragment);
		}
		if(NotUseListFragment != null){
			ft.hide(NotUseListFragment);
		}
		if(usedListFragment != null){
			ft.hide(usedListFragment);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onItemClick(String type) {
		if(allListFragment != null){
			removeFragment(allListFragment);
		}
		allListFragment = new MyDaiJinQuanAllListFragment();
		addFragment(allListFragment);
		showFragment(allListFragment);
		showAll.setBackgroundColor(getResources().getColor(R.color.new_text));
		showNotUse.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		showUsed.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		btAll.setTextColor(getResources().getColor(R.color.new_text));
		btNotUse.setTextColor(getResources().getColor(R.color.text_gray));
		btUsed.setTextColor(getResources().getColor(R.color.text_gray));
	}
}
