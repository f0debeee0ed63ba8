/*
 * Keeps the locally stored group-member list in step with conversation change events from the IM
 * engine. registerConversationListener attaches a listener whose two callbacks pass role changes
 * and membership changes to private handlers. Each handler queries or converts members through
 * MemberService, UserConverter or LoadPresenter, writes the result back through MemberService, and
 * on success calls selectGroup for that conversation. The add, remove and update paths also record
 * the event's member version in the conversation's local extras through syncMemberVersion. All
 * work runs through nested Callback objects, failures are only traced, and the one instance comes
 * lazily from the companion object.
 */
package com.alibaba.android.dingtalkim.chat.member.business

import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.contract.LoadContract
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl
import com.alibaba.android.dingtalkim.chat.member.presenter.LoadPresenter
import com.alibaba.android.dingtalkim.chat.robot.RobotsService
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.MemberRoles
import com.alibaba.wukong.im.conversation.MemberRole
import com.alibaba.wukong.im.user.UserConverter
import kotlin.LazyThreadSafetyMode

/**
 * The constructor is private, so the only instance is the one exposed by the companion's instance
 * property.
 */
class MemberHelper private constructor() {

    /**
     * Each call builds a new listener object and adds it to the service, so repeated calls
     * register further listeners that all receive the same events.
     */
    fun registerConversationListener() {
        val changeListener = object : ConversationChangeListener() {
            // 会话成员角色变更
            override fun onMemberRoleChange(conversation: Conversation, role: Int, openIds: List<Long>?) {
                // Null or empty id lists are dropped here, so the handler never queries with no
                // ids.
                if (openIds.isNullOrEmpty()) return
                handleMemberRoleChange(conversation, role, openIds.toMutableList())
            }

            // 会话成员变更
            override fun onMemberChange(conversation: Conversation, memberList: MemberRoles?) {
                // Events that arrive without a MemberRoles payload are ignored.
                memberList?.let { handleMemberChange(conversation, memberList) }
            }
        }
        val service = IMEngine.getIMService(ConversationService::class.java)
        service?.addConversationChangeListener(changeListener)
    }

