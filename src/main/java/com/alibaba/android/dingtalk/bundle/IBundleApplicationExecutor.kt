package com.alibaba.android.dingtalk.bundle

/**
 * Implementations must accept a null list as well as an empty one.
 */
interface IBundleApplicationExecutor {
    /**
     * Invokes onAttachBaseContext on each application from the application list.
     */
    fun dispatchAttachBaseContext(applications: List<BundleApplication>?)

    /**
     * Invokes onApplicationPreCreate on each application from the application list.
     */
    fun dispatchPreCreate(applications: List<BundleApplication>?)

    /**
     * Invokes onApplicationCreate on each application from the application list.
     */
    fun dispatchApplicationCreate(applications: List<BundleApplication>?)
}
