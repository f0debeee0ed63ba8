/*
 * ListView that sets its width to its widest row and drops item clicks that come too soon after
 * the previous one. onMeasure forces an exact width equal to the widest row plus horizontal
 * padding, found by measuring each adapter view with no limit. An item click goes through only
 * when more than CLICK_INTERVAL_MS has passed since the last attempt.
 */
package com.alibaba.dinggov.ui.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;

/**
 * 自适应内容宽度的ListView
 */

public class AdaptWidthListView extends ListView {

    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 500;

    public AdaptWidthListView(Context context) {
        super(context);
    }

    public AdaptWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passes through unchanged, while the width is always EXACTLY this sum,
        // whatever limit the parent gave.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren()+getPaddingLeft()+getPaddingRight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if(checkClickInterval()) {
            return super.performItemClick(view, position, id);
        } else {
            return false;
        }
    }

    /**
     * 获取最宽的子项宽度
     */
    private int getMaxWidthOfChildren() {
        // The view returned for each row is passed back as convertView for the next row, so the
        // adapter can reuse it.
        View lastChildView = null;
        ListAdapter listAdapter = this.getAdapter();
        int maxWidth = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            lastChildView = listAdapter.getView(i, lastChildView, this);
            // A spec value of 0 is UNSPECIFIED with size 0, so each row reports its natural width.
            lastChildView.measure(0, 0);
            if (lastChildView.getMeasuredWidth() > maxWidth) {
                maxWidth = lastChildView.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    /**
     * 获取设置的最大宽度
     */
    public int getMaxWidth() {
        // Gives the same width onMeasure uses; BubbleWindow reads it before the popup has been
        // laid out.
        return getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
    }

    private boolean checkClickInterval() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // lastClickTime updates even when a click is rejected, so steady taps spaced less than 500
        // ms apart are all dropped after the first. With taps at 0, 400 and 800 ms, only the first
        // passes. A gap of exactly 500 ms is also rejected.
        if(now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }
}
