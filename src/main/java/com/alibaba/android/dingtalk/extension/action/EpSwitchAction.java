/*
 * Deprecated switch action whose subclass reports checked state, visibility and label text and
 * supplies two separate listeners: one for checked-state changes and one for clicks on the switch.
 */
package com.alibaba.android.dingtalk.extension.action;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 单选Action
 */
@Deprecated
public abstract class EpSwitchAction implements EpAction {

    /**
     * 返回switch当前是否被选中
     * @return true:被选中, false:未选中
     */
    public abstract boolean isChecked();

    /**
     * 返回Switch选中状态改变时的处理回调
     * @return OnCheckedChangeListener
     */
    public abstract CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener();

    public abstract boolean getVisible();

    public abstract String getText();

    public abstract View.OnClickListener getSwitchOnClickListener();

}
