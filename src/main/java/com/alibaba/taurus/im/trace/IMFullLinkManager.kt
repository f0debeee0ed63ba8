/*
 * Collects per-message trace nodes, caches each as a JSON row in a local table keyed by trace id,
 * and turns a finished trace into a batch of trace models for upload. recordNode filters nodes and
 * hands them to a background thread, where saveMsgNode appends a row and, on an end node, reads
 * back every row of that trace id. The rows are then parsed and normalized (reversed, deduplicated
 * by step, given a start node, unified ids and message types, one step-500 node dropped),
 * uploaded, and deleted. checkAndCommitCachedInfo drains rows left from earlier runs the same way,
 * or wipes the table when tracing is off. All paths share fullLinkEnabled, which is read once when
 * the object is loaded.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.trace.inter.model.TraceModel
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.db.IMFullLinkDataSource
import com.alibaba.taurus.im.db.IMFullLinkNodeEntity
import com.alibaba.taurus.im.db.ImDatabaseFactory
import com.alibaba.taurus.im.trace.model.IMBaseFullLinkNode
import com.alibaba.taurus.im.trace.model.IMMsgFullLinkNode
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.vip.model.VipStatus
import com.alibaba.taurus.vip.service.VipService

/**
 * IM全链路数据管理
 */
object IMFullLinkManager {
    private val TAG = "IMFullLinkManager"

    /**
     * Read from configuration only when the object is initialized, so later config changes are not
     * picked up; a missing config service or absent key leaves it false.
     */
    private var fullLinkEnabled = isCheckEnabled()

    /**
     * Only IMMsgFullLinkNode instances are handled and other node types are ignored; a node that
     * reports it needs no commit is recycled at once, and one that passes both switches is saved
     * off the calling thread.
     */
    fun recordNode(fullLinkNode: IMBaseFullLinkNode) {
        if (!fullLinkEnabled) {
            return
        }
        if (fullLinkNode is IMMsgFullLinkNode) {
            if (!fullLinkNode.needCommit()) {
                fullLinkNode.recycle()
                return
            }

            val config = BundlePlatform.getService(ConfigService::class.java)
            val enableSave =
                config?.getStringConfigWithFallback(
                    "app_config",
                    "enable_msg_full_link_save",
                    "true",
                )
            // Only an explicit "false" disables saving; a missing config service gives null and
            // saving goes ahead.
            if (enableSave == "false") {
                return
            }

            commitMsgNode(fullLinkNode)
        }
    }

    private fun isCheckEnabled(): Boolean {
        val config = BundlePlatform.getService(ConfigService::class.java)
        val enableCheck =
            config?.getStringConfigWithFallback(
                "app_config",
                "enable_msg_full_link_check",
                "false",
            )
        return enableCheck == "true"
    }

    /**
     * 检测并上报已缓存的数据，未开启时删除旧数据
     */
    fun checkAndCommitCachedInfo() {
        // When tracing is off, rows cached by an earlier enabled run are deleted in the background
        // instead of uploaded.
        if (!fullLinkEnabled) {
            IMLogger.logError(TAG, "disable checkAndCommitCachedInfo")
            ThreadPool.getInstance().execute2 {
                deleteOldTable()
            }
            return
        }

        ThreadPool.getInstance().execute2 {
            commitCachedInfo()
        }
    }

    private fun deleteOldTable() {
        try {
            ImDatabaseFactory.instance.getFullLinkDataSource().deleteAll()
        } catch (e: Exception) {
            IMLogger.logError(TAG, "checkAndCommitCachedInfo disable, delete old table")
        }
    }

