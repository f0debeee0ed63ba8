package com.alibaba.android.dingtalk.anrcanary.base.viability;

/**
 * The abilities of the ANR canary whose working, or not, is reported once per process.
 */
public enum ViabilityType {
    MESSAGE_QUEUE,
    MAIN_LOOPER_HOOK,
    IDLE_HANDLER_HOOK,
    BARRIER_LEAK_DETECT,
    DEAD_LOOP_DETECT,
    FREE_REFLECTION,
    FIX_ABORT
}
