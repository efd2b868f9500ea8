/*
 * Dialog in DialogStyle that shows the dialog_ccb_pay layout. Its single button closes the dialog
 * and then reports the fixed type "ccb" to the listener passed to the constructor, if there is
 * one.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

/**
 * Shown while the CCB payment page is open; the user taps it once the payment is done.
 */
public class CCBPaySuccessDialog extends Dialog {
	/**
	 * May be null; the click handler checks it before calling.
	 */
	private OnItemTypeClickListener myListListener;

	public CCBPaySuccessDialog(Activity activity, OnItemTypeClickListener listener) {
		super(activity, R.style.DialogStyle);
		this.myListListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ccb_pay);
		findViewById(R.id.ccb_pay_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the listener sees it
				// already closed.
				dismiss();
				if (myListListener != null)
					myListListener.onItemClick("ccb");
			}
		});
	}
}
