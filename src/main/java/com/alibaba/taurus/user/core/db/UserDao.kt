/*
 * Declares save, batch save and uid-based lookups for UserBaseEntity rows; it has the same shape
 * as ContactDao but without the contactId lookups.
 */
package com.alibaba.taurus.user.core.db

interface UserDao {
    /**
     * 插入单条记录
     */
    fun save(user: UserBaseEntity): Int

    /**
     * 批量插入记录
     */
    fun saveAll(users: List<UserBaseEntity>): Int

    /**
     * 查询单条记录
     */
    fun findByUid(uid: String):UserBaseEntity?


    /**
     * 查询多条记录
     */
    fun queryWithLimit(limit:Int):List<UserBaseEntity>?


    /**
     * 批量查询记录
     */
    fun findByUids(uids:List<String>):List<UserBaseEntity>?
}
