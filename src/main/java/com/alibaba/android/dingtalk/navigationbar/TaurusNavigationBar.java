package com.alibaba.android.dingtalk.navigationbar;

import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;

/**
 * 底部Tab NavigationBar
 */
public abstract class TaurusNavigationBar extends EpNavigationBar implements ExtensionPrototype {
    /**
     * Left to each subclass; no default availability is given here.
     */
    public abstract boolean isAvailable();
}
