/*
 * Receives failover sync pushes: onReceived casts the payload to SyncPushModel and hands it to
 * handleSyncPush, which logs the pushed data size and enqueues the model on ConcurrentSyncService
 * with the ack callback wrapped by SyncMonitor under the FAIL_OVER sync type name.
 */
package com.alibaba.wukong.sync.failover

import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.idl.sync.models.SyncPushModel
import com.alibaba.wukong.sync.SyncType
import com.alibaba.wukong.sync.concurrent.ConcurrentSyncService
import com.alibaba.wukong.sync.util.SyncMonitor
import com.selrovel.idl.client.push.ReceiverMessageHandler
import com.selrovel.idl.client.push.ReceiverMessageHandler.AckCallback

class SyncFailOverHandler : ReceiverMessageHandler<Any>("failover", SyncPushModel::class.java) {

    override fun onReceived(o: Any?, ackCallback: AckCallback?) {
        // The cast to a nullable type lets null through but throws ClassCastException for a
        // non-null payload of another type.
        val model = o as SyncPushModel?;
        handleSyncPush(model, ackCallback);
    }

    protected fun handleSyncPush(model: SyncPushModel?, ackCallback: AckCallback?) {
        TraceUtils.logSyncV2(TAG, "[SyncFailOverHandler] onReceived, model.data.size=" + model?.syncPushPackage?.data?.size, "base");

        ConcurrentSyncService.enqueue(model, SyncMonitor.getInstance().wrapAckCallback(SyncType.FAIL_OVER.name, model, ackCallback));
    }


    companion object {
        private val TAG = "SyncFailOverHandler"
    }
}
