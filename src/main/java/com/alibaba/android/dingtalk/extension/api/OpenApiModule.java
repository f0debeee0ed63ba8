/*
 * Base for a group of open APIs. The constructor calls init, where a subclass registers each API
 * with addApi; registration is keyed by name, so a duplicate name replaces the earlier entry. init
 * runs before the subclass's own field initializers, so fields it sets there can be overwritten
 * afterwards.
 */
package com.alibaba.android.dingtalk.extension.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OpenApiModule {
    private final Map<String, OpenApi> mSupportApis = new HashMap<>(0);
    public OpenApiModule() {
        init();
    }
    public abstract void init();

    /**
     * Returns a copy, so changing the list does not change the registered APIs.
     */
    public final List<OpenApi> getSupportApis() {
        return new ArrayList<>(mSupportApis.values());
    }

    /**
     * Both name and sync flag must match; an API built with OpenApi(name) is async, so it matches
     * only isSync == false.
     */
    public final boolean isSupportApi(String apiName, boolean isSync) {
        OpenApi api = mSupportApis.get(apiName);
        return api != null && api.isSync() == isSync;
    }

    @Deprecated
    public ApiResponse process(String apiName, ApiRequest apiRequest) {
        // Unless overridden, the deprecated synchronous path answers every call with ERROR and
        // NOT_SUPPORT.
        return new ApiResponse(ApiResponse.Type.ERROR, ApiResponse.NOT_SUPPORT);
    }

    public abstract void process(String apiName, ApiRequest apiRequest, ApiCallback<ApiResponse> callback);

    protected final void addApi(OpenApi api) {
        mSupportApis.put(api.getName(), api);
    }

    public static class OpenApi {
        private final String name;
        private final boolean sync;
        public OpenApi(String name) {
            this.name = name;
            this.sync = false;
        }
        @Deprecated
        public OpenApi(String name, boolean sync) {
            this.name = name;
            this.sync = sync;
        }

        public String getName() {
            return name;
        }

        public boolean isSync() {
            return sync;
        }
    }
}
