/*
 * Runs the category features of the IM service: each call checks its arguments, checks the login,
 * then starts an IMTask on an executor. The task's submitMove either makes a category RPC or
 * answers from the in-memory cache, and its handleResult writes successful results into the
 * category or conversation caches before returning the result to IMTask. Write calls report
 * "101002" for bad arguments and "404" when not logged in, then return early. Read calls only log
 * a failed login and carry on with local data. Most calls open a trace and submit it in a finally
 * block, so the trace is submitted on every path.
 */
package com.alibaba.wukong.im.adapter.service

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.ark.AIMConvService
import com.alibaba.android.ark.AIMConvSetTopListener
import com.alibaba.android.ark.AIMError
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.analytics.WKTrace
import com.alibaba.wukong.im.CategoryService
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.base.IMTask
import com.alibaba.wukong.im.base.IMUtils
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.category.CategoryChangeListener
import com.alibaba.wukong.im.category.CategoryEventPoster
import com.alibaba.wukong.im.category.CategoryObject
import com.alibaba.wukong.im.category.CategoryTools
import com.alibaba.wukong.im.context.IMContext
import com.alibaba.wukong.im.context.ModuleCenter
import com.selrovel.protocol.android.LWP
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Each construction installs a new CategoryToolsProxyImplV2 into CategoryTools, so a CategoryTools
 * call that relies on the proxy only sees this version after an instance exists.
 */
class CategoryServiceImplV2(context: Context) : CategoryService {
    init {
        CategoryTools.setProxy(CategoryToolsProxyImplV2())
    }

    /**
     * A null listener is silently ignored rather than reported.
     */
    override fun addCategoryChangeListener(listener: CategoryChangeListener?) {
        if (listener != null) {
            CategoryEventPoster.addListener(listener)
        }
    }

    /**
     * Sends the new order as a list of ids, then applies the caller's list to the cache only after
     * the server accepts it. An empty or null list fails with "101002" before the login check.
     */
    override fun adjustCategoryOrder(list: List<CategoryObject?>?, callback: Callback<Void>) {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] adjustCategoryOrder")

            if (list == null || list.isEmpty()) {
                trace.logError("[API] Param list is empty")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR param list is empty"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(TAG, "[API] adjustCategoryOrder user not login success")
                CallbackUtils.onException(callback,
                    "404",
                    "user not login success")
                return
            }

            // The null check inside submitMove keeps null entries out of the id list sent to the
            // server. For example, [A(id 3), null, B(id 7)] sends [3, 7].
            object : IMTask<Void, Void>(callback, true, IMContext.getInstance().categoryExecutor) {
                override fun submitMove(v: Void?, rpcHandler: Callback<Void>) {
                    val categoryIds = ArrayList<Long>()
                    for (category in list) {
                        if (category == null) {
                            continue
                        }
                        categoryIds.add(category.id)
                    }
                    ModuleCenter.getInstance().categoryRpc.adjustOrder(categoryIds, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<Void, Void>.RPCResult?): IMTask<Void, Void>.RPCResult? {
                    if (rpcResult != null && rpcResult.isSuccess) {
                        // The cache receives the caller's original list, null entries included,
                        // not the filtered id list.
                        ModuleCenter.getInstance().categoryCache.updateOrder(list, true)
                    }
                    return rpcResult
                }
            }.execute()
        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    /**
     * Creates a category on the server from the title alone, then fills in the local fields the
     * server response lacks before caching it. An empty title fails with "101002".
     */
    override fun createCategory(title: String, callback: Callback<CategoryObject>) {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] createCategory")

            if (TextUtils.isEmpty(title)) {
                trace.logError("[API] Param title null")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid title"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(TAG, "[API] createCategory user not login success")
                CallbackUtils.onException(callback,
                    "404",
                    "user not login success")
                return
            }


