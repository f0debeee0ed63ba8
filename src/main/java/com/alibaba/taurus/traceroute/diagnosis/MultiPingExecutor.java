package com.alibaba.taurus.traceroute.diagnosis;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Pings several hosts one after another on the calling (worker) thread and reports all results
 * together, in the order of the configs; a ping that fails gives an empty result.
 */
public class MultiPingExecutor {

    private final List<DiagnosisPingConfig> configs;

    public MultiPingExecutor(List<DiagnosisPingConfig> configs) {
        this.configs = configs == null ? new ArrayList<>() : configs;
    }

    public void execute(BaseServiceCallBack<List<PingResultInfo>> callback) {
        DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
        List<PingResultInfo> results = new ArrayList<>();
        for (DiagnosisPingConfig config : configs) {
            final PingResultInfo[] result = {null};
            if (service != null) {
                final CountDownLatch latch = new CountDownLatch(1);
                service.runPingDiagnosis(config, new BaseServiceCallBack<PingResultInfo>() {
                    @Override
                    public void onSuccess(PingResultInfo data) {
                        result[0] = data;
                        latch.countDown();
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await((long) config.timeout * Math.max(1, config.count) + 5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (result[0] == null) {
                result[0] = new PingResultInfo();
                result[0].host = config.host;
            }
            results.add(result[0]);
        }
        if (callback != null) {
            callback.onSuccess(results);
        }
    }
}
