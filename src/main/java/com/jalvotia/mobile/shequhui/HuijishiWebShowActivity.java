/*
 * Shows a web page in a JavaScript-enabled WebView, taking the address from the launching intent's
 * "url" extra and the title bar text from its "title" extra. A custom WebViewClient shows a
 * loading dialog when each page starts and dismisses it when the page finishes. The dialog is
 * created on the first page start and reused after that. When navigation reaches one exact cart
 * address, the activity opens OrderPayActivity with zero-valued extras and closes itself instead
 * of loading the page.
 */
package com.jalvotia.mobile.shequhui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;

public class HuijishiWebShowActivity extends Activity {
	private WebView myWebView;
	/**
	 * Stays null until the first onPageStarted creates it, which is why onPageFinished checks for
	 * null before dismissing.
	 */
	private LoadingProgress loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_huijishi);
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getUrl(); //获取用户当前访问的url
				// Only an exact string match diverts to the native payment screen; every other
				// URL, including variants with extra query text, goes to the else branch.
				if (url!=null && url.equals("http://192.168.1.165/index.php/Wap/Cart/index.html")){
					Intent intent = new Intent(HuijishiWebShowActivity.this, OrderPayActivity.class);
					intent.putExtra("from","shop");
					// The order id, the special flag and the total fee are all the string "0", and
					// "from" is "shop".
					intent.putExtra("orderId", "0");
					intent.putExtra("getSpecial", "0");
					intent.putExtra("total_fee", "0"); //订单总价
					// CLEAR_TOP: if OrderPayActivity is already in the task, the activities above
					// it are removed instead of a second copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					loading.dismiss();
					finish();
					return true;
				}else{
					  // Other URLs load in this same WebView, so the user stays inside the
					  // activity.
					  view.loadUrl(url);
				}
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loading != null)
					loading.dismiss();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (loading == null)
					loading  =new LoadingProgress(HuijishiWebShowActivity.this);
				loading.show();
			}
		});
		// JavaScript is switched on before initView loads the first URL, so the first page already
		// runs with it.
		myWebView.getSettings().setJavaScriptEnabled(true);
		initView();
	}
	private void initTitle() {
		// 设置标题
		String title = getIntent().getStringExtra("title");
		View v = findViewById(R.id.brand_title);
		if (v != null) {
			TextView tv = (TextView) v.findViewById(R.id.title_name);
			tv.setText(title);
			View back = v.findViewById(R.id.title_logo_img);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}
	private void initView() {
		initTitle();
		// 拿到详细信息
		String url = getIntent().getStringExtra("url");
		myWebView.loadUrl(url);// 载入网页
	}
}
