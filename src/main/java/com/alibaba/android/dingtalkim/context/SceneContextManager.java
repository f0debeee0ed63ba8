/*
 * Serves scene context objects through three layers: an in-memory cache of converted wrappers, a
 * local repository, and a remote call. fetchScene checks the cache first and otherwise goes to
 * loadFromLocal. loadFromLocal reads the repository synchronously, then asynchronously if that
 * gives nothing, and hands the first match to requestRemote. requestRemote decides whether a
 * remote call is needed, saves any response back into the repository, and reports it. fetchScene
 * then wraps the result with the query's converter and caches it. All callers share one instance,
 * reached through getInstance, so the cache and repository are shared too.
 */
package com.alibaba.android.dingtalkim.context;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.context.idl.SceneContextRequestObject;
import com.alibaba.android.dingtalkim.context.model.SceneContextEntity;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.Config;
import com.alibaba.android.dingtalkim.datasource.DataSourceRepositoryWrapper;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scene context data management.
 */
public class SceneContextManager {
    private static final String TAG = "SceneContextManager";

    /**
     * Holds wrappers under the key from buildCacheKey; filled only by the Runnable started in
     * fetchScene, read by fetchScene and getCachedScene, emptied by clear.
     */
    private Map<String, SceneContextObjectWrapper> cache = new ConcurrentHashMap<>();

    /**
     * Built once in the constructor and shared by every lookup and save in this class, so both use
     * the same conditions from buildConditions.
     */
    private final IRepository<SceneContextObject> repository;

    /**
     * Holder.instance is created when Holder is first loaded, so the constructor runs once, on the
     * first call, with thread safety given by JVM class initialization.
     */
    public static SceneContextManager getInstance() {
        return Holder.instance;
    }

    private SceneContextManager() {
        final Config config = new Config.Builder()
                .setEntityClass(SceneContextEntity.class)
                .setMemorySize(128)
                .build();
        repository = new DataSourceRepositoryWrapper<>(config);
    }

    public IRepository<SceneContextObject> getRepository() {
        return repository;
    }

