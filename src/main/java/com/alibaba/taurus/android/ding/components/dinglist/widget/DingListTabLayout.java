package com.alibaba.taurus.android.ding.components.dinglist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.ui.widget.slidingtab.SlidingTabLayout;

/**
 * The ding list's tabs: one per page, each titled with its page's name and, when it has unread
 * dings, their count after it.
 */
public class DingListTabLayout extends SlidingTabLayout {

    private ViewPager viewPager;

    public DingListTabLayout(Context context) {
        this(context, null);
    }

    public DingListTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        super.setViewPager(viewPager);
    }

    /** Shows count after the title of tab position; 0 or less shows the title alone. */
    public void setUnreadCount(int position, int count) {
        if (viewPager == null || viewPager.getAdapter() == null || getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (position < 0 || position >= strip.getChildCount() || !(strip.getChildAt(position) instanceof TextView)) {
            return;
        }
        CharSequence title = viewPager.getAdapter().getPageTitle(position);
        ((TextView) strip.getChildAt(position)).setText(count > 0 ? title + " " + count : title);
    }
}
