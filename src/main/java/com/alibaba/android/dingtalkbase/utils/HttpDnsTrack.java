/*
 * Reports HTTPDNS telemetry through the shared Statistics artifact, using one dimension and
 * measure schema registered when the class loads. HttpDnsHelper sends three kinds of records:
 * cache visits (hit or miss per host and IP family), resolution requests taken from SDK log URLs,
 * and successful results with their TTL. Cache visits also carry a first-visit flag.
 * trackPreResolve stamps a time per "host:V4"/"host:V6" key, and the first lookup of a key more
 * than one second after its stamp is reported with the gap. Every record goes through commit,
 * which keeps about 5 in 10000 at random and drops the rest.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * All state is static and shared across threads, which is why the maps are concurrent collections.
 */
public class HttpDnsTrack {
    private static final String MODULE_NAME = "HttpDns";
    private static final String TRACK_NAME = "HttpDnsTrack";
    /**
     * Values for the trackType dimension, one per kind of record below.
     */
    public static final String TRACK_TYPE_REQUEST = "request";
    public static final String TRACK_TYPE_VISIT = "visit";
    public static final String TRACK_TYPE_SUCCESS = "success";

    // HostAsync 缓存命中情况，区分V4、V6
    public static final String HOST_ASYNC_HIT = "HostAsyncHit";
    public static final String HOST_ASYNC_MISS = "HostAsyncMiss";
    public static final String HOST_V6_ASYNC_HIT = "HostV6AsyncHit";
    public static final String HOST_V6_ASYNC_MISS = "HostV6AsyncMiss";

    // 维度dimension

    // 记录这次请求的域名
    public static final String DIMENSION_HOST = "host";
    public static final String DIMENSION_CALL_TYPE = "callType"; // 调用的方法
    public static final String DIMENSION_HIT = "hit"; // 是否缓存命中

    public static final String IP_TYPE_V4 = "v4";
    //  ip类型，v4/v6
    public static final String DIMENSION_IP_TYPE = "IpType";

    public static final String DIMENSION_TRACK_TYPE = "trackType"; // 记录打点类型
    public static final String IP_TYPE_V6 = "v6";
    public static final String DIMENSION_FIRST_VISIT = "firstVisit"; // 是否是首次访问

    public static final String DIMENSION_REQUEST_PATH = "requestPath"; // 记录请求的path
    public static final String DIMENSION_DNS_TYPE = "dnsType"; // 记录dns type

    // 指标measureSet
    public static final String MEASURE_FIRST_VISIT_GAP = "firstVisitGap"; // 首次访问与预解析的间隔时间

    public static final String MEASURE_TTL = "ttl"; // httpdns返回的ttl， 解析成功时记录

    /**
     * Gaps at or below this many milliseconds do not count as a first visit and do not mark the
     * key.
     */
    public static final long FIRST_VISIT_THRESHOLD_MS = 1000;
    /**
     * Pre-resolve or first-seen time per host and IP-family key, from SystemClock.elapsedRealtime,
     * so device clock changes do not affect gaps.
     */
    public static final ConcurrentMap<String, Long> lastVisitTimes = new ConcurrentHashMap<>();
    /**
     * Keys whose first visit has already been reported; once a key is in this set, later visits
     * always report firstVisit=false.
     */
    public static final CopyOnWriteArraySet<String> firstVisitedKeys = new CopyOnWriteArraySet<>();

    private static Random random = new Random();
    /**
     * Sampling rate numerator out of 10000, so 5 means 0.05 percent.
     */
    private static final int SAMPLE_LIMIT = 5;

    static {
        // Registration runs once, when the class loads; commit assumes the schema is already
        // registered under the same module and name.
        initStatistics();
    }

