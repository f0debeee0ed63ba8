package com.alibaba.android.dingtalkim.chat.member.datasource

import com.alibaba.android.dingtalkim.chat.member.MemberObject

/**
 * 会话成员数据源
 */
internal interface MemberDataSource {

    /**
     * 保存会话的成员到数据源
     */
    fun saveMembers(cid: String, members: List<MemberObject>, overwrite: Boolean): Int

    /**
     * 获取会话的所有成员
     */
    fun getMembers(cid: String): List<MemberObject>

    /**
     * 查询符合条件的会话成员
     */
    fun queryMembersBySql(cid: String, sql: String): List<MemberObject>

    /**
     * 获取指定id集合的会话成员
     *
     * @param ids 成员id集合
     * @return 符合条件的会话所有成员，具体实现顺序不限定
     */
    fun getMembersByIds(cid: String, ids: List<Long>?): List<MemberObject>

    /**
     * 插入会话成员到数据源
     *
     * @param cid     会话id
     * @param members 待插入的成员
     * @return int 成功插入的成员数量
     */
    fun insertMembers(cid: String, members: List<MemberObject>): Int

    /**
     * 更新会话的所有成员
     *
     * @param cid     会话id
     * @param members 待更新的成员
     * @return 成员的更新数量
     */
    fun updateMembers(cid: String, members: List<MemberObject>): Int

    /**
     * 删除会话的全部成员
     *
     * @param cid 会话id
     * @return 删除的成员数量
     */
    fun deleteMembers(cid: String): Int

    /**
     * 删除会话指定id集合的成员
     *
     * @param cid 会话id
     * @param ids 存储待删除的成员id
     * @return 删除的成员数量
     */
    fun deleteMembersByIds(cid: String, ids: List<Long>?): Int

    /**
     * 删除会话符合条件的成员
     *
     * @param cid 会话id
     * @param sql 进行删除成员的筛选条件
     * @return 删除的成员数量
     */
    fun deleteMembersBySql(cid: String, sql: String): Int

    /**
     * 查询该会话的成员数量
     *
     * @param cid 会话id
     * @return 会话成员数量
     */
    fun getCount(cid: String): Int

    /**
     * 清除会话成员缓存
     */
    fun clearCache()
}
