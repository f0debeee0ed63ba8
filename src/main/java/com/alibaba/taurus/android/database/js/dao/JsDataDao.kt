/*
 * Room access to the js_data key-value table: single insert, update and delete, lookups by jsKey,
 * and a bulk insert.
 */
package com.alibaba.taurus.android.database.js.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alibaba.taurus.android.database.js.model.JsDataEntity

@Dao
interface JsDataDao {

    @Insert
    fun insertJsDataEntity(contactEntity: JsDataEntity): Long

    /**
     * Matches the row by jsKey and returns how many rows changed, so 0 means no stored row had
     * that key.
     */
    @Update
    fun updateJsDataEntity(entity: JsDataEntity): Int

    @Delete
    fun deleteJsDataEntity(entity: JsDataEntity): Int

    /**
     * Returns null when no row has jsKey; limit 1 only restates what the unique key already
     * ensures.
     */
    @Query("select * from js_data where jsKey = :jsKey limit 1")
    fun getJsDataEntity(jsKey: String): JsDataEntity?

    @Query("select * from js_data where jsKey = :jsKey limit 1")
    fun getContactEntityLiveData(jsKey: String): LiveData<JsDataEntity>

    /**
     * Returns one row id per entity in list order; Room runs the batch in one transaction, so one
     * duplicate jsKey fails the whole call.
     */
    @Insert
    fun insertContactEntityList(contactEntityList: MutableList<JsDataEntity>): List<Long>
}