            object : IMTask<Void, CategoryObject>(callback, true, IMContext.getInstance().categoryExecutor) {
                override fun submitMove(v: Void?, rpcHandler: Callback<CategoryObject>) {
                    val categoryObject = CategoryObject()
                    categoryObject.title = title
                    ModuleCenter.getInstance().categoryRpc.createCategory(categoryObject, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<Void, CategoryObject>.RPCResult?): IMTask<Void, CategoryObject>.RPCResult? {
                    if (rpcResult != null && rpcResult.isSuccess && rpcResult.data != null) {
                        // Prefers the server clock and falls back to the device clock when LWP
                        // reports 0 or less. For example, with a server time of 0 both createAt
                        // and modifiedAt take System.currentTimeMillis().
                        val now = if (LWP.currentServerTime() > 0) LWP.currentServerTime() else System.currentTimeMillis()
                        rpcResult.data?.createAt = now
                        rpcResult.data?.modifiedAt = now
                        // tooLong2Sync set here later makes the categoryId-only
                        // listConversationByCategoryId answer this category from local data
                        // without an RPC.
                        rpcResult.data?.tooLong2Sync = true
                        // The new category takes the cache's next index, which places it after the
                        // categories already cached.
                        rpcResult.data?.index = ModuleCenter.getInstance().categoryCache.nextIndex()

                        ModuleCenter.getInstance().categoryCache.saveCategory(rpcResult.data)
                    }
                    return rpcResult
                }
            }.execute()

        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    /**
     * Needs a non-null object with an id above 0 and a non-empty title. On success the caller's
     * own object, not server data, is saved into the cache.
     */
    override fun modifyCategory(categoryObject: CategoryObject?, callback: Callback<Void>) {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] modifyCategory")

            if (categoryObject == null || categoryObject.id <= 0 || TextUtils.isEmpty(categoryObject.title)) {
                trace.logError("[API] Param invalid")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid param"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(TAG, "[API] modifyCategory user not login success")
                CallbackUtils.onException(callback,
                    "404",
                    "user not login success")
                return
            }

            object : IMTask<Void, Void>(callback, true, IMContext.getInstance().categoryExecutor) {
                override fun submitMove(v: Void?, rpcHandler: Callback<Void>) {
                    ModuleCenter.getInstance().categoryRpc.modifyCategory(categoryObject, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<Void, Void>.RPCResult?): IMTask<Void, Void>.RPCResult? {
                    if (rpcResult != null && rpcResult.isSuccess) {
                        ModuleCenter.getInstance().categoryCache.saveCategory(categoryObject)
                    }
                    return rpcResult
                }
            }.execute()
        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    /**
     * Deletes on the server, then detaches conversations from the category locally before dropping
     * the category itself.
     */
    override fun deleteCategory(categoryId: Long, callback: Callback<Void>) {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] deleteCategory")

            if (categoryId <= 0) {
                trace.logError("[API] Param categoryId invalid $categoryId")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid categoryId"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(TAG, "[API] deleteCategory user not login success")
                CallbackUtils.onException(callback,
                    "404",
                    "user not login success")
                return
            }

            object : IMTask<Void, Void>(callback, true, IMContext.getInstance().categoryExecutor) {
                override fun submitMove(v: Void?, rpcHandler: Callback<Void>) {
                    ModuleCenter.getInstance().categoryRpc.deleteCategory(categoryId, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<Void, Void>.RPCResult?): IMTask<Void, Void>.RPCResult? {
                    // Server code "130032" is handled here the same way as success, so the local
                    // cleanup still runs for that error.
                    if (rpcResult != null && (
                            rpcResult.isSuccess || "130032" == rpcResult.code)
                    ) {
                        // Conversations in the deleted category get category id 0 before the
                        // category leaves the cache.
                        ModuleCenter.getInstance().conversationCache.updateCategoryId(categoryId, 0L);
                        ModuleCenter.getInstance().categoryCache.removeCategory(categoryId)

                    }
                    return rpcResult
                }
            }.execute()

        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    /**
     * Answers from the in-memory cache when possible and only falls back to an RPC on a miss. A
     * failed login is logged but does not stop the lookup.
     */
    override fun getCategoryById(categoryId: Long, callback: Callback<CategoryObject>) {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] getCategoryById")

            if (categoryId <= 0) {
                trace.logError("[API] Param categoryId invalid $categoryId")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid categoryId"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(
                    TAG,
                    "[API] getCategoryById user not login success, use local data"
                )
            }

            object : IMTask<Void, CategoryObject>(callback, false, IMContext.getInstance().categoryExecutor) {
                // set when the category is not in memory and has to be fetched from the server
                private var isUseRemoteData = false

                override fun submitMove(v: Void?, rpcHandler: Callback<CategoryObject>) {
                    val categoryObject = ModuleCenter.getInstance().categoryCache.getCategory(categoryId)
                    if (categoryObject != null) {
                        isUseRemoteData = false
                        // A cache hit completes through the same rpcHandler, so handleResult runs
                        // for both paths and uses the flag to tell them apart.
                        rpcHandler.onSuccess(categoryObject)
                    } else {
                        isUseRemoteData = true
                        ModuleCenter.getInstance().categoryRpc.getCategory(categoryId, rpcHandler)
                    }
                }

