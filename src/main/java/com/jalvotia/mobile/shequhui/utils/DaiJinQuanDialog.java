/*
 * Dialog where the user enters a voucher number and submits it to be activated. Submit calls
 * postData, which checks for a blank number and posts the token and number; the response handler
 * parses the body with fastjson into ResponseData. Status "1" shows the server message, dismisses
 * and tells the listener "OK"; any other status only shows the message. Cancel also dismisses and
 * reports "OK", so the listener must be set before either button is used.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

public class DaiJinQuanDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private TextView number;

	public DaiJinQuanDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_daijinquan_activity);

		TextView cancel = (TextView) findViewById(R.id.cancel);
		number = (TextView) findViewById(R.id.number);
		TextView submit = (TextView) findViewById(R.id.submit);
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		// The token is read from the static Url.token at the moment of submission.
		params.add("token", Url.token); 
		// The input is trimmed, so a number of only spaces counts as empty: a toast is shown and
		// no request is sent.
		if (!"".equals(number.getText().toString().trim())) {
			params.add("v_number", number.getText().toString().trim()); 
		} else {
			Toast.makeText(context, "请输入代金券号。", Toast.LENGTH_SHORT).show();
			return;
		} 
		httpclientWrapper.getInstance().post(context,
				"http://www.community-app.example/index.php/AppInterface/Djq/activateVouchers", params, postResponseHandler());
	}

	/**
	 * Builds a new handler on each call; failures and unparsable bodies both end in the same
	 * network toast.
	 */
	public ResponseHandlerInterface postResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// Decodes the body with the platform default charset before parsing.
					String str = new String(responseBody);
					ResponseData resD = JSON.parseObject(str,
							ResponseData.class);
					// Status is compared as the string "1", not as a number.
					if ("1".equals(resD.getStatus())) {
						// Duration 1 equals Toast.LENGTH_LONG.
						Toast.makeText(context, resD.getMsg(), 1).show();
						DaiJinQuanDialog.this.dismiss();
						myListListener.onItemClick("OK");
					} else {
						Toast.makeText(context, resD.getMsg(), 1).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * 用来监听对话框点击的事件
	 */
	private OnItemTypeClickListener myListListener;

	public void setListItemClickListener(OnItemTypeClickListener myListListener) {
		this.myListListener = myListListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			postData();
			break;
		case R.id.cancel:
			DaiJinQuanDialog.this.dismiss();
			// Cancel reports the same "OK" as a successful activation, so the listener cannot tell
			// them apart by this string.
			myListListener.onItemClick("OK");
			break;
		default:
			break;
		}

	}

}
