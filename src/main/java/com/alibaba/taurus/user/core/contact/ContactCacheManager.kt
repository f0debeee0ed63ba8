/*
 * Keeps user profiles in an in-memory LRU cache keyed by account id, backed by a contact database
 * table that stores each profile as JSON. The object's init builds the cache and subscribes to
 * account messages. If an access token exists, it also schedules a delayed background load of
 * stored rows. Reads use the cache unless isSearchDb is set; in that case rows come from the
 * database, are decoded and are put back into the cache. getUser, getUsers, cacheUser and
 * cacheUsers return early with null or do nothing when the login manager has no access token.
 */
package com.alibaba.taurus.user.core.contact

import android.os.Looper
import android.text.TextUtils
import androidx.collection.LruCache
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.taurus.user.core.db.ContactEntity
import com.alibaba.taurus.user.core.db.UserDatabaseFactory
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.UserBean

object ContactCacheManager {
    private const val TAG = "ContactCacheManager"
    /**
     * LruCache counts each entry as size one unless sizeOf is overridden, so this caps the cache
     * at 1000 profiles.
     */
    private const val maxCacheSize = 1000
    /**
     * initCache assigns a new empty cache on every call, so a rebuild drops all earlier entries
     * rather than merging into them.
     */
    private lateinit var contactCache: LruCache<String, UserBean>
    /**
     * Set only by cacheUser or cacheUsers when a bean's vieweeAccountId equals the access token,
     * cleared by clearCache, and checked before the cache on non-database reads.
     */
    private var currentUser: UserBean? = null

    /**
     * A Kotlin object runs its init on first access, so contactCache is assigned before any public
     * method can use it.
     */
    init {
        initCache()
        BundlePlatform.registerReceiver(CommonAccountMessage::class.java, object : MessageReceiver<CommonAccountMessage> {
            override fun onMessage(msg: CommonAccountMessage) {
                onAccountMessage(msg)
            }
        })
    }

    // Type 3 clears the cache, type 1 rebuilds it
    private fun onAccountMessage(msg: CommonAccountMessage) {
        if (3 == msg.getType()) {
            clearCache()
        } else if (1 == msg.getType()) {
            initCache()
        }
    }

    /**
     * The new cache is assigned before the token check, so a call made while logged out still
     * leaves an empty cache in place of the old one.
     */
    private fun initCache() {
        contactCache = LruCache(maxCacheSize)
        val mozi = LoginManager.getInstance()
        if (TextUtils.isEmpty(mozi.getAccessToken())) {
            UserLogUtils.logError(TAG, "user is not login")
            return
        }
        // Fill the cache from the database after a delay, on the io executor
        ThreadPool.getInstance().postDelayed({
            ThreadPool.getInstance().getIoExecutor().execute({
                val contacts: List<ContactEntity>? =
                    UserDatabaseFactory.instance.getContactDataSource().queryWithLimit(1000)
                if (contacts != null) {
                    for (contactEntity in contacts) {
                        val user = toUserBean(contactEntity)
                        if (user != null) {
                            contactCache.put(contactEntity.uid, user)
                        }
                    }
                }
            })
        }, 3000)
    }

    private fun clearCache() {
        currentUser = null
        // evictAll empties the existing instance instead of replacing it, unlike initCache.
        contactCache.evictAll()
    }

    fun getCurrentUser(): UserBean? {
        return currentUser
    }

    /**
     * With isSearchDb the lookup skips currentUser and the cache, queries the database on the
     * caller's thread, and caches a decoded hit under the given id. Without it, currentUser wins
     * over the cache. Both paths return null on a miss.
     */
    fun getUser(id: String, isSearchDb: Boolean = false): UserBean? {
        val mozi: LoginManager = LoginManager.getInstance()
        if (TextUtils.isEmpty(mozi.getAccessToken())) {
            UserLogUtils.logError(TAG, "user is not login")
            return null
        }
        if (isSearchDb) {
            val contact: ContactEntity? = UserDatabaseFactory.instance.getContactDataSource().findByUid(id)
            if (contact != null) {
                val user = toUserBean(contact)
                if (user != null) {
                    contactCache.put(id, user)
                    return user
                }
            }
        } else {
            if (currentUser != null && id == currentUser!!.vieweeAccountId) {
                return currentUser
            }
            val user: UserBean? = contactCache.get(id)
            if (user != null) {
                return user
            }
        }
        return null
    }

