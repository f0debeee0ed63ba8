/*
 * Resolves host names through an HTTPDNS service and uses the result to turn host names and
 * plain-HTTP URLs into IP-based forms. A single instance built by getInstance starts the service,
 * copies defaultHosts into the shared preResolveHosts list and installs a log listener. The
 * listener reads the service's own debug lines to report requests and responses to HttpDnsTrack.
 * Every lookup (getIp, hostToIp, resolveIps, resolveIpv6s, toHttpsUrl, rewriteUrl) uses the
 * HTTPDNS cache only for hosts on preResolveHosts, and each cache lookup is reported to
 * HttpDnsTrack as a hit or a miss. The lookup methods also quietly do nothing or fall back when
 * httpDnsService is null because init failed.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.ILogger;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsHelper {
    public static final String TAG = "HttpDnsHelper";
    /**
     * Lazily created by getInstance under the class lock; it then lives for the life of the
     * process.
     */
    private static HttpDnsHelper instance;
    //设置AccountId
    private static String accountId = "YOUR_HTTPDNS_ACCOUNT_ID";
    /**
     * Stays null if initHttpDns throws; every public method checks it before use, so a failed init
     * turns lookups into pass-throughs rather than crashes.
     */
    private HttpDnsService httpDnsService = null;
    /**
     * Seed list only: the constructor copies it into preResolveHosts, and later additions go to
     * that list, not to this array.
     */
    private String[] defaultHosts = {
            "wkvip.social.example",
            "i01.images.example",
            "chat.example",
            "www.chat.example",
            "m.chat.example",
            "s.chat.example",
            "oa.chat.example",
            "qr.chat.example",
            "login.chat.example",
            "im.chat.example",
            "t.chat.example",
            "static.chat.example",
            "tms.chat.example",
            "shorturl.example",
            "vip.chat.example",
            "space.chat.example",
            // 邮箱
            "mail-api.corp.example",
            "mail-auth.corp.example",
            "mail-content.corp.example",
            "mail-preview.corp.example",
            "webmail.intranet.example",
            "mail-api-40.corp.example",
            "mail-auth-40.corp.example",
            "mailtry.intranet.example",
            // 直播
            "live-pre-artp.usercontent.example",
            "live-pre.cdn.example",
            "live-artp.usercontent.example",
            "live.cdn.example",
            "shoplive.cdn.example",
            "mall-live-pre.cdn.example"
    };
    /**
     * Built as an ArrayList, which the cast in preResolveDefaultHosts relies on. It is read and
     * written under its own monitor by isPreResolveHost and addPreResolveHosts, because callers
     * hold different locks (the instance lock or none).
     */
    private List<String> preResolveHosts;

    /**
     * Keeps the application context rather than the caller's context, so an Activity passed in is
     * not held by the singleton.
     */
    public static synchronized HttpDnsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fills preResolveHosts before initHttpDns runs, so the list is never null even when the
     * service fails to start.
     */
    public HttpDnsHelper(Context context) {
        preResolveHosts = new ArrayList<>(defaultHosts.length);
        for (String host : defaultHosts) {
            preResolveHosts.add(host);
        }
        initHttpDns(context);
    }

    private void initHttpDns(Context context) {
        try {
            // Cached IPs are enabled and expired IPs may still be returned; this lets the
            // cache-only lookups below answer even after a TTL has passed.
            httpDnsService = HttpDns.getService(context, accountId);
            httpDnsService.setCachedIPEnabled(true);
            httpDnsService.setExpiredIPEnabled(true);
            httpDnsService.setPreResolveAfterNetworkChanged(true);
            httpDnsService.enableIPv6(true);
            // The logger parses the SDK's debug text instead of using a result callback, so
            // tracking depends on the exact "[D]request url " and "[D]request success " prefixes.
            HttpDnsLog.setLogger(new ILogger() {
                @Override
                public void log(String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }

                    // 请求监测
                    if (msg.startsWith("[D]request url ")) {
                        // The regex escapes the brackets, so only the literal prefix is removed;
                        // the rest is a request URL that trackRequest parses for its host and
                        // query parameters.
                        String requestPath = msg.replaceFirst("\\[D\\]request url ", "");
                        if (requestPath != null) {
                            requestPath = requestPath.trim();
                        }
                        if (!TextUtils.isEmpty(requestPath)) {
                            HttpDnsTrack.trackRequest(requestPath);
                        }
                        return;
                    }

                    // 响应监测
                    if (msg.startsWith("[D]request success")) {
                        String result = msg.replaceFirst("\\[D\\]request success ", "");
                        if (result != null) {
                            result = result.trim();
                            // ips
                            HTTPDNSResultList resultList = FastJsonProxy.parseClass(result, HTTPDNSResultList.class);
                            // A response is first read as a batch object with a "dns" array. If
                            // that yields no list, the same text is parsed again as a single host
                            // result.
                            if (resultList != null && resultList.dns != null) {
                                HttpDnsTrack.trackResultList(resultList);
                            } else {
                                // ips
                                HTTPDNSResultExt resultExt = FastJsonProxy.parseClass(result, HTTPDNSResultExt.class);
                                if (resultExt != null) {
                                    HttpDnsTrack.trackResult(resultExt);
                                }
                            }
                        }
                    }
                }
            });
        } catch (final Throwable t) {
            // Any failure during setup is caught, leaving httpDnsService null, or partly set up if
            // a later step threw.
            t.printStackTrace();
            // In non-release modes the error is rethrown on the UI thread so a broken init crashes
            // visibly; release builds keep running without HTTPDNS.
            if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(t);
                    }
                });
            }
        }
    }

    /**
     * Submits the whole current preResolveHosts list, including hosts added later, for both IPv4
     * and IPv6. It also stamps the pre-resolve time that HttpDnsTrack uses to measure the gap to
     * the first visit.
     */
    @Deprecated
    public void preResolveDefaultHosts() {
        if (httpDnsService != null && !Lists.isEmpty(preResolveHosts)) {
            httpDnsService.setPreResolveHosts((ArrayList<String>) preResolveHosts, RequestIpType.both);
            HttpDnsTrack.trackPreResolve(preResolveHosts);
        }
    }

    /** 预解析需要httpdns处理的域名 */
    public void preResolveHosts(ArrayList<String> hosts, String ipType) {
        // Unlike preResolveDefaultHosts, this path does not call trackPreResolve, so first-visit
        // gaps for these hosts start from their first lookup instead.
        if (httpDnsService != null && !Lists.isEmpty(hosts)) {
            RequestIpType ipTypeRequest;
            // ipType must not be null, because a switch on a null String throws
            // NullPointerException. "v4" and "v6" pick one family, and anything else, including
            // "both", requests both.
            switch (ipType) {
                case IP_V4:
                    ipTypeRequest = RequestIpType.v4;
                    break;
                case IP_V6:
                    ipTypeRequest = RequestIpType.v6;
                    break;
                default:
                    ipTypeRequest = RequestIpType.both;
            }
            httpDnsService.setPreResolveHosts(hosts, ipTypeRequest);
            // Registering the hosts locally is what lets the cache-only lookups below use HTTPDNS
            // for them; without it they would always fall through.
            addPreResolveHosts(hosts.toArray(new String[]{}));
        }
    }

    /**
     * Has no effect when the service failed to initialize.
     */
    public void enableLog(boolean enable) {
        if (httpDnsService != null) {
            httpDnsService.setLogEnabled(enable);
        }
    }

    /**
     * 获取缓存的ip，没有缓存时返回空字符串
     */
    public synchronized String getIp(String host) {
        // Never returns null: a null service, a host not on the list, or an empty cache result all
        // give "".
        String ip = "";
        if (httpDnsService != null) {
            if (isPreResolveHost(host)) {
                ip = getCachedIp(host);
            }
            if (ip == null) {
                ip = "";
            }
        }
        return ip;
    }

    /**
     * 把host转换为ip，拿不到ip时返回原来的host
     */
    public synchronized String hostToIp(String host) {
        // The catch covers only unexpected errors and rethrows them unchanged;
        // UnknownHostException is handled inside and leads to returning the host.
        try {
            String ip = null;
            // With no service the host comes back unchanged, and system DNS is not tried either.
            if (httpDnsService != null) {
                if (isPreResolveHost(host)) {
                    ip = getCachedIp(host);
                }
                // Falls back to a blocking system DNS lookup, so this must not run on the main
                // thread. The instance lock is held during the lookup, which also blocks the other
                // synchronized methods.
                if (TextUtils.isEmpty(ip)) {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(host);
                        if (inetAddress != null) {
                            ip = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(inetAddress);
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
                Log.v(TAG, "hostToIp host=" + host + "  ip=" + ip);
                // 如果没有拿到ip，就返回host
                if (!TextUtils.isEmpty(ip)) {
                    host = ip;
                }
            }
            return host;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks the service only for what it already has cached. An empty result counts as a miss and a
     * non-empty one as a hit, and HttpDnsTrack uses these for its IPv4 first-visit key. An empty
     * host returns "" with nothing tracked.
     */
    private String getCachedIp(String host) {
        String ip = "";
        if (!TextUtils.isEmpty(host)) {
            ip = httpDnsService.getIpByHostAsync(host);
            if (TextUtils.isEmpty(ip)) {
                HttpDnsTrack.trackHostAsync(HttpDnsTrack.HOST_ASYNC_MISS, host);
            } else {
                HttpDnsTrack.trackHostAsync(HttpDnsTrack.HOST_ASYNC_HIT, host);
            }
        }
        return ip;
    }

    /**
     * Same hit or miss rule as getCachedIp, but for the full IPv4 list: null or zero length counts
     * as a miss.
     */
    private String[] getIpsByHostCached(String host) {
        String[] ips = null;
        if (!TextUtils.isEmpty(host)) {
            ips = httpDnsService.getIpsByHostAsync(host);
            if (ips == null || ips.length == 0) {
                HttpDnsTrack.trackHostAsync(HttpDnsTrack.HOST_ASYNC_MISS, host);
            } else {
                HttpDnsTrack.trackHostAsync(HttpDnsTrack.HOST_ASYNC_HIT, host);
            }
        }
        return ips;
    }

    /**
     * Reports to the IPv6 counters and IPv6 key, so v4 and v6 first-visit gaps are measured
     * separately for the same host.
     */
    private String[] getIpv6sByHostCached(String host) {
        String[] ips = null;
        if (!TextUtils.isEmpty(host)) {
            ips = httpDnsService.getIPv6sByHostAsync(host);
            if (ips == null || ips.length == 0) {
                HttpDnsTrack.trackV6HostAsync(HttpDnsTrack.HOST_V6_ASYNC_MISS, host);
            } else {
                HttpDnsTrack.trackV6HostAsync(HttpDnsTrack.HOST_V6_ASYNC_HIT, host);
            }
        }
        return ips;
    }

    /**
     * Exact, case-sensitive match; the caller must hold the preResolveHosts lock.
     */
    private static boolean containsHost(List<String> preResolveHosts, String host) {
        for (String s : preResolveHosts) {
            if (TextUtils.equals(s, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null and empty hosts are skipped and duplicates are ignored. For example, adding "a", "" and
     * "a" to an empty list leaves just ["a"]. Each check is a linear scan, so adding costs O(list
     * size) per host.
     */
    public void addPreResolveHosts(String... hosts) {
        if (hosts == null) {
            return;
        }
        synchronized (preResolveHosts) {
            for (String host : hosts) {
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                if (!containsHost(preResolveHosts, host)) {
                    preResolveHosts.add(host);
                }
            }
        }
    }

    private static boolean allEmpty(String[] ips) {
        if (ips == null) {
            return true;
        }
        for (String ip : ips) {
            if (!TextUtils.isEmpty(ip)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从缓存获取预解析域名的全部ip，非预解析域名返回null
     */
    public synchronized String[] resolveIps(String host) {
        // Returns null for an empty host, a host not on the list, a cache miss, or a missing
        // service; only the missing service case is logged.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (httpDnsService != null) {
            String[] ips = null;
            if (isPreResolveHost(host)) {
                ips = getIpsByHostCached(host);
            }
            return ips;
        } else {
            TraceUtils.logTraceError("dingtalkbase", TAG, "mHttpdns = null");
        }
        return null;
    }

    /**
     * IPv6 counterpart of resolveIps, with the same null results.
     */
    public synchronized String[] resolveIpv6s(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (httpDnsService != null) {
            String[] ips = null;
            if (isPreResolveHost(host)) {
                ips = getIpv6sByHostCached(host);
            }
            return ips;
        } else {
            TraceUtils.logTraceError("dingtalkbase", TAG, "hostToIpv6s mHttpdns = null");
        }
        return null;
    }

    /**
     * 通过系统DNS解析域名的全部ip
     */
    public static String[] resolveAllByName(String host) throws Throwable {
        // Bypasses HTTPDNS and the pre-resolve list entirely, and blocks on system DNS. It returns
        // null when the name cannot be resolved or no address comes back.
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(host);
            if (inetAddresses != null && inetAddresses.length > 0) {
                String[] ips = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++) {
                    ips[i] = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(inetAddresses[i]);
                }
                return ips;
            } else {
                TraceUtils.logTraceError("dingtalkbase", TAG, "can't get address");
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();

            TraceUtils.logTraceError("dingtalkbase", TAG, String.format("unknown exception: %s", Log.getStackTraceString(e)));
        }
        return null;
    }

    public synchronized String toHttpsUrlSync(String host) throws Throwable {
        String ip = null;
        if (httpDnsService != null) {
            if (isPreResolveHost(host)) {
                ip = getCachedIp(host);
            }
            if (TextUtils.isEmpty(ip)) {
                try {
                    InetAddress inetAddress = InetAddress.getByName(host);
                    if (inetAddress != null) {
                        ip = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(inetAddress);
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
            // 如果没有拿到ip，就返回host
            host = TextUtils.isEmpty(ip) ? host : ip;
            return "https://" + host;
        }
        return "";
    }

    public String toHttpsUrl(String host) {
        String ip = null;
        if (httpDnsService != null) {
            if (isPreResolveHost(host)) {
                ip = getCachedIp(host);
            }
            // 如果没有拿到ip，就返回host
            host = TextUtils.isEmpty(ip) ? host : ip;
            return "https://" + host;
        }
        return "";
    }

    /**
     * 把url做一次httpdns的转换，其中无法转换的不做处理
     *
     * @param url 要转换的url
     */
    public String rewriteUrl(String url) {

        // A global switch in the base context turns off all rewriting.
        if (DingtalkBase.getInstance().getDDContext().isHttpDnsDisabled()) {
            return url;
        }
        // https请求不能走HTTPDNS
        if ((url != null && url.startsWith("https"))) {
            // Any URL starting with "https" is returned as is, so only other schemes are ever
            // rewritten.
            return url;
        }
        if (httpDnsService != null) {
            // A URL that is null, or that has no host, fails the pre-resolve check below and is
            // returned unchanged.
            Uri uri = Uri.parse(url);

            if (!isPreResolveHost(uri.getHost())) {
                return url;
            }
            // Rewrites only on a cache hit; a miss leaves the URL untouched instead of waiting for
            // resolution.
            String ip = getCachedIp(uri.getHost());
            if (TextUtils.isEmpty(ip)) {
                return url;
            }

            String scheme = uri.getScheme();
            int port = uri.getPort();

            String path = uri.getEncodedPath();
            String query = uri.getEncodedQuery();

            String fragment = uri.getFragment();

            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            if (scheme != null) {
                stringBuilder.append(scheme).append("://");
            }
            stringBuilder.append(ip);
            if (port != -1) {
                stringBuilder.append(":").append(port);
            }
            if (path != null) {
                stringBuilder.append(path);
            }

            if (query != null) {
                stringBuilder.append("?").append(query);
            }

            if (fragment != null) {
                stringBuilder.append("#").append(fragment);
            }

            // Only the host part is replaced; path and query keep their encoded form, so no
            // re-encoding happens.
            String rewriteUrl = stringBuilder.toString();
            RimetLog.debug(TAG, " originUrl=" + url + " newUrl=" + rewriteUrl);

            return rewriteUrl;
        }
        return url;
    }

    @Deprecated
    public HttpDnsService getHttpDnsService() {
        return httpDnsService;
    }

    /**
     * Diagnostic dump of the cached IPv4 address for each listed host; it goes to the error log
     * level so it shows under default filters.
     */
    public void logPreResolvedIps() {
        if (httpDnsService != null) {
            for (String host : preResolveHosts) {
                Log.e(TAG, host + " to ip  " + httpDnsService.getIpByHostAsync(host));
            }
        }
    }

    class HostInfo {
        public String host;
        public String ip;

        public HostInfo(String host, String ip) {
            this.host = host;
            this.ip = ip;
        }
    }

    class ResolveDNS extends AsyncTask<String, Void, HostInfo> {

        @Override
        protected HostInfo doInBackground(String... hosts) {
            return resolveHost(hosts);
        }

        protected HostInfo resolveHost(String... hosts) {
            try {
                String ip;
                try {
                    ip = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(InetAddress.getByName(hosts[0]));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ip = null;
                }
                return new HostInfo(hosts[0], ip);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        protected void onPostExecute(HostInfo hostInfo) {
            super.onPostExecute(hostInfo);
            applyResult(hostInfo);
        }

        protected void applyResult(HostInfo hostInfo) {
            resolvedIp = hostInfo.ip;
            resolvedHost = hostInfo.host;
        }
    }

    private String resolvedHost;
    private String resolvedIp;

    /**
     * Prefix match used by filterLoopbackIps.
     */
    public static final String LOOPBACK_PREFIX = "127.0.0";
    /**
     * These must stay compile-time constants because preResolveHosts uses them as switch case
     * labels.
     */
    public static final String IP_V4 = "v4";
    public static final String IP_V6 = "v6";
    public static final String IP_BOTH = "both";

    /**
     * 判断是否是预解析的域名
     */
    private boolean isPreResolveHost(String host) {
        // Exact string comparison, so letter case and a trailing dot must match the listed entry;
        // empty list entries never match.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (preResolveHosts != null) {
            // Same monitor as addPreResolveHosts, so a lookup never iterates while a host is being
            // added.
            synchronized (preResolveHosts) {
                for (String hostRevolve : preResolveHosts) {
                    if (!TextUtils.isEmpty(hostRevolve)) {
                        if (hostRevolve.equals(host)) {
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * 从url中解析域名
     *
     * @param url 完整的url
     * @return 域名，如果为空则返回null
     */
    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            TraceUtils.logTraceError("dingtalkbase", TAG, "HttpDnsHelper-getHostFromUrl url empty");
            return null;
        }
        // Returns null both for an empty URL and for a URL without a host, such as a relative
        // path; each case is logged separately.
        Uri uri = Uri.parse(url);
        String host = null;
        if (uri != null) {
            host = uri.getHost();
        }
        if (TextUtils.isEmpty(host)) {
            TraceUtils.logTraceError("dingtalkbase", TAG, "HttpDnsHelper-getHostFromUrl host empty");
            return null;
        }
        return host;
    }

    /**
     * 过滤127.0.0.开头的Ip
     *
     * @param ips IPs
     */
    public static String[] filterLoopbackIps(String[] ips) {
        if (ips == null || ips.length == 0) {
            return null;
        }
        List<String> ipList = new ArrayList<>(ips.length);
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            if (ip.startsWith(LOOPBACK_PREFIX)) {
                continue;
            }
            ipList.add(ip);
        }

        return ipList.toArray(new String[]{});
    }

    /**
     * 不声明受检异常地原样重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without being declared. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * httpdns返回的单个域名解析结果，type：1 代表ipv4, 2 代表ipv6
     */
    public static class HTTPDNSResultExt implements Serializable {
        /**
         * Field names match the JSON keys in the service response that the logger parses with
         * FastJsonProxy.
         */
        public String host;
        public List<String> ips;
        /**
         * Only a positive ttl is reported, because trackResult drops results with ttl <= 0.
         */
        public int ttl;
        public int origin_ttl;
        public String client_ip;
        public int type;

        @Override
        public String toString() {
            return "HTTPDNSResultExt{" +
                    "host='" + host + '\'' +
                    ", ips=" + ips +
                    ", ttl=" + ttl +
                    ", origin_ttl=" + origin_ttl +
                    ", client_ip='" + client_ip + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Batch response shape: an object whose "dns" array holds one HTTPDNSResultExt per host.
     */
    public static class HTTPDNSResultList implements Serializable {
        public List<HTTPDNSResultExt> dns;
    }

}
