/*
 * Reads the action, stage and scene strings from a trace-info JSON object and uses them to decide
 * whether to start a FalcoBusinessSpan, whether tracing is finishing, and which stage of an
 * existing span to look up. Every read goes through JsonUtil.getString with a null default. A null
 * traceInfo or a missing key therefore counts as empty, or as no match.
 */
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;

public class AKFullTraceUtil {

    private static final String KEY_ACTION = "action";

    private static final String KEY_STAGE = "stage";

    private static final String KEY_SCENE = "scene";

    public static boolean isStartWithScene(JSONObject traceInfo) {
        // Needs both action "start" and a non-empty scene. startBusinessSpan applies the same test
        // before it builds a span.
        return isStartAction(traceInfo) &&
                !TextUtils.isEmpty(JsonUtil.getString(traceInfo, KEY_SCENE, null));
    }

    public static boolean isFinish(JSONObject traceInfo) {
        return isFinishAction(traceInfo);
    }

    @Deprecated
    public static boolean isStartAction(JSONObject traceInfo) {
        return "start".equals(JsonUtil.getString(traceInfo, KEY_ACTION, null));
    }

    @Deprecated
    public static boolean isFinishAction(JSONObject traceInfo) {
        return "finish".equals(JsonUtil.getString(traceInfo, KEY_ACTION, null));
    }

    public static FalcoBusinessSpan startBusinessSpan(String key, JSONObject traceInfo) {
        String scene = JsonUtil.getString(traceInfo, KEY_SCENE, null);
        // Returns null unless all three hold: a non-empty scene, a non-empty key, and action equal
        // to "start".
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key) || !isStartAction(traceInfo)) {
            return null;
        }

        FalcoTracer tracer = FalcoGlobalTracer.get();
        // With no global tracer there is no span, so callers must handle a null result.
        if (tracer == null) {
            return null;
        }

        return tracer.a(key, scene).c();
    }

    public static boolean hasStage(JSONObject traceInfo) {
        return !TextUtils.isEmpty(JsonUtil.getString(traceInfo, KEY_STAGE, null));
    }

    public static FalcoStage findStage(FalcoSpan span, JSONObject traceInfo) {
        // A null span, or an empty or missing stage value, yields null without calling the span.
        if (span == null || !hasStage(traceInfo)) {
            return null;
        }

        return span.d(JsonUtil.getString(traceInfo, KEY_STAGE, null));
    }
}
