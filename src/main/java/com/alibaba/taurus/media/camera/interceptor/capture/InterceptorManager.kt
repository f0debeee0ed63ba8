/*
 * Keeps two registries of capture interceptors. The first is a permanent list shared by every
 * caller, seeded at startup with the preview-navigation step. The second holds one-shot lists
 * filed under a string key. Both getters return copies sorted by ascending priority. Fetching a
 * one-shot list also deletes its key, so a second fetch for that key returns an empty list.
 */
package com.alibaba.taurus.media.camera.interceptor.capture

/**
 * 管理 常驻拦截器 和 一次性拦截器
 */
object InterceptorManager {
    /**
     * 常驻拦截器，所有使用相机的地方都会默认打开 【拍照预览图】 页面
     */
    private val interceptors = ArrayList<Interceptor>()

    /**
     * 一次性拦截器，用完即走的拦截器。
     */
    private val onceInterceptorMap = HashMap<String, List<Interceptor>>()

    init {
        // 跳转至预览图
        addInterceptor(NavToPreviewInterceptor())
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun getInterceptors(): List<Interceptor> {
        // Sorting on every call leaves the stored list in insertion order.
        return interceptors.sortedBy { it.getPriority() }.toList()
    }

    fun addOnceInterceptor(key: String, interceptor: Interceptor) {
        addOnceInterceptors(key, mutableListOf(interceptor))
    }

    fun addOnceInterceptors(key: String, interceptors: List<Interceptor>) {
        if (onceInterceptorMap.containsKey(key)) {
            // For a repeated key, the new items are appended to a copy of the stored list, and the
            // copy replaces the stored list.
            val interceptorList = onceInterceptorMap[key]!!.toMutableList()
            interceptorList.addAll(interceptors)
            onceInterceptorMap[key] = interceptorList
        } else {
            onceInterceptorMap[key] = interceptors
        }
    }

    fun getOnceInterceptors(key: String): List<Interceptor> {
        if (!onceInterceptorMap.containsKey(key)) return emptyList()
        val result = onceInterceptorMap[key]
        // The key is removed before sorting, so the lookup works only once.
        onceInterceptorMap.remove(key)
        return result!!.sortedBy { it.getPriority() }.toList()
    }
}
