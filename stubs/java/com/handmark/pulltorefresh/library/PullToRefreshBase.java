// Stand-in for the pull-to-refresh library's base view (a UI library that is not served).
// A layout-inflatable container of one refreshable view. A drag down at the top refreshes from
// the start, a drag up at the end from the end (both allowed unless setMode narrows them);
// setRefreshing() refreshes from the start. The listener is called; there is no header art.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.BOTH;
    private Mode currentMode = Mode.PULL_FROM_START;
    private float downY;
    private boolean refreshing;
    private OnRefreshListener<T> listener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        refresh(Mode.PULL_FROM_START);
    }

    private void refresh(Mode from) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        currentMode = from;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private boolean allows(Mode from) {
        return mode == Mode.BOTH || mode == from;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float pull = 50 * getResources().getDisplayMetrics().density;
            if (dy > pull && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                refresh(Mode.PULL_FROM_START);
            } else if (-dy > pull && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                refresh(Mode.PULL_FROM_END);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }
}
