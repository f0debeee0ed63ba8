/*
 * Holds the options and selection state for a member-picking list tied to one conversation.
 * initFromBundle fills the options from a Bundle, builds the set of uids that cannot be chosen,
 * then loads the Conversation asynchronously and reports the result through the given callback.
 * The selection is kept as a uid set that selectUid, deselectUid, selectAll and clearSelection
 * change, and each of them notifies the registered SelectListeners. Only selectAll and
 * clearSelection also update selectedMembers. The query methods check that uid set against
 * memberList and allMembers.
 */
package com.alibaba.android.dingtalkim.chat.member.arg

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.chat.member.viewholder.ViewHolderListener
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.IMUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import java.util.concurrent.CopyOnWriteArrayList

class MemberArgs
{
    companion object
    {
        // Fallback for sortType when the bundle has no intent_key_sort_type.
        const val DEFAULT_SORT_TYPE = 1
        // Fallback for chooseMode when the bundle lacks choose_mode; initFromBundle turns a value
        // of 2 into 0 on the remove screen.
        const val DEFAULT_CHOOSE_MODE = 2
        private const val TAG = "MemberArgs"
    }

    var enabled: Boolean = false
    var sortType: Int = DEFAULT_SORT_TYPE
    var chooseMode: Int = DEFAULT_CHOOSE_MODE
    var countLimit: Int = 9
    var countLimitTips: Int = 0
    var countLimitStr: String? = null
    var filterMyself: Boolean = false
    var canChooseCurrentUser: Boolean = false
    var needCheckAll: Boolean = false
    var selectAllEnabled: Boolean = false
    var activityIdentify: String? = null
    var atSeed: Long = 0
    var conversationId: String? = null
    var conversation: Conversation? = null
    var maxCount: Int = Int.MAX_VALUE
    var enabledByDefault: Boolean = true
    // Users passed under key_request_select_user_list; insertion order is kept and equal entries
    // are stored once.
    val requestSelectedUsers: MutableSet<UserIdentityObject> = LinkedHashSet()
    // Chosen users as identity objects, seeded from seleced_members and added to by selectAll;
    // selectUid and deselectUid leave it unchanged, so it can differ from memberCtrl.
    val selectedMembers: MutableSet<UserIdentityObject> = LinkedHashSet()

    /**
     * 不可选(disabled)成员
     */
    val memberUnchecked: MutableSet<UserIdentityObject> = LinkedHashSet()

    // Uids read from filter_list; elements that are not Long are skipped.
    val filterList: MutableList<Long> = ArrayList()
    var selectRoleId: Long = 0
    var contactChooseRequest: ContactChooseRequest? = null
    var itemChooseControl: IChooseControl<UserIdentityObject>? = null
    var pickMemberTitle: String? = null
    var pickMemberBtnText: String? = null
    var member: MemberObject? = null
    val memberReserved: MutableSet<Long> = LinkedHashSet()
    val cachedMemberList: CopyOnWriteArrayList<MemberObject> = CopyOnWriteArrayList()
    // The members that isAllSelected and selectAll walk over.
    val memberList: MutableList<MemberObject> = ArrayList()
    // Searched by getSelectedMemberObjects to map checked uids back to member objects; as a
    // copy-on-write list, each iteration works on a snapshot taken when it starts.
    val allMembers: CopyOnWriteArrayList<MemberObject> = CopyOnWriteArrayList()
    val headerDataList: MutableList<HeaderData> = ArrayList()

    /**
     * 选择的成员列表
     */
    private val memberCtrl: MutableSet<Long> = LinkedHashSet()

    /**
     * 被排除在外的成员列表
     */
    private val memberExclude: MutableSet<Long> = LinkedHashSet()

    // Each listener is notified by selectUid, deselectUid, selectAll and clearSelection;
    // registering the same listener twice keeps one entry.
    val selectListeners: MutableSet<SelectListener> = LinkedHashSet()
    val viewHolderListeners: MutableSet<ViewHolderListener> = LinkedHashSet()

    var itemClickListener: OnItemClickListener? = null
    var showContact = false
    var showMyGroups = false
    var hideAddFriendButton = false
    var hideAddFriendTips = false
    var hideAllGroupTips = false
    var hideOrgSort = false
    var openSnapChat = false
    var addFriendAlertTitle: String? = null
    var addFriendAlertMessage: String? = null
    var addFriendAlertPositiveText: String? = null
    var canAtRole: Boolean = true
    var grayFeatureEnabled: Boolean = false
    var pcStateEnabled = false
    /** Set by the robots page and the group-role page for their lists. */
    var showRobots = false
    var groupRoleMode = false

