/*
 * Hosts the app's three main pages as fragments in a ViewPager: home menu, cart and me. A tab bar
 * of icons and labels switches pages on tap and is recolored whenever a page is selected. onCreate
 * builds the tab bar, measures the icon spacing, sets up the pager, registers for push, sends a
 * local "kill" broadcast, registers a logout receiver, and posts the installed versionCode to the
 * server to check for updates. onNewIntent stores the new intent and returns to page 0. onResume
 * then reads the "curItem" and "cartItem" extras to jump to another page. A back press asks for
 * confirmation before clearing user data and moving the task to the back.
 */
package com.jalvotia.mobile.shequhui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.login.LoginActivity;
import com.jalvotia.mobile.shequhui.login.logoutReceiver;
import com.jalvotia.mobile.shequhui.mine.MyCartEditFragment;
import com.jalvotia.mobile.shequhui.update.UpdateManager;
import com.jalvotia.mobile.shequhui.utils.MyFragmentPagerAdapter;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilCommunity;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
              
    /**
     * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager,
     * so the two calls must stay paired.
     */
    private BroadcastReceiver mReceiver = null;
    
    public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        /**
         * Read from offset and bmpW when the listener is constructed, so InitImage must run before
         * InitViewPager. For example, a 1080-pixel screen with a 120-pixel icon gives offset
         * (360-120)/2 = 120 and pageOffset 120*2+120 = 360, exactly one third of the width.
         */
        private int pageOffset = offset * 2 +bmpW;//两个相邻页面的偏移量
        @Override
        public void onPageScrollStateChanged(int arg0) {
              
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
              
        }

        @Override
        public void onPageSelected(int arg0) {
            // The x range runs from the old page's slot to the new one. Moving from page 0 to page
            // 2 with pageOffset 360 gives 0 to 720.
            Animation animation = new TranslateAnimation(currIndex*pageOffset, pageOffset*arg0, 0, 0);
            // Updated only after the animation is built, because the start position needs the
            // previous index.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            // Pages 0 to 2 map to cases 1 to 3. All three tabs are first reset to the gray normal
            // state, so only the selected one ends up highlighted.
            int i = currIndex+1;
            imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_normal));
            imgCartgoods.setImageDrawable(getResources().getDrawable(R.drawable.tab_cartgoods_normal));
            imgMe.setImageDrawable(getResources().getDrawable(R.drawable.tab_me_normal));
            textMenu.setTextColor(getResources().getColor(R.color.text_gray));
            textCartgoods.setTextColor(getResources().getColor(R.color.text_gray));
            textMe.setTextColor(getResources().getColor(R.color.text_gray));
            switch (i) {
            case 1:
            	imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_selected));
            	textMenu.setTextColor(getResources().getColor(R.color.region_name));
                break;
            case 2:
            	imgCartgoods.setImageDrawable(getResources().getDrawable(R.drawable.tab_cartgoods_selected));
            	textCartgoods.setTextColor(getResources().getColor(R.color.region_name));
                break;
            case 3:
            	imgMe.setImageDrawable(getResources().getDrawable(R.drawable.tab_me_selected));
            	textMe.setTextColor(getResources().getColor(R.color.region_name));
                break;
            }
        }
      
    }
    /**
     * Each tab icon carries its page index. Tapping it moves the pager, and the pager then calls
     * onPageSelected to recolor the tabs.
     */
    public class imageListener implements View.OnClickListener {
        private int index = 0;
      
        public imageListener(int i) {
            index = i;
        }
        public void onClick(View v) {
              mPager.setCurrentItem(index);
        }
    }
   
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentList;
    
    private ImageView imgMenu;
    private ImageView imgCartgoods;
    private ImageView imgMe;
    
    /**
     * Index of the selected page; the page-change listener reads it as the animation's start slot.
     */
    private int currIndex = 0; //当前页卡标号
    /**
     * Horizontal margin that centers an icon inside one third of the screen width; set by
     * InitImage.
     */
    private int offset = 0;
    /**
     * Pixel width of the selected home icon, used as the width of every tab icon.
     */
    private int bmpW;
    
    private TextView textMenu;
    private TextView textCartgoods;
    private TextView textMe;
    
    ImageView img;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_new);
        
        // Order matters: the views must exist before the listeners use them, and InitImage must
        // fill offset and bmpW before InitViewPager creates MyOnPageChangeListener.
        initImageView();
        InitImage(); //初始化图片移动的效果
        InitViewPager();
        
        /* 信鸽推送 */
        registerPush();
        
        /*  杀死任务 */
        new Thread(new Runnable(){

			@Override
			public void run() {
				// Sends action "com.jalvotia.mobile.shequhui.kill" only to receivers registered in
				// this process through LocalBroadcastManager, from a background thread.
				Intent bi = new Intent();
				bi.setAction("com.jalvotia.mobile.shequhui.kill");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(bi);
			}
        	
        }).start();
        
        /* 注册本地广播接收器，系统登出时接收 */
        mReceiver = new logoutReceiver(this);
        // Listens only for the local "com.jalvotia.mobile.shequhui.logout" action; logoutReceiver
        // gets this activity so it can act on it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, new IntentFilter("com.jalvotia.mobile.shequhui.logout"));
        
        /* 版本检测 */
        checkVersion();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);    	
    	/* 更新Activity内数据 */
        setIntent(intent);    	
        // Resets to the home page. onResume runs after this and can still move to another page
        // based on the new intent's extras.
        mPager.setCurrentItem(0);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	/* 任意页面发消息都触发  */
    	Intent intent = getIntent();
    	// "curItem" equal to "message" selects page 2, the me page. The extra is removed after use
    	// so a later onResume with the same intent does not switch pages again.
    	if(intent.hasExtra("curItem") && TextUtils.equals(intent.getStringExtra("curItem"), "message")){
    		mPager.setCurrentItem(2);
    		intent.removeExtra("curItem");
    	}
    	/* 首页触发  */
    	if(intent.hasExtra("cartItem") && TextUtils.equals(intent.getStringExtra("cartItem"), "message")){
    		// "cartItem" equal to "message" selects page 1, the cart. Because this check runs
    		// second, it wins if both extras are present.
    		mPager.setCurrentItem(1);
    		intent.removeExtra("cartItem");
    	}
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	
    	// Releases the receiver registered in onCreate.
    	LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void registerPush(){
    	/* 信鸽推送 */
        UtilTools.loadConfig();
        // loadConfig runs first because the next line reads UtilTools.config. Push debug logging
        // follows UtilTools.DEBUG.
        XGPushConfig.enableDebug(getApplicationContext(), UtilTools.DEBUG);
        if(UtilTools.config.enablePush()){
        	// Registers under the current user's cid. Both callbacks only log the device token or
        	// the error code and message.
        	XGPushManager.registerPush(getApplicationContext(), UserInfo.shareUserInfo().cid,
        			new XGIOperateCallback() {
        		@Override
        		public void onSuccess(Object data, int flag) {
        			Log.d("TPush", "注册成功，设备token为：" + data);
        		}
        		@Override
        		public void onFail(Object data, int errCode, String msg) {
        			Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
        		}
        	});	
        }
    }
    public void initImageView() {
    	imgMenu = (ImageView) findViewById(R.id.ibtnMenu);
    	imgCartgoods = (ImageView) findViewById(R.id.ibtnCartgoods);
    	imgMe = (ImageView) findViewById(R.id.ibtnMe);
    	// The home icon starts highlighted to match the pager's initial page 0.
    	imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_selected));
    	imgCartgoods.setImageDrawable(getResources().getDrawable(R.drawable.tab_cartgoods_normal));
    	imgMe.setImageDrawable(getResources().getDrawable(R.drawable.tab_me_normal));
    	// The indexes 0, 1 and 2 must match the order in which InitViewPager adds the fragments.
    	imgMenu.setOnClickListener(new imageListener(0));
    	imgCartgoods.setOnClickListener(new imageListener(1));
    	imgMe.setOnClickListener(new imageListener(2));
    	
    	textMenu = (TextView) findViewById(R.id.ibtnMenu_text);
    	textCartgoods = (TextView) findViewById(R.id.ibtnCartgoods_text);
    	textMe = (TextView) findViewById(R.id.ibtnMe_text);
    	// Only the home label is colored here; the other labels keep their layout color until a
    	// page is selected.
    	textMenu.setTextColor(getResources().getColor(R.color.region_name));
    }
    
    public void InitViewPager() {
        mPager=(ViewPager)findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        Fragment menuFragment = new TabMenuActivityNew();
        Fragment bookFragment = new MyCartEditFragment();
        Fragment settingFragment = new TabMeActivity();
        // The add order fixes the page indexes: menu is 0, cart is 1, me is 2.
        fragmentList.add(menuFragment);
        fragmentList.add(bookFragment);
        fragmentList.add(settingFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        mPager.setCurrentItem(0);  
        // Attached after setCurrentItem(0), so the initial selection does not go through the
        // listener; the tab state for page 0 comes from initImageView.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
       
    }
  
    public void InitImage() {
    	// Decodes the bitmap only to read its width.
    	bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.tab_home_selected).getWidth() ;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division. With a 720-pixel screen and a 200-pixel icon, offset is (240-200)/2 =
        // 20; an icon wider than a third of the screen gives a negative offset.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of Back opens the dialog; repeats and key-up go to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getRepeatCount() == 0 && 
				event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(R.string.quit_desc)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Cancel only dismisses the dialog and leaves the activity running.
					return;
				}
			});
			dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Finishes this activity, then clears shared state and sends the task to the
					// back.
					finish();
					killApp();
				}
			});
			dialog.show();
			
			// Returning true consumes the Back press, so the default handling does not close the
			// activity before the user answers.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
    
    	/**
    	 * Finishes the login activity if its static reference is set, purges the user and
    	 * community data, and moves the task to the back rather than ending the process.
    	 */
    	private void killApp(){
		if (LoginActivity.loginActivity != null) {
			LoginActivity.loginActivity.finish();
		}
		//清用户数据
		UserInfo.purge();
		UtilCommunity.purge();
		moveTaskToBack(true);
    }
    
    /**
     * Expects {"status":1,"data":{"versionUrl":...,"versionCode":"..."}}. Any other status does
     * nothing. An update is offered only when the installed code is lower: installed 5 with a
     * server value of "6" starts UpdateManager, and "5" does nothing.
     */
    private JsonHttpResponseHandler mVersionHandler = new JsonHttpResponseHandler(){
		@Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// A missing or non-integer "status", or a missing "data" field, throws
				// JSONException, which is only printed.
				int status = response.getInt("status");
				Log.d("MainActivity", "status: " + status);
				if(status == 1){
					JSONObject data = response.getJSONObject("data");
					String url = data.getString("versionUrl");
					
					try{
						PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
						//判断是不是有更新
						if (pi.versionCode < Integer.parseInt(data.getString("versionCode"))) {
							UpdateManager mUpdateManager = new UpdateManager(MainActivity.this, url);
							mUpdateManager.checkUpdateInfo();
						}
					}catch (PackageManager.NameNotFoundException e){
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
			// A failure with a plain-text body shows a fixed "error" toast.
			UtilTools.showToast(getApplicationContext(), "error");
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// A failure with a JSON body shows the exception's message as the toast.
			UtilTools.showToast(getApplicationContext(), throwable.getMessage());
		} 
	};
    
	/**
	 * Posts the installed versionCode as a string form field. mVersionHandler receives the answer
	 * asynchronously, and any update prompt starts from there.
	 */
	private void checkVersion(){
		try{
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			RequestParams params = new RequestParams();
			params.add("versionCode", String.valueOf(pi.versionCode));
			httpclientWrapper.getInstance().post("http://www.app.example/index.php/AppInterface/CheckVersion", params, mVersionHandler);
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}
}
