package com.alibaba.dingtalk.holmesinterface

/**
 * 告警Holmes日志信息的数据结构
 */
data class HolmesSubmitInfo
/**
 * 构造函数
 *
 * @param handle      文件句柄
 * @param detectiveId 侦探ID
 * @param type        存储类型：参见HolmesStorageType
 * @param content     内容
 * @param contentSize 大小
 * @param finish      是否结束
 * @see HolmesStorageType
 */
(var handle: Long?, var detectiveId: Long?, var type: HolmesStorageType?, var content: String?, var contentSize: Long?, var finish: Boolean)
