/*
 * SyncTask invokes these callbacks when it starts and finishes, passing its push model.
 */
package com.alibaba.wukong.sync.base

import com.alibaba.wukong.idl.sync.models.SyncPushModel

/**
 *
 * 同步任务开始与结束的监听
 *
 */
interface SyncTaskListener{
    fun onStart(pushModel: SyncPushModel?)
    fun onFinish(pushModel: SyncPushModel?)
}
