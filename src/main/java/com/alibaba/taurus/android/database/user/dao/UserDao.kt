/*
 * Declares user storage operations: single or batch insert returning row ids, lookup by one uid or
 * a list, and a limited page query.
 */
package com.alibaba.taurus.android.database.user.dao

import com.alibaba.taurus.android.database.user.model.UserBaseEntity

interface UserDao {

    fun insert(user: UserBaseEntity):Long

    fun queryByUid(uid: String):UserBaseEntity?

    fun queryByUids(uids: List<String>):List<UserBaseEntity>

    fun queryPage(limit: Int):List<UserBaseEntity>

    fun insertAll(userList:List<UserBaseEntity>):List<Long>


}
