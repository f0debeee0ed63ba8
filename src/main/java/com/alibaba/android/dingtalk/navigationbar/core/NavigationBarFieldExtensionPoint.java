/*
 * Registers the navigation bar's field extension point and binds it to container tab_container and
 * slot navigation_tab.
 */
package com.alibaba.android.dingtalk.navigationbar.core;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPoint;

@RegisterPlugin("taurus_navigation_bar_field_extension_point")
public class NavigationBarFieldExtensionPoint extends FieldExtensionPoint {

    @Override
    public String getContainerId() {
        return "tab_container";
    }

    @Override
    public String getSlotId() {
        return "navigation_tab";
    }
}
