/*
 * Declares read-state queries by timestamp cutoff, optionally within one cid, defaulting to now
 * with caps of 500 or 100 rows, plus lookup by cid and mid and batch insert and update.
 */
package com.alibaba.taurus.im.db

interface MessageReadDao {
    // 查询时间戳之前的数据
    fun getMessageReadInfoList(timestamp: Long = System.currentTimeMillis(), limit: Int = 500):List<MessageReadEntity>

    // 查询会话中时间戳之前的数据
    fun getMessageReadInfoList(cid:String, timestamp:Long = System.currentTimeMillis(), limit: Int = 100):List<MessageReadEntity>

    // 根据id查询
    fun getByCidAndMid(cid: String, mid:String): MessageReadEntity?

    // 插入一组数据数据
    fun insertAll(readList: List<MessageReadEntity>)

    // update
    fun updateAll(readList: List<MessageReadEntity>)

}