    /**
     * 成员角色变化
     */
    private fun handleMemberRoleChange(conversation: Conversation, role: Int, uids: List<Long>?) {
        val cid = conversation.conversationId()
        IMTraceUtils.trace(TAG, "GroupMember_ handleMemberRoleChange, cid=$cid, role=$role, uids.size=${uids?.size}")
        // Only members that getMembersByIds returns get the new role; ids with no returned member
        // are not created here.
        MemberService.getInstance().getMembersByIds(cid, uids, object : Callback<List<MemberObject>> {
            override fun onSuccess(members: List<MemberObject>?) {
                if (members.isNullOrEmpty()) return
                // The event delivers the role as Int, while MemberObject.role is a Long, hence the
                // conversion.
                members.forEach { member ->
                    member.role = role.toLong()
                }
                MemberService
                    .getInstance()
                    .updateMembers(cid, members, object : Callback<Int> {
                        override fun onSuccess(p0: Int?) {
                            // Role events carry no member version, so unlike the other paths this
                            // success branch does not call syncMemberVersion.
                            MemberService.getInstance().selectGroup(cid)
                        }

                        override fun onException(code: String?, reason: String?) {
                            IMTraceUtils.trace(TAG, "GroupMember_ handleMemberRoleChange query failed, code=$code, reason=$reason")
                        }

                        override fun onProgress(p0: Int?, p1: Int) {
                        }
                    })
            }

            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace(TAG, "GroupMember_ handleMemberRoleChange failed, cid=$cid, code=$code, reason=$reason")
            }

            override fun onProgress(p0: List<MemberObject>?, p1: Int) {
            }

        })
    }

    private fun handleMemberChange(conversation: Conversation, memberRoles: MemberRoles) {
        val cid = conversation.conversationId()
        // 变更类型 2：成员加入；3、4：成员移除；7~10：更新成员信息
        IMTraceUtils.trace(TAG, "GroupMember_OnMemberChange handleMemberChange, cid=$cid, changeType=${memberRoles.changeType}, list.size=${memberRoles.memberList?.size}")
        // Change types not listed in the branches below fall through with no action.
        when (memberRoles.changeType) {
            2 -> {
                // For joins the stored members are refreshed first, and the new members are added
                // only when the refresh reports a positive count; a null or zero count skips the
                // add.
                MemberServiceImpl.getInstance().refreshMembers(cid, object : Callback<Int> {
                    override fun onSuccess(count: Int?) {
                        if (count != null && count > 0) {
                            memberRoles.memberList?.let { handleMemberAdd(conversation, it, memberRoles.memberVersion) }
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        IMTraceUtils.trace(TAG, "GroupMember_GetCount failed, code=$code, reason=$reason")
                    }

                    override fun onProgress(p0: Int?, p1: Int) {
                    }

                })
            }
            // Change types 3 and 4 take the same removal path.
            3,
            4 -> memberRoles.memberList?.let { handleMemberRemove(conversation, it, memberRoles.memberVersion) }
            7,
            8,
            9,
            10 -> {
                // Builds an open-id list and an open-id-to-role map from the same payload; if the
                // payload repeats an open id, associateBy keeps the last entry.
                val list = memberRoles.memberList?.map { it.mOpenId }
                val map = memberRoles.memberList?.associateBy ({ it.mOpenId },{ it })
                // A null memberList makes both values null, so nothing is updated.
                if (list != null && map != null) {
                    handleMemberUpdate(conversation, list, map, memberRoles.memberVersion)
                }
            }
        }
    }

    /**
     * Loads the stored members for the given ids, copies role, roleIds and a group-nick value from
     * the matching MemberRole, writes all loaded members back, then syncs the version and calls
     * selectGroup. Loaded members with no entry in roles keep their fields but are still passed to
     * updateMembers.
     */
    private fun handleMemberUpdate(conversation: Conversation, list: List<Long>, roles: Map<Long, MemberRole>, version: Long) {
        val cid = conversation.conversationId()
        MemberService
                .getInstance()
                .getMembersByIds(cid, list, object : Callback<List<MemberObject>> {
                    override fun onSuccess(members: List<MemberObject>?) {
                        if (members.isNullOrEmpty()) return
                        members.forEach {
                            // The map is keyed by mOpenId and is looked up here by memberId.
                            val role = roles[it.memberId]
                            if (role != null) {
                                it.role = role.mRole.toLong()
                                // The role's extension is turned into the id list stored in
                                // roleIds.
                                it.roleIds = UserConverter.toUserIds(role.extension)
                                it.avatar = role.mGroupNickObject?.groupNick
                            }
                        }
                        MemberService
                            .getInstance()
                            .updateMembers(cid, members, object : Callback<Int> {
                                override fun onSuccess(p0: Int?) {
                                    // The version is synced only after a successful write, so a
                                    // failed update leaves the stored versions unchanged.
                                    syncMemberVersion(version, conversation)
                                    MemberService.getInstance().selectGroup(cid)
                                }

                                override fun onException(code: String?, reason: String?) {
                                    IMTraceUtils.trace(TAG, "GroupMember_Update handleMemberChange update failed, code=$code, reason=$reason")
                                }

                                override fun onProgress(p0: Int?, p1: Int) {
                                }

                            })
                    }

                    override fun onException(code: String, reason: String) {
                        IMTraceUtils.trace(TAG, "GroupMember_Query handleMemberChange failed, cid=$cid, code=$code, reason=$reason")
                    }

                    override fun onProgress(p0: List<MemberObject>?, p1: Int) {
                    }
                })
    }

    /**
     * Converts the joined MemberRole entries into Member objects, lets LoadPresenter turn them
     * into MemberObject instances, and inserts those through MemberService once the presenter
     * hands them to showMembers.
     */
    private fun handleMemberAdd(conversation: Conversation, list: List<MemberRole>, version: Long) {
        val cid = conversation.conversationId()
        UserConverter.toMembers(list, true, object: Callback<List<Member>> {
            override fun onSuccess(members: List<Member>?) {
                // A null or empty conversion result ends the add path after a trace, so neither
                // the version nor selectGroup is touched.
                if (members.isNullOrEmpty()) {
                    IMTraceUtils.trace(TAG, "GroupMember_ convertMembers failed")
                    return
                }
                val members1 = members.toMutableList()
                val args = MemberArgs()
                args.conversationId = cid
                args.conversation = conversation
                args.enabledByDefault = false
                // The view has no UI behind it: isActive always returns true, getFragment returns
                // null, and the loading and error methods do nothing, so a conversion error
                // reported through showError is neither traced nor retried.
                val presenter = LoadPresenter(object: LoadContract.View {
                    override fun showMembers(objects: List<MemberObject>) {
                        MemberService
                                .getInstance()
                                .addMembers(cid, objects, true, object : Callback<Int> {
                                    override fun onSuccess(p0: Int?) {
                                        // As on the other paths, the version sync and selectGroup
                                        // run only after the insert succeeds.
                                        syncMemberVersion(version, conversation)
                                        MemberService.getInstance().selectGroup(cid)
                                    }

                                    override fun onException(code: String?, reason: String?) {
                                        IMTraceUtils.trace(TAG, "GroupMember_Insert handleMemberAdd insert failed, code=$code, reason=$reason")
                                    }

                                    override fun onProgress(p0: Int?, p1: Int) {
                                    }

                                })
                    }

                    override fun dismissLoading() {
                    }

                    override fun isActive(): Boolean {
                        return true
                    }

                    override fun getFragment(): Fragment? {
                        return null
                    }

                    override fun setPresenter(presenter: BasePresenter?) {
                    }

                    override fun showError(code: String?, reason: String?) {
                    }

                    override fun showLoading() {
                    }
                })
                // Starts the conversion; the insert happens later, inside showMembers.
                presenter.convertMembers(members1, args)
            }

            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace(TAG, "GroupMember_ convertMembers failed, cid=$cid, code=$code, reason=$reason")
            }

            override fun onProgress(p0: List<Member>?, p1: Int) {
            }

        })
    }

    /**
     * Removes members named in the event; both branches share one callback that syncs the version
     * and calls selectGroup on success.
     */
    private fun handleMemberRemove(conversation: Conversation, list: List<MemberRole>, version: Long) {
        val cid = conversation.conversationId()
        // Removal is keyed by open id, taken from each MemberRole.
        val openIds = list.map { it.mOpenId }
        val callback = object : Callback<Int> {
            override fun onSuccess(counts: Int?) {
                syncMemberVersion(version, conversation)
                MemberService.getInstance().selectGroup(cid)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "GroupMember_Delete handleMemberRemove delete failed, code=$code, reason=$reason")
            }

            override fun onProgress(p0: Int?, p1: Int) {

            }

        }
        // 当前用户被移除时清空整个群的本地成员
        if (UserEngineInterface.getInterfaceImpl().currentUid in openIds) {
            MemberService
                .getInstance()
                .clearMembers(cid, callback)
            // Cached robots for the conversation are deleted only when this flag is on, and the
            // null callback means the outcome is not observed.
            if (IMGrayUtil.isGroupSettingsBotsCacheEnabled()) {
                RobotsService.getService().deleteAllRobots(cid, null)
            }

        } else {
            // When the current user is not among the removed ids, only the listed members are
            // deleted.
            MemberService
                .getInstance()
                .removeMembersById(cid, openIds, callback)
        }
    }

    /**
     * 按新的成员版本更新会话本地扩展中的服务端/本地成员版本
     */
    private fun syncMemberVersion(version: Long, conversation: Conversation) {
        // Worked example: server 5, local 5 and version 6 store both keys as "6"; server 6, local
        // 4 and version 6 store neither; version 0 never sets the server key.
        val lastServerMemberVersion = conversation.serverMemberVersion
        val lastLocalMemberVersion = conversation.localMemberVersion
        val confMap = HashMap<String, String>()
        // 新版本非 0 且与服务端成员版本不同时才更新该字段
        if (isVersionChanged(lastServerMemberVersion, version)) {
            confMap["serverMemberVersion"] = version.toString()
        }
        // 新版本紧接本地成员版本时才更新该字段
        if (isNextVersion(lastLocalMemberVersion, version) && IMGrayUtil.isGroupRoleEnabled()) {
            // The local key also requires the group-role flag, so with the flag off only the
            // server key can change.
            confMap["localMemberVersion"] = version.toString()
            IMTraceUtils.trace(TAG, "GroupMember_OnMemberChange " +
                    "cid =" + conversation.conversationId() +
                    ", lastServerMemberVersion =" + lastServerMemberVersion +
                    ", lastLocalMemberVersion =" + lastLocalMemberVersion )
        }
        // The extras are written only when at least one key changed, and values are stored as
        // decimal strings.
        if (confMap.isNotEmpty() && conversation != null) {
            conversation.updateLocalExtrasByKeys(confMap)

        }
    }

    /**
     * Zero is never treated as a new version, whatever the stored server version is.
     */
    private fun isVersionChanged(serverVersion: Long, version: Long): Boolean {
        return version != 0L && serverVersion != version
    }

    private fun isNextVersion(localVersion: Long, version: Long): Boolean {
        // Only a step of exactly one counts: with local 4, version 5 qualifies, while 7 leaves the
        // local version at 4 and 4 itself is rejected.
        return version == localVersion + 1
    }

    companion object {
        private const val TAG = "MemberHelper"

        /**
         * SYNCHRONIZED mode makes threads that race on first access all receive the same single
         * instance.
         */
        val instance: MemberHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MemberHelper() }
    }

}
