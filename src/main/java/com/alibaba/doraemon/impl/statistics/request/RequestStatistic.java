/*
 * Singleton that times each request through its dispatch stages and reports one
 * "request/performance" record per request to the STATISTICS artifact. Per-request state lives in
 * a concurrent map keyed by request id. Stage callbacks stamp SystemClock.elapsedRealtime
 * timestamps on the entry, and success, failure or a cache hit calls commitRequestPerformance.
 * That method removes the entry and turns the gaps between timestamps into measures. init must run
 * first: it registers the point, subscribes this object as request listener and dispatch callback,
 * and installs the OkHttp and DNS monitors. A cancel drops the entry without reporting anything.
 */
package com.alibaba.doraemon.impl.statistics.request;

import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.RequestEnv;
import com.alibaba.doraemon.impl.request.RequestStatisticsPoster;
import com.alibaba.doraemon.impl.request.http.dns.DnsStatistic;
import com.alibaba.doraemon.impl.request.http.okhttp.OkHttpStatistic;
import com.alibaba.doraemon.impl.request.statistics.IDispatchCallback;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStatistic extends RequestStatisticsListener.RequestStatisticsListenerAdapter implements IDispatchCallback {

    private static final String MODULE                  = "request";
    private static final String POINT                   = "performance";

    private static final String MEASURE_WAIT_TIME       = "queue_wait_time";
    private static final String MEASURE_TRIGGER_TIME    = "queue_trigger_time";
    private static final String MEASURE_LAUNCH_TIME     = "queue_launch_time";
    private static final String MEASURE_SERVER_TIME     = "queue_server_time";
    private static final String MEASURE_DELIVERY_TIME   = "queue_delivery_time";

    private static final String MEASURE_TOTAL_TIME      = "total_time";

    private static final String DIMEN_HOST               = "host";
    private static final String DIMEN_BIZ_TYPE           = "biz_type";
    private static final String DIMEN_CHANNEL           = "request_channel";
    private static final String DIMEN_SUCCESS            = "success";

    private static final String DIMEN_ERROR_CODE          = "error_code";
    private static final String DIMEN_ERROR_MSG          = "error_msg";

    /**
     * These prefixes and the path are matched by getChannelType against the extra string and the
     * request id.
     */
    private static final String HTTP_PREFIX = "http";
    private static final String OK_HTTP_PREFIX = "OkHttp";
    private static final String LWP_PREFIX = "lwp://";
    private static final String DD_IMG_NEW_PATH = "/ddmedia";

    /**
     * A channel value is a base name, then an auth suffix, then an optional chain tag; a cache hit
     * uses CHANNEL_CACHE on its own.
     */
    private static final String CHANNEL_CACHE = "local_cache";
    private static final String CHANNEL_TYPE_LWP = "lwp";
    private static final String CHANNEL_TYPE_OK_HTTP = "OkHttp";
    private static final String CHANNEL_TYPE_HTTP = "https";
    private static final String CHANNEL_TYPE_AUTH = "_auth";
    private static final String CHANNEL_TYPE_NO_AUTH = "_noauth";
    private static final String TAG_CHAIN = "_chain";
    private static final String UNKNOWN = "unknown";

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile RequestStatistic sInstance = null;
    public static RequestStatistic getInstance(){
        if (sInstance == null) {
            synchronized(RequestStatistic.class){
                if (sInstance == null) {
                    sInstance = new RequestStatistic();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by request id, which also serves as the URL whose host is reported; entries leave only
     * through commitRequestPerformance or onRequestCancel.
     */
    private final Map<String,RequestStatisticModel> mStatisticModelMap = new ConcurrentHashMap<String,RequestStatisticModel>();

    private RequestStatistic(){
    }

    /**
     * 注册指标和维度
     * 初始化监听
     */
    public void init() {
        // The point is registered before this object subscribes to callbacks, so it already exists
        // when the first commit arrives.
        registerRequestPerformance();
        RequestStatisticsPoster.registerStatisticsListener(this);
        RequestEnv.inject(this);
        OkHttpStatistic.getInstance().setPerformanceMonitor(new OKHttpPerformanceMonitor());
        DnsStatistic.getInstance().setDnsMonitor(new DNSMonitor());
    }

    private void registerRequestPerformance() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(DIMEN_HOST);
        dimensionSet.addDimension(DIMEN_BIZ_TYPE);
        dimensionSet.addDimension(DIMEN_CHANNEL);
        dimensionSet.addDimension(DIMEN_SUCCESS);
        dimensionSet.addDimension(DIMEN_ERROR_CODE);
        dimensionSet.addDimension(DIMEN_ERROR_MSG);

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(MEASURE_WAIT_TIME);
        measureSet.addMeasure(MEASURE_TRIGGER_TIME);
        measureSet.addMeasure(MEASURE_LAUNCH_TIME);
        measureSet.addMeasure(MEASURE_SERVER_TIME);
        measureSet.addMeasure(MEASURE_DELIVERY_TIME);

        measureSet.addMeasure(MEASURE_TOTAL_TIME);

        statistics.register(MODULE, POINT, dimensionSet, measureSet);
    }

    /**
     * Uses remove rather than get so each request is reported at most once; a second finish for
     * the same id finds nothing. When the artifact is missing, this returns before the removal, so
     * the entry stays in the map.
     */
    private void commitRequestPerformance(String url) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return ;
        }
        RequestStatisticModel model = mStatisticModelMap.remove(url);
        if (model == null) {
            return ;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(DIMEN_HOST,getUrlHost(model.url));
        dimensionValueSet.setValue(DIMEN_BIZ_TYPE,model.bizType);
        dimensionValueSet.setValue(DIMEN_CHANNEL, model.channel);
        dimensionValueSet.setValue(DIMEN_SUCCESS,String.valueOf(model.success));
        dimensionValueSet.setValue(DIMEN_ERROR_CODE,model.errorCode);
        dimensionValueSet.setValue(DIMEN_ERROR_MSG,model.errorMsg);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // For stamps 100, 120, 150, 160, a server call from 170 to 400, and an end at 400: wait
        // 20, trigger 30, launch 10, server 230, delivery 240, total 300.
        measureValueSet.setValue(MEASURE_WAIT_TIME,model.startTriggerTime - model.startTime);
        measureValueSet.setValue(MEASURE_TRIGGER_TIME,model.startLaunchTime - model.startTriggerTime);
        measureValueSet.setValue(MEASURE_LAUNCH_TIME, model.startDispatchTime - model.startLaunchTime);
        measureValueSet.setValue(MEASURE_SERVER_TIME,model.endCallServerTime - model.startCallServerTime);
        measureValueSet.setValue(MEASURE_DELIVERY_TIME, model.endTime - model.startDispatchTime);
        measureValueSet.setValue(MEASURE_TOTAL_TIME,model.endTime - model.startTime);
        statistics.commit(MODULE, POINT, dimensionValueSet, measureValueSet);

    }

    @Override
    public void onRequestWait(String requestId) {
        if (requestId == null) {
            return;
        }
        // A second wait for the same id replaces the earlier entry, which restarts its timing.
        RequestStatisticModel model = new RequestStatisticModel();
        model.url = requestId;
        // This callback creates a tracked entry (as do the success and failure callbacks), and the
        // stage callbacks that follow ignore ids that never waited.
        mStatisticModelMap.put(requestId,model);
        //请求被添加到队列时
        model.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onRequestTriggered(String requestId) {
        if (requestId == null) {
            return;
        }
        //调度触发时
        RequestStatisticModel model = mStatisticModelMap.get(requestId);
        if (model == null) {
            return;
        }
        // Ends the wait measure and begins the trigger measure.
        model.startTriggerTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onRequestLaunch(String requestId) {
        if (requestId == null) {
            return;
        }
        RequestStatisticModel model = mStatisticModelMap.get(requestId);
        if (model == null) {
            return ;
        }
        // Ends the trigger measure and begins the launch measure.
        model.startLaunchTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDispatch(String requestId) {
        //内部调度器开始调度
        if (requestId == null) {
            return;
        }
        RequestStatisticModel model = mStatisticModelMap.get(requestId);
        if (model == null) {
            return;
        }
        // Ends the launch measure and begins the delivery measure, which runs until endTime.
        model.startDispatchTime  = SystemClock.elapsedRealtime();
    }

    @Override
    public void onRequestStart(String type, String requestId, String messageId) {
        //BizRequest在调度器发起时  --> call server
        if (requestId == null) {
            return;
        }
        RequestStatisticModel model = mStatisticModelMap.get(requestId);
        if (model == null){
            return ;
        }
        model.startCallServerTime = SystemClock.elapsedRealtime();
        // bizType is set only here; the type passed to the success or failure callback is not
        // recorded.
        model.bizType = type;
    }

    @Override
    public void onRequestDelivery(String requestId) {
        //调度器返回结果，返回给用户
    }

    @Override
    public void onRequestSuccess(String type, long cost, long requestId, String requestIdStr, String extra) {
        if (requestIdStr == null) {
            return;
        }
        // A success with no entry still gets reported through a new entry, but that entry carries
        // none of the earlier stage stamps.
        RequestStatisticModel model = mStatisticModelMap.get(requestIdStr);
        if (model == null) {
            model = new RequestStatisticModel();
            model.url = requestIdStr;
            mStatisticModelMap.put(requestIdStr, model);
        }
        // The two end times are read separately, so they can differ by a millisecond.
        model.endCallServerTime = SystemClock.elapsedRealtime();
        model.endTime = SystemClock.elapsedRealtime();
        model.success = true;
        model.channel = getChannelType(extra, requestIdStr);

        commitRequestPerformance(requestIdStr);
    }

    private String getChannelType(String extra, String requestUrl) {
        String channelType = OK_HTTP_PREFIX;
        if (extra != null && extra.startsWith(LWP_PREFIX)) {
            channelType = CHANNEL_TYPE_LWP;
        } else if (extra != null && extra.startsWith(OK_HTTP_PREFIX)) {
            channelType = CHANNEL_TYPE_OK_HTTP;
        } else if (requestUrl != null && requestUrl.startsWith(HTTP_PREFIX)) {
            channelType = CHANNEL_TYPE_HTTP;
        } else {
            channelType = UNKNOWN;
        }

        //获取路径维度
        if (requestUrl != null && requestUrl.contains(DD_IMG_NEW_PATH)) {
            channelType += CHANNEL_TYPE_AUTH;
        } else {
            channelType += CHANNEL_TYPE_NO_AUTH;
        }

        //标记是否属于调用链条
        if (extra != null && extra.endsWith(TAG_CHAIN)) {
            channelType += TAG_CHAIN;
        }
        return channelType;
    }

    @Override
    public void onRequestFailed(String type, long errorCode, long cost, String requestId, String extra, String errorMsg) {
        if (requestId == null) {
            return;
        }
        RequestStatisticModel model = mStatisticModelMap.get(requestId);
        if (model == null) {
            model = new RequestStatisticModel();
            model.url = requestId;
            mStatisticModelMap.put(requestId, model);
        }
        model.endCallServerTime = SystemClock.elapsedRealtime();
        model.endTime = SystemClock.elapsedRealtime();
        model.success = false;
        // The numeric error code is stored as a decimal string, for example 404 becomes "404".
        model.errorCode = String.valueOf(errorCode);
        model.errorMsg = errorMsg;
        model.channel = getChannelType(extra, requestId);
        commitRequestPerformance(requestId);
    }

    @Override
    public void onRequestFinish(String requestId) {
        //BizRequest处理完成之后，生命周期结束
    }

    @Override
    public void onHitCacheSuccess(String bizType,String requestIdStr, String messageId) {
        if (requestIdStr == null) {
            return;
        }
        // Unlike success and failure, a cache hit needs an entry made by an earlier wait;
        // otherwise nothing is reported.
        RequestStatisticModel model = mStatisticModelMap.get(requestIdStr);
        if (model == null) {
            return ;
        }
        model.success = true;
        model.channel = CHANNEL_CACHE;
        model.endTime = SystemClock.elapsedRealtime();

        commitRequestPerformance(requestIdStr);
    }

    @Override
    public void onRequestCancel(String requestId) {
        // The entry is dropped without a commit, so a cancelled request produces no record unless
        // a later success or failure creates a fresh entry.
        mStatisticModelMap.remove(requestId);
    }

    /**
     * getHost can return null for ids that have no authority, and that null is passed on as is;
     * "unknown" is returned only when parsing throws.
     */
    private String getUrlHost(String url) {
        try {
            return Uri.parse(url).getHost();
        }catch (Throwable t) {
        }
        return UNKNOWN;
    }
}
