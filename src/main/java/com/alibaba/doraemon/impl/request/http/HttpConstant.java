/*
 * String keys naming the two network implementations, the IP versions and the DNS sources.
 * RequestCallServerInterceptor compares the network names against a request's forced network type
 * when it picks its INetWork.
 */
package com.alibaba.doraemon.impl.request.http;

/**
 * http constant
 *
 */
public class HttpConstant {

    public static final String NETWORK_TYPE_PLATFORM = "platform";
    public static final String NETWORK_TYPE_OKHTTP = "OkHttp";

    public static final String IP_TYPE_V4 = "ipV4";
    public static final String IP_TYPE_V6 = "ipV6";

    public static final String DNS_SOURCE_SYSTEM = "system";
    public static final String DNS_SOURCE_PUBLIC = "public";
    public static final String DNS_SOURCE_GAEA = "gaea";

    public static final String OKHTTP_ALARM_HOOK_URL = "+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeFmcX7BDsXNsQZeRHi1kCgcvsaBkGOYBppVZk0gjnQ5Zl1JXUfMGEbgwT5u5oP9BqZ3wyvOLhxJOLbLGyyTS5G4Tf3GhY6uWhqLy6t0XEBwLU=";
}
