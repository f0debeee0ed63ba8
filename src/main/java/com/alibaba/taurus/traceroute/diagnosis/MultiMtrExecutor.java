package com.alibaba.taurus.traceroute.diagnosis;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisMtrConfig;
import com.alibaba.taurus.networkdiagnostic.model.MtrResultInfo;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Traces the routes to several hosts one after another on the calling (worker) thread and reports
 * all results together, in the order of the configs; a trace that fails gives an empty result.
 */
public class MultiMtrExecutor {

    private final List<DiagnosisMtrConfig> configs;

    public MultiMtrExecutor(List<DiagnosisMtrConfig> configs) {
        this.configs = configs == null ? new ArrayList<>() : configs;
    }

    public void execute(BaseServiceCallBack<List<MtrResultInfo>> callback) {
        DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
        List<MtrResultInfo> results = new ArrayList<>();
        for (DiagnosisMtrConfig config : configs) {
            final MtrResultInfo[] result = {null};
            if (service != null) {
                final CountDownLatch latch = new CountDownLatch(1);
                service.runMtrDiagnosis(config, new BaseServiceCallBack<MtrResultInfo>() {
                    @Override
                    public void onSuccess(MtrResultInfo data) {
                        result[0] = data;
                        latch.countDown();
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await((long) config.timeout * config.maxTtl * Math.max(1, config.maxTimes) + 5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (result[0] == null) {
                result[0] = new MtrResultInfo();
                result[0].host = config.host;
            }
            results.add(result[0]);
        }
        if (callback != null) {
            callback.onSuccess(results);
        }
    }
}
