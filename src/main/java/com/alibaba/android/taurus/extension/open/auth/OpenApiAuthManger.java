/*
 * Decides which open API names pass the registered permission interceptors, and caches auth
 * results per bundle, separately for JS and native APIs. filterApis removes the two SDK-internal
 * API names, then runs each interceptor from the config slot in turn, feeding each one's output to
 * the next. Each cache is a map from bundle ID to a list of ApiAuthInfo, guarded by its own
 * read-write lock. Stores merge entries by API name, and queries return new ApiAuthInfo objects
 * built from the matching cached entries.
 */
package com.alibaba.android.taurus.extension.open.auth;

import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;
import com.alibaba.android.taurus.extension.open.exclusive.ExclusiveOpenApi;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@RegisterContainer("taurus_open_api_manager")
public class OpenApiAuthManger implements RawConfigHolder {
    private static final String LOG_TAG = "OpenApiAuthManger";

    /**
     * Read from the framework's merged config at construction, or null when no config manager
     * exists yet; setRawConfig can replace it, and getAuthInterceptors always reads the current
     * value.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null
            : ConfigManagerImpl.getInstance().getMergedConfig("taurus_open_api_manager");
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
    private static OpenApiAuthManger instance;

    private final List<String> authorizedApis = new CopyOnWriteArrayList<String>();

    // JS API 授权信息缓存
    private final ReentrantReadWriteLock jsApiLock = new ReentrantReadWriteLock();
    /**
     * These are plain HashMaps; every access to them goes through queryAuthInfos or storeAuthInfos
     * while holding the matching lock.
     */
    private final Map<String, List<ApiAuthInfo>> jsApiAuthInfos = new HashMap<String, List<ApiAuthInfo>>();
    // Native API 授权信息缓存
    private final ReentrantReadWriteLock nativeApiLock = new ReentrantReadWriteLock();
    private final Map<String, List<ApiAuthInfo>> nativeApiAuthInfos = new HashMap<String, List<ApiAuthInfo>>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private OpenApiAuthManger() {
    }

