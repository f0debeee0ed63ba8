/*
 * Hooks into the AOP bridge to record proxied calls. Before each bridged call, and after each
 * proxied constructor, `TaurusEntranceGuardReflectUtil.prepare` runs. `report` handles invocations
 * flagged for reporting. It computes the whole proxy time, logs each timing when `DEBUG` is set,
 * and hands off to `reportInvocation`. That method skips nested reports on the same thread, builds
 * a string map from `PrivacyInfoCollector` values and the timings, and passes it to the reporter's
 * `reportAopEvent`.
 */
package com.alibaba.taurus.android.entranceguard.privacy;

import android.util.Log;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardLogUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardReflectUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardStringUtils;
import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.InvocationConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivacyAopDelegate extends AopBridgeDelegate {
    private static final String KEY_CID = "cid";
    private static final String KEY_SID = "sid";
    private static final String KEY_RID = "rid";

    // custom report metrics
    private static final String KEY_STC = "stc";
    private static final String KEY_IC = "ic";
    private static final String KEY_BI = "bi";
    private static final String KEY_PC = "pc";

    // guards against re-entrant reporting on the same thread
    private static final ThreadLocal<Boolean> inReport = new ThreadLocal<>();

    @Override
    public boolean callBeforeBridge(Invocation invocation) {
        TaurusEntranceGuardReflectUtil.prepare();
        // Preparation happens before the superclass decides whether the bridge call proceeds.
        return super.callBeforeBridge(invocation);
    }

    @Override
    public void callOnConstructor(Invocation invocation) {
        super.callOnConstructor(invocation);

        TaurusEntranceGuardReflectUtil.prepare();
    }

    @Override
    public void report(Invocation invocation) {
        if (invocation.shouldReport) {
            InvocationConfig invocationConfig = invocation.invocationConfig;
            // Dividing the nanosecond difference by 1000 gives microseconds: 2,500,000 ns becomes
            // 2500.
            long fullProxyTimeCost = (System.nanoTime() - invocation.aopStartTime) / 1000;

            if (DEBUG) {
                Log.d(
                        "AopBase",
                        "ProxyName="
                                + invocation.getProxyName()
                                + ", StackTimeCost="
                                + invocation.stackTimeCost
                                + ", invokeTimeCost="
                                + invocation.invokeTimeCost
                                + ", basicIncTimeCost="
                                + invocation.basicIncTimeCost
                                + ", fullProxyTimeCost="
                                + fullProxyTimeCost);
            }

            // A missing invocation config sends 0 for both the strategy and rule ids.
            reportInvocation(
                    invocation,
                    invocationConfig != null ? invocationConfig.matchedStrategyId : 0,
                    invocationConfig != null ? invocationConfig.getRuleId() : 0,
                    invocation.invokeTimeCost,
                    invocation.basicIncTimeCost,
                    fullProxyTimeCost);
        }
    }

    private void reportInvocation(
            final Invocation invocation,
            int strategyId,
            int ruleId,
            long invokeTimeCost,
            long basicIncTimeCost,
            long fullProxyTimeCost) {

        Boolean rs = inReport.get();
        if (rs != null && rs) {
            return;
        }

        inReport.set(true);
        // Catching Throwable keeps any failure while building or sending the report from reaching
        // the proxied call; it is only logged.
        try {
            final Map<String, String> params =
                    buildReportParams(
                            invocation,
                            strategyId,
                            ruleId,
                            invokeTimeCost,
                            basicIncTimeCost,
                            fullProxyTimeCost);

            // Converts the map to JSON only to make the debug log line readable.
            TaurusEntranceGuardLogUtil.debug("AopBase", "Report for: " + new JSONObject(params));

            TaurusEntranceGuardReporter reporter = TaurusEntranceGuardManager.getInstance().getReporter();
            if (reporter != null) {
                reporter.reportAopEvent(params);
            }
        } catch (Throwable t) {
            TaurusEntranceGuardLogUtil.debugException("AopBase", "report unexpect failed", t);
        }

        // The flag is cleared only after the report is done, so calls made from inside the
        // reporter on this thread are skipped, while the thread's next report proceeds.
        inReport.set(false);
    }

    private Map<String, String> buildReportParams(
            Invocation invocation,
            int strategyId,
            int ruleId,
            long invokeTimeCost,
            long basicIncTimeCost,
            long fullProxyTimeCost) {
        final Map<String, String> params = new HashMap<>();
        // The stack trace is stored even when the collector returns null.
        params.put(
                "st",
                PrivacyInfoCollector.collect(PrivacyInfoCollector.INFO.STACK_TRACE, invocation));
        // Stores the matched action, or 0 when there is no config.
        params.put(
                "flg",
                Integer.toString(
                        invocation.invocationConfig != null
                                ? invocation.invocationConfig.matchedAction
                                : 0));
        // Collected only when the invocation has a non-null receiver.
        if (invocation.thiz != null) {
            params.put(
                    PrivacyInfoCollector.INFO.THIS.key(),
                    PrivacyInfoCollector.collect(PrivacyInfoCollector.INFO.THIS, invocation));
        }
        PrivacyInfoCollector.INFO[] sysInfos = {
            PrivacyInfoCollector.INFO.METHOD_PARAM,
            PrivacyInfoCollector.INFO.PROXY_NAME,
            PrivacyInfoCollector.INFO.PROCESS_ALIAS,
            PrivacyInfoCollector.INFO.APP_STATE
        };
        // Each of these four values is left out of the map when the collector returns null.
        for (PrivacyInfoCollector.INFO info : sysInfos) {
            String value = PrivacyInfoCollector.collect(info, invocation);
            if (value != null) {
                params.put(info.key(), value);
            }
        }

        // The snapshot, like the stack trace, is stored whatever the collector returns.
        params.put(
                PrivacyInfoCollector.INFO.SNAPSHOT.key(),
                PrivacyInfoCollector.collect(PrivacyInfoCollector.INFO.SNAPSHOT, invocation));

        // Timings are stored as decimal strings; the first comes from the invocation itself, the
        // other three from the arguments.
        params.put(KEY_STC, Long.toString(invocation.stackTimeCost));
        params.put(KEY_IC, Long.toString(invokeTimeCost));
        params.put(KEY_BI, Long.toString(basicIncTimeCost));
        params.put(KEY_PC, Long.toString(fullProxyTimeCost));

        // Extra information is added only when present, flattened to a string.
        if (invocation.extraInfo != null) {
            params.put(
                    "extra", TaurusEntranceGuardStringUtils.stringify(invocation.extraInfo));
        }
        return params;
    }
}
