/*
 * Loads a conversation's member list for a member view, taking either a legacy path or one that
 * also merges search-recommended members, depending on a gray switch. Members are read from the
 * local store first. A version comparison, a hash check or an empty or failed local read can send
 * the load to a remote listing. Bot users are then added, MemberObject maps keyed by uid are
 * built, and they are filled with profiles and display names in batches. Every path ends in
 * onDataLoaded, which records roles, may park the list until recommendations arrive, dedupes, may
 * write members back to the local store, filters, and posts the list to the view. The flags
 * loadingRecommend and recommendLoaded and the list recommendMembers coordinate those two
 * asynchronous results, and lastLoadTime discards replies from an older load.
 */
package com.alibaba.android.dingtalkim.chat.member.presenter

import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.models.NameWrapper
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.contract.LoadContract
import com.alibaba.android.dingtalkim.chat.member.datasource.SearchRecommendDataCenter
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper
import com.alibaba.android.dingtalkim.rpc.GroupRobotServiceAPIImpl
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.idl.im.models.ListMembersModel
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.Members
import com.alibaba.wukong.im.utils.Utils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 成员列表加载 Presenter
 */
class LoadPresenter(mView: LoadContract.View) : LoadContract.Presenter {
    companion object {
        private const val TAG = "LoadPresenter"
        /**
         * Chunk size handed to the streaming profile APIs in loadUserProfilesBatch.
         */
        private const val BATCH_SIZE = 200
        /**
         * Number of uids per profile request in loadProfilesInBatches: 10000 normally, or 2000
         * when the large-group read switch is on. For example, 4500 uids become chunks of 2000,
         * 2000 and 500 under the switch, or a single chunk without it.
         */
        private const val LARGE_PAGE_SIZE = 10000
        private const val SMALL_PAGE_SIZE = 2000
        private const val DEFAULT_TIMESTAMP = 0L
    }

    /**
     * Used only with lastProgressSize to thin out progress traces: a trace is skipped only when
     * the same conversation reports the same progress size as the previous trace.
     */
    private var conversationId: String? = null
    private var lastProgressSize = 0
    /**
     * Stamped at the start of each recommend-enabled load; a recommend callback compares its
     * captured copy against this to ignore replies that belong to an earlier load.
     */
    private var lastLoadTime = DEFAULT_TIMESTAMP
    /**
     * True while a recommend search is in flight; in that state onDataLoaded parks the member list
     * in recommendMembers instead of showing it.
     */
    private var loadingRecommend = false
    /**
     * Set when a member list was parked, so that onRecommendReady knows there is a list to release
     * even if no recommendations came back.
     */
    private var recommendLoaded = false
    /**
     * When the version-update switch is on, the server member version from listMembersV3 waits
     * here and is saved only after the addMembers write-back in onDataLoaded succeeds.
     */
    private var needRefreshMembers = false
    private var pendingMemberVersion: Long? = null

    private val view: LoadContract.View = mView
    /**
     * Parked member list; read and written only inside synchronized(recommendMembers), together
     * with the two recommend flags.
     */
    private val recommendMembers: CopyOnWriteArrayList<MemberObject> = CopyOnWriteArrayList()
    /**
     * Custom role ids gathered from the last loaded list, rebuilt under its own lock on each
     * onDataLoaded and handed out by getSelectedIds.
     */
    private val relatedUids: MutableList<Long> = CopyOnWriteArrayList()

    init {
        view.setPresenter(this)
    }

    /**
     * Clearing needRefreshMembers keeps a version left pending from a previous load from being
     * saved after this load's write-back.
     */
    override fun loadMembers(args: MemberArgs) {
        if (IMGrayUtil.isGroupRoleEnabled()) {
            needRefreshMembers = false
            loadMembersWithRecommend(args)
        } else {
            loadMembersLegacy(args)
        }
    }

    // ========== 旧逻辑 (不含推荐) ==========

