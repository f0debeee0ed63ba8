/*
 * Turns one finished OkHttp call's timestamps into a single "request/okHttp" record on the
 * STATISTICS artifact. Seven string dimensions describe the call, and eight measures are phase
 * durations, each computed as that phase's end time minus its start time. Registration is lazy:
 * the first non-null model triggers it, and an AtomicBoolean lets only one thread run it.
 * RequestStatistic.init installs an instance of this class into OkHttpStatistic.
 */
package com.alibaba.doraemon.impl.statistics.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.http.okhttp.OkHttpMonitorModel;
import com.alibaba.doraemon.impl.request.http.okhttp.OkHttpStatistic;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.atomic.AtomicBoolean;

class OKHttpPerformanceMonitor implements OkHttpStatistic.IOkHttpPerformanceMonitor {

    /**
     * Flips to true once, on the first commit, and is never reset; if the artifact is missing at
     * that moment, register returns early and later commits do not run it again.
     */
    private final AtomicBoolean mRegisterAlready = new AtomicBoolean(false);

    private static final String MODULE           = "request";
    private static final String POINT            = "okHttp";

    private static final String CALL_EXCEPTION   = "call_exception";
    private static final String HOST            = "host_name";
    private static final String METHOD           = "method";
    private static final String PROTOCOL         = "protocol";
    private static final String CONNECTION_TYPE  = "connection_type";
    private static final String CODE             = "result_code";
    private static final String CALL_SUCCESS     = "call_success";

    private static final String TOTAL_TIME       = "request_total_time";
    private static final String DNS_TIME         = "dns_time";
    private static final String CONNECTION_TIME  = "connection_time";
    private static final String SECURE_CONNECTION_TIME  = "secure_connection_time";
    private static final String REQUEST_HEADER_TIME     = "request_header_time";
    private static final String REQUEST_BODY_TIME       = "request_body_time";
    private static final String RESPONSE_HEADER_TIME     = "response_header_time";
    private static final String RESPONSE_BODY_TIME       = "response_body_time";


    /**
     * Dimension and measure names registered here must be the same ones onCommit sets, one for
     * one.
     */
    private void register() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(HOST);
        dimensionSet.addDimension(METHOD);
        dimensionSet.addDimension(PROTOCOL);
        dimensionSet.addDimension(CONNECTION_TYPE);
        dimensionSet.addDimension(CODE);
        dimensionSet.addDimension(CALL_SUCCESS);
        dimensionSet.addDimension(CALL_EXCEPTION);
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(TOTAL_TIME);
        measureSet.addMeasure(DNS_TIME);
        measureSet.addMeasure(CONNECTION_TIME);
        measureSet.addMeasure(SECURE_CONNECTION_TIME);
        measureSet.addMeasure(REQUEST_HEADER_TIME);
        measureSet.addMeasure(REQUEST_BODY_TIME);
        measureSet.addMeasure(RESPONSE_HEADER_TIME);
        measureSet.addMeasure(RESPONSE_BODY_TIME);
        statistics.register(MODULE, POINT, dimensionSet, measureSet);
    }

    @Override
    public void onCommit(OkHttpMonitorModel model) {
        if (model == null) {
            return;
        }
        // Only the thread that wins the compareAndSet registers; other threads go straight on to
        // commit without waiting for that registration to finish.
        if (mRegisterAlready.compareAndSet(false, true)) {
            register();
        }
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(HOST, model.host);
        dimensionValueSet.setValue(METHOD, model.method);
        dimensionValueSet.setValue(PROTOCOL, model.protocol);
        dimensionValueSet.setValue(CONNECTION_TYPE, model.connectionType);
        // Numeric and boolean fields are turned into strings for the dimensions, for example code
        // 200 becomes "200" and callSuccess becomes "true" or "false".
        dimensionValueSet.setValue(CODE, String.valueOf(model.code));
        dimensionValueSet.setValue(CALL_SUCCESS, String.valueOf(model.callSuccess));
        dimensionValueSet.setValue(CALL_EXCEPTION, model.callException);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Each measure is one phase's end minus its start: dnsStartTime 1000 and dnsEndTime 1030
        // give a dns_time of 30, in the model's time units.
        measureValueSet.setValue(TOTAL_TIME, model.endTime - model.startTime);
        measureValueSet.setValue(DNS_TIME, model.dnsEndTime - model.dnsStartTime);
        measureValueSet.setValue(CONNECTION_TIME, model.connectEndTime - model.connectStartTime);
        measureValueSet.setValue(SECURE_CONNECTION_TIME, model.secureConnectionEndTime - model.secureConnectionStartTime);
        measureValueSet.setValue(REQUEST_HEADER_TIME, model.requestHeaderEndTime - model.requestHeaderStartTime);
        measureValueSet.setValue(REQUEST_BODY_TIME, model.requestBodyEndTime - model.requestBodyStartTime);
        measureValueSet.setValue(RESPONSE_HEADER_TIME, model.responseHeaderEndTime - model.responseHeaderStartTime);
        measureValueSet.setValue(RESPONSE_BODY_TIME, model.responseBodyEndTime - model.responseBodyStartTime);
        statistics.commit(MODULE, POINT, dimensionValueSet, measureValueSet);
    }
}