                override fun handleResult(rpcResult: IMTask<Void, CategoryObject>.RPCResult?): IMTask<Void, CategoryObject>.RPCResult? {
                    // Only results fetched from the server are saved, so a cache hit is never
                    // written back onto itself.
                    if (rpcResult != null && rpcResult.isSuccess && isUseRemoteData) {
                        ModuleCenter.getInstance().categoryCache.saveCategory(rpcResult.data)
                    }
                    return rpcResult
                }
            }.execute()
        } finally {
            TraceUtil.submitTrace(trace)
        }
    }


    /**
     * Can complete the callback twice. While isCacheFirst is set and the cache holds categories,
     * the cached list goes out at once and a server refresh follows. On later calls with a
     * non-empty cache, only the cached list is returned.
     */
    override fun listCategorys(callback: Callback<List<CategoryObject>>) {
        TraceUtil.logInfoTagged(TAG, "[API] listCategorys")
        if (!IMUtils.checkLogin(callback)) {
            TraceUtil.logWarnTagged(
                TAG,
                "[API] listCategorys user not login success, use local data"
            )
        }
        // Both the raw cache size and the queried list must be non-empty before the cached answer
        // is used. Otherwise the call falls through to the task.
        if (ModuleCenter.getInstance().categoryCache.cache
                .size > 0
        ) {
            val localCategorys = ModuleCenter.getInstance().categoryCache.queryAll(false)
            if (localCategorys.size > 0) {
                callback.onSuccess(localCategorys)
                // Once isCacheFirst has been cleared by an earlier task, this early return skips
                // the server round trip entirely.
                if (!isCacheFirst) {
                    return
                }
                TraceUtil.logInfoTagged(
                    TAG,
                    "[API] listCategorys use cache first!"
                )
            }
        }
        val executor = IMContext.getInstance().categoryExecutor
        object : IMTask<Void, List<CategoryObject>>(callback, false, executor) {

                /**
                 * Records whether the cache was empty when the task ran. It is read only in
                 * submitMove to decide whether to skip the RPC.
                 */
                private var isEmptyData = false

                override fun submitMove(
                    `object`: Void?,
                    rpcHandler: Callback<List<CategoryObject>>
                ) {
                    isEmptyData = ModuleCenter.getInstance().categoryCache.isCacheEmpty()
                    // This local snapshot is both the fallback answer and the baseline that remote
                    // entries are compared against.
                    val localCategorys = ModuleCenter.getInstance().categoryCache.queryAll(false)
                    // Reading and clearing isCacheFirst under the companion lock lets at most one
                    // task see it as true. Every later task sees false.
                    val wasCacheFirst = synchronized(CategoryServiceImplV2.Companion) {
                        val first = isCacheFirst
                        isCacheFirst = false
                        first
                    }
                    // With an empty cache and the first refresh already taken, the empty local
                    // list is returned without asking the server.
                    if (isEmptyData && !wasCacheFirst) {
                        rpcHandler.onSuccess(localCategorys)
                        return
                    }
                    ModuleCenter.getInstance()
                        .categoryRpc.listCategories(object : Callback<List<CategoryObject?>?> {
                            override fun onSuccess(remoteCategoryObjects: List<CategoryObject?>?) {
                                onRemoteList(remoteCategoryObjects)
                            }

                            override fun onException(code: String, message: String) {
                                rpcHandler.onException(code, message)
                            }

                            override fun onProgress(data: List<CategoryObject?>?, progress: Int) {
                            }

                            private fun onRemoteList(remoteCategoryObjects: List<CategoryObject?>?) {
                                // An empty or null server list keeps the local data rather than
                                // wiping the cache.
                                if (remoteCategoryObjects == null || remoteCategoryObjects!!.isEmpty()) {
                                    TraceUtil.logInfoTagged(
                                        TAG,
                                        "listCategorys: remote data is empty!"
                                    )
                                    rpcHandler.onSuccess(localCategorys)
                                    return
                                }
                                val notNullDatas =
                                    remoteCategoryObjects.filterNotNull().toMutableList()
                                if (notNullDatas.isEmpty()) {
                                    TraceUtil.logInfoTagged(
                                        TAG,
                                        "listCategorys: remote data after filterNotNull is empty!"
                                    )
                                    rpcHandler.onSuccess(localCategorys)
                                    return
                                }
                                // Remote entries are renumbered 1, 2, 3… in server order before
                                // comparison. For example, server order [X, Y] gets X.index=1 and
                                // Y.index=2, whatever index the server sent.
                                var i = 1
                                for (o in notNullDatas) {
                                    o.index = i
                                    ++i
                                }
                                // Removes every remote entry that matches some local entry by id,
                                // index and title, so notNullDatas ends up holding only new or
                                // changed categories. With local [X(1,"a")] and remote [X(1,"a"),
                                // Y(2,"b")], only Y remains.
                                for (localCategoryObject in localCategorys) {
                                    val iterator = notNullDatas.iterator()
                                    while (iterator.hasNext()) {
                                        if (isSameCategory(
                                                iterator.next(),
                                                localCategoryObject
                                            )
                                        ) {
                                            iterator.remove()
                                        }
                                    }
                                }
                                // If every remote entry already matched, the cache is left as it
                                // is and the snapshot is returned.
                                if (notNullDatas.isEmpty()) {
                                    TraceUtil.logInfoTagged(
                                        TAG,
                                        "listCategorys: local data are same with remote data!"
                                    )
                                    rpcHandler.onSuccess(localCategorys)
                                    return
                                }
                                // When anything differs, the full remote list is saved (not just
                                // the changed entries), and the answer is re-queried from the
                                // cache so it reflects the merge.
                                ModuleCenter.getInstance().categoryCache.saveCategories(remoteCategoryObjects)
                                rpcHandler.onSuccess(
                                    ModuleCenter.getInstance().categoryCache.queryAll(
                                        false
                                    )
                                )
                            }
                        })
                }
            }.execute()
    }


