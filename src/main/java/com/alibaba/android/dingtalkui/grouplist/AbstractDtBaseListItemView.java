/*
 * Base list row that inflates one fixed three-region layout (a selector checkbox, a content
 * container and an action container) into this ConstraintLayout and lets subclasses fill and react
 * to it. The constructor copies XML attributes into fields, inflates and binds the regions, then
 * applies weights, selector icons, selector position, checked state and enabled state in that
 * order. Each public setter changes one field and re-runs only its matching apply step, and the
 * abstract hooks let subclasses follow checked and enabled changes. Alignment queries report
 * window x positions later through a callback, after the view has been laid out.
 */
package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkui.DingUIContactInterface;
import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;
import com.alibaba.android.dingtalkui.widget.checkbox.DtIconfontCheckbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带勾选的基础列表项，可以用于单选/多选项
 */
public abstract class AbstractDtBaseListItemView extends ConstraintLayout implements IDtGroupListItem {

    /**
     * Source-retention IntDef only feeds lint checks; an integer read from XML in the constructor
     * is stored as-is, and an unknown value falls to the default branch of the switches.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SINGLE_CHOICE, MULTI_CHOICE})
    public @interface SelectorType {

    }

    /**
     * SELECTOR_NONE has the same value 0 as SINGLE_CHOICE, so only lint tells the two constant
     * sets apart at a call site.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SELECTOR_NONE, SELECTOR_LEFT, SELECTOR_RIGHT})
    public @interface SelectorPosition {

    }

    /**
     * 单选（多用于单一选择）
     */
    public static final int SINGLE_CHOICE = 0;

    /**
     * 多选（可以进行多项选择）
     */
    public static final int MULTI_CHOICE = 1;

    /**
     * 没有勾选项
     */
    public static final int SELECTOR_NONE = 0;

    /**
     * 勾选项在左边
     */
    public static final int SELECTOR_LEFT = 1;

    /**
     * 勾选项在右边
     */
    public static final int SELECTOR_RIGHT = 2;

    /**
     * 区域：内容区域
     */
    protected RelativeLayout mContentView;

    /**
     * 区域：勾选区域
     */
    protected DtIconfontCheckbox mSelectView;

    /**
     * 区域：功能区 4:1
     */
    protected FrameLayout mActionView;

    /**
     * 内容区域的横向权重
     */
    private float contentLayoutWeight;

    /**
     * 功能区域的横向权重
     */
    private float actionLayoutWeight;

    /**
     * Checked state as this view tracks it; written by the constructor and setSelectorChecked,
     * then pushed into the checkbox by applyCheckedState.
     */
    protected boolean mSelected;

    /**
     * Enabled state of the checkbox; defaults to true when the XML attribute is absent.
     */
    protected boolean mSelectEnable;

    @SelectorType
    protected int mSelectorType;

    @SelectorPosition
    protected int mSelectorPosition;

    /**
     * Context passed to the constructor, used for inflation and for reading margin dimensions.
     */
    protected Context mContext;

    /**
     * Called by setSelectorChecked and by the checkbox callback installed in
     * setOnSelectorCheckedChangeListener.
     */
    public interface OnSelectorCheckedChangeListener {
        void onSelectorChecked(DtIconfontCheckbox view, boolean selected);
    }

    /**
     * Called by setSelectorEnable after the enabled state has been applied.
     */
    public interface OnSelectorStateChangeListener {
        void onSelectorStateChanged(DtIconfontCheckbox view, boolean enable);
    }

    private OnSelectorCheckedChangeListener selectorCheckedListener;

    private OnSelectorStateChangeListener selectorStateListener;

    /**
     * True only while setCheckboxChecked is inside setChecked, so the checkbox callback can tell a
     * programmatic change from a user tap.
     */
    private boolean mSettingCheckboxChecked;

    /**
     * Passes null attributes, so every styled attribute in the three-argument constructor takes
     * its default.
     */
    public AbstractDtBaseListItemView(Context context) {
        this(context, null);
    }

