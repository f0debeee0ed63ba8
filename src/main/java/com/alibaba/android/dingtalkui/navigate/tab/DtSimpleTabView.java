/*
 * Lays out the tab titles as equal-width children of a LinearLayout and moves an indicator view
 * under the selected child by changing its horizontal translation. setItemViews builds one child
 * per non-null title and tags it with its child position; a click passes that position to
 * clickItem. moveTo sets the indicator's translation at once, while animateTo slides it from its
 * current translation with a ValueAnimator kept in slideAnimator. setTabSize sets the container
 * height from the given size and places the indicator and divider by their top margins.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.navigate.tab.style.DtTabSizeInterface;

/**
 * Fixed tab view: items share the width evenly and the indicator slides to the selected item.
 */
public class DtSimpleTabView extends AbstractTabView {
    private final static String logTag = "FixedTabView";

    /**
     * The slide in progress, or the last one started; null until animateTo first runs. It is kept
     * so that the next animateTo can cancel it before starting a new one.
     */
    private ValueAnimator slideAnimator;

    public DtSimpleTabView(Context context) {
        super(context);
    }

    public DtSimpleTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DtSimpleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_private_util_tab_fixed_layout;
    }

    protected LinearLayout getContainer() {
        // This cast holds only while the view found as ll_content in findViews is a LinearLayout.
        return (LinearLayout) mContainer;
    }

    protected View getIndicator() {
        return mIndicator;
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.ll_content);
        mIndicator = findViewById(R.id.v_indicator);
        mDividerEnd = findViewById(R.id.v_divider);
    }

    @Override
    protected void initIndicator() {
        View indicator = getIndicator();
        // Putting the pivot at the top-left corner makes any scaling of the indicator grow from
        // its left edge instead of its centre; translation is not affected by the pivot.
        indicator.setPivotX(0);
        indicator.setPivotY(0);
        // The indicator starts at translation 0, the container's left edge, until moveTo or
        // animateTo places it.
        resetIndicator(getWidth(), mItemTitles.length);
    }

    @Override
    protected void setItemViews() {
        // Old children are removed first, so calling this again replaces the tabs instead of
        // adding to them.
        getContainer().removeAllViews();
        int index = 0;
        for (int i = 0; i < mItemTitles.length; i++) {
            String title = mItemTitles[i];
            // Null titles are skipped and index counts only the children added, so each tag equals
            // the child's position. For titles {"A", null, "B"}, "B" gets tag 1 but takes its icon
            // from getItemIcon(2).
            if (title != null) {
                String icon = getItemIcon(i);
                getContainer().addView(createTabItemView(title, icon, index));
                index++;
            }
        }
    }

    private ValueAnimator createSlideAnimator(float start, float end) {

        final View indicator = mIndicator;
        // The animator produces translation values from start to end, eased at both ends, over
        // mSlideDurationInMillis.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(mSlideDurationInMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // Each frame writes the value straight to translationX, an offset from the
                // indicator's layout position.
                indicator.setTranslationX(x);
            }
        });

        return animator;
    }

    private void resetIndicator(float x, float width) {
        // Returns the indicator to translation zero, the left edge of its parent.
        getIndicator().setTranslationX(0);
    }

    protected View createTabItemView(String title, int index) {
        return createTabItemView(title, null, index);
    }

    protected View createTabItemView(String title, String iconCode, int index) {
        // A width of 0 with weight 1 splits the container width evenly among the items. For
        // example, three items in a 360px container with no horizontal padding get 120px each.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_padding_vertical);
        // The vertical padding is applied as top and bottom margins on the item, not as padding
        // inside it.
        layoutParams.topMargin = layoutParams.bottomMargin = verticalPadding;

        ITabChildView textView;
        // Both item classes implement ITabChildView, so the rest of this method sets them up
        // through the same calls.
        if (!enableIcon()) {
            textView = new TabItemTextView(getContext());
        } else {
            textView = new TabItemWithIconView(getContext());
        }

        View v = (View) textView;
        v.setLayoutParams(layoutParams);
        // The click listener reads this Integer tag back as the position passed to clickItem.
        v.setTag(index);

        textView.setTabText(title);

        // A TabItemTextView discards the icon code. A TabItemWithIconView hides its icon when the
        // code is null or empty.
        textView.setTabIconText(iconCode);

        textView.setTabTextSizes(getTabTextSize(), getTabIconSize());

        textView.setTabTypeface(isTabTextBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        textView.setTabBackground(R.drawable._ui_private_tab_text_bg);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem((int) view.getTag());
            }
        });
        return v;
    }

    @Override
    protected void moveTo(int position) {
        View indicator = getIndicator();
        View tabView = getContainer().getChildAt(position);
        // Centres the indicator under the tab: tab left + half the tab width − half the indicator
        // width. A tab at left 120 with width 120 and a 40px indicator gives 120 + 60 − 20 = 160.
        // Before layout the widths are 0. A position with no child makes getChildAt return null,
        // so this line throws.
        float indicatorX = tabView.getLeft() + tabView.getWidth() / 2f - indicator.getWidth() / 2f;

        indicator.setTranslationX(indicatorX);
    }

    @Override
    protected void animateTo(int position) {
        // The listener is read once, so this slide reports to the listener set when it started,
        // even if the field changes later.
        final OnTabAnimatingListener animatingListener = mOnTabAnimatingListener;

        if (slideAnimator != null) {
            // Cancelling an earlier slide calls its onAnimationCancel and then its onAnimationEnd,
            // so the earlier listener gets both callbacks before the new slide starts.
            slideAnimator.cancel();
        }
        View indicator = getIndicator();

        // The slide starts from the current translation, so a slide that was interrupted carries
        // on from where the indicator stopped.
        float currentX = indicator.getTranslationX();
        View tabView = getContainer().getChildAt(position);
        // Same centring formula as moveTo, with the same rule for a position that has no child.
        float targetX = tabView.getLeft() + tabView.getWidth() / 2.f - indicator.getWidth() / 2.f;

        slideAnimator = createSlideAnimator(currentX, targetX);

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatingListener != null) {
                    animatingListener.onTabAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatingListener != null) {
                    animatingListener.onTabAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatingListener != null) {
                    animatingListener.onTabAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    @Override
    protected void setTabSize(DtTabSizeInterface tabSize) {
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_height);
        //Indicator distance from bottom
        int indicatorBottomMargin = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_indicator_bottom_margin);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.ui_common_tab_divider_height);

        //Designate tabHeight of different size
        int tabHeight = tabSize.getTabHeight();
        // The container height is set to the tab height. When the container has no layout params
        // yet, it is left unchanged.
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
            // Margins are updated only when the view sits in a FrameLayout; with any other params
            // the view keeps its position.
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams indicatorLp = (FrameLayout.LayoutParams) lp;
                // Puts the indicator's bottom edge indicatorBottomMargin above the bottom of the
                // tab. With tabHeight 120, indicatorHeight 6 and a margin of 4, the top margin is
                // 110.
                indicatorLp.topMargin = tabHeight - indicatorHeight - indicatorBottomMargin;
                mIndicator.setLayoutParams(indicatorLp);
            }
        }

        if (mDividerEnd != null) {
            //update divider position
            ViewGroup.LayoutParams lp = mDividerEnd.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams dividerLp = (FrameLayout.LayoutParams) lp;
                // Puts the divider's bottom edge on the bottom of the tab: a 120px tab with a 2px
                // divider gives a top margin of 118.
                dividerLp.topMargin = tabHeight - dividerHeight;
                mDividerEnd.setLayoutParams(dividerLp);
            }
        }
    }
}
