/*
 * Keeps a pool of IReusable objects for each class so callers can reuse instances instead of
 * allocating new ones. acquire takes the first pooled instance of that exact class, or builds a
 * new one with the no-argument constructor when the pool is missing or empty. release resets the
 * object and appends it, up to 50 per class. Both lock on the Class object, so acquire and release
 * for one type run one at a time, while the map of pools is shared by all types.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可重复使用的对象池
 * <br/>
 * 使用方式：
 * <pre>
 *     T t = ReusablePool.acquire(T.class);
 *     ....
 *     ReusablePool.release(t);
 * </pre>
 *
 */
public class ReusablePool {
    /**
     * 池子容量
     */
    private static final int MAX_POOL_SIZE = 50;
    /**
     * 对象池
     */
    private static final ConcurrentHashMap<Class, List> POOLS = new ConcurrentHashMap<Class, List>();

    /**
     * 获得对象
     *
     * @param reuseType 目标类型
     *
     * @return 目标对象
     */
    public static <T extends IReusable> T acquire(Class<T> reuseType) {
        // Release files an object under its getClass(), so an instance of a subclass is never
        // handed out by acquire of its superclass.
        synchronized (reuseType) {
            List pool = POOLS.get(reuseType);
            while (pool != null && !pool.isEmpty()) {
                // noinspection unchecked
                T reusable = (T) pool.remove(0);
                if (reusable != null) {
                    return reusable;
                }
            }
        }
        // Creation runs outside the type lock, so slow constructors do not block release for the
        // same type.
        T newInstance = newInstance(reuseType);
        if (newInstance == null) {
            throw new IllegalArgumentException("Reusable reuseType illegal, reuseType = " + reuseType);
        }
        return newInstance;
    }

    /**
     * Needs an accessible no-argument constructor. In debug mode a failure is rethrown as
     * ANRCanaryException; otherwise it is logged and null is returned, which acquire turns into
     * IllegalArgumentException.
     */
    private static <T> T newInstance(Class<T> reuseType) {
        try {
            return reuseType.newInstance();
        } catch (Throwable e) {
            if (ACUtils.isDebugMode()) {
                throw new ANRCanaryException(e);
            }
            ACLog.logErrorDetail(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * 释放指定对象
     * <br/>
     * ！注意！调用此接口后，不应再对此被释放对象进行操作，否则可导致不可预知的异常
     *
     * @param reusable 被释放对象
     */
    public static <T extends IReusable> void release(T reusable) {
        if (reusable == null) {
            return;
        }
        Class reuseType = reusable.getClass();
        synchronized (reuseType) {
            List pool = POOLS.get(reuseType);
            // The list is created on the first release, under the type lock, so two releases of
            // one type cannot create two lists.
            if (pool == null) {
                pool = Collections.synchronizedList(new LinkedList());
                POOLS.put(reuseType, pool);
            }
            // Once 50 objects are held, further releases are dropped without calling reset.
            if (pool.size() < MAX_POOL_SIZE) {
                reusable.reset();
                pool.add(reusable);
            }
        }
    }

    /**
     * 可重复利用的对象，使用{@link ReusablePool#acquire(Class)}获得，使用完毕后调用
     * {@link ReusablePool#release(IReusable)}释放
     */
    public static abstract class IReusable {
        /**
         * 重置数据
         */
        public abstract void reset();

        /**
         * 释放本对象
         */
        public void recycle() {
            ReusablePool.release(this);
        }
    }
}
