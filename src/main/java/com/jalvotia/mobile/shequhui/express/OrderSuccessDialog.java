/*
 * A full-screen dialog that shows the message it was given. Any touch that reaches it closes it
 * and, if a listener is set, reports "order_success&" followed by `kid` so the listener can act on
 * that order.
 */
package com.jalvotia.mobile.shequhui.express;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

/**
 * 预约/下单成功提示：点击任意处关闭，并回调 "order_success&"+kid
 */
public class OrderSuccessDialog extends Dialog {

	/**
	 * Optional; with no listener set, a touch only closes the dialog.
	 */
	OnItemTypeClickListener myListListener = null;
	private String kid = "";
	private String msg = "";

	public OrderSuccessDialog(Activity a, int theme, String kid, String msg) {
		super(a, theme);
		this.kid = kid;
		this.msg = msg;
	}

	public void setListItemClickListener(OnItemTypeClickListener blistener) {
		myListListener = blistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_success);
		((TextView) findViewById(R.id.order_success_msg)).setText(msg);
		// Stretches the window to the full screen, so a touch anywhere lands on the dialog.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Closes before the callback, so the listener runs with the dialog already gone. It returns
	 * false and does not mark the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		if (myListListener != null) {
			myListListener.onItemClick("order_success&" + kid);
		}
		return false;
	}
}
