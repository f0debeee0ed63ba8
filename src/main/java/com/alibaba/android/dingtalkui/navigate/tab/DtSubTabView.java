/*
 * Builds a horizontally scrolling row of text tabs. Each tab is as wide as its text and sits in a
 * LinearLayout inside a separately inflated FrameLayout. That FrameLayout is given to a horizontal
 * RecyclerView as its only item, so the row can scroll when it is wider than the view. The
 * indicator is hidden. The text size and tab height come from tabSize2, a TabMediumSize, in place
 * of any size passed to setTabSize.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.navigate.tab.style.DtTabSizeInterface;
import com.alibaba.android.dingtalkui.navigate.tab.style.TabMediumSize;

/**
 * Scrollable sub tab view. The tab items are placed in a content layout that is shown as the
 * single item of a horizontal {@link RecyclerView}; the indicator is hidden.
 */
public class DtSubTabView extends AbstractScrollableTabView {
    private static final String logTag = "SubTabView";

    /**
     * Holds the sizes used for item text and tab height; every path shown here sets it to a
     * TabMediumSize.
     */
    private DtTabSizeInterface tabSize2 = new TabMediumSize();

    public DtSubTabView(Context context) {
        super(context);
    }

    public DtSubTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DtSubTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_private_util_sub_tab_framework_layout;
    }

    @Override
    protected void findViews() {
        // tabSize2 is set here as well as at its declaration, so it holds a value once findViews
        // has run.
        tabSize2 = new TabMediumSize();
        mFramework = findViewById(R.id.rv_framework);
        mDividerEnd = findViewById(R.id.v_divider);
        // The content is inflated against this view, so it gets matching layout params, but it is
        // not attached (attachToRoot is false). It enters the hierarchy only through the
        // RecyclerView adapter.
        mContent = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ui_private_util_sub_tab_content_layout, this, false);
        // The container and indicator are looked up inside the inflated content, not in this
        // view's own layout.
        mContainer = (ViewGroup) mContent.findViewById(R.id.ll_content);
        mIndicator = mContent.findViewById(R.id.v_indicator);
    }

    @Override
    protected void initIndicator() {
        View indicator = getIndicator();
        if (indicator != null) {
            // GONE takes the indicator out of layout, so it uses no space in the content.
            indicator.setVisibility(GONE);
        }
    }

    @Override
    protected void setItemViews() {
        getContainer().removeAllViews();
        int position = 0;
        // Unlike the fixed tab view, null titles are not skipped; TextView shows null as empty
        // text, and every title's array index becomes its tag.
        for (String title : mItemTitles) {
            getContainer().addView(createTabItemView(title, position++));
        }

        RecyclerView rv_frame = mFramework;
        // A horizontal layout manager, not reversed, lets the single wide item scroll sideways.
        rv_frame.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is set on each call, and it wraps the same mContent holding the items just
        // rebuilt.
        rv_frame.setAdapter(new UselessAdapter(mContent));
        // Removing the item animator stops RecyclerView from animating the single item when the
        // adapter is replaced.
        rv_frame.setItemAnimator(null);
    }

    protected View createTabItemView(String title, int index) {
        return createTabItemView(title, null, index);
    }

    protected View createTabItemView(String title, String iconCode, int index) {
        // WRAP_CONTENT sizes each tab to its text, so the row can grow past the view's width and
        // scroll.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.dp10);
        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.ui_common_sub_tab_item_padding_horizontal);
        layoutParams.bottomMargin = verticalPadding;
        layoutParams.topMargin = verticalPadding;
        layoutParams.leftMargin = horizontalPadding;
        layoutParams.rightMargin = horizontalPadding;

        TabItemTextView textView = new TabItemTextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        textView.setTag(index);
        // The text size is in pixels from tabSize2, replacing the size TabItemTextView would
        // otherwise keep.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSize2.getTextSize());
        int middlePadding = getResources().getDimensionPixelOffset(R.dimen.dp8);
        // Replaces the horizontal padding TabItemTextView set with the dp8 value and keeps its top
        // and bottom padding.
        textView.setPadding(middlePadding, textView.getPaddingTop(), middlePadding, textView.getPaddingBottom());
        ViewCompat.setBackground(textView, ContextCompat.getDrawable(getContext(), R.drawable._ui_private_sub_tab_text_bg));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the title's index in mItemTitles.
                clickItem((int) view.getTag());
            }
        });
        return textView;
    }

    @Override
    protected void setTabSize(DtTabSizeInterface tabSize) {
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_height);
        //Indicator distance from bottom
        int indicatorBottomMargin = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_bottom_margin);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_divider_height);

        //Designate tabHeight of different size
        int tabHeight = tabSize2.getTabHeight();
        // The height comes from tabSize2, not from the argument, so every call applies the medium
        // size.
        if (mContainer != null) {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            if (lp != null) {
                lp.height = tabHeight;
                mContainer.setLayoutParams(lp);
            }
        }

        if (mIndicator != null) {
            //update indicator position
            ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams indicatorLp = (FrameLayout.LayoutParams) lp;
                // The indicator is moved even though initIndicator hid it, keeping its margin
                // consistent with the tab height.
                indicatorLp.topMargin = tabHeight - indicatorHeight - indicatorBottomMargin;
                mIndicator.setLayoutParams(indicatorLp);
            }
        }

        if (mDividerEnd != null) {
            //update divider position
            ViewGroup.LayoutParams lp = mDividerEnd.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams dividerLp = (FrameLayout.LayoutParams) lp;
                // Puts the divider's bottom edge on the bottom of the tab, as in the fixed tab
                // view.
                dividerLp.topMargin = tabHeight - dividerHeight;
                mDividerEnd.setLayoutParams(dividerLp);
            }
        }
    }
}
