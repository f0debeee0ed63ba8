/*
 * Stores Ding read-info records, with inserts returning row ids. Each lookup, whether by id, by
 * recency, by key or by a list of ids, comes in a LiveData form for observers and a blocking form.
 */
package com.alibaba.taurus.android.database.ding.dao

import androidx.lifecycle.LiveData

import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO

interface DingReadInfoDao {
    fun insert(entity: DingReadInfoPO): Long

    fun insertAll(entities: List<DingReadInfoPO>): List<Long>

    fun observeById(id: String): LiveData<DingReadInfoPO?>

    /**
     * Returns null when no record has this id.
     */
    fun getById(id: String): DingReadInfoPO?

    fun observeRecent(limit: Int): LiveData<List<DingReadInfoPO>>

    fun getRecent(limit: Int): List<DingReadInfoPO>

    /**
     * The key may be null, and limit caps the size of the list.
     */
    fun observeListByKey(key: String?, limit: Int): LiveData<List<DingReadInfoPO>>

    fun getListByKey(key: String?, limit: Int): List<DingReadInfoPO>

    fun observeListByIds(ids: List<String>): LiveData<List<DingReadInfoPO>>

    /**
     * An id with no stored record adds nothing to the result.
     */
    fun getListByIds(ids: List<String>): List<DingReadInfoPO>
}
