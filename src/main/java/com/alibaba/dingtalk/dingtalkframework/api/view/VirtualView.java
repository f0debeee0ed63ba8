/*
 * Base plugin interface registered as "view", whose only slot reports visibility as a nullable
 * Boolean.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

@RegisterPlugin(ViewConstants.VIEW)
public interface VirtualView {

    /**
     * 获取组件是否可见
     */
    @Slot("visible")
    Boolean getVisible();
}
