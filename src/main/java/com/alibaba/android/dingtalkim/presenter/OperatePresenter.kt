/*
 * Handles taps on a group member list, and the group add and remove operations behind it, as the
 * presenter for an OperateContract.View that it registers itself with when constructed. Header
 * taps send an @ mention for everyone, for every listed member or for a custom group role, or
 * toggle select-all on the MemberArgs selection. Member taps open a profile, send a single
 * mention, confirm a forward, or toggle that member's selection. Picks go out as a local broadcast
 * with the action com.workapp.choose.people.from.group.member, or through IMBroadcastUtils when
 * the activity identify is ACTIVITY_IDENTIFY_AT_MAP, and the optional MemberGlobalListener then
 * gets onFinish. Adding and removing members are asynchronous chains that keep the view's loading
 * indicator up until a callback ends the chain, and each step is recorded as a sub-flow of the
 * full-flow statistics.
 */
package com.alibaba.android.dingtalkim.presenter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularMemberViewHolder
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.util.BurnChatUtils
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.contract.OperateContract
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.impls.ConversationNavigator
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupAddMemberFullFlowStatistics
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupRemoveMemberFullFlowStatistics
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message

/**
 * 描述：群成员管理扩展的实现
 */
class OperatePresenter(private val view: OperateContract.View, memberGlobalListener: MemberGlobalListener?): OperateContract.Presenter {

    private val logTag = "LoadPresenter"

    /**
     * Optional. Every onFinish call goes through a null check, so a null listener only means
     * nobody is told that a mention or forward was sent.
     */
    private var memberListener: MemberGlobalListener? = memberGlobalListener

    init {
        // Hands this presenter to the view as soon as it is built, so the view must already accept
        // setPresenter when the constructor runs.
        view.setPresenter(this)
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }

