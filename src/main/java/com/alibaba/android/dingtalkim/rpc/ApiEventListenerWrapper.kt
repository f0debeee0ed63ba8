/*
 * Gives ApiEventListener empty progress, exception and data callbacks, so subclasses override only
 * the ones they need.
 */
package com.alibaba.android.dingtalkim.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener

open class ApiEventListenerWrapper<T> : ApiEventListener<T> {
    override fun onProgress(obj: Any, progress: Int) {

    }

    override fun onException(code: String?, reason: String?) {

    }

    override fun onDataReceived(data: T?) {

    }
}
