/*
 * Shows a web page in a WebView, taking the title and either a URL or POST data from the launching
 * Intent. Cookies are cleared on create, so each instance starts with none. When a page finishes
 * on one of two login addresses, the title text picks a section page to load next; otherwise the
 * loading dialog is dismissed. onPageStarted shows a lazily created LoadingProgress for every
 * navigation, so the dialog stays up across these chained loads.
 */
package com.jalvotia.mobile.shequhui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.utils.LoadingProgress;

import org.apache.http.util.EncodingUtils;

public class WebShowActivity extends Activity {

	private WebView myWebView;
	private LoadingProgress loading;
	private View view;
	/**
	 * Set in initTitle only when the layout contains the title bar; onPageFinished reads its text
	 * to choose a redirect target.
	 */
	private TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		
		// createInstance must come before CookieManager is used on older API levels;
		// removeAllCookie clears cookies for every WebView in the app.
		CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        
        view = findViewById(R.id.view);
		
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				String loginUrl = "http://portal.example/index.php/Wap/Index/login";
				// On the login page the title chooses the section: for example, the sign-in title
				// loads the Sign page. That loadUrl fires onPageStarted again, so the dialog stays
				// up until the new page finishes. A title that matches none of the four keeps the
				// login page and dismisses the dialog.
				if(myWebView.getUrl().equals(loginUrl)){
					if(tv.getText().equals("签到")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Sign/index/source/app");
					}
					else if(tv.getText().equals("保险")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Safe/index/source/app");
					}
					else if(tv.getText().equals("生活缴费")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Ccblife/index/source/app");
					}
					else if(tv.getText().equals("抽大奖")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Activity/index/source/app");
					}
					else if(loading != null) {
						loading.dismiss();
					}
				}
				else if(myWebView.getUrl().equals("http://portal.example/Wap/Index/wecatAutoLogin")){
					if(tv.getText().equals("签到")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Sign/index/source/app");
					}
					else if(tv.getText().equals("保险")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Safe/index/source/app");
					}
					else if(tv.getText().equals("生活缴费")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Ccblife/index/source/app");
					}
					else if(tv.getText().equals("抽大奖")){
						myWebView.loadUrl("http://portal.example/index.php/Wap/Activity/index/source/app");
					}
					else if(loading != null) {
						loading.dismiss();
					}
				}
				else if(loading != null) {
					loading.dismiss();
				}
				super.onPageFinished(view, url);
			}
			
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        // Created on the first page start and reused after that; show() is called on every
		        // navigation.
		        if (loading  == null) {
		        	loading  = new LoadingProgress(WebShowActivity.this);
		        }
		        loading.show();
		    }
			
		});
		myWebView.getSettings().setJavaScriptEnabled(true);
		
		// initView calls initTitle before loading anything, so tv is set before any page can
		// finish.
		initView();
	}
	
	private void initTitle(){
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		View v = findViewById(R.id.brand_title);
		if (v != null) {
			tv = (TextView) v.findViewById(R.id.title_name);
			tv.setText(title);
			
			View back = v.findViewById(R.id.title_logo_img);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					WebShowActivity.this.finish();
				}
			});
		}
	}
	
	private void initView() {
		
		initTitle();
		Intent intent = this.getIntent();
		
		String data = intent.getStringExtra("postdata");
		String URL = intent.getStringExtra("url");
		try {
			// Null or empty postdata means a plain GET of the url extra; otherwise the url is
			// POSTed with a body made from postdata's bytes.
			if(data == null || "".equals(data)) {
				myWebView.loadUrl(intent.getStringExtra("url"));
			} else {
				myWebView.postUrl(URL,EncodingUtils.getBytes(data, "BASE64"));
			}
		} catch (Exception e) {
			Toast.makeText(this, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Performs the same cookie wipe as onCreate and can be called from other classes.
	 */
	public void clearWebViewCache(){
		CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
	}

}
