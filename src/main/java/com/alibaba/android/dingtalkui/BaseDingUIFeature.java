package com.alibaba.android.dingtalkui;

/**
 * The switches the host app gives the UI kit. Dialogs drop their listeners on destroy (so that a
 * destroyed dialog keeps no screen alive) and cells keep the ordinary background unless the host
 * says otherwise.
 */
public abstract class BaseDingUIFeature {
    /** Whether the behaviour for apps targeting Android 11 (API 30) is on. */
    public abstract boolean isTarget30FeatureEnabled();

    public boolean isReleaseOnDestroyEnabled() {
        return true;
    }

    public boolean isFixedCellBackground() {
        return false;
    }
}
