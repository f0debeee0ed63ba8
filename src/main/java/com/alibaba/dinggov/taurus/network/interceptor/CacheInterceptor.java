/*
 * Adds an offline fallback around the chain. The request always goes to the network first. For
 * cacheable APIs, each successful non-empty raw response is stored in encrypted, isolated storage
 * under a key built from the domain and the sorted parameters. When a later call fails, the stored
 * text is parsed with the Api's result parser and returned in place of the error, but only if that
 * parse succeeds. The storage module name includes the current access token, so each token has its
 * own entries.
 */
package com.alibaba.dinggov.taurus.network.interceptor;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.taurus.network.Api;
import com.alibaba.dinggov.taurus.network.result.CacheResponse;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CacheInterceptor implements NetworkInterceptor {
    String TAG = "CacheInterceptor";
    /**
     * Every storage key starts with this prefix, followed by the domain and then buildParamsKey's
     * output.
     */
    String CACHE_KEY_PREFIX = "network_cache:";

    @Override
    public IResult<?> intercept(Chain chain) {
        IRequest request = chain.request();
        IApi api = request.getApi();

        // The cache never skips the network call; it is read only after a failure.
        IResult<?> result = chain.proceed(chain.request());
        if (request.getApi().isCacheable()) {
            if (result.isSuccess()) {
                // writeCache ignores empty content, so an earlier stored entry is kept.
                writeCache(api.getDomain(), request.getParams(), result.getRawContent());
            } else {
                String cacheResult = readCache(api.getDomain(), request.getParams());
                // Only Api carries a response parser. Other IApi implementations, and a call with
                // nothing cached, get the original failure.
                if (api instanceof Api && !TextUtils.isEmpty(cacheResult)) {
                    IResult<?> cacheParseResult = ((Api) api).getResultParse().parse(new CacheResponse(cacheResult), api);
                    // If the cached string fails to parse, the original error is returned.
                    if (cacheParseResult.isSuccess()) {
                        NetworkLogger.logMessage(TAG, "cache result,url:" + api.getDomain());
                        result = cacheParseResult;
                    } else {
                        NetworkLogger.logMessage(TAG, "cache result url error:" + api.getDomain());
                    }
                }
            }
        }

        return result;
    }


    private String readCache(String url, Map<String, Object> params) {
        // Entries written under one access token are not found once the token changes, because the
        // module name changes with it.
        String userId = LoginManager.getInstance().getAccessToken();
        String moduleName = "networkcache:" + userId;
        StorageOption storageOption = new StorageOption.Builder().setModuleName(moduleName).setVisible(false).setIsolation(true).setEncrypted(true).build();
        // A missing key gives "", which intercept treats as nothing cached.
        String result = BundlePlatform.getService(StorageService.class).getSpStorage(storageOption).getString(CACHE_KEY_PREFIX + url + buildParamsKey(params), "");

        return result;
    }

    private void writeCache(String url, Map<String, Object> params, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String userId = LoginManager.getInstance().getAccessToken();
        String moduleName = "networkcache:" + userId;
        StorageOption storageOption = new StorageOption.Builder().setModuleName(moduleName).setVisible(false).setIsolation(true).setEncrypted(true).build();
        BundlePlatform.getService(StorageService.class).getSpStorage(storageOption).putString(CACHE_KEY_PREFIX + url + buildParamsKey(params), value);
    }

    /**
     * Parameters are sorted by key and written as key_value_ pairs, e.g. {b=2, a=1} gives
     * "a_1_b_2_". Values go through StringBuilder.append, so a null value becomes the text null.
     */
    private String buildParamsKey(Map<String, Object> params) {
        List<Map.Entry<String, Object>> tmpList = new ArrayList<>();
        tmpList.addAll(params.entrySet());
        Collections.sort(tmpList,
                (entry1, entry2) ->
                        CacheInterceptor.compareEntries((Map.Entry<String, Object>) entry1, (Map.Entry<String, Object>) entry2)
        );

        StringBuilder paramsKey = new StringBuilder();

        for (int i = 0; i < tmpList.size(); i++) {
            paramsKey.append(tmpList.get(i).getKey());
            paramsKey.append("_");
            paramsKey.append(tmpList.get(i).getValue());
            paramsKey.append("_");
        }
        return paramsKey.toString();
    }

    private static int compareEntries(Map.Entry<String, Object> entry1, Map.Entry<String, Object> entry2) {
        // Uses case-sensitive String.compareTo, so "B" sorts before "a", unlike the
        // case-insensitive order in DefaultSignatureBuilder.
        return entry1.getKey().compareTo(entry2.getKey());
    }
}
