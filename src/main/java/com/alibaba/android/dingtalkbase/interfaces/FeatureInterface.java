package com.alibaba.android.dingtalkbase.interfaces;

/**
 * The features an app edition turns on. Every feature is off here; an edition overrides the ones
 * it enables, and isFeatureEnabled answers the caller's default.
 */
public class FeatureInterface {
    public boolean isOptionalFeatureEnabled() {
        return false;
    }

    public boolean isExtraFeatureEnabled() {
        return false;
    }

    public boolean isDefaultFeatureEnabled() {
        return false;
    }

    public boolean isTaopaiCameraEnabled() {
        return false;
    }

    public boolean isTaopaiRecorderEnabled() {
        return false;
    }

    /** Whether the base library's features are on: those of the default edition. */
    public boolean isFeatureEnabled() {
        return isDefaultFeatureEnabled();
    }

    public boolean isSwitchOn() {
        return false;
    }

    public boolean isHotpatchEnabled() {
        return false;
    }

    public boolean isFeatureEnabled(String name, boolean defaultValue) {
        return defaultValue;
    }

    public boolean isBadgeOptEnabledForPush() {
        return false;
    }

    public boolean isBadgeOptEnabledForConversation() {
        return false;
    }

    public boolean isBadgeOptEnabledForLauncher() {
        return false;
    }

    public boolean isBadgeOptEnabledForSync() {
        return false;
    }

    public boolean isMockForbidden() {
        return false;
    }

    public boolean isActivityThreadMonitorEnabled() {
        return false;
    }

    public boolean isNotificationCrashCatch() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isInputPanelCompatEnabled() {
        return false;
    }

    public boolean isRegisterCompatEnabled() {
        return false;
    }

    public boolean isDarkModeEnabled() {
        return false;
    }

    public boolean isUnbindWhenDestroyView() {
        return false;
    }

    /** Whether an emoji followed by a skin tone modifier is left as text for the font to draw. */
    public boolean isSkinToneEmojiEnabled() {
        return false;
    }

    /** Whether the pay-wall tag (PayWallWidgetPresenter) may load. */
    public boolean isPayWallWidgetEnabled() {
        return false;
    }
}
