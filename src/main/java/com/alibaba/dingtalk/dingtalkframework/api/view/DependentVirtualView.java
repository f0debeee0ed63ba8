/*
 * Plugin interface registered under "dependentView". It extends VirtualView with a required depend
 * slot that returns the component this one depends on.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@RegisterPlugin(ViewConstants.DEPENDENT_VIEW)
public interface DependentVirtualView extends VirtualView {

    /**
     * 获取当前组件的依赖
     *
     * @return 依赖组件
     */
    @Slot( value = ViewConstants.DEPEND, defaultValue = SlotDefaultValue.REQUIRED)
    Object getDepend();
}
