/*
 * Loads a conversation's members and turns them into MemberObject rows for the view. loadData
 * fetches members from ConversationService, optionally appends group robots, keys them by openId
 * and fetches user profiles in chunks. Once every chunk has answered, it builds the rows on a
 * background thread and posts them to the UI thread through showMembers. Each fetched member list
 * also has its group nicks written to the local store. roleMap is read from
 * GroupIdentityDataCenter before the server fetch and is what buildMemberObject later uses to
 * attach role ids.
 */
package com.alibaba.android.dingtalkim.presenter

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.contract.LoadContract
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper
import com.alibaba.android.dingtalkim.rpc.GroupRobotServiceAPIImpl
import com.alibaba.android.dingtalkim.utils.ConvertUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.OrganizationUtils
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingtalkadapter.groupmember.GroupIdentityDataCenter
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.ImDisplayNameUtils
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager
import java.util.concurrent.atomic.AtomicInteger

class LoadPresenter(view: LoadContract.View) : LoadContract.Presenter {
    private val view: LoadContract.View
    private val memberIds: MutableList<Long?> = ArrayList<Long?>()
    /**
     * Maps member uid to custom role for the current cid and is replaced on each server load. When
     * it is null or empty, built rows keep their roleIds unset.
     */
    private var roleMap: HashMap<Long, CustomGroupRole>? = null


    init {
        this.view = view
        view.setPresenter(this)
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }

    fun loadData(args: MemberArgs) {
        loadMembers(args)
    }

    /**
     * Without a conversation, no fetch is made, and the view still receives an empty row list
     * through the usual background path.
     */
    override fun loadMembers(args: MemberArgs) {
        if (args.conversation == null) {
            IMTraceUtils.trace(TAG, "loadData with null conversation")
            buildMembersAsync(null, null, args)
            return
        }
        loadMembersFromServer(args)
    }

    /**
     * Reads every member of cid, with Int.MAX_VALUE as the count, then fetches their profiles and
     * reports one lighter MemberObject per returned profile. Members whose profile is not returned
     * get no row. Errors from either step go to callback.onException.
     */
    override fun getMembersFromLocal(cid: String?, uids: List<Long>, callback: Callback<List<MemberObject>>) {
        if (cid == null) {
            IMTraceUtils.trace(TAG, "getMembersFromLocal with null cid")
            CallbackUtils.onException(callback, null, "cid null")
            return
        }
        val imService = IMEngine.getIMService(
            ConversationService::class.java
        )
        if (imService == null) {
            return
        }
        imService.listMembers(object : Callback<List<Member>> {
            override fun onProgress(data: List<Member>, progress: Int) {
            }

            override fun onSuccess(data: List<Member>?) {
                if (data == null) {
                    return
                }

                update(data)

                // Keyed by openId so that profiles, which carry a uid, can be matched back to
                // their member. If two members share an openId, the later one wins.
                val membersByUid = data.associateBy { it.user().openId() }

                ContactInterface.getInterfaceImpl()
                    .getUserProfileList(
                        true,
                        membersByUid.keys.toList(),
                        object : ApiEventListener<List<UserProfileObject>> {
                            override fun onDataReceived(profiles: List<UserProfileObject>?) {
                                val memberObjects = ArrayList<MemberObject>()
                                if (profiles != null) {
                                    for (profile in profiles) {
                                        val member = membersByUid[profile.uid]
                                        val memberObject = MemberObject()
                                        memberObject.name = cid
                                        memberObject.memberId = profile.uid
                                        memberObject.orgName = profile.alias
                                        memberObject.remark = profile.avatarMediaId
                                        memberObject.email = profile.realName
                                        // A profile with no matching member falls back to the
                                        // ORDINARY role type and a null group nick.
                                        memberObject.role =
                                            (member?.roleType() ?: Member.RoleType.ORDINARY).typeValue().toLong()

                                        memberObject.avatar = member?.groupNick()?.groupNick
                                        memberObjects.add(memberObject)
                                    }
                                }
                                callback.onSuccess(memberObjects)
                            }

                            override fun onException(code: String?, reason: String?) {
                                callback.onException(code, reason)
                            }

                            override fun onProgress(data: Any?, progress: Int) {
                            }
                        })
            }

            override fun onException(code: String?, reason: String?) {
                callback.onException(code, reason)
            }
        }, cid, 0, Int.MAX_VALUE)
    }