    /**
     * Answers synchronously from the cache when it can; otherwise the callback fires only after
     * the repository and possibly the remote call have finished. A null query fails with code
     * "400".
     */
    public <T> void fetchScene(final SceneContextQuery<T> query, final Callback<? super SceneContextObjectWrapper<T>> callback) {
        if (query == null) {
            CallbackUtils.onException(callback, "400", "query is null.");
            return;
        }
        final String cacheKey = buildCacheKey(query.sceneId, query.sceneType, query.language);
        SceneContextObjectWrapper<T> objectWrapper = cache.get(cacheKey);
        // Reloads when nothing is cached, when the query has no strategy, or when the strategy's
        // needsUpdate() returns true for the cached wrapper; only otherwise is the cached wrapper returned
        // straight away.
        if (objectWrapper == null || query.strategy == null || query.strategy.needsUpdate(objectWrapper)) {
            loadFromLocal(query, new Callback<SceneContextObject>() {
                @Override
                public void onSuccess(SceneContextObject data) {
                    handleResult(data);
                }

                public void handleResult(final SceneContextObject object) {
                    AndTools.newThread(TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            SceneContextObjectWrapper<T> objectWrapper = new SceneContextObjectWrapper<T>(object, query.converter);
                            // The key takes sceneId and sceneType from the loaded object but
                            // language from the query, so a later fetchScene hits this entry
                            // only if the object's id and type equal the query's.
                            String cacheKey = buildCacheKey(object.sceneId, object.sceneType, query.language);
                            cache.put(cacheKey, objectWrapper);
                            CallbackUtils.onSuccess(callback, objectWrapper);
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    IMTraceUtils.trace(TAG, "fetchScene exception, code:", code, ", reason:", reason);
                    CallbackUtils.onException(callback, code, reason);
                }
            });
        } else {
            CallbackUtils.onSuccess(callback, objectWrapper);
        }
    }

    /**
     * Applies the same check as fetchScene but never loads anything; every case that would
     * trigger a reload returns null instead.
     */
    public <T> SceneContextObjectWrapper<T> getCachedScene(final SceneContextQuery<T> query) {
        if (query == null) {
            return null;
        }
        final String cacheKey = buildCacheKey(query.sceneId, query.sceneType, query.language);
        SceneContextObjectWrapper<T> objectWrapper = cache.get(cacheKey);
        if (objectWrapper == null || query.strategy == null || query.strategy.needsUpdate(objectWrapper)) {
            return null;
        } else {
            return objectWrapper;
        }
    }

    public void loadFromLocal(final SceneContextQuery query, final Callback<SceneContextObject> callback) {
        if (query == null) {
            CallbackUtils.onException(callback, "400", "query is null.");
            return;
        }
        final Map<String, Object> params = buildConditions(query);
        // The synchronous findByCondition is tried first; only when it finds nothing
        // usable is the callback form used. Both paths pass just the first element on to
        // requestRemote.
        Collection<SceneContextObject> objects = repository.findByCondition(params, DataCondition.AND);
        if (!CollectionUtils.isEmpty(objects)) {
            IMTraceUtils.trace(TAG, "memory data size:", objects.size());
            requestRemote(query, callback, firstOf(objects));
        } else {
            repository.findByConditionAsync(params, DataCondition.AND, new Callback<Collection<SceneContextObject>>() {
                @Override
                public void onSuccess(Collection<SceneContextObject> data) {
                    handleLocalData(data);
                }

                public void handleLocalData(Collection<SceneContextObject> objects) {
                    IMTraceUtils.trace(TAG, "db data size:", objects.size());
                    requestRemote(query, callback, firstOf(objects));
                }

                @Override
                public void onException(String code, String reason) {
                    CallbackUtils.onException(callback, code, reason);
                }
            });
        }
    }

    /**
     * Three cases. With no stored object, a request is built from the query's id, type and
     * extension. With a stored object and either no strategy or one whose needsUpdate() returns true, the request is built
     * from that object. Otherwise the stored object is returned as is and no remote call is made.
     */
    private void requestRemote(final SceneContextQuery query, final Callback<SceneContextObject> callback,
                               SceneContextObject object) {
        SceneContextRequestObject requestObject = null;
        if (object == null) {
            requestObject = new SceneContextRequestObject();
            requestObject.sceneId = query.sceneId;
            requestObject.sceneType = query.sceneType;
            requestObject.extension = query.extension;
        } else if (query.strategy == null || query.strategy.needsUpdate(object)) {
            requestObject = SceneContextRequestObject.toObject(object);
        }
        if (requestObject == null) {
            CallbackUtils.onSuccess(callback, object);
            return;
        }
        IMTraceUtils.trace(TAG, "start rpc, request:", requestObject);
        final SceneContextRequestObject request = requestObject;
        // On success the response is first written to the repository under the query's conditions,
        // and the caller hears of it only after that write. A failed write is reported to the
        // caller as an exception even though the remote call succeeded.
        final com.alibaba.wukong.Callback<SceneContextObject> repositoryCallback = new com.alibaba.wukong.Callback<SceneContextObject>() {
            @Override
            public void onSuccess(SceneContextObject data) {
                handleResponse(data);
            }

            @Override
            public void onProgress(SceneContextObject sceneContextObject, int i) {
                // ignore
                handleProgress(sceneContextObject, i);
            }

            public void handleResponse(final SceneContextObject response) {
                IMTraceUtils.trace(TAG, "end rpc, response:", response);
                Map<String, Object> params = buildConditions(query);
                repository.updateByCondition(params, DataCondition.AND,
                        Collections.singleton(response), new Callback<Long>() {
                            @Override
                            public void onSuccess(Long data) {
                                handleSaved(data);
                            }

                            public void handleSaved(Long id) {
                                CallbackUtils.onSuccess(callback, response);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                CallbackUtils.onException(callback, code, reason);
                            }
                        });
            }

            public void handleProgress(SceneContextObject sceneContextObject, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        };
        // if impl found, use custom rpc
        if (Doraemon.getArtifact(query.sceneType.name()) != null) {
            ((SceneContextRpcInterface) Doraemon.getArtifact(query.sceneType.name())).sendRequest(requestObject, repositoryCallback);
        } else {
            // Used only when Doraemon.getArtifact finds nothing registered under the scene type's
            // enum name.
            SceneContextRpc.enqueue(request, repositoryCallback);
        }
    }

    /**
     * The same three keys serve both lookups and saves, so a saved response is found again by an
     * identical query. The scene type is stored by its enum name.
     */
    private Map<String, Object> buildConditions(SceneContextQuery query) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("scene_id", query.sceneId);
        params.put("scene_type", query.sceneType.name());
        params.put("language", query.language);
        return params;
    }

    /**
     * Concatenates sceneId, "_" and sceneType, plus "_" and language when
     * TextUtils.isEmpty(language) is false. A null language and an empty one therefore give the
     * same key.
     */
    private String buildCacheKey(String sceneId, SceneContextType sceneType, String language) {
        if (TextUtils.isEmpty(language)) {
            return StringUtils.concat(sceneId, "_", sceneType);
        } else {
            return StringUtils.concat(sceneId, "_", sceneType, "_", language);
        }
    }

    /**
     * Returns null when CollectionUtils.isEmpty(objects) is true or the iterator is empty. For an
     * unordered collection, which element comes first depends on its iteration order.
     */
    private SceneContextObject firstOf(Collection<SceneContextObject> objects) {
        if (CollectionUtils.isEmpty(objects)) {
            return null;
        }
        Iterator<SceneContextObject> iterator = objects.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Clears the in-memory cache and calls repository.deleteAll(); wrappers already handed out are
     * unaffected.
     */
    public void clear() {
        cache.clear();
        repository.deleteAll();
    }

    static final class Holder {
        private static final SceneContextManager instance = new SceneContextManager();

        private Holder() {
        }
    }
}
