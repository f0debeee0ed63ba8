/*
 * Puts the in-memory RobotsCache in front of RobotsDatabase behind one read-write lock. Reads try
 * the cache and fall back to the database, filling the cache when the database has robots. Writes
 * go to the database first. When the database reports rows changed, the cache is refreshed by
 * re-reading the conversation's full list from the database rather than applying the change in
 * memory. clear only empties the cache and leaves stored rows in place.
 */
package com.alibaba.android.dingtalkim.chat.robot

import com.alibaba.android.dingtalkim.base.model.BotModelObject
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 机器人数据中心
 */
class RobotDataCenter : RobotsDataSource {

    private val cache: RobotsDataSource = RobotsCache()

    private val database: RobotsDataSource = RobotsDatabase()

    // 读写锁
    private val lock: ReadWriteLock = ReentrantReadWriteLock()

    override fun getRobots(
        cid: String
    ): List<BotModelObject> {

        var botModelObjects: List<BotModelObject>?

        try {
            lock.readLock().lock()
            // 从缓存中取
            botModelObjects = cache.getRobots(cid)
            // 没取到，从数据库取
            if (botModelObjects == null || botModelObjects.isEmpty()) {
                botModelObjects = database.getRobots(cid)
                // 写入缓存
                if (botModelObjects != null && !botModelObjects.isEmpty()) {
                    cache.insertRobots(cid, botModelObjects)
                }
            }
        } finally {
            lock.readLock().unlock()
        }
        return botModelObjects
    }

    override fun insertRobots(
        cid: String,
        robots: List<BotModelObject>
    ): Int {
        var insertRobotsCount = 0

        try {
            lock.writeLock().lock()
            // The count returned to the caller is the database's, not the cache's.
            insertRobotsCount = database.insertRobots(cid, robots)
            if (insertRobotsCount > 0) { // 数据库插入了，更新缓存
                cache.insertRobots(cid, database.getRobots(cid))
            }
        } finally {
            lock.writeLock().unlock()
        }
        return insertRobotsCount

    }

    override fun removeRobots(
        cid: String,
        robots: List<BotModelObject>
    ): Int {
        var deleteCount = 0
        try {
            lock.writeLock().lock()
            deleteCount = database.removeRobots(cid, robots)
            if (deleteCount > 0) {  // 更新缓存
                cache.insertRobots(cid, database.getRobots(cid))
            }
        } finally {
            lock.writeLock().unlock()
        }
        return deleteCount
    }

    override fun deleteRobots(cid: String): Int {
        var deleteCount = 0
        try {
            lock.writeLock().lock()
            deleteCount = database.deleteRobots(cid)
            if (deleteCount > 0) {
                // The cache entry is dropped only when one is held, so a cid never loaded into the
                // cache is left alone.
                if (cache.getRobotCount(cid) > 0){
                    cache.deleteRobots(cid)
                }
            }
        } finally {
            lock.writeLock().unlock()
        }
        return deleteCount
    }

    override fun updateRobotUids(
        cid: String,
        list: List<Long>?
    ): Int {
        var updateCount = 0
        try {
            lock.writeLock().lock()
            updateCount = database.updateRobotUids(cid, list)
            if (updateCount > 0) {
                // Unlike insertRobots, this refreshes the cache only if the cid is already cached,
                // so an update never pulls a new conversation into the cache.
                if (cache.getRobotCount(cid) > 0){
                    cache.insertRobots(cid, database.getRobots(cid))
                }
            }
        } finally {
            lock.writeLock().unlock()
        }
        return updateCount
    }

    override fun getRobotCount(cid: String): Int {
        try {
            lock.readLock().lock()
            val cacheCount = cache.getRobotCount(cid)
            if (cacheCount > 0) { // 缓存有
                return cacheCount
            }
            // A zero from the cache may mean the cid was never loaded or its list was collected,
            // so the database answers then; for example, cache 0 and database 4 returns 4.
            return database.getRobotCount(cid)
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun clear() {
        try {
            lock.writeLock().lock()
            cache.clear()
        } finally {
            lock.writeLock().unlock()
        }
    }
}
