/*
 * Implements the member service as a single shared instance that sends every data request to one
 * MemberDataCenter. Each request first checks its arguments on the caller's thread. A null or
 * empty conversation id or input answers at once through CallbackUtils.onSuccess with 0, null or
 * an empty list. Otherwise the method copies its inputs and runs the data source call in a
 * runnable started through AndTools.getThread, then reports the result through onSuccess. No
 * method here calls an error callback. Listeners live in a copy-on-write list and are notified
 * only by selectGroup, on the UI thread.
 */
package com.alibaba.android.dingtalkim.chat.member.impl

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.chat.member.MemberDataSourceListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.chat.member.datasource.MemberDataCenter
import com.alibaba.android.dingtalkim.chat.member.datasource.MemberDataSource
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so the only instance is the one Holder creates and getInstance
 * returns.
 */
class MemberServiceImpl private constructor() : MemberService {

    companion object {
        private const val TAG = "MemberServiceImpl"

        @JvmStatic
        fun init() {
            return
        }

        @JvmStatic
        fun getInstance(): MemberService {
            // Holder is a Kotlin object, so its instance is created when it is first accessed, not
            // when this class is loaded.
            return Holder.service
        }
    }
    /**
     * A copy-on-write list lets selectGroup iterate on the UI thread while other threads add or
     * remove listeners; each loop sees a snapshot of the list.
     */
    private val listeners = CopyOnWriteArrayList<MemberDataSourceListener>()
    /**
     * All background tasks share this one data source. Each call passes its own runnable to
     * runAsync, and nothing here orders those tasks against each other.
     */
    private val dataSource: MemberDataSource = MemberDataCenter()


    override fun addDataSourceListener(listener: MemberDataSourceListener?) {
        if (listener == null) {
            return
        }
        // The contains check keeps a listener from being added twice, so it gets one
        // onSourceUpdated call per selectGroup.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun selectGroup(conversationId: String?) {
        // For a null or empty id, no listener is notified.
        if (conversationId.isNullOrEmpty()) {
            return
        }
        val cid = conversationId
        // Listeners are notified on the UI thread
        CallbackUtils.runOnUiThread {
            for (listener in listeners) {
                listener.onSourceUpdated(cid!!)
            }
        }
    }

    override fun addMembers(
        conversationId: String?,
        members: List<MemberObject>,
        overwriteExisting: Boolean,
        resultCallback: Callback<Int>?
    ) {
        // Invalid or empty input is answered right away on the caller's thread with 0, and no
        // background task is started.
        if (conversationId.isNullOrEmpty() || members.size == 0) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }

