/*
 * Reads and writes config entries one namespace at a time, either as an observable LiveData or as
 * a blocking list.
 */
package com.alibaba.taurus.android.database.config.dao

import androidx.lifecycle.LiveData

import com.alibaba.taurus.android.database.config.model.ConfigEntity

interface ConfigDao {

    /**
     * Delivers the namespace's entries through LiveData, while getByNamespace below returns them
     * directly.
     */
    fun observeByNamespace(namespace: String): LiveData<List<ConfigEntity>>

    /**
     * 同步查询：根据 namespace 获取配置数据
     * @param namespace 配置命名空间
     */
    fun getByNamespace(namespace: String): List<ConfigEntity>

    fun insert(entity: ConfigEntity)

    fun insertAll(entities: List<ConfigEntity>)

    fun deleteByNamespace(namespace: String)
}
