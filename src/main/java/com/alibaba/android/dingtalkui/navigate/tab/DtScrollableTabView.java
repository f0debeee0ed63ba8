/*
 * Concrete scrollable tab strip. findViews takes the RecyclerView, divider and right-icon views
 * from the inflated framework layout and separately inflates a content FrameLayout holding the
 * LinearLayout of tabs and the indicator. setItemViews fills that LinearLayout and gives the whole
 * content view to the RecyclerView through UselessAdapter with a horizontal LinearLayoutManager,
 * so the row scrolls as one piece. Each tab's tag holds its child index, and a click passes it to
 * clickItem. Text given to setRightIcon shows the right icon area, narrows the RecyclerView with a
 * right margin and adds a fading edge.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.navigate.tab.style.DtTabSizeInterface;

public class DtScrollableTabView extends AbstractScrollableTabView {
    private static final String LOG_TAG = "ScrollableTabView";

    protected View mRootView;

    public DtScrollableTabView(Context context) {
        super(context);
    }

    public DtScrollableTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtScrollableTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ui_private_util_tab_scrollable_framework_layout;
    }

    @Override
    protected void findViews() {
        mRootView = findViewById(R.id.fl_tab_scrollable_framework_root);
        mFramework = findViewById(R.id.rv_framework);
        mDividerEnd = findViewById(R.id.v_divider);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so it is not a child of this view; setItemViews hands it to
        // the RecyclerView instead.
        mContent = (FrameLayout) inflater.inflate(R.layout.ui_private_util_tab_scrollable_content_layout, this, false);
        mContainer = mContent.findViewById(R.id.ll_content);
        mIndicator = mContent.findViewById(R.id.v_indicator);

        // These are assigned during the superclass constructor; the fields have no initializers,
        // which would otherwise run afterward and overwrite them.
        rightIconContainer = findViewById(R.id.ll_tab_right_icon_container);
        rightIcon = findViewById(R.id.tab_right_icon);
        rightRedView = findViewById(R.id.tab_right_icon_redview);
    }

    @Override
    protected void initIndicator() {
        View indicator = getIndicator();
        // Pivot at the top-left so any scale on the indicator keeps its left edge fixed.
        indicator.setPivotX(0.0f);
        indicator.setPivotY(0.0f);
        // Expects at least one tab; it runs from the layout pass after setItems has built the row.
        View firstChild = getContainer().getChildAt(0);
        float targetWidth = firstChild.getWidth();
        // Halves are truncated to whole pixels: a first tab at left 0 and width 81 with a 30-pixel
        // indicator gives 0 + 40 - 15 = 25.
        float targetX = firstChild.getLeft() + ((int)(targetWidth / 2.0f)) - ((int)(indicator.getWidth() / 2.0f));
        setIndicator(targetWidth, targetX);
    }

    @Override
    protected void setItemViews() {
        getContainer().removeAllViews();
        int i = 0;
        // j counts views actually added, so each tag equals the child index even when null titles
        // are skipped: titles {A, null, B} give tags 0 and 1.
        int j = 0;
        while (i < mItemTitles.length) {
            if (mItemTitles[i] != null) {
                String icon = getItemIcon(i);
                getContainer().addView(this.createTabItemView(mItemTitles[i], icon, j));
                j++;
            }
            i++;
        }

        RecyclerView recyclerView = mFramework;
        // A new horizontal manager and adapter are set on every rebuild of the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new UselessAdapter(mContent));
        // No item animator, so RecyclerView runs no item change animations on the content.
        recyclerView.setItemAnimator(null);
    }

    private String rightIconText;

    /**
     * 设置右侧图标的文字
     * @param url
     */
    public void setRightIcon(String url) {
        // Stores the text, then runs this class's private initViews, which is separate from the
        // superclass's private one, so the right icon layout changes only when this is called.
        this.rightIconText = url;
        initViews();
    }

    /**
     * 设置右侧图标的文字并指定颜色
     * @param url
     * @param color
     */
    public void setRightIcon(String url, int color) {
        // The color is set before the text is applied.
        this.rightIcon.setTextColor(color);
        setRightIcon(url);
    }

    /**
     * 设置右侧图标的点击事件
     * @param listener OnClickListener类型，外部传入
     */
    public void setOnRightIconClickListener(OnClickListener listener) {
        this.rightIcon.setOnClickListener(listener);
    }

    private DtIconFontTextView rightIcon;
    private View rightIconContainer;
    private DtRedView rightRedView;

    private void initViews() {
        // Empty or null text hides the icon area, removes the right margin and turns the fading
        // edge off.
        if (TextUtils.isEmpty(rightIconText)) {
            rightIconContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mFramework.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = 0;
            }
            mFramework.setLayoutParams(layoutParams);
            mFramework.setHorizontalFadingEdgeEnabled(false);
        } else {

            rightIconContainer.setVisibility(View.VISIBLE);
            rightIcon.setText(rightIconText);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mFramework.getLayoutParams();
            if (layoutParams != null) {
                // A right margin equal to the icon width narrows the list.
                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.ui_common_sub_tab_right_icon_width);
            }
            mFramework.setLayoutParams(layoutParams);
            mFramework.setHorizontalFadingEdgeEnabled(true);
            mFramework.setFadingEdgeLength(getResources().getDimensionPixelOffset(R.dimen.dp44));
        }
    }

    protected View createTabItemView(String content, int index){
        return createTabItemView(content, null, index);
    }

    protected View createTabItemView(String content, String url, int index){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_padding_vertical);
        // Items fill the row's height minus the same vertical margin above and below.
        layoutParams.topMargin = layoutParams.bottomMargin = padding;

        ITabChildView itemView;
        // Icon-capable views are used when tab_enable_icon is set.
        if (!enableIcon()) {
            itemView = new TabItemTextView(getContext());
        } else {
            itemView = new TabItemWithIconView(getContext());
        }
        View v = (View) itemView;
        v.setLayoutParams(layoutParams);
        // The tag holds the child index that the click handler passes to clickItem.
        v.setTag(index);
        itemView.setTabText(content);
        itemView.setTabIconText(url);
        itemView.setTabTextSizes(getTabTextSize(), getTabIconSize());
        itemView.setTabTypeface(isTabTextBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        itemView.setTabBackground(R.drawable._ui_private_tab_text_bg);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem((int)v.getTag());
            }
        });

        return v;
    }

    @Override
    protected void setTabSize(DtTabSizeInterface tabSize) {
        // Called from the superclass constructor right after findViews, so the views are already
        // assigned; each is still null-checked.
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_height);
        int indicatorMarginBottom = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_bottom_margin);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_divider_height);
        int tabHeight = tabSize.getTabHeight();
        // 重新设置tab高度
        if (mContainer != null) {
            ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
            if (containerParams != null) {
                containerParams.height = tabHeight;
                mContainer.setLayoutParams(containerParams);
            }
        }
        if (mIndicator != null) {
            ViewGroup.LayoutParams indicatorParams = mIndicator.getLayoutParams();
            if (indicatorParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams indicatorFrameParams = (FrameLayout.LayoutParams) indicatorParams;
                // Places the indicator indicatorMarginBottom above the tab's bottom: tab height
                // 120, indicator height 6 and margin 9 give a top margin of 105.
                indicatorFrameParams.topMargin = tabHeight - indicatorHeight - indicatorMarginBottom;
                mIndicator.setLayoutParams(indicatorFrameParams);
            }
        }
        if (mDividerEnd != null) {
            ViewGroup.LayoutParams dividerParams = mDividerEnd.getLayoutParams();
            if (dividerParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams dividerFrameParams = (FrameLayout.LayoutParams) dividerParams;
                // The divider sits flush with the bottom: tab height 120 and a 2-pixel divider
                // give 118.
                dividerFrameParams.topMargin = tabHeight - dividerHeight;
                mDividerEnd.setLayoutParams(dividerFrameParams);
            }
        }

    }

    public void setRedView(boolean isVisible, int type, String value) {
        rightRedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // null text becomes an empty string.
        if (value == null) {
            value = "";
        }
        rightRedView.setTextType(type);
        rightRedView.setText(value);
    }

    /**
     * 控制最右边的icon图标是否显示
     * @param rightIconVisible boolean 只能控制visibility scrollableTabView会响应变化
     */
    public void setRightIconVisibility(boolean rightIconVisible) {
        // Changes only visibility; the RecyclerView margin and fading edge set by setRightIcon
        // stay as they are.
        this.rightIconContainer.setVisibility(rightIconVisible ? View.VISIBLE : View.GONE);
    }

}
