/*
 * Dialog listing areas from a string-array resource and reporting the tapped one. onCreate
 * inflates the layout, fills the list through initView, then makes the window full-width,
 * content-high and transparent. A tap dismisses the dialog and passes the area-hint string joined
 * with the item text to the listener.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog extends Dialog {

	/**
	 * Set through the second constructor or the setter; when null, a tap only shows the toast and
	 * closes the dialog.
	 */
	OnItemTypeClickListener myListListener = null;
	private List<String> data = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;

	public SelectAreaDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	public SelectAreaDialog(Activity activity,
			OnItemTypeClickListener l) {
		super(activity);
		this.myListListener = l;
	}

	public void setListItemClickListener(OnItemTypeClickListener l) {
		this.myListListener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_select_area);
		initView();
		// Window size and background are set after the content is in place, overriding the theme's
		// default dialog width.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	private OnItemClickListener myItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			
			// Reads the text from the tapped row view rather than from data, so it is exactly what
			// the row displays.
			TextView tv = (TextView)arg1.findViewById(R.id.province_list_item_text);
			String type = tv.getText().toString();
			String area = getContext().getString(R.string.mine_address_area_hint);
			Toast.makeText(getContext(), type, Toast.LENGTH_LONG).show();
			dismiss();
			if (myListListener != null) {
				// Example: hint "H" and item "E" give the listener "HE"; the toast above shows
				// only "E".
				myListListener.onItemClick(area+type);

			}
		}

	};

	/**
	 * Copies the resource array into data, which the ArrayAdapter shows through the text view
	 * province_list_item_text in each row.
	 */
	private void initView() {
		final String[] area = getContext().getResources().getStringArray(
				R.array.mine_address_area_select);
		for (int i = 0; i < area.length; i++) {
			data.add(area[i]);
		}
		adapter = new ArrayAdapter<String>(getContext(),
				R.layout.province_list_item, R.id.province_list_item_text, data);

		ListView lv = (ListView) findViewById(R.id.select_area_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(myItemClickListener);
	}
}
