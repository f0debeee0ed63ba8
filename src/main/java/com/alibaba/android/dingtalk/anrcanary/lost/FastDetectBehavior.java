package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;

/**
 * 快速检测行为
 */
public class FastDetectBehavior extends BaseLostThreadDetectBehavior {

    /**
     * 构造函数
     *
     * @param callback 回调函数
     */
    public FastDetectBehavior(ILostThreadDetectCallback callback) {
        super(callback);
    }

    /**
     * 不需要对比两次的帧信息
     *
     * @return false 表示不需要
     */
    @Override
    public boolean compareFrames() {
        return false;
    }

    /**
     * 不跟踪前台时间
     *
     * @return Float.MAX_VALUE
     */
    @Override
    public float captureFirstFrame() {
        // Float.MAX_VALUE is the "not tracked" value, also returned by HighCPUDetectBehavior when
        // it has no tracker.
        return Float.MAX_VALUE;
    }

    /**
     * 判断目标线程是否应该移除掉
     *
     * @param info 线程信息
     * @return 是否移除掉
     */
    @Override
    public boolean shouldRemoveThread(LostThreadInfo info) {
        // Threads with an unchanged trace, or that stayed blocked, are dropped unless already
        // marked deadlocked.
        return info.isSameTrace() || info.isAlwaysBlocked();
    }
}
