package com.alibaba.taurus.traceroute.diagnosis;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.NetworkData;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.task.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One passive diagnosis of a business scene: pings the diagnosis hosts and rates the network from
 * their round trips and losses. Loss under 10% and an average under 100 ms is high, loss under 30%
 * and under 300 ms middle, any answer low, and none at all none.
 */
public class DetectExecutor {

    private final DiagnosisPassiveConfig config;
    private final DiagnosisService.TraceCallback callback;

    public DetectExecutor(DiagnosisPassiveConfig config, DiagnosisService.TraceCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void execute() {
        final DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
        if (service == null) {
            return;
        }
        List<DiagnosisPingConfig> pings = new ArrayList<>();
        for (String host : service.getDiagnosisHosts()) {
            DiagnosisPingConfig ping = new DiagnosisPingConfig();
            String name = android.net.Uri.parse(host).getHost();
            ping.host = name != null ? name : host;
            pings.add(ping);
        }
        ThreadUtil.execute(() -> new MultiPingExecutor(pings).execute(new BaseServiceCallBack<List<PingResultInfo>>() {
            @Override
            public void onSuccess(List<PingResultInfo> results) {
                report(results);
            }
        }));
    }

    private void report(List<PingResultInfo> results) {
        NetworkData data = new NetworkData();
        data.name = config.name;
        float loss = 0;
        int answered = 0;
        data.minimum = Float.MAX_VALUE;
        for (PingResultInfo result : results) {
            loss += result.loss;
            if (result.responseNum > 0) {
                answered++;
                data.total += result.avg;
                data.minimum = Math.min(data.minimum, result.min);
                data.maximum = Math.max(data.maximum, result.max);
                data.deviation = Math.max(data.deviation, result.stddev);
            }
        }
        DiagnosisService.NetworkQuality quality;
        if (answered == 0) {
            data.minimum = 0;
            quality = DiagnosisService.NetworkQuality.none;
        } else {
            data.average = data.total / answered;
            loss = loss / results.size();
            if (loss < 0.1f && data.average < 100) {
                quality = DiagnosisService.NetworkQuality.high;
            } else if (loss < 0.3f && data.average < 300) {
                quality = DiagnosisService.NetworkQuality.middle;
            } else {
                quality = DiagnosisService.NetworkQuality.low;
            }
        }
        config.reported = true;
        if (callback != null) {
            callback.onTraceResult(quality, data);
        }
    }
}
