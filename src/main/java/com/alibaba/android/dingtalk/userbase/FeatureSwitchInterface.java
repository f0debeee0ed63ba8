package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.tools.FeatureSwitchManager;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The feature switches, read from the "dt_feature_switch" cloud settings through
 * FeatureSwitchManager. A module may register its own implementation to override single switches.
 */
@RegisterPlugin("module_featureSwitch")
public class FeatureSwitchInterface extends BaseInterface {

    public static FeatureSwitchInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(FeatureSwitchInterface.class);
    }

    /** Whether the switch is open; an unset switch counts as open. */
    public boolean isFeatureOpen(String featureName) {
        return FeatureSwitchManager.getInstance().isFeatureOpen(featureName);
    }

    /** Whether the switch is open; an unset switch gives defaultValue. */
    public boolean isFeatureOpen(String featureName, boolean defaultValue) {
        return FeatureSwitchManager.getInstance().isFeatureOpen(featureName, defaultValue);
    }
}
