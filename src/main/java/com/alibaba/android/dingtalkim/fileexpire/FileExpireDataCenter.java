/*
 * Process-wide singleton that fetches each conversation's file-expiry data from the scene-context
 * store (scene type MEDIA_MESSAGE_LIFE_CYCLE, scene id = conversation id) and keeps each
 * conversation's expiry time in an LRU cache. fetchExpireObject works through callbacks with the
 * default strategy and fills the cache on success. getExpireTime answers synchronously from that
 * cache and, on a miss, from the scene manager's cached copy read with the non-strategy. Cached
 * values come from FileExpireUtils.getExpiredAt, so 0 stands for no data or not in gray.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.context.DataConverter;
import com.alibaba.android.dingtalkim.context.SceneContextManager;
import com.alibaba.android.dingtalkim.context.SceneContextQuery;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;
import com.alibaba.android.dingtalkim.context.strategy.ExpireStrategy;
import com.alibaba.android.dingtalkim.context.strategy.LanguageStrategy;
import com.alibaba.android.dingtalkim.context.strategy.NonStrategy;
import com.alibaba.android.dingtalkim.context.strategy.SceneContextStrategy;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.CallbackUtils;

/**
 * 文件过期相关的数据获取
 */
public class FileExpireDataCenter {
    /**
     * Strategy for callback-based fetches, and for queryExpireObject when the caller passes null.
     */
    private static SceneContextStrategy defaultStrategy = new SceneContextStrategy(new DataStrategy[]{new ExpireStrategy(),
            new LanguageStrategy()});
    /**
     * Used only by getExpireTime's synchronous fallback lookup.
     */
    private static SceneContextStrategy nonStrategy = new SceneContextStrategy(new DataStrategy[]{NonStrategy.getInstance()});

    /**
     * Conversation id to expiry time, holding at most 200 entries with the least recently used
     * evicted first.
     */
    private static LruCache<String, Long> expireCache = new LruCache<>(200);

    /**
     * Turns the scene's JSON string into a FileExpireObject through FastJson.
     */
    private static DataConverter<FileExpireObject> expireConverter = new DataConverter<FileExpireObject>() {
        @Override
        public FileExpireObject convert(String data) {
            return FastJsonProxy.parseClassPlain(data, FileExpireObject.class);
        }
    };

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once and
     * thread-safely.
     */
    static class InstanceHolder {
        private static final FileExpireDataCenter INSTANCE = new FileExpireDataCenter();

        private InstanceHolder() {
        }
    }

    private FileExpireDataCenter() {
    }

    public static FileExpireDataCenter getInstance() {
        return FileExpireDataCenter.InstanceHolder.INSTANCE;
    }

    public void fetchExpireObject(String cid, com.alibaba.wukong.Callback<FileExpireObject> callback) {
        // With the feature switched off, callers get success with a null object and no query is
        // sent.
        if (IMGrayUtil.isFileExpiredEnabled() == false) {
            CallbackUtils.onSuccess(callback, null);
            return;
        }

        // An empty id fails with code "400" instead of querying.
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onException(callback, "400", "getFileExpireObject cid is empty");
            return;
        }

        SceneContextQuery<FileExpireObject> query = new SceneContextQuery<>();
        query.setSceneType(SceneContextType.MEDIA_MESSAGE_LIFE_CYCLE);
        query.setSceneId(cid);
        query.setStrategy(defaultStrategy);
        query.setConverter(expireConverter);

        SceneContextManager.getInstance().fetchScene(query, new com.alibaba.android.dingtalkim.datasource.Callback<SceneContextObjectWrapper<FileExpireObject>>() {
            @Override
            public void onSuccess(SceneContextObjectWrapper<FileExpireObject> wrapper) {
                onWrapperLoaded(wrapper);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            // A null wrapper yields success with null and caches nothing. Otherwise the computed
            // time is cached even when it is 0 (null contextData or not in gray), so getExpireTime
            // will not look it up again.
            public void onWrapperLoaded(SceneContextObjectWrapper<FileExpireObject> wrapper) {
                if (wrapper == null) {
                    CallbackUtils.onSuccess(callback, null);
                } else {
                    final FileExpireObject object = wrapper.contextData;
                    final long expiredAt = FileExpireUtils.getExpiredAt(object);
                    expireCache.put(cid, expiredAt);
                    CallbackUtils.onSuccess(callback, object);
                }
            }
        });
    }

    /**
     * Reduces the object to its expiry time. Example: an in-gray object with expiredAt 1000 gives
     * 1000; a null object (feature off) gives 0.
     */
    public void fetchExpireTime(String cid, final com.alibaba.wukong.Callback<Long> callback) {
        fetchExpireObject(cid, new com.alibaba.wukong.Callback<FileExpireObject>() {
            @Override
            public void onSuccess(FileExpireObject data) {
                onExpireObjectLoaded(data);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(FileExpireObject da, int progress) {
            }

            public void onExpireObjectLoaded(FileExpireObject object) {
                CallbackUtils.onSuccess(callback, FileExpireUtils.getExpiredAt(object));
            }
        });
    }

    /**
     * Reads only the scene manager's cached copy and never fetches; returns null when nothing is
     * cached for this id.
     */
    public FileExpireObject queryExpireObject(String cid, SceneContextStrategy strategy) {
        SceneContextQuery<FileExpireObject> query = new SceneContextQuery<>();
        query.setSceneType(SceneContextType.MEDIA_MESSAGE_LIFE_CYCLE);
        query.setSceneId(cid);
        query.setConverter(expireConverter);
        query.setStrategy(strategy != null ? strategy : defaultStrategy);

        SceneContextObjectWrapper wrapper = SceneContextManager.getInstance().getCachedScene(query);
        if (wrapper == null) {
            return null;
        }

        return (FileExpireObject) wrapper.contextData;
    }

    /**
     * A null id gives 0, which FileExpireUtils treats as no cutoff.
     */
    public long getExpireTime(String cid) {
        if (cid == null) {
           return 0;
        }

        Long expireTime = expireCache.get(cid);
        // A missing cache entry converts to the -1 default, which triggers the fallback lookup
        // below.
        long lexpiredAt = ConvertVoUtil.toLong(expireTime, -1L);
        if (lexpiredAt < 0) {
            FileExpireObject fileExpireObject = queryExpireObject(cid, nonStrategy);
            lexpiredAt = FileExpireUtils.getExpiredAt(fileExpireObject);
            // Only non-negative results are cached, so a negative value never hides a later
            // lookup.
            if (lexpiredAt >= 0) {
                expireCache.put(cid, lexpiredAt);
            }
        }
        return lexpiredAt;
    }
}