    // Reads options into this object, then requests the conversation for conversationId; the
    // callback fires only when that request ends, with onSuccess(null) or the forwarded code and
    // reason. A null bundle returns at once without calling the callback. Collections are appended
    // to and never cleared, so a second call adds to earlier values.
    fun initFromBundle(b: Bundle?, callback: Callback<Void?>)
    {
        if (b == null)
        {
            return
        }

        pcStateEnabled = b.getBoolean("member_pc_state_enable")
        if (IMUtils.isDebug())
        {
            Log.e(TAG, "init: mIsPCStateFeatureEnable = $pcStateEnabled")
        }

        atSeed = b.getLong("intent_key_at_seed")

        conversationId = b.getString("conversation_id")
        activityIdentify = b.getString("activity_identify")

        pickMemberTitle = b.getString("key_pick_member_title")
        pickMemberBtnText = b.getString("key_pick_member_btn_txt")

        showContact = b.getBoolean("k_show_contact", false)
        showMyGroups = b.getBoolean("k_show_my_groups", false)
        filterMyself = b.getBoolean("filter_myself")
        canChooseCurrentUser = b.getBoolean("can_choose_current_user")
        sortType = b.getInt("intent_key_sort_type", DEFAULT_SORT_TYPE)

        countLimit = b.getInt("count_limit", 9)
        countLimitTips = b.getInt("count_limit_tips")
        countLimitStr = b.getString("count_limit_str")
        needCheckAll = b.getBoolean("need_check_all", false)

        chooseMode = b.getInt("choose_mode", DEFAULT_CHOOSE_MODE)
        canAtRole = b.getBoolean("can_at_role", true)
        selectRoleId = b.getLong("select_role_id", 0)

        (b.getSerializable("intent_key_contact_choose_request") as? ContactChooseRequest)?.apply {
            contactChooseRequest = this
        }

        // A failure while reading filter_list is traced and swallowed, so the rest of the setup
        // still runs.
        try
        {
            val filterListValue = b.getSerializable("filter_list")
            if (filterListValue is List<*>)
            {
                for (o in filterListValue)
                {
                    if (o is Long)
                    {
                        filterList.add(o)
                    }
                }
            }
        } catch (throwable: Throwable)
        {
            IMTraceUtils.trace(TAG, StringUtils.concat("MemberArgs failed, error=" + throwable.message))
        }

        // add all request select users
        val parcelableArrayList = b.getParcelableArrayList<UserIdentityObject>("key_request_select_user_list")
        if (!parcelableArrayList.isNullOrEmpty())
        {
            requestSelectedUsers.addAll(parcelableArrayList)
        }

        // the current user cannot be checked.
        if (!filterMyself && !canChooseCurrentUser)
        {
            val interfaceImpl = UserEngineInterface.getInterfaceImpl()
            val uio = UserIdentityObject.getUserIdentityObject(interfaceImpl.currentUserProfileExtentionObject as UserProfileObject?)
            memberUnchecked.add(uio)
        }

        // users that cannot be checked.
        val parcelableArrayList2 = b.getParcelableArrayList<UserIdentityObject>("unchecked_users")
        if (!parcelableArrayList2.isNullOrEmpty())
        {
            memberUnchecked.addAll(parcelableArrayList2)
        }
        // Copies every unselectable user's uid into memberExclude, which isExcluded, isAllSelected
        // and selectAll check by uid.
        for (userIdentityObject in memberUnchecked) {
            if (userIdentityObject != null) {
                memberExclude.add(userIdentityObject.uid)
            }
        }

        //  selected result when call enter.
        val seleced_members = b.getParcelableArrayList<UserIdentityObject>("seleced_members")
        if (!seleced_members.isNullOrEmpty())
        {
            selectedMembers.addAll(seleced_members)
        }
        // The remove screen in mode 2 is switched to mode 0; other identities and modes stay as
        // read.
        if ("activity_identify_remove" == activityIdentify && TextUtils.equals("2", chooseMode.toString()))
        {
            chooseMode = 0
        }

        // The extra display options are read only when this config flag is on, and it counts as on
        // when unset; customTitle is used only if key_pick_member_title gave no title.
        if (ConfigInterface.getInstance()
                .getBoolean(ConfigKey.IM_CHAT_CLASSMATE_GROUP_ENABLE, true)
        )
        {
            hideAddFriendButton = b.getBoolean("hideAddFriendButton", false)
            if (TextUtils.isEmpty(pickMemberTitle))
            {
                pickMemberTitle = b.getString("customTitle")
            }
            hideAllGroupTips = b.getBoolean("hideAllGroupTips", false)
            hideOrgSort = b.getBoolean("hideOrgSort", false)
            openSnapChat = b.getBoolean("openSnapChat", false)
            addFriendAlertTitle = b.getString("addFriendAlertTitle")
            addFriendAlertMessage = b.getString("addFriendAlertMessage")
            addFriendAlertPositiveText = b.getString("addFriendAlertPositiveText")
        }

        // The conversation field stays null until onSuccess runs, so code that reads it, such as
        // groupKey, sees null before then.
        IMEngine.getIMService(ConversationService::class.java)
            .getConversation(object : Callback<Conversation?>
            {
                fun handleConversation(conversation: Conversation?)
                {
                    this@MemberArgs.conversation = conversation
                    callback.onSuccess(null)
                }

                fun handleProgress(conversation: Conversation?, i: Int)
                {
                }

                // Progress updates are ignored.
                override fun onProgress(t: Conversation?, i: Int)
                {
                    handleProgress(t, i)
                }

                override fun onSuccess(it: Conversation?)
                {
                    handleConversation(it)
                }

                override fun onException(code: String?, reason: String?)
                {
                    IMTraceUtils.trace(TAG, "getConversation failed, code=$code, reason=$reason")
                    callback.onException(code, reason)
                }
            }, conversationId)

    }