    private fun commitCachedInfo() {
        // Rows of all trace ids are grouped so each trace is uploaded as its own batch, and
        // uploadNodes deletes each group afterwards; a null result skips the pass.
        val allNodes = ImDatabaseFactory.instance.getFullLinkDataSource().getAll()
        if (allNodes != null) {
            val nodeMap = allNodes.groupBy { it.tcid }
            if (nodeMap.isNotEmpty()) {
                val tcids: Set<String> = nodeMap.keys
                for (tcid in tcids) {
                    val nodeList: List<IMFullLinkNodeEntity>? = nodeMap[tcid]
                    if (nodeList != null) {
                        uploadNodes(nodeList)
                    }
                }
            }
        }
    }

    /**
     * 是否需要上报消息全链路日志
     */
    fun shouldUploadMsgLink(): Boolean {
        // Checks run in order: global switch, then the tenant switch (only an explicit "false"
        // blocks), then VIP or unknown VIP status uploads, and otherwise the config service's
        // boolean for msg_full_link_upload_rate (int default 1) decides; a missing config service
        // yields false.
        if (!fullLinkEnabled) {
            return false
        }

        val msgFullLinkConfig =
            BundlePlatform.getService(ConfigService::class.java)
                ?.getStringConfigWithFallback("tenant_config", "enable_msg_full_link_upload", "true")
        if (msgFullLinkConfig == "false") {
            return false
        }

        val vip = BundlePlatform.getService(VipService::class.java)?.getVipStatus()
        if (vip == VipStatus.VIP) {
            return true
        } else if (vip == VipStatus.UNKNOWN) {
            return true
        }

        return BundlePlatform.getService(ConfigService::class.java)
            ?.getBooleanConfigByIntDefault("msg_full_link_upload_rate", 1) ?: false
    }

    private fun commitMsgNode(node: IMMsgFullLinkNode) {
        // Runs on the thread pool so database writes and JSON work stay off the caller's thread.
        ThreadPool.getInstance().execute2 {
            saveMsgNode(node)
        }
    }

    private fun saveMsgNode(msgFullLinkNode: IMMsgFullLinkNode) {
        // Read up front because the node is recycled at the end of this method.
        val isEndNode = msgFullLinkNode.isEndNode()
        //追加一行数据
        val dataSource: IMFullLinkDataSource = ImDatabaseFactory.instance.getFullLinkDataSource()
        // rpcId is stored as the row's tcid, so every node with the same rpcId lands in one trace
        // group.
        val tcid = msgFullLinkNode.rpcId
        dataSource.insert(
            IMFullLinkNodeEntity(
                msgFullLinkNode.rpcId,
                DingtalkBase.getInstance().getDDContext().gson.toJson(msgFullLinkNode),
            ),
        )

        // 结束节点时读取该链路的全部节点并上报
        if (isEndNode) {
            // Reads back every row stored under this trace id, the new row included, and uploads
            // them as one batch.
            val allTrace: List<IMFullLinkNodeEntity> = dataSource.getByTraceId(tcid)
            attachServerNodes(msgFullLinkNode, allTrace)
            uploadNodes(allTrace)
        }

        msgFullLinkNode.recycle()
    }

    // stctp 为 2 且有 serverId 时，附加上 serverId 对应的节点
    private fun attachServerNodes(
        node: IMMsgFullLinkNode,
        allTrace: List<IMFullLinkNodeEntity>,
    ) {
        if (!fullLinkEnabled) {
            return
        }

        // For stctp "2" nodes, rows stored under the serverId trace id join the same batch, so
        // uploadNodes also deletes them afterwards.
        if (node.stctp == "2" && node.serverId.isNotEmpty()) {
            val nodes: List<IMFullLinkNodeEntity> =
                ImDatabaseFactory.instance.getFullLinkDataSource().getByTraceId(node.serverId)
            (allTrace as MutableList<IMFullLinkNodeEntity>).addAll(nodes)
        }
    }

