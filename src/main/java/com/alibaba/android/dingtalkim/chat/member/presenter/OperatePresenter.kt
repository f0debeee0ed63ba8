/*
 * Handles taps in the group member list, covering both the header rows (@all, @ the listed
 * members, @ a group role, select all) and the member rows. Each tap becomes a local broadcast to
 * the member chooser, an @ broadcast, a selection change, a profile or settings navigation, or a
 * call that adds or removes group members. Removal runs as a chain: showMemberProfile resolves the
 * profile, deleteMember builds a system message, removeMembersByMessage sends the removal with it,
 * and onDeleteCompleted reports the removed profiles. Adding and removing record full-flow
 * statistic steps that are begun and ended in that order. Selection state lives in the shared
 * MemberArgs and its optional chooseControl, and most pick actions close the page through the
 * optional MemberGlobalListener.
 */
package com.alibaba.android.dingtalkim.chat.member.presenter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.contract.OperateContract
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.util.BurnChatUtils
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.chat.member.viewholder.MemberViewHolder
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.impls.ConversationNavigator
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupAddMemberFullFlowStatistics
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupRemoveMemberFullFlowStatistics
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.android.dingtalkim.utils.IMNavigator
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message

/**
 * Operate按钮的点击处理类
 */
class OperatePresenter(mView: OperateContract.View, memberGlobalListener: MemberGlobalListener?) : OperateContract.Presenter {

    companion object {
        /**
         * Tag passed to IMTraceUtils for every trace written by this class.
         */
        private const val LOG_TAG = "LoadPresenter"

        /**
         * Upper bound for the @ current members action; a member list larger than this is refused
         * with a toast.
         */
        private const val MAX_SELECTABLE_AT_MEMBERS = 100
    }

    /**
     * View that this presenter drives; it receives loading, member count, error and member list
     * updates from the callbacks below.
     */
    private val view: OperateContract.View = mView

    /**
     * Optional page-level listener; every finish call is skipped when it is null, so the page then
     * stays open after a pick.
     */
    private var globalListener : MemberGlobalListener? = null

    /**
     * Registers this instance with the view as its presenter during construction, before any tap
     * can reach it.
     */
    init {
        view.setPresenter(this)
        globalListener = memberGlobalListener
    }

