/*
 * Coordinates the group nick cache, the group nick database and the event poster behind a single
 * read-write lock. Writes go to the cache first and then to the database. The outcome is reported
 * through the Callback, and when notify is set listeners are told on the main thread. Database
 * exceptions are swallowed and turned into a failure callback, so a failed write still leaves the
 * object in the cache. Reads check the cache first and fall back to the database. fetch and
 * fetchAll take the write lock because they fill the cache with what they read.
 */
package com.alibaba.wukong.im.adapter.groupnick;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.adapter.base.WKException;
import com.alibaba.wukong.im.base.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GroupNickDataCenter {

    /**
     * Guards each compound cache-plus-database operation. getCached is the one public method that
     * skips it.
     */
    protected final ReadWriteLock lock;
    private final GroupNickCache cache;
    private final GroupNickDb db;

    public GroupNickDataCenter() {
        lock = new ReentrantReadWriteLock();
        cache = new GroupNickCache();
        db = new GroupNickDb();
    }
    /**
     * Any callback raised inside the try block, including the early return, runs while the write
     * lock is held, so a callback must not call back into this class on another thread and wait
     * for it.
     */
    public void save(GroupNickObject groupNick, final Callback<Void> callback, boolean notify) {
        if (groupNick == null) {
            CallbackUtils.onException(callback, "", "");
            return;
        }
        try {
            lock.writeLock().lock();

            // cache returns its argument, so the null check below cannot fire after the null guard
            // above.
            groupNick = cache.cache(groupNick);

            if (groupNick == null) {
                CallbackUtils.onException(callback, "", "");
                return;
            }

            boolean ret = false;

            try {
                // insert returns the new row id, and 0 or less counts as failure, for example when
                // the conversation id is empty.
                ret = db.insert(groupNick) > 0;
            } catch (WKException e) {
                // ignore
            }

            // The event is posted through a main-thread Handler, so listeners run after this
            // method has released the lock.
            if (ret) {
                CallbackUtils.onSuccess(callback, null);
                if (notify) {
                    GroupNickEventPoster.getInstance().postUpdate(groupNick);
                }
            } else {
                CallbackUtils.onException(callback, "", "");
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The success callback receives the number of rows the database accepted, which can be smaller
     * than the list size.
     */
    public void saveAll(final List<GroupNickObject> groupNick, final Callback<Integer> callback, boolean notify) {
        if (groupNick == null || groupNick.size() == 0) {
            CallbackUtils.onException(callback, "", "");
            return;
        }
        try {
            lock.writeLock().lock();

            List<GroupNickObject> ret = cache.cacheAll(groupNick);

            if (ret == null || ret.size() == 0) {
                CallbackUtils.onException(callback, "", "");
                return;
            }

            List<GroupNickObject> effectRet = null;

            try {
                effectRet = db.insertAll(ret);
            } catch (WKException e) {
                // ignore
            }

            if (effectRet != null && effectRet.size() > 0) {
                if (notify) {
                    // Listeners receive the whole list handed to the cache, including elements the
                    // database skipped. For example, with three nicks where one has an empty
                    // conversation id, the callback gets 2 and listeners get all three.
                    GroupNickEventPoster.getInstance().postUpdates(ret);
                }
                CallbackUtils.onSuccess(callback, effectRet.size());
            } else {
                CallbackUtils.onException(callback, "", "");
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Merges into any cached copy before writing. The database row is then replaced with the
     * incoming object, not with the merged cached instance.
     */
    public void update( GroupNickObject groupNick, final Callback<Void> callback, boolean notify) {
        if (groupNick == null) {
            CallbackUtils.onException(callback, "", "");
            return;
        }
        try {
            lock.writeLock().lock();

            // mergeIntoCache returns the incoming object, so the null check below cannot fire
            // after the guard above.
            groupNick = cache.mergeIntoCache(groupNick);

            if (groupNick == null) {
                CallbackUtils.onException(callback, "", "");
                return;
            }

            boolean ret = false;

            try {
                ret = db.replace(groupNick) > 0;
            } catch (WKException e) {
                // ignore
            }

            if (ret) {
                if (notify) {
                    GroupNickEventPoster.getInstance().postUpdate(groupNick);
                }
                CallbackUtils.onSuccess(callback, null);
            } else {
                CallbackUtils.onException(callback, "", "");
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * Same flow as saveAll, but existing cached entries absorb the new data through
     * mergeAllIntoCache and rows are written with replaceAll.
     */
    public void updateAll(List<GroupNickObject> groupNicks, final Callback<Integer> callback, boolean notify) {
        if (groupNicks == null || groupNicks.size() == 0) {
            CallbackUtils.onException(callback, "", "");
            return;
        }
        try {
            lock.writeLock().lock();

            List<GroupNickObject> ret = cache.mergeAllIntoCache(groupNicks);

            if (ret == null || ret.size() == 0) {
                CallbackUtils.onException(callback, "", "");
                return;
            }

            List<GroupNickObject> effectRet = null;

            try {
                effectRet = db.replaceAll(ret);
            } catch (WKException e) {
                // ignore
            }

            if (effectRet != null && effectRet.size() > 0) {
                if (notify) {
                    GroupNickEventPoster.getInstance().postUpdates(ret);
                }
                CallbackUtils.onSuccess(callback, effectRet.size());
            } else {
                CallbackUtils.onException(callback, "", "");
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Checks the cache first, then the database, under the write lock. On a database miss, a
     * placeholder with tag 0 is cached so later lookups hit the cache, and the callback still
     * reports failure.
     */
    public void fetch(String cid, long uid, final Callback<GroupNickObject> callback) {
        try {
            lock.writeLock().lock();

            GroupNickObject big = cache.lookup(cid, uid);
            if (big != null) {
                CallbackUtils.onSuccess(callback, big);
                return;
            }
            // A cache miss falls through to the database. A hit there is reported before it is
            // merged into the cache.
            GroupNickObject small = db.queryOne(cid, uid);
            if (small != null) {
                CallbackUtils.onSuccess(callback, small);
                cache.mergeIntoCache(small);
            } else {
                small = new GroupNickObject();
                small.setConversationId(cid);
                small.setOpenId(uid);
                small.setTag(0);
                small.completeIfNecessary();
                cache.mergeIntoCache(small);
                CallbackUtils.onException(callback, "", "");
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes no lock. LruCache.get is synchronized by itself, but the result may change while a
     * writer holds the lock.
     */
    public GroupNickObject getCached( String cid, long uid) {
        return cache.lookup(cid, uid);
    }


    /**
     * A database hit is returned without being cached, which is why the read lock is enough here.
     */
    public GroupNickObject find(String cid, long uid, boolean cacheOnly) {
        try {
            lock.readLock().lock();

            GroupNickObject nick = cache.lookup(cid, uid);
            if (nick != null) {
                return nick;
            }
            if (cacheOnly) {
                return null;
            } else {
                return db.queryOne(cid, uid);
            }

        } finally {
            lock.readLock().unlock();
        }
    }

    public void fetchAll(String cid, List<Long> uidList, final Callback<List<GroupNickObject>> callback) {
        // uidList must not be null; its size is read before any lock is taken.
        List<GroupNickObject> ret = new ArrayList<GroupNickObject>(uidList.size());
        try {
            lock.writeLock().lock();

            List<Long> more = new ArrayList<Long>(uidList.size());

            // Null ids are skipped. Ids already cached go straight into the result in request
            // order, and the rest are fetched from the database in a single query.
            for (Long uid : uidList) {
                if (uid == null) {
                    continue;
                }
                GroupNickObject groupNick = cache.lookup(cid, uid);
                if (groupNick != null) {
                    ret.add(groupNick);
                } else {
                    more.add(uid);
                }
            }

            if (more.isEmpty()) {
                CallbackUtils.onSuccess(callback, ret);
                return;
            }

            // Rows come back in database order and ids without a row are simply absent, so the
            // result can be shorter than uidList.
            List<GroupNickObject> more_ret = db.queryByIds(cid, more);

            if (more_ret != null) {
                cache.mergeAllIntoCache(more_ret);
                ret.addAll(more_ret);
                CallbackUtils.onSuccess(callback, ret);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Removes the cache entry before the database row. The row count from deleteByKey is not
     * inspected, and success is reported once both calls return.
     */
    public void delete(String cid, long uid, final Callback<Void> callback) {
        try {
            lock.writeLock().lock();
            cache.removeEntry(cid, uid);
            db.deleteByKey(cid, uid);
            CallbackUtils.onSuccess(callback, null);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int cacheSize() {
        try {
            lock.readLock().lock();
            return cache.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    public void clearCache() {
        TraceUtil.logInfoTagged("WKLog", "[groupNick]clear cache");
        try {
            lock.writeLock().lock();
            cache.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Holds the write lock so that no save or update interleaves with the count-then-delete
     * sequence in trimRedundant.
     */
    public void trimDb() {
        TraceUtil.logInfoTagged("WKLog", "[groupNick]clear redundant entries in db if necessary");
        try {
            lock.writeLock().lock();
            db.trimRedundant();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
