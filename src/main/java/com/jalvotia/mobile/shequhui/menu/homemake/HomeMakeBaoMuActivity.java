/*
 * Hosts the two tabs of the nanny service screen, a new-order form and an order list, inside the
 * showAll container. The starting tab comes from the "fragid" extra: "2" opens the list, while
 * anything else, including a missing extra, opens the form. Every tab click removes that tab's
 * previous fragment, adds a fresh one, hides both known fragments and shows the new one, then
 * recolors the indicators and labels. Each fresh form fragment reloads its type list from the
 * server.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class HomeMakeBaoMuActivity extends FragmentActivity implements
		View.OnClickListener {
    private Activity mContext;
	private View btnBack;
	private TextView btOrder, btOrderList;
 	private View showOrder,  showOrderList;
 	
 	private BaoMuOrderFragment jiaZhengOrderFragment;
 	private JiaZhengOrderListFragment jiaZhengOrderListFragment;

 	/**
 	 * Read from the launching intent; null when the extra is absent, which selects the order form.
 	 */
 	private String fragid = "";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the superclass restores no saved
		// fragments, so the tab fragment is always built anew below.
		super.onCreate(null);
		setContentView(R.layout.layout_homemake_services);
		mContext = this;
		fragid = this.getIntent().getStringExtra("fragid");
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

    private void initView(){
    	btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.title_name));
		title.setText("保姆");
		

		btOrder = (TextView)findViewById(R.id.btOrder);
		btOrderList = (TextView)findViewById(R.id.btOrderList);
		
		showOrder = findViewById(R.id.showOrder);
		showOrderList = findViewById(R.id.showOrderList);
		
		btOrder.setOnClickListener(this);
		btOrderList.setOnClickListener(this);
		
		// Initial tab: "2" shows the list, with its indicator and label in the highlight color and
		// the form's greyed.
		if("2".equals(fragid)){
		if (jiaZhengOrderListFragment != null) {
			removeFragment(jiaZhengOrderListFragment);
		}
		// "5" is the same type code the order form sends with its requests.
		jiaZhengOrderListFragment = new JiaZhengOrderListFragment("5");
		addFragment(jiaZhengOrderListFragment);
		showFragment(jiaZhengOrderListFragment);
		showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
		showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		btOrder.setTextColor(getResources().getColor(R.color.text_gray));
		btOrderList.setTextColor(getResources().getColor(R.color.new_text));
		}else{
		if (jiaZhengOrderFragment != null) {
			removeFragment(jiaZhengOrderFragment);
		}
		jiaZhengOrderFragment = new BaoMuOrderFragment();
		addFragment(jiaZhengOrderFragment);
		showFragment(jiaZhengOrderFragment);
		showOrder.setBackgroundColor(getResources().getColor(R.color.new_text));
		showOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		btOrder.setTextColor(getResources().getColor(R.color.new_text));
		btOrderList.setTextColor(getResources().getColor(R.color.text_gray));
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.btOrder:
			// Only this tab's old fragment is removed; the other tab's fragment stays added but is
			// hidden by showFragment.
			if (jiaZhengOrderFragment != null) {
				removeFragment(jiaZhengOrderFragment);
			}
			jiaZhengOrderFragment = new BaoMuOrderFragment();
			addFragment(jiaZhengOrderFragment);
			showFragment(jiaZhengOrderFragment);
			showOrder.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.new_text));
			btOrderList.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.btOrderList:
			if (jiaZhengOrderListFragment != null) {
				removeFragment(jiaZhengOrderListFragment);
			}
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment("5");
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
			break;
		default:
			break;
		}
	}
	/**
	 * Adds to the showAll container; commitAllowingStateLoss lets this run even after state was
	 * saved, at the cost that the change can be lost on restore.
	 */
	public void addFragment(Fragment fragment) {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		ft.add(R.id.showAll, fragment);

		ft.commitAllowingStateLoss();

	}

	public void removeFragment(Fragment fragment) {

		FragmentTransaction ft = getSupportFragmentManager()

		.beginTransaction();

		ft.remove(fragment);

		ft.commitAllowingStateLoss();

	}

	/**
	 * Hides both known fragments and then shows the argument in one transaction; because the
	 * argument is one of them, it ends visible and the other hidden. Its transaction is committed
	 * after the one from addFragment, so the fragment is already added when it is shown.
	 */
	public void showFragment(Fragment fragment) {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		if (jiaZhengOrderFragment != null) {

			ft.hide(jiaZhengOrderFragment);

		}

		if (jiaZhengOrderListFragment != null) {

			ft.hide(jiaZhengOrderListFragment);

		}

		ft.show(fragment);

		ft.commitAllowingStateLoss();

	}
}
