/*
 * Shows a full-screen success dialog that remembers a bxid. Any touch that reaches the dialog
 * dismisses it and reports "submit_success&" followed by that id to the registered listener.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

/**
 * SubmitSuccess Dialog
 */

public class SubmitSuccessDialog extends Dialog {

	OnItemTypeClickListener myListListener = null;
	/**
	 * Defaults to empty, so the one-argument constructor reports just "submit_success&".
	 */
	private String bxid = "";
	public SubmitSuccessDialog(Activity a) {
		super(a);
	}

	public SubmitSuccessDialog(Activity a, int theme,String bid) {
		super(a, theme);
		this.bxid = bid;
	}

	public void setListItemClickListener(OnItemTypeClickListener blistener) {
		myListListener = blistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_submit_success);
		initView();
		Window window = getWindow();
		// MATCH_PARENT in both directions makes the whole screen the touch target.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	private void initView() {

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		if (myListListener != null) {
			String	repairType = "submit_success&"+bxid;
			myListListener.onItemClick(repairType);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

}
