/*
 * Exposes the robot store to callers asynchronously. Each call first checks cid, and the list
 * where there is one; invalid input is answered at once on the caller's thread with 0 or an empty
 * list. Otherwise the matching RobotsDataSource call runs on an executor, and its result goes to
 * CallbackUtils.onSuccess from that background thread. There is one instance, reached through
 * getService, and all work goes through its single data source.
 */
package com.alibaba.android.dingtalkim.chat.robot

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import kotlin.jvm.JvmStatic

/**
 * 群内机器人Service层
 */
class RobotsServiceImpl private constructor(): RobotsService {

    companion object {
        private const val TAG = "RobotsServiceImpl"

        /**
         * Returns the instance held by Holder, which is created on first access to Holder.
         */
        @JvmStatic
        fun getService(): RobotsService {
            return Holder.impl
        }


        @JvmStatic
        fun reset() {
        }

        private object Holder {
            var impl = RobotsServiceImpl()
        }
    }

    /**
     * Every operation goes through this one RobotsDataSource, backed by RobotDataCenter.
     */
    private val dataSource: RobotsDataSource = RobotDataCenter()

    /**
     * 获取cid对应的群内机器人
     *
     * @param cid
     */
    override fun loadRobots(cid: String?, callback: Callback<List<BotModelObject>?>?) {
        // A null or empty cid gets an empty list right away, with no background task.
        if (cid.isNullOrEmpty()) {
            CallbackUtils.onSuccess(callback, emptyList())
            return
        }
        runInBackground(Runnable {
            val robots = dataSource.getRobots(cid)
            CallbackUtils.onSuccess(callback, robots)
        })
    }

    /**
     * 批量创建群内机器人
     *
     * @param cid
     * @param robots
     */
    override fun insertRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?) {
        if (cid.isNullOrEmpty() || robots.isEmpty()) {
            CallbackUtils.onSuccess(callback, 0)
            return
        }

        // The copy fixes the list at call time, so the background insert does not see later
        // changes the caller makes to its list.
        val robotList = ArrayList(robots).toList()
        runInBackground(Runnable {
            val total =
                dataSource.insertRobots(cid, robotList)
            CallbackUtils.onSuccess(callback, total)
        })
    }

    /**
     * 保存群内机器人（空实现）
     *
     * @param cid
     * @param robots
     */
    override fun saveRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?) {
    }

    /**
     * 删除cid对应的所有群内机器人
     *
     * @param cid
     */
    override fun deleteAllRobots(cid: String?, callback: Callback<Int?>?) {
        if (cid.isNullOrEmpty()) {
            CallbackUtils.onSuccess(callback, 0)
            return
        }
        runInBackground(Runnable {
            // deleteRobots removes every row stored for cid and returns the count.
            val total = dataSource.deleteRobots(cid)
            CallbackUtils.onSuccess(callback, total)
        })
    }

    /**
     * 批量更新群内机器人
     *
     * @param cid
     * @param robots
     */
    override fun updateRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?) {
        if (cid.isNullOrEmpty() || robots.isEmpty()) {
            CallbackUtils.onSuccess(callback, 0)
            return
        }

        val robotList = ArrayList(robots).toList()
        runInBackground(Runnable {
            // removeRobots overwrites the stored rows matched by cid and botUid; total is the
            // number of rows updated.
            val total = dataSource.removeRobots(cid, robotList)
            CallbackUtils.onSuccess(callback, total)
        })
    }

    /**
     * 统计cid对应的群内机器人数量
     *
     * @param cid
     */
    override fun countRobots(cid: String?, callback: Callback<Int?>?) {
        if (cid.isNullOrEmpty()) {
            CallbackUtils.onSuccess(callback, 0)
            return
        }
        runInBackground(Runnable {
            val total = dataSource.getRobotCount(cid)

            CallbackUtils.onSuccess(callback, total)
        })
    }

    override fun clear() {
        // Clearing is queued on the executor like the other operations instead of running on the
        // caller's thread.
        runInBackground(Runnable { dataSource.clear() })
    }

    private fun runInBackground(task: Runnable) {
        // An executor is obtained by TAG on each call and the task is started on it, so callbacks
        // run off the caller's thread.
        AndTools.obtainExecutor(TAG, 4).start(task)
    }
}
