/*
 * Builds a scroll picker offering seven days in a row, starting today before 15:00 and tomorrow
 * from 15:00, with a visible time column holding the single slot 14:00-17:00. Construction fills
 * three static lists. onFinishInflate inflates the layout, binds the pickers and installs
 * listeners; picking a date switches the time column between the first-day list and the list for
 * other days. Each finished scroll posts REFRESH_VIEW to the handler, which calls the registered
 * OnSelectingListener, and getresult joins the chosen date and slot into one string.
 */
package com.jalvotia.mobile.shequhui.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateTimePickerNew extends LinearLayout{
	private Context context;
	private static final int REFRESH_VIEW = 1;
	private ScrollerNumberPicker datePicker;
	private ScrollerNumberPicker timePicker;
	private OnSelectingListener onSelectingListener;
	/**
	 * Static, so every instance of this class shares these three lists, and date() clears all of
	 * them on each construction.
	 */
	private static ArrayList<String> date_list = new ArrayList<String>();//日期列表
	private static ArrayList<String> first_day_time_list = new ArrayList<String>();//首日的时间段列表
	private static ArrayList<String> init_time_list = new ArrayList<String>();//其余日期的时间段列表
	private int tempProvinceIndex=-1;
	private int lastTimeIndex=-1;
	private int tempCounyIndex=-1;
	private  String selectedDate = "";//当前选中的日期
	
	private Calendar mDate;
	int size = 7;

	private int mHour;
	private int mMinute;
	private String[] mDateDisplayValues = new String[size];
	public DateTimePickerNew(Context context) {
		super(context);
		this.context=context;
		getdefultInfo();
	}

	public DateTimePickerNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getdefultInfo();
	}
	/** 初始化数据 */
	public void getdefultInfo() {
		mDate = Calendar.getInstance();
		mHour = mDate.get(Calendar.HOUR_OF_DAY);
		mMinute = mDate.get(Calendar.MINUTE);
		
		// date() clears both slot lists, so the slots must be added after it; each list ends with
		// one entry.
		date();
		init_time_list.add("14:00-17:00");
		first_day_time_list.add("14:00-17:00");
	}
	//加入天数
	public void date() {
		date_list.clear();
		init_time_list.clear();
		first_day_time_list.clear();
		Calendar cal = Calendar.getInstance();
		// Copying leaves mDate holding the construction time while the day arithmetic runs.
		cal.setTimeInMillis(mDate.getTimeInMillis());
		//15点之前可选当天，否则从次日开始
		if (mHour<15) {
			// Stepping back one day cancels the increment the loop makes before its first entry.
			// At 14:59 the first entry is today; at 15:00 it is tomorrow, and six more days follow
			// in either case.
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		for (int i = 0; i < size; i++) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			// The 10-character yyyy.MM.dd prefix is what getresult keeps with substring(0, 10).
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
		datePicker.setData(date_list);
		datePicker.setDefault(0);
		// The first day is preselected, so the time column starts on the first-day list to match
		// it.
		timePicker.setData(first_day_time_list);
		timePicker.setDefault(0);
		datePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				// Null or empty text ends the callback without posting REFRESH_VIEW.
				if (text == null || text.equals(""))
					return;
				if (!selectedDate.equals(text)) {
					
					selectedDate= date_list.get(id);
					
					int lastDay = datePicker.getListSize();
					
					if (id>lastDay) {
						datePicker.setDefault(lastDay-1);
					} else {
						// Index 0 is the first listed day and uses first_day_time_list. Every other day
						// uses init_time_list.
						if (id==0) {
							timePicker.setData(first_day_time_list);
							timePicker.setDefault(0);
						} else {
							timePicker.setData(init_time_list);
							timePicker.setDefault(0);
						}
						
					}

				}
				// Posted whether or not the date changed, so every finished scroll that has text
				// reaches the listener.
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
	//返回格式：1&日期  时间段&时间段&日期
	public String getresult() {
		// Trace: a date entry of "yyyy.MM.dd EEEE" with the slot 14:00-17:00 gives 1&yyyy.MM.dd
		// 14:00-17:00&14:00-17:00&yyyy.MM.dd, with two spaces after the date.
		String days = datePicker.getSelectedText();
		String times = timePicker.getSelectedText();

		
		return "1" + "&" + days.substring(0, 10) + "  " +times + "&"
				+ times + "&" + days.substring(0, 10);
	}
		/**
		 * Implemented by the host; the shown code calls selected only with true, once per handled
		 * REFRESH_VIEW.
		 */
		public interface OnSelectingListener {
			public void selected(boolean selected);
		}
}
