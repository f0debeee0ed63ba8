/*
 * Singleton Retrofit client set up like HttpClient but pointed at HostUrl.aiBaseUrl. Its getApi
 * hands out the same HttpApi interface, so any method called through it, router calls included,
 * goes to the AI host.
 */
package com.daldator.hide_code_no_androidx.network;

import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;

public class HttpClientForAI extends AbsRetrofitClient {

    public static HttpClientForAI getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return HostUrl.aiBaseUrl;
    }

    private HttpClientForAI() {
        initialize();
        setEnvironment(HostUrl.environment);
    }

    private static <T> T createApi(Class<T> apiClass) {
        return getInstance().create(apiClass);
    }

    static class Singleton {

        private static final HttpClientForAI INSTANCE = new HttpClientForAI();

        private Singleton() {
        }
    }

    public static HttpApi getApi() {
        return createApi(HttpApi.class);
    }
}
