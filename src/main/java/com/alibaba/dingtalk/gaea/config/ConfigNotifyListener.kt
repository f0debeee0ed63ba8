/*
 * Notification callback carrying a message id, module, key list and org id; implementations may
 * throw RemoteException.
 */
package com.alibaba.dingtalk.gaea.config

import android.os.RemoteException

/**
 * 只针对配置中心内部使用
 *
 */
interface ConfigNotifyListener {
    @Throws(RemoteException::class)
    fun onNotify(msgId: String?, module: String?, keyList: String?, orgId: Long?)
}