    /**
     * Fetches conversations for a category with an optional list of conversation ids. The RPC
     * result is saved into the conversation cache, and when saving succeeds it replaces the data
     * returned to the caller.
     */
    override fun  listConversationByCategoryId(
        categoryId: Long,
        cids: List<String>?,
        callback: Callback<List<Conversation>>
    ) {
        var trace: WKTrace? = null
        try {
            trace =
                TraceUtil.getTrace(TAG)
            trace.logInfo("[API] listConversationByCategoryId")

            // Only the category id is checked here. A null cids list is passed to the RPC as
            // given.
            if (categoryId <= 0) {
                trace.logError("[API] Param categoryId invalid $categoryId")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid categoryId"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(
                    TAG,
                    "[API] listConversationByCategoryId user not login success, use local data"
                )
            }

            object : IMTask<Void, List<Conversation>>(callback, true, IMContext.getInstance().categoryExecutor) {
                override fun submitMove(v: Void?, rpcHandler: Callback<List<Conversation>>) {
                    ModuleCenter.getInstance().categoryRpc.listConversations(categoryId, cids, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<Void, List<Conversation>>.RPCResult): IMTask<Void, List<Conversation>>.RPCResult? {
                    var trace: WKTrace? = null
                    try {
                        trace =
                            TraceUtil.getTrace(TAG)
                        // Category sync is marked only when saveConversations returns a list.
                        // Otherwise the raw RPC data is returned unchanged and the category stays
                        // unmarked.
                        if (rpcResult.isSuccess && rpcResult.data != null) {
                            trace.logInfo("[API] Rpc listConversationByCategoryId suc, sz=" + rpcResult.data!!.size)

                            val convs = ModuleCenter.getInstance()
                                .conversationCache.saveConversations(rpcResult.data, categoryId)
                            if (convs != null) {
                                ModuleCenter.getInstance().categoryCache.markConversationsSynced(categoryId, true)
                                rpcResult.data = convs
                            }

                        }
                    } finally {
                        TraceUtil.submitTrace(trace)
                    }
                    return rpcResult
                }
            }.execute()

        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    /**
     * Goes through the same cache query as the list paths but passes true where they pass false.
     * It runs synchronously with no login check.
     */
    override fun queryAllFromDb(): List<CategoryObject> {
        return ModuleCenter.getInstance().categoryCache.queryAll(true)
    }

    /**
     * Answers from local conversations by default. The server is asked only when CategoryTools
     * rejects the id and the cached category does not have tooLong2Sync set. It runs on the
     * conversation RPC executor without a trace around the call.
     */
    override fun listConversationByCategoryId(categoryId: Long, callback: Callback<List<Conversation>>?) {
        object : IMTask<Void, List<Conversation>>(callback, true, IMContext.getInstance().conversationRpcExecutor) {

            private var localData: MutableList<Conversation>? = null
            private var needMergeWithLocalData = false

            /**
             * The local list is loaded before submitMove runs, which is what lets submitMove send
             * the local ids to the server.
             */
            override fun loadLocal(): Void? {
                localData = ModuleCenter.getInstance().conversationCache.listByCategoryId(categoryId)
                return super.loadLocal()
            }

            override fun submitMove(v: Void?, rpcHandler: Callback<List<Conversation>>) {
                val category = ModuleCenter.getInstance().categoryCache.getCategory(categoryId)
                // A category missing from the cache counts as false here, so an uncached id whose
                // CategoryTools check fails still goes to the server.
                val needApiFromServer = if (category != null) category.tooLong2Sync else false
                if (!CategoryTools.isValidCategoryId(categoryId) && !needApiFromServer) {
                    needMergeWithLocalData = true
                    // Local conversations with an empty id are left out of the list sent to the
                    // server.
                    val cids = mutableListOf<String>()
                    if (localData != null && !localData!!.isEmpty()) {
                        for (local in localData!!) {
                            if (!TextUtils.isEmpty(local.conversationId())) {
                                cids.add(local.conversationId())
                            }
                        }
                    }
                    ModuleCenter.getInstance().categoryRpc.listConversations(categoryId, cids, rpcHandler)
                } else
                    rpcHandler.onSuccess(localData)
            }

            override fun handleResult(rpcResult: IMTask<Void, List<Conversation>>.RPCResult?): IMTask<Void, List<Conversation>>.RPCResult? {
                var trace: WKTrace? = null
                try {
                    trace =
                        TraceUtil.getTrace("ConversationServiceImpl")
                    // Defaulting to an empty list keeps the merge and the final assignment from
                    // working on null.
                    if (localData == null) {
                        localData = ArrayList<Conversation>()
                    }
                    if (rpcResult != null && rpcResult.isSuccess) {
                        if (needMergeWithLocalData && rpcResult.data != null) {
                            val convs = ModuleCenter.getInstance()
                                .conversationCache.saveConversations(rpcResult.data, categoryId)
                            if (convs != null) {
                                // Server conversations are appended after the local ones, so the
                                // caller gets local entries first.
                                localData?.addAll(convs)
                            }
                            ModuleCenter.getInstance().categoryCache.markConversationsSynced(categoryId, true)
                        }
                        trace.logInfo("[API] Rpc and local listConversationsByCategoryId suc, sz=" + rpcResult.data?.size)
                    }
                    // The data is replaced with the local list whether or not the RPC succeeded,
                    // so a failed result still carries the local conversations.
                    rpcResult?.data = localData
                } finally {
                    TraceUtil.submitTrace(trace)
                }
                return rpcResult

            }

        }.execute()
    }

    /**
     * Synchronous cache lookup with no login check and no RPC. It returns null when the category
     * is not cached.
     */
    override fun getCategoryFromMemory(categoryId: Long): CategoryObject? {
        return ModuleCenter.getInstance().categoryCache.getCategory(categoryId)
    }

    /**
     * Moves conversations into a category. Before the server RPC, pinned conversations are
     * unpinned through the AIM conversation service, with a wait for each reply. A null or empty
     * cids list fails with "101002".
     */
    override fun moveConversations(cids: List<String>?, categoryId: Long, callback: Callback<List<String>>) {
        var trace: WKTrace? = null
        try {
            // Copied before validation so the later steps can remove entries without touching the
            // caller's list.
            val allConversations: MutableList<String> = cids.orEmpty().toMutableList()
            trace = TraceUtil.getTrace(TAG)
            trace.logInfo("[API] moveConversations")
            if (cids == null || cids.isEmpty()) {
                trace.logError("[API] Param categoryId or cids invalid $categoryId")
                CallbackUtils.onException(
                    callback,
                    "101002",
                    "PARAMETER_ERR invalid cids or categoryId"
                )
                return
            }

            if (!IMUtils.checkLogin(callback)) {
                TraceUtil.logWarnTagged(TAG, "[API] moveConversations user not login success")
                CallbackUtils.onException(callback,
                    "404",
                    "user not login success")
                return
            }


            object : IMTask<List<String>, List<String>>(
                callback,
                true,
                IMContext.getInstance().categoryExecutor
            ) {

                /**
                 * For any category id other than 1, blocks the executor thread until every pinned
                 * conversation has answered its unpin request or the timeout passes. It returns
                 * the ids whose unpin failed, or null when nothing was pinned or the AIM service
                 * is absent.
                 */
                override fun loadLocal():List<String>? {
                    // for setTop conversation in move_to_folder
                    if (categoryId != 1L) {
                        val localConversations: List<Conversation>? =
                            ModuleCenter.getInstance().conversationCache.getConversations(cids)
                        val multiConvService: AIMConvService? =
                            AimServiceManager.instance.convService
                        var list :  List<String> ?= null
                        multiConvService?.let { mcs ->
                            localConversations?.asSequence()
                                ?.filter { conv ->
                                    conv.top > 0L
                                }
                                ?.takeIf { sequence -> sequence.iterator().hasNext() }?.toList()?.let {  result->
                                    val size = result.size
                                    // One count per pinned conversation. Each listener counts down
                                    // once on success or failure.
                                    val countDownLatch = CountDownLatch(size)
                                    var resp =  ArrayList<String>(size)
                                    result.forEach { conversation ->
                                        mcs.SetTop(conversation.conversationId(), false,object : AIMConvSetTopListener{
                                            override fun OnFailure(error: AIMError?) {
                                                TraceUtil.logWarnTagged(TAG, "setTop failed in move conversation: ${error?.reason}");
                                                resp.add(conversation.conversationId())
                                                countDownLatch.countDown();

                                            }

                                            override fun OnSuccess(topRank: Long) {
                                                countDownLatch.countDown()
                                            }

                                        })
                                    }
                                    try {
                                        // The timeout grows by 5 seconds per conversation, so 3
                                        // pinned conversations wait at most 15 seconds. When the
                                        // wait ends early, only failures reported so far are in
                                        // resp.
                                        countDownLatch.await(size * 5L, TimeUnit.SECONDS)
                                    } catch (throwable: Exception) {
                                        TraceUtil.logWarnTagged(TAG, "setTop failed in move conversation: ${throwable.message}");
                                    }
                                    list = resp
                                }
                        }
                        return list
                    }
                    return null
                }

                /**
                 * Ids in localSuccess are removed from allConversations before the RPC, so those
                 * ids are neither sent to the server nor passed to the cache move in handleResult.
                 */
                override fun submitMove(localSuccess:List<String>?, rpcHandler: Callback<List<String>>) {
                    if(localSuccess != null){
                        allConversations.removeAll(localSuccess)
                    }
                    ModuleCenter.getInstance().categoryRpc
                        .moveConversations(allConversations, categoryId, rpcHandler)
                }

                override fun handleResult(rpcResult: IMTask<List<String>, List<String>>.RPCResult?): IMTask<List<String>, List<String>>.RPCResult? {
                    if (rpcResult != null && rpcResult.isSuccess) {
                        // The cache move uses the trimmed id list together with the ids returned
                        // by the server. The conversations it reports as changed then update
                        // CategoryTools.
                        val changedList =  ModuleCenter.getInstance()
                            .conversationCache.moveToCategory(allConversations ,rpcResult.data, categoryId)
                        CategoryTools.updateCategoryIds(changedList)
                    }
                    return rpcResult
                }
            }.execute()
        } finally {
            TraceUtil.submitTrace(trace)
        }
    }

    override fun removeCategoryChangeListener(listener: CategoryChangeListener?) {
        if (listener != null) {
            CategoryEventPoster.removeListener(listener)
        }
    }


    /**
     * The equality check covers identical objects and two nulls. Otherwise two non-null categories
     * match only if id, index and title all agree, so a title rename or a reordering counts as
     * different.
     */
    private fun isSameCategory(remote: CategoryObject?, local: CategoryObject?): Boolean {
        return if (remote == local) {
            true
        } else remote != null && local != null && remote.id == local.id && remote.index == local.index && remote.title == local.title
    }

    companion object {

        const val TAG = "CategoryServiceImpl"
        const val TAG_PREFIX = "CategoryServiceImpl_"
        const val ORDER_TAG_PREFIX = "CategoryOrder_"
        /**
         * Shared by all instances. It is read on the caller's thread and checked and cleared
         * together under the companion lock on the category executor.
         */
        @Volatile
        var isCacheFirst = true
    }
}