    public AbstractDtBaseListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Subclass hooks such as onItemSelected run from inside this constructor, before the
     * subclass's own field initializers and constructor body have run, so they must not rely on
     * subclass fields.
     */
    public AbstractDtBaseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setClickable(true);
        setFocusable(true);
        // The background drawable is picked once from a global setting; changing that setting
        // later does not affect rows already built.
        if (DingUIContactInterface.getInstance().isFixedCellBackground()) {
            ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.ui_common_cell_fg_z1_fix));
        } else {
            ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.ui_common_cell_fg_z1));
        }

        Resources resources = context.getResources();
        // getDimension returns a float in pixels, truncated here to an int minimum height.
        setMinHeight((int) resources.getDimension(R.dimen.ui_common_list_item_height_single));

        // With null attrs the array holds no values, so each getter below returns the default
        // passed to it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AbstractDtBaseListItemView);
        // Defaults 4 and 1 give the content region four fifths of the width shared with the action
        // region, e.g. 400px shared becomes 320px and 80px, when the two form a weighted chain.
        contentLayoutWeight = typedArray.getFloat(
                R.styleable.AbstractDtBaseListItemView_content_layout_weight, 4f);

        actionLayoutWeight = typedArray.getFloat(
                R.styleable.AbstractDtBaseListItemView_action_layout_weight, 1f);

        mSelected = typedArray.getBoolean(
                R.styleable.AbstractDtBaseListItemView_selected, false);

        mSelectEnable = typedArray.getBoolean(
                R.styleable.AbstractDtBaseListItemView_selectorEnable, true);

        mSelectorType = typedArray.getInteger(
                R.styleable.AbstractDtBaseListItemView_selectorType, SINGLE_CHOICE);

        mSelectorPosition = typedArray.getInteger(
                R.styleable.AbstractDtBaseListItemView_selectorPosition, SELECTOR_NONE);

        // Recycled only after every value has been copied into fields, since the array must not be
        // read afterwards.
        typedArray.recycle();

        //视图绑定
        bindViews();

        //视图布局设置
        setupViews();
    }

    /**
     * The same layout is inflated for every selector position; the left or right placement is
     * produced afterwards by rewriting constraints.
     */
    private void bindViews() {
        LayoutInflater.from(mContext).inflate(R.layout._ui_private_dtlist_base_item_left_selector_layout, this);
        // Any of these lookups returns null if the inflated layout lacks the id; the apply and
        // layout methods check for null before touching them.
        mSelectView = findViewById(R.id.selector_container);
        mContentView = findViewById(R.id.content_container);
        mActionView = findViewById(R.id.action_container);
    }

    private void setupViews() {
        applyLayoutWeights();
        applyStyles();
    }

    /**
     * horizontalWeight only takes effect when the view sits in a horizontal chain with a
     * match-constraint width; otherwise the values are stored but have no visible effect.
     */
    private void applyLayoutWeights() {
        if (mContentView != null
                && mContentView.getLayoutParams() instanceof LayoutParams) {
            // The params are modified in place and set again so the view requests a new layout
            // with the changed weight.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mContentView.getLayoutParams();
            layoutParams.horizontalWeight = contentLayoutWeight;
            mContentView.setLayoutParams(layoutParams);
        }
        if (mActionView != null
                && mActionView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mActionView.getLayoutParams();
            layoutParams.horizontalWeight = actionLayoutWeight;
            mActionView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Id looked up with findViewById in getHeaderAlign; if no such view exists, the callback gets
     * 0 at once.
     */
    protected abstract int getAlignHeaderViewId();

    /**
     * Id looked up with findViewById in getContentAlign; a missing view makes it report 0 at once.
     */
    protected abstract int getAlignContentViewId();

    /**
     * Replaces whatever the content region held; the new layout is attached directly to the
     * container, so calling again with the same id builds fresh views.
     */
    public void createContentView(int layoutResId) {
        if (mContentView != null) {
            mContentView.removeAllViews();
            LayoutInflater.from(mContext).inflate(layoutResId, mContentView, true);
        }
    }

    /**
     * Same replace-then-inflate behavior as createContentView, for the action region.
     */
    public void createActionView(int layoutResId) {
        if (mActionView != null) {
            mActionView.removeAllViews();
            LayoutInflater.from(mContext).inflate(layoutResId, mActionView, true);
        }
    }

    /**
     * Position is set before the checked and enabled states, so the hooks run last and see the
     * final selector placement and visibility.
     */
    private void applyStyles() {
        applySelectorIcons();
        applySelectorPosition();
        applyCheckedState();
        applyEnableState();
    }


    /**
     * Three-argument icon calls take an icon string and two color resources looked up through
     * ContextUtils.
     */
    private void applySelectorIcons() {
        if (mSelectView == null) {
            return;
        }
        // An unknown selector type leaves the checkbox icons as they were.
        switch (mSelectorType) {
            case MULTI_CHOICE:
                mSelectView.setCheckIconfont(
                        ContextUtils.getString(R.string.icon_checkbox_fill),
                        ContextUtils.getColor(R.color.ui_common_blue1_color),
                        ContextUtils.getColor(R.color.ui_common_blue2_color));
                mSelectView.setUncheckIconfont(
                        ContextUtils.getString(R.string.icon_checkbox),
                        ContextUtils.getColor(R.color.ui_common_level2_base_color),
                        ContextUtils.getColor(R.color.ui_common_level6_base_color));
                break;
            // Both states use the same icon string and differ only in colors; the unchecked state
            // passes the transparent color resource for both color arguments.
            case SINGLE_CHOICE:
                mSelectView.setCheckIconfont(
                        ContextUtils.getString(R.string.icon_wd_finish),
                        ContextUtils.getColor(R.color.ui_common_blue1_color),
                        ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color));
                mSelectView.setUncheckIconfont(
                        ContextUtils.getString(R.string.icon_wd_finish),
                        ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color),
                        ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the row as selector, content, action from left to right, with the selector pinned to
     * the parent's left and the action to the parent's right.
     */
    private void layoutSelectorLeft() {
        if (mSelectView != null
                && mSelectView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mSelectView.getLayoutParams();
            layoutParams.leftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.rightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_middle);
            // Each side constraint not used by this placement is set to UNSET, because the same
            // params object may still hold constraints from an earlier call to
            // layoutSelectorRight.
            layoutParams.rightToLeft = R.id.content_container;
            layoutParams.rightToRight = LayoutParams.UNSET;
            layoutParams.leftToRight = LayoutParams.UNSET;
            layoutParams.leftToLeft = LayoutParams.PARENT_ID;
            layoutParams.goneRightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.goneLeftMargin = 0;
            mSelectView.setLayoutParams(layoutParams);
        }
        if (mContentView != null
                && mContentView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mContentView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.leftToLeft = LayoutParams.UNSET;
            layoutParams.leftToRight = R.id.selector_container;
            layoutParams.rightToLeft = R.id.action_container;
            layoutParams.rightToRight = LayoutParams.UNSET;
            // Gone margins replace the normal margin when the target view is GONE; e.g. with the
            // selector hidden, the content gets the parent margin on its left instead of touching
            // the edge.
            layoutParams.goneLeftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.goneRightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            mContentView.setLayoutParams(layoutParams);
        }
        if (mActionView != null
                && mActionView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mActionView.getLayoutParams();
            layoutParams.leftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_middle);
            layoutParams.rightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.leftToLeft = LayoutParams.UNSET;
            layoutParams.leftToRight = R.id.content_container;
            layoutParams.rightToLeft = LayoutParams.UNSET;
            layoutParams.rightToRight = LayoutParams.PARENT_ID;
            layoutParams.goneLeftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.goneRightMargin = 0;
            mActionView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the row as content, action, selector from left to right, with the content pinned to
     * the parent's left and the selector to the parent's right.
     */
    private void layoutSelectorRight() {
        if (mContentView != null
                && mContentView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mContentView.getLayoutParams();
            layoutParams.leftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.rightMargin = 0;
            layoutParams.leftToLeft = LayoutParams.PARENT_ID;
            layoutParams.leftToRight = LayoutParams.UNSET;
            layoutParams.rightToLeft = R.id.action_container;
            layoutParams.rightToRight = LayoutParams.UNSET;
            layoutParams.goneLeftMargin = 0;
            layoutParams.goneRightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            mContentView.setLayoutParams(layoutParams);
        }
        if (mActionView != null
                && mActionView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mActionView.getLayoutParams();
            layoutParams.leftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_middle);
            layoutParams.rightMargin = 0;
            layoutParams.leftToLeft = LayoutParams.UNSET;
            layoutParams.leftToRight = R.id.content_container;
            // The action region now ends at the selector, not at the parent, so hiding the
            // selector switches it to its gone right margin.
            layoutParams.rightToLeft = R.id.selector_container;
            layoutParams.rightToRight = LayoutParams.UNSET;
            layoutParams.goneLeftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.goneRightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            mActionView.setLayoutParams(layoutParams);
        }
        if (mSelectView != null
                && mSelectView.getLayoutParams() instanceof LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mSelectView.getLayoutParams();
            layoutParams.leftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_middle);
            layoutParams.rightMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.leftToLeft = LayoutParams.UNSET;
            layoutParams.leftToRight = R.id.action_container;
            layoutParams.rightToLeft = LayoutParams.UNSET;
            layoutParams.rightToRight = LayoutParams.PARENT_ID;
            layoutParams.goneLeftMargin = (int)
                    mContext.getResources().getDimension(R.dimen._ui_list_margin_parent);
            layoutParams.goneRightMargin = 0;
            mSelectView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hooks run on every call, even when the checked value has not changed.
     */
    private void applyCheckedState() {
        setCheckboxChecked(mSelected);
        if (mSelected) {
            onItemSelected();
        } else {
            onItemUnSelected();
        }
    }

    /**
     * Enabled state goes to the checkbox first, then the matching hook runs, on every call
     * regardless of the previous value.
     */
    private void applyEnableState() {
        setCheckboxEnable(mSelectEnable);
        if (mSelectEnable) {
            onItemSelectEnable();
        } else {
            onItemSelectDisable();
        }
    }

    /**
     * SELECTOR_NONE leaves constraints untouched and only hides the selector, so the previous left
     * or right wiring stays and its gone margins take effect.
     */
    private void applySelectorPosition() {
        switch (mSelectorPosition) {
            case SELECTOR_LEFT:
                layoutSelectorLeft();
                DtUIUtils.setVisibility(mSelectView, View.VISIBLE);
                break;
            case SELECTOR_RIGHT:
                layoutSelectorRight();
                DtUIUtils.setVisibility(mSelectView, View.VISIBLE);
                break;
            case SELECTOR_NONE:
            default:
                DtUIUtils.setVisibility(mSelectView, View.GONE);
                break;
        }
    }

    private void setCheckboxEnable(boolean enable) {
        if (mSelectView != null) {
            mSelectView.setEnabled(enable);
        }
    }

    /**
     * Raises the guard around setChecked so the checkbox callback skips the listener;
     * setSelectorChecked reports the change itself, so it reaches the listener once.
     */
    private void setCheckboxChecked(boolean checked) {
        if (mSelectView != null) {
            mSettingCheckboxChecked = true;
            // The finally block clears the guard even if setChecked throws, so later user taps
            // still reach the listener.
            try {
                mSelectView.setChecked(checked);
            } finally {
                mSettingCheckboxChecked = false;
            }
        }
    }

    /**
     * Subclass hooks run from the constructor and from the setters, after the checkbox has been
     * updated.
     */
    protected abstract void onItemSelected();

    protected abstract void onItemUnSelected();

    protected abstract void onItemSelectEnable();

    protected abstract void onItemSelectDisable();

    /**
     * Only icons are refreshed; position, checked and enabled state are not re-applied.
     */
    public void setSelectorType(@SelectorType int selectorType) {
        this.mSelectorType = selectorType;
        applySelectorIcons();
    }

    @SelectorType
    public int getSelectorType() {
        return this.mSelectorType;
    }

    /**
     * Switching position rewrites constraints and visibility but does not re-run the checked or
     * enabled hooks.
     */
    public void setSelectorPosition(@SelectorPosition int selectorPosition) {
        this.mSelectorPosition = selectorPosition;
        applySelectorPosition();
    }

    @SelectorPosition
    public int getSelectorPosition() {
        return this.mSelectorPosition;
    }

    /**
     * The listener is notified on every call, whether or not the value changed, and receives the
     * stored value, not the checkbox's.
     */
    public void setSelectorChecked(boolean selected) {
        this.mSelected = selected;
        applyCheckedState();
        if (selectorCheckedListener != null) {
            selectorCheckedListener.onSelectorChecked(mSelectView, mSelected);
        }
    }

    public boolean isSelectorChecked() {
        return this.mSelected;
    }

    /**
     * The state listener is notified on every call, after the hook has run.
     */
    public void setSelectorEnable(boolean enable) {
        this.mSelectEnable = enable;
        applyEnableState();
        if (selectorStateListener != null) {
            selectorStateListener.onSelectorStateChanged(mSelectView, mSelectEnable);
        }
    }

    public boolean isSelectorEnable() {
        return this.mSelectEnable;
    }

    /**
     * Replaces any checked-change callback already on the checkbox; passing null keeps the
     * callback installed but it then does nothing.
     */
    public void setOnSelectorCheckedChangeListener(OnSelectorCheckedChangeListener listener) {
        selectorCheckedListener = listener;
        mSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips calls made while setCheckboxChecked is running, so only user-driven
                // changes pass through here.
                if (!mSettingCheckboxChecked && selectorCheckedListener != null) {
                    selectorCheckedListener.onSelectorChecked(mSelectView, isChecked);
                }
            }
        });
    }

    public void setOnSelectorStateChangeListener(OnSelectorStateChangeListener listener) {
        selectorStateListener = listener;
    }

    public DtIconfontCheckbox getSelectView() {
        return mSelectView;
    }

    /**
     * Looked up by id on every call; returns null if the inflated layout has no such divider.
     */
    @Override
    public View getBeginDivider() {
        return findViewById(R.id.above_divider);
    }

    @Override
    public View getEndDivider() {
        return findViewById(R.id.bottom_divider);
    }

    /**
     * The callback receives 0 immediately when the header view is absent; otherwise it is called
     * later on the UI thread.
     */
    @Override
    public void getHeaderAlign(final IGetAlignMargin alignMargin) {
        final View headerView = findViewById(getAlignHeaderViewId());
        if (headerView == null) {
            alignMargin.onAlignMargin(0);
            return;
        }
        // Posting defers the measurement until after the pending layout pass; the reported value
        // is the content container's left edge in window coordinates, e.g. 48 if it starts 48px
        // from the window's left.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                int[] originLocation = new int[2];
                mContentView.getLocationInWindow(originLocation);
                if (alignMargin != null) {
                    alignMargin.onAlignMargin(originLocation[0]);
                }
            }
        });

    }

    /**
     * Same deferred measurement as getHeaderAlign, but of the view found by getAlignContentViewId
     * itself.
     */
    @Override
    public void getContentAlign(final IGetAlignMargin alignMargin) {
        final View contenView = findViewById(getAlignContentViewId());
        if (contenView == null) {
            alignMargin.onAlignMargin(0);
            return;
        }
        contenView.post(new Runnable() {
            @Override
            public void run() {
                int[] originLocation = new int[2];
                contenView.getLocationInWindow(originLocation);
                if (alignMargin != null) {
                    alignMargin.onAlignMargin(originLocation[0]);
                }
            }
        });
    }

    /**
     * Reports this row's own visibility, so a group list sees GONE or INVISIBLE set on the row.
     */
    @Override
    public int getItemVisibility() {
        return getVisibility();
    }

    public float getContentLayoutWeight() {
        return contentLayoutWeight;
    }

    /**
     * Re-applies both weights, not only the content one, using the stored action weight.
     */
    public void setContentLayoutWeight(float contentLayoutWeight) {
        this.contentLayoutWeight = contentLayoutWeight;
        applyLayoutWeights();
    }

    public float getActionLayoutWeight() {
        return actionLayoutWeight;
    }

    /**
     * Re-applies both weights, using the stored content weight alongside the new action weight.
     */
    public void setActionLayoutWeight(float actionLayoutWeight) {
        this.actionLayoutWeight = actionLayoutWeight;
        applyLayoutWeights();
    }

}
