package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pageable list with a header that stays at its top while the rows scroll under it. The header
 * is drawn over the list; the first row is pushed down by its height, and a tap on the header goes
 * to the clickable view under the finger. Load-more requests name their direction: "down" when the
 * end of the list is reached (until setDownsideLoadEnd(true)), "up" when the top is reached while
 * the upward end is open.
 */
public class TaurusStickyRecyclerView extends TaurusPageableRecyclerView {

    public interface OnLoadMoreListener2 {
        void onLoadMore(String scrollDirection, TaurusPageableRecyclerView upsideLoadingFooter);
    }

    private View stickyView;

    public TaurusStickyRecyclerView(Context context) {
        this(context, null);
    }

    public TaurusStickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStickyView(View view) {
        stickyView = view;
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, State state) {
                if (parent.getChildAdapterPosition(child) == 0) {
                    outRect.top = layoutSticky();
                }
            }

            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
                layoutSticky();
                stickyView.draw(canvas);
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getY() > stickyView.getHeight()) {
                    return false;
                }
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    View target = findClickable(stickyView, (int) e.getX(), (int) e.getY());
                    if (target != null) {
                        target.performClick();
                    }
                }
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                onInterceptTouchEvent(rv, e);
            }
        });
    }

    /** Measures and lays the header out at the list's width; returns its height. */
    private int layoutSticky() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return 0;
        }
        if (stickyView.getLayoutParams() == null) {
            stickyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        stickyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyView.layout(0, 0, stickyView.getMeasuredWidth(), stickyView.getMeasuredHeight());
        return stickyView.getMeasuredHeight();
    }

    private static View findClickable(View view, int x, int y) {
        if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x - view.getLeft(), y - view.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    public void setDownsideLoadEnd(boolean end) {
        setEnd(end);
    }

    public void setOnLoadMoreListener2(OnLoadMoreListener2 listener) {
        setOnLoadMoreListener(view -> listener.onLoadMore(view.canScrollVertically(1) ? "up" : "down", view));
    }
}