    /**
     * 是否全选
     */
    fun isAllSelected(): Boolean
    {
        // Returns true when every member is checked or excluded, so an empty memberList gives
        // true. Example: members 1, 2, 3 with {3} excluded and {1, 2} checked gives true; with
        // only {1} checked it gives false.
        for (mem in memberList)
        {
            if (mem != null && !isChecked(mem.memberId) && !memberExclude.contains(mem.memberId))
            {
                return false
            }
        }
        return true
    }

    /** Whether uid is among the members that can't be chosen (memberUnchecked). */
    fun isExcluded(uid: Long): Boolean = memberExclude.contains(uid)

    /**
     * 是否已选中UID
     */
    fun isChecked(uid: Long): Boolean
    {
        return memberCtrl.contains(uid)
    }

    /**
     * 勾选UID
     */
    fun selectUid(uid: Long)
    {
        // Listeners are told only when the uid was not checked before; selectedMembers is not
        // touched.
        if (memberCtrl.add(uid))
        {
            selectListeners.forEach { it.onUidSelected(uid) }
        }
    }

    /**
     * 取消勾选UID
     */
    fun deselectUid(uid: Long)
    {
        // Listeners are told even when the uid was not checked.
        memberCtrl.remove(uid)
        selectListeners.forEach { it.onUidDeselected(uid) }
    }

    /**
     * 全选
     */
    fun selectAll()
    {
        val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
        for (mem in memberList)
        {
            // The condition groups as (!canChooseCurrentUser && current user) || excluded, so
            // excluded uids are always skipped and the current user is skipped only when not
            // choosable.
            if (!canChooseCurrentUser && mem.memberId == currentUid || memberExclude.contains(mem.memberId))
            {
                continue
            }
            memberCtrl.add(mem.memberId)
            selectedMembers.add(MemberUtils.toUserIdentity(mem))
        }
        // One onSelectAll call follows the loop, not one call per uid.
        selectListeners.forEach { it.onSelectAll() }
    }

    /**
     * 清除勾选
     */
    fun clearSelection()
    {
        // Empties both memberCtrl and selectedMembers, including users seeded from
        // seleced_members.
        memberCtrl.clear()
        selectedMembers.clear()
        selectListeners.forEach { it.onClearSelection() }
    }

    /**
     * 获取已选数量
     */
    fun getCheckedCount(): Int
    {
        return memberCtrl.size
    }

    /**
     * 获取已选数组
     */
    fun getCheckedUids(): MutableList<Long>
    {
        // Returns a new list in selection order; changing it leaves the selection unchanged.
        return memberCtrl.toMutableList()
    }

    fun canUseGrayFeature(): Boolean {
        // Both the local flag and the gray switch must be on.
        return if (this.grayFeatureEnabled) {
            IMGrayUtil.isNewStreamRpcBatchProfileEnabled()
        } else {
            false
        }
    }

    val groupKey: String
        get() {
            // Builds the key as prefix:id, e.g. a non-org conversation abc gives normal-group:abc;
            // a null conversationId is appended as the text null.
            val sb = StringBuilder()
            sb.append(
                if (ConversationUtils.isOrgGroup(
                        this.conversation
                    )
                ) "org-group" else "normal-group"
            )
                .append(":")
            sb.append(this.conversationId)
            return sb.toString()
        }

    fun getSelectedMemberObjects(): List<MemberObject> {
        val list: MutableList<MemberObject> = ArrayList()
        // Keeps the checked order. Each uid takes its first match in allMembers, and uids with no
        // match are dropped. The cost grows with the checked count times the size of allMembers.
        for (longValue in getCheckedUids()) {
            for (member in this.allMembers) {
                if (longValue == member.memberId) {
                    list.add(member)
                    break
                }
            }
        }
        return list
    }
}
