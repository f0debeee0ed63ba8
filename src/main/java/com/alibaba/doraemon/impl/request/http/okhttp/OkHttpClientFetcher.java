/*
 * Lazily builds one process-wide OkHttpClient behind a lazily created singleton. getInstance and
 * fetchOkHttpClient both use double-checked locking on volatile fields under the same class lock,
 * so concurrent first callers get one fetcher and one client. The client allows only HTTP/1.1 and
 * uses 30 s connect and 60 s read and write defaults. It resolves hosts through RequestDnsProxy,
 * runs TimeoutInterceptor on every call and reports call phases to one shared OkHttpLog.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

import com.alibaba.doraemon.impl.request.http.dns.RequestDnsProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * OkHttp客户端管理类
 */
public class OkHttpClientFetcher {

	/**
	 * 连接超时时间，单位s
	 */
    private static final long CONNECTION_TIME_OUT = 30;

    /**
     * 读取网络时间超时时间，单位s
     */
    private static final long READ_TIME_OUT = 60;

    /**
     * 发送数据给服务器的超时时间，单位s
     */
    private static final long WRITE_TIME_OUT = 60;

    /**
     * OkHttpClient单例对象
     */
    private volatile OkHttpClient mOkHttpClient;

    private static volatile OkHttpClientFetcher sInstance;

    /**
     * 获取OkHttpClient Fetcher 的单例对象
     */
    public static OkHttpClientFetcher getInstance() {

        if (null == sInstance) {

            synchronized (OkHttpClientFetcher.class) {

                // Checking again inside the lock stops a thread that waited on the lock from
                // creating a second instance after the first thread finished.
                if (null == sInstance) {

                    sInstance = new OkHttpClientFetcher();
                }
            }
        }

        return sInstance;
    }

    /**
     * 获取被管理的OkHttpClient实例对象
     *
     * @return OkHttpClient实例对象
     */
    public OkHttpClient fetchOkHttpClient() {

        if (mOkHttpClient == null) {

            synchronized (OkHttpClientFetcher.class) {

                if (mOkHttpClient == null) {

                    mOkHttpClient = getDefaultOkHttpClient();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * 基于RequestDnsProxy和TimeoutInterceptor，实现一个默认的OkHttpClient，仅使用HTTP/1.1
     *
     * @return 默认配置的OKHttpClient实例对象
     */
    private OkHttpClient getDefaultOkHttpClient() {

        List<Protocol> protocols = new ArrayList<Protocol>();
        protocols.add(Protocol.HTTP_1_1);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addInterceptor(new TimeoutInterceptor())
            .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
            .dns(new RequestDnsProxy())
            .protocols(protocols);

        // One listener instance serves every call made by this client. It keeps per-call data in
        // each request's OkHttpMonitorModel tag, not in its own fields, so sharing it across calls
        // is fine.
        builder.eventListener(new OkHttpLog());

        return builder.build();
    }
}
