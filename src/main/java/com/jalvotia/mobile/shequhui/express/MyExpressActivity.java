/*
 * A three-tab express screen: received list, sent list and send form. Each tab is one fragment in
 * the `showAll` container. Tapping a tab removes that tab's old fragment, adds a fresh one, hides
 * the others and recolors the tab bar. Each fragment is added with its class name as tag, so
 * `initView` can find fragments that survived a recreation. The `fragid` extra "2" opens on the
 * sent list; any other value, or none, opens on the received list.
 */
package com.jalvotia.mobile.shequhui.express;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

/*我的快递===样子1*/
public class MyExpressActivity extends FragmentActivity  implements View.OnClickListener {
	
	private View btnBack;
	private TextView btReceiveExpressList;
	private TextView btSendExpressList;
	private TextView btSendExpress;
	private View showReceiveExpressList;
	private View showSendExpressList;
	private View showSendExpress;
	private Activity mContext;
	private ExpressDeliveryFragment expressDeliveryFragment;
	private ExpressOrderFragment expressOrderFragment;
	private ExpressOrderListFragment expressOrderListFragment;
	/**
	 * Intent extra that picks the first tab; it is read only once, in `initView`.
	 */
	private String fragid;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature must be requested before `setContentView`, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.layout_express);
		setProgressBarIndeterminateVisibility(true);
		mContext = this;
		fragid = getIntent().getStringExtra("fragid");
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
	
	private void initView()
	{
		// The back arrow sits inside the included title bar, so it is looked up within that view.
		btnBack=findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.title_name);
		title.setText("快递");
		btReceiveExpressList = (TextView)findViewById(R.id.btReceiveExpressList);
		btSendExpressList = (TextView)findViewById(R.id.btSendExpressList);
		btSendExpress = (TextView)findViewById(R.id.btSendExpress);
		showReceiveExpressList = findViewById(R.id.showReceiveExpressList);
		showSendExpressList = findViewById(R.id.showSendExpressList);
		showSendExpress = findViewById(R.id.showSendExpress);
		// Default colors mark the received tab. The `fragid` "2" branch below paints over them if
		// needed: the selected tab gets `new_text` for its indicator and its text, and the others
		// get `bg_Gray` and `text_gray`.
		showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.new_text));
		showSendExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		showSendExpress.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		btReceiveExpressList.setTextColor(getResources().getColor(R.color.new_text));
		btSendExpressList.setTextColor(getResources().getColor(R.color.text_gray));
		btSendExpress.setTextColor(getResources().getColor(R.color.text_gray));
		btReceiveExpressList.setOnClickListener(this);
		btSendExpressList.setOnClickListener(this);
		btSendExpress.setOnClickListener(this);
		// These lookups find fragments the system restored after recreation. Each is removed
		// before a fresh instance is added, so the container does not hold two copies.
		expressDeliveryFragment = (ExpressDeliveryFragment) getSupportFragmentManager().findFragmentByTag(ExpressDeliveryFragment.class.getName());
		expressOrderListFragment = (ExpressOrderListFragment) getSupportFragmentManager().findFragmentByTag(ExpressOrderListFragment.class.getName());
		expressOrderFragment = (ExpressOrderFragment) getSupportFragmentManager().findFragmentByTag(ExpressOrderFragment.class.getName());
		// Only the exact string "2" selects the sent list; null, empty or any other value falls to
		// the received tab.
		if("2".equals(fragid)){
			if(expressOrderListFragment != null)
				removeFragment(expressOrderListFragment);
			expressOrderListFragment = new ExpressOrderListFragment();
			addFragment(expressOrderListFragment);
			showFragment(expressOrderListFragment);
			showSendExpressList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showSendExpress.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btReceiveExpressList.setTextColor(getResources().getColor(R.color.text_gray));
			btSendExpressList.setTextColor(getResources().getColor(R.color.new_text));
			btSendExpress.setTextColor(getResources().getColor(R.color.text_gray));
		}else{
			//set Deflaut fragment
			if(expressDeliveryFragment != null)
				removeFragment(expressDeliveryFragment);
			// The received-express fragment is created fresh here, whether or not an old one was
			// found.
			expressDeliveryFragment = new ExpressDeliveryFragment();
			addFragment(expressDeliveryFragment);
			showFragment(expressDeliveryFragment);
			showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showSendExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			showSendExpress.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btReceiveExpressList.setTextColor(getResources().getColor(R.color.new_text));
			btSendExpressList.setTextColor(getResources().getColor(R.color.text_gray));
			btSendExpress.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}
	
	/**
	 * Each tab tap rebuilds its fragment instead of only showing it, so the tab's data is loaded
	 * again every time. Tapping the tab that is already selected rebuilds it too.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		  case R.id.title_logo_img:
			  finish();
			 break;
		  case R.id.btReceiveExpressList:
			  // The old instance is removed in its own committed transaction before the field
			  // points to the new one, so `showFragment` never hides a detached fragment.
			  if(expressDeliveryFragment != null)
					removeFragment(expressDeliveryFragment);
			  expressDeliveryFragment = new ExpressDeliveryFragment();
		      addFragment(expressDeliveryFragment);
		      showFragment(expressDeliveryFragment);
				showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.new_text));
				showSendExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				showSendExpress.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				btReceiveExpressList.setTextColor(getResources().getColor(R.color.new_text));
				btSendExpressList.setTextColor(getResources().getColor(R.color.text_gray));
				btSendExpress.setTextColor(getResources().getColor(R.color.text_gray));
				break;
		  case R.id.btSendExpressList:
			  if(expressOrderListFragment != null)
					removeFragment(expressOrderListFragment);
			  // A new instance starts with empty `status` and `orderno`, so the sent list always
			  // opens unfiltered.
			  expressOrderListFragment = new ExpressOrderListFragment();
		      addFragment(expressOrderListFragment);
		      showFragment(expressOrderListFragment);
				showSendExpressList.setBackgroundColor(getResources().getColor(R.color.new_text));
				showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				showSendExpress.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				btReceiveExpressList.setTextColor(getResources().getColor(R.color.text_gray));
				btSendExpressList.setTextColor(getResources().getColor(R.color.new_text));
				btSendExpress.setTextColor(getResources().getColor(R.color.text_gray));
				break;
		  case R.id.btSendExpress:
			  if(expressOrderFragment != null)
					removeFragment(expressOrderFragment);
			  // The send form is rebuilt as well, so a form left half filled starts over when the
			  // tab is tapped again.
			  expressOrderFragment = new ExpressOrderFragment();
		      addFragment(expressOrderFragment);
		      showFragment(expressOrderFragment);
				showSendExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				showReceiveExpressList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
				showSendExpress.setBackgroundColor(getResources().getColor(R.color.new_text));
				btReceiveExpressList.setTextColor(getResources().getColor(R.color.text_gray));
				btSendExpressList.setTextColor(getResources().getColor(R.color.text_gray));
				btSendExpress.setTextColor(getResources().getColor(R.color.new_text));
				break;
		}
	}
	
	/**
     * 添加fragment
     * 两步操作
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        // Tags by class name, which is the key `initView` uses with `findFragmentByTag`.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.showAll, fragment, fragment.getClass().getName());
        // Allows the commit after state is saved, so a tap that lands late does not throw. Such a
        // change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
 
    /**
     * 移除fragment
     * 两步操作，移除和事务
     * @param fragment
     */
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Removes only the fragment passed in; the caller still has to null or replace its field.
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }
 
    /**
     * 显示fragment
     * 先隐藏所有已有的fragment，再显示指定的一个
     * @param fragment
     */
    public void showFragment(Fragment fragment) {
        // Hides each of the three known fragments, the target included, and then shows the target.
        // Since `show` is the last operation on it in the transaction, the target ends up visible.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (expressDeliveryFragment != null)
        	ft.hide(expressDeliveryFragment);
        if (expressOrderListFragment != null)
        	ft.hide(expressOrderListFragment);
        if (expressOrderFragment != null) {
            ft.hide(expressOrderFragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

}
