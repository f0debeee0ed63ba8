/*
 * Describes one option in a dialog list: an id, a title, a style and two linked flags. enabled
 * decides whether the row is clickable, and labelEnabled whether it is drawn normally.
 * setLabelEnabled(false) also turns enabled off. setLabelEnabled(true) restores the value last
 * passed to setEnabled, which is kept in enabledDefault.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;

import com.alibaba.android.dingtalkui.dialog.style.NormalStyle;

/**
 * 构建对话框中的选项
 */
public class DtDialogItemBuilder implements DtDialogItemFunctionInterface {
    private long id;
    private String title;
    /**
     * Default style; getStyle creates a new one if setStyle(null) cleared it.
     */
    private DtDialogItemStyleInterface style = new NormalStyle();
    private boolean enabled = true;
    private boolean labelEnabled = true;
    private Context context;
    private boolean enabledDefault = true;
    private boolean visible = true;

    public DtDialogItemBuilder(Context context) {
        this.context = context;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * 设置Item id
     */
    @Override
    public DtDialogItemBuilder setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * 设置Item title的文案
     * @param title 项的标题
     * @return 返回当前对象
     */
    @Override
    public DtDialogItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public DtDialogItemBuilder setLabelEnabled(boolean enabled) {
        this.labelEnabled = enabled;
        // For example, setEnabled(false) followed by setLabelEnabled(true) leaves enabled false,
        // while setLabelEnabled(false) followed by setEnabled(true) gives an enabled item with a
        // disabled label.
        if (labelEnabled) {
            this.enabled = enabledDefault;
        } else {
            this.enabled = false;
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置Item title的文案（资源id）
     * <p>{@link DtDialogItemBuilder#setTitle(String)}
     * @param resId 标题的资源id
     * @return 返回当前对象
     */
    @Override
    public DtDialogItemBuilder setTitleRes(int resId) {
        // Without a context the title is left unchanged.
        if (this.context != null) {
            this.setTitle(context.getResources().getString(resId));
        }
        return this;
    }

    public boolean isLabelEnabled() {
        return labelEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 可用
     */
    @Override
    public DtDialogItemBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.enabledDefault = enabled;
        return this;
    }

    public DtDialogItemStyleInterface getStyle() {
        if (style == null) {
            this.style = new NormalStyle();
        }

        return style;
    }

    /**
     * 设置样式
     * @param style 选项的样式
     * @return 返回当前对象
     */
    @Override
    public DtDialogItemBuilder setStyle(DtDialogItemStyleInterface style) {
        this.style = style;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
