package com.alibaba.lightapp.runtime.ariver.legacy.nx;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

/**
 * Which of the worker's JSAPIs run off the main thread, and which it may call synchronously:
 * each is a JSON array of action names in the container config, empty when it is not set.
 */
public final class WorkerApiConfig {

    private static final String ASYNC_LIST_KEY = "ta_worker_async_jsapi_list";
    private static final String SYNC_LIST_KEY = "ta_worker_sync_jsapi_list";

    private WorkerApiConfig() {
    }

    /** The JSAPIs that run on the async handler instead of the main thread. */
    public static List<String> getDefaultAsyncJsApiList() {
        return readList(ASYNC_LIST_KEY);
    }

    /** The JSAPIs that the worker may call synchronously. */
    public static List<String> getSyncJsApiList() {
        return readList(SYNC_LIST_KEY);
    }

    private static List<String> readList(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String value = configService == null ? null : configService.getConfig(key, null);
        try {
            List<String> list = value == null ? null : JSON.parseArray(value, String.class);
            return list == null ? Collections.<String>emptyList() : list;
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }
}
