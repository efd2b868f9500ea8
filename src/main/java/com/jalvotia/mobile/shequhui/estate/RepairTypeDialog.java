/*
 * Offers the six repair categories from string resources as a list in a title-less, full-width
 * dialog with a transparent background. Tapping a row reads that row's text, shows it in a toast,
 * dismisses the dialog and then passes the text to the registered OnItemTypeClickListener. The
 * listener is read at click time, so it may be set before or after the dialog is shown.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RepairType Dialog
 */

public class RepairTypeDialog extends Dialog {
	private List<String> data;
	private ArrayAdapter<String> adapter;
    String repairType;
	/**
	 * The Activity is kept so string resources and the adapter use its context.
	 */
	public Activity c;
	OnItemTypeClickListener myListListener = null;

	public RepairTypeDialog(Activity a) {
		super(a);
		this.c = a;
	}

	public RepairTypeDialog(Activity a, int theme) {
		super(a, theme);
		this.c = a;
	}

	public void setListItemClickListener(OnItemTypeClickListener blistener) {
		myListListener = blistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_repair_type);

		initView();
		// Width and background are set after setContentView so they override the dialog theme's
		// defaults.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initView() {
		data = new ArrayList<String>();
		if (data != null) {
			// The order of this array is the order of rows in the list.
			int strRes[] = { R.string.huigj_repair_whichtype_zhaomin,
					R.string.huigj_repair_whichtype_zhuti,
					R.string.huigj_repair_whichtype_dianti,
					R.string.huigj_repair_whichtype_gongshui,
					R.string.huigj_repair_whichtype_youle,
					R.string.huigj_repair_whichtype_other };
			for (int i = 0; i < strRes.length; i++) {
				data.add(c.getString(strRes[i]));
			}
			// Each row inflates province_list_item and writes the string into
			// province_list_item_text, the same id the click handler reads back.
			adapter = new ArrayAdapter<String>(c,
					R.layout.province_list_item, R.id.province_list_item_text,
					data);
			ListView actualListView = (ListView) findViewById(R.id.list_whichtype);
			actualListView.setAdapter(adapter);
			actualListView.setOnItemClickListener(myItemClickListener);
		}
	}

	/**
	 * Called on ListItemClick
	 */
	private OnItemClickListener myItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv = (TextView) view
					.findViewById(R.id.province_list_item_text);
			// The chosen text is also kept in the repairType field after the dialog closes.
			repairType = tv.getText().toString();
			Toast.makeText(getContext(), repairType, Toast.LENGTH_LONG).show();
			// The dialog is dismissed before the listener runs, so the listener can open other UI
			// without this dialog on top.
			dismiss();

			if (myListListener != null) {
				myListListener.onItemClick(repairType);
			}
		}
	};
}
