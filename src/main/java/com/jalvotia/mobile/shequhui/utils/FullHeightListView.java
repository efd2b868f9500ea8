/*
 * Passes the list an AT_MOST height too large to limit it, so the list measures to the total
 * height of its rows.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表行里的列表：显示全部行（普通 ListView 放在列表行里只量出第一行的高度）
 */
public class FullHeightListView extends ListView {

	public FullHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
