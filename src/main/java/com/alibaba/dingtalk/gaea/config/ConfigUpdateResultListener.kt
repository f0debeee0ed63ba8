package com.alibaba.dingtalk.gaea.config

/**
 * ConfigCenter结构更新成功后回调
 *
 */
interface ConfigUpdateResultListener {
    /**
     * Call this method when the configuration is updated successfully.
     */
    fun onUpdateSucceeded()

    /**
     * Call this method when the configuration is updated failed.
     *
     * @param currentVersion The currentVersion will be changed.
     * @param error The error message about update failed.
     */
    fun onUpdateFailed(currentVersion: String?, error: String?)
}