    private static void initStatistics() {
        // If the artifact is not available at class load, registration is skipped for the life of
        // the process, and any error during registration is swallowed.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_TTL);
            measureSet.addMeasure(MEASURE_FIRST_VISIT_GAP);
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_HOST);
            dimensionSet.addDimension(DIMENSION_CALL_TYPE);
            dimensionSet.addDimension(DIMENSION_HIT);
            dimensionSet.addDimension(DIMENSION_FIRST_VISIT);
            dimensionSet.addDimension(DIMENSION_DNS_TYPE);
            dimensionSet.addDimension(DIMENSION_REQUEST_PATH);
            dimensionSet.addDimension(DIMENSION_IP_TYPE);
            dimensionSet.addDimension(DIMENSION_TRACK_TYPE);
            // The dimension and measure names here must match the keys set in trackVisit,
            // trackRequest and trackResult.
            statistics.register(MODULE_NAME, TRACK_NAME, dimensionSet, measureSet);
        } catch (Throwable e) {
        }
    }

    public static void trackPreResolve(List<String> hosts) {
        if (hosts == null) {
            return;
        }
        if (hosts.isEmpty()) {
            return;
        }
        // One timestamp is used for the whole batch, and both the v4 and v6 keys get it, so later
        // lookups of either family measure from the same moment.
        long now = SystemClock.elapsedRealtime();
        for (String host : hosts) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            lastVisitTimes.put(v4Key(host), now);
            lastVisitTimes.put(v6Key(host), now);
        }
    }

    /**
     * The hit flag comes from comparing callType with HOST_ASYNC_HIT, so any other value counts as
     * a miss.
     */
    public static void trackHostAsync(String callType, String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(callType)) {
            return;
        }
        trackVisit(callType, host, v4Key(host), HOST_ASYNC_HIT.equals(callType), IP_TYPE_V4);

    }

    /**
     * Uses the v6 key and HOST_V6_ASYNC_HIT, so v6 lookups never touch the v4 first-visit state.
     */
    public static void trackV6HostAsync(String callType, String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(callType)) {
            return;
        }
        trackVisit(callType, host, v6Key(host), HOST_V6_ASYNC_HIT.equals(callType), IP_TYPE_V6);
    }

    public static void trackVisit(String callType, String host, String key, boolean hit, String ipType) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(callType)) {
            return;
        }
        DimensionValueSet dvs = DimensionValueSet.create();
        dvs.setValue(DIMENSION_HOST, host);
        dvs.setValue(DIMENSION_CALL_TYPE, callType);
        dvs.setValue(DIMENSION_HIT, String.valueOf(hit));
        dvs.setValue(DIMENSION_TRACK_TYPE, TRACK_TYPE_VISIT);
        dvs.setValue(DIMENSION_IP_TYPE, ipType);

        MeasureValueSet mvs = MeasureValueSet.create();

        // For example, a pre-resolve at 10000 ms and a first lookup at 12500 ms give a gap of
        // 2500, which is over 1000. That lookup reports firstVisit=true with firstVisitGap 2500
        // and marks the key. A lookup at 10400 ms gives a gap of 400 and leaves the key unmarked,
        // so the next lookup is checked again.
        if (!firstVisitedKeys.contains(key)) {
            long now = SystemClock.elapsedRealtime();
            Long lastVisitTime = lastVisitTimes.get(key);
            // A key that was never pre-resolved is stamped now, giving a gap of 0 on this call;
            // later lookups are then measured from this first sighting.
            if (lastVisitTime == null) {
                lastVisitTime = SystemClock.elapsedRealtime();
                lastVisitTimes.put(key, lastVisitTime);
            }
            long gap = now - lastVisitTime;
            if (gap > FIRST_VISIT_THRESHOLD_MS) {
                mvs.setValue(MEASURE_FIRST_VISIT_GAP, gap);
                dvs.setValue(DIMENSION_FIRST_VISIT, String.valueOf(true));
                firstVisitedKeys.add(key);
            } else {
                dvs.setValue(DIMENSION_FIRST_VISIT, String.valueOf(false));
            }
        } else {
            dvs.setValue(DIMENSION_FIRST_VISIT, String.valueOf(false));
        }
        commit(dvs, mvs);
    }

    /**
     * Takes the logged request URL. Its last path segment becomes requestPath, "host" holds a
     * comma-separated list of host names, and "query" gives the IP type, which is reported as v4
     * when absent.
     */
    public static void trackRequest(String requestUrl) {
        try {
            Uri uri = Uri.parse(requestUrl);
            String path = uri.getLastPathSegment();
            String joinedHosts = uri.getQueryParameter("host");
            String ipType = uri.getQueryParameter("query");
            String[] hosts = null;
            if (!TextUtils.isEmpty(joinedHosts)) {
                // For example, host=a.example,b.example gives two hosts and therefore two records.
                // A URL with no host parameter is not tracked.
                hosts = joinedHosts.split(",");
            }
            if (hosts == null || hosts.length <= 0) {
                return;
            }

            DimensionValueSet dvs = DimensionValueSet.create();
            dvs.setValue(DIMENSION_REQUEST_PATH, path);
            dvs.setValue(DIMENSION_IP_TYPE, TextUtils.isEmpty(ipType) ? IP_TYPE_V4 : ipType);
            dvs.setValue(DIMENSION_TRACK_TYPE, TRACK_TYPE_REQUEST);

            MeasureValueSet mvs = MeasureValueSet.create();

            // One value set is reused with only the host changed, and each commit is sampled on
            // its own, so some hosts of a batch may be recorded and others not.
            for (String host : hosts) {
                dvs.setValue(DIMENSION_HOST, host);
                commit(dvs, mvs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries in the list are skipped; the rest are handled one by one through trackResult.
     */
    public static void trackResultList(HttpDnsHelper.HTTPDNSResultList resultList) {
        if (resultList == null || resultList.dns == null) {
            return;
        }
        List<HttpDnsHelper.HTTPDNSResultExt> result = resultList.dns;
        for (HttpDnsHelper.HTTPDNSResultExt resultExt : result) {
            if (resultExt == null) {
                continue;
            }
            trackResult(resultExt);
        }
    }

    public static void trackResult(HttpDnsHelper.HTTPDNSResultExt resultExt) {
        // Results without a host or with a non-positive TTL are dropped.
        if (resultExt == null || TextUtils.isEmpty(resultExt.host) || resultExt.ttl <= 0) {
            return;
        }
        DimensionValueSet dvs = DimensionValueSet.create();
        dvs.setValue(DIMENSION_HOST, resultExt.host);
        dvs.setValue(DIMENSION_DNS_TYPE, String.valueOf(resultExt.type));
        dvs.setValue(DIMENSION_TRACK_TYPE, TRACK_TYPE_SUCCESS);

        MeasureValueSet mvs = MeasureValueSet.create();
        mvs.setValue(MEASURE_TTL, resultExt.ttl);

        commit(dvs, mvs);
    }

    private static void commit(DimensionValueSet dvs, MeasureValueSet mvs) {
        // nextInt(10000) gives 0 to 9999, and only 0 to 4 pass, so records are dropped before the
        // artifact is even looked up.
        if (!shouldSample(SAMPLE_LIMIT)) {
            return;
        }
        // The artifact is looked up on every commit; if it is missing, the record is silently
        // dropped.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            statistics.commit(MODULE_NAME, TRACK_NAME, dvs, mvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys take the form "host:V4" and "host:V6" and are shared by trackPreResolve and trackVisit,
     * so both must build them the same way.
     */
    private static String v4Key(String host) {
        return host + ":V4";
    }

    private static String v6Key(String host) {
        return host + ":V6";
    }

    private static String describeMeasures(MeasureValueSet measureSet) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        if (measureSet != null) {
            Set<Map.Entry<String, MeasureValue>> entries = measureSet.getMap().entrySet();
            if (entries != null) {
                for (Map.Entry<String, MeasureValue> entry : entries) {
                    if (entry != null) {
                        sb.append("key:").append(entry.getKey()).append(" ,value:").append(entry.getValue().getValue()).append(" ,offset:").append(entry.getValue().getOffset()).append(";");
                    }
                }
            }
        }
        String content = sb.toString();
        return content;
    }

    private static boolean shouldSample(int sampleLimit) {
        return random.nextInt(10000) < sampleLimit;
    }
}
