package com.alibaba.dingtalk.launcherbase.config;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;

/**
 * Cross-module interface for the home tab configuration, registered in InterfaceFactory under
 * this class's name by the application context. Its callers only register and look it up, so it
 * adds nothing to BaseInterface; without a registered implementation hasImpl() is false.
 */
public class HomeTabConfig extends BaseInterface {
    public HomeTabConfig() {
        super();
    }

    protected HomeTabConfig(boolean hasImpl) {
        super(hasImpl);
    }
}
