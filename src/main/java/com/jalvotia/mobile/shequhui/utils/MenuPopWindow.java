/*
 * Full-screen popup menu whose three entries each start MainActivity and whose background closes
 * it. The first showWindow call inflates, wires and shows the popup; later calls show it again
 * only if it is not already showing. Tapping an entry starts the activity but leaves the popup
 * open.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalvotia.mobile.shequhui.MainActivity;
import com.jalvotia.mobile.shequhui.R;

public class MenuPopWindow extends Activity implements View.OnClickListener {

	private PopupWindow popupWindow;
	private Context context;
	private LayoutInflater inflater;
	private View linear1, linear2, linear3;
	private RelativeLayout bg_pop;
	private ListView lv_group;

	public MenuPopWindow(PopupWindow popupWindow, Context context) {
		this.popupWindow = popupWindow;
		this.context = context;
	}

	public void showWindow(View view) {
		if (popupWindow == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.cells_menu_pop, null);

			linear1 = layout.findViewById(R.id.linear1);
			linear2 = layout.findViewById(R.id.linear2);
			linear3 = layout.findViewById(R.id.linear3);
			bg_pop = (RelativeLayout) layout.findViewById(R.id.bg_pop);

			linear1.setOnClickListener(this);
			linear2.setOnClickListener(this);
			linear3.setOnClickListener(this);
			bg_pop.setOnClickListener(this);

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Created without the focusable flag; focusable and outside touch are only set after
			// the show calls below.
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.showAtLocation(layout, Gravity.TOP, 0, 0);

		} else if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear1:
			// The three entries differ only by extra: none, curItem = "message", or cartItem =
			// "message".
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
			break;
		case R.id.linear2:
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("curItem", "message");
			context.startActivity(intent);
			break;
		case R.id.linear3:
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("cartItem", "message");
			context.startActivity(intent);
			break;
		case R.id.bg_pop:
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

}
