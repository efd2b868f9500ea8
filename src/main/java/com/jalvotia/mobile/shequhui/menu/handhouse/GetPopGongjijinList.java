/*
 * Wraps a ScrollerNumberPicker in a LinearLayout that lists the entries of the
 * handhouse_gongjijin_selectlist string array. Construction refills a static list from that array,
 * and onFinishInflate inflates the picker, hands it the list and selects index 0. When the wheel
 * settles on non-empty text, a REFRESH_VIEW message goes through the handler, so a registered
 * listener hears selected(true). getresult returns the picker's current text, which the
 * calculator's confirm button reads.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.date.ScrollerNumberPicker;

import java.util.ArrayList;

public class GetPopGongjijinList extends LinearLayout {

	private Context context;// 上下文


	private static final int REFRESH_VIEW = 1;

	private ScrollerNumberPicker dataPicker;

	// 列表数据
	private static ArrayList<String> init_list = new ArrayList<String>();

	private OnSelectingListener onSelectingListener; // 选择监听器

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the view;
	 * the listener runs there once the message is dequeued.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null){
					onSelectingListener.selected(true);
				}
				break;
			default:
				break;
			}
		}
	};

	public GetPopGongjijinList(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		getdefultInfo();
	}

	public GetPopGongjijinList(Context context) {
		super(context);
		this.context = context;
		getdefultInfo();
	}

	/**
	 * 获取默认信息
	 */
	public void getdefultInfo() {

		// init_list is static, so every instance shares one list; each construction clears it and
		// refills it from the same array.
		if (init_list != null) {
			init_list.clear();
		}
		String[] tempStringList = getResources().getStringArray(R.array.handhouse_gongjijin_selectlist);
		for (int i = 0; i < tempStringList.length; i++) {
			init_list.add(tempStringList[i]);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				R.layout.cell_handhouse_datapicker, this);

		// dataPicker is assigned only here, so getresult works only for instances inflated from
		// layout XML and throws NullPointerException before that.
		dataPicker = (ScrollerNumberPicker) findViewById(R.id.date);
		dataPicker.setData(init_list);
		dataPicker.setDefault(0);

		// 滚轮选择监听器
		dataPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {

				if (text.equals("") || text == null) {
					return;
				}
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}


	/**
	 * 选择监听器
	 */
	public interface OnSelectingListener {

		/**
		 * 选中了
		 */
		public void selected(boolean selected);
	}

	/**
	 * 设置选择监听器
	 */
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	/**
	 * 获取选择结果
	 */
	public String getresult() {
		return dataPicker.getSelectedText();
	}

}
