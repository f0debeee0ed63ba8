/*
 * Holds the shared fields of one full-link trace node, all marked @Expose for Gson and made
 * Serializable. Nodes sort by stepId. Subclasses decide whether a node starts or ends a chain and
 * whether it should be reported.
 */
package com.alibaba.taurus.im.trace.model

import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * 全链路关键节点信息
 */
abstract class IMBaseFullLinkNode(
    // TC塔台号
    @Expose var tctp: String,
    @Expose var stctp: String,
    // TC服务器ID
    @Expose var serverId: String,
    @Expose var rpcId: String,
    // 用户Id
    @Expose var uid: String,
    // 设备ID
    @Expose var deviceId: String,
    // 关键节点
    @Expose var stepId: String,
    // 父节点Id，起始节点为-1
    @Expose var parentId: String,
    // 节点开始为节点开始时间、节点结束时为节点结束时间
    @Expose var timestamp: Long,
    // 当业务正常运行，传1000
    // 当业务抛错时，表明异常的码值
    @Expose var errorCode: String,
) : Serializable,
    Comparable<IMBaseFullLinkNode> {
    /**
     * stepId is compared as a string, not as a number. For example, "1000" sorts before "300"
     * because '1' comes before '3'.
     */
    override fun compareTo(other: IMBaseFullLinkNode): Int {
        return when {
            this.stepId > other.stepId -> 1
            this.stepId < other.stepId -> -1
            else -> 0
        }
    }

    /**
     * 该节点对象特征是否为起始节点
     */
    abstract fun isStartNode(): Boolean

    /**
     * 该节点对象特征是否为结束节点
     */
    abstract fun isEndNode(): Boolean

    /**
     * 该节点是否需要上报
     */
    abstract fun needCommit(): Boolean
}
