/*
 * A full-screen, transparent, title-less dialog whose single button closes it and reports the
 * click through an OnItemTypeClickListener.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

public class PaySuccessDialog extends Dialog
{
	OnItemTypeClickListener myListListener = null;
	private String bxid = "";
	private String btnText = "";

	public PaySuccessDialog(Activity activity, int style, String bxid)
	{
		super(activity, style);
		this.bxid = bxid;
	}

	public PaySuccessDialog(Activity activity,
			OnItemTypeClickListener listener) {
		super(activity);
		this.myListListener = listener;
	}

	public PaySuccessDialog(Activity activity,
			OnItemTypeClickListener listener,String text) {
		super(activity);
		this.myListListener = listener;
		btnText = text;
	}

	public void setListItemClickListener(
			OnItemTypeClickListener listener) {
		this.myListListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.dialog_pay_success);
		initView();
		// -1 is MATCH_PARENT, so the window fills the screen, and colour 0 makes its background
		// fully transparent.
		getWindow().setLayout(-1, -1);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	private void initView()
	{
		Button view = (Button)findViewById(R.id.pay_success_btn);
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				backToEstateHome();
			}
		});
		
		// An empty btnText, the default for the first two constructors, keeps the button text from
		// the layout.
		if(btnText.length()>0){
			view.setText(btnText);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Returning true consumes it, so the back key cannot close the
		// dialog.
		if (keyCode == 4) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private  void backToEstateHome(){
		// The dialog is dismissed before the listener runs, and the listener always receives an
		// empty string. With no listener set, the button only closes the dialog.
		dismiss();
		if (this.myListListener != null){
			this.myListListener.onItemClick("");
		}
	}
	
	
}
