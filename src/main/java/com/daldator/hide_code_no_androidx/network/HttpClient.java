/*
 * Singleton Retrofit client for the main API host. The holder class builds the single instance on
 * the first getInstance call. The constructor runs initialize and then setEnvironment with
 * HostUrl.environment, and getApi creates an HttpApi proxy from that instance.
 */
package com.daldator.hide_code_no_androidx.network;

import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;

public class HttpClient extends AbsRetrofitClient {

    @Override
    public String getBaseUrl() {
        return HostUrl.baseUrl;
    }

    public static HttpClient getInstance() {
        return Singleton.INSTANCE;
    }

    private HttpClient() {
        initialize();
        setEnvironment(HostUrl.environment);
    }

    private static <T> T createApi(Class<T> apiClass) {
        return getInstance().create(apiClass);
    }

    static class Singleton {

        private static final HttpClient INSTANCE = new HttpClient();

        private Singleton() {
        }
    }

    public static HttpApi getApi() {
        return createApi(HttpApi.class);
    }
}