        val cid = conversationId
        // The input is copied, so changes the caller makes to its list after this returns don't
        // affect what gets saved.
        val memberList = members.toList()
        val overwrite = overwriteExisting
        val callback = resultCallback
        runAsync(Runnable {
            val count = dataSource.saveMembers(cid, memberList, overwrite)
            CallbackUtils.onSuccess(callback, count)
        })
    }

    override fun clearMembers(conversationId: String?, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val callback = resultCallback
        runAsync(Runnable {
            val deleted = dataSource.deleteMembers(cid)
            CallbackUtils.onSuccess(callback, deleted)
        })
    }

    override fun getMember(conversationId: String?, userId: Long, resultCallback: Callback<MemberObject?>?) {
        if (conversationId.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, null)
            return
        }
        val cid = conversationId
        val uid = userId
        val callback = resultCallback
        runAsync(Runnable {
            // A single member is looked up through the by-ids query with a one-element list.
            val uids = mutableListOf(uid)
            val members = dataSource.getMembersByIds(cid, uids)
            if (members.isNullOrEmpty()) {
                CallbackUtils.onSuccess(callback, null)
                return@Runnable
            }
            // If the data source returns several rows, only the first is delivered.
            CallbackUtils.onSuccess(callback, members[0])
        })
    }

    override fun getMembers(conversationId: String?, resultCallback: Callback<List<MemberObject>>?) {
        if (conversationId.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, emptyList())
            return
        }
        val cid = conversationId
        val callback = resultCallback
        runAsync(Runnable {
            val result = dataSource.getMembers(cid)
            CallbackUtils.onSuccess(callback, result)
        })
    }

    override fun getMembersByIds(
        conversationId: String?,
        userIds: List<Long>?,
        resultCallback: Callback<List<MemberObject>>?
    ) {
        if (conversationId.isNullOrEmpty() || userIds.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, emptyList())
            return
        }
        val cid = conversationId
        val uids: List<Long> = userIds
        val callback = resultCallback
        runAsync(Runnable {
            // The ids are copied into a new ArrayList before they are handed to the background
            // task and the data source.
            val result = dataSource.getMembersByIds(cid, ArrayList(uids))
            CallbackUtils.onSuccess(callback, result)
        })
    }

    override fun getCachedMemberCount(conversationId: String?, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        runAsync(Runnable { CallbackUtils.onSuccess(resultCallback, dataSource.getCount(cid)) })
    }

    override fun removeDataSourceListener(listener: MemberDataSourceListener?) {
        // Removing null or a listener that was never added leaves the list unchanged.
        this.listeners.remove(listener)
    }

    override fun refreshMembers(conversationId: String?, resultCallback: Callback<Int>?) {

        if (conversationId.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val callback = resultCallback
        runAsync(Runnable {
            // This reads the stored count through getCount, the same call getCachedMemberCount
            // makes; nothing is reloaded here.
            val result = dataSource.getCount(cid)
            CallbackUtils.onSuccess(callback, result)
        })
    }

    override fun removeMembers(conversationId: String?, members: List<MemberObject>, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty() || members.size == 0) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val memberList = members.toList()
        val callback = resultCallback
        runAsync(Runnable {
            // Members are deleted by memberId, so any other fields of the passed objects are
            // ignored.
            val count = dataSource.deleteMembersByIds(cid, memberList.map { it.memberId })
            CallbackUtils.onSuccess(callback, count)
        })
    }

    override fun removeMembersById(conversationId: String?, userIds: List<Long>?, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty() || userIds.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val uids: List<Long> = userIds
        val callback = resultCallback
        runAsync(Runnable {
            val deleted = dataSource.deleteMembersByIds(cid, ArrayList(uids))
            CallbackUtils.onSuccess(callback, deleted)
        })
    }

    override fun searchMembers(conversationId: String?, query: String?, resultCallback: Callback<List<MemberObject?>>?) {
        if (conversationId.isNullOrEmpty() || query.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, emptyList())
            return
        }
        val cid = conversationId
        val sql = query
        val callback = resultCallback
        runAsync(Runnable {
            // The query string is passed to queryMembersBySql unchanged, and that call's result is
            // delivered as it is.
            val data = dataSource.queryMembersBySql(cid, sql)
            CallbackUtils.onSuccess(callback, data)
        })
    }

    override fun updateMemberRemark(conversationId: String?, remark: String?, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty() || remark.isNullOrEmpty()) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val sql = remark
        val callback = resultCallback
        runAsync(Runnable {
            val count = dataSource.deleteMembersBySql(cid, sql)
            CallbackUtils.onSuccess(callback, count)
        })
    }

    private fun runAsync(runnable: Runnable) {
        // Each call fetches a thread object from AndTools under this class's tag, with the
        // argument 4, and starts the runnable on it.
        AndTools.getThread(TAG, 4).start(runnable)
    }

    override fun updateMembers(conversationId: String?, members: List<MemberObject>, resultCallback: Callback<Int>?) {
        if (conversationId.isNullOrEmpty() || members.size == 0) {
            CallbackUtils.onSuccess(resultCallback, 0)
            return
        }
        val cid = conversationId
        val memberList = members.toList()
        val callback = resultCallback
        runAsync(Runnable {
            // The callback receives whatever count updateMembers returns.
            val count = dataSource.updateMembers(cid, memberList)
            CallbackUtils.onSuccess(callback, count)
        })
    }

    override fun clearCache() {
        // No callback is given, so callers can't tell when the cache clear has finished.
        runAsync(Runnable {
            dataSource.clearCache()
        })
    }

    private object Holder {
        var service = MemberServiceImpl()
    }
}