    /**
     * Converts members to group nicks and writes them to the local store. The results are only
     * logged, so the outcome of this write does not change what the view is shown.
     */
    private fun update(data: List<Member>) {
        val imService = IMEngine.getIMService(
            GroupNickService::class.java
        )

        val groups = ConvertUtils.toGroupNicks(data)

        imService.updateLocalGroupNicks(groups, object : Callback<Int?> {
            override fun onProgress(data: Int?, progress: Int) {
                IMLogger.logInfo("LoadPresenter", "updateLocalGroupNicks, onProgress ")
            }

            override fun onSuccess(data: Int?) {
                IMLogger.logInfo("LoadPresenter", "updateLocalGroupNicks, onSuccess: " + data)
            }

            override fun onException(code: String?, reason: String?) {
                IMLogger.logInfo("LoadPresenter", "updateLocalGroupNicks, onException " + code + "  r " + reason)
            }
        }, true)
    }

    private fun buildMemberObject(
        args: MemberArgs,
        member: Member?,
        profile: UserProfileObject
    ): MemberObject {
        // compose data
        val memberObject = MemberObject()
        memberObject.isSelected = member != null && member.isRobot() || profile.userType == 5
        memberObject.orgName = profile.alias
        memberObject.jobTitle = profile.aliasPinyin
        memberObject.name = args.conversationId
        memberObject.mobile = profile.nickPinyin
        memberObject.memberId = profile.uid
        memberObject.remark = profile.avatarMediaId
        val roleType =
            (member?.roleType() ?: Member.RoleType.ORDINARY)
        memberObject.role = roleType.typeValue().toLong()
        memberObject.lastActiveTime = (System.currentTimeMillis() / 86400).toLong()

        val groupNick: GroupNickObject? = member?.groupNick()
        memberObject.avatar = groupNick?.groupNick

        memberObject.email = profile.realName
        // The display name comes from alias pinyin, nick pinyin and the pinyin of the group nick,
        // so alias and group nick must be set before this line: group nick first, then alias,
        // then nick.
        val displayName = ImDisplayNameUtils.pickNonEmptyName(
            ConvertPinyinManager.a()
                .a(memberObject.avatar), memberObject.jobTitle, memberObject.mobile
        )
        memberObject.phone = displayName


        // Any source id containing ACTIVITY_IDENTIFY_AT, which includes ACTIVITY_IDENTIFY_AT_MAP,
        // uses the at-list naming situation; all others use the member-list one. Both choose among
        // group nick, alias and real name.
        val activityId = args.activityIdentify ?: ""
        if (activityId.contains("ACTIVITY_IDENTIFY_AT")
            || activityId.contains("ACTIVITY_IDENTIFY_AT_MAP")
        ) {
            memberObject.title = (
                ImUserShowUtils.getShowName(
                    ImUserDisplaySituation.AT_LIST_GROUP_NORMAL,
                    memberObject.avatar,
                    memberObject.orgName,
                    memberObject.email
                )
            )
        } else { // 同 ImUserDisplaySituation.MEMBER_GROUP_NORMAL
            memberObject.title = (
                ImUserShowUtils.getShowName(
                    ImUserDisplaySituation.MEMBER_GROUP_NORMAL,
                    memberObject.avatar,
                    memberObject.orgName,
                    memberObject.email
                )
            )
        }


        // 部门信息
        if (profile.extensionMap != null) {
            // If parsing the position JSON throws, an empty list is used instead of failing the
            // whole row.
            var lines: List<User.SimpleOrganization>?
            try {
                lines = JSON.parseArray<User.SimpleOrganization>(
                    profile.extensionMap.get("userMainPositionLinesKey"),
                    User.SimpleOrganization::class.java
                )
            } catch (e: Exception) {
                lines = emptyList()
            }
            val loginUserDomainCode =
                profile.extensionMap.get("selfDomainCodeKey")
            val userDomainCode =
                profile.extensionMap.get("userDomainCodeKey")
            val organizationsString = OrganizationUtils.joinOrgNames(lines)
            // The member counts as same-organisation when the login user's domain code is absent
            // or equals the member's. Otherwise the org text becomes the formatted departments
            // followed by "@" and the member's domain tag.
            if (loginUserDomainCode == null || loginUserDomainCode == userDomainCode) {
                memberObject.department = organizationsString
            } else {
                // 跨组织用户显示`部门@组织名`
                memberObject.department = (
                    organizationsString + "@" + profile.extensionMap.get(
                        "userDomainTagKey"
                    )
                )

                // 添加管理员不可选跨组织用户
                if ("identify_add_admin" == args.activityIdentify) {
                    // In the add-admin flow, a cross-organisation member is made unselectable.
                    // This goes through the choose control's disabled set when a control is given,
                    // otherwise through the args' disabled member list.
                    if (args.itemChooseControl != null) {
                        val chooseControl: IChooseControl<UserIdentityObject>? = args.itemChooseControl
                        val disableResult = chooseControl?.getDisableSelectResult()
                        disableResult!!.add(MemberUtils.toUserIdentity(memberObject))
                    } else {
                        args.memberUnchecked.add(
                            MemberUtils.toUserIdentity(
                                memberObject
                            )
                        )
                    }
                }
            }
        }

        // Role ids are applied only when role data exists. Members found in roleMap get a
        // one-element list with their role id, and all others get an empty list. For example, a
        // map of uid 42 to role 7 gives uid 42 [7] and every other uid [].
        if (this.roleMap != null && this.roleMap!!.size > 0) {
            // member的role
            val memberRole = this.roleMap!!.get(memberObject.memberId)

            val roles =
                if (memberRole == null) ArrayList<Long>() else listOf(memberRole.id)
            memberObject.roleIds = roles
        }
        return memberObject
    }

