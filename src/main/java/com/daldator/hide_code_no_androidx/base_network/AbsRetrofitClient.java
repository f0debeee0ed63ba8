package com.daldator.hide_code_no_androidx.base_network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the scan SDK's Retrofit clients: each names its server in getBaseUrl. The system
 * property "daldator.base.url", when set, is used instead, so that runs and tests reach a server
 * on this machine rather than the addresses written in the clients.
 */
public abstract class AbsRetrofitClient {

    public static final String BASE_URL_PROPERTY = "daldator.base.url";

    private Retrofit retrofit;
    private int environment;
    private boolean logging;

    public abstract String getBaseUrl();

    /** Prepares the client; requests are logged when it was initialised. */
    protected void initialize() {
        logging = true;
    }

    /** The environment the client was built for (0 local, 1 test, 2 online, 3 production, 4 staging). */
    protected void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }

    /** The server the requests go to: the setting when given, else getBaseUrl(). */
    public String resolveBaseUrl() {
        String override = System.getProperty(BASE_URL_PROPERTY);
        return override != null && !override.isEmpty() ? override : getBaseUrl();
    }

    public synchronized <T> T create(Class<T> apiClass) {
        if (retrofit == null) {
            OkHttpClient.Builder http = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (logging) {
                http.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(resolveBaseUrl())
                    .client(http.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(apiClass);
    }
}
