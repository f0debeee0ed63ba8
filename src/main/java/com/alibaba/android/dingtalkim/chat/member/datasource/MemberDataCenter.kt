/*
 * Puts MemberCache in front of MemberDatabase and guards both with one read-write lock. Reads try
 * memory first; on a miss they read the database and fill memory with the conversation's full
 * member list. Writes go to the database first, and only when something changed and the cid is
 * already cached is the memory entry replaced by a fresh full read from the database, so a cached
 * entry always stands for the whole conversation. Cids not yet cached are left to be loaded by the
 * next read.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import com.alibaba.android.dingtalkim.chat.member.MemberObject
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

internal class MemberDataCenter : MemberDataSource {

    private val memoryCache: MemberDataSource
    private val database: MemberDataSource
    private val lock: ReadWriteLock = ReentrantReadWriteLock()

    init {
        memoryCache = MemberCache()
        database = MemberDatabase()
    }

    override fun saveMembers(
        cid: String,
        members: List<MemberObject>,
        overwrite: Boolean
    ): Int {
        try {
            lock.writeLock().lock()
            val count = database.saveMembers(cid, members, overwrite)
            // hasCache is checked after the database write. Example: 10 members cached, save adds
            // 2, so the cache is replaced by the 12 now in the database.
            if (count > 0 && hasCache(cid)) {
                memoryCache.insertMembers(cid, database.getMembers(cid))
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun getMembers(cid: String): List<MemberObject> {
        try {
            lock.readLock().lock()
            // 两级缓存，第一级访问内存，未命中访问磁盘，回写内存；第二级访问磁盘，命中成功并回写内存
            var result = memoryCache.getMembers(cid)
            // An empty cached result cannot be told from a miss, so a conversation with no members
            // always reaches the database.
            if (result.isNotEmpty()) {
                return result
            }
            result = database.getMembers(cid)
            if (result.isNotEmpty()) {
                memoryCache.insertMembers(cid, result)
            }
            return result
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun queryMembersBySql(cid: String, sql: String): List<MemberObject> {
        try {
            lock.readLock().lock()
            // MemberCache answers this with an empty list, so SQL queries always fall through to
            // the database.
            var result = memoryCache.queryMembersBySql(cid, sql)
            if (result.isNotEmpty()) {
                return result
            }
            result = database.queryMembersBySql(cid, sql)
            if (result.isNotEmpty()) {
                // The cache is filled with the full list, not the filtered result, so that the
                // entry stays a complete conversation.
                memoryCache.insertMembers(cid, database.getMembers(cid))
            }
            return result
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun getMembersByIds(cid: String, ids: List<Long>?): List<MemberObject> {
        try {
            lock.readLock().lock()
            // 两级缓存，第一级访问内存，未命中访问磁盘，回写内存；第二级访问磁盘，命中成功并回写内存
            var result = memoryCache.getMembersByIds(cid, ids)
            // Any non-empty match from memory is returned as is, even when fewer than ids.size
            // members were found.
            if (result.isNotEmpty()) {
                return result
            }
            result = database.getMembersByIds(cid, ids)
            if (result.isNotEmpty()) {
                // Loads every member, not only the requested ids, so that later lookups for other
                // ids can also hit memory.
                val allMembers = database.getMembers(cid)
                memoryCache.insertMembers(cid, allMembers)
            }
            return result
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun insertMembers(cid: String, members: List<MemberObject>): Int {
        try {
            lock.writeLock().lock()
            val count = database.insertMembers(cid, members)
            if (count > 0 && hasCache(cid)) {
                memoryCache.insertMembers(cid, database.getMembers(cid))
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun updateMembers(cid: String, members: List<MemberObject>): Int {
        try {
            lock.writeLock().lock()
            val count = database.updateMembers(cid, members)
            if (count > 0 && hasCache(cid)) {
                // The updated rows are not merged into the cache; the whole list is read again
                // from the database.
                memoryCache.insertMembers(cid, database.getMembers(cid))
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun deleteMembers(cid: String): Int {
        try {
            lock.writeLock().lock()
            val count = database.deleteMembers(cid)
            if (count > 0 && hasCache(cid)) {
                // Removes the cached entry instead of reloading, since the database no longer has
                // members for this cid.
                memoryCache.deleteMembers(cid)
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun deleteMembersByIds(cid: String, ids: List<Long>?): Int {
        try {
            lock.writeLock().lock()
            val count = database.deleteMembersByIds(cid, ids)
            if (count > 0 && hasCache(cid)) {
                // Replaces the cached list with the members that remain in the database after the
                // delete.
                memoryCache.insertMembers(cid, database.getMembers(cid))
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun deleteMembersBySql(cid: String, sql: String): Int {
        try {
            lock.writeLock().lock()
            val count = database.deleteMembersBySql(cid, sql)
            if (count > 0 && hasCache(cid)) {
                // 删除操作后成员可能为空，此时删除缓存
                val allMembers = database.getMembers(cid)
                // MemberCache.insertMembers ignores an empty list, so an emptied conversation must
                // be removed explicitly or the old list would stay cached.
                if (allMembers.isEmpty()) {
                    memoryCache.deleteMembers(cid)
                } else {
                    memoryCache.insertMembers(cid, allMembers)
                }
            }
            return count
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun getCount(cid: String): Int {
        try {
            lock.readLock().lock()
            var count = memoryCache.getCount(cid)
            // A positive count from memory is returned directly; 0 means a miss or an empty entry
            // and falls through to the database.
            if (count > 0) {
                return count
            }
            count = database.getCount(cid)
            return count
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun clearCache() {
        try {
            lock.writeLock().lock()
            // Clears only memory; the database keeps every member, and later reads reload the
            // cache from it.
            memoryCache.clearCache()
        } finally {
            lock.writeLock().unlock()
        }
    }

    private fun hasCache(cid: String): Boolean {
        // True only when an entry exists, its reference is not cleared and the list is non-empty.
        return memoryCache.getCount(cid) > 0
    }
}
