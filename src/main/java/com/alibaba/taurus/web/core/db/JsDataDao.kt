/*
 * Declares read, write and delete operations on JsDataEntity rows, which JsDataSource carries out.
 */
package com.alibaba.taurus.web.core.db

interface JsDataDao {

    fun update(jsData: JsDataEntity?): Int

    fun delete(entity: JsDataEntity): Int

    fun replace(jsData: JsDataEntity): Int

    fun replaceAll(jsData: MutableList<JsDataEntity>): Int

    fun findByKey(jsKey: String): JsDataEntity?
}
