/*
 * Singleton Retrofit client for file uploads, built lazily through its holder class on the first
 * getInstance call.
 */
package com.daldator.hide_code_no_androidx.network;

import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;

public class FileClient extends AbsRetrofitClient {

    public static FileClient getInstance() {
        return FileClient.Singleton.INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        // A fixed literal, independent of HostUrl.environment.
        return "http://192.168.182.1:8080/";
    }

    /**
     * Unlike HttpClient, this constructor calls neither initialize nor setEnvironment.
     */
    private FileClient() {
    }

    private static <T> T createApi(Class<T> apiClass) {
        return getInstance().create(apiClass);
    }

    static class Singleton {

        private static final FileClient INSTANCE = new FileClient();

        private Singleton() {
        }
    }

    public static FileApi getApi() {
        return createApi(FileApi.class);
    }
}
