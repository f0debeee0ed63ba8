/*
 * Declares single and batch lookups and inserts for read-info entities keyed by a string id, plus
 * count-limited queries, one taking a string cursor.
 */
package com.alibaba.taurus.ding.db

internal interface DingReadInfoDao {

    /**
     * The nullable return lets an implementation report that no entity exists for the id.
     */
    fun findByDingId(dingId: String): DingReadInfoEntity?

    fun findLatest(count: Int): List<DingReadInfoEntity>

    fun findBefore(cursor: String, count: Int): List<DingReadInfoEntity>

    fun insert(dingReadInfo: DingReadInfoEntity): Int

    fun insertAll(dingReadInfos: List<DingReadInfoEntity>): Int

    fun findByDingIds(dingIds: List<String>): List<DingReadInfoEntity>

}
