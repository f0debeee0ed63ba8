/*
 * Declares storage for config entries keyed by module, namespace and key, where the insert methods
 * return how many rows were written.
 */
package com.alibaba.taurus.config.core.db

interface ConfigDao {
    fun insert(entity: ConfigEntity): Int
    fun insertAll(module: String, entities: List<ConfigEntity>): Int
    fun find(module: String, namespace: String, key: String): ConfigEntity?
    fun findAll(module: String): List<ConfigEntity>
    fun deleteByModule(module: String)
}
