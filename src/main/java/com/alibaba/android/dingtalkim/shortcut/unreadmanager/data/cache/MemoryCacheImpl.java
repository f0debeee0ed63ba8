package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.cache;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An in-memory list placed in front of another source. Only queryAll is served from memory. Other
 * reads pass straight through, and writes keep the list in step after the source succeeds.
 */
public class MemoryCacheImpl<T extends Matchable> implements ILocalDataSource<T> {
    private static final String logTag = "ShortcutItemMemoryCacheImpl";
    private final ILocalDataSource<T> source;
    /**
     * Single calls on the synchronized list are atomic. Multi-step walks must hold its lock, as
     * update does.
     */
    private final List<T> cachedItems;

    public MemoryCacheImpl(final ILocalDataSource<T> source) {
        this.source = source;
        // 统一提供同步缓存
        cachedItems = Collections.synchronizedList(new ArrayList<T>());
    }

    @Override
    public Collection<T> query(final Map<String, String> selectionMap) {
        if (selectionMap == null) {
            IMTraceUtils.trace(logTag, "query(ShortcutParam) param is null");
            return Collections.emptyList();
        }

        return source != null ? source.query(selectionMap) : Collections.<T>emptyList();
    }

    @Override
    public Collection<T> queryByKeys(final String orgId, final String... keys) {
        if (TextUtils.isEmpty(orgId) || keys == null) {
            return Collections.emptyList();
        }

        return source != null ? source.queryByKeys(orgId, keys) : Collections.<T>emptyList();
    }

    @Override
    public Collection<T> queryAll() {
        // The cache is filled lazily on the first queryAll. If the source returns empty, the list
        // stays empty and the next call queries the source again.
        if (Lists.isEmpty(cachedItems)) {
            Collection<T> items = null;
            if (source != null) {
                items = source.queryAll();
            }
            if (items != null) {
                cachedItems.clear();
                cachedItems.addAll(items);
            }
        }
        // A copy is returned, so callers cannot change the cache.
        return new ArrayList<T>(cachedItems);
    }

    @Override
    public int count() {
        return source != null ? source.count() : 0;
    }

    @Override
    public long insert(final Collection<T> toBeInserted) {
        if (!Lists.isEmpty(toBeInserted) && source != null) {
            long result = source.insert(toBeInserted);
            if (result > 0L) {
                // Inserted items are appended as given, only after the source reports at least
                // one row and only once queryAll has loaded the cache.
                synchronized (cachedItems) {
                    if (!cachedItems.isEmpty()) {
                        cachedItems.addAll(toBeInserted);
                    }
                }
            }
            return result;
        } else {
            return 0L;
        }
    }

    @Override
    public long update(final Collection<T> toBeUpdated) {
        if (!Lists.isEmpty(toBeUpdated)) {
            if (source != null) {
                long result = source.update(toBeUpdated);
                if (result > 0L) {
                    // Cached entries equal to an updated item are replaced by the new instance.
                    // Items not already cached are not added. For example, cache [a, b] updated
                    // with [b2], where b2 equals b, becomes [a, b2].
                    List<T> target = new ArrayList<>(toBeUpdated);
                    // 直接替换缓存中的旧数据
                    synchronized (cachedItems) {
                        int count = cachedItems.size();
                        for (int i = 0; i < count; i++) {
                            int index = target.indexOf(cachedItems.get(i));
                            if (index >= 0) {
                                cachedItems.set(i, target.get(index));
                            }
                        }
                    }
                }
                return result;
            }
        }
        return 0L;
    }

    @Override
    public long delete(final Map<String, String> map) {
        if (map != null && source != null) {
            long result = source.delete(map);
            if (result > 0L) {
                removeMatching(map);
            }
            return result;
        }
        return 0L;
    }

    @Override
    public long deleteMatching(final Collection<Map<String, String>> list) {
        if (list != null && source != null) {
            long result = source.deleteMatching(list);
            if (result > 0L) {
                for (Map<String, String> map : list) {
                    if (map == null) {
                        continue;
                    }
                    removeMatching(map);
                }
            }
            return result;
        }
        return 0L;
    }

    @Override
    public long clearCache() {
        // Only memory is cleared; the source is untouched. The return value is the number of
        // entries dropped.
        long count = cachedItems.size();
        cachedItems.clear();
        return count;
    }

    @Override
    public long deleteAll() {
        if (source == null) {
            return 0L;
        }
        long result = source.deleteAll();
        if (result >= 0L) {
            cachedItems.clear();
        }
        return result;
    }

    @Override
    public Map<String, Boolean> checkExists(final String orgId, final String... keys) {
        return source != null ? source.checkExists(orgId, keys) : Collections.<String, Boolean>emptyMap();
    }

    /**
     * Removes cached items whose match(map) is true. Null entries are left in place.
     */
    private void removeMatching(final Map<String, String> map) {
        if (Lists.isEmpty(cachedItems)) {
            return;
        }

        synchronized (cachedItems) {
            Iterator<T> itItem = cachedItems.iterator();
            while (itItem.hasNext()) {
                T cachedItem = itItem.next();
                if (cachedItem == null) {
                    continue;
                }
                if (cachedItem.match(map)) {
                    itItem.remove();
                }
            }
        }
    }
}
