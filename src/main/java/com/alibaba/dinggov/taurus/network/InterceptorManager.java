/*
 * Keeps one process-wide, ordered list of network interceptors in a static CopyOnWriteArrayList
 * and exposes it by index and count. Both add methods skip an interceptor already present by
 * equals, so a single instance is never registered twice. Every add or remove copies the backing
 * array, which lets other threads read by index without locking, each read seeing the list as it
 * was at that moment.
 */
package com.alibaba.dinggov.taurus.network;

import com.alibaba.taurus.network.NetworkInterceptor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 拦截器管理。CacheInterceptor，InvalidInterceptor，ConnectInterceptor
 * 在初始化AecpNetworkServiceImpl时添加
 * CopyOnWriteArrayList是线程安全的List,详细查看{@link CopyOnWriteArrayList}
 */

public class InterceptorManager {

    /**
     * Static, so every AecpNetworkServiceImpl in the process shares this list.
     */
    private static final CopyOnWriteArrayList<NetworkInterceptor> interceptors = new CopyOnWriteArrayList<NetworkInterceptor>();

    private InterceptorManager() {
    }

    /**
     * 添加拦截器
     *
     * @param interceptor 拦截器
     */
    public static void addInterceptor(NetworkInterceptor interceptor) {
        // 添加前判断一下是不是已经存在，防止多次添加
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }

    }

    /**
     * 添加到首位
     *
     * @param interceptor 拦截器
     */
    public static void addInterceptorFirst(NetworkInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            // Prepending means each later first-add lands in front of earlier ones; the contains
            // check and the insert are two separate steps.
            interceptors.add(0, interceptor);
        }
    }

    /**
     * 删除拦截器
     *
     * @param interceptor 拦截器
     */
    public static void removeInterceptor(NetworkInterceptor interceptor) {
        // Removing an interceptor that is not present leaves the list unchanged.
        interceptors.remove(interceptor);
    }

    /**
     * 获取拦截器
     *
     * @param index 角标
     */
    public static NetworkInterceptor getInterceptor(int index) {
        // An index at or beyond the current size throws IndexOutOfBoundsException, and the size
        // can change between getInterceptorCount and this call.
        return interceptors.get(index);
    }

    /**
     * 是否已包含该拦截器
     *
     * @param interceptor 拦截器
     */
    public static boolean hasInterceptor(NetworkInterceptor interceptor) {
        return interceptors.contains(interceptor);
    }

    /**
     * 获取拦截器数量
     */
    public static int getInterceptorCount() {
        return interceptors.size();
    }
}
