/*
 * Gives Callback empty defaults for all three methods, so subclasses override only what they need.
 */
package com.alibaba.android.dingtalkim.imtools

import com.alibaba.wukong.Callback

abstract class CallbackWrapper<T> : Callback<T> {
    override fun onSuccess(data: T?) {}

    override fun onException(code: String?, reason: String?) {}

    override fun onProgress(data: T?, progress: Int) {}
}
