/*
 * Serves as the in-memory RobotsDataSource, keeping robot lists of a few conversations in an
 * LruCache keyed by cid. Each list is wrapped in a SoftReference, so it can vanish by eviction or
 * by garbage collection, and every read treats a missing list as empty. insertRobots,
 * deleteRobots, getRobotCount and clear each open a trace and submit it in finally, while
 * getRobots logs only when its result changes.
 */
package com.alibaba.android.dingtalkim.chat.robot

import android.text.TextUtils
import android.util.LruCache
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.analytics.WKTrace
import com.alibaba.wukong.im.base.TraceUtil
import java.lang.ref.SoftReference

/**
 * 群机器人缓存
 *
 */
class RobotsCache : RobotsDataSource {

    /**
     * LruCache counts each entry as one unit because sizeOf is not overridden, so CACHE_SIZE caps
     * the cache at three conversations whatever their list lengths.
     */
    private val cache = LruCache<String, SoftReference<List<BotModelObject>>>(CACHE_SIZE)

    /**
     * lastCid and lastSize remember the previous query, so getRobots logs only when the cid or the
     * result size changes, not on every repeated read.
     */
    private var lastCid: String? = null // 查询的群会话
    private var lastSize: Int = 0       // 查询结果

    override fun getRobots(cid: String): List<BotModelObject> {
        // Always returns a new list, never null; an empty cid, an unknown cid and a collected
        // reference all give an empty one.
        val robotModelObjects: MutableList<BotModelObject> = ArrayList<BotModelObject>()
        if (cid.isNotEmpty()) {
            val robots = cache.get(cid)
            if (robots != null) {
                val objects = robots.get()
                objects?.let { robotModelObjects.addAll(it) }
            }
        }
        val size = robotModelObjects.size
        if (!TextUtils.equals(lastCid, cid) || lastSize != size) {
            IMTraceUtils.trace(LOG_TAG, "query, cid=$cid, size=$size")
            lastCid = cid
            lastSize = size
        }
        return robotModelObjects
    }

    override fun insertRobots(cid: String, robots: List<BotModelObject>): Int {
        var robotsSize = 0
        var wkTrace: WKTrace? = null
        try {
            wkTrace = TraceUtil.getTrace("[TAG] ConvRobot")
            if (!TextUtils.isEmpty(cid) && robots != null && !robots.isEmpty()) {
                // This replaces any earlier list for the cid. An empty cid or empty list is
                // refused and returns 0, leaving the old entry in place.
                cache.put(cid, SoftReference(robots))
                robotsSize = robots.size
                wkTrace!!.logInfo(LOG_TAG + " insert, cid=" + cid + ", robots.size=" + robots.size)
            } else {
                wkTrace!!.logInfo(LOG_TAG + " insert failed, cid=" + cid + ", robots.size=" + if (robots != null) robots.size else "null")
            }
            return robotsSize
        } finally {
            TraceUtil.submitTrace(wkTrace)
        }
    }

    override fun deleteRobots(cid: String): Int {
        var robotSize = 0
        var wkTrace: WKTrace? = null
        try {
            wkTrace = TraceUtil.getTrace("[TAG] ConvRobot")
            if (!TextUtils.isEmpty(cid)) {
                val robotModelObjects = cache.remove(cid)
                if (robotModelObjects != null) {
                    // The return is the removed list's size, or 0 if nothing was cached or its
                    // reference was already cleared.
                    robotSize = robotModelObjects.get()?.size ?: 0
                } else {
                    robotSize = 0
                }
                wkTrace?.logInfo(LOG_TAG + " delete, cid=" + cid + ", result=" + robotSize)
            } else {
                wkTrace?.logInfo(LOG_TAG + " delete failed, cid=" + cid)
            }
        } finally {
            TraceUtil.submitTrace(wkTrace)
        }
        return robotSize
    }

    override fun removeRobots(cid: String, robots: List<BotModelObject>): Int {
        // Returns 0 without touching the cache, as updateRobotUids does; RobotDataCenter refreshes
        // the cache after such changes by inserting the database's current list.
        return 0
    }

    override fun getRobotCount(cid: String): Int {
        var count = 0
        var wkTrace: WKTrace? = null
        try {
            wkTrace = TraceUtil.getTrace("[TAG] ConvRobot")
            if (!TextUtils.isEmpty(cid)) {
                val robotModelObjects = cache.get(cid)
                if (robotModelObjects != null) {
                    count = robotModelObjects.get()?.size ?: 0
                }
                wkTrace!!.logInfo(LOG_TAG + " getCount, cid=" + cid + ", result=" + count)
            } else {
                wkTrace!!.logInfo(LOG_TAG + " getCount failed, cid=" + cid)
            }
            return count
        } finally {
            TraceUtil.submitTrace(wkTrace)
        }
    }

    override fun clear() {
        var wkTrace: WKTrace? = null
        try {
            wkTrace = TraceUtil.getTrace("[TAG] ConvRobot")
            cache.evictAll()
        } finally {
            TraceUtil.submitTrace(wkTrace)
        }
    }

    override fun updateRobotUids(cid: String, list: List<Long>?): Int {
        return 0
    }

    companion object {
        private const val LOG_TAG = "[RobotsCache CACHE]"

        private const val CACHE_SIZE = 3
    }

}
