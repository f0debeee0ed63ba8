/*
 * Lists the robot operations shared by the cache and database stores, each keyed by a conversation
 * cid, with the Int-returning calls reporting counts.
 */
package com.alibaba.android.dingtalkim.chat.robot

import com.alibaba.android.dingtalkim.base.model.BotModelObject

/**
 * 群机器人数据
 */
public interface RobotsDataSource {

    fun getRobots(cid: String): List<BotModelObject>

    fun insertRobots(cid: String, members: List<BotModelObject>): Int

    fun deleteRobots(cid: String): Int

    fun removeRobots(cid: String, list: List<BotModelObject>): Int

    fun getRobotCount(cid: String): Int

    fun updateRobotUids(cid: String, list: List<Long>?): Int

    fun clear()
}
