/*
 * Room access to message_read_info: batch insert, update and delete, a lookup by cid and mid, and
 * oldest-first pages of entries no newer than a cutoff, taken across all conversations or within
 * one cid.
 */
package com.alibaba.taurus.android.database.message.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alibaba.taurus.android.database.message.MessageReadEntity

@Dao
interface MessageReadDao {

    @Insert
    fun insertMessageReadEntityList(MessageReadEntity: MutableList<MessageReadEntity>)

    @Delete
    fun deleteMessageReadEntityList(MessageReadEntity: List<MessageReadEntity>)

    /**
     * Rows are matched by cid and mid; entries with no stored row change nothing and raise no
     * error.
     */
    @Update
    fun updateMessageReadEntityList(MessageReadEntity: MutableList<MessageReadEntity>)

    @Query("select * from message_read_info where cid = :cid and mid = :mid")
    fun findMessageReadEntity(cid: String, mid: String): MessageReadEntity?

    @Query("select * from message_read_info where timestamp <= :timestamp order by timestamp LIMIT :limit")
    fun getMessageReadInfoList(timestamp: Long = System.currentTimeMillis(), limit: Int = 500): MutableList<MessageReadEntity>

    /**
     * Same paging for a single cid, with a default page of 100 instead of 500; both overloads
     * default the cutoff to the time of the call.
     */
    @Query("select * from message_read_info where cid = :cid and timestamp <= :timestamp order by timestamp LIMIT :limit")
    fun getMessageReadInfoList(cid: String, timestamp: Long = System.currentTimeMillis(), limit: Int = 100): MutableList<MessageReadEntity>
}
