/*
 * Registered as plugin "taurus_home_top_bar_field_extension_point", this FieldExtensionPoint
 * answers with the fixed container id "im_home" and slot id "top_bar" and holds no state.
 */
package com.alibaba.taurus.im.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPoint;

@RegisterPlugin(value = "taurus_home_top_bar_field_extension_point")
public class HomeTopBarFieldExtensionPoint extends FieldExtensionPoint {
    @Override
    public String getContainerId() {
        return "im_home";
    }

    @Override
    public String getSlotId() {
        return "top_bar";
    }
}
