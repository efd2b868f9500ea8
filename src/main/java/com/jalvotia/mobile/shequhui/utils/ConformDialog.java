/*
 * Confirmation dialog for an order action chosen by type: "delete", "cancel" and "conform" pick
 * the title text and, on OK, the same string passed to the listener before the dialog is
 * dismissed. setListItemClickListener must be called before OK is pressed for those three types,
 * because the listener is used without a null check.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;

public class ConformDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private Button conform; 
	private Button cancel;
	private String type;
	private int status;

	public ConformDialog(Context context, String type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_conform);
		TextView dailogTitle = (TextView) findViewById(R.id.dailogTitle);
		// Any other type keeps the layout's default title, and OK then only dismisses.
		if ("delete".equals(type)) {
			dailogTitle.setText("亲，确定删除订单？");
		} else if ("cancel".equals(type)) {
			dailogTitle.setText("亲，确定取消订单？");
		} else if ("conform".equals(type)) {
			dailogTitle.setText("亲，确定收货？");
		}
		initView();
	}

	private void initView() {
		conform = (Button) findViewById(R.id.ok); 
		cancel = (Button) findViewById(R.id.cancel);
		conform.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: 
				if ("delete".equals(type)) {
					myListListener.onItemClick("delete");
				} else if ("cancel".equals(type)) {
					myListListener.onItemClick("cancel");
				} else if ("conform".equals(type)) {
					myListListener.onItemClick("conform");
				}
				// The listener runs before the dismiss, so it can still use the dialog's context.
				ConformDialog.this.dismiss();
			break; 
		case R.id.cancel:
			ConformDialog.this.dismiss();
			break;
		default:
			break;
		}
	}

	/*
	 * 用来监听确认点击的事件
	 */
	private OnItemTypeClickListener myListListener = null;

	public void setListItemClickListener(OnItemTypeClickListener myListListener) {
		this.myListListener = myListListener;
	}

}
