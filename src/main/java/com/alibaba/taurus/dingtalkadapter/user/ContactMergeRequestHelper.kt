/*
 * Merges overlapping user lookups into batched ContactUtil.listUsersByLongIds calls and answers
 * each caller's callback from the shared result. loadUsers records the ids in pendingIds and
 * stores the callback under its id list, then either runs flushRunnable at once or postpones it on
 * the main looper. A flush copies pendingIds into loadedIds, which marks those ids as being
 * fetched. Its success or error consumer then clears loadedIds, removes the requested ids from
 * pendingIds and answers the callbacks that match. All three collections are read and changed only
 * under lock.
 */
package com.alibaba.taurus.dingtalkadapter.user

import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ContactUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.ImThrowable
import com.alibaba.taurus.user.interfaze.model.User
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ContactMergeRequestHelper {
    private val lock = Any()
    /**
     * Starts at 0, so the first loadUsers call normally sees more than 500 ms elapsed and flushes
     * at once.
     */
    private var lastFlushTime = 0.toLong()
    /**
     * Keyed by the caller's id list, so a later call with an equal list replaces the earlier
     * callback. A null value comes from loadUser calls that want no answer.
     */
    private val callbacks = HashMap<List<Long>, BaseServiceCallBack<List<User?>?>?>()
    private val pendingIds = HashSet<Long>()
    /**
     * Ids of the request currently being fetched. A loadUsers call whose ids are all in this set
     * joins that request instead of adding to pendingIds.
     */
    private val loadedIds = HashSet<Long>()
    private val flushRunnable = object : Runnable {
        override fun run() {
            // The copy is taken under the lock, so ids added while the fetch runs are not part of
            // this request.
            val requestIdList: List<Long> = synchronized(lock) { pendingIds.toList() }
            synchronized(lock) {
                loadedIds.clear()
                loadedIds.addAll(requestIdList)
            }
            lastFlushTime = SystemClock.elapsedRealtime()
            ContactUtil.listUsersByLongIds(requestIdList)
                    .subscribeOn(Schedulers.computation())
                    .subscribe(Consumer<List<User>> { userBeanList ->
                        for (user in userBeanList) {
                            // Empty names are replaced in place with the localized not-exist
                            // string, so callers get a name they can display while accountId stays
                            // as returned.
                            if (TextUtils.isEmpty(user.name)) {
                                IMLogger.logError(TAG, "user not exist: " + user.name + ", " + user.accountId)
                                user.name = DinggovAppContext.getApplication().getString(R.string.im_user_not_exist)
                            }
                        }
                        // accountId is a string, so the callback keys are converted to strings
                        // below before they are compared.
                        val existIdList = userBeanList.map { userBean -> userBean.accountId }
                        synchronized(lock) {
                            loadedIds.clear()
                            pendingIds.removeAll(requestIdList)

                            val cbIt = callbacks.entries.iterator()
                            while (cbIt.hasNext()) {
                                val cb = cbIt.next()
                                val requestList: List<String> = cb.key.map { userId -> userId.toString() }
                                val commonList = existIdList.intersect(requestList)
                                // A callback is answered when all its ids came back, or all its ids
                                // were part of this request. Other callbacks stay registered.
                                if (existIdList.containsAll(requestList) ||
                                        requestIdList.containsAll(cb.key)) {
                                    cbIt.remove()

                                    // Each callback gets only the users whose accountId is in its
                                    // own key. Example: with key [7, 8], request [7, 8, 9] and
                                    // result users 7 and 9, the callback is answered with user 7
                                    // alone, because all of 7 and 8 were requested.
                                    cb.value?.onSuccess(userBeanList.filter { userBean -> requestList.contains(userBean.accountId) })
                                }
                            }
                            // Ids of callbacks still waiting stay pending for the next flush.
                            callbacks.keys.filter { key -> key.any { id -> requestIdList.contains(id) } }.forEach { key -> pendingIds.addAll(key) }
                        }
                    },
                            Consumer<Throwable> { t ->
                                synchronized(lock) {
                                    loadedIds.clear()
                                    pendingIds.removeAll(requestIdList)

                                    val cbIt = callbacks.entries.iterator()
                                    while (cbIt.hasNext()) {
                                        val cb = cbIt.next()
                                        // Unlike the success path, only callbacks whose whole key
                                        // was part of this request are failed; the others stay
                                        // registered.
                                        if (requestIdList.containsAll(cb.key)) {
                                            cbIt.remove()
                                            if (t is ImThrowable) {
                                                cb.value?.onError(BaseErrorMessage(t.errorCode, t.message))
                                            } else {
                                                // Failures that are not ImThrowable are reported
                                                // with code "-1" and the throwable's message.
                                                cb.value?.onError(BaseErrorMessage("-1", t.message))
                                            }
                                        }
                                    }
                                }
                            })
        }
    }

    // Requests are batched: flushed at once above 100 pending ids or 500 ms after the last flush, otherwise delayed by 500 ms.
    fun loadUsers(userIds: List<Long>, back: BaseServiceCallBack<List<User?>?>?) {
        synchronized(lock) {
            // Example: while [1, 2] is being fetched, loadUsers([2]) only registers its callback,
            // and the running request answers it because its ids contain all of [2].
            if (!loadedIds.containsAll(userIds)) {
                pendingIds.addAll(userIds)
                callbacks[userIds] = back

                // Runs the flush on the caller's thread while lock is held; the nested
                // synchronized blocks in run re-enter the same monitor.
                if (pendingIds.size > 100) {
                    flushRunnable.run()
                } else if (SystemClock.elapsedRealtime() - lastFlushTime > 500) {
                    // Cancels any delayed flush already posted, since this immediate flush takes
                    // all pending ids.
                    MainLooperHandler.getInstance().removeCallbacks(flushRunnable)
                    flushRunnable.run()
                } else {
                    // Each call made within 500 ms of the last flush pushes the delayed flush back
                    // by another 500 ms.
                    MainLooperHandler.getInstance().removeCallbacks(flushRunnable)
                    MainLooperHandler.getInstance().postDelayed(flushRunnable, 500)
                }
            } else {
                callbacks[userIds] = back
            }
        }

    }

    fun loadUser(userId: Long) {
        // Registers a null callback, so the users are fetched but no one is notified.
        loadUsers(listOf(userId), null)
    }

    companion object {
        private const val TAG = "ContactMergeRequestUtil"
    }
}
