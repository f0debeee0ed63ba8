package com.alibaba.android.dingtalk.navigationbar;

import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;

/**
 * 底部Tab NavigationBar
 */
public abstract class TaurusNavigationBar extends EpNavigationBar implements ExtensionPrototype {
    /**
     * A tab is available unless its subclass says otherwise; the generated tab plug-ins give no
     * availability of their own.
     */
    public boolean isAvailable() {
        return true;
    }
}