    private fun uploadNodes(list: List<IMFullLinkNodeEntity>) {
        val msgNodes: ArrayList<IMMsgFullLinkNode> = ArrayList<IMMsgFullLinkNode>(list.size)
        list.forEach { entity ->
            try {
                // A row that fails to parse is logged and skipped, but its tcid is still deleted
                // below.
                val node =
                    DingtalkBase.getInstance().getDDContext().gson
                        .fromJson(entity.nodeInfo, IMMsgFullLinkNode::class.java)
                node.markInUse()
                if (node.needCommit()) {
                    msgNodes.add(node)
                }
            } catch (e: Exception) {
                IMLogger.logException(TAG, "uploadMsgFullLinkInfo parse nodeInfo exception", e)
            }
        }

        // When nothing parses or needs committing, the rows are still deleted so the next cached
        // pass does not read them again.
        if (msgNodes.isEmpty()) {
            deleteCachedEntries(list)
            return
        }

        // After reversal, removeDuplicateSteps keeps the first node per stepId in this order,
        // which is the one stored last if getByTraceId returns rows in insertion order.
        msgNodes.reverse()
        removeDuplicateSteps(msgNodes)
        fixNodeSequence(msgNodes)
        removeStep500(msgNodes)

        // The JSON snapshot is taken before the models are built because the loop below recycles
        // each node.
        val allTraceInfos = DingtalkBase.getInstance().getDDContext().gson.toJson(msgNodes)

        if (shouldUploadMsgLink()) {
            val models: MutableList<TraceModel?> = ArrayList<TraceModel?>(msgNodes.size)
            for (node in msgNodes) {
                // errorCode "1000" makes a step a system event and any other code an exception
                // event; the business id comes from the last node, so every model of one trace
                // shares it.
                val model =
                    TraceModel.Builder().setModule("im").setSubModule("msg").setEventCode(
                        mapStepName(node),
                    )
                        .setEventType(if (node.errorCode == "1000") "system" else "exception")
                        .setClientBizId(resolveCid(node))
                        .setBizId(resolveMsgId(msgNodes.last()))
                        .setTimestamp(node.timestamp)
                        .setEventArgs(
                            mapOf(
                                Pair(
                                    "msgInfos",
                                    DingtalkBase.getInstance().getDDContext().gson.toJson(node.msgInfos.lastOrNull()),
                                ),
                                Pair("errorCode", node.errorCode),
                            ),
                        )
                        .build()

                models.add(model)
                node.recycle()
            }
            TraceUtils.recordModels(models)
        }

        // Logged whether or not the upload was allowed.
        IMLogger.logWarn("IMFullLinkManager", "MessageFullLinkLogs:$allTraceInfos")

        // 删除已上报的数据
        deleteCachedEntries(list)
    }

