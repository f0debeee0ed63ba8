package com.alibaba.taurus.avmeeting.impl.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The member list's tab strip: one tab per page of the pager, titled with the page title and the
 * member count ("Joined (3)"); a tap turns the pager to its page, and the current page's tab is bold.
 */
public class ParticipantListTab extends LinearLayout {

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public ParticipantListTab(Context context) {
        this(context, null);
    }

    public ParticipantListTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(pageListener);
        updateSelection(pager.getCurrentItem());
    }

    /** Shows the count after the page title of tab index; an index with no tab is ignored. */
    public void setMemberCount(int index, int count) {
        if (viewPager == null || viewPager.getAdapter() == null || index < 0 || index >= getChildCount()) {
            return;
        }
        ((TextView) getChildAt(index)).setText(viewPager.getAdapter().getPageTitle(index) + " (" + count + ")");
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
