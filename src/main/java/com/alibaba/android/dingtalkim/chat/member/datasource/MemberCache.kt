/*
 * Keeps the member lists of at most three conversations in memory, keyed by cid, in an LruCache
 * whose values are SoftReferences, so the garbage collector may drop a list while its key stays.
 * insertMembers replaces the whole list for a cid, deleteMembers removes it, and the read methods
 * and getCount read through the reference, treating a cleared one like a missing entry. The two
 * query methods share lastCid and lastSize so that a trace line is written only when the queried
 * cid or the result size changes.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import android.text.TextUtils
import android.util.LruCache
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.analytics.WKTrace
import com.alibaba.wukong.im.base.TraceUtil
import java.lang.ref.SoftReference

internal class MemberCache : MemberDataSource {

    companion object {
        /**
         * 限制最大容量为 3 个会话，缓存 LRU
         */
        private const val maxCacheSize = 3
        private const val logTag = "[MemberCache CACHE]"
    }

    /**
     * LruCache's default sizeOf counts each entry as 1, so maxCacheSize limits the number of cids,
     * not members; putting a fourth cid evicts the least recently used one.
     */
    private val cache: LruCache<String, SoftReference<List<MemberObject>>> =
        LruCache(maxCacheSize)

    /**
     * Shared by getMembers and getMembersByIds, so alternating calls for different cids log every
     * time.
     */
    private var lastCid: String? = null
    private var lastSize: Int = 0

    override fun saveMembers(
        cid: String,
        members: List<MemberObject>,
        overwrite: Boolean
    ): Int {
        return 0
    }

    override fun getMembers(cid: String): List<MemberObject> {
        val tempList = mutableListOf<MemberObject>()
        if (cid.isNotEmpty()) {
            // Reading marks the cid as most recently used; a cleared SoftReference gives an empty
            // result, the same as a missing key.
            cache[cid]?.apply {
                get()?.let {
                    tempList.addAll(it)
                }
            }
        }
        val size = tempList.size
        // Example: two queries for cid "a" returning 5 members log once; a third returning 4 logs
        // again.
        if (!TextUtils.equals(lastCid, cid) || lastSize != size) {
            // 日志状态发生变化时，才执行输出日志操作，这样避免日志无限制输出问题
            IMTraceUtils.trace(logTag, "query, cid=$cid, size=$size")
            lastCid = cid
            lastSize = size
        }
        return tempList
    }

    override fun queryMembersBySql(cid: String, sql: String): List<MemberObject> {
        return emptyList()
    }

    override fun getMembersByIds(cid: String, ids: List<Long>?): List<MemberObject> {
        // Null or empty ids return at once, without touching the cache or the log state.
        if (ids.isNullOrEmpty()) {
            return emptyList()
        }
        val tempList = mutableListOf<MemberObject>()
        if (cid.isNotEmpty()) {
            cache[cid]?.apply {
                get()?.forEach {
                    // ids.contains is a linear scan, so the cost is members times ids; results
                    // keep the cached list's order.
                    if (ids.contains(it.memberId)) {
                        tempList.add(it)
                    }
                }
            }
        }
        val size = tempList.size
        if (!TextUtils.equals(lastCid, cid) || lastSize != size) {
            // 日志状态发生变化时，才执行输出日志操作，这样避免日志无限制输出问题
            IMTraceUtils.trace(logTag, "query, cid=$cid, size=$size")
            lastCid = cid
            lastSize = size
        }
        return tempList
    }

    override fun insertMembers(cid: String, members: List<MemberObject>): Int {
        var trace: WKTrace? = null
        return try {
            trace = TraceUtil.getTrace("[TAG] ConvMember")
            if (cid.isNotEmpty() && members.isNotEmpty()) {
                // The list passed in is stored as is, not copied, and replaces any earlier list
                // for this cid.
                cache.put(cid, SoftReference(members))
                trace!!.logInfo("$logTag insert, cid=$cid, members.size=${members.size}")
                // Returning inside try still runs the finally block, so the trace is ended on
                // every path.
                return members.size
            }
            trace!!.logInfo("$logTag insert failed, cid=$cid, members.size=${members.size}")
            0
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    override fun updateMembers(cid: String, members: List<MemberObject>): Int {
        return 0
    }

    override fun deleteMembers(cid: String): Int {
        var trace: WKTrace? = null
        return try {
            trace = TraceUtil.getTrace("[TAG] ConvMember")
            if (cid.isEmpty()) {
                trace?.logInfo("$logTag delete failed, cid=$cid")
                0
            } else {
                // The count is the size of the removed list, so it is 0 both for a missing cid and
                // for an entry whose reference was already cleared.
                val deletedCount = cache.remove(cid)?.get()?.size ?: 0
                trace?.logInfo("$logTag delete, cid=$cid, result=$deletedCount")
                deletedCount
            }
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    override fun deleteMembersByIds(cid: String, ids: List<Long>?): Int {
        return 0
    }

    override fun deleteMembersBySql(cid: String, sql: String): Int {
        return 0
    }

    override fun getCount(cid: String): Int {
        var trace: WKTrace? = null
        return try {
            trace = TraceUtil.getTrace("[TAG] ConvMember")
            if (cid.isEmpty()) {
                trace!!.logInfo("$logTag getCount failed, cid=$cid")
                0
            } else {
                // MemberDataCenter.hasCache relies on this returning 0 for a missing or cleared
                // entry.
                val count = cache[cid]?.get()?.size ?: 0
                trace!!.logInfo("$logTag getCount, cid=$cid, result=$count")
                count
            }
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    override fun clearCache() {
        var trace: WKTrace? = null
        try {
            trace = TraceUtil.getTrace("[TAG] ConvMember")
            // Drops every cid at once; nothing else is reset.
            cache.evictAll()
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

}
