/*
 * Declares the storage contract for trace nodes keyed by a trace id: read all, read by id, insert
 * one and delete by id.
 */
package com.alibaba.taurus.im.db

interface IMFullLinkDao {
    // 查询所有
    fun getAll():List<IMFullLinkNodeEntity>
    // 根据id查询
    fun getByTraceId(traceId:String): List<IMFullLinkNodeEntity>

    // 插入一条数据
    fun insert(fullLinkNodeInfo: IMFullLinkNodeEntity)

    // 根据条件删除
    fun deleteByTraceId(traceId: String)

}