    override fun operateHeader(activity: Activity, header: HeaderData, args: MemberArgs) {
        // Headers with a null memberHeader are ignored; otherwise the branch is chosen by the
        // header kind, and unknown kinds do nothing.
        header.memberHeader?.let { memberHeader ->
            when (memberHeader) {
                // 选择所有人@
                MemberHeader.AT_ALL -> {
                    // Click tracking is sent first, with props built from the conversation, before
                    // the selection is delivered.
                    DoraemonTools.getTracker().uploadClickPropsWithSpmD("atAll",
                            IMUtUtils.buildConversationProps(args.conversation))
                    // There are two delivery paths. The AT_MAP identify hands the uids straight to
                    // IMBroadcastUtils. Every other identify sends a local broadcast, which the
                    // chooser page receives along with the picked identities and the atSeed.
                    when {
                        "ACTIVITY_IDENTIFY_AT_MAP" == args.activityIdentify -> {
                            // 10 : 所有人@的UID
                            val atUidList = mutableListOf<Long>()
                            atUidList.add(10L)

                            IMBroadcastUtils.sendAtBroadcast(activity,
                                    args.conversation,
                                    atUidList,
                                    args.atSeed)
                        }
                        else -> {
                            val intent = Intent("com.workapp.choose.people.from.group.member")
                            intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                            // The chooser receives one pseudo-identity carrying that uid and the
                            // localized @all nick, not the real members.
                            val users = UserIdentityObject().also { it.uid = 10 }
                            val menberNick = activity.getString(R.string.at_all_nick)
                            users.nick = menberNick
                            val userIdentities = ArrayList<UserIdentityObject>()
                            userIdentities.add(users)
                            intent.putParcelableArrayListExtra("choose_user_identities", userIdentities)
                            intent.putExtra("intent_key_at_seed", args.atSeed)
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                        }
                    }

                    // Runs after either delivery path, so the page closes whichever way the
                    // selection was sent.
                    globalListener?.onFinish()
                }
                // 选择menbers@
                MemberHeader.AT_CURRENT_ALL -> {
                    // Elvis binds tighter than >, so a null member list counts as 0 and passes.
                    // For example, 101 members shows the toast and returns before tracking,
                    // broadcasting or finishing, while exactly 100 goes through.
                    if (view.getMembers()?.size ?: 0 > MAX_SELECTABLE_AT_MEMBERS) {
                        AndTools.showToast(R.string.dt_at_current_all_over_limit)
                        return
                    }
                    DoraemonTools.getTracker().uploadClickPropsWithSpmD("atCurrentAll",
                            IMUtUtils.buildConversationProps(args.conversation))
                    when {
                        "ACTIVITY_IDENTIFY_AT_MAP" == args.activityIdentify -> {
                            val atUidList = mutableListOf<Long>()
                            // Null entries in the member list are skipped, so the uid list can be
                            // shorter than the list size.
                            view.getMembers()?.forEach {
                                it ?: return@forEach
                                atUidList.add(it.memberId)
                            }
                            IMBroadcastUtils.sendAtBroadcast(activity,
                                    args.conversation,
                                    atUidList,
                                    args.atSeed)
                        }
                        else -> {
                            val intent = Intent("com.workapp.choose.people.from.group.member")
                            intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                            val users = ArrayList<UserIdentityObject>()
                            // Uses the same null skipping as the AT_MAP path; each remaining
                            // member becomes one UserIdentityObject keyed by memberId.
                            view.getMembers()?.forEach {
                                it ?: return@forEach
                                val obj = UserIdentityObject()
                                obj.uid = it.memberId
                                obj.nick = it.title
                                users.add(obj)
                            }
                            intent.putParcelableArrayListExtra("choose_user_identities", users)
                            intent.putExtra("intent_key_at_seed", args.atSeed)
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                        }
                    }
                    globalListener?.onFinish()
                }
                // 选择AT群角色
                MemberHeader.AT_ROLE -> {
                    // Only an AtRoleHeaderData carries a role. For any other header of this kind
                    // nothing is tracked or sent, yet finish below still runs.
                    if (header is AtRoleHeaderData) {
                        DoraemonTools.getTracker().uploadClickPropsWithSpmD("atCustomGroupRole",
                                IMUtUtils.buildConversationProps(args.conversation))
                        when {
                            "ACTIVITY_IDENTIFY_AT_MAP" == args.activityIdentify -> {
                                // 需要@的角色列表
                                val roleMap = HashMap<Long, String>() // key为Role ID，value为Role Name
                                // With no customGroupRole, this path sends no broadcast at all;
                                // the one-entry role map is sent with the conversation id and a
                                // null third argument.
                                header.customGroupRole?.let {
                                    roleMap[it.id] = it.name
                                    IMBroadcastUtils.sendAtRoleBroadcast(activity,
                                            args.conversation?.conversationId(),
                                            null,
                                            roleMap,
                                            args.atSeed)
                                }
                            }
                            else -> {
                                val intent = Intent("com.workapp.choose.people.from.group.member")
                                // Unlike the AT_MAP path, a null role is still added to the list
                                // as a null element and broadcast.
                                val roleList = ArrayList<CustomGroupRole?>()
                                roleList.add(header.customGroupRole)
                                intent.putParcelableArrayListExtra("choose_role_list", roleList)
                                intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                                intent.putExtra("intent_key_at_seed", args.atSeed)
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                            }
                        }
                    }
                    globalListener?.onFinish()
                }
                // 全选
                MemberHeader.SELECT_ALL -> {
                    // Acts as a toggle. When MemberArgs reports everything selected, the tap
                    // clears the selection; otherwise it tries to select all members within
                    // countLimit.
                    if (!args.isAllSelected()) {
                        addSelectedMembers(args)
                    } else {
                        removeSelectedMembers(args)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 进入会话设置页
     */
    override fun updateConversation(activity: Activity?, conversation: Conversation?, withUnread: Boolean) {
        // Either argument being null makes the call a no-op.
        if (activity == null || conversation == null) {
            return
        }

        if (ConversationUtils.isOrgConversation(conversation)) {
            // 企业群：先确认组织Id，失败时使用0
            val needChoose = withUnread && ConversationUtils.isChooseOrgEnabled()
            ConversationUtils.chooseConversationOrgId(activity, conversation, object : ApiEventListener<Any?> {
                override fun onDataReceived(data: Any?) {
                    // A null org id leaves the settings page unopened; only the exception path
                    // falls back to org id 0.
                    val orgId = data as Long?
                    if (orgId != null) {
                        openConversationSettings(activity, conversation, orgId)
                    }
                }

                override fun onException(code: String, reason: String) {
                    IMTraceUtils.trace(LOG_TAG, "chooseConversationOrgId failed, code=$code, reason=$reason")
                    openConversationSettings(activity, conversation, 0L)
                }

                override fun onProgress(data: Any, progress: Int) {
                }
            }, needChoose)
        } else {
            // Non-org conversations skip the asynchronous lookup and read the org id directly from
            // the conversation.
            openConversationSettings(activity, conversation,
                ConversationUtils.getOrgId(conversation))
        }
    }

    /**
     * Adds the given uids to the conversation in two asynchronous steps: their profiles are loaded
     * first, then ConversationTools adds them with the current user as operator and the optional
     * code. Statistic step "1" ends and step "6" begins when the profiles arrive. Step "6" is
     * ended and the flow committed only on success. Any failure dismisses loading, traces the
     * error and marks the step that failed.
     */
    override fun addMembers(activity: Activity?,
                            uids: List<Long>,
                            args: MemberArgs,
                            dialogType: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?,
                            code: String?) {
        // The member count area shows the adding text while the requests run.
        view.setMemberCount(R.string.adding)

        ContactInterface.getInterfaceImpl().getUserProfileList(uids, object : ApiEventListener<List<UserProfileObject>> {
            override fun onDataReceived(listData: List<UserProfileObject>?) {
                // Ending step "1" before beginning step "6" keeps the full-flow steps in order;
                // the step and error strings are fixed keys of that statistic.
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1")
                GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("6")
                // The payload must be a list or null; the cast does not check the element type.
                ConversationTools.getInstance().addMembers(
                    args.conversationId,
                    ConversationUtils.getOrgId(
                        args.conversation),
                    UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                    0, listData, code, object : Callback<List<Long>> {
                        override fun onSuccess(data: List<Long>?) {
                            view.dismissLoading()
                            GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("6")
                            GroupAddMemberFullFlowStatistics.getInstance().commitSuccess2()
                        }

                        override fun onProgress(data: List<Long>?, progress: Int) {
                        }

                        // Besides the fault event and the trace, the error is shown in the form
                        // chosen by dialogType.
                        override fun onException(code: String?, reason: String?) {
                            view.dismissLoading()
                            DoraemonTools.getTracker().commitFaultEvent(13101)
                            ConversationTools.getInstance().showAddMemberError(activity, code, reason, dialogType)
                            IMTraceUtils.trace(LOG_TAG, "addMembers failed, code=$code, reason=$reason")
                            GroupAddMemberFullFlowStatistics.getInstance().commitFailure(
                                "6",
                                "1062",
                                code)
                        }
                    })
            }

            override fun onProgress(data: Any?, progress: Int) {
            }

            // A failed profile lookup stops the flow before anything is added; the error goes to
            // the view and step "1" is marked failed.
            override fun onException(code: String?, reason: String?) {
                view.dismissLoading()
                view.showError(code, reason)

                IMTraceUtils.trace(LOG_TAG, "getUserProfileList failed, code=$code, reason=$reason")

                GroupAddMemberFullFlowStatistics.getInstance().commitFailure(
                    "1",
                    "1011",
                    code)
            }
        })
    }

    /**
     * Hands the member to BurnChatUtils.startBurnChat; no group membership changes here.
     */
    override fun kickMember(activity: Activity, memberId: Long) {
        BurnChatUtils.navToBurnChat(activity, memberId)
    }

    /**
     * Starts the removal chain for one member. The statistic source is set, step "3" begins, and
     * the profile is taken from the local cache when present or fetched asynchronously otherwise.
     * Either way deleteMember continues with it.
     */
    override fun showMemberProfile(memberId: Long, args: MemberArgs) {

        GroupRemoveMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings_list")

        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("3")
        // Loading stays shown across the chain and is dismissed by a later step's failure or by
        // the final success.
        view.showLoading()
        val userInfo = ContactInterface.getInterfaceImpl()
                .getUserProfile(memberId)
        if (userInfo == null) {
            val userInfoRequest = object : ApiEventListener<UserProfileObject> {

                override fun onDataReceived(data: UserProfileObject?) {
                    // A null profile fails step "3" and stops the chain without calling
                    // deleteMember.
                    val user = data as UserProfileObject?
                    if (user != null) {
                        GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("3")
                        deleteMember(user, args)
                    } else {
                        view.dismissLoading()
                        IMTraceUtils.trace(LOG_TAG, "getUserProfile failed, is null")
                        GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure(
                                "3",
                                "1032",
                                null)
                    }
                }

                override fun onProgress(data: Any?, progress: Int) {

                }

                // A fetch error dismisses loading and fails step "3"; nothing further runs.
                override fun onException(code: String?, reason: String?) {
                    view.dismissLoading()
                    IMTraceUtils.trace(LOG_TAG, "getUserProfile failed, code=$code, reason=$reason")
                    GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure(
                            "3",
                            "1031",
                            code)
                }
            }
            ContactInterface.getInterfaceImpl()
                    .getUserProfile(memberId, userInfoRequest)
        } else {
            GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("3")
            deleteMember(userInfo, args)
        }
    }

    /**
     * Step "4" builds the removal system message for a one-element list holding the member, in the
     * conversation's org, with the current user as operator. A non-null Message moves on to
     * removeMembersByMessage; a null result or an exception fails step "4".
     */
    fun deleteMember(item: UserProfileObject, args: MemberArgs) {
        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("4")
        val callback = object : Callback<Message> {
            override fun onSuccess(data: Message?) {
                val message: Message? = data
                if (message != null) {
                    GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("4")
                    removeMembersByMessage(item, message, args)
                } else {
                    view.dismissLoading()
                    IMTraceUtils.trace(LOG_TAG, "deleteMember failed, null message")
                    GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure(
                            "4",
                            "1041",
                            null)
                }
            }

            override fun onProgress(data: Message?, progress: Int) {
            }

            // An exception here ends the chain: loading is dismissed, a fault event is committed
            // and step "4" is marked failed.
            override fun onException(code: String?, reason: String?) {
                view.dismissLoading()
                IMTraceUtils.trace(LOG_TAG, "buildSystemMessageAsync failed, code=$code, reason=$reason")
                DoraemonTools.getTracker().commitFaultEvent(13101)
                GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure(
                        "4",
                        "1040",
                        code)
            }
        }
        val list = ArrayList<UserProfileObject>()
        list.add(item)
        ConversationTools.getInstance().buildSystemMessageAsync(
                args.conversationId,
            ConversationUtils.getOrgId(args.conversation),
            UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                list,
                ConversationTools.BuildPurpose.removeMembers,
                callback)
    }

    /**
     * Step "5" asks ConversationService to remove the member's uid, sending the prebuilt message,
     * with the current user as operator. conversationId must be non-null, or the !! throws before
     * any request is made. On success the returned uid list goes to onDeleteCompleted, and the
     * flow is committed.
     */
    fun removeMembersByMessage(item: UserProfileObject, message: Message, args: MemberArgs) {
        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("5")
        val callback = object : Callback<List<Long>> {
            override fun onSuccess(data: List<Long>?) {
                view.dismissLoading()
                // The result is read as the list of removed uids; null is passed on unchanged.
                val arrayList: List<Long>? = data
                onDeleteCompleted(arrayList, args)
                GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("5")
                GroupRemoveMemberFullFlowStatistics.getInstance().commitSuccess2()
            }

            override fun onProgress(data: List<Long>?, progress: Int) {
            }

            // Failure dismisses loading, commits the same fault event as the other removal steps
            // and marks step "5" failed.
            override fun onException(code: String?, reason: String?) {
                view.dismissLoading()
                IMTraceUtils.trace(LOG_TAG, "buildSystemMessageAsync failed, code=$code, reason=$reason")
                DoraemonTools.getTracker().commitFaultEvent(13101)
                GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure(
                        "5",
                        "1050",
                        code)
            }
        }
        IMEngine.getIMService(ConversationService::class.java).removeMembers(
                callback, args.conversationId!!, message,
                UserEngineInterface.getInterfaceImpl().getCurrentUid(), item.uid)
    }

    /**
     * Loads profiles for the uids the service reported as removed. It then passes them, the uid
     * list and true to ConversationTools.onMembersRemoved. A failed lookup is only traced, so
     * onMembersRemoved is not called.
     */
    private fun onDeleteCompleted(arrayList: List<Long>?, args: MemberArgs) {
        val users = ArrayList<Long>()
        val items = args.memberList
        // Collects member ids until five are held; the check runs after each add, so size 5 is the
        // first to exceed 4.
        for (userProfile in items) {
            users.add(userProfile.memberId)
            if (users.size > 4) {
                break
            }
        }
        ContactInterface.getInterfaceImpl()
                .getUserProfileList(arrayList, object : ApiEventListener<List<UserProfileObject>> {
                    override fun onDataReceived(listData: List<UserProfileObject>?) {
                        ConversationTools.getInstance().onMembersRemoved(args.conversation, listData, arrayList, true)
                    }

                    override fun onProgress(data: Any?, progress: Int) {
                    }

                    override fun onException(code: String?, reason: String?) {
                        IMTraceUtils.trace(LOG_TAG, "getUserProfileList failed, code=$code, reason=$reason")
                    }
                })
    }

    /**
     * Asks for confirmation, naming the member's title. Only the positive button broadcasts the
     * member as the single chosen identity with args' identify and then closes the page; cancel
     * just dismisses the dialog. A null activity shows nothing.
     */
    private fun showTransmitDialog(activity: Activity?, item: MemberObject, args: MemberArgs) {
        if (activity == null) {
            return
        }

        DDAppCompatAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.conversation_transmit_tips, item.title))
                .setPositiveButton(R.string.sure, DialogInterface.OnClickListener { di, i ->
                    val intent = Intent("com.workapp.choose.people.from.group.member")
                    val chooseIdentities = ArrayList<UserIdentityObject>()
                    intent.putExtra("activity_identify", args.activityIdentify)
                    chooseIdentities.add(MemberUtils.toUserIdentity(item))
                    intent.putParcelableArrayListExtra("choose_user_identities", chooseIdentities)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                    globalListener?.onFinish()
                })
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Handles a tap on a member row in one of three modes: burn-chat picking when isOpenSnapChat,
     * immediate action when chooseMode is 2, and otherwise toggling the member in the selection.
     */
    override fun operateMember(activity: Activity, item: MemberObject, args: MemberArgs, viewHolder: MemberViewHolder) {
        if (args.openSnapChat) {
            // Picking yourself only shows a toast. A friend goes to kickMember, and anyone else is
            // removed from the view's list instead.
            if (UserEngineInterface.getInterfaceImpl().currentUid== item.memberId) {
                AndTools.showToast(R.string.dt_burn_chat_error_tip)
            } else {
                if (ContactInterface.getInterfaceImpl().isFriendRelation(item.memberId)) {
                    kickMember(activity, item.memberId)
                } else {
                    view.removeMember(item.memberId)
                }
            }
            return
        }
        // In chooseMode 2 a tap acts at once, and the branch is picked by activityIdentify.
        if (args.chooseMode == 2) {
            when (args.activityIdentify) {
                "ACTIVITY_IDENTIFY_TRANSMIT" -> {
                    showTransmitDialog(activity, item, args)
                }
                "activity_identify_remove", "ACTIVITY_IDENTIFY_AT" -> {
                    // Remove and AT both deliver the single member to the chooser page together
                    // with the atSeed, then close the page.
                    val identities = ArrayList<UserIdentityObject>()
                    val intent = Intent("com.workapp.choose.people.from.group.member")
                    intent.putExtra("activity_identify", args.activityIdentify)
                    identities.add(MemberUtils.toUserIdentity(item))
                    intent.putParcelableArrayListExtra("choose_user_identities", identities)
                    intent.putExtra("intent_key_at_seed", args.atSeed)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                    globalListener?.onFinish()
                }
                "ACTIVITY_IDENTIFY_AT_MAP" -> {
                    val userIdList = mutableListOf<Long>()
                    userIdList.add(item.memberId)
                    IMBroadcastUtils.sendAtBroadcast(activity,
                            args.conversation,
                            userIdList,
                            args.atSeed)
                    globalListener?.onFinish()
                }
                else -> {
                    // Any other identify opens the member's profile page, using the cached profile
                    // or fetching it first; a fetch error is only traced.
                    val userProfile = ContactInterface.getInterfaceImpl().getUserProfile(item.memberId)
                    if (userProfile == null) {
                        val callback = object : ApiEventListener<UserProfileObject> {
                            override fun onDataReceived(data: UserProfileObject?) {
                                IMNavigator.navToUserProfileFromConversation2(activity, args.conversation, data)
                            }

                            override fun onProgress(data: Any?, progress: Int) {
                            }

                            override fun onException(code: String?, reason: String?) {
                                IMTraceUtils.trace(LOG_TAG, "navToUserProfileFromConversation failed, code=$code, reason=$reason")
                            }

                        }
                        ContactInterface.getInterfaceImpl().getUserProfile(item.memberId, callback)
                    } else {
                        IMNavigator.navToUserProfileFromConversation2(activity, args.conversation, userProfile)
                    }
                }
            }
        } else {
            // In the selection modes, members found in uncheckedUsers never react to taps.
            val userIdentity = MemberUtils.toUserIdentity(item)
            if (args.memberUnchecked.contains(userIdentity)) {
                return
            }
            // When a chooseControl exists it owns the selection, and MemberArgs' selectedMembers
            // and uid selection are not touched.
            if (args.itemChooseControl != null) {
                if (args.chooseMode == 1) {
                    // Single choice ignores identities that chooseControl reports as disabled or
                    // isRequestSelect.
                    if (args.itemChooseControl!!.isDisable(userIdentity) || args.itemChooseControl!!.isRequestSelect
                            (userIdentity)) {
                        return
                    }
                    args.itemChooseControl!!.onSingleChoose(userIdentity)
                } else {
                    if (!viewHolder.checkbox.isChecked) {
                        // The checkbox follows what chooseControl accepted: it turns on only if
                        // adding succeeded, and off only if removing succeeded.
                        viewHolder.checkbox.isChecked = args.itemChooseControl!!.addChooseObject(userIdentity)
                    } else {
                        viewHolder.checkbox.isChecked = !args.itemChooseControl!!.removeChooseObject(userIdentity)
                    }
                }
            } else {
                // Without a chooseControl the box is flipped first, then flipped back if the limit
                // is reached.
                viewHolder.checkbox.isChecked = !viewHolder.checkbox.isChecked
                if (viewHolder.checkbox.isChecked) {
                    // The limit counts checked plus unchecked users. For example, countLimit 10
                    // with checkedCount 7 and 3 uncheckedUsers gives 10, so the new check is
                    // undone and the list is refreshed.
                    if (args.countLimit <= (args.getCheckedCount() + args.memberUnchecked.size)) {
                        viewHolder.checkbox.isChecked = !viewHolder.checkbox.isChecked
                        view.refreshMembers()
                    } else {
                        // The identity and the uid are recorded together, and both are removed
                        // together below.
                        args.selectedMembers.add(MemberUtils.toUserIdentity(item))
                        args.selectUid(item.memberId)
                    }
                } else {
                    args.selectedMembers.remove(MemberUtils.toUserIdentity(item))
                    args.deselectUid(item.memberId)
                }
            }
        }
    }

    /**
     * Opens the conversation's own kind of settings page (the settings screens take no org id),
     * marking the caller as the group member page and putting a null im_navigator_from.
     */
    private fun openConversationSettings(
        activity: Activity, conversation: Conversation, orgId: Long
    ) {
        val extras = Bundle()
        extras.putString(
            "activity_identify", "ACTIVITY_IDENTIFY_GROUP_MEMBER"
        )
        extras.putString("im_navigator_from", null)
        ConversationNavigator.navToChatSetting(activity, null, conversation, extras)
    }

    /**
     * Lifecycle hooks are empty; all work is driven by the view's calls.
     */
    override fun start() {

    }

    override fun stop() {

    }

    override fun destroy() {

    }

    /**
     * Selects every member unless there are more than countLimit. For example, countLimit 50 with
     * 60 members shows the limit toast and reports (50, 60) to the choose callback without
     * selecting anyone, while exactly 50 members are all selected.
     */
    private fun addSelectedMembers(args: MemberArgs) {
        if (args.memberList.size > args.countLimit) {

            AndTools.showToastText(
                    ContextUtils.getContext()
                            .getString(if (args.countLimitTips == 0) R.string.choose_limit else args.countLimitTips,
                                    args.countLimit))

            // The exceeds-limit callback is reached only when both the request and its callback
            // are present.
            if (args.contactChooseRequest != null && args.contactChooseRequest!!.getContactChooseCallback() != null) {
                args.contactChooseRequest!!.getContactChooseCallback()!!.onSelectedCountExceedsLimit(
                        args.countLimit, args.memberList.size)
            }
        } else {
            args.selectAll()
            // chooseControl is also given each member, so its selection matches selectAll.
            if (args.itemChooseControl != null) {
                for (member in args.memberList) {
                    val item = MemberUtils.toUserIdentity(member)
                    args.itemChooseControl!!.addChooseObject(item)
                }
            }
        }
    }

    /**
     * Clears MemberArgs' selection, then removes members from chooseControl except those it
     * reports as disabled or isRequestSelect, which stay chosen there.
     */
    private fun removeSelectedMembers(args: MemberArgs) {
        args.clearSelection()
        if (args.itemChooseControl != null) {
            for (member in args.memberList) {
                val item = MemberUtils.toUserIdentity(member)
                if (args.itemChooseControl!!.isDisable(item) || args.itemChooseControl!!.isRequestSelect(item)) {
                    continue
                }
                args.itemChooseControl!!.removeChooseObject(item)
            }
        }
    }
}
