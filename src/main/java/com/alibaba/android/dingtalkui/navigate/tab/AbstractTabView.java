/*
 * Base tab strip view that inflates a subclass layout, keeps the selected and previous tab
 * indexes, and paints and reports tab switches. Constructors read style attributes and set up skin
 * colors, then call the subclass hooks getLayoutId, findViews and setTabSize. setItems, setSelect
 * and setShowDividers only store state, clear pendingLayout and request layout. The next onLayout
 * then runs initIndicator, divider visibility, switchItem and moveTo, whereas a click switches and
 * calls animateTo at once. Skin colors are applied when the view is attached and whenever
 * renderSkin is called.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.navigate.tab.style.DtTabSizeInterface;
import com.alibaba.android.dingtalkui.navigate.tab.style.TabMediumSize;
import com.alibaba.android.dingtalkui.navigate.tab.style.TabSizeFactory;
import com.alibaba.android.dingtalkui.skin.DtSkin;
import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.dingtalkui.skin.attribute.DtSkinColorAttr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTabView extends FrameLayout implements IDtSkinView {
    private static final String LOG_TAG = "AbstractTabView";

    protected ViewGroup mContainer;
    protected View mIndicator;
    protected View mDividerEnd;

    /**
     * Duration in milliseconds shared by the indicator and scroll animators.
     */
    protected int mSlideDurationInMillis = 200;

    protected int mSelectedItemIndex = 0;
    /**
     * Index selected before the latest change; switchItem unpaints it and reports it as the old
     * tab.
     */
    protected int mSelectedItemIndexOldTemp = 0;
    protected String[] mItemTitles;
    protected String[] mItemIcons;
    protected String mItemIcon;

    public static final int DT_SHOW_DIVIDER_NONE = 0;
    public static final int DT_SHOW_DIVIDER_END = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DTTabDividerMode {}

    private int dividerMode;

    protected OnTabSwitchListener mOnTabSwitchListener;

    protected OnTabAnimatingListener mOnTabAnimatingListener;

    /**
     * true means nothing is waiting; false means a state change is waiting for the next onLayout.
     */
    private boolean pendingLayout = true;

    public interface OnTabSwitchListener {
        void onTabSwitched(View oldView, int oldIndex, View newView, int newIndex);
    }

    public interface OnTabAnimatingListener {

        void onTabAnimationStart();

        void onTabAnimationEnd();

        void onTabAnimationCancel();
    }

    /**
     * 皮肤相关.
     */
    private DtSkinAttributes skinAttributes;
    private ColorStateList skinColor = null;

    public AbstractTabView(Context context) {
        super(context);
        // readAttributes must run before initViews, which passes the parsed tabSize to setTabSize;
        // field initializers have already run after super(), so these assignments are kept.
        readAttributes(context, null);
        initSkinAttributes(null);
        initViews();
    }

    public AbstractTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initSkinAttributes(attrs);
        initViews();
    }

    public AbstractTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initSkinAttributes(attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractTabView);
        // The divider defaults to DT_SHOW_DIVIDER_END when the attribute is absent.
        this.dividerMode = a.getInt(R.styleable.AbstractTabView_tab_divider, DT_SHOW_DIVIDER_END);

        // 初始化tab的高度，文字大小bold等属性
        tabSize = TabSizeFactory.create(a.getInt(R.styleable.AbstractTabView_tab_size, 1));

        // 是否支持使用icon的模式
        iconEnabled = a.getBoolean(R.styleable.AbstractTabView_tab_enable_icon, false);

        // The TypedArray must be recycled once read.
        a.recycle();
    }

    private void initSkinAttributes(AttributeSet attrs) {
        skinAttributes = new DtSkinAttributes(getContext(), attrs);
        // Seeds "skin_color" with a list whose default color is 1; renderSkin treats that value as
        // no skin color and clears skinColor.
        skinAttributes.setColor("skin_color", ColorStateList.valueOf(1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super.onLayout because initIndicator and moveTo read child positions and
        // widths that only the layout pass sets.
        super.onLayout(changed, left, top, right, bottom);
        if (!pendingLayout) {
            applyLayoutState();
            // Reset so later layout passes do not repeat the selection work or notify the listener
            // again.
            pendingLayout = true;
        }
    }

    public void addSkinColorAttr(String resourceName) {
        skinAttributes.addColorAttr("skin_color", resourceName, ColorStateList.valueOf(1));
        // Registering a resource also turns skinning on for this view.
        skinAttributes.setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DtSkin.getInstance().registerView(this);
        // Renders right away so a view attached after a skin change still picks it up.
        renderSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        DtSkin.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isSupportSkin() {
        // All three must hold: skin service ready, attributes created and skinning enabled.
        return DtSkin.getInstance().isReady() && skinAttributes != null && skinAttributes.isEnabled();
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
        if (skinAttributes != null) {
            skinAttributes.setEnabled(supportSkin);
        }
    }

    @Override
    public void renderSkin() {
        if (isSupportSkin()) {
            DtSkinColorAttr colorAttr = skinAttributes.getColorAttr("skin_color");
            if (colorAttr != null) {
                skinColor = colorAttr.getColorStateList();
                // A list still holding the placeholder 1 is passed to children as null.
                if (skinColor.getDefaultColor() == 1) {
                    skinColor = null;
                }
                if (mContainer == null) {
                    return;
                }
                // 设置tab选中态颜色
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View childView = mContainer.getChildAt(i);
                    if (childView instanceof TabItemTextView) {
                        ((TabItemTextView)childView).setTabTextColors(skinColor);
                    }
                }
                if (mContainer.getChildCount() > 0) {
                    // Text colors were just replaced, so the selected tab's color is applied
                    // again.
                    paintSelected(mSelectedItemIndex);
                }
                // 设置tab 下划线颜色
                if (skinColor != null && mIndicator != null) {
                    // The indicator is filled with the list's default color, not a state color.
                    mIndicator.setBackgroundColor(skinColor.getDefaultColor());
                }
            }
        }
    }

    private void initViews() {
        // Order matters: findViews needs the inflated layout, and setTabSize needs the views
        // findViews assigns.
        bindLayout();
        findViews();
        setTabSize(tabSize);
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initIndicator();

    protected int getTabTextSize() {
        return tabSize.getTextSize();
    }

    protected int getTabIconSize() {
        return tabSize.getPadding();
    }

    protected boolean isTabTextBold() {
        return tabSize.isBold();
    }

    private boolean iconEnabled = false;

    /**
     * tab是否支持带icon的模式
     * @return boolean
     */
    protected boolean enableIcon() {
        return iconEnabled;
    }

    private void applyLayoutState() {
        // initIndicator first places the indicator under the first tab; moveTo then moves it to
        // the selected one.
        initIndicator();
        updateDividerVisibility();
        switchItem();
        moveTo(mSelectedItemIndex);
    }

    private void updateDividerVisibility() {
        if (mDividerEnd == null) {
            return;
        }
        // Any other mode leaves the divider's visibility unchanged.
        switch (dividerMode) {
            case DT_SHOW_DIVIDER_NONE:
                mDividerEnd.setVisibility(GONE);
                break;
            case DT_SHOW_DIVIDER_END:
                mDividerEnd.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void bindLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getLayoutId(), this, true);
    }

    protected abstract void setItemViews();

    protected void paintSelected(int toIndex) {
        // Children must implement ITabChildView; an index past the last child gives null and is
        // skipped.
        ITabChildView toItemView = (ITabChildView) mContainer.getChildAt(toIndex);
        if (null != toItemView) {
            toItemView.applyTextColor();
        }
    }

    protected void paintUnSelect(int fromIndex) {
        ITabChildView fromItemView = (ITabChildView) mContainer.getChildAt(fromIndex);
        if (null != fromItemView) {
            fromItemView.resetTabTextColor();
        }
    }

    protected void switchItem() {
        int oldIndex = mSelectedItemIndexOldTemp;
        int newIndex = mSelectedItemIndex;

        Log.d(LOG_TAG, "switchItem: oldIndex=[" + oldIndex + "], newIndex=[" + newIndex + "]");
        this.paintUnSelect(oldIndex);
        this.paintSelected(newIndex);

        // The listener is called even when both indexes match, as after setItems with an unchanged
        // selection.
        if (null != mOnTabSwitchListener) {
            mOnTabSwitchListener.onTabSwitched(mContainer.getChildAt(oldIndex), oldIndex,
                    mContainer.getChildAt(newIndex), newIndex);
        }
    }

    protected abstract void moveTo(int toIndex);

    public void setSelect(int index) {
        // Out-of-range indexes and calls before setItems are ignored; the change is applied on the
        // next layout pass, not here.
        if (mItemTitles == null || index < 0 || index >= mItemTitles.length) {
            return;
        }
        mSelectedItemIndexOldTemp = mSelectedItemIndex;
        mSelectedItemIndex = index;
        pendingLayout = false;
        requestLayout();
    }

    public void setOnAnimatingListener(OnTabAnimatingListener listener) {
        mOnTabAnimatingListener = listener;
    }

    public void setOnTabSwitchListener(OnTabSwitchListener listener) {
        mOnTabSwitchListener = listener;
    }

    protected abstract void animateTo(int toIndex);

    protected void clickItem(int index) {
        // Clicking the selected tab does nothing; otherwise painting and the listener run at once
        // and the animation starts without waiting for layout.
        if (mSelectedItemIndex != index) {
            mSelectedItemIndexOldTemp = mSelectedItemIndex;
            mSelectedItemIndex = index;
            switchItem();
            animateTo(index);
        }
    }

    public void setItems(String[] items) {
        setItemsInternal(items, null, null);
    }

    public void setItems(String[] items, String icon) {
        setItemsInternal(items, icon, null);
    }

    public void setItems(List<DtTabItem> tabItems) {
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }
        List<String> titleList = new ArrayList<>();
        List<String> iconList = new ArrayList<>();
        for (int i = 0; i < tabItems.size(); i++) {
            // Null entries are skipped, so titles and icons stay aligned with each other but not
            // with tabItems.
            if (tabItems.get(i) == null) {
                continue;
            }
            titleList.add(tabItems.get(i).getTitle());
            iconList.add(tabItems.get(i).getIcon());
        }
        // The target array is sized to the input, so skipped items leave trailing nulls: [A, null,
        // B] gives titles {A, B, null}, and setItemViews skips null titles.
        String[] titles = titleList.toArray(new String[tabItems.size()]);
        String[] icons = iconList.toArray(new String[tabItems.size()]);
        setItemsInternal(titles, null , icons);
    }

    private void setItemsInternal(String[] items, String icon, String[] icons) {
        if (items == null || items.length == 0) {
            return;
        }
        mItemTitles = items;
        mItemIcon = icon;
        mItemIcons = icons;
        // Both indexes are clamped to the new last index: a selection of 4 with 3 items becomes 2.
        mSelectedItemIndexOldTemp = Math.min(mItemTitles.length - 1, mSelectedItemIndexOldTemp);
        mSelectedItemIndex = Math.min(mItemTitles.length - 1, mSelectedItemIndex);
        setItemViews();
        // Views are rebuilt now, but indicator placement and selection painting wait for the next
        // layout.
        pendingLayout = false;
        requestLayout();
    }

    protected String getItemIcon(int index) {
        // A single icon passed to setItems(items, icon) wins over the per-tab list; indexes
        // outside the list give null.
        return !TextUtils.isEmpty(mItemIcon) ? mItemIcon : mItemIcons != null && mItemIcons.length > 0 && index >= 0 && index < mItemIcons.length ? mItemIcons[index] : null;
    }

    public int getAnimationDurationInMillis() {
        return mSlideDurationInMillis;
    }

    public void setAnimationDurationInMillis(int animationDurationInMillis) {
        mSlideDurationInMillis = animationDurationInMillis;
    }

    public int getItemSelected() {
        // -1 until items have been set.
        return mItemTitles ==null ? -1 : mSelectedItemIndex;
    }

    public void setShowDividers(int dividerMode) {
        if (dividerMode != this.dividerMode) {
            // Layout is requested before the field is stored, but onLayout runs later and reads
            // the new value.
            pendingLayout = false;
            requestLayout();
        }
        this.dividerMode = dividerMode;
    }

    /**
     * Every constructor replaces this in readAttributes, which runs after field initializers.
     */
    private DtTabSizeInterface tabSize = new TabMediumSize();

    /**
     * Called during the superclass constructor, before the subclass constructor body; the base
     * does nothing.
     */
    protected void setTabSize(DtTabSizeInterface tabSize) {

    }

}
