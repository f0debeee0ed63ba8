package com.alibaba.android.dingtalk.anrcanary.base.barrier;

/**
 * Told after each check of a sync barrier left in the main queue, with whether it was removed.
 */
public interface IBarrierLeakDetectorListener {
    void onDetectBarrierLeak(boolean leaked);
}
