/*
 * Hands out lost-thread detection behaviors from a lazily created singleton. Fast detection reuses
 * one shared instance, created on first request with double-checked locking on a volatile field.
 * Every other type gets a new high-CPU behavior on each call.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

/**
 * 检测行为工厂，快速检测行为以单例方式复用
 */
public class DetectBehaviorFactory {

    private volatile FastDetectBehavior fastBehavior;

    /**
     * 私有化构造函数，单例模式
     */
    private DetectBehaviorFactory() {
    }

    /**
     * 单例对象获取函数
     *
     * @return 单例对象
     */
    public static DetectBehaviorFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 创建一个检测行为对象
     *
     * @param detectType 行为类别
     * @param callback   回调函数
     * @return 行为对象
     */
    public BaseLostThreadDetectBehavior createBehavior(
            LostThreadDetectType detectType,
            ILostThreadDetectCallback callback) {

        if (detectType.isFastDetect()) {
            return getFastDetectBehavior(callback);
        } else {
            return new HighCPUDetectBehavior(callback);
        }
    }

    /**
     * 获取快速检测的行为对象
     *
     * @param callback 回调函数
     * @return 快速检测行为对象
     */
    private FastDetectBehavior getFastDetectBehavior(ILostThreadDetectCallback callback) {
        // Only the first caller's callback is used; later calls get the same instance even if they
        // pass a different callback.
        if (fastBehavior == null) {
            synchronized (this) {
                if (fastBehavior == null) {
                    fastBehavior = new FastDetectBehavior(callback);
                }
            }
        }
        return fastBehavior;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the singleton is created
     * lazily and only once, under the class loader's own locking.
     */
    static class InstanceHolder {
        private static final DetectBehaviorFactory INSTANCE = new DetectBehaviorFactory();

        private InstanceHolder() {
        }
    }
}
