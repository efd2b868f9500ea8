// Stand-in for SwipeListView (a UI library that is not served): a plain, layout-inflatable
// ListView. Rows do not swipe open, so there is never an opened row to close.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
    }

    public void closeOpenedItems() {
    }
}
