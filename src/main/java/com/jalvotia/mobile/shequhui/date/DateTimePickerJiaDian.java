/*
 * Builds a scroll picker whose date column lists seven days in a row, starting two days ahead or
 * three once it is 15:00, and whose time column of eight hourly slots from 8:00 to 15:00 is
 * hidden. Construction fills two static lists through getdefultInfo. onFinishInflate then inflates
 * the layout, binds both pickers to those lists and installs the scroll listeners. Each finished
 * scroll posts REFRESH_VIEW to the handler, which tells the registered OnSelectingListener, and
 * getresult reads both pickers into one ampersand-joined string.
 */
package com.jalvotia.mobile.shequhui.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateTimePickerJiaDian extends LinearLayout{
	private Context context;
	private static final int REFRESH_VIEW = 1;
	private ScrollerNumberPicker datePicker;
	private ScrollerNumberPicker timePicker;
	private OnSelectingListener onSelectingListener;
	/**
	 * Static, so every instance of this class shares the same list, and each construction clears
	 * and refills it in date().
	 */
	private static ArrayList<String> date_list = new ArrayList<String>();//日期列表
	private static ArrayList<String> init_time_list = new ArrayList<String>();//时间列表
	private int tempProvinceIndex=-1;
	private int lastTimeIndex=-1;
	private int tempCounyIndex=-1;
	private  String selectedDate = "";//当前选中的日期
	
	private Calendar mDate;
	int size = 7;

	private int mHour;
	private int mMinute;
	/**
	 * Field initialisers run in declaration order, so this array gets size's value of 7. Raising
	 * size later would not resize it, and date() would then index past its end.
	 */
	private String[] mDateDisplayValues = new String[size];
	public DateTimePickerJiaDian(Context context) {
		super(context);
		this.context=context;
		getdefultInfo();
	}

	public DateTimePickerJiaDian(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getdefultInfo();
	}
	/** 初始化数据 */
	public void getdefultInfo() {
		mDate = Calendar.getInstance();
		mHour = mDate.get(Calendar.HOUR_OF_DAY);
		mMinute = mDate.get(Calendar.MINUTE);
		
		// date() clears init_time_list as well as date_list, so the eight slots must be added
		// after this call; swapping the order would leave the time column empty.
		date();
		init_time_list.add("8:00");
		init_time_list.add("9:00");
		init_time_list.add("10:00");
		init_time_list.add("11:00");
		init_time_list.add("12:00");
		init_time_list.add("13:00");
		init_time_list.add("14:00");
		init_time_list.add("15:00");
	}
	//加入天数
	public void date() {
		date_list.clear();
		init_time_list.clear();
		// Works on a copy so the day arithmetic below leaves mDate holding the construction time.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mDate.getTimeInMillis());
		//15点之后起始日期再顺延一天
		if (mHour<15) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
		} else {
			cal.add(Calendar.DAY_OF_YEAR, 2);
		}
		// The day is advanced before each entry is formatted, so the first entry sits one day past
		// the offset above. At 14:59 it is two days ahead, at 15:00 three days ahead, and the
		// seventh entry is six days after the first.
		for (int i = 0; i < size; i++) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			// The yyyy.MM.dd prefix is exactly 10 characters, which getresult relies on when it
			// cuts off the weekday with substring(0, 10).
			mDateDisplayValues[i] = (String) DateFormat.format(
					"yyyy.MM.dd EEEE", cal);
		}
		for (int i = 0; i < mDateDisplayValues.length; i++) {
			date_list.add(mDateDisplayValues[i]);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.datedialognew, this);
		datePicker = (ScrollerNumberPicker) findViewById(R.id.np_date);
		timePicker = (ScrollerNumberPicker) findViewById(R.id.np_hour);
		timePicker.setVisibility(View.GONE);//隐藏时间
		datePicker.setData(date_list);
		datePicker.setDefault(0);
		timePicker.setData(init_time_list);
		timePicker.setDefault(0);
		datePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				// Null or empty text ends the callback without posting REFRESH_VIEW, so the
				// listener hears nothing.
				if (text == null || text.equals(""))
					return;
				if (!selectedDate.equals(text)) {
					
					selectedDate= date_list.get(id);
					
					int lastDay = datePicker.getListSize();
					
					if (id>lastDay) {
						datePicker.setDefault(lastDay-1);
					} else {
						// Choosing a different date rebinds the time column and moves it back to
						// its first slot, 8:00.
						timePicker.setData(init_time_list);
						timePicker.setDefault(0);
					}

				}
				// Posted whether or not the date changed, so the listener is told after every
				// finished scroll that has text.
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
					
			}
		});
		timePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				if (lastTimeIndex!= id) {
					int lastDay = Integer.valueOf(timePicker.getListSize());
					if (id>lastDay) {
						timePicker.setDefault(lastDay-1);
					}					
				}
				// Updated on every call, so the next callback compares against the slot just
				// chosen.
				lastTimeIndex=id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
				
			}
		});
	}
	

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);

				break;
			default:
				break;
			}

		}
	};
	//返回格式：1&日期&时间&日期
	public String getresult() {
		// Keeps only the 10-character date prefix of the selected entry, so a date entry of
		// "yyyy.MM.dd EEEE" with slot 9:00 yields 1&yyyy.MM.dd&9:00&yyyy.MM.dd.
		String days = datePicker.getSelectedText();
		String times = timePicker.getSelectedText();

		
		return "1" + "&" + days.substring(0, 10) + "&" + times + "&"
				+ days.substring(0, 10);
	}
		/**
		 * Implemented by the host; the shown code calls selected only with true, once per
		 * REFRESH_VIEW message handled.
		 */
		public interface OnSelectingListener {
			public void selected(boolean selected);
		}
}