    /**
     * On the cache path, results follow the order of ids and misses are left out. For example, ids
     * ["a","b"] with only "a" cached returns a one-element list. The database path returns null
     * when findByUids gives null.
     */
    fun getUsers(ids: List<String>, isSearchDb: Boolean = false): List<UserBean>? {
        val mozi: LoginManager = LoginManager.getInstance()
        if (TextUtils.isEmpty(mozi.getAccessToken())) {
            UserLogUtils.logError(TAG, "user is not login")
            return null
        }
        if (isSearchDb) {
            val contacts: List<ContactEntity>? =
                UserDatabaseFactory.instance.getContactDataSource().findByUids(ids)
            val users: MutableList<UserBean> = ArrayList<UserBean>()
            if (contacts != null) {
                for (contact in contacts) {
                    val user = toUserBean(contact)
                    if (user != null) {
                        // Entries are keyed by the decoded bean's vieweeAccountId, with "0" used
                        // when that is null, not by the requested id.
                        contactCache.put(user.vieweeAccountId ?: "0", user)
                        users.add(user)
                    }
                }
                return users
            }
        } else {
            val users: MutableList<UserBean> = ArrayList<UserBean>()
            for (id in ids) {
                if (currentUser != null && id == currentUser!!.vieweeAccountId) {
                    users.add(currentUser!!)
                    continue
                }

                val user: UserBean? = contactCache.get(id)
                if (user != null) {
                    users.add(user)
                }
            }
            return users
        }
        return null
    }

    /**
     * The cache is updated before any database save, so readers see the new bean even while the
     * save is still pending.
     */
    fun cacheUser(data: UserBean, isSyncDb: Boolean = false) {
        val mozi: LoginManager = LoginManager.getInstance()
        val loginId: String? = mozi.getAccessToken()
        if (TextUtils.isEmpty(loginId)) {
            UserLogUtils.logError(TAG, "user is not login")
            return
        }

        if (loginId == data.vieweeAccountId) {
            currentUser = data
        }

        contactCache.put(data.vieweeAccountId ?: "0", data)
        if (isSyncDb) {
            // On the main thread the save is posted to the io executor; on any other thread it
            // runs synchronously on the calling thread.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                ThreadPool.getInstance().getIoExecutor().execute({
                    UserDatabaseFactory.instance.getContactDataSource().save(toEntity(data))
                })
            } else {
                UserDatabaseFactory.instance.getContactDataSource().save(toEntity(data))
            }
        }
    }

    /**
     * If several beans match the token, currentUser ends up as the last one in dataList.
     */
    fun cacheUsers(dataList: List<UserBean>, isSyncDb: Boolean = false) {
        val mozi: LoginManager = LoginManager.getInstance()
        val loginId: String? = mozi.getAccessToken()
        if (TextUtils.isEmpty(loginId)) {
            UserLogUtils.logError(TAG, "user is not login")
            return
        }

        for (user in dataList) {
            if (loginId == user.vieweeAccountId) {
                currentUser = user
            }

            contactCache.put(user.vieweeAccountId ?: "0", user)
        }
        if (isSyncDb) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                ThreadPool.getInstance().getIoExecutor().execute({
                    val contacts: MutableList<ContactEntity> = ArrayList<ContactEntity>()
                    for (user in dataList) {
                        contacts.add(toEntity(user))
                    }
                    // The save is skipped for an empty dataList, so saveAll is never called with
                    // nothing to write.
                    if (!contacts.isEmpty()) {
                        UserDatabaseFactory.instance.getContactDataSource().saveAll(contacts)
                    }
                })
            } else {
                val contacts: MutableList<ContactEntity> = ArrayList()
                for (user in dataList) {
                    contacts.add(toEntity(user))
                }
                if (!contacts.isEmpty()) {
                    UserDatabaseFactory.instance.getContactDataSource().saveAll(contacts)
                }
            }
        }
    }

    /**
     * Decodes contactContent into a UserBean; a JSONException yields null, while other exceptions
     * propagate to the caller.
     */
    private fun toUserBean(contact: ContactEntity): UserBean? {
        var user: UserBean? = null
        try {
            user = JSON.parseObject(contact.contactContent, UserBean::class.java)
        } catch (e: JSONException) {
        }
        return user
    }

    /**
     * Returns null for a null list; undecodable rows are dropped, so the result can be shorter
     * than the input.
     */
    private fun toUserBeans(contacts: List<ContactEntity>?): List<UserBean>? {
        if (contacts == null) {
            return null
        }
        val userBeans: MutableList<UserBean> = ArrayList<UserBean>()
        for (contact in contacts) {
            val userBean = toUserBean(contact)
            if (userBean != null) {
                userBeans.add(userBean)
            }
        }
        return userBeans
    }

    /**
     * uid and contactId both take vieweeAccountId, and any null id becomes "0". The whole bean is
     * stored as JSON so that toUserBean can read it back.
     */
    private fun toEntity(user: UserBean): ContactEntity {
        val contact = ContactEntity()
        contact.uid = user.vieweeAccountId ?: "0"
        contact.contactId = user.vieweeAccountId ?: "0"
        contact.tenantId = user.vieweeTenantId ?: "0"
        contact.contactContent = JSON.toJSONString(user)
        return contact
    }

    /**
     * Builds one entity per bean, keeping the order of the input list.
     */
    private fun toEntities(user: List<UserBean>): List<ContactEntity> {
        val userBeans: MutableList<ContactEntity> = ArrayList<ContactEntity>()
        for (user in user) {
            userBeans.add(toEntity(user))
        }
        return userBeans
    }
}
