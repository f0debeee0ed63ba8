/*
 * Builds Retrofit service proxies for the SDK's HTTP calls and keeps each one in a static field so
 * later calls reuse it. Each static create method checks its cached field, and where relevant a
 * remembered host, url or timeout, to decide whether to construct a new HttpClient. Each
 * constructor picks a base URL and builds an OkHttp client with a header interceptor, a logging
 * interceptor and a shared disk cache. It then fills exactly one Retrofit field, which the create
 * method turns into the proxy. reset() drops four of the cached proxies so the next call rebuilds
 * them from current configuration; NetworkConfig.savePHost calls it.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.VisionApp;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * HTTP接口请求客户端
 */
public class HttpClient {
    public static final String TAG = "HttpClient";

    /** 默认的连接/读/写超时时间 */
    public static final int HTTP_CONNECT_TIMEOUT = 30 * 1000;
    /**
     * Connect, read and write each allow 30 * 1000 = 30000 ms. The (boolean, int) constructor uses
     * its own argument instead, and the common header interceptor can replace them for a single
     * request.
     */
    public static final int HTTP_READ_TIMEOUT = 30 * 1000;
    public static final int HTTP_WRITE_TIMEOUT = 30 * 1000;

    /** 默认的长超时时间 */
    public static final int LONG_HTTP_CONNECT_TIMEOUT = 180 * 1000;

    /**
     * Every constructor opens an OkHttp Cache in this subdirectory of the app cache dir, capped at
     * 5 * 1024 * 1024 = 5242880 bytes, so all clients point at one on-disk location.
     */
    public static final String HTTP_CACHE_DIR = "HttpCache";
    public static final int HTTP_CACHE_SIZE = 5 * 1024 * 1024;

    /**
     * Each cached proxy is filled by its create method and reused until that method's own
     * condition forces a rebuild or reset() clears it. mServerJsonAPI is shared by both
     * createJsonAPI overloads.
     */
    public static HttpAPI mServerJsonAPI;
    public static HttpAPI mServerJsonAPITestReport;
    public static HttpAPI mServerStorageJsonAPI;
    public static HttpAPI mServerJsonSetTimeAPI;       //可以设置超时时间的请求接口
    public static HttpAPI mServerStringAPI;
    public static HttpAPI mServerHttpsJsonAPI;
    public static HttpAPI mServerJsonCommonAPI;
    public static HttpAPI mServerJsonLiveAPI;
    /**
     * The create methods compare these remembered inputs against new arguments to decide whether
     * their cached proxy must be rebuilt.
     */
    private static int mServerJsonSetTimeOut;
    private static String mServerJsonLiveHost;
    private static String mServerStorageHost;
    private static String mServerJsonAPIUrl;
    /**
     * True when mServerJsonAPI was last built from an explicit url and false when it was built
     * from the configured base url. This lets the two createJsonAPI overloads replace each other's
     * instance.
     */
    private static boolean mServerJsonAPIByUrl;
    /**
     * A constructor sets only one of these fields, chosen by which constructor is used and, where
     * present, the jsonConvert flag; the others stay null on that instance.
     */
    public Retrofit mJsonRetrofit;
    public Retrofit mJsonSetTimeRetrofit;    //可以设置超时时间的Retrofit
    public Retrofit mStringRetrofit;
    public Retrofit mHttpsJsonRetrofit;

    /**
     * 创建带json数据的接口调用实现
     */
    public static HttpAPI createJsonAPI(Class<HttpAPI> httpAPIClass) {
        // Rebuilds when nothing is cached or when the cached proxy came from the url overload, so
        // after createJsonAPI(cls, url) this call again returns a client on the configured base
        // url.
        if (mServerJsonAPI == null || mServerJsonAPIByUrl) {
            mServerJsonAPI = new HttpClient(true).mJsonRetrofit.create(httpAPIClass);
            mServerJsonAPIByUrl = false;
        }

        return mServerJsonAPI;
    }

    /**
     * 创建测试报告的带json数据的接口调用实现
     */
    public static HttpAPI createJsonAPIForTestReport(Class<HttpAPI> httpAPIClass) {
        if (mServerJsonAPITestReport == null) {
            // The three-argument constructor with "testReport" and true selects its dedicated
            // fixed base url instead of the configured one. It is built once, and reset() does not
            // clear it.
            mServerJsonAPITestReport = new HttpClient(true, "testReport", true).mJsonRetrofit.create(httpAPIClass);
        }

        return mServerJsonAPITestReport;
    }

