/*
 * A one-wheel picker of service lengths. After inflation it loads the shared two-wheel layout and
 * hides the hour wheel. It then fills the date wheel with seven labels, from one month up to a
 * year, and preselects the first. getresult returns the label under the wheel.
 */
package com.jalvotia.mobile.shequhui.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Service-length picker of the nanny and maternity-nurse forms; getresult returns the label,
 * which the forms turn into months.
 */
public class DateTimePickerBaoMu extends LinearLayout {
	private ScrollerNumberPicker durationPicker;
	/**
	 * Indexes don't map to months: index 4 is five months, but index 5 is half a year and index 6
	 * is a year.
	 */
	private ArrayList<String> duration_list = new ArrayList<String>(Arrays.asList(
			"一个月", "二个月", "三个月", "四个月", "五个月", "半年", "一年"));

	public DateTimePickerBaoMu(Context context) {
		super(context);
	}

	public DateTimePickerBaoMu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.datedialognew, this);
		durationPicker = (ScrollerNumberPicker) findViewById(R.id.np_date);
		// The shared layout has two wheels; only the first is used here.
		findViewById(R.id.np_hour).setVisibility(View.GONE);
		durationPicker.setData(duration_list);
		durationPicker.setDefault(0);
	}

	public String getresult() {
		return durationPicker.getSelectedText();
	}
}