    /**
     * Keeps the first node for each stepId and drops and recycles later ones; e.g. stepIds [400,
     * 200, 400] become [400, 200]. A null stepId counts as one value too.
     */
    private fun removeDuplicateSteps(msgNodes: java.util.ArrayList<IMMsgFullLinkNode>) {
        val seenSteps: MutableSet<String?> = HashSet<String?>(msgNodes.size)
        val iterator = msgNodes.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            if (!seenSteps.add(node.stepId)) {
                iterator.remove()
                node.recycle() // 删除节点同时回收节点
            }
        }
    }

    /**
     * The id comes from the last msgInfo only for stctp "2" nodes or a successful step 400
     * (errorCode "1000"); any other node, or empty msgInfos, yields "".
     */
    private fun resolveMsgId(node: IMMsgFullLinkNode): String {
        if (node.stctp == "2") {
            val msgInfo = node.msgInfos.lastOrNull()
            return msgInfo?.msgId ?: ""
        }

        if (node.stepId == "400" && node.errorCode == "1000") {
            val msgInfo = node.msgInfos.lastOrNull()
            return msgInfo?.msgId ?: ""
        }

        return ""
    }

    /**
     * stctp "2" nodes get no client id; others use the text after rpcId's last underscore, e.g.
     * "a_b_c" gives "c", and an rpcId without underscores is returned whole.
     */
    private fun resolveCid(node: IMMsgFullLinkNode): String {
        if (node.stctp == "2") {
            return ""
        }

        val result: String =
            node.rpcId.split("_").lastOrNull() ?: ""
        return result
    }

    /**
     * stctp "1" and "3" share one name table and "2" has its own; an unmatched stctp or stepId
     * falls through to the raw stepId, e.g. stctp "2" with step "400" yields "400".
     */
    private fun mapStepName(node: IMMsgFullLinkNode): String {
        when (node.stctp) {
            "1", "3" ->
                when (node.stepId) {
                    "100" -> return "start_send"
                    "200" -> return "save_to_db"
                    "260" -> return "encrypt"
                    "280" -> return "save_to_disk"
                    "290" -> return "copy_disk_file"
                    "300" -> return "upload_attachment"
                    "400" -> return "send_to_server"
                }
            "2" ->
                when (node.stepId) {
                    "100" -> return "start_recv"
                    "160" -> return "decrypt"
                    "200" -> return "save_to_db"
                    "300" -> return "end_recv"
                }
        }
        return node.stepId
    }

    /**
     * Removes and recycles only the first node with step "500"; any further ones stay.
     */
    private fun removeStep500(msgNodes: java.util.ArrayList<IMMsgFullLinkNode>) {
        val iterator = msgNodes.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            if (node.stepId == "500") {
                iterator.remove()
                node.recycle() // 删除节点同时回收节点
                break
            }
        }
    }

    /**
     * Deletes whole trace ids rather than single rows; distinct() keeps one call per tcid, e.g.
     * tcids [a, a, b] cause two deletes.
     */
    private fun deleteCachedEntries(list: List<IMFullLinkNodeEntity>) {
        val cids: MutableList<String> = ArrayList(list.size)
        list.forEach {
            cids.add(it.tcid)
        }
        cids.distinct().forEach {
            ImDatabaseFactory.instance.getFullLinkDataSource().deleteByTraceId(
                it,
            )
        }
    }

    /**
     * Both ends are captured before prepareStartNode may insert at index 0, so lastNode is
     * unaffected and firstNode is the original first node.
     */
    private fun fixNodeSequence(msgNodes: java.util.ArrayList<IMMsgFullLinkNode>) {
        // 获取第一个节点
        val firstNode = msgNodes.firstOrNull()
        // 获取最后一个节点（用于生成消息标识）
        val lastNode = msgNodes.lastOrNull()

        // 前置处理：补充消息标识、补充开始节点
        firstNode?.let { prepareStartNode(it, lastNode?.msgInfos, msgNodes) }

        // 统一消息标识并指定父节点
        lastNode?.let { linkNodes(msgNodes, it) }
    }

    private fun prepareStartNode(
        firstNode: IMMsgFullLinkNode,
        lastNodeInfos: List<IMMsgFullLinkNode.MsgInfo>?,
        msgNodes: ArrayList<IMMsgFullLinkNode>,
    ) {
        // 节点补充标识
        val msgInfo = firstNode.msgInfos.firstOrNull()
        val cid = msgInfo?.cid
        // A first node without a cid takes the last node's msgInfos list (the same list object).
        if (cid.isNullOrEmpty()) {
            firstNode.msgInfos = lastNodeInfos ?: firstNode.msgInfos
        }

        // 插入一个自定义的开始节点并移动到首位
        if (firstNode.stepId != "100") {
            msgNodes.add(
                0,
                IMMsgFullLinkNode(
                    firstNode.tctp,
                    firstNode.stctp,
                    firstNode.rpcId,
                    firstNode.rpcId,
                    firstNode.uid,
                    firstNode.deviceId,
                    "100", // stepId
                    "-1",
                    "1000", // errorCode
                    firstNode.timestamp,
                    firstNode.msgInfos,
                ),
            )
        }
    }

    private fun linkNodes(
        msgNodes: ArrayList<IMMsgFullLinkNode>,
        lastNode: IMMsgFullLinkNode,
    ) {
        // 生成消息唯一标识
        var msgUid: String? = null
        // msgUid is cid_sender_msgId of the last node's last msgInfo, e.g. "c1", "u2", "m3" give
        // "c1_u2_m3"; it stays null when that node has no msgInfos.
        val lastNodeInfo = lastNode.msgInfos.lastOrNull()
        if (lastNodeInfo != null) {
            msgUid = lastNodeInfo.cid + "_" + lastNodeInfo.sender + "_" + lastNodeInfo.msgId
        }
        var sendToService: IMMsgFullLinkNode? = null

        // 根据最后一条消息类型转换所有消息类型
        convertMsgTypes(msgNodes, lastNode)
        // 修正节点标识并查找指定步骤的节点
        for (node in msgNodes) {
            // For stctp "2" the step-200 node is tracked and rpcId is rewritten to msgUid; for
            // others the step-300 node is tracked; if several match, the last one wins.
            if (node.stctp == "2") {
                // 查找步骤为200的节点
                if (node.stepId == "200") {
                    sendToService = node
                }
                // 修改为当前消息的标识
                if (msgUid != null && msgUid != node.rpcId) {
                    node.rpcId = msgUid
                }
            } else if (node.stepId == "300") {
                // 查找步骤为300的节点
                sendToService = node
            }
            // Every node ends up sharing the last node's msgInfos list.
            node.msgInfos = lastNode.msgInfos
        }

        // 将该节点的父节点设为其前一个节点的stepId
        msgNodes.getOrNull(msgNodes.indexOf(sendToService) - 1)?.let { sendToService?.parentId = it.stepId }
    }

    private fun convertMsgTypes(
        msgNodes: ArrayList<IMMsgFullLinkNode>,
        lastNode: IMMsgFullLinkNode,
    ) {
        // The target type is the last node's last msgType, unless it is "101": then the first node
        // whose last msgType is not "101" supplies it, or "101" when that node has no msgInfos; if
        // all nodes carry "101", the target stays "101".
        var lastMsgType = lastNode.msgInfos.lastOrNull()?.msgType
        val isLastNode101 = lastNode.msgInfos.lastOrNull()?.msgType == "101"
        for (node in msgNodes) {
            if (isLastNode101) {
                if (node.msgInfos.lastOrNull()?.msgType == "101") {
                    continue
                }

                val msgType = node.msgInfos.lastOrNull()?.msgType
                lastMsgType = msgType ?: "101"
                break
            }
        }

        msgNodes.forEach {
            it.msgInfos.forEach { msgInfo ->
                try {
                    // Each msgInfo gets the converted target type, or its own type converted when
                    // the target is null; a non-numeric type throws, is logged and leaves that
                    // msgInfo unchanged. E.g. target "102" becomes "7".
                    msgInfo.msgType = convertMsgType(Integer.parseInt(lastMsgType ?: msgInfo.msgType)).toString()
                } catch (e: Exception) {
                    IMLogger.logException(TAG, "convertMsgType:", e)
                }
            }
        }

        val iterator = msgNodes.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            // Steps 250 and 150 are dropped after conversion, so they never reach the upload.
            if (node.stepId == "250" || node.stepId == "150") {
                iterator.remove()
            }
        }
    }

    /**
     * Listed types map to other values, 2950 maps to itself, and any unlisted type is returned
     * unchanged.
     */
    private fun convertMsgType(msgType: Int): Int {
        return when (msgType) {
            102 -> 7
            202, 103 -> AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()
            104 -> AIMMsgContentType.CONTENT_TYPE_GEO.getValue()
            600 -> 6006
            1200 -> 6500
            1201 -> 6501
            2950 -> 2950
            else -> msgType
        }
    }
}