    /**
     * Dispatches on the header type. The three mention headers end by calling onFinish on the
     * listener, while SELECT_ALL only changes selection state and does not call it. Other header
     * types have no effect.
     */
    override fun onHeaderClick(activity: Activity, headerData: HeaderData, memberArgs: MemberArgs) {
        when (headerData.memberHeader) {
            MemberHeader.AT_ALL -> {
                //@所有人
                DoraemonTools.getInstance().uploadClickPropsWithSpmD("atAll", IMUtUtils.buildConversationProps(memberArgs.conversation))
                // ACTIVITY_IDENTIFY_AT_MAP callers get the mention as a list of uids through
                // IMBroadcastUtils. Every other caller gets the local broadcast, with the
                // UserIdentityObject extras built below.
                if ("ACTIVITY_IDENTIFY_AT_MAP" == memberArgs.activityIdentify) {
                    val uids = ArrayList<Long>()
                    // A single fixed uid, 10, is sent here, the same uid given to the identity
                    // object in the broadcast branch.
                    uids.add(10L)
                    IMBroadcastUtils.sendAtBroadcast(activity, memberArgs.conversation, uids, memberArgs.atSeed)

                } else {
                    val it = Intent("com.workapp.choose.people.from.group.member")
                    // The receiver reads activity_identify to tell a mention pick from a remove or
                    // forward pick, so this is fixed to ACTIVITY_IDENTIFY_AT whatever the caller's
                    // own identify was.
                    it.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT"); //识别当前发送意图
                    val atUser = UserIdentityObject()
                    atUser.uid = 10
                    atUser.nick = activity.getString(R.string.at_all_nick); //@所有人的昵称
                    val users = ArrayList<UserIdentityObject>()
                    users.add(atUser)
                    it.putParcelableArrayListExtra("choose_user_identities", users)
                    // atSeed goes back unchanged so the receiver can match the result to the
                    // request that opened this list.
                    it.putExtra("intent_key_at_seed", memberArgs.atSeed)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                }

                memberListener?.onFinish()
            }
            MemberHeader.AT_CURRENT_ALL -> {
                //@当前全员
                val currentMembers = view.members
                // Guards against mentioning too many people at once. With memberLimit 100, a list
                // of 101 members shows the over-limit toast and returns before any statistics or
                // broadcast, and the listener is not finished. A list of exactly 100 goes through.
                // A null list passes the check and yields an empty mention.
                if (currentMembers != null && currentMembers.size > memberLimit) {
                    AndTools.showToast(R.string.dt_at_current_all_over_limit)
                    return
                }
                DoraemonTools.getInstance().uploadClickPropsWithSpmD("atCurrentAll", IMUtUtils.buildConversationProps(memberArgs.conversation))
                if ("ACTIVITY_IDENTIFY_AT_MAP" == memberArgs.activityIdentify) {
                    val uids = ArrayList<Long>()
                    if (view.members != null) {
                        for (member in view.members!!) {
                            // Null entries in the view's member list are skipped rather than
                            // failing the whole mention.
                            if (member == null) {
                                continue
                            }
                            uids.add(member.memberId)
                        }
                    }
                    IMBroadcastUtils.sendAtBroadcast(activity, memberArgs.conversation, uids, memberArgs.atSeed)
                } else {
                    val it = Intent("com.workapp.choose.people.from.group.member")
                    it.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT"); //识别当前发送意图
                    val users = ArrayList<UserIdentityObject>()
                    if (view.members != null) {
                        for (member in view.members!!) {
                            if (member == null) {
                                continue
                            }
                            val atUser = UserIdentityObject()
                            atUser.uid = member.memberId
                            // Only the uid and nick are copied into a fresh UserIdentityObject, so
                            // the broadcast carries no other fields from the converted identity.
                            atUser.nick = MemberUtils.toUserIdentity(member).nick
                            users.add(atUser)
                        }
                    }
                    it.putParcelableArrayListExtra("choose_user_identities", users)
                    it.putExtra("intent_key_at_seed", memberArgs.atSeed)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                }

                memberListener?.onFinish()
            }
            MemberHeader.AT_ROLE -> {
                //@群角色
                if (headerData is AtRoleHeaderData) {
                    DoraemonTools.getInstance().uploadClickPropsWithSpmD("atCustomGroupRole", IMUtUtils.buildConversationProps(memberArgs.conversation))
                    if ("ACTIVITY_IDENTIFY_AT_MAP" == memberArgs.activityIdentify) {
                        val customGroupRoles = HashMap<Long, String>()
                        val role = (headerData as AtRoleHeaderData).customGroupRole
                        // In the map path, a header without a role sends nothing. The role map
                        // holds just this one entry, keyed by the role id.
                        if (role != null) {
                            customGroupRoles[role.id] = role.name
                            IMBroadcastUtils.sendAtRoleBroadcast(activity, memberArgs.conversation?.conversationId(), null, customGroupRoles,
                                memberArgs.atSeed)
                        }
                    } else {
                        val it = Intent("com.workapp.choose.people.from.group.member")
                        // The list element type is nullable and the role is added as is, so a
                        // missing role reaches the receiver of choose_role_list as a null entry.
                        val mCustomGroupRoles = ArrayList<CustomGroupRole?>()
                        mCustomGroupRoles.add((headerData as AtRoleHeaderData).customGroupRole)
                        it.putParcelableArrayListExtra("choose_role_list", mCustomGroupRoles)
                        it.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT"); //识别当前发送意图
                        it.putExtra("intent_key_at_seed", memberArgs.atSeed);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                    }
                }

                memberListener?.onFinish()
            }

            MemberHeader.SELECT_ALL -> {
                //全选或者取消全选
                if (!memberArgs.isAllSelected()) {
                    chooseAllMembers(memberArgs)
                } else {
                    unchooseAllMembers(memberArgs)
                }
            }
            else -> {}
        }
    }

