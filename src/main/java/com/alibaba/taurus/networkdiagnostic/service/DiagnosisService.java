/*
 * Declares the contract for a network diagnosis service. One-shot ping and MTR runs, single or
 * batched, hand their results to a BaseServiceCallBack. Passive diagnosis is started and stopped
 * by config and can report quality readings to a TraceCallback. Implementations also expose
 * lifecycle calls (initialize, release), URL- or host-list-driven runs, a running flag,
 * provider-path resolution and result reporting keyed by business code.
 */
package com.alibaba.taurus.networkdiagnostic.service;

import android.content.Context;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisMtrConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.MtrResultInfo;
import com.alibaba.taurus.networkdiagnostic.model.NetworkData;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;

import java.util.List;

public interface DiagnosisService {

    String ACTIVATOR_PROVIDER_PATH = "/diagnostic/activatoreProvider";

    /**
     * Records who started a diagnosis run.
     */
    enum DetectType {
        user,   // 用户触发
        auto,   // 自动触发
        biz     // 业务侧触发
    }

    void reportResult(String bizCode, String reportResultJson);

    void startPassiveDiagnosis(DiagnosisPassiveConfig config);

    void stopPassiveDiagnosis(DiagnosisPassiveConfig config);

    void stopAllDiagnosis();

    void runPingDiagnosis(DiagnosisPingConfig config, BaseServiceCallBack<PingResultInfo> callBack);

    /**
     * Batched variants take a list of configs and deliver all results together in one callback, as
     * a list.
     */
    void runBatchPingDiagnosis(List<DiagnosisPingConfig> configList, BaseServiceCallBack<List<PingResultInfo>> callBack);

    void runMtrDiagnosis(DiagnosisMtrConfig config, BaseServiceCallBack<MtrResultInfo> callBack);

    void runBatchMtrDiagnosis(List<DiagnosisMtrConfig> configList, BaseServiceCallBack<List<MtrResultInfo>> callBack);

    void startPassiveTrace(DiagnosisPassiveConfig config, TraceCallback traceCallback);

    void initialize(Context context);

    void startDiagnosisForUrl(Context context, String url);

    void startDiagnosisForHosts(Context context, String scene, List<String> hostList);

    boolean isDiagnosisRunning();

    List<String> getDiagnosisHosts();

    void release();

    String resolveProviderPath(String targetPath);

    /**
     * Coarse grades from best to worst, with none as the lowest.
     */
    enum NetworkQuality {
        high,
        middle,
        low,
        none
    }
    /**
     * Receives a NetworkQuality grade paired with the NetworkData for that reading in a single
     * call.
     */
    interface TraceCallback{
        void onTraceResult(NetworkQuality quality, NetworkData networkData);
    }
}
