/*
 * Dialog for editing one value: it shows text as a label, pre-fills the field with name and puts
 * the cursor at its end. Confirm dismisses the dialog. Then, if a listener is set and the input
 * has no emoji, confirm passes text and the input joined by "&"; emoji input gets a toast instead.
 * Cancel only dismisses.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;

public class accountEditDialog extends Dialog{
	
    OnItemTypeClickListener mListener = null;
    String title = "";
    String text = "";
    private EditText tvValue;
    private Activity context;

    private String name;

    public accountEditDialog(Activity context, int theme) {
        super(context, theme);
    }

	public accountEditDialog(Activity context, OnItemTypeClickListener lis, String title, String text, String name) {
        super(context);
        this.context = context;
        this.mListener = lis;
        this.title = title;
        this.text = text;
        this.name = name;
	}

    public void setListItemClickListener(OnItemTypeClickListener lis){
        this.mListener = lis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accout_edit_dialog);
        initView();
    }

    private void initView(){
    	TextView tv = (TextView) findViewById(R.id.edit_item_text);
    	tv.setText(text);
    	
    	tvValue = (EditText) findViewById(R.id.edit_item_value);
    	tvValue.setText(name);
    	tvValue.setSelection(tvValue.getText().length());
    	
    	View btn = findViewById(R.id.edit_item_sure);
    	btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses before checking, so input rejected for emoji is lost and the user has
				// to reopen the dialog.
				dismiss();
				if(mListener != null){
					if(!IsRegularNO.containsEmoji(tvValue.getText().toString())){
						// With text "abc" and input "xyz" the listener receives "abc&xyz". A null
						// text becomes "null", and an "&" inside either part makes splitting the
						// result ambiguous.
						mListener.onItemClick(new StringBuilder(String.valueOf(text)).append("&").append(tvValue.getText().toString()).toString());
					}else {
                        Toast.makeText(getContext(), "亲，暂时不支持表情符号哦~", Toast.LENGTH_LONG).show();
                    }
				}
			}
		});
    	
    	btn = findViewById(R.id.edit_item_cancel);
    	btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
    }
}