    /**
     * Selects every listed member unless the list is larger than countLimit. For example, with
     * countLimit 50, a list of 51 members shows the limit toast and reports 50 and 51 to the
     * request's callback, while a list of 50 members is all selected.
     */
    private fun chooseAllMembers(memberArgs: MemberArgs) {
        if (memberArgs.memberList.size > memberArgs.countLimit) {
            // 选中的人数超过上限，不允许选择
            var errorTips = ContextUtils.getAppContext().getString(if (memberArgs.countLimitTips == 0) R.string.choose_limit else memberArgs.countLimitTips, memberArgs.countLimit)
            AndTools.showToastMessage(errorTips)
            // 回调
            val contactChooseRequest = memberArgs.contactChooseRequest
            if (contactChooseRequest != null) {
                val contactChooseCallback = contactChooseRequest.contactChooseCallback
                contactChooseCallback?.onSelectedCountExceedsLimit(memberArgs.countLimit, memberArgs.memberList.size)
            }
            return
        }
        // selectAll only updates MemberArgs. The loop below also feeds each member to
        // itemChooseControl so that its own tracked selection matches.
        memberArgs.selectAll()

        //更新chooseControl中识别的UserIdentityObject数据
        if (memberArgs.itemChooseControl != null) {
            for (memberObject in memberArgs.memberList) {
                val member = MemberUtils.toUserIdentity(memberObject)
                memberArgs.itemChooseControl!!.addChooseObject(member)
            }
        }
    }

    /**
     * Clears the MemberArgs selection, then removes members from itemChooseControl, except those
     * it reports as disabled or as required selections. Those stay chosen in the control after
     * deselect-all.
     */
    private fun unchooseAllMembers(memberArgs: MemberArgs) {
        memberArgs.clearSelection()

        //更新chooseControl中识别的UserIdentityObject数据
        if (memberArgs.itemChooseControl != null) {
            for (memberObject in memberArgs.memberList) {
                val member = MemberUtils.toUserIdentity(memberObject)
                if (memberArgs.itemChooseControl!!.isDisable(member)) {
                    continue
                }

                if (memberArgs.itemChooseControl!!.isRequestSelect(member)) {
                    continue
                }

                memberArgs.itemChooseControl!!.removeChooseObject(member)
            }
        }
    }

