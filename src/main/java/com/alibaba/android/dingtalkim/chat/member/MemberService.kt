package com.alibaba.android.dingtalkim.chat.member

import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl
import com.alibaba.wukong.Callback

/**
 * 成员数据服务，用于管理成员存储
 */
interface MemberService {

    /**
     * 指定当前会话Id
     *
     * @param conversationId 当前会话Id
     */
    fun selectGroup(conversationId: String?)

    /**
     * 获取会话群成员
     *
     * @param conversationId 会话id
     * @param callback 回调
     */
    fun getMembers(conversationId: String?, callback: Callback<List<MemberObject>>?)


    /**
     * 获取会话群成员
     *
     * @param conversationId 会话id
     * @param userId 成员id
     * @param callback 回调
     */
    fun getMember(conversationId: String?, userId: Long, callback: Callback<MemberObject?>?)

    /**
     * 获取会话群成员
     *
     * @param conversationId 会话id
     * @param searchKey 关键字
     * @param callback 回调
     */
    fun searchMembers(conversationId: String?, searchKey: String?, callback: Callback<List<MemberObject?>>?)

    /**
     * 获取会话群成员
     *
     * @param conversationId 会话id
     * @param ids 成员id列表
     * @param callback 回调
     */
    fun getMembersByIds(conversationId: String?, ids: List<Long>?, callback: Callback<List<MemberObject>>?)

    /**
     * 清空成员数据
     * @param conversationId 会话id
     * @param callback         回调
     */
    fun clearMembers(conversationId: String?, callback: Callback<Int>?)

    /**
     * 添加成员数据
     *
     * @param conversationId 会话id
     * @param memberList 成员列表
     * @param refresh        是否刷新
     */
    fun addMembers(conversationId: String?, memberList: List<MemberObject>, refresh: Boolean, callback: Callback<Int>?)

    /**
     * 删除成员数据
     *
     * @param conversationId 会话id
     * @param memberList 成员列表
     * @param callback         回调
     */
    fun removeMembers(conversationId: String?, memberList: List<MemberObject>, callback: Callback<Int>?)

    /**
     * 删除成员数据
     *
     * @param conversationId 会话id
     * @param memberIdList 成员id列表
     * @param callback         回调
     */
    fun removeMembersById(conversationId: String?, memberIdList: List<Long>?, callback: Callback<Int>?)

    /**
     * 更新成员数据
     *
     * @param conversationId 会话id
     * @param memberList 成员列表
     * @param callback         回调
     */
    fun updateMembers(conversationId: String?, memberList: List<MemberObject>, callback: Callback<Int>?)

    /**
     * 更新备注
     *
     * @param groupId 会话id
     * @param groupName 名称
     * @param callback    回调
     */
    fun updateMemberRemark(groupId: String?, groupName: String?, callback: Callback<Int>?)


    /**
     * 添加成员数据源更新监听
     *
     * @param listener 监听器
     */
    fun addDataSourceListener(listener: MemberDataSourceListener?)

    /**
     * 移除成员数据源更新监听
     *
     * @param listener 监听器
     */
    fun removeDataSourceListener(listener: MemberDataSourceListener?)

    /**
     * 刷新成员状态
     *
     * @param conversationId 会话id
     * @param callback         回调
     */
    fun refreshMembers(conversationId: String?, callback: Callback<Int>?)

    /** The number of members of the conversation held in the cache (memory, else database). */
    fun getCachedMemberCount(conversationId: String?, callback: Callback<Int>?)

    /** Drops the cached members of every conversation. */
    fun clearCache()

    /**
     * Every call returns the implementation's shared instance.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MemberService = MemberServiceImpl.getInstance()
    }
}
