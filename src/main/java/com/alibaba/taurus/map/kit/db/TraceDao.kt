package com.alibaba.taurus.map.kit.db

/**
 * 轨迹内容的 CRUD
 */
interface TraceDao {

    /**
     * 按照轨迹ID查询
     *
     * @param traceId 轨迹ID
     * @return [com.alibaba.taurus.map.kit.db.TraceEntity]的数组，可为空
     */
    fun findByTraceId(traceId: String): MutableList<TraceEntity>?

    /**
     * 按照轨迹ID，以及数量查询，结果倒序排列，拿到的是最新的内容。
     *
     * @param traceId 轨迹ID
     * @param limit   最大的查询数量，应大于0
     * @return [com.alibaba.taurus.map.kit.db.TraceEntity]的数组，可以是个长度为0的数组
     */
    fun findRecentByTraceId(traceId: String, limit: Int): List<TraceEntity>

    /**
     * 无序的查询，按照轨迹ID查询，查询出最多limit条数据。
     *
     * @param traceId 轨迹ID
     * @param limit   最大的查询数量，应大于0
     * @return [com.alibaba.taurus.map.kit.db.TraceEntity]的数组，可为空
     */
    fun findUnorderedByTraceId(traceId: String, limit: Int): MutableList<TraceEntity>?

    /**
     * 获取最新的 N 条数据
     *
     * @param limit 数量，大于0
     * @return [com.alibaba.taurus.map.kit.db.TraceEntity]的数组，可以是个长度为0的数组
     */
    fun listRecent(limit: Int): List<TraceEntity>

    /**
     * 列出所有的元数据。内容可能很大，慎用
     * @return [com.alibaba.taurus.map.kit.db.TraceEntity]的数组，不可空
     */
    fun listAll(): List<TraceEntity>

    /**
     * 统计全部数据条数
     * @return 条数
     */
    fun count(): Int

    /**
     * 按照轨迹ID删除
     *
     * @param traceId 轨迹ID
     */
    fun deleteByTraceId(traceId: String)

    /**
     * 按照ID删除
     * @param ids ID列表
     */
    fun deleteByIds(ids: List<Long>)

    /**
     * 插入或更新一个实体类。
     *
     * @param traceEntity 实体类
     * @return 一个大于0的行号，若小于等于0，则插入失败。
     */
    fun insert(traceEntity: TraceEntity): Long

}
