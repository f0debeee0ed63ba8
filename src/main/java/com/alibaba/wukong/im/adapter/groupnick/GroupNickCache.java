/*
 * Keeps up to 5000 group nick records in memory, keyed by conversation id and open id joined as
 * "cid#uid", with least-recently-used eviction from Android's LruCache. Each store path calls
 * completeIfNecessary on the object before it goes in. The cache and cacheAll paths overwrite
 * whatever sits under the key. The merge paths fold the incoming data into an existing cached
 * instance, and insert the incoming object only when the key is absent. The cache has no lock of
 * its own beyond LruCache's internal synchronization, so callers that need a lookup followed by a
 * store to act as one step must serialize access themselves.
 */
package com.alibaba.wukong.im.adapter.groupnick;

import android.util.LruCache;

import com.alibaba.wukong.im.GroupNickObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LruCache's default sizeOf counts each entry as 1, so the capacity passed to super is a count of
 * records, not bytes.
 */
public class GroupNickCache extends LruCache<String, GroupNickObject> {

    private static final int maxEntries = 5000;
    private static final String keySeparator = "#";

    public GroupNickCache() {
        super(maxEntries);
    }

    /**
     * A null argument is ignored and returned as null. Otherwise the object is completed and
     * stored, replacing any previous entry with the same key outright without merging, and the
     * same instance is returned.
     */
    public GroupNickObject cache(GroupNickObject groupNick) {
        if (groupNick != null) {
            groupNick.completeIfNecessary();
            put(buildKey(
                    groupNick.getConversationId(),
                    groupNick.getOpenId()),
                    groupNick);
        }
        return groupNick;
    }

    /**
     * The returned list is the argument itself; null elements in it are skipped but not removed.
     */
    public List<GroupNickObject> cacheAll(List<GroupNickObject> groupNickList) {
        if (groupNickList != null) {
            for (GroupNickObject group : groupNickList) {
                if (group != null) {
                    group.completeIfNecessary();
                    put(buildKey(
                            group.getConversationId(),
                            group.getOpenId()),
                            group);
                }
            }
        }
        return groupNickList;
    }

    /**
     * The argument must not be null, because it is dereferenced before any check. On a hit, the
     * existing cached instance absorbs the new data and stays in the cache. The return value is
     * always the argument, never the cached instance it was merged into.
     */
    public GroupNickObject mergeIntoCache(GroupNickObject groupNick) {
        GroupNickObject cached = get(buildKey(
                groupNick.getConversationId(),
                groupNick.getOpenId()));
        if (cached != null) {
            groupNick.completeIfNecessary();
            cached.merge(groupNick);
        } else {
            groupNick.completeIfNecessary();
            put(buildKey(
                    groupNick.getConversationId(),
                    groupNick.getOpenId()),
                    groupNick);
        }
        return groupNick;
    }

    /**
     * Builds a new list of the non-null inputs in their original order. Each one is either merged
     * into its cached counterpart or stored itself, so the returned objects may not be the ones
     * now held in the cache.
     */
    public List<GroupNickObject> mergeAllIntoCache(List<GroupNickObject> groupNickList) {
        List<GroupNickObject> ret = new ArrayList<GroupNickObject>();
        if (groupNickList != null) {
            for (GroupNickObject group : groupNickList) {
                if (group != null) {
                    GroupNickObject groupNick = get(buildKey(
                            group.getConversationId(),
                            group.getOpenId()));
                    if (groupNick != null) {
                        group.completeIfNecessary();
                        groupNick.merge(group);
                        ret.add(group);
                    } else {
                        group.completeIfNecessary();
                        put(buildKey(
                                group.getConversationId(),
                                group.getOpenId()),
                                group);

                        ret.add(group);
                    }
                }
            }
        }
        return ret;
    }

    public GroupNickObject lookup(String cid, long uid) {
        return get(buildKey(cid, uid));
    }

    public void removeEntry(String cid, long uid) {
        remove(buildKey(cid, uid));
    }

    /**
     * evictAll drops every entry; LruCache.entryRemoved is called for each one.
     */
    public void clear() {
        evictAll();
    }

    /**
     * For example, cid "abc" and uid 42 give the key "abc#42". Lookup, removal and every store
     * path build keys here, so all of them agree on the format.
     */
    private String buildKey(String cid, long uid) {
        return cid + keySeparator + uid;
    }
}
