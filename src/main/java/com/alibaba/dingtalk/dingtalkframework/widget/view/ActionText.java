/*
 * Plugin contract registered as actionText: a text for a given holder, plus a required action slot
 * that supplies the Action to run.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@Deprecated
@RegisterPlugin(value = "actionText")
public interface ActionText<H> {
    @Slot("text")
    String getText(H holder);

    @Slot(value = "action", defaultValue = SlotDefaultValue.REQUIRED)
    Action<H> getAction();
}
