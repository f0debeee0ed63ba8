package com.alibaba.android.dingtalkui;

/** Where the UI kit reads the host's switches; the defaults of BaseDingUIFeature hold until the host sets its own. */
public class DingUIContactInterface {
    private static final DingUIContactInterface INSTANCE = new DingUIContactInterface();

    private BaseDingUIFeature feature;

    public static DingUIContactInterface getInstance() {
        return INSTANCE;
    }

    public void setUIFeature(BaseDingUIFeature feature) {
        this.feature = feature;
    }

    public boolean isReleaseOnDestroyEnabled() {
        return feature == null || feature.isReleaseOnDestroyEnabled();
    }

    /** Same as isReleaseOnDestroyEnabled. */
    public boolean isReleaseOnDestroy() {
        return isReleaseOnDestroyEnabled();
    }

    public boolean isFixedCellBackground() {
        return feature != null && feature.isFixedCellBackground();
    }
}
