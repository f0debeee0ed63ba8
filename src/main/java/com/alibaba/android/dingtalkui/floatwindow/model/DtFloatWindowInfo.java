/*
 * Collects everything one float window displays and reacts to: business type labels and their
 * color, the icon with its color and background, a title, an optional custom content view, content
 * rows, the expand title and items, buttons, a loader callback and four click listeners.
 * DtFloatWindowView.showFloatWindowContent reads these fields and wires each listener to a view.
 * It looks the listeners up again through the getters at click time, so replacing one on the same
 * instance takes effect without showing it again. Values arrive through setters, the all-argument
 * constructor or the inner builder, whose build calls that constructor.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import android.text.Spannable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 功能描述：
 *     - "浮窗组件" 相关信息
 * </pre>
 */
public class DtFloatWindowInfo {

    /**
     * 业务类型
     */
    private String bizType;

    /**
     * 子业务类型《发起人》
     */
    private String subBizType;

    /**
     * 业务类型color
     */
    private Integer bizTypeColor;

    /**
     * 业务类型图标
     */
    private Integer iconResId;

    /**
     * 业务类型图标颜色
     */
    private Integer iconColor;

    /**
     * 业务类型图标背景
     */
    private Integer iconBackgroundResId;

    /**
     * 浮窗标题(《汇报内容》XXXXXX），如果没有则不展示
     */
    private Spannable title;

    /**
     * 外部设置的内容view
     */
    private View contentView;

    /**
     * 子item (《通知》 学习\@你) 的元素，可带tag标签
     */
    private List<DtFloatWindowSubItemDesc> subItems;

    /**
     * When this is CANCEL_STYLE, the view strikes through the text of every sub-item row it adds
     * while this info is current.
     */
    private DtFloatWindowContentStyle contentStyle;

    /**
     * 浮窗展开部分 的标题  (《展开》 这里是展开部分标题)
     */
    private String expandTitle;

    /**
     * 浮窗展开部分 的item元素
     */
    private List<DtFloatWindowExpandItemDesc> expandItems;

    /**
     * 浮窗按钮集合，最多4个按钮
     */
    private List<DtFloatWindowBtnAction> buttons;

    /**
     * 浮窗整体内容加载器，在内容展示的最后回调
     */
    private IDtFloatWindowLoadContentAsyncInterface loader;

    /**
     * 查看更多 监听
     */
    private View.OnClickListener moreListener;

    /**
     * 展开、收起部分 监听
     */
    private View.OnClickListener expandListener;

    /**
     * 关闭 监听
     */
    private View.OnClickListener closeListener;

    /**
     * 整体点击监听
     */
    private View.OnClickListener clickListener;

    /**
     * The view calls this loader's loadContent at the very end of showFloatWindowContent, after
     * every other part is bound.
     */
    public IDtFloatWindowLoadContentAsyncInterface getLoader() {
        return loader;
    }

    public void setLoader(IDtFloatWindowLoadContentAsyncInterface loader) {
        this.loader = loader;
    }

    /**
     * Whole-window click handler. It is looked up on every click rather than captured when the
     * window is shown.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Handler for the "more" row, which the view shows only when there are more than three expand
     * items.
     */
    public View.OnClickListener getMoreListener() {
        return moreListener;
    }

