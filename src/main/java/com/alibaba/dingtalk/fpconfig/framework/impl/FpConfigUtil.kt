/*
 * Builds the container and slot names used to look up plugins for a key, and writes log lines to
 * the framework trace, or to Logcat when there is none.
 */
package com.alibaba.dingtalk.fpconfig.framework.impl

import android.util.Log
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework

object FpConfigUtil {

    fun getSlotName(key: String): String {
        return key + "_" + "fp_config_slot"
    }
    fun getContainerName(key: String): String {
        return getKeyPrefix(key) + "_fp_config_container"
    }
    private fun getKeyPrefix(key: String): String {
        // Only the text before the first underscore is kept. "a_b_c" gives "a", and a key without
        // an underscore is returned whole.
        val index = key.split("_")
        return index[0]
    }

    fun log(msg: String) {
        DingTalkFramework.getInstance().trace?.apply {
            log(FpConfigManager.TAG, msg)
        } ?: Log.i(FpConfigManager.TAG, msg)
    }
}