    /**
     * 创建带json数据，并可以设置超时时间的接口调用实现
     */
    public static HttpAPI createJsonAPISetTimeOut(Class<HttpAPI> httpAPIClass, int overTime) {
        // A different timeout rebuilds the proxy, and only one timeout is held at a time.
        // Alternating values, e.g. 60000 then 10000 then 60000, creates a new OkHttp client on
        // every switch.
        if (mServerJsonSetTimeAPI == null || mServerJsonSetTimeOut != overTime) {
            mServerJsonSetTimeAPI = new HttpClient(true, overTime).mJsonSetTimeRetrofit.create(httpAPIClass);
            mServerJsonSetTimeOut = overTime;
        }
        return mServerJsonSetTimeAPI;
    }

    /**
     * 创建指定地址的公共接口调用实现
     */
    public static HttpAPI createJsonCommonAPI(Class<HttpAPI> httpAPIClass,String URL) {
        if(mServerJsonCommonAPI!=null){
            mServerJsonCommonAPI = null;
        }
        // Every call builds a fresh proxy, so the static field only records the latest one. A URL
        // that does not start with http and end with '/' falls back to the constructor's fixed
        // default.
        mServerJsonCommonAPI = new HttpClient(URL).mJsonRetrofit.create(httpAPIClass);
        return mServerJsonCommonAPI;
    }
    /**
     * 创建录直播服务器接口调用实现
     * @param httpHost 服务器的IP地址
     */
    public static HttpAPI createJsonLiveAPI(Class<HttpAPI> httpAPIClass, String httpHost) {
        String newHost = NetworkConfig.formatHost(httpHost);
        if (mServerJsonLiveAPI == null || !TextUtils.equals(newHost, mServerJsonLiveHost)) {
            mServerJsonLiveAPI = new HttpClient(true, newHost).mJsonRetrofit.create(httpAPIClass);
            mServerJsonLiveHost = newHost;
        }
        return mServerJsonLiveAPI;
    }

    /**
     * 创建存储服务器接口调用实现
     * @param httpHost 服务器的地址
     */
    public static HttpAPI createStorageGatewayAPI(Class<HttpAPI> httpAPIClass, String httpHost) {
        // Unlike the live API, the host is passed unformatted, so it must already be a full url
        // ending in '/'; otherwise the constructor substitutes formatHost(DEFAULT_P_HOST). The
        // proxy is rebuilt whenever the string differs from the last one.
        if (mServerStorageJsonAPI == null || !TextUtils.equals(httpHost, mServerStorageHost)) {
            mServerStorageJsonAPI = new HttpClient(true, httpHost).mJsonRetrofit.create(httpAPIClass);
            mServerStorageHost = httpHost;
        }
        return mServerStorageJsonAPI;
    }

    /**
     * 创建不带json数据的接口调用实现
     */
    public static HttpAPI createStringAPI(Class<HttpAPI> httpAPIClass) {
        // Uses the scalars converter, so service methods receive raw String bodies instead of
        // Gson-mapped objects.
        if (mServerStringAPI == null) {
            mServerStringAPI = new HttpClient(false).mStringRetrofit.create(httpAPIClass);
        }

        return mServerStringAPI;
    }

    /**
     * 创建https的接口调用实现
     */
    public static HttpAPI createHttpsJsonAPI(Class<HttpAPI> httpAPIClass) {
        if (mServerHttpsJsonAPI == null) {
            // Building this client may, as a side effect, rewrite the configured base url in
            // Configs from http to https.
            mServerHttpsJsonAPI = new HttpClient().mHttpsJsonRetrofit.create(httpAPIClass);
        }
        return mServerHttpsJsonAPI;
    }

    /**
     * Clears only the proxies built from the configured base url. The test-report, storage, common
     * and live proxies keep their existing clients.
     */
    public static void reset() {
        mServerJsonAPI = null;
        mServerStringAPI = null;
        mServerJsonSetTimeAPI = null;
        mServerHttpsJsonAPI = null;
    }

    /**
     * 创建指定地址的带json数据的接口调用实现
     */
    public static HttpAPI createJsonAPI(Class<HttpAPI> httpAPIClass, String url) {
        // Rebuilds unless the cached proxy already came from this overload with an equal url. It
        // marks the proxy as url-built so that the no-url overload will replace it.
        if (mServerJsonAPI == null || !mServerJsonAPIByUrl || !TextUtils.equals(url, mServerJsonAPIUrl)) {
            mServerJsonAPI = new HttpClient(true, url).mJsonRetrofit.create(httpAPIClass);
            mServerJsonAPIByUrl = true;
            mServerJsonAPIUrl = url;
        }
        return mServerJsonAPI;
    }

