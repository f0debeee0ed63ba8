package com.alibaba.android.dingtalk.anrcanary.base.viability;

/**
 * Told the first result of each ability, with the error code that came with it (0 for none).
 */
public interface IViabilityListener {
    void notifyViability(ViabilityType type, ViabilityResult result, int errorCode);
}
