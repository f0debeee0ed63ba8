/*
 * Converts user data between the server response, the interface User model and the local database
 * entity. Server results are copied field by field into User, local reads pass each entity through
 * convertEntity2User, and saves pass each User through convertUser2UserEntity before putUsers. The
 * nested mainPositionLine list and ownness object are kept in the entity as fastjson strings and
 * parsed back on read. Each response copies the source's success and error fields unchanged, so
 * callers see the original status.
 */
package com.alibaba.taurus.user.core.server

import com.alibaba.fastjson.JSON
import com.alibaba.taurus.framework.base.Response
import com.alibaba.taurus.user.core.db.UserBaseEntity
import com.alibaba.taurus.user.core.local.service.UserLocalService
import com.alibaba.taurus.user.core.server.service.UserServerService
import com.alibaba.taurus.user.interfaze.model.Ownness
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel

/**
 * 获取人员信息
 */
internal fun UserServerService.getUser(accountIds: List<String>): Response<List<User>> {
    // Status fields are copied even when data is null; in that case result.data is an empty list
    // rather than null.
    val serverResponse = getUserListByServer(accountIds)
    val result = Response<List<User>>()
    result.success = serverResponse.success
    result.errorCode = serverResponse.errorCode
    result.errorMsg = serverResponse.errorMsg
    val bList = mutableListOf<User>()
    serverResponse.data?.forEach { eachServerUser ->
        val eachInterfaceUser = User()
        eachInterfaceUser.accountId = eachServerUser.accountId
        eachInterfaceUser.name = eachServerUser.name
        eachInterfaceUser.nameFullPinyin = eachServerUser.nameFullPinyin
        eachInterfaceUser.nameShortPinyin = eachServerUser.nameShortPinyin
        eachInterfaceUser.displayName = eachServerUser.displayName
        eachInterfaceUser.memo = eachServerUser.memo
        eachInterfaceUser.avatar = eachServerUser.avatar
        // A null notExist counts as existing, so exist is false only when notExist is exactly
        // true.
        eachInterfaceUser.exist = (eachServerUser.notExist != true)
        eachInterfaceUser.mainPositionLine = eachServerUser.mainPositionLine
        eachInterfaceUser.queryDomain = eachServerUser.queryDomain
        eachInterfaceUser.queryedDomain = eachServerUser.queryedDomain
        eachInterfaceUser.queryedDomainTag = eachServerUser.queryedDomainTag
        eachInterfaceUser.ownness = eachServerUser.ownness
        eachInterfaceUser.specialAttention = eachServerUser.specialAttention
        eachInterfaceUser.accountNamespace = eachServerUser.accountNamespace
        bList.add(eachInterfaceUser)
    }
    result.data = bList
    return result
}

/**
 * 获取人员可见配置
 */
internal fun UserServerService.getUserVisible(accountIds: List<String>): Response<List<UserVisibleModel>> {
    // The server response is returned as is, with no conversion.
    return getUserVisibleListByServer(accountIds)
}

/**
 * 获取本地数据库关于人的信息
 */
fun UserLocalService.getUser(accountIds: List<String>, flag: Boolean): Response<List<User>> {
    val localResponse = queryUsersByIds(accountIds, flag)
    val result = Response<List<User>>()
    result.success = localResponse.success
    result.errorCode = localResponse.errorCode
    result.errorMsg = localResponse.errorMsg
    // Unlike the server path, data stays null when the local data is null; the !! assumes the list
    // holds no null entities, since convertEntity2User returns null only for a null entity.
    result.data = localResponse.data?.map { convertEntity2User(it)!! }
    return result
}

/**
 * 保存本地数据库
 */
fun UserLocalService.saveUser(users: List<User>, flag: Boolean) {
    // The same no-null assumption holds for the users list.
    val entities = users.toList().map { convertUser2UserEntity(it)!! }
    putUsers(entities, flag)
}

/**
 * 把本地数据库数据转换成返回给外部的User
 */
fun UserLocalService.convertEntity2User(entity: UserBaseEntity?): User? {
    if (entity == null) {
        return null
    }
    val user = User()
    user.accountId = entity.accountId
    user.name = entity.name
    user.nameFullPinyin = entity.nameFullPinyin
    user.nameShortPinyin = entity.nameShortPinyin
    user.memo = entity.memo
    user.avatar = entity.avatar
    // A null exist in the entity maps to false, the opposite default from the server path.
    user.exist = (entity.exist == true)
    val orgStr = entity.mainPositionLineNames
    if (orgStr.isNullOrEmpty()) {
        user.mainPositionLine = ArrayList()
    } else {
        // Malformed JSON falls back to an empty list instead of failing the whole conversion.
        user.mainPositionLine = try {
            JSON.parseArray(orgStr,
                            User.SimpleOrganization::class.java)
        } catch (e: Exception) {
            ArrayList()
        }
    }
    // Guards against a null parse result, so mainPositionLine is never null on return.
    user.mainPositionLine = user.mainPositionLine ?: ArrayList()
    user.queryDomain = entity.queryDomain
    user.queryedDomain = entity.queryedDomain
    user.queryedDomainTag = entity.queryedDomainTag
    user.specialAttention = entity.specialAttention
    // Malformed text throws and ends as null ownness.
    user.ownness = try {
        JSON.parseObject(entity.ownness,
                         Ownness::class.java)
    } catch (e: Exception) {
        null
    }
    user.accountNamespace = entity.accountNamespace
    // This is the write time set by convertUser2UserEntity, not a server value.
    user.lastModifyTime = entity.lastModifiedTime
    return user
}

/**
 * 把接口数据转换成存到本地数据库的Entity
 * 注意保存未加密信息
 */
fun UserLocalService.convertUser2UserEntity(user: User?): UserBaseEntity? {
    if (user == null) {
        return null
    }
    val result = UserBaseEntity()
    // uid and accountId both take the account id.
    result.uid = user.accountId
    result.accountId = user.accountId
    result.avatar = user.avatar
    result.name = user.name
    result.nameFullPinyin = user.nameFullPinyin
    result.nameShortPinyin = user.nameShortPinyin
    result.memo = user.memo
    result.exist = user.exist
    // Stamps the moment of conversion, which is read back later as lastModifyTime.
    result.lastModifiedTime = System.currentTimeMillis()
    // A null list is stored as "[]", which convertEntity2User reads back as an empty list.
    result.mainPositionLineNames = if (user.mainPositionLine == null) {
        "[]"
    } else {
        JSON.toJSONString(user.mainPositionLine)
    }
    result.queryDomain = user.queryDomain
    result.queryedDomain = user.queryedDomain
    result.queryedDomainTag = user.queryedDomainTag
    result.specialAttention = user.specialAttention
    // A null ownness is stored as an empty string rather than null.
    result.ownness = user.ownness?.let { JSON.toJSONString(it) } ?: ""
    result.accountNamespace = user.accountNamespace
    return result
}