    /**
     * 构造函数,创建使用公共请求头的httpclient
     * @param url 请求的地址
     */
    public HttpClient(String url) {
        // 服务器地址
        String baseUrl;
        // Retrofit rejects a base url that lacks a trailing '/', so anything not shaped like
        // "http…/" is replaced by a fixed default.
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("/")) {
            baseUrl = url;
        } else {
            baseUrl = "http://xxx.xxx/";
        }

        // HTTP缓存
        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        // This client uses the common header interceptor, which sets only Content-Type (no
        // Authorization or enterprise-user-id) and can lengthen timeouts per request. The logging
        // interceptor runs after it, so logged requests show the added header.
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);

        // 实例化Retrofit
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptorCommon())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Always uses Gson, so this constructor sets only mJsonRetrofit.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        mJsonRetrofit = retrofitBuilder.build();
    }

    /**
     * Builds the HTTPS client behind createHttpsJsonAPI from Configs.getApiBaseUrl().
     */
    public HttpClient() {
        String baseUrl = Configs.getApiBaseUrl();
        if (baseUrl.contains("http://")) {
            baseUrl = "https://" + baseUrl.split("://")[1];
            Configs.setApiBaseUrl(baseUrl);
        } else if (baseUrl.contains("https")) {

        }

        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // When HttpUtils supplies a socket factory it replaces the default, and hostnames are then
        // checked by the platform's default HttpsURLConnection verifier. With null, OkHttp keeps
        // its own defaults for both.
        SSLSocketFactory socketFactory = HttpUtils.getSocketFactory(VisionApp.getContext());
        if (socketFactory != null) {
            okHttpClientBuilder
                    .sslSocketFactory(socketFactory)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
        }
        OkHttpClient httpClient = okHttpClientBuilder
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        mHttpsJsonRetrofit = retrofitBuilder.build();
    }

    /**
     * 构造函数,创建httpclient
     *
     * @param jsonConvert 是否添加json解析
     * @param url         请求的地址
     */
    public HttpClient(boolean jsonConvert, String url) {
        // 服务器地址
        String baseUrl;
        // Uses the same shape test as above, but the fallback is formatHost(DEFAULT_P_HOST), the
        // host root, not the /ucsys/ path that the configured-url constructors fall back to.
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("/")) {
            baseUrl = url;
        } else {
            baseUrl = NetworkConfig.formatHost(NetworkConfig.DEFAULT_P_HOST);
        }

        // HTTP缓存
        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);

        // 实例化Retrofit
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // jsonConvert picks Gson or scalars conversion, and with it whether the built Retrofit
        // goes into mJsonRetrofit or mStringRetrofit.
        if (jsonConvert) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            mJsonRetrofit = retrofitBuilder.build();
        } else {
            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
            mStringRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * 构造函数,创建httpclient
     * @param jsonConvert 是否添加json解析
     */
    public HttpClient(boolean jsonConvert) {
        // 服务器地址
        String url = NetworkConfig.getPBaseUrl();
        // getPBaseUrl prefers the api base url in Configs and otherwise formats the saved P host.
        String baseUrl;

        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("/")) {
            baseUrl = url;
        } else {
            baseUrl = NetworkConfig.formatUrl(NetworkConfig.DEFAULT_P_HOST);
        }

        // HTTP缓存
        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);

        // 实例化Retrofit
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (jsonConvert) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            mJsonRetrofit = retrofitBuilder.build();
        } else {
            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
            mStringRetrofit = retrofitBuilder.build();
        }

    }

    /**
     * 构造函数,创建HttpClient
     * @param jsonConvert 是否添加json解析
     * @param overTime 超时时间
     */
    public HttpClient(boolean jsonConvert, int overTime) {
        // 服务器地址
        String url = NetworkConfig.getPBaseUrl();
        // Chooses the base url the same way as the one-argument constructor. Only the timeouts
        // differ: all three are set to overTime milliseconds, e.g. 60000 gives one minute each.
        String baseUrl;

        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("/")) {
            baseUrl = url;
        } else {
            baseUrl = NetworkConfig.formatUrl(NetworkConfig.DEFAULT_P_HOST);
        }

        // HTTP缓存
        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);

        // 实例化Retrofit
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(overTime, TimeUnit.MILLISECONDS)
                .readTimeout(overTime, TimeUnit.MILLISECONDS)
                .writeTimeout(overTime, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (jsonConvert) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            // Stored in mJsonSetTimeRetrofit, the field createJsonAPISetTimeOut reads. With
            // jsonConvert false, the Retrofit goes to mStringRetrofit instead.
            mJsonSetTimeRetrofit = retrofitBuilder.build();
        } else {
            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
            mStringRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * 构造函数,创建httpclient，用于处理测试服务情况
     * @param jsonConvert 是否添加json解析
     * @param serviceName 服务名称
     * @param useTest 是否使用测试服务器
     */
    public HttpClient(boolean jsonConvert, String serviceName, boolean useTest) {
        // 服务器地址
        String url = NetworkConfig.getPBaseUrl();
        String baseUrl;
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("/")) {
            baseUrl = url;
        } else {
            baseUrl = NetworkConfig.formatUrl(NetworkConfig.DEFAULT_P_HOST);
        }

        // HTTP缓存
        File cache = new File(VisionApp.getContext().getCacheDir().getAbsolutePath(), HTTP_CACHE_DIR);
        Cache httpCache = new Cache(cache, HTTP_CACHE_SIZE);

        // 实例化Retrofit
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(httpCache)
                .build();
        Retrofit.Builder retrofitBuilder;

        // Only the exact name "testReport" together with useTest true selects the fixed test
        // server. Any other combination uses the configured base url.
        if (TextUtils.equals(serviceName, "testReport") && useTest) {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl("http://10.1.54.243:8080/")
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        } else {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }

        if (jsonConvert) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            mJsonRetrofit = retrofitBuilder.build();
        } else {
            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
            mStringRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * 日志打印拦截器，配置日志等级
     */
    private HttpLoggingInterceptor getLogInterceptor() {
        // Logs through DLog at BODY level, which covers headers and bodies. Any line starting with
        // "Authorization:" (case-insensitive, first 14 characters) is dropped, so bearer tokens do
        // not reach the log.
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                if (message != null && message.regionMatches(true, 0, "Authorization:", 0, 14)) {
                    return;
                }
                DLog.debug(ILogKey.createKey(TAG), message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * 获取请求头拦截器
     */
    private Interceptor getRequestHeaderInterceptor() {
        // Adds headers to each request: a JSON content type, a fixed User-Agent, and the bearer
        // token and enterprise user id when VisionApp holds them. header() replaces any header of
        // the same name that the service method set.
        Interceptor interceptor = chain -> {
            Request mRequest = chain.request();

            Request.Builder builder = mRequest.newBuilder();
            builder.header("Content-Type", "application/json");
            builder.header("User-Agent", "TaurusApp");

            //Token
            if (!chain.request().url().toString().contains("app/api/v1/init")) {
                // Skips the token for any url containing "app/api/v1/init", so that call goes out
                // without Authorization even when a token is stored.
                if (VisionApp.getToken() != null && !TextUtils.isEmpty(VisionApp.getToken().value)) {
                    builder.header("Authorization", String.format("Bearer %s", VisionApp.getToken().value));
                }
            }

            // VisionApp is read again on each request, so changes to the stored token or user
            // apply without rebuilding the client.
            if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null && !TextUtils.isEmpty(VisionApp.getUserBean().user.enterprise_user_id)) {
                builder.header("enterprise-user-id", VisionApp.getUserBean().user.enterprise_user_id);
            }
            return chain.proceed(builder.build());
        };
        return interceptor;
    }

    private Interceptor getRequestHeaderInterceptorCommon() {
        Interceptor interceptor = chain -> {
            Request mRequest = chain.request();

            Request.Builder builder = mRequest.newBuilder();
            builder.header("Content-Type", "application/json");
            // Starts at 30000 ms and switches to 180 * 1000 = 180000 ms for urls containing
            // "ab/api/v1/link/org_info". The chain's with…Timeout calls apply the value to this
            // request only, overriding the client settings for connect, read and write.
            long timeout = HTTP_CONNECT_TIMEOUT;
            Request mRequest1 = builder.build();
            if (!TextUtils.isEmpty(chain.request().url().toString()) && chain.request().url().toString().contains("ab/api/v1/link/org_info")) {
                // org_info接口使用较长的超时时间
                timeout = LONG_HTTP_CONNECT_TIMEOUT;
            }
            return chain.withConnectTimeout((int) timeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout((int) timeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout((int) timeout, TimeUnit.MILLISECONDS)
                    .proceed(mRequest1);
        };
        return interceptor;
    }
}
