/*
 * A full-screen payment-success dialog whose one button dismisses it and then calls the listener's
 * onItemClick with an empty string. The back key is swallowed, so the button is the only way out.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

public class OrderPaySuccessDialog extends Dialog {
	
	OnItemTypeClickListener myListListener = null;	
	private String bxid = "";

	/**
	 * This constructor leaves the listener null until setListItemClickListener is called.
	 */
	public OrderPaySuccessDialog(Activity context, int theme, String bxid) {
		super(context, theme);
		this.bxid = bxid;
	}
	
	public OrderPaySuccessDialog(Activity context, OnItemTypeClickListener listItemClick) {
        super(context);
        myListListener = listItemClick;
    }
	
	public void setListItemClickListener(
			OnItemTypeClickListener listItemClickListener) {
		myListListener = listItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_pay_success);

		initView();

		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A ColorDrawable of 0 is fully transparent, so only the layout itself is visible across
		// the full-screen window.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	private void initView() {
		View btnSuccess = findViewById(R.id.pay_success_btn);
		btnSuccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToEstateHome();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the dialog cannot be closed that way.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void backToEstateHome() {
		// Dismisses before notifying, so the listener may finish the activity without the dialog
		// still showing.
		dismiss();
		if (myListListener != null) {
			myListListener.onItemClick("");
		}
	}
}
