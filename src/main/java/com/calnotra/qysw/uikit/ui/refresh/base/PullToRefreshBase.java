package com.calnotra.qysw.uikit.ui.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view between a header and a footer. Pulling down while the view is at its top
 * shows the header, pulling up while it is at its bottom shows the footer; released past the
 * threshold, the layout stays shown and the listener is called until onRefreshComplete. Children
 * given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum PullToRefreshMode {
        BOTH, DISABLED
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Shown only while pulling down or refreshing from the top. */
    public final LinearLayout headerLayout;
    /** Shown only while pulling up or refreshing from the bottom. */
    public final LinearLayout footerLayout;
    /** Pull, release and refreshing texts; PullToRefreshHelper fills them. */
    public final String[] headerLabels = {"", "", ""};
    public final String[] footerLabels = {"", "", ""};
    protected final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private PullToRefreshMode mode = PullToRefreshMode.BOTH;
    private OnRefreshListener<T> onRefreshListener;
    private float startY;
    /** headerLayout or footerLayout from the start of a pull to onRefreshComplete, else null. */
    private LinearLayout pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = createLoadingLayout(context);
        footerLayout = createLoadingLayout(context);
        refreshableView = createRefreshableView(context);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    private static LinearLayout createLoadingLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setVisibility(GONE);
        layout.addView(new TextView(context));
        return layout;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(PullToRefreshMode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Hides the header and footer and accepts the next pull. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == PullToRefreshMode.DISABLED || refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - startY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == PullToRefreshMode.DISABLED || refreshing) {
            return false;
        }
        float dy = ev.getY() - startY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling != null || startPull(dy)) {
                    // The layout follows half the finger's travel away from where the pull began.
                    setPullHeight(Math.max(0, (int) (pulling == headerLayout ? dy : -dy) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != null && pulling.getLayoutParams().height >= threshold) {
                    refreshing = true;
                    setPullHeight(threshold);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }

    private boolean startPull(float dy) {
        if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulling = headerLayout;
        } else if (dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
            pulling = footerLayout;
        }
        if (pulling != null) {
            pulling.setVisibility(VISIBLE);
        }
        return pulling != null;
    }

    private void setPullHeight(int height) {
        String[] labels = pulling == headerLayout ? headerLabels : footerLabels;
        ((TextView) pulling.getChildAt(0)).setText(refreshing ? labels[2] : height >= threshold ? labels[1] : labels[0]);
        pulling.getLayoutParams().height = height;
        pulling.requestLayout();
    }
}
