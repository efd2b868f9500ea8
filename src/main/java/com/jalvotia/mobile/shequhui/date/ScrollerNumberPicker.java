/*
 * A custom view that draws a list of strings as a vertical wheel five rows tall. selected is the
 * settled row and offset is the current drag distance; target() combines the two into the row that
 * would settle in the middle. Moves update offset and report target() to selecting. Release snaps
 * to target() and calls endSelect. onDraw places every row relative to the middle from the same
 * two values. setData resets the wheel to the first row; setDefault moves it without calling the
 * listener.
 */
package com.jalvotia.mobile.shequhui.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text rows. Dragging moves the rows; on release the row nearest the middle is
 * selected and the listener's endSelect gets its index and text.
 */
public class ScrollerNumberPicker extends View {
	private static final int SHOW_COUNT = 5;
	private ArrayList<String> itemList = new ArrayList<String>();
	/**
	 * Index of the row drawn in the middle when no drag is under way.
	 */
	private int selected = 0;
	/**
	 * Vertical drag in pixels since the finger went down; it is positive when dragging down and
	 * zero when at rest.
	 */
	private float offset = 0;
	private float downY;
	private int rowHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Rows are 40 dp tall, so at density 2 a row is 80 pixels and the view is 400.
		rowHeight = (int) (40 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList<String> data) {
		itemList = data;
		selected = 0;
		offset = 0;
		invalidate();
	}

	public void setDefault(int index) {
		// Out-of-range indexes, and every index on an empty list, are ignored and leave the
		// current row.
		if (index >= 0 && index < itemList.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public int getListSize() {
		return itemList.size();
	}

	public String getSelectedText() {
		// An empty list yields an empty string instead of an index error.
		return itemList.isEmpty() ? "" : itemList.get(selected);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is fixed at five rows whatever the parent asks; the width follows the default
		// measuring rules.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rowHeight * SHOW_COUNT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not from the last move, so offset is the total drag.
			offset = event.getY() - downY;
			if (onSelectListener != null && !itemList.isEmpty())
				onSelectListener.selecting(target(), itemList.get(target()));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The row is settled from offset before offset is cleared; target() reads offset, so
			// the order matters.
			offset = event.getY() - downY;
			selected = target();
			offset = 0;
			invalidate();
			if (onSelectListener != null)
				onSelectListener.endSelect(selected, getSelectedText());
			break;
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		}
		// Every event is consumed, so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	/** The row that would be in the middle after the current drag. */
	private int target() {
		// Dragging down moves toward earlier rows. With selected 3, rowHeight 80 and offset 130,
		// the shift is round(1.625) = 2, so the index is 1.
		int index = selected - Math.round(offset / rowHeight);
		// Clamped to the list. On an empty list the min gives -1 and the max lifts it to 0.
		return Math.max(0, Math.min(itemList.size() - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		for (int i = 0; i < itemList.size(); i++) {
			// Row i sits (i - selected) row heights from the middle, shifted by the drag.
			float y = middle + (i - selected) * rowHeight + offset;
			// Rows lying more than one row height outside the view are not drawn.
			if (y < -rowHeight || y > getHeight() + rowHeight) continue;
			// The row that would settle is drawn dark and the others grey.
			paint.setColor(i == target() ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0x99, 0x99, 0x99));
			// The text is centred horizontally. Adding a third of the text size lowers the
			// baseline so the glyphs sit about centred on y.
			canvas.drawText(itemList.get(i), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	/**
	 * endSelect fires on release with the settled row. selecting fires on each move with the row
	 * under the middle, and only when the list is not empty.
	 */
	public interface OnSelectListener {
		public void endSelect(int id, String text);

		public void selecting(int id, String text);
	}
}
