/*
 * Declares the storage contract for ContactEntity rows: single and batch saves that return a
 * count, and lookups by uid, by contactId or capped by a row limit, each with a nullable result.
 */
package com.alibaba.taurus.user.core.db

interface ContactDao {
    /**
     * 插入单条记录
     */
    fun save(contact: ContactEntity): Int

    /**
     * 批量插入
     */
    fun saveAll(contacts: List<ContactEntity>): Int

    /**
     * 查询单条记录
     */
    fun findByUid(uid: String): ContactEntity?

    /**
     * 查询多条记录
     */
    fun queryWithLimit(limit: Int): List<ContactEntity>?

    /**
     * 批量查询记录
     */
    fun findByUids(uids: List<String>): List<ContactEntity>?

    /**
     * 根据contactId查询单条记录
     */
    fun findByContactId(contactId:String): ContactEntity?

    /**
     * 根据contactIds批量查询
     */
    fun findByContactIds(contactIds:List<String>): List<ContactEntity>?
}
