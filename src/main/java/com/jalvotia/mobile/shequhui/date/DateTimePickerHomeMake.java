/*
 * A two-wheel picker of a day and an hour. The constructors build both label lists before
 * inflation. onFinishInflate loads them into the shared layout's wheels and selects the first
 * entry of each. getresult joins the chosen day and hour into one ampersand-separated string; the
 * wheels exist only after inflation, so getresult needs onFinishInflate to have run.
 */
package com.jalvotia.mobile.shequhui.date;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date and start-hour picker of the cleaning form: seven days from tomorrow, hours 8:00 to 17:00.
 */
public class DateTimePickerHomeMake extends LinearLayout {
	private ScrollerNumberPicker datePicker;
	private ScrollerNumberPicker hourPicker;
	private ArrayList<String> date_list = new ArrayList<String>();//日期列表
	private ArrayList<String> time_list = new ArrayList<String>();//时间列表
	/**
	 * Number of days offered, counted from tomorrow.
	 */
	private int size = 7;

	public DateTimePickerHomeMake(Context context) {
		super(context);
		getdefultInfo();
	}

	public DateTimePickerHomeMake(Context context, AttributeSet attrs) {
		super(context, attrs);
		getdefultInfo();
	}

	/** 初始化数据 */
	public void getdefultInfo() {
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < size; i++) {
			// The day is added before formatting, so the first entry is tomorrow and the seventh a
			// week from today. Calendar.add carries over month and year ends.
			cal.add(Calendar.DAY_OF_YEAR, 1);
			// The yyyy.MM.dd part is exactly ten characters, which getresult relies on when it
			// cuts off the weekday.
			date_list.add((String) DateFormat.format("yyyy.MM.dd EEEE", cal));
		}
		for (int h = 8; h <= 17; h++) {
			// Single-digit hours are zero-padded: 8 gives 08:00 and 10 gives 10:00, for ten
			// entries from 08:00 to 17:00.
			time_list.add((h < 10 ? "0" : "") + h + ":00");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.datedialognew, this);
		datePicker = (ScrollerNumberPicker) findViewById(R.id.np_date);
		hourPicker = (ScrollerNumberPicker) findViewById(R.id.np_hour);
		datePicker.setData(date_list);
		datePicker.setDefault(0);
		hourPicker.setData(time_list);
		hourPicker.setDefault(0);
	}

	//返回格式：1&日期  时间&时间&日期
	public String getresult() {
		// Keeps the ten-character yyyy.MM.dd part and drops the weekday name.
		String date = datePicker.getSelectedText().substring(0, 10);
		String time = hourPicker.getSelectedText();
		// Four fields: a leading 1, the date and hour joined by two spaces, the hour alone and the
		// date alone. With hour 09:00, the second field is the date, two spaces and 09:00, and the
		// third is 09:00.
		return "1" + "&" + date + "  " + time + "&" + time + "&" + date;
	}
}
