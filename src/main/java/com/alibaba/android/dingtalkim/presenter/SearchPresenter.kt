/*
 * Debounces member search input and turns it into a filtered member list for the view. Each search
 * or selectMember call resets shared state (searchWord, matchedRoles, filterIds, args.enabled) and
 * schedules one message 50 ms later on the main looper. When the group-role check passes for the
 * conversation, the handler first fetches custom group roles, records those whose name matches the
 * keyword, and then calls dispatchResults. Otherwise it calls dispatchResults directly.
 * dispatchResults filters args.allMembers on a new thread and posts the list back to the UI thread
 * only if the keyword it captured still equals searchWord.
 */
package com.alibaba.android.dingtalkim.presenter

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.business.PinyinCache
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRoles
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.contract.SearchContract
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.CallbackUtils

class SearchPresenter(
    private val view: SearchContract.View,
    private val args: MemberArgs
) : SearchContract.Presenter {

    companion object {
        private const val LOG_TAG = "SearchPresenter"
        private const val MSG_SEARCH = 0
        /**
         * Every search and selectMember call removes the pending message and reschedules it, so
         * three keystrokes within 50 ms trigger only one search.
         */
        private const val SEARCH_DELAY_MS = 50L
    }

    /**
     * Background filtering and role callbacks capture this value and compare it again later, to
     * drop work that belongs to an older keyword.
     */
    private var searchWord: String = ""
    /** 与搜索词匹配的自定义群角色列表 */
    private val matchedRoles: MutableList<CustomGroupRole> = ArrayList()
    /** 按角色筛选时选中的角色 ID（传入值不大于 0 时为空，表示不筛选） */
    private val filterIds: MutableList<Long> = ArrayList()

    /**
     * The handler is bound to the main looper, so searchRoles and the start of dispatchResults run
     * on the main thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg == null || msg.what != MSG_SEARCH) return
            // Both branches end in dispatchResults, except when a role fetch returns after the
            // keyword has changed.
            if (IMGrayUtil.isGroupRoleEnabledFor(args.conversation)) {
                searchRoles()
            } else {
                dispatchResults()
            }
        }
    }

    init {
        view.setPresenter(this)
    }

    override fun search(keyword: String?) {
        // The trim drops leading and trailing characters up to and including the space character,
        // so "  ab\n" becomes "ab" and null becomes "".
        this.searchWord = if (keyword.isNullOrEmpty()) "" else keyword.trim { it <= ' ' }
        // args.enabled is the searching flag read by isSearching and dispatchResults; an empty
        // keyword makes dispatchResults show all members unfiltered.
        this.args.enabled = searchWord.isNotEmpty()
        // The list is cleared before the new fetch, because handleScene only adds to it.
        matchedRoles.clear()
        this.filterIds.clear()
        handler.removeMessages(MSG_SEARCH)
        handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS)
    }

    /**
     * The given uid is stored in filterIds, which dispatchResults compares against each member's
     * roleIds; a uid of zero or less clears the filter while keeping the current keyword.
     */
    override fun selectMember(uid: Long) {
        filterIds.clear()
        if (uid > 0) {
            filterIds.add(uid)
        }
        matchedRoles.clear()
        args.enabled = searchWord.isNotEmpty() || filterIds.isNotEmpty()
        handler.removeMessages(MSG_SEARCH)
        handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS)
    }

    override val isSearching: Boolean get() = args.enabled

    /**
     * Returns the backing list itself rather than a copy, so callers see later clears and
     * additions.
     */
    override val searchRoles: MutableList<CustomGroupRole>? get() = matchedRoles

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }

    /**
     * 把当前搜索的结果分发给 View 展示
     */
    fun dispatchResults() {
        val list = ArrayList<MemberObject>()
        if (!args.enabled) {
            list.addAll(args.allMembers)
            view.showSearchResults(list)
        } else {
            val keyword = searchWord
            // These snapshots keep the background loop unaffected when search or selectMember
            // clears the shared lists on the main thread.
            val roles = ArrayList(matchedRoles)
            val filters = ArrayList(filterIds)
            runInBackground {
                for (member in args.allMembers) {
                    if (keyword != searchWord) {
                        break  // 搜索词已经过期，不再进行匹配
                    }
                    // 按角色筛选时，只保留拥有所选角色的成员
                    if (filters.isNotEmpty() && !matchesMemberIds(filters, member)) {
                        continue
                    }

                    // Text matching runs first; a member whose text does not match is still kept
                    // if they hold one of the roles matched by name.
                    if (matchesMember(keyword, member)) {
                        list.add(member)
                    } else if (matchesRoleIds(roles, member)) {
                        list.add(member)
                    }
                }

                // Staleness is checked again on the UI thread, because the keyword may change
                // after the loop finishes.
                CallbackUtils.runOnUiThread {
                    if (keyword == searchWord) {
                        // 搜索词没有过期
                        view.showSearchResults(list)
                    }
                }
            }
        }
    }

    fun searchRoles() {
        // The query asks for CUSTOM_ROLE scene data of this conversation, converted into
        // CustomGroupRoles.
        val query = SceneContextQuery<CustomGroupRoles>()
        query.setSceneId(args.conversationId)
        query.setSceneType(SceneContextType.CUSTOM_ROLE)
        query.setConverter(GroupRoleLabelUtils.roleConverter)

        // This captures the keyword that was current when the fetch started, so a late callback
        // can tell whether its roles are still wanted.
        val keyword = searchWord
        SceneContextManager.getInstance().fetchScene(query, object : com.alibaba.android.dingtalkim.datasource.Callback<SceneContextObjectWrapper<CustomGroupRoles>> {
            override fun onSuccess(o: SceneContextObjectWrapper<CustomGroupRoles>?) {
                handleScene(o)
            }

            /**
             * 根据搜索词过滤出匹配的自定义群角色，记录后重新分发搜索结果
             */
            private fun handleScene(wrapper: SceneContextObjectWrapper<CustomGroupRoles>?) {
                if (wrapper == null) {
                    dispatchResults()
                    return
                }
                val contextData = wrapper.contextData
                if (contextData == null) {
                    dispatchResults()
                    return
                }
                val matchedCustomRoles = ArrayList<CustomGroupRole>()
                for (role in contextData.roles) {
                    if (matchesRoleName(keyword, role)) {
                        matchedCustomRoles.add(role)
                    }
                }
                if (keyword != searchWord) {
                    return  // 搜索词已经过期，由新的搜索分发结果
                }
                // 记住匹配的角色，用于后续匹配成员
                matchedRoles.addAll(matchedCustomRoles)
                dispatchResults()
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(LOG_TAG, "getSceneDataWrapper failed, code=$code, reason=$reason")
                dispatchResults()
            }
        })
    }

    /**
     * Returns true when any id in memberIds appears in member.roleIds. For example, [7] against
     * roleIds [3, 7] gives true, and an empty or null roleIds gives false.
     */
    private fun matchesMemberIds(memberIds: List<Long>, member: MemberObject): Boolean {
        if (memberIds.isEmpty()) {
            return false
        }
        val memberRoleIds = member.roleIds
        if (memberRoleIds == null || memberRoleIds.isEmpty()) {
            return false
        }
        return memberIds.any { memberRoleIds.contains(it) }
    }

    /**
     * Null entries in roles are skipped; a member matches when one of their roleIds equals the id
     * of any remaining role.
     */
    private fun matchesRoleIds(roles: List<CustomGroupRole>, member: MemberObject): Boolean {
        if (roles.isEmpty()) {
            return false
        }
        val memberRoleIds: List<Long> = member.roleIds ?: return false
        if (memberRoleIds.isEmpty()) {
            return false
        }
        return roles
            .filterNotNull()
            .any { memberRoleIds.contains(it.id) }
    }

    private fun matchesRoleName(keyword: String, role: CustomGroupRole?): Boolean {
        // 搜索词不足 2 个字节时不匹配角色
        if (keyword.isEmpty() || keyword.toByteArray().size < 2 || role == null || role.name.isNullOrEmpty()) {
            return false
        }

        // This comparison is case-sensitive, unlike the member field checks.
        if (role.name.contains(keyword)) {
            return true
        }

        val pinYin = PinyinCache.getInstance().getPinyin(role.name)
        if (pinYin.isNullOrEmpty()) {
            return false
        }

        return pinYin.contains(keyword)
    }

    /**
     * Fields in searchIncludeFields match by case-insensitive substring. Fields in sublabelFields,
     * after '^' and '?' are removed, match by substring or prefix depending on the switch, or by
     * their initials. member.pinyin is tried last, as a prefix only.
     */
    private fun matchesMember(keyword: String, member: MemberObject): Boolean {
        if (keyword.isEmpty()) {
            return true
        }

        val titlePinyinField = member.orgName
        val titleMobileNumber = member.jobTitle
        val titleMail = member.email
        val mobilePhone = member.mobile
        val title = member.avatar
        val newTitle: String? = PinyinCache.getInstance().getPinyin(title)
        val mainTitleField = member.title
        val mainTitlePinyinField = member.phone
        val mainTitleMobileNumber = member.pinyin
        val searchIncludeFields = ArrayList<String?>()
        val sublabelFields = ArrayList<String?>()
        searchIncludeFields.add(titleMail)
        searchIncludeFields.add(titlePinyinField)
        // avatar is used only when orgName is empty.
        if (titlePinyinField.isNullOrEmpty()) {
            searchIncludeFields.add(title)
        }
        searchIncludeFields.add(mainTitleField)
        sublabelFields.add(mobilePhone)
        sublabelFields.add(titleMobileNumber)
        // The pinyin of avatar is used only when jobTitle is empty.
        if (titleMobileNumber.isNullOrEmpty()) {
            sublabelFields.add(newTitle)
        }
        sublabelFields.add(mainTitlePinyinField)
        for (includeField in searchIncludeFields) {
            if (includeField.isNullOrEmpty()) {
                continue
            }
            if (includeField.contains(keyword, true)) {
                return true
            }
        }
        for (subLabel in sublabelFields) {
            if (subLabel.isNullOrEmpty()) {
                continue
            }
            // For example, "zhang^san" becomes "zhangsan", which matches the prefix "zhangs".
            val filterTitle = subLabel!!.filterNot { it == '^' || it == '?' }.toString()
            if (if (ImSwitchUtils.isPinYinSearchOptEnabled()) {
                    filterTitle.contains(keyword, true)
                } else {
                    filterTitle.startsWith(keyword, true)
                }
            ) {
                return true
            }
            // "zhang^san" gives the initials "zs", so the keyword "z" or "zs" matches.
            if (getInitials(subLabel).startsWith(keyword, true)) {
                return true
            }
        }
        if (!mainTitleMobileNumber.isNullOrEmpty()) {
            return mainTitleMobileNumber.startsWith(keyword, true)
        }
        return false
    }

    // 按 '^' 分段，取各段的首字符拼接（跳过以 '?' 开头的段）
    private fun getInitials(subLabel: String): String {
        val builder = DDStringBuilderProxy.getDDStringBuilder()
        subLabel.split("\\^".toRegex()).forEach { it ->
            if (it.isNotEmpty() && it[0] != '?') {
                builder.append(it[0])
            }
        }
        return builder.toString()
    }

    private fun runInBackground(runnable: Runnable) {
        // Each call starts a new thread named with this presenter's hash code.
        AndTools.newThread("SearchPresenter${hashCode()}").start(runnable)
    }

}
