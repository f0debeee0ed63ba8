package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * The department path of a contact page as a row of tabs, "A > B > C". The last tab is the page
 * shown; a tap on another tab reports its index so the page can go back to it. The listener also
 * hears the name of the current tab, to use as the page title, whenever the path or the listener
 * is set.
 */
public class CrumbShowView extends HorizontalScrollView {

    public interface TabClick {
        void onTabChecked(String name, int index);

        void onTabClick(int index);
    }

    private final LinearLayout container;
    private final List<Organization> crumbs = new ArrayList<>();
    private TabClick tabClick;

    public CrumbShowView(Context context) {
        this(context, null);
    }

    public CrumbShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setCrumbs(List<Organization> organizations) {
        clearContainer();
        if (organizations != null) {
            crumbs.addAll(organizations);
        }
        for (int i = 0; i < crumbs.size(); i++) {
            boolean current = i == crumbs.size() - 1;
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(12, 16, 12, 16);
            tab.setText(current ? crumbs.get(i).getName() : crumbs.get(i).getName() + "  >");
            tab.setTextColor(current ? Color.DKGRAY : Color.rgb(0x1E, 0x6F, 0xFF));
            if (!current) {
                tab.setOnClickListener(v -> {
                    if (tabClick != null) {
                        tabClick.onTabClick(index);
                    }
                });
            }
            container.addView(tab);
        }
        post(() -> fullScroll(FOCUS_RIGHT));
        notifyChecked();
    }

    public void setOnTabCheckListener(TabClick tabClick) {
        this.tabClick = tabClick;
        notifyChecked();
    }

    public void clearContainer() {
        crumbs.clear();
        container.removeAllViews();
    }

    private void notifyChecked() {
        if (tabClick != null && !crumbs.isEmpty()) {
            tabClick.onTabChecked(crumbs.get(crumbs.size() - 1).getName(), crumbs.size() - 1);
        }
    }
}
