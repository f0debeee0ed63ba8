/*
 * Implements the diagnosis service by routing UI requests through ARouter, running single ping,
 * TCP ping and MTR probes through the netspeed Diagnosis library, and handing batches and passive
 * traces to executor classes. Each probe method first checks connectivity, then builds a library
 * config whose completion callback parses the JSON result with fastjson and reports through
 * onSuccess. A placeholder result is reported instead when the network is down, parsing fails or
 * the start call throws. Batch runs are moved onto a ThreadUtil worker. The detectManager field is
 * shared by stopAllDiagnosis, stopPassiveDiagnosis and release, and settings backs reportResult
 * and resolveProviderPath.
 */
package com.alibaba.taurus.traceroute.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.netspeed.network.DetectCallback;
import com.alibaba.netspeed.network.Diagnosis;
import com.alibaba.netspeed.network.MtrConfig;
import com.alibaba.netspeed.network.PingConfig;
import com.alibaba.netspeed.network.TcpPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisMtrConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.MtrResultInfo;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.task.util.ThreadUtil;
import com.alibaba.taurus.traceroute.common.NetStatusUtil;
import com.alibaba.taurus.traceroute.diagnosis.DetectExecutor;
import com.alibaba.taurus.traceroute.diagnosis.InitiativeDetectManager;
import com.alibaba.taurus.traceroute.diagnosis.MultiMtrExecutor;
import com.alibaba.taurus.traceroute.diagnosis.MultiPingExecutor;
import com.alibaba.taurus.traceroute.util.DetectFrequencyManager;
import com.alibaba.taurus.traceroute.util.TraceConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DiagnosisServiceImpl implements DiagnosisService {
    /**
     * One manager per service instance; stopAllDiagnosis, stopPassiveDiagnosis and release all act
     * on this same object.
     */
    InitiativeDetectManager detectManager = new InitiativeDetectManager();
    /**
     * Key-to-label map written by reportResult and read by resolveProviderPath; a later report for
     * the same key replaces the earlier label.
     */
    HashMap<String, String> settings = new HashMap<>();

    @Override
    public boolean isDiagnosisRunning() {
            // Answers from the trace config enable flag, defaulting to true when the key is unset;
            // no probe state is consulted.
            return TraceConfigUtil.getBoolean(TraceConfigUtil.KEY_DIAGNOSIS_ENABLE, true);
    }

    @Override
    public void startDiagnosisForUrl(Context context, String url) {
        // Opens the signal diagnosis page with the url as module_name and an empty host list.
        ARouter.getInstance()
                .build("/diagnostic/network/signal")
                .withString("module_name", url)
                .withStringArrayList("diagnostic_ptah_list", new ArrayList<String>())
                .navigation(context);
    }

    @Override
    public void startDiagnosisForHosts(Context context, String module, List<String> hosts) {
        // Copies hosts into an ArrayList because withStringArrayList takes an ArrayList; a null
        // hosts list throws here.
        ArrayList<String> diagnosisHosts = new ArrayList<>();
        diagnosisHosts.addAll(hosts);

        ARouter.getInstance()
                .build("/diagnostic/network/signal")
                .withString("module_name", module)
                .withStringArrayList("diagnostic_ptah_list", diagnosisHosts)
                .navigation(context);
    }

    @Override
    public void initialize(Context context) {
        // Only navigates to the history page; nothing else is set up here.
        ARouter.getInstance()
                .build("/diagnostic/network/history").navigation(context);
    }

    @Override
    public void reportResult(String key, String label) {
        settings.put(key, label);
    }

    @Override
    public String resolveProviderPath(String key) {
        // Returns null for a key never passed to reportResult.
        return settings.get(key);
    }

    @Override
    public void stopAllDiagnosis() {
        // Delegates entirely to the detect manager by attaching this service to it.
        detectManager.attach(this);
    }

    @Override
    public void runPingDiagnosis(final DiagnosisPingConfig config, final BaseServiceCallBack<PingResultInfo> callback) {

        // Without a connection the callback gets the noneNetwork placeholder at once and no probe
        // starts.
        if (!NetStatusUtil.isConnected(DinggovAppContext.getApplication())) {
            if (callback != null) {
                callback.onSuccess(PingResultInfo.noneNetwork());
            }
            return;
        }

        // Completion handler shared by both ping kinds below; it converts the raw result string
        // and reports it through onSuccess.
        DetectCallback detectCallback = new DetectCallback() {
            @Override
            public int complete(Object param, String result) {
                PingResultInfo pingResultInfo = null;
                try {
                    GDLogUtil.error("taurus_diagnosis", "startPing result", result);
                    // Occurrences of nan are rewritten to -1 so fastjson can read unmeasured
                    // values as numbers; a null result throws here and lands in the catch.
                    pingResultInfo = JSON.parseObject(result.replace("nan", "-1"), PingResultInfo.class);
                } catch (Exception e) {
                    GDLogUtil.errorWithThrowable("taurus_diagnosis", "tracePing", result, e);
                }
                // Unparseable output becomes a total-loss result: count from the request, loss 1.0
                // and avg 0, so a 5-packet request reports 5 sent with all lost.
                if (pingResultInfo == null) {
                    pingResultInfo = new PingResultInfo();
                    pingResultInfo.count = config.count;
                    pingResultInfo.loss = 1.0f;
                    pingResultInfo.avg = 0;
                }
                // The raw text is kept alongside the parsed fields, including in the fallback
                // case.
                pingResultInfo.setOriginString(result);
                if (callback != null) {
                    callback.onSuccess(pingResultInfo);
                }
                return 0;
            }
        };


        // A non-negative port selects TCP ping to that port; for example port -1 gives a plain
        // ping and port 443 a TCP ping.
        boolean isTcpPing = config.port >= 0;

        if (isTcpPing) {
            // The task name joins a prefix with the current millisecond time, so two calls in the
            // same millisecond get the same name.
            TcpPingConfig tcpPingConfig = new TcpPingConfig("startTcpPing" + System.currentTimeMillis(), config.host, config.port, config.count, config.timeout, detectCallback, DinggovAppContext.getApplication());
            tcpPingConfig.setMultiplePortsDetect(false);
            try {
                Diagnosis.startTcpPing(tcpPingConfig);
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("taurus_diagnosis", "startTcpPing", "error", e);
                // A failed start is reported as the noneNetwork placeholder through onSuccess, so
                // callers get no error callback from this method.
                if (callback != null) {
                    callback.onSuccess(PingResultInfo.noneNetwork());
                }
            }
        } else {
            PingConfig pingConfig = new PingConfig("startPing" + System.currentTimeMillis(), config.host, config.count, config.timeout, detectCallback, DinggovAppContext.getApplication());
            pingConfig.setMultiplePortsDetect(false);
            try {
                Diagnosis.startPing(pingConfig);
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("taurus_diagnosis", "startPing", "error", e);
                if (callback != null) {
                    callback.onSuccess(PingResultInfo.noneNetwork());
                }
            }
        }

    }

    @Override
    public void runBatchPingDiagnosis(final List<DiagnosisPingConfig> configs, final BaseServiceCallBack<List<PingResultInfo>> callback) {
        // Runs the batch on a ThreadUtil worker, so this call returns immediately and the callback
        // is not invoked on the caller's thread by this method.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MultiPingExecutor multiPingExecutor = new MultiPingExecutor(configs);
                multiPingExecutor.execute(callback);
            }
        });
    }

    @Override
    public List<String> getDiagnosisHosts() {
        try {
            String string = TraceConfigUtil.getString("initiative_ndr_domain_list");
            // A null or empty list from config, or any parse exception, falls through to the
            // built-in hosts below.
            List<String> hosts = JSON.parseArray(string, String.class);
            if (!hosts.isEmpty()) {
                return hosts;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixed fallback list returned when config gives no usable hosts.
        return Arrays.asList("https://www.shop.example/", "https://gov.workspace.example/", "https://www.workspace.example/");
    }

    @Override
    public void runMtrDiagnosis(final DiagnosisMtrConfig config, final BaseServiceCallBack<MtrResultInfo> callback) {
        // Unlike the ping path, a null callback stops the MTR run before any connectivity check or
        // probe.
        if (callback == null) {
            return;
        }

        if (!NetStatusUtil.isConnected(DinggovAppContext.getApplication())) {
            // The offline case reports an empty MtrResultInfo rather than a dedicated placeholder.
            MtrResultInfo mtrResultInfo = new MtrResultInfo();
            callback.onSuccess(mtrResultInfo);
            return;
        }

        DetectCallback detectCallback = new DetectCallback() {
            @Override
            public int complete(Object param, String result) {
                MtrResultInfo mtrResultInfo = null;
                try {
                    GDLogUtil.error("taurus_diagnosis", "startMtr result", result);
                    // Parsed as-is, without the nan substitution used for ping results.
                    mtrResultInfo = JSON.parseObject(result, MtrResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the result cannot be parsed, an empty MtrResultInfo is reported for this completion.
                if (mtrResultInfo == null) {
                    mtrResultInfo = new MtrResultInfo();
                }
                mtrResultInfo.setOriginString(result);
                callback.onSuccess(mtrResultInfo);
                return 0;
            }
        };
        // Hop limit, path count, repeat count and timeout come straight from the request config.
        MtrConfig mtrConfig = new MtrConfig("startMtr" + System.currentTimeMillis(), config.host, config.maxTtl, config.maxPaths, config.maxTimes, config.timeout, detectCallback, DinggovAppContext.getApplication());
        mtrConfig.setMultiplePortsDetect(false);
        try {
            Diagnosis.startMtr(mtrConfig);
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("taurus_diagnosis", "startMtr", "error", e);
            // A failed start reports an empty result, the same as the offline case.
            callback.onSuccess(new MtrResultInfo());
        }
    }

    @Override
    public void runBatchMtrDiagnosis(final List<DiagnosisMtrConfig> configs, final BaseServiceCallBack<List<MtrResultInfo>> callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Batch MTR runs on a worker thread, like the batch ping path.
                new MultiMtrExecutor(configs).execute(callback);
            }
        });
    }

    @Override
    public void startPassiveTrace(DiagnosisPassiveConfig diagnosisPassiveConfig, TraceCallback callback) {
        // Passive tracing is on unless the passive_ndr_enable config key is explicitly false.
        boolean isEnable = TraceConfigUtil.getBoolean("passive_ndr_enable", true);
        if (!isEnable) {
            return;
        }
        if (!NetStatusUtil.isConnected(DinggovAppContext.getApplication())) {
            GDLogUtil.error("taurus_diagnosis","DetectManager","now is not isConnected");
            return;
        }
        // The executor is built before the foreground check, so in the background it is created
        // but not run.
        DetectExecutor detectExecutor = new DetectExecutor(diagnosisPassiveConfig, callback);
        // 1 is the foreground state
        if (AppStateTracker.getInstance().getAppState() != 1) {
            GDLogUtil.error("taurus_diagnosis","DetectManager","now is background");
            return;
        }
        // Every passive request that reaches here is tagged with the biz detect type before the
        // frequency check, overwriting any id the caller set.
        diagnosisPassiveConfig.id = DiagnosisService.DetectType.biz.name();
        // The frequency manager decides per config name whether another detection is allowed; a
        // refused request is dropped without any callback.
        if (DetectFrequencyManager.getInstance().canDetect(diagnosisPassiveConfig.name)) {
            detectExecutor.execute();
        }

    }

    @Override
    public void startPassiveDiagnosis(DiagnosisPassiveConfig diagnosisPassiveConfig) {
        // Same as startPassiveTrace with no callback.
        startPassiveTrace(diagnosisPassiveConfig, null);
    }

    @Override
    public void stopPassiveDiagnosis(DiagnosisPassiveConfig diagnosisPassiveConfig) {
        // Tags the config with the biz detect type, as startPassiveTrace does, and hands it to the
        // detect manager's injectBizData.
        GDLogUtil.error("taurus_diagnosis","injectBizData", "diagnosisPassiveConfig " + diagnosisPassiveConfig.name);
        diagnosisPassiveConfig.id = DiagnosisService.DetectType.biz.name();
        detectManager.injectBizData(diagnosisPassiveConfig);
    }

    @Override
    public void release() {
        try {
            // Exceptions from the manager's release are printed and swallowed so this method does
            // not throw.
            detectManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
