/*
 * Reuses the sent-order list, but shows the search bar and reloads with the typed order number
 * whenever the search button is tapped.
 */
package com.jalvotia.mobile.shequhui.express;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvotia.mobile.shequhui.R;

/**
 * 快递查询：按单号查已寄快递
 */
public class ExpressSelectOrderFragment extends ExpressOrderListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run first, because it inflates `rootView` and starts an unfiltered load.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView.findViewById(R.id.express_select_bar).setVisibility(View.VISIBLE);
		final EditText etOrderno = (EditText) rootView.findViewById(R.id.express_select_no);
		rootView.findViewById(R.id.express_select_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so input made only of spaces sends an empty `orderno`, just like the
				// unfiltered list.
				orderno = etOrderno.getText().toString().trim();
				getOrderList();
			}
		});
		return rootView;
	}
}
