/*
 * Debounces member-search input on the main looper and then runs one of three paths, chosen by
 * gray switches: local filtering only, role-name lookup followed by filtering, or a recommendation
 * request followed by role lookup and filtering. Every path ends in filterMembers, which scans all
 * members on a fresh thread and posts the match list to the view. The keyword, matched roles,
 * selected role id and recommended members are shared state. search and selectRole reset that
 * state and reschedule the pass. Stale work is dropped by comparing a captured keyword or request
 * timestamp with the current one.
 */
package com.alibaba.android.dingtalkim.chat.member.presenter

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.business.PinyinCache
import com.alibaba.android.dingtalkim.chat.member.contract.SearchContract
import com.alibaba.android.dingtalkim.chat.member.datasource.SearchRecommendDataCenter
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRoles
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.datasource.Callback
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.CallbackUtils
import java.util.concurrent.CopyOnWriteArrayList

class SearchPresenter(
    private val view: SearchContract.View,
    private val args: MemberArgs
) : SearchContract.Presenter {

    /**
     * Members returned by the recommendation request, in server order. filterMembers reads this
     * list on a background thread while callbacks clear and fill it. A member's position here
     * becomes its sort index, and any member found here matches whatever the keyword.
     */
    private val results = CopyOnWriteArrayList<MemberObject>()
    /**
     * Trimmed search text. Background passes compare their snapshot against it to detect that a
     * newer search has started.
     */
    private var keyword = ""
    /**
     * Roles whose names match the keyword, appended by searchRoles and cleared at the start of
     * each search or role selection.
     */
    private var roles: MutableList<CustomGroupRole> = ArrayList()
    /**
     * Holds at most one role id, set by selectRole. While it is non-empty, members without that
     * role are excluded.
     */
    private var recommendIds: MutableList<Long> = ArrayList()
    /**
     * Start time of the latest recommendation request; responses that captured a different time
     * are ignored.
     */
    private var searchStartTime = 0L

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == MSG_SEARCH) {
                // Without group roles for this conversation, no role or recommendation lookup
                // happens. Otherwise the recommendation path runs when its switch is on, since it
                // calls searchRoles itself afterwards.
                if (!IMGrayUtil.isGroupRoleEnabledFor(args.conversation)) {
                    filterMembers()
                } else if (IMGrayUtil.isSearchRecommendGroupMemberEnabled()) {
                    searchRecommendMembers()
                } else {
                    searchRoles()
                }
            }
        }
    }

    /**
     * Returns the live list, so callers see it change when a search clears or refills it.
     */
    override fun getCustomRoles(): List<CustomGroupRole> {
        return roles
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun onDestroy() {
    }

    override fun search(key: String?) {
        // Trimming drops every leading and trailing char at or below a space; a null key becomes
        // the empty keyword.
        keyword = key?.trim { it <= ' ' } ?: ""
        // An empty keyword disables filtering, so the next pass shows all members.
        args.enabled = keyword.isNotEmpty()
        roles.clear()
        recommendIds.clear()
        // Restart the delayed search so that only the latest input is handled
        handler.removeMessages(MSG_SEARCH)
        handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS)
    }

    /**
     * An id of zero or less clears the role filter but keeps the keyword. Filtering stays enabled
     * while either the keyword or a role is set.
     */
    override fun selectRole(id: Long) {
        recommendIds.clear()
        if (id > 0L) {
            recommendIds.add(id)
        }
        roles.clear()
        args.enabled = keyword.isNotEmpty() || recommendIds.isNotEmpty()
        handler.removeMessages(MSG_SEARCH)
        handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS)
    }

    override fun hasMore(): Boolean {
        // Reports whether a filter is active, the same flag that filterMembers checks.
        return args.enabled
    }

    fun filterMembers() {
        val matched = ArrayList<MemberObject>()
        // With no active filter, the full member list is shown directly, without a background
        // pass.
        if (!args.enabled) {
            matched.addAll(args.allMembers)
            view.showResults(matched)
            return
        }

        // The keyword snapshot lets both the loop and the UI post detect a newer search. The
        // role and id lists are copies taken on the calling thread.
        val searchKey = keyword
        val matchedRoles = ArrayList(roles)
        val matchedIds = ArrayList(recommendIds)
        runInBackground(Runnable {
            for (item in args.allMembers) {
                // Stop when the keyword has changed in the meantime
                if (searchKey != keyword) {
                    break
                }

                // indexOf gives -1 for members that were not recommended. A member third in the
                // recommendation list gets index 2, which then makes it match on the next line.
                item.sortIndex = results.indexOf(item)
                // A selected role is a hard filter, applied before the keyword and role-name
                // checks.
                if (matchedIds.isNotEmpty() && !hasId(matchedIds, item)) {
                    continue
                }
                if (item.sortIndex >= 0 || hasWord(searchKey, item) || hasName(matchedRoles, item)) {
                    matched.add(item)
                }
            }

            CallbackUtils.runOnUiThread(Runnable {
                // Results of a search superseded while the thread ran are discarded.
                if (searchKey == keyword) {
                    view.showResults(matched)
                }
            })
        })
    }

    /**
     * Loads the conversation's custom roles through the scene context and keeps those whose names
     * match the keyword snapshot. Success, a null wrapper, missing data and errors all continue
     * into filterMembers, so local filtering always runs.
     */
    fun searchRoles() {
        val sceneQuery = SceneContextQuery<CustomGroupRoles>()
        sceneQuery.setSceneId(args.conversationId)
        sceneQuery.setSceneType(SceneContextType.CUSTOM_ROLE)
        sceneQuery.setConverter(GroupRoleLabelUtils.roleConverter)

        val searchKey = keyword
        SceneContextManager.getInstance().fetchScene(sceneQuery, object : Callback<SceneContextObjectWrapper<CustomGroupRoles>> {
            override fun onSuccess(wrapper: SceneContextObjectWrapper<CustomGroupRoles>?) {
                if (wrapper == null) {
                    filterMembers()
                    return
                }

                val customRoles = wrapper.contextData
                if (customRoles != null) {
                    val matchedRoles = ArrayList<CustomGroupRole>()
                    for (role in customRoles.roles) {
                        if (hasWord(searchKey, role)) {
                            matchedRoles.add(role)
                        }
                    }
                    // Appends rather than replaces; the list was emptied by search or selectRole
                    // beforehand.
                    if (searchKey == keyword) {
                        roles.addAll(matchedRoles)
                    }
                    filterMembers()
                    return
                }

                filterMembers()
            }

            override fun onException(code: String?, msg: String?) {
                IMTraceUtils.trace(TAG, "getSceneDataWrapper failed, code=$code, reason=$msg")
                filterMembers()
            }
        })
    }

    fun searchRecommendMembers() {
        val startTime = SystemClock.elapsedRealtime()
        // If request A starts at 1000 and request B at 1050, the field becomes 1050, and A's
        // response, which carries 1000, is dropped.
        searchStartTime = startTime
        results.clear()
        // The request is sent only for a non-empty keyword and the sort type compared here.
        // Otherwise the path goes straight to the role search with results left empty.
        if (keyword.isNotEmpty() && args.sortType == 1) {
            SearchRecommendDataCenter.searchRecommendMember(keyword, args, object : ApiEventListener<List<MemberObject>> {
                override fun onDataReceived(data: List<MemberObject>?) {
                    // Ignore responses of an outdated request
                    if (startTime != searchStartTime) {
                        IMTraceUtils.trace(TAG, "searchRecommendMember invalid")
                        return
                    }
                    if (data != null) {
                        // Recommended members are stored before the role search so that the
                        // following filterMembers pass can rank and include them.
                        results.addAll(data)
                        searchRoles()
                    } else {
                        IMTraceUtils.trace(TAG, "searchRecommendMember empty")
                        searchRoles()
                    }
                }

                override fun onProgress(data: Any?, progress: Int) {
                }

                override fun onException(code: String?, msg: String?) {
                    if (startTime != searchStartTime) {
                        IMTraceUtils.trace(TAG, "searchRecommendMember invalid")
                        return
                    }
                    // A failed request still continues to the role search, so the local search
                    // result is shown.
                    searchRoles()
                    IMTraceUtils.trace(TAG, "searchRecommendMember error:code=$code,msg=$msg")
                }
            })
        } else {
            searchRoles()
        }
    }

    /**
     * True when the member holds any of the given role ids; members without roles never match.
     */
    private fun hasId(ids: List<Long>, item: MemberObject): Boolean {
        if (ids.isEmpty()) {
            return false
        }
        val userRoles = item.roleIds
        if (userRoles == null || userRoles.isEmpty()) {
            return false
        }
        for (roleId in ids) {
            if (userRoles.contains(roleId)) {
                return true
            }
        }
        return false
    }

    /**
     * True when the member holds the id of any matched role; null entries in the role list are
     * skipped.
     */
    private fun hasName(allRoles: List<CustomGroupRole?>, item: MemberObject): Boolean {
        if (allRoles.isEmpty()) {
            return false
        }
        val userRoles = item.roleIds
        if (userRoles == null || userRoles.isEmpty()) {
            return false
        }
        for (role in allRoles) {
            if (role == null) {
                continue
            }
            if (userRoles.contains(role.id)) {
                return true
            }
        }
        return false
    }

    private fun hasWord(key: String, role: CustomGroupRole?): Boolean {
        // Roles are only matched for keywords of at least two bytes
        if (TextUtils.isEmpty(key) || key.toByteArray().size < 2) {
            return false
        }
        if (role == null || TextUtils.isEmpty(role.name)) {
            return false
        }

        // Role names are matched case-sensitively, first as a substring and then through their
        // cached pinyin. toByteArray uses UTF-8, so a single ASCII letter (1 byte) is rejected
        // while a single Chinese character (3 bytes) is accepted.
        val name = role.name
        if (name.contains(key)) {
            return true
        }

        val pinyin = PinyinCache.getInstance().getPinyin(role.name)
        if (TextUtils.isEmpty(pinyin)) {
            return false
        }

        return pinyin!!.contains(key)
    }

    private fun hasWord(key: String, item: MemberObject): Boolean {
        // An empty key matches every member, which lets role-only filtering pass the keyword
        // check.
        if (TextUtils.isEmpty(key)) {
            return true
        }

        val name = item.orgName
        val jobTitle = item.jobTitle
        val email = item.email
        val mobile = item.mobile
        val uid = item.avatar
        val pinyinUid = PinyinCache.getInstance().getPinyin(uid)
        val title = item.title
        val phone = item.phone
        val pinyin = item.pinyin

        // Primary fields need only a case-insensitive substring hit. Secondary fields go through
        // separator stripping, a switch-dependent substring or prefix test, and an initials test.
        val primaryList = ArrayList<String?>()
        val secondaryList = ArrayList<String?>()
        primaryList.add(email)
        primaryList.add(name)
        primaryList.add(uid)
        primaryList.add(title)
        secondaryList.add(mobile)
        secondaryList.add(jobTitle)
        secondaryList.add(pinyinUid)
        secondaryList.add(phone)

        var source: String
        var i = 0
        while (i < primaryList.size) {
            source = primaryList.get(i) ?: ""
            if (source.isNotEmpty() && source.contains(key, true)) {
                return true
            }
            i++
        }

        var j = 0
        while (j < secondaryList.size) {
            source = secondaryList.get(j) ?: ""
            if (source.isNotEmpty()) {
                // Drop the pinyin separators before matching
                source = source.filterNot { char ->
                    char == '^' || char == '?'
                }

                // With the switch off, secondary fields must start with the key rather than merely
                // contain it.
                if (ImSwitchUtils.isPinYinSearchOptEnabled()) {
                    if (source.contains(key, true)) {
                        return true
                    }
                } else if (source.startsWith(key, true)) {
                    return true
                }

                // Initials come from the unstripped value so the '^' boundaries are still present.
                // For "zhang^san" the initials are "zs", so the key "zs" matches.
                if (getInitials(secondaryList.get(j) ?: "").startsWith(key, true)) {
                    return true
                }
            }
            j++
        }

        // The member's own pinyin is the last check and only matches as a case-insensitive prefix.
        return if (pinyin != null && pinyin.isNotEmpty()) {
            pinyin.startsWith(key, true)
        } else {
            false
        }
    }

    // Collects the first letter of each '^'-separated part, skipping parts that start with '?'
    private fun getInitials(text: String): String {
        val builder = DDStringBuilderProxy.getDDStringBuilder()
        // For "?x^li^ming" the parts are "?x", "li" and "ming", which yield "lm".
        for (part in text.split(Regex("\\^"))) {
            if (part.isNotEmpty() && part[0] != '?') {
                builder.append(part[0])
            }
        }
        return builder.toString()
    }

    private fun runInBackground(runnable: Runnable) {
        // Each call starts a new thread, so overlapping searches can run concurrently. Only the
        // one whose keyword is still current reaches the view.
        AndTools.newThread("${TAG}${hashCode()}").start(runnable)
    }

    companion object {
        private const val TAG = "SearchPresenter"
        private const val MSG_SEARCH = 0
        /**
         * A 50 ms delay merges rapid keystrokes into one search pass.
         */
        private const val SEARCH_DELAY_MS = 50L
    }

    init {
        // The presenter registers itself with its view on construction, so the view can call it
        // immediately.
        view.setPresenter(this)
    }
}