    private fun loadMembersFromServer(args: MemberArgs) {
        val imService = IMEngine.getIMService(
            ConversationService::class.java
        )

        // Captured before listMembersV2, so the cached value is already in place when rows are
        // built after the profile requests finish.
        this.roleMap =
            GroupIdentityDataCenter.getInstance().get(args.conversationId) as HashMap<Long, CustomGroupRole>?

        imService.listMembers(
            object : Callback<List<Member>> {
                override fun onProgress(data: List<Member>, progress: Int) {
                }

                override fun onSuccess(list: List<Member>?) {
                    if (list.isNullOrEmpty()) {
                        IMTraceUtils.trace(TAG, "listMembers failed")
                        buildMembersAsync(null, null, args)
                        return
                    }

                    // Group nicks are written locally before robots are loaded. This write runs
                    // apart from the rest of the chain.
                    update(list)

                    // Requested robots are appended after the ordinary members. If loading them
                    // fails, the members alone continue, so a robot error never stops the list.
                    loadRobots(
                        args, object : Callback<List<Member>> {
                            override fun onProgress(data: List<Member>, progress: Int) {
                            }

                            override fun onSuccess(robots: List<Member>?) {
                                val members = ArrayList<Member>(list)
                                if (robots != null) {
                                    members.addAll(robots)
                                }
                                handleMembers(members, args)
                            }

                            override fun onException(code: String?, reason: String?) {
                                handleMembers(list, args)
                            }
                        }
                    )
                }

                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(
                        TAG,
                        "listMembers failed, code=" + code + ", reason=" + reason
                    )
                    // This is the one path in this class that reports onLoadFailed to the view.
                    view.onLoadFailed()
                }
            }, args.conversationId, 0, args.maxCount)
    }

    private fun loadRobots(args: MemberArgs, callback: Callback<List<Member>>) {
        // When robots are not requested, the callback succeeds synchronously with an empty list,
        // so loadMembersFromServer continues on the same call stack.
        if (!args.showRobots) {
            callback.onSuccess(emptyList())
            return
        }
        val listener = object : ApiEventListener<List<Member>> {
            override fun onDataReceived(robots: List<Member>?) {
                callback.onSuccess(robots ?: emptyList())
            }

            override fun onException(code: String?, reason: String?) {
                callback.onException(code, reason)
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        }
        GroupRobotServiceAPIImpl.getInstance().listBotUsers(args.conversationId, listener)
    }

    override fun handleMembers(members: List<Member>?, args: MemberArgs) {
        IMTraceUtils.trace(TAG, "handleMembers members.size=" + (if (members == null) null else members.size))
        // Even with no members, the view still gets a call, with an empty row list.
        if (members.isNullOrEmpty()) {
            buildMembersAsync(null, null, args)
            return
        }

        // A LinkedHashMap keeps the members' order for the uid chunks. A repeated openId keeps its
        // first position but holds the later member.
        val membersByUid = LinkedHashMap<Long, Member>()
        collectMembersByUid(membersByUid, members)
        loadUserProfiles(args, membersByUid)
    }

    private fun loadUserProfiles(
        args: MemberArgs,
        membersByUid: MutableMap<Long, Member>
    ) {
        val allUids: List<Long> = membersByUid.keys.toList()
        // Splits the uids into chunks of LIST_CHUNK_SIZE. For example, 25,000 uids give chunks of
        // 10,000, 10,000 and 5,000, and remainingRequests starts at 3.
        val uidBatches = allUids.chunked(LIST_CHUNK_SIZE)

        val remainingRequests = AtomicInteger(uidBatches.size)
        // 所有批次完成后统一构建成员列表
        val taskFinishCallback = object : CallbackWrapper<List<UserProfileObject>>() {
            private val allProfiles: MutableList<UserProfileObject> = ArrayList()

            override fun onSuccess(profiles: List<UserProfileObject>?) {
                // Chunks may answer on different threads, so additions to allProfiles are
                // serialised on the list itself.
                synchronized(allProfiles) {
                    if (profiles != null) {
                        allProfiles.addAll(profiles)
                    }
                }
                if (remainingRequests.decrementAndGet() == 0) {
                    buildMembersAsync(allProfiles, membersByUid, args)
                }
            }

            override fun onException(code: String?, reason: String?) {
                if (remainingRequests.decrementAndGet() == 0) {
                    buildMembersAsync(allProfiles, membersByUid, args)
                }
            }

            override fun onProgress(data: List<UserProfileObject>?, progress: Int) {
            }
        }
        for (batch in uidBatches) {
            loadUserProfileBatch(batch, args, membersByUid, taskFinishCallback)
        }
    }

    private fun loadUserProfileBatch(
        uids: List<Long>,
        args: MemberArgs,
        membersByUid: MutableMap<Long, Member>,
        wrapper: CallbackWrapper<List<UserProfileObject>>
    ) {
        val allProfiles: MutableList<UserProfileObject> =
            ArrayList<UserProfileObject>()
        // Collects this chunk's profiles and passes them to the shared wrapper, which counts the
        // call as one finished chunk.
        val profileCallback = object : ApiEventListener<List<UserProfileObject>> {
            override fun onDataReceived(profiles: List<UserProfileObject>?) {
                if (profiles != null) {
                    allProfiles.addAll(profiles)
                }
                wrapper.onSuccess(allProfiles)
            }

            override fun onException(code: String?, reason: String?) {
                wrapper.onException(code, reason)
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        }
        // Each chunk goes through the streaming profile API, with PROFILE_BATCH_SIZE as its
        // batch-size argument.
        ContactInterface.getInterfaceImpl().getUserProfileByUidsStreaming(
            uids,
            PROFILE_BATCH_SIZE,
            profileCallback
        )
    }

    private fun collectMembersByUid(
        dest: MutableMap<Long, Member>,
        members: List<Member>
    ) {
        for (member in members) {
            // Members without a user have no openId to key on, so they are left out and never get
            // a row.
            if (member.user() == null) {
                continue
            }
            dest.put(member.user().openId(), member)
        }
    }

    private fun buildMembersAsync(
        profiles: List<UserProfileObject>?,
        membersByUid: Map<Long, Member>?,
        args: MemberArgs
    ) {
        // Each call starts a new named thread, which keeps profile mapping and deduplication off
        // the caller's thread.
        runInBackground(
            Runnable {
                buildMemberObjects(
                    profiles, args,
                    membersByUid
                )
            })
    }

    private fun buildMemberObjects(
        profiles: List<UserProfileObject>?,
        args: MemberArgs,
        membersByUid: Map<Long, Member>?
    ) {
        // Builds one row per profile. The member is looked up by the profile's uid and may be
        // null, in which case buildMemberObject's defaults apply.
        val rawMembers: List<MemberObject> = if (profiles != null)
            (profiles
                .map { profile: UserProfileObject ->
                    buildMemberObject(
                        args,
                        membersByUid?.get(profile.uid), profile
                    )
                }) else emptyList()

        val newMembers = rawMembers.toMutableList()
        // Passing the rows through a LinkedHashSet drops rows that are equal under MemberObject's
        // equality and keeps the first-seen order.
        val set = LinkedHashSet<MemberObject>()
        set.addAll(newMembers)
        newMembers.clear()
        newMembers.addAll(set)

        val iterator = newMembers.iterator()

        while (iterator.hasNext()) {
            val `object` = iterator.next()

            // Rows whose uid is in the exclude list are removed through the iterator, which allows
            // removal while looping over newMembers.
            if (args.filterList.contains(`object`.memberId)) {
                iterator.remove()
            }
        }

        IMLogger.logInfo(
            "LoadPresenter",
            "onDataLoaded members.size=" + newMembers.size + ", cid=" + args.conversationId
        )
        // The view is called only on the UI thread, after deduplication and exclusion.
        CallbackUtils.runOnUiThread(Runnable { notifyMembersLoaded(newMembers) })
    }

    private fun notifyMembersLoaded(members: MutableList<MemberObject>) {
        this.view.showMembers(members)
    }

    override fun getMemberIds(): MutableList<Long?>? {
        return memberIds
    }

    private fun runInBackground(runnable: Runnable) {
        // The thread name combines TAG with this presenter's hash code.
        AndTools.newThread(TAG + hashCode()).start(runnable)
    }

    companion object {
        private const val TAG = "LoadPresenter"

        /**
         * 每批次处理的唯一标识数量
         */
        private const val LIST_CHUNK_SIZE = 10000
        /**
         * Passed to getUserProfileByUidsStreaming for every uid chunk.
         */
        private const val PROFILE_BATCH_SIZE = 100
        private const val UNKNOWN_UID = 0L
    }
}
