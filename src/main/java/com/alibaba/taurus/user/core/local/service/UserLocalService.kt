/*
 * Keeps an in-memory LRU cache of UserBaseEntity objects keyed by uid, backed by UserDataSource,
 * and tracks the entity of the logged-in account. Account messages drive its lifetime: type 3
 * clears the cache and current user, and type 1 preloads rows on the IO pool. queryUsersByIds
 * serves cache hits and, when asked, loads the rest from the database in 100-id chunks and caches
 * them. The cache and currentUser are shared between the IO preload thread and callers.
 */
package com.alibaba.taurus.user.core.local.service

import android.text.TextUtils
import android.util.LruCache
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.framework.base.Response
import com.alibaba.taurus.user.core.db.UserBaseEntity
import com.alibaba.taurus.user.core.db.UserDatabaseFactory
import com.alibaba.taurus.user.core.server.convertEntity2User
import com.alibaba.taurus.user.core.service.UserOwnnessManager
import com.alibaba.taurus.user.interfaze.model.Ownness
import com.alibaba.taurus.user.interfaze.model.User

object UserLocalService {

    /**
     * Set in cacheUsers to the entity whose uid equals the login access token; the preload in init
     * never sets it.
     */
    private var currentUser: UserBaseEntity? = null

    /**
     * Serves as both the LRU capacity and the preload row limit, so a preload never loads more
     * rows than the cache can hold.
     */
    private var maxCacheSize = 10000

    /**
     * Default LruCache sizing counts entries, so up to 10000 users are held before the least
     * recently used are dropped.
     */
    private var cache = LruCache<String, UserBaseEntity>(maxCacheSize)

    private val emptyCode = "-1"

    private val emptyMessage = "data is empty"

    fun init() {
        BundlePlatform.registerReceiver(CommonAccountMessage::class.java, object : MessageReceiver<CommonAccountMessage> {
            override fun onMessage(message: CommonAccountMessage) {
                when (message.type) {
                    3 -> {
                        cache.evictAll()
                        currentUser = null
                    }
                    1 -> {
                        // The preload puts rows straight into the cache, skipping empty uids,
                        // without the current-user and ownness handling of cacheUsers.
                        ThreadPool.getInstance().ioPool.execute(Runnable {
                            UserDatabaseFactory.instance.getUserDataSource()
                                ?.queryWithLimit(maxCacheSize)?.let {
                                    for (user in it) {
                                        val id = user.uid
                                        if (id.isNullOrEmpty()) {
                                            continue
                                        }
                                        user.exist
                                        cache.put(id, user)
                                    }
                            }
                        })

                    }
                }
            }
        })
    }

    private fun getCachedUsers(ids: List<String>): List<UserBaseEntity> {

        // Hits keep the order of ids, and empty ids and misses are skipped, so the list can be
        // shorter than ids.
        val cached = ids.fold(mutableListOf<UserBaseEntity>()) { acc, id ->
            if (id.isNullOrEmpty() || TextUtils.isEmpty(id)) return@fold acc
            val user: UserBaseEntity? = cache.get(id)
            if (null != user) {
                acc.add(user)
            }
            acc
        }

        return cached
    }

    private fun loadUsersFromDb(queryId: List<String>): List<UserBaseEntity> {
        // The chunk count is the ceiling of size / 100: 250 ids give 3 queries over [0,100),
        // [100,200) and [200,250).
        val total = if (queryId.size % 100 == 0) {
            queryId.size / 100
        } else {
            queryId.size / 100 + 1
        }
        val all = ArrayList<UserBaseEntity>(queryId.size)
        val source = UserDatabaseFactory.instance.getUserDataSource()
        //进行模拟分页查询。
        for (i in 0 until total) {
            val start: Int = i * 100
            val end: Int = start + 100
            val idList = queryId.subList(start, end.coerceAtMost(queryId.size))
            source.findByUids(idList as MutableList<String>)?.let { all.addAll(it) }
        }
        return all
    }

    private fun cacheUsers(users: List<UserBaseEntity>) {
        users.forEach {
            val id = it.uid
            if (id.isNullOrEmpty()) {
                return@forEach
            }
            if (it.uid == LoginManager.getInstance().accessToken) {
                // updateOwnness runs before currentUser is replaced, so it compares against the
                // previous current user.
                updateOwnness(it)
                currentUser = it
            }
            it.exist
            cache.put(it.uid, it)
        }
    }

    private fun updateOwnness(it: UserBaseEntity) {
        val id = it.uid
        if (id == LoginManager.getInstance().accessToken) {
            val user = currentUser
            // TextUtils.equals treats two nulls as equal; a null previous user against a non-null
            // ownness counts as a change.
            if (!TextUtils.equals(user?.ownness, it.ownness)) {
                UserOwnnessManager.notifyOwnnessChanged(JSON.parseObject(it.ownness, Ownness::class.java))
            }
        }
    }

    private fun saveUsersToDb(users: List<UserBaseEntity>) {
        UserDatabaseFactory.instance.getUserDataSource()?.saveAll(users as MutableList<UserBaseEntity>)
    }

    fun queryUsersByIds(accountIds: List<String>, isSaveToCache: Boolean): Response<List<UserBaseEntity>> {
        val result = Response<List<UserBaseEntity>>()
        var cached = getCachedUsers(accountIds)
        if (isSaveToCache) {
            val users = mutableListOf<UserBaseEntity>()
            // Each cached hit removes one matching uid, leaving only uncached ids for the
            // database.
            val ids = accountIds.toMutableList()
            cached.forEach {
                ids.remove(it.uid)
            }
            if (ids.isNotEmpty()) {
                users.addAll(loadUsersFromDb(ids))
                if (users.isNotEmpty()) {
                    cacheUsers(users)
                }
            }
            // Database results follow the cache hits, so the order is not that of accountIds;
            // without isSaveToCache only cache hits are returned.
            cached = cached + users
        }
        result.data = cached

        // An empty result is reported as a failure with code -1 and logged.
        result.isSuccess = result.data.isNotEmpty()
        if (!result.isSuccess) {
            result.errorMsg = emptyMessage
            result.errorCode = emptyCode
            GDLogUtil.e("UserLocalService", "listGovSimpleUserByIds/ByCache", result.errorCode + result.errorMsg)
        }
        return result
    }

    fun putUsers(data: List<UserBaseEntity>, isSaveToCache: Boolean) {
        cacheUsers(data)
        // Users are always cached; the flag only decides whether they are also written through
        // saveAll.
        if (isSaveToCache) {
            saveUsersToDb(data)
        }
    }

    fun getCurrentUser(): User? {
        // Passes null when no current user has been cached or after a type 3 message cleared it.
        return convertEntity2User(currentUser)
    }

}
