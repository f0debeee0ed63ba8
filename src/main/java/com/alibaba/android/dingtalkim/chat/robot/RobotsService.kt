package com.alibaba.android.dingtalkim.chat.robot

import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.wukong.Callback

/** 群内机器人Service
 */
interface RobotsService {

    companion object {
        /**
         * Returns the one shared RobotsServiceImpl instance.
         */
        fun getService(): RobotsService {
            return RobotsServiceImpl.getService()
        }
    }

    /**
     * 获取cid对应的群内机器人
     *
     * @param cid
     * @param callback
     */
    fun loadRobots(cid: String?, callback: Callback<List<BotModelObject>?>?)

    /**
     * 保存群内机器人
     *
     * @param cid
     * @param robots
     * @param callback
     */
    fun saveRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?)

    /**
     * 删除cid对应的所有群内机器人
     *
     * @param cid
     */
    fun deleteAllRobots(cid: String?, callback: Callback<Int?>?)

    /**
     * 批量创建群内机器人缓存
     *
     * @param cid
     * @param robots
     * @param callback 回调插入数量
     */
    fun insertRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?)

    /**
     * 统计cid对应的群内机器人数量
     *
     * @param cid
     */
    fun countRobots(cid: String?, callback: Callback<Int?>?)

    /**
     * 批量更新群内机器人
     *
     * @param cid
     * @param robots
     * @param callback
     */
    fun updateRobots(cid: String?, robots: List<BotModelObject>, callback: Callback<Int?>?)

    fun clear()
}