    /**
     * Handles a tap on one member row. The first matching case returns, so burn-chat mode takes
     * precedence over every choose mode.
     */
    override fun onMemberClick(activity: Activity, member: MemberObject, memberArgs: MemberArgs, holder: ModularMemberViewHolder) {
        // In burn-chat mode the current user cannot be chosen. A friend opens the burn chat
        // directly, while a non-friend is handed to view.removeMember instead.
        if (memberArgs.openSnapChat) {
            val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
            if (currentUid == member.memberId) {
                AndTools.showToast(R.string.dt_burn_chat_error_tip)
                return
            }
            val isFriend = ContactInterface.getInterfaceImpl().isFriendRelation(member.memberId)
            if (isFriend) {
                openMemberDetail(activity, member.memberId)
            } else {
                view.removeMember(member.memberId)
            }
            return
        }

        // chooseMode 2 is the viewing mode. Any other value makes the tap a selection: with an
        // itemChooseControl it is single when chooseMode is 1 and multiple otherwise, and without
        // one it is a plain toggle.
        if (memberArgs.chooseMode == 2) {
            //查看模式下才跳转profile页，其它模式下点击事件为勾选该成员
            val activityIdentify = memberArgs.activityIdentify
            if (null != activityIdentify) {
                // These identifies answer with the picked member at once and return. Any other
                // identify falls through to opening the member's profile.
                when (activityIdentify) {
                    "activity_identify_remove", "ACTIVITY_IDENTIFY_AT" -> {
                        val users = ArrayList<UserIdentityObject>()
                        val it = Intent("com.workapp.choose.people.from.group.member")
                        it.putExtra("activity_identify", memberArgs.activityIdentify)
                        users.add(MemberUtils.toUserIdentity(member))
                        it.putParcelableArrayListExtra("choose_user_identities", users)
                        it.putExtra("intent_key_at_seed", memberArgs.atSeed)
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                        // Remove and mention picks finish the listener right after the broadcast.
                        // A forward waits for the confirmation dialog instead.
                        memberListener?.onFinish()
                        return
                    }
                    "ACTIVITY_IDENTIFY_TRANSMIT" -> {
                        //转发二次确认弹窗
                        showTransmitDialog(activity, member, memberArgs)
                        return
                    }
                    "ACTIVITY_IDENTIFY_AT_MAP" -> {
                        val list = ArrayList<Long>()
                        list.add(member.memberId)
                        IMBroadcastUtils.sendAtBroadcast(activity, memberArgs.conversation, list, memberArgs.atSeed)
                        if (memberListener != null) {
                            memberListener!!.onFinish()
                        }
                        return
                    }
                    else -> {
                    }
                }
            }

            // Membership is worked out before the profile lookup because buildProfileArgs uses it
            // to forbid adding the user as a friend.
            val isMember = ConversationUtils.isConversationMember(memberArgs.conversation, member.memberId)
            val contactInterface = ContactInterface.getInterfaceImpl()
            val profileObject = contactInterface.getUserProfile(member.memberId)
            // A cached profile opens the page at once. Otherwise the profile is fetched, and if
            // the fetch fails the tap only leaves a trace and opens nothing.
            if (profileObject == null) {
                contactInterface.getUserProfile(member.memberId, object : ApiEventListener<UserProfileObject> {
                    override fun onDataReceived(userProfileObject: UserProfileObject?) {
                        navToUserProfile(memberArgs, isMember, activity, userProfileObject)
                    }

                    override fun onException(errorCode: String?, errorMessage: String?) {
                        IMTraceUtils.trace(logTag,
                            "navToUserProfileFromConversation failed, code=$errorCode, reason=$errorMessage")
                    }

                    override fun onProgress(data: Any?, progress: Int) {

                    }
                })
            } else {
                navToUserProfile(memberArgs, isMember, activity, profileObject)
            }
        } else {
            val member1 = MemberUtils.toUserIdentity(member)
            // Members in memberUnchecked cannot be toggled by a tap.
            if (memberArgs.memberUnchecked.contains(member1)) {
                return
            }
            if (memberArgs.itemChooseControl != null) {
                if (memberArgs.chooseMode == 1) {
                    val control = memberArgs.itemChooseControl!!
                    // In single choose mode, disabled and required members ignore the tap. Any
                    // other member is passed to onSingleChoose.
                    if (control.isDisable(member1) || control.isRequestSelect(member1)) {
                        return
                    }

                    control.onSingleChoose(member1)
                } else {
                    if (!holder.checkBox.isChecked) {
                        // The checkbox follows the control's answer. It is ticked only when
                        // addChooseObject returns true and unticked only when removeChooseObject
                        // returns true, so a refused change leaves it as it was.
                        holder.checkBox.isChecked = memberArgs.itemChooseControl!!.addChooseObject(member1)
                    } else {
                        holder.checkBox.isChecked = !memberArgs.itemChooseControl!!.removeChooseObject(member1)
                    }
                }

            } else {
                // Without a control, the box is flipped first and the limit is checked afterwards,
                // so a refused pick flips it back and refreshes the list.
                holder.checkBox.isChecked = !holder.checkBox.isChecked
                if (holder.checkBox.isChecked) {
                    // Members in memberUnchecked count toward the limit. With countLimit 10, 8
                    // checked and 2 unchecked, 10 <= 10 refuses the pick. With 8 checked and 1
                    // unchecked, 10 <= 9 is false, so the member is added and the checked count
                    // becomes 9.
                    if (memberArgs.countLimit <= memberArgs.getCheckedCount() + memberArgs.memberUnchecked.size) {
                        holder.checkBox.isChecked = !holder.checkBox.isChecked
                        view.refreshMembers()
                    } else {
                        memberArgs.selectedMembers.add(MemberUtils.toUserIdentity(member))
                        memberArgs.selectUid(member.memberId)
                    }
                } else {
                    memberArgs.selectedMembers.remove(MemberUtils.toUserIdentity(member))
                    memberArgs.deselectUid(member.memberId)
                }
            }
        }
    }