    /**
     * The interceptors are the plugin values registered on this slot in rawConfig, with an empty
     * default.
     */
    @Slot(value = "taurus_get_auth_interceptors", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public  List<AuthInterceptor> getAuthInterceptors(){
        return SlotUtils.getPluginValues(rawConfig, "taurus_get_auth_interceptors", this, "", AuthInterceptor.class);
    }

    /**
     * Lazy creation with double-checked locking on the class, as in BundleMappingManager.
     */
    public static OpenApiAuthManger getInstance() {
        if (instance == null) {
            synchronized (OpenApiAuthManger.class) {
                if (instance == null) {
                    instance = new OpenApiAuthManger();
                }
            }
        }
        return instance;
    }


    /**
     * 依次执行 interceptors ,获取所有权限校验通过的api列表
     * @param apis 需要权限校验的API
     * @return 校验通过的API
     */
    public List<String> filterApis(List<String> apis) {
        // Works on a copy, so the caller's list is not changed; remove drops only the first
        // occurrence of each internal name.
        List<String> apiNames = new ArrayList<String>(apis);
        // SDK内部API相关的模块需过滤掉，由对应Module自行控制鉴权
        apiNames.remove(ExclusiveOpenApi.API_START_REQUEST.getName());
        apiNames.remove(AuthOpenApi.API_START_REQUEST.getName());

        List<AuthInterceptor> authInterceptors = getAuthInterceptors();
        // With no interceptors every remaining name passes, so [a, the AuthOpenApi name] yields
        // [a].
        if (authInterceptors == null || authInterceptors.isEmpty()) {
            return new ArrayList<String>(apiNames);
        }

        List<String> apiNamesTemp = new ArrayList<String>(apiNames);

        // The result is whatever the last interceptor returns from the previous one's output; a
        // null result becomes an empty list before the next interceptor runs.
        for (AuthInterceptor interceptor : authInterceptors) {
            apiNamesTemp = interceptor.filterApis(apiNamesTemp);
            if (apiNamesTemp == null) {
                apiNamesTemp = new ArrayList<String>();
            }
        }

        return apiNamesTemp;
    }

    /**
     * An API is allowed when it survives filterApis on its own; the two internal API names are
     * always removed first, so both report false here.
     */
    public boolean isApiAllowed(String api) {
        return !filterApis(Collections.singletonList(api)).isEmpty();
    }

    // 获取JS API鉴权检测结果缓存
    public ApiAuthInfo getJsApiAuthInfo(String bundleId, String api) {
        // Returns the first cached match for the bundle, or null when it has no entry under that
        // API name.
        List<ApiAuthInfo> validAuthInfos = queryAuthInfos(bundleId, Collections.singletonList(api),
                jsApiLock, jsApiAuthInfos);
        if (validAuthInfos.isEmpty()) {
            return null;
        }

        return validAuthInfos.get(0);
    }

    // 批量获取JS API鉴权检测结果缓存
    public List<ApiAuthInfo> getJsApiAuthInfos(String bundleId, List<String> apiList) {
        return queryAuthInfos(bundleId, apiList, jsApiLock, jsApiAuthInfos);
    }

    // 缓存JS API鉴权结果
    public void setJsApiAuthInfos(String bundleId, List<ApiAuthInfo> apiAuthInfos) {
        // A null or empty list is ignored, so it cannot clear a bundle's cached entries.
        storeAuthInfos(bundleId, jsApiLock, jsApiAuthInfos, apiAuthInfos);
    }

    // 获取Native API鉴权检测结果缓存
    public ApiAuthInfo getNativeApiAuthInfo(String bundleId, String api) {
        // Same as getJsApiAuthInfo, but reads the native cache.
        List<ApiAuthInfo> validAuthInfos = queryAuthInfos(bundleId, Collections.singletonList(api),
                nativeApiLock, nativeApiAuthInfos);
        if (validAuthInfos.isEmpty()) {
            return null;
        }

        return validAuthInfos.get(0);
    }

    // 批量获取Native API鉴权检测结果缓存
    public List<ApiAuthInfo> getNativeApiAuthInfos(String bundleId, List<String> apis) {
        return queryAuthInfos(bundleId, apis, nativeApiLock, nativeApiAuthInfos);
    }

    // 缓存Native API鉴权结果
    public void setNativeApiAuthInfos(String bundleId, List<ApiAuthInfo> apiAuthInfos) {
        storeAuthInfos(bundleId, nativeApiLock, nativeApiAuthInfos, apiAuthInfos);
    }

    private List<ApiAuthInfo> queryAuthInfos(String bundleId, List<String> apiList,
                                             ReentrantReadWriteLock lock,
                                             Map<String, List<ApiAuthInfo>> infoMap) {
        List<ApiAuthInfo> validAuthInfos = new ArrayList<ApiAuthInfo>();
        // An empty request returns at once, without taking the lock.
        if (apiList == null || apiList.isEmpty()) {
            return validAuthInfos;
        }

        // The read lock lets queries run together but blocks them while a store holds the write
        // lock.
        lock.readLock().lock();
        List<ApiAuthInfo> existedAuthInfos = infoMap.get(bundleId);
        if (existedAuthInfos != null && !existedAuthInfos.isEmpty()) {
            // Results follow cache order, not apiList order, with at most one per cached entry;
            // each is a new ApiAuthInfo built from the cached one, so callers never receive the
            // cached instances.
            for (ApiAuthInfo info : existedAuthInfos) {
                for (String name : apiList) {
                    if (name.equals(info.name)) {
                        validAuthInfos.add(new ApiAuthInfo(info));
                        break;
                    }
                }
            }
        }
        lock.readLock().unlock();

        return validAuthInfos;
    }

    private void storeAuthInfos(String bundleId, ReentrantReadWriteLock lock, Map<String, List<ApiAuthInfo>> infoMap, List<ApiAuthInfo> apiAuthInfos) {
        if (apiAuthInfos == null || apiAuthInfos.isEmpty()) {
            return;
        }

        lock.writeLock().lock();
        List<ApiAuthInfo> existedAuthInfos = infoMap.get(bundleId);
        // An existing bundle list is merged by name: known names only have validateResult
        // overwritten and unknown names are appended, so cached [a:ok] plus new [a:fail, b:ok]
        // becomes [a:fail, b:ok].
        if (existedAuthInfos != null) {
            List<ApiAuthInfo> infosNotCached = new ArrayList<ApiAuthInfo>();
            for (ApiAuthInfo info : apiAuthInfos) {
                boolean isInfoCached = false;
                for (ApiAuthInfo cachedInfo : existedAuthInfos) {
                    if (cachedInfo.name.equals(info.name)) {
                        isInfoCached = true;
                        cachedInfo.validateResult = info.validateResult;
                        break;
                    }
                }
                if (!isInfoCached) {
                    infosNotCached.add(info);
                }
            }

            existedAuthInfos.addAll(infosNotCached);
        } else {
            // A new bundle gets its own list copy, so later changes to the caller's list do not
            // reach the cache.
            infoMap.put(bundleId, new ArrayList<ApiAuthInfo>(apiAuthInfos));
        }
        lock.writeLock().unlock();
    }

    public void reset() {
    }


}
