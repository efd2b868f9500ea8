// Stand-in for SwipeListView's listener (a UI library that is not served). The app overrides
// none of its callbacks, so it has none.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
}
