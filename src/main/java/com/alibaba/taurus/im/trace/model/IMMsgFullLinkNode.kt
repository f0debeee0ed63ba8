/*
 * Message trace nodes come from a shared pool. obtain takes a node off a singly linked free list
 * under POOL_SYNC, or creates one if the list is empty. recycle clears the node and pushes it back
 * while the pool holds fewer than 20 nodes. The inUse flag, set on creation and on reuse and
 * cleared by recycle, makes the three predicates log an error and return false after recycling.
 * The expected order is obtain, use, then recycle.
 */
package com.alibaba.taurus.im.trace.model

import com.alibaba.taurus.im.utils.IMLogger
import com.google.gson.annotations.Expose

class IMMsgFullLinkNode(
    tctp: String,
    stctp: String,
    serverId: String,
    rpcId: String,
    uid: String,
    deviceId: String,
    stepId: String,
    parentId: String,
    errorCode: String,
    timestamp: Long,
    msgInfos: List<MsgInfo>,
) : IMBaseFullLinkNode(tctp, stctp, serverId, rpcId, uid, deviceId, stepId, parentId, timestamp, errorCode) {
    // 消息信息
    @Expose
    var msgInfos: List<MsgInfo> = msgInfos

    // 是否正在被使用
    private var inUse = 1

    // 单链表, 可用池子缓存
    private var next: IMMsgFullLinkNode? = null

    /**
     * The pool state is shared by every instance and changed only while holding POOL_SYNC.
     */
    companion object {
        const val TAG = "IMMsgFullLinkNode"

        // 可复用的最大容量
        const val MAX_POOL_SIZE = 20

        /**
         * Counts the nodes currently linked from pool and stays between 0 and MAX_POOL_SIZE.
         */
        private var poolSize: Int = 0

        // 可复用池对象
        private var pool: IMMsgFullLinkNode? = null

        // obtainFromPool的同步锁
        private val POOL_SYNC = Any()

        // 需要上报的额外节点id
        private val extraNodeIds = listOf("260", "160", "270", "280", "290", "150", "250")

        @JvmStatic
        fun obtain(
            tctp: String,
            stctp: String,
            serverId: String,
            rpcId: String,
            uid: String,
            deviceId: String,
            stepId: String,
            parentId: String,
            errorCode: String,
            timestamp: Long,
            msgInfos: List<MsgInfo>,
        ): IMMsgFullLinkNode =
            obtainFromPool(
                tctp,
                stctp,
                serverId,
                rpcId,
                uid,
                deviceId,
                stepId,
                parentId,
                errorCode,
                timestamp,
                msgInfos,
            )

        /**
         * 从可复用池中获取复用对象
         */
        private fun obtainFromPool(
            tctp: String,
            stctp: String,
            serverId: String,
            rpcId: String,
            uid: String,
            deviceId: String,
            stepId: String,
            parentId: String,
            errorCode: String,
            timestamp: Long,
            msgInfos: List<MsgInfo>,
        ): IMMsgFullLinkNode {
            // The lock covers only the pop. A new node is created outside the lock when the list
            // is empty.
            synchronized(POOL_SYNC) {
                // Pops the head node and then overwrites every field, including timestamp, which
                // recycle does not clear.
                pool?.let { node ->
                    pool = node.next // 把池头指针指向下一个
                    node.markInUse() // 把本对象标记为已被使用
                    node.tctp = tctp
                    node.stctp = stctp
                    node.serverId = serverId
                    node.rpcId = rpcId
                    node.uid = uid
                    node.deviceId = deviceId
                    node.stepId = stepId
                    node.parentId = parentId
                    node.errorCode = errorCode
                    node.msgInfos = msgInfos
                    node.timestamp = timestamp
                    poolSize-- // 把当前池的容量减一
                    return node
                }
            }
            // The list is empty here. A new node starts with inUse = 1, so it needs no markInUse
            // call.
            return IMMsgFullLinkNode(
                tctp,
                stctp,
                serverId,
                rpcId,
                uid,
                deviceId,
                stepId,
                parentId,
                errorCode,
                timestamp,
                msgInfos,
            )
        }
    }

    /**
     * 回收可复用节点
     */
    fun recycle() {
        // Fields are cleared before the lock is taken. timestamp keeps its old value until the
        // next obtain overwrites it.
        inUse = 0
        tctp = ""
        stctp = ""
        serverId = ""
        rpcId = ""
        uid = ""
        deviceId = ""
        stepId = ""
        parentId = ""
        errorCode = ""
        msgInfos = emptyList()

        synchronized(POOL_SYNC) {
            // If the pool already holds 20 nodes, this node is not linked in and is left to the
            // garbage collector.
            if (poolSize < MAX_POOL_SIZE) { // 如果未达到最大的可复用池的容量
                next = pool // 把自身的下一个元素指向当前池头，
                pool = this // 并将自身标记为单链表的头部元素
                poolSize++ // 把当前池的容量加一
            }
        }
    }

    /**
     * 该节点对象特征是否为起始节点
     * 方法: 父Id为-1
     */
    override fun isStartNode(): Boolean {
        // A recycled node cannot be judged, so it is logged as an error and treated as not a
        // start.
        if (inUse == 0) {
            IMLogger.logError(TAG, "node is recycled!!!")
            return false
        }
        return parentId == "-1"
    }

    /**
     * 该节点对象特征是否为结束节点
     */
    override fun isEndNode(): Boolean {
        if (inUse == 0) {
            IMLogger.logError(TAG, "node is recycled!!!")
            return false
        }
        // Any error code other than "1000" ends the chain. Otherwise the last step depends on
        // stctp: "1" or "3" ends at "500", and any other value ends at "300". For example, stctp
        // "2" with stepId "300" returns true.
        if (errorCode != "1000") {
            return true
        }
        return if (stctp == "1" || stctp == "3") {
            stepId == "500"
        } else {
            stepId == "300"
        }
    }

    /**
     * Only obtainFromPool calls this within the shown code.
     */
    internal fun markInUse() {
        inUse = 1
    }

    override fun needCommit(): Boolean {
        if (inUse == 0) {
            IMLogger.logError(TAG, "node is recycled!!!")
            return false
        }
        // 整百的步骤Id（1000除外）以及额外节点需要上报
        val stepId = stepId.toIntOrNull()
        // Whole-hundred numeric step ids are reported except 1000. For example, "200" is true and
        // "1000" is false. The listed extra ids are also reported, so "250" is true, while "abc"
        // is false.
        return (stepId != null && stepId != 1000 && stepId % 100 == 0)
            || extraNodeIds.contains(this.stepId)
    }
    /**
     * Only msgType can be reassigned. The other ids are fixed at construction.
     */
    class MsgInfo(
        @Expose val cid: String,
        @Expose val msgId: String,
        @Expose var msgType: String,
        @Expose val sender: String,
    )
}