    public void setMoreListener(View.OnClickListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Runs after the view has toggled the expand list, so the list's new visibility is already
     * applied when this handler is called.
     */
    public View.OnClickListener getExpandListener() {
        return expandListener;
    }

    public void setExpandListener(View.OnClickListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Leaves every field null. Showing such an info hides the title and all buttons and skips
     * every optional section.
     */
    public DtFloatWindowInfo() {
    }

    /**
     * Takes bizTypeColor as a primitive int and boxes it, so an info made here always has a
     * non-null color and the view always applies it. Only the no-arg constructor or
     * setBizTypeColor(null) leaves the color unset. Lists and views are stored by reference, so
     * later changes to a passed list show up here.
     */
    public DtFloatWindowInfo(String bizType, String subBizType, int bizTypeColor, Integer iconResId,
                             Integer iconColor,Integer iconBackgroundResId,
                             Spannable title, View contentView, DtFloatWindowContentStyle contentStyle,
                             String expandTitle, List<DtFloatWindowExpandItemDesc> expandItems,
                             List<DtFloatWindowSubItemDesc> subItems,
                             List<DtFloatWindowBtnAction> buttons,
                             IDtFloatWindowLoadContentAsyncInterface loader,
                             View.OnClickListener moreListener,
                             View.OnClickListener expandListener,
                             View.OnClickListener closeListener,
                             View.OnClickListener clickListener) {
        this.bizType = bizType;
        this.subBizType = subBizType;
        this.bizTypeColor = bizTypeColor;
        this.iconResId = iconResId;
        this.iconColor = iconColor;
        this.iconBackgroundResId = iconBackgroundResId;

        this.contentView = contentView;
        this.subItems = subItems;
        this.buttons = buttons;

        this.contentStyle = contentStyle;
        this.title = title;
        this.expandTitle = expandTitle;
        this.expandItems = expandItems;
        this.loader = loader;

        this.moreListener = moreListener;
        this.expandListener = expandListener;

        this.closeListener = closeListener;
        this.clickListener = clickListener;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    /**
     * May be null, in which case the view keeps the layout's text colors for both type labels.
     */
    public Integer getBizTypeColor() {
        return bizTypeColor;
    }

    public void setBizTypeColor(Integer bizTypeColor) {
        this.bizTypeColor = bizTypeColor;
    }

    /**
     * An empty or null title makes the view hide the title line.
     */
    public Spannable getTitle() {
        return title;
    }

    public void setTitle(Spannable title) {
        this.title = title;
    }

    public String getExpandTitle() {
        return expandTitle;
    }

    public void setExpandTitle(String expandTitle) {
        this.expandTitle = expandTitle;
    }

    /**
     * May be null, in which case the view adds no rows.
     */
    public List<DtFloatWindowSubItemDesc> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<DtFloatWindowSubItemDesc> subItems) {
        this.subItems = subItems;
    }

    /**
     * The view uses only the first four entries. An entry with null or empty text leaves its slot
     * hidden.
     */
    public List<DtFloatWindowBtnAction> getButtons() {
        return buttons;
    }

    public void setButtons(List<DtFloatWindowBtnAction> buttons) {
        this.buttons = buttons;
    }

    /**
     * Ignores null and creates the list on first use, so an info with no rows keeps a null list
     * rather than an empty one. If the list came from setSubItems, the row is added to that same
     * list object. A row appended after the info was shown is not drawn until the info is shown
     * again.
     */
    public void addSubItem(DtFloatWindowSubItemDesc subItem) {
        if (subItem == null) return;
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    /**
     * Follows the same rules as addSubItem: nulls are skipped and the list is created lazily. No
     * limit is kept here, even though the view draws at most four buttons.
     */
    public void addButton(DtFloatWindowBtnAction button) {
        if (button == null) return;
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        buttons.add(button);
    }

    /**
     * When non-null, the view clears its content container and adds this view before appending the
     * sub-item rows.
     */
    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public DtFloatWindowContentStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(DtFloatWindowContentStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    /**
     * The expand section appears only when this list is non-null and the expand title is
     * non-empty. At most three items that have a view are drawn.
     */
    public List<DtFloatWindowExpandItemDesc> getExpandItems() {
        return expandItems;
    }

    public void setExpandItems(List<DtFloatWindowExpandItemDesc> expandItems) {
        this.expandItems = expandItems;
    }

    /**
     * Looked up when the close icon is clicked; when it is null, the click does nothing.
     */
    public View.OnClickListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Passed as an int to the business icon view's setText. A non-null value also makes that icon
     * visible.
     */
    public Integer getIconResId() {
        return iconResId;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public Integer getIconColor() {
        return iconColor;
    }

    public void setIconColor(Integer iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * Background drawable resource for the business icon. A non-null value makes the icon visible
     * even when no icon id is set.
     */
    public Integer getIconBackgroundResId() {
        return iconBackgroundResId;
    }

    public void setIconBackgroundResId(Integer iconBackgroundResId) {
        this.iconBackgroundResId = iconBackgroundResId;
    }

    /**
     * Fluent builder mirroring the info's fields. Every setter returns the builder, and nothing is
     * validated until the view reads the built object.
     */
    public class DtFloatWindowInfoBuilder {
        private String bizType;
        private String subBizType;
        /**
         * Primitive, so a color that was never set reaches the constructor as 0.
         */
        private int bizTypeColor;
        private Integer iconResId;
        private Integer iconColor;
        private Integer iconBackgroundResId;

        private Spannable title;
        private List<DtFloatWindowSubItemDesc> subItems;
        private View contentView;
        private DtFloatWindowContentStyle contentStyle;
        private List<DtFloatWindowBtnAction> buttons;

        private String expandTitle;
        private List<DtFloatWindowExpandItemDesc> expandItems;

        private IDtFloatWindowLoadContentAsyncInterface loader;

        private View.OnClickListener moreListener;
        private View.OnClickListener expandListener;

        private View.OnClickListener closeListener;

        private View.OnClickListener clickListener;

        public DtFloatWindowInfoBuilder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public DtFloatWindowInfoBuilder setSubBizType(String subBizType) {
            this.subBizType = subBizType;
            return this;
        }

        public DtFloatWindowInfoBuilder setBizTypeColor(int bizTypeColor) {
            this.bizTypeColor = bizTypeColor;
            return this;
        }

        public DtFloatWindowInfoBuilder setIconResId(Integer iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public DtFloatWindowInfoBuilder setIconColor(Integer iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public DtFloatWindowInfoBuilder setIconBackgroundResId(Integer iconBackgroundResId) {
            this.iconBackgroundResId = iconBackgroundResId;
            return this;
        }

        public DtFloatWindowInfoBuilder setTitle(Spannable title) {
            this.title = title;
            return this;
        }

        public DtFloatWindowInfoBuilder setSubItems(List<DtFloatWindowSubItemDesc> subItems) {
            this.subItems = subItems;
            return this;
        }


        public DtFloatWindowInfoBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public DtFloatWindowContentStyle getContentStyle() {
            return contentStyle;
        }

        public DtFloatWindowInfoBuilder setContentStyle(DtFloatWindowContentStyle contentStyle) {
            this.contentStyle = contentStyle;
            return this;
        }

        public DtFloatWindowInfoBuilder setButtons(List<DtFloatWindowBtnAction> buttons) {
            this.buttons = buttons;
            return this;
        }

        public DtFloatWindowInfoBuilder setExpandTitle(String expandTitle) {
            this.expandTitle = expandTitle;
            return this;
        }

        public DtFloatWindowInfoBuilder setExpandItems(List<DtFloatWindowExpandItemDesc> expandItems) {
            this.expandItems = expandItems;
            return this;
        }

        public DtFloatWindowInfoBuilder setLoader(IDtFloatWindowLoadContentAsyncInterface loader) {
            this.loader = loader;
            return this;
        }

        public DtFloatWindowInfoBuilder setMoreListener(View.OnClickListener moreListener) {
            this.moreListener = moreListener;
            return this;
        }

        public DtFloatWindowInfoBuilder setExpandListener(View.OnClickListener expandListener) {
            this.expandListener = expandListener;
            return this;
        }

        public DtFloatWindowInfoBuilder setCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public DtFloatWindowInfoBuilder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Creates a new info from the current values on each call. The lists and listeners are
         * shared by reference with every info built from this builder.
         */
        public DtFloatWindowInfo build() {
            return new DtFloatWindowInfo(bizType, subBizType, bizTypeColor, iconResId, iconColor, iconBackgroundResId,
                    title, contentView, contentStyle, expandTitle, expandItems, subItems, buttons, loader,
                    moreListener, expandListener, closeListener, clickListener);
        }
    }
}