    /**
     * Opens the contact profile page for the given profile, with the arguments from
     * buildProfileArgs. The profile may be null if the fetch returned no data.
     */
    private fun navToUserProfile(memberArgs: MemberArgs, isMember: Boolean, activity: Activity,
                                 userProfile: UserProfileObject?) {
        val bundle = buildProfileArgs(memberArgs.conversation, isMember)
        ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfile, bundle)
    }

    /**
     * Opens the group settings, first asking for a team when the conversation needs one. A null
     * activity or conversation does nothing.
     */
    override fun updateConversation(activity: Activity?, conversation: Conversation?, selectRoleRequired: Boolean) {
        if (activity == null || conversation == null) {
            return
        }

        if (ConversationUtils.needsChooseOrgId(conversation)) {
            // A role choice is required only if the caller asks for it and the org picker is
            // enabled.
            val finalSelectRoleRequired = selectRoleRequired && ConversationUtils.isOrgPickerEnabled()
            ConversationUtils.chooseConversationOrgId(activity, conversation, object :
                ApiEventListener<Long> {
                override fun onDataReceived(orgId: Long?) {
                    // A null orgId from the picker opens nothing, while a failed pick still opens
                    // settings, with 0.
                    if (orgId != null) {
                        navToConversationSettings(activity, conversation, orgId)
                    }
                }

                override fun onException(errorCode: String, errorMessage: String) {
                    IMTraceUtils.trace(logTag,
                        "chooseConversationOrgId failed, code=$errorCode, reason=$errorMessage")
                    navToConversationSettings(activity, conversation, 0)
                }

                override fun onProgress(data: Any?, progress: Int) {

                }
            }, finalSelectRoleRequired)
        } else {
            navToConversationSettings(activity, conversation, ConversationUtils.getOrgId(conversation))
        }
    }

    /**
     * 跳转到群设置
     *
     * @param activity     上下文
     * @param conversation 会话信息
     * @param orgId        团队ID
     */
    private fun navToConversationSettings(activity: Activity, conversation: Conversation?, orgId: Long) {
        // The settings screen is told it was opened from the group member list, and the navigator
        // source is explicitly null.
        val args = Bundle()
        args.putString("activity_identify", "ACTIVITY_IDENTIFY_GROUP_MEMBER")
        args.putString("im_navigator_from", null)
        ConversationNavigator.navToChatSetting(activity, null, conversation, args)
    }

    /**
     * Asks for confirmation before forwarding to a member. Only the positive button forwards, and
     * cancel just closes the dialog without finishing the listener.
     */
    private fun showTransmitDialog(activity: Activity?, member: MemberObject, memberArgs: MemberArgs) {
        if (null == activity) {
            return
        }
        DDAppCompatAlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.conversation_transmit_tips, member.title))
            .setPositiveButton(R.string.sure,
                DialogInterface.OnClickListener { dialog, which ->
                    run { transmitMember(memberArgs, member, activity, dialog, which) }
                })
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun transmitMember(memberArgs: MemberArgs, member: MemberObject, activity: Activity, dialog: DialogInterface,
                               which: Int) {
        // Unlike the mention broadcasts, the forward pick carries no at seed, only the caller's
        // activity identify and the chosen identity.
        val users = java.util.ArrayList<UserIdentityObject>()
        val it = Intent("com.workapp.choose.people.from.group.member")
        it.putExtra("activity_identify", memberArgs.activityIdentify)

        val identity = com.alibaba.android.dingtalkim.chat.member.util.MemberUtils.toUserIdentity(member)

        users.add(identity)
        it.putParcelableArrayListExtra("choose_user_identities", users)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
        if (memberListener != null) {
            memberListener!!.onFinish();
        }
    }

    /**
     * 添加群成员
     *
     * @param activity 上下文
     * @param uids 需要被添加的人
     * @param args 群成员实体
     * @param type 弹窗类型
     */
    override fun addMembers(activity: Activity?, uids: List<Long>, args: MemberArgs, type: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?) {
        // The loading text stays up until one of the three outcomes below dismisses it: profile
        // lookup failure, add failure or add success.
        view.showLoadingWithText(R.string.adding)
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, object : ApiEventListener<List<UserProfileObject>> {
            override fun onDataReceived(userProfiles: List<UserProfileObject>?) {
                // Sub-flow ids must pair up: "1" ends once profiles arrive and "6" starts before
                // addMembers, then ends on success or is failed with "6".
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1")
                GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("6")
                // The conversation's team id is passed to addMembers along with the current user's
                // uid.
                val orgId = ConversationUtils.getOrgId(args.conversation)
                // Profiles, not raw uids, go to addMembers, so a failed profile lookup never
                // reaches it.
                ConversationTools.getInstance().addMembers(args.conversationId, orgId,
                    UserEngineInterface.getInterfaceImpl().currentUid, 0, userProfiles, null, object : Callback<List<Long>> {
                        override fun onProgress(data: List<Long>, progress: Int) {
                        }

                        override fun onSuccess(data: List<Long>) {
                            view.dismissLoading()
                            // Shows the fetched profiles rather than the ids returned by
                            // addMembers.
                            view.showUserProfiles(userProfiles)
                            GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("6")
                            GroupAddMemberFullFlowStatistics.getInstance().commitSuccess2()
                        }

                        override fun onException(errorCode: String, errorMessage: String) {
                            view.dismissLoading()
                            // Failure is reported three ways: a fault event, an error shown by
                            // ConversationTools for the given dialog type, and a trace.
                            DoraemonTools.getInstance().commitFaultEvent(13101)
                            ConversationTools.getInstance().showAddMemberError(activity, errorCode, errorMessage, type)
                            IMTraceUtils.trace(logTag,
                                "addMembers failed, code=$errorCode, reason=$errorMessage")
                            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1062", errorCode);
                        }
                    })
            }

            override fun onException(errorCode: String?, errorMessage: String?) {
                view.dismissLoading()
                view.showError(errorCode, errorMessage)
                IMTraceUtils.trace(logTag,
                    "getUserProfileList failed, code=$errorCode, reason=$errorMessage")

                // A failed profile lookup ends the statistics flow at sub-flow "1" without
                // starting "6".
                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1011", errorCode);
            }

            override fun onProgress(data: Any?, progress: Int) {

            }
        })
    }

    /**
     * 删除群成员
     *
     * @param memberId 被删除的人
     */
    override fun removeMemberFromGroup(memberId: Long, memberArgs: MemberArgs) {
        // Removal runs as three chained async steps: load the profile, build the system message,
        // then remove the member with that message. Each step opens its statistics sub-flow ("3",
        // "4", "5") before it starts and ends it only on success. Each failure branch dismisses
        // the loading and commits a failure under that step's id.
        GroupRemoveMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings_list")
        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("3")
        view.showLoading()

        val userProfile = ContactInterface.getInterfaceImpl().getUserProfile(memberId)
        // A cached profile skips the network call. A fetched profile that comes back null is
        // treated as a failure with no error code.
        if (userProfile == null) {
            ContactInterface.getInterfaceImpl().getUserProfile(memberId, object : ApiEventListener<UserProfileObject> {
                override fun onDataReceived(data: UserProfileObject?) {
                    if (data != null) {
                        GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("3")
                        sendRemoveMessage(data, memberArgs)
                    } else {
                        view.dismissLoading()
                        view.showError(null, null)
                        IMTraceUtils.trace(logTag, "getUserProfile failed, is null")
                        GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure("3", "1032", null)
                    }
                }

                override fun onException(errorCode: String?, errorMessage: String?) {
                    view.dismissLoading()
                    view.showError(errorCode, errorMessage)
                    IMTraceUtils.trace(logTag,
                        "getUserProfile failed, code=$errorCode, reason=$errorMessage")
                    GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure("3", "1031", errorCode)
                }

                override fun onProgress(data: Any?, progress: Int) {}
            })
        } else {
            GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("3")
            sendRemoveMessage(userProfile, memberArgs)
        }
    }

    /**
     * Builds the system message for removing this one user in the group's team. Only a non-null
     * message goes on to the actual removal.
     */
    fun sendRemoveMessage(item: UserProfileObject, memberArgs: MemberArgs) {
        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("4")
        val removeObservable = object : Callback<Message?> {
            override fun onProgress(data: Message?, progress: Int) {}
            override fun onSuccess(data: Message?) {
                if (data != null) {
                    GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("4")
                    removeMemberWithMessage(item, data, memberArgs)
                } else {
                    view.dismissLoading()
                    view.showError(null, null)
                    IMTraceUtils.trace(logTag, "deleteMember failed, null message")
                    GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure("4", "1041", null)
                }
            }

            override fun onException(errorCode: String?, errorMessage: String?) {
                view.dismissLoading()
                view.showError(errorCode, errorMessage)
                IMTraceUtils.trace(logTag,
                    "buildSystemMessageAsync failed, code=$errorCode, reason=$errorMessage")
                DoraemonTools.getInstance().commitFaultEvent(13101)
                GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure("4", "1040", errorCode);
            }
        }
        // The builder takes a list, so the single removed profile is wrapped in a one-element
        // list.
        val removeMembers = ArrayList<UserProfileObject>()
        removeMembers.add(item)
        ConversationTools.getInstance().buildSystemMessageAsync(memberArgs.conversationId,
            ConversationUtils.getOrgId(memberArgs.conversation),
            UserEngineInterface.getInterfaceImpl().currentUid,
            removeMembers,
            ConversationTools.BuildPurpose.removeMembers,
            removeObservable)
    }

    /**
     * Performs the removal through ConversationService, using the prebuilt message and the
     * profile's uid. memberArgs.conversationId must not be null here, or the call throws before
     * any callback runs.
     */
    fun removeMemberWithMessage(item: UserProfileObject, data: Message, memberArgs: MemberArgs) {
        GroupRemoveMemberFullFlowStatistics.getInstance().startSubFlow("5")
        val removeCallback = object : Callback<List<Long?>?> {
            override fun onProgress(data: List<Long?>?, progress: Int) {}
            override fun onSuccess(data: List<Long?>?) {
                view.dismissLoading()
                // The view gets the removed uid from the profile rather than the ids returned by
                // removeMembers.
                val uids: MutableList<Long?> = ArrayList()
                uids.add(item.uid)
                view.updateSelectedIds(uids)
                GroupRemoveMemberFullFlowStatistics.getInstance().endSubFlow("5")
                GroupRemoveMemberFullFlowStatistics.getInstance().commitSuccess2()
            }

            override fun onException(errorCode: String?, errorMessage: String?) {
                view.dismissLoading()
                view.showError(errorCode, errorMessage)
                IMTraceUtils.trace(logTag,
                    "buildSystemMessageAsync failed, code=$errorCode, reason=$errorMessage")
                DoraemonTools.getInstance().commitFaultEvent(13101)
                GroupRemoveMemberFullFlowStatistics.getInstance().commitFailure("5", "1050", errorCode)
            }
        }

        val service = IMEngine.getIMService(
            ConversationService::class.java)
        service.removeMembers(removeCallback, memberArgs.conversationId!!, data, item.uid)
    }

    /**
     * Opens the burn chat with this member. onMemberClick calls this in burn-chat mode when the
     * member is a friend.
     */
    override fun openMemberDetail(activity: Activity, memberId: Long) {
        BurnChatUtils.navToBurnChat(activity, memberId)
    }

    companion object {
        /**
         * Upper bound on the number of listed members that a mention of all current members may
         * include.
         */
        private const val memberLimit = 100
    }

    /**
     * Assembles the profile page arguments. The source is the conversation, with its title and id,
     * and adding a friend is forbidden when the user is a group member. org_id is added only for
     * org groups while the profile-only-specific-org switch is on.
     */
    private fun buildProfileArgs(conversation: Conversation?, isMember: Boolean): Bundle {
        val orgId = ConversationUtils.getOrgId(conversation)
        val args = Bundle()
        args.putInt("fr_source",
            FriendRequestObject.FriendRequestSource.CONVERSATION.value)
        args.putString("fr_source_title", conversation?.title())
        args.putBoolean("intent_key_forbidden_add_friend", isMember)
        args.putString("cid", conversation?.conversationId())
        if (ConversationUtils.isOrgGroup(conversation) && IMGrayUtil.isProfileOnlySpecificOrg()) {
            args.putLong("org_id", orgId)
        }
        return args
    }

}
