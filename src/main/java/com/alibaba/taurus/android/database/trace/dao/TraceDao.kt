package com.alibaba.taurus.android.database.trace.dao

import com.alibaba.taurus.android.database.trace.model.TraceEntity

/**
 * 轨迹数据访问对象接口
 */
interface TraceDao {

    /**
     * 插入单条轨迹数据
     *
     * @param traceEntity 轨迹实体
     * @return 插入行的 ID
     */
    fun insert(traceEntity: TraceEntity): Long

    /**
     * 根据traceId查询轨迹
     *
     * @param traceId 轨迹ID
     * @return 轨迹实体列表
     */
    fun queryByTraceId(traceId: String): List<TraceEntity>

    /**
     * 根据traceId和type范围查询轨迹
     *
     * @param traceId 轨迹ID
     * @param type 轨迹类型
     * @return 轨迹实体列表
     */
    fun queryByTraceIdAndType(traceId: String, type: Int): List<TraceEntity>

    /**
     * 根据traceId查询轨迹（带数量限制）
     *
     * @param traceId 轨迹ID
     * @param limit 最大返回数量
     * @return 轨迹实体列表
     */
    fun queryByTraceIdWithLimit(traceId: String, limit: Int): List<TraceEntity>

    /**
     * 查询最新的N条轨迹
     *
     * @param limit 最大返回数量
     * @return 轨迹实体列表
     */
    fun queryLatest(limit: Int): List<TraceEntity>

    /**
     * 删除指定traceId的轨迹
     *
     * @param traceId 轨迹ID
     */
    fun deleteByTraceId(traceId: String)

    /**
     * 删除指定id的轨迹
     *
     * @param ids 轨迹ID列表
     */
    fun deleteByIds(ids: List<Long>)

    /**
     * 查询表中的记录总数
     *
     * @return 记录总数
     */
    fun count(): Int

    /**
     * 查询所有轨迹数据
     *
     * @return 所有轨迹数据列表
     */
    fun queryAll(): List<TraceEntity>
}