    private fun loadMembersLegacy(args: MemberArgs) {
        // onMembersLoaded passes checkEmpty=true, so a null conversation still goes through
        // onDataLoaded and can show an empty list or the cached recommend list.
        if (args.conversation == null) {
            IMTraceUtils.trace(TAG, "loadData with null conversation")
            onMembersLoaded(null, args)
            return
        }
        // The local list is shown at once when it is non-empty, and then always checked against
        // the server; an empty list or a failed read goes straight to the remote listing via
        // verifyMemberHash.
        val callback = object : Callback<List<MemberObject>> {
            override fun onSuccess(p0: List<MemberObject>) {
                if (p0.isNotEmpty()) {
                    onDataLoaded(p0, args, false)
                }
                verifyMemberHash(p0, args)
            }

            override fun onProgress(p0: List<MemberObject>?, p1: Int) {}

            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(TAG, "query failed, code=$p0, reason=$p1")
                verifyMemberHash(emptyList(), args)
            }
        }
        MemberServiceImpl.getInstance().getMembers(args.conversationId!!, wrapCallback(callback, Callback::class.java))
    }

    // ========== 带推荐逻辑 ==========

    private fun loadMembersWithRecommend(args: MemberArgs) {
        // Stamped before the null checks, so a pending recommend reply from a previous load is
        // invalidated even when this load aborts.
        lastLoadTime = SystemClock.elapsedRealtime()
        if (args.conversation == null) {
            IMTraceUtils.trace(TAG, "loadDataV3 with null conversation")
            onMembersLoaded(null, args)
            return
        }
        if (args.conversationId == null) {
            IMTraceUtils.trace(TAG, "loadDataV3 with null cid")
            onMembersLoaded(null, args)
            return
        }
        // Resets recommend state left by a previous load before a new search may start.
        recommendLoaded = false
        loadingRecommend = false
        recommendMembers.clear()
        // Recommendations are requested only for sortType 1; otherwise the cached recommend list
        // is emptied so onDataLoaded neither sorts by it nor falls back to it.
        if (IMGrayUtil.isSearchRecommendGroupMemberEnabled()) {
            if (args.sortType == 1) {
                // loadRecommendMembers sets loadingRecommend before getMembers below is issued, so
                // the first member list delivered here is parked until the search answers.
                loadRecommendMembers(args)
            } else {
                args.cachedMemberList.clear()
            }
        }
        // Shows the local list, then fetches remotely when the current user is missing from it or
        // the local and server member versions differ; otherwise it keeps the local list and only
        // refreshes bots and profiles.
        val callback = object : Callback<List<MemberObject>> {
            override fun onSuccess(p0: List<MemberObject>) {
                if (p0.isNotEmpty()) {
                    val ids = ArrayList<Long>()
                    for (m in p0) {
                        ids.add(m.memberId)
                    }
                    val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
                    // For example, local uids [10, 20] with currentUid 30 give true, which forces
                    // fetchMembers.
                    val skipLocalAdd = !ids.contains(currentUid)
                    onDataLoaded(p0, args, false)
                    if (skipLocalAdd || shouldRemoteFetch(args.conversation)) {
                        fetchMembers(args)
                    } else {
                        // Entries flagged isSelected, which buildMemberObjects sets from isRobot,
                        // are dropped and replaced by the fresh bot list. Bots come first in map
                        // order, then the other local members; a uid present in both keeps the
                        // bot's position but takes the local object.
                        loadRobots(args, object : CallbackWrapper<List<Member>>() {
                            override fun onSuccess(data: List<Member>?) {
                                val others = ArrayList<MemberObject>()
                                for (m in p0) {
                                    if (!m.isSelected) {
                                        others.add(m)
                                    }
                                }
                                val map = LinkedHashMap<Long, MemberObject>()
                                buildMemberObjects(map, data.orEmpty(), args)
                                val otherMap = LinkedHashMap<Long, MemberObject>()
                                for (m in others) {
                                    otherMap[m.memberId] = m
                                }
                                map.putAll(otherMap)
                                // updateList=false means onDataLoaded skips the addMembers
                                // write-back, since this data already comes from the local store.
                                loadProfilesInBatches(args, map, false)
                            }
                        })
                    }
                } else {
                    fetchMembers(args)
                }
            }

            override fun onProgress(p0: List<MemberObject>?, p1: Int) {}

            // A failed local read falls back to the remote listing rather than showing nothing.
            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(TAG, "query failed, code=$p0, reason=$p1")
                fetchMembers(args)
            }
        }
        MemberServiceImpl.getInstance().getMembers(args.conversationId!!, wrapCallback(callback, Callback::class.java))
    }

    /**
     * A null cid is reported through onException. A null or empty id list queries every member of
     * the conversation; otherwise only the given ids are queried.
     */
    override fun queryMembers(cid: String?, memberIds: List<Long>?, callback: Callback<List<MemberObject>>) {
        if (cid == null) {
            IMTraceUtils.trace(TAG, "getMembersFromLocal with null cid")
            CallbackUtils.onException(callback, null, "cid null")
            return
        }
        if (memberIds.isNullOrEmpty()) {
            MemberServiceImpl.getInstance().getMembers(cid, callback)
        } else {
            MemberServiceImpl.getInstance().getMembersByIds(cid, memberIds, callback)
        }
    }

    /**
     * Returns true when the local and server member versions differ (for example local 5 and
     * server 7) and false for a null conversation.
     */
    private fun shouldRemoteFetch(conversation: Conversation?): Boolean {
        if (conversation != null) {
            IMTraceUtils.trace(
                TAG,
                "GroupMember_CheckNeedRpc shouldRemote cid =" +
                    conversation.conversationId() +
                    ", localMemberVersion =" +
                    conversation.getLocalMemberVersion() +
                    ", serverMemberVersion =" +
                    conversation.getServerMemberVersion()
            )
            return conversation.getLocalMemberVersion() != conversation.getServerMemberVersion()
        }
        return false
    }

    /**
     * Used only by the legacy path. An empty list goes straight to listMembersV2. Otherwise an MD5
     * of the list is computed on a background thread and the server compares it. A match keeps the
     * local list with refreshed bots and profiles; a mismatch, a null result or an error relists
     * remotely.
     */
    private fun verifyMemberHash(list: List<MemberObject>, args: MemberArgs) {
        if (list.isEmpty()) {
            listMembersV2(args)
        } else {
            runAsync(
                Runnable {
                    val hash = MemberUtils.calculateMd5(list)
                    val hashCode = "0001" + hash
                    val imService = IMEngine.getIMService(ConversationService::class.java)
                    val callback = object : Callback<Boolean?> {
                        override fun onSuccess(p0: Boolean?) {
                            IMTraceUtils.trace(
                                TAG,
                                "checkGroupMembersHashCode, cid=" + args.conversationId + ", isSame=" + p0
                            )
                            // A null answer is handled the same as a mismatch.
                            if (p0 != true) {
                                listMembersV2(args)
                            } else {
                                loadRobots(args, object : CallbackWrapper<List<Member>>() {
                                    override fun onSuccess(data: List<Member>?) {
                                        val others = ArrayList<MemberObject>()
                                        for (m in list) {
                                            if (!m.isSelected) {
                                                others.add(m)
                                            }
                                        }
                                        val map = LinkedHashMap<Long, MemberObject>()
                                        buildMemberObjects(map, data.orEmpty(), args)
                                        val otherMap = LinkedHashMap<Long, MemberObject>()
                                        for (m in others) {
                                            otherMap[m.memberId] = m
                                        }
                                        map.putAll(otherMap)
                                        // Goes through fillMemberProfiles with updateList=true, so
                                        // onDataLoaded may write this list back to the local
                                        // store.
                                        fillMemberProfiles(args, map)
                                    }
                                })
                            }
                        }

                        override fun onProgress(p0: Boolean?, p1: Int) {}

                        override fun onException(p0: String?, p1: String?) {
                            IMTraceUtils.trace(
                                TAG,
                                "listMembers failed, cid=" +
                                    args.conversationId +
                                    ", code=" +
                                    p0 +
                                    ", reason=" +
                                    p1
                            )
                            listMembersV2(args)
                        }
                    }
                    imService.checkGroupMembersHashCode(
                        args.conversationId,
                        hashCode,
                        wrapCallback(callback, Callback::class.java)
                    )
                }
            )
        }
    }

    /**
     * Remote listing from offset 0 up to args.maxCount. An empty or null result only writes a
     * trace and leaves the view as it is, while a failure dismisses the loading indicator.
     */
    private fun listMembersV2(args: MemberArgs) {
        val imService = IMEngine.getIMService(ConversationService::class.java)
        val callback = object : Callback<MutableList<Member>?> {
            override fun onSuccess(p0: MutableList<Member>?) {
                if (p0 != null && !p0.isEmpty()) {
                    loadRobots(args, object : CallbackWrapper<List<Member>>() {
                        override fun onSuccess(data: List<Member>?) {
                            // Bots are appended after the members. When buildMemberObjects meets a
                            // bot uid that is already in the list, it replaces that entry at its
                            // original position.
                            p0.addAll(data.orEmpty())
                            convertMembers(p0, args)
                        }
                    })
                } else {
                    IMTraceUtils.trace(TAG, "listMembers failed")
                }
            }
            override fun onProgress(p0: MutableList<Member>?, p1: Int) {}
            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(TAG, "listMembers failed, code=$p0, reason=$p1")
                view.dismissLoading()
            }
        }
        imService.listMembers(
            wrapCallback(callback, Callback::class.java),
            args.conversationId,
            0,
            args.maxCount
        )
    }

    /**
     * Runs the V3 listing, appends bots, and converts the result; a failure only dismisses the
     * loading indicator.
     */
    private fun fetchMembers(args: MemberArgs) {
        listMembersV3(args, object : Callback<MutableList<Member>?> {
            override fun onSuccess(p0: MutableList<Member>?) {
                loadRobots(args, object : CallbackWrapper<List<Member>>() {
                    override fun onSuccess(data: List<Member>?) {
                        p0?.addAll(data.orEmpty())
                        convertMembers(p0, args)
                    }
                })
            }
            override fun onProgress(p0: MutableList<Member>?, p1: Int) {}
            override fun onException(p0: String?, p1: String?) {
                view.dismissLoading()
            }
        })
    }

    /**
     * Sends the conversation's stored localMemberVersion extra as localVersion, or 0 when that
     * extra is missing or cannot be parsed. The caller's callback is invoked only on a non-empty
     * list or an error.
     */
    private fun listMembersV3(args: MemberArgs, callback: Callback<MutableList<Member>?>) {
        val model = ListMembersModel()
        model.offset = 0
        model.count = args.maxCount
        model.localVersion = Utils.parseLongOrDefault(
            args.conversation ?.localExtras("localMemberVersion"),
            0L
        )
        val imService = IMEngine.getIMService(ConversationService::class.java)
        val membersCallback = object : Callback<Members?> {
            override fun onSuccess(p0: Members?) {
                val members = p0?.getMemberList()
                if (members == null || members.isEmpty()) {
                    IMTraceUtils.trace(TAG, "loadMembersV3 failed")
                } else {
                    // Collects openId-to-version pairs from the returned users and passes them to
                    // the contact layer before the member list is handed on.
                    val profiles = LinkedHashMap<Long, Long>()
                    val memberList = p0?.getMemberList()
                    if (memberList != null) {
                        for (m in memberList) {
                            if (m != null) {
                                val user = m.user()
                                if (user != null) {
                                    profiles[user.openId()] = user.version()
                                }
                            }
                        }
                    }
                    ContactInterface.getInterfaceImpl()
                        .updateUserProfileVersion(profiles)
                    val version = p0?.memberVersion
                    // With the switch on, the version is held until the write-back in onDataLoaded
                    // succeeds; with it off, it is saved right away.
                    if (ImSwitchUtils.isGroupMemberVersionUpdateOptEnabled()) {
                        needRefreshMembers = true
                        pendingMemberVersion = version
                    } else {
                        saveMemberVersions(args, version)
                    }
                    callback.onSuccess(p0?.getMemberList())
                }
            }
            override fun onProgress(p0: Members?, p1: Int) {}
            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(TAG, "loadMembersV3 failed, code=$p0, reason=$p1")
                callback.onException(p0, p1)
            }
        }
        imService.listMembersV3(
            args.conversationId,
            model,
            wrapCallback(membersCallback, Callback::class.java)
        )
    }

    /**
     * Writes the same version into both the server and local extras whenever either differs, so
     * shouldRemoteFetch stays false until the server version moves again. For example, version 9
     * with server 9 and local 7 stores 9 in both.
     */
    private fun saveMemberVersions(args: MemberArgs, version: Long?) {
        val prevServer = args.conversation ?.getServerMemberVersion()
        val prevLocal = args.conversation ?.getLocalMemberVersion()
        IMTraceUtils.trace(
            TAG,
            "GroupMember_Rpc loadMembersV3 args.cid=" +
                args.conversationId +
                ", lastServerMemberVersion=" +
                prevServer +
                ", lastLocalMemberVersion=" +
                prevLocal +
                ", memberVersion=" +
                version
        )
        if (version != prevServer || version != prevLocal) {
            val extras = HashMap<String, String>()
            val versionStr = version.toString()
            extras["serverMemberVersion"] = versionStr
            extras["localMemberVersion"] = versionStr
            args.conversation ?.updateLocalExtrasByKeys(extras)
        }
    }

    /**
     * Captures lastLoadTime so that replies from a superseded load can be ignored. Results are
     * appended to args.cachedMemberList. Success with or without data and failure all call
     * onRecommendReady, so a parked member list is always released for the current load.
     */
    private fun loadRecommendMembers(args: MemberArgs) {
        val loadTime = lastLoadTime
        loadingRecommend = true
        args.cachedMemberList.clear()
        val listener = object : ApiEventListener<List<MemberObject>> {
            override fun onDataReceived(p0: List<MemberObject>?) {
                if (loadTime != lastLoadTime) {
                    IMTraceUtils.trace(TAG, "loadRecommendMember invalid")
                    return
                }
                if (p0 != null) {
                    args.cachedMemberList.addAll(p0)
                    IMTraceUtils.trace(
                        TAG,
                        "loadRecommendMember:size=" + args.cachedMemberList.size
                    )
                    onRecommendReady(args)
                } else {
                    IMTraceUtils.trace(TAG, "loadRecommendMember empty")
                    onRecommendReady(args)
                }
            }

            override fun onProgress(p0: Any?, p1: Int) {}

            override fun onException(p0: String?, p1: String?) {
                if (loadTime != lastLoadTime) {
                    IMTraceUtils.trace(TAG, "loadRecommendMember invalid")
                    return
                }
                onRecommendReady(args)
            }
        }
        SearchRecommendDataCenter.searchRecommendMember(
            args,
            wrapCallback(listener, ApiEventListener::class.java)
        )
    }

    /**
     * Runs on a background thread under the recommend lock. It clears loadingRecommend and, if a
     * member list was parked or recommendations arrived, replays a copy through onDataLoaded,
     * which now shows it instead of parking it. If the member list arrives later, it is shown
     * directly because the flag is already clear.
     */
    private fun onRecommendReady(target: MemberArgs) {
        runAsync(
            Runnable {
                synchronized(recommendMembers) {
                loadingRecommend = false
                if (recommendLoaded || target.cachedMemberList.isNotEmpty()) {
                    val list = ArrayList<MemberObject>()
                    // A copy is passed because recommendMembers can be cleared by a later load
                    // while onDataLoaded's background work still uses the list.
                    list.addAll(recommendMembers)
                    onDataLoaded(list, target, false)
                }
                }
            }
        )
    }

    /**
     * Bots are fetched only when selectAllEnabled is set; otherwise an empty list is reported at
     * once. An error also reports an empty list, so the member chain always continues.
     */
    private fun loadRobots(args: MemberArgs, callback: Callback<List<Member>>) {
        if (!args.selectAllEnabled) {
            callback.onSuccess(emptyList())
            return
        }
        val listener = object : ApiEventListener<List<Member>?> {
            override fun onDataReceived(p0: List<Member>?) {
                IMTraceUtils.trace(
                    TAG,
                    "listBotUserByCid, cid=" +
                        args.conversationId +
                        ", robots.size=" +
                        p0?.size
                )
                callback.onSuccess(p0 ?: emptyList())
            }

            override fun onProgress(p0: Any?, p1: Int) {}

            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(
                    TAG,
                    "listBotUserByCid failed, cid=" +
                        args.conversationId +
                        ", code=" +
                        p0 +
                        ", reason=" +
                        p1
                )
                callback.onSuccess(emptyList())
            }
        }
        GroupRobotServiceAPIImpl.getInstance().listBotUsers(
            args.conversationId,
            wrapCallback(listener, ApiEventListener::class.java)
        )
    }

    /**
     * A null or empty list goes to onMembersLoaded with checkEmpty=true; otherwise member objects
     * are built and filled with profiles, and that list may also be written back.
     */
    override fun convertMembers(list: List<Member>?, args: MemberArgs) {
        IMTraceUtils.trace(
            TAG,
            "handleMembers members.size=" + list?.size + ", cid=" + args.conversationId
        )
        if (list == null || list.isEmpty()) {
            onMembersLoaded(null, args)
            return
        }
        val map = LinkedHashMap<Long, MemberObject>()
        buildMemberObjects(map, list, args)
        fillMemberProfiles(args, map)
    }

    private fun fillMemberProfiles(args: MemberArgs, objectMap: MutableMap<Long, MemberObject>) {
        loadProfilesInBatches(args, objectMap, true)
    }

    /**
     * Splits the uids into chunks. A shared counter starts at the chunk count and is decremented
     * once each chunk's profiles and names are done; the callback that takes it to zero or below
     * delivers the whole map. For example, 4500 uids under the switch give a count of 3, and the
     * third chunk delivers. An empty map issues no request and delivers nothing.
     */
    private fun loadProfilesInBatches(
        args: MemberArgs,
        objectMap: MutableMap<Long, MemberObject>,
        updateList: Boolean
    ) {
        val batchSize = if (ImSwitchUtils.isLargeGroupReadOptEnabled()) {
            SMALL_PAGE_SIZE
        } else {
            LARGE_PAGE_SIZE
        }
        val uids = objectMap.keys.toList()
        val subLists = uids.chunked(batchSize)
        val remaining = AtomicInteger(subLists.size)
        val callback = object : CallbackWrapper<List<UserProfileObject>?>() {
            override fun onSuccess(data: List<UserProfileObject>?) {
                val dataUids = data?.map { it.uid } ?: emptyList()
                loadDisplayNames(
                    objectMap,
                    dataUids,
                    data,
                    args,
                    object : CallbackWrapper<Any?>() {
                        override fun onSuccess(data: Any?) {
                            // Only one completion sees the counter reach zero, so the full map is
                            // delivered once, after every chunk has filled its entries.
                            if (remaining.decrementAndGet() <= 0) {
                                onDataLoaded(
                                    objectMap.values.toList(),
                                    args,
                                    updateList
                                )
                            }
                        }
                    }
                )
            }
        }
        if (ImSwitchUtils.isLargeGroupReadOptEnabled()) {
            if (subLists.isNotEmpty()) {
                // 大群按批次串行加载，上一批完成后再请求下一批
                val progressFinished = AtomicInteger(0)
                // Sequential chain: each batch's wrapper passes itself as the callback of the next
                // request, and progressFinished picks the next chunk index after the current one
                // is reported.
                loadUserProfilesBatch(
                    subLists[0],
                    args,
                    objectMap,
                    object : CallbackWrapper<List<UserProfileObject>?>() {
                        override fun onSuccess(data: List<UserProfileObject>?) {
                            callback.onSuccess(data)
                            val index = progressFinished.incrementAndGet()
                            if (index < subLists.size) {
                                loadUserProfilesBatch(subLists[index], args, objectMap, this)
                            }
                        }
                    }
                )
            }
        } else {
            // Without the switch, all chunks are requested at once and share one callback and
            // counter.
            for (batch in subLists) {
                loadUserProfilesBatch(batch, args, objectMap, callback)
            }
        }
    }

    /**
     * Handles a streamed profile request. Partial lists from onProgress are applied and
     * accumulated; onDataReceived applies the last part and passes the whole accumulated list on.
     * A failure only dismisses loading and never calls the callback, so the batch counter is not
     * decremented.
     */
    private fun loadUserProfilesBatch(
        uids: List<Long>,
        args: MemberArgs,
        objectMap: MutableMap<Long, MemberObject>,
        callback: CallbackWrapper<List<UserProfileObject>?>
    ) {
        val accumulated = ArrayList<UserProfileObject>()
        val wrapped = wrapCallback(
            object : ApiEventListener<List<UserProfileObject>?> {
                override fun onDataReceived(p0: List<UserProfileObject>?) {
                    IMTraceUtils.trace(
                        TAG,
                        "loadUserProfilesBatch onDataReceived.size=" +
                            p0?.size +
                            ", cid=" +
                            args.conversationId
                    )
                    applyUserProfiles(objectMap, p0)
                    accumulated.addAll(p0 ?: emptyList())
                    callback.onSuccess(accumulated)
                }

                override fun onProgress(p0: Any?, p1: Int) {
                    if (p0 !is List<*>) return
                    @Suppress("UNCHECKED_CAST")
                    val profiles = p0 as List<UserProfileObject>
                    // A trace is skipped only when the same conversation reports the same size as
                    // the previous trace, which avoids repeated identical lines.
                    if (!(
                        TextUtils.equals(
                            conversationId,
                            args.conversationId
                        ) && profiles.size == lastProgressSize
                        )
                    ) {
                        IMTraceUtils.trace(
                            TAG,
                            "loadUserProfilesBatch onProgress.size=" +
                                profiles.size +
                                ", cid=" +
                                args.conversationId
                        )
                        conversationId = args.conversationId
                        lastProgressSize = profiles.size
                    }
                    applyUserProfiles(objectMap, profiles)
                    accumulated.addAll(profiles)
                }

                override fun onException(p0: String?, p1: String?) {
                    view.dismissLoading()
                }
            },
            ApiEventListener::class.java
        )
        // The V2 streaming call also takes the group key and is used when the args allow the gray
        // feature.
        if (args.canUseGrayFeature()) {
            ContactInterface.getInterfaceImpl().getUserProfileByUidsStreamingV2(
                uids,
                BATCH_SIZE,
                args.groupKey,
                wrapped
            )
        } else {
            ContactInterface.getInterfaceImpl().getUserProfileByUidsStreaming(
                uids,
                BATCH_SIZE,
                wrapped
            )
        }
    }

    /**
     * Resolves display names with the conversation's member naming scheme, using the fetched
     * profiles. A failure is still reported as success, so batch counting in loadProfilesInBatches
     * always proceeds.
     */
    private fun loadDisplayNames(
        objectMap: MutableMap<Long, MemberObject>,
        uids: List<Long>,
        profiles: List<UserProfileObject>?,
        args: MemberArgs,
        callback: CallbackWrapper<Any?>
    ) {
        val category = ConversationUtils.getNameScheme(
            args.conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER
        )
        val cid = ConversationUtils.getLongId(args.conversation)
        val namesCallback = object : Callback<List<NameWrapper>?> {
            override fun onSuccess(p0: List<NameWrapper>?) {
                applyDisplayNames(objectMap, p0)
                callback.onSuccess(null)
            }
            override fun onProgress(p0: List<NameWrapper>?, p1: Int) {}
            override fun onException(p0: String?, p1: String?) {
                IMTraceUtils.trace(TAG, "loadDisplayName failed, code=$p0, reason=$p1")
                callback.onSuccess(null)
            }
        }
        NameInterfaceWrapper.getNamesWithProfiles(
            args.conversationId,
            cid,
            uids,
            profiles,
            category,
            wrapCallback(namesCallback, Callback::class.java)
        )
    }

    /**
     * Members without a user are skipped. Entries are keyed by openId, so a later duplicate uid
     * replaces the earlier object but keeps its position.
     */
    private fun buildMemberObjects(
        objectMap: MutableMap<Long, MemberObject>,
        members: List<Member>,
        args: MemberArgs
    ) {
        for (member in members) {
            if (member.user() == null) continue
            val uid = member.user().openId()
            val memberObject = MemberObject()
            memberObject.name = args.conversationId
            memberObject.memberId = uid
            memberObject.isSelected = member.isRobot
            val roleType = member.roleType()
            // MASTER maps to 1 and ADMIN to 2; any other role, or none, maps to 3. onDataLoaded
            // uses 1 and 2 to fill args.member and args.memberReserved.
            val role = if (roleType == null) 3L
            else when (roleType) {
                Member.RoleType.MASTER -> 1L
                Member.RoleType.ADMIN -> 2L
                else -> 3L
            }
            memberObject.role = role
            val groupNick = member.groupNick()
            memberObject.avatar = groupNick ?.getGroupNick()
            memberObject.roleIds = member.customRoleIds()
            objectMap[uid] = memberObject
        }
    }

    /**
     * Profiles are matched to entries by uid, and profiles without an entry are ignored.
     */
    private fun applyUserProfiles(
        objectMap: MutableMap<Long, MemberObject>,
        profiles: List<UserProfileObject>?
    ) {
        if (profiles == null) return
        for (profile in profiles) {
            val memberObj = objectMap[profile.uid]
            if (memberObj != null) {
                if (memberObj.title.isNullOrEmpty()) {
                    memberObj.title = profile.nick
                    memberObj.phone = profile.nickPinyin
                }
                memberObj.email = profile.nick
                memberObj.mobile = profile.nickPinyin
                memberObj.orgName = profile.alias
                memberObj.jobTitle = profile.aliasPinyin
                memberObj.pinyin = profile.mobile
                memberObj.remark = profile.avatarMediaId
                memberObj.title = profile.tag.toString()
                // Organisation fields are copied only when orgInfo is present and the settings
                // either are absent or do not set hideOrgToAll.
                if (!(profile.settings != null && profile.settings.hideOrgToAll)) {
                    if (profile.orgInfo != null) {
                        memberObj.phone = profile.orgInfo.originalOrgId.toString()
                        memberObj.department = profile.orgInfo.orgName
                    }
                }
            }
        }
    }

    /**
     * Invalid entries are skipped. Since names are applied after profiles for each chunk, these
     * values overwrite the fields that applyUserProfiles set.
     */
    private fun applyDisplayNames(
        objectMap: MutableMap<Long, MemberObject>,
        names: List<NameWrapper>?
    ) {
        if (names == null) return
        for (name in names) {
            if (!name.isValid) continue
            val obj = objectMap[name.uid]
            if (obj != null) {
                obj.title = name.name
            }
            if (obj != null) {
                obj.phone = name.name
            }
        }
    }

    /**
     * The checkEmpty=true route for null or failed loads, so the empty-list fallback and
     * write-back logic in onDataLoaded still runs.
     */
    private fun onMembersLoaded(p0: List<MemberObject>?, args: MemberArgs) {
        onDataLoaded(p0, args, true)
    }

    /**
     * First a synchronous pass under the relatedUids lock records the master in args.member,
     * admins in memberReserved, and the custom role ids. A background thread then parks, sorts,
     * dedupes, writes back, filters and posts the list. checkEmpty decides whether the write-back
     * can run.
     */
    private fun onDataLoaded(list: List<MemberObject>?, args: MemberArgs, checkEmpty: Boolean) {
        synchronized(relatedUids) {
        relatedUids.clear()
        if (list != null) {
            for (m in list) {
                if (m.role == 1L) {
                    args.member = m
                } else if (m.role == 2L) {
                    args.memberReserved.add(m.memberId)
                }
                // In these two modes the current user's custom role ids are not collected,
                // although a master or admin role has already been recorded for it above.
                if (args.activityIdentify == "ACTIVITY_IDENTIFY_AT" ||
                    args.activityIdentify == "activity_identify_remove"
                ) {
                    if (m.memberId == UserEngineInterface.getInterfaceImpl().currentUid) {
                        continue
                    }
                }
                val roleIds = m.roleIds
                if (roleIds != null) {
                    for (roleId in roleIds) {
                        val id = roleId.toLong()
                        // Ids of zero and ids already present are skipped; for example, role ids
                        // [0, 5] and [5] from two members give [5].
                        if (id != 0L && !relatedUids.contains(id)) {
                            relatedUids.add(id)
                        }
                    }
                }
            }
        }
        }
        runAsync(
            Runnable {
                IMTraceUtils.trace(
                    TAG,
                    "onDataLoaded execute:listSize=" +
                        list?.size +
                        ",mLoadingRecommend=" +
                        loadingRecommend
                )
                synchronized(recommendMembers) {
                // While a recommend search runs, only the newest list is kept here;
                // onRecommendReady replays it later.
                if (loadingRecommend) {
                    recommendLoaded = true
                    recommendMembers.clear()
                    if (list != null) {
                        recommendMembers.addAll(list)
                    }
                    IMTraceUtils.trace(
                        TAG,
                        "onDataLoaded wait for recommend,size=" + recommendMembers.size
                    )
                } else {
                    val finalList = ArrayList<MemberObject>()
                    if (list != null) {
                        finalList.addAll(list)
                    }
                    // An empty member list falls back to the recommend list. Each non-master gets
                    // its position in cachedMemberList as sortIndex, or -1 from indexOf when it is
                    // absent, using MemberObject equality.
                    if (IMGrayUtil.isSearchRecommendGroupMemberEnabled()) {
                        if (finalList.isEmpty() && args.cachedMemberList.isNotEmpty()) {
                            finalList.addAll(args.cachedMemberList)
                        }
                        for (m in finalList) {
                            if (m.role != 1L) {
                                m.sortIndex = args.cachedMemberList.indexOf(m)
                            }
                        }
                    }
                    // LinkedHashSet keeps the first occurrence of each equal MemberObject and
                    // preserves its order.
                    val deduped = LinkedHashSet<MemberObject>()
                    deduped.addAll(finalList)
                    finalList.clear()
                    finalList.addAll(deduped)

                    // Write-back runs before filtering, so filterList and the role filter do not
                    // change what is stored. It happens only when enabledByDefault is set and the
                    // caller passed checkEmpty.
                    if (args.enabledByDefault && checkEmpty) {
                        val loadCallback = object : Callback<Int> {
                            override fun onSuccess(p0: Int?) {
                                IMTraceUtils.trace(
                                    TAG,
                                    "onDataLoaded replace onSuccess cid=" +
                                        args.conversationId +
                                        ", p0=" +
                                        p0
                                )
                                // The deferred version is saved only after the write-back
                                // succeeds, and the flag is cleared so it is saved once.
                                if (ImSwitchUtils.isGroupMemberVersionUpdateOptEnabled() &&
                                    needRefreshMembers
                                ) {
                                    saveMemberVersions(args, pendingMemberVersion)
                                    needRefreshMembers = false
                                }
                            }
                            override fun onProgress(p0: Int?, p1: Int) {}
                            override fun onException(p0: String?, p1: String?) {
                                IMTraceUtils.trace(
                                    TAG,
                                    "onDataLoaded replace onException cid=" +
                                        args.conversationId +
                                        ", code=" +
                                        p0 +
                                        ", reason=" +
                                        p1
                                )
                            }
                        }
                        MemberServiceImpl.getInstance().addMembers(
                            args.conversationId!!,
                            finalList,
                            args.selectAllEnabled,
                            wrapCallback(loadCallback, Callback::class.java)
                        )
                    }

                    // Drops uids in filterList, and when selectRoleId is non-zero keeps only
                    // members whose roleIds contain it. For example, selectRoleId 5 removes a
                    // member with roleIds [3] and one with null roleIds.
                    val iter = finalList.iterator()
                    while (iter.hasNext()) {
                        val item = iter.next()
                        if (args.filterList.contains(item.memberId)) {
                            iter.remove()
                        } else if (args.selectRoleId != 0L &&
                            !containsRelatedUid(args.selectRoleId, item)
                        ) {
                            iter.remove()
                        }
                    }

                    IMTraceUtils.trace(
                        TAG,
                        "onDataLoaded members.size=" +
                            finalList.size +
                            ", cid=" +
                            args.conversationId
                    )
                    // The view is updated on the UI thread because this code runs on a worker
                    // thread.
                    CallbackUtils.runOnUiThread(
                        Runnable {
                            view.showMembers(finalList)
                        }
                    )
                }
                }
            }
        )
    }

    /**
     * Null roleIds count as not containing the role.
     */
    private fun containsRelatedUid(roleId: Long, member: MemberObject): Boolean {
        val roleIds = member.roleIds
        return roleIds ?.contains(roleId) ?: false
    }

    /**
     * Each call starts a new thread named after this presenter's hash code.
     */
    private fun runAsync(runnable: Runnable) {
        AndTools.createThread("LoadPresenter" + hashCode()).start(runnable)
    }

    /**
     * When the memory switch is on and the fragment is attached to an activity, the callback goes
     * through DoraemonTools.newCallback with that activity; otherwise it is returned unchanged.
     */
    private fun <T> wrapCallback(callback: T, type: Class<*>): T {
        val fragment = view.getFragment()
        val activity = fragment?.activity
        return if (ImSwitchUtils.isLoadPresenterMemEnabled() && activity != null && callback != null) {
            @Suppress("UNCHECKED_CAST")
            DoraemonTools.newCallback(callback, type as Class<in T>, activity)
        } else {
            callback
        }
    }

    /**
     * Returns the live list, which the next onDataLoaded clears and refills.
     */
    override fun getSelectedIds(): List<Long> {
        return relatedUids
    }

    /**
     * The lifecycle hooks do nothing, so in-flight loads and threads continue after stop or
     * destroy.
     */
    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }
}
