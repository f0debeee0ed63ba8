/*
 * Reads persisted switches from the private "apm" SharedPreferences file, plus a caller-supplied
 * init map, and writes them into static fields on Header, DynamicConstants, TBAPMConstants,
 * ProcedureConstants, DataHubConstants and into AppPreferencesImpl. A single instance is reached
 * through a lazily loaded holder, and init runs five steps in a fixed order over one preferences
 * handle. Most sampling flags hinge on the "global_sample" value: flags combined with "sample &&"
 * are forced off when it is false, while flags combined with "!sample ||" are forced on. Nothing
 * here writes the preferences except the realtime trace step, which deletes expired entries.
 */
package com.taobao.monitor.adapter.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHubConstants;
import com.taobao.android.ab.api.ABGlobal;
import com.taobao.android.speed.TBSpeed;
import com.taobao.application.common.impl.AppPreferencesImpl;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.common.ProcedureConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.impl.util.ParseUtil;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.Header;

import java.util.HashMap;
import java.util.Random;

public class ParamCache {

    private static final String TAG = "ParamCache";

    private ParamCache() {
    }

    /**
     * The JVM initializes this nested class only on first access to INSTANCE, so the singleton is
     * built lazily and class initialization makes that creation thread-safe.
     */
    static class Holder {
        private final static ParamCache INSTANCE = new ParamCache();

        private Holder() {
        }
    }

    public static ParamCache getInstance() {
        return ParamCache.Holder.INSTANCE;
    }

    /**
     * Each call re-reads the preferences and overwrites the static flags, so later calls win;
     * application must be non-null because getSharedPreferences is called on it directly, while
     * initConfig may be null.
     */
    public void init(Application application, HashMap<String,Object> initConfig) {
        applySpeedFlag(initConfig);
        final SharedPreferences sharedPreferences = application.getSharedPreferences("apm", Context.MODE_PRIVATE);
        applyFeatureFlags(application, sharedPreferences, initConfig);
        applySampleFlags(sharedPreferences, initConfig);
        applySpecialPageSample(sharedPreferences);
        applyRealtimeTrace(sharedPreferences);
    }

    /**
     * A null map leaves Header.speedFlag untouched, but a map whose "speedFlag" entry is absent or
     * not a String resets it to "normal".
     */
    private void applySpeedFlag(HashMap<String, Object> initConfig) {
        if (initConfig != null) {
            Object speedFlag = initConfig.get("speedFlag");
            if (speedFlag instanceof String) {
                Header.speedFlag = (String) speedFlag;
            } else {
                Header.speedFlag = "normal";
            }
        }
    }

    private void applyFeatureFlags(Application application, SharedPreferences sharedPreferences, HashMap<String, Object> initConfig) {
        // A null initConfig passes null to ParseUtil.parseBoolean with true as its second
        // argument; when the result is false the method returns early, so isApm, isApmSpeed and
        // every AB-driven constant below keep whatever values they already held.
        boolean needApmSpeed = ParseUtil.parseBoolean(initConfig == null ? null : initConfig.get("needApmSpeed"), true);
        if (!needApmSpeed) {
            return;
        }

        boolean isApm = sharedPreferences.getBoolean("isApm", true);
        AppPreferencesImpl.instance().putBoolean("isApm", isApm);
        // The non-short-circuit & evaluates TBSpeed.isSpeedEdition even when isApm is false; the
        // stored result is true only when both are true.
        AppPreferencesImpl.instance().putBoolean("isApmSpeed", isApm & TBSpeed.isSpeedEdition(application, "apm"));
        // Each of these flags comes from ABGlobal on every init, not from the preferences file,
        // and is not gated by global_sample.
        TBAPMConstants.needBlackPageDM = ABGlobal.isFeatureOpened(application, "ApmAddBlackPageDM");
        DynamicConstants.needPreHotLaunchJudge = ABGlobal.isFeatureOpened(application, "ApmPreHotLaunchJudge");
        DynamicConstants.needFixLandingPageJudge = ABGlobal.isFeatureOpened(application, "ApmFixLandingPageJudge");
        DynamicConstants.needFixProcessInitDuration = ABGlobal.isFeatureOpened(application, "ApmFixProcessInitDuration");
        DynamicConstants.needFixInteractiveMiss = ABGlobal.isFeatureOpened(application, "ApmFixInteractiveMiss");
        DynamicConstants.needReceiveOuterEvent = ABGlobal.isFeatureOpened(application, "ApmReceiveOuterEvent");
    }

    private void applySampleFlags(SharedPreferences sharedPreferences, HashMap<String, Object> initConfig) {
        // The master switch is held only in this local variable and never stored in a static
        // field; a missing key counts as sampled.
        boolean sample =  sharedPreferences.getBoolean("global_sample", true);
        DataLoggerUtils.log(TAG, "global_sample", sample);

        // Using the field's current value as the fallback means a missing key keeps the
        // compiled-in default; this flag and need_activity_page are not tied to global_sample.
        TBAPMConstants.needUtNetwork = sharedPreferences.getBoolean("ut_network_sample", TBAPMConstants.needUtNetwork);
        DataLoggerUtils.log(TAG, "ut_network_sample", TBAPMConstants.needUtNetwork);

        DynamicConstants.needActivityPage = sharedPreferences.getBoolean("need_activity_page", true);
        DataLoggerUtils.log(TAG, "need_activity_page", DynamicConstants.needActivityPage);

        // Pattern for the "sample &&" lines: with global_sample false the flag is false whatever
        // is stored; with it true the stored value is used, or the existing field value when the
        // key is missing.
        DynamicConstants.needPageLoad = sample && (sharedPreferences.getBoolean("page_load_sample", DynamicConstants.needPageLoad));
        DataLoggerUtils.log(TAG, "page_load_sample", DynamicConstants.needPageLoad);

        DynamicConstants.needFragmentLifecycle = sample && (sharedPreferences.getBoolean("fragment_lifecycle_sample", DynamicConstants.needFragmentLifecycle));
        DataLoggerUtils.log(TAG, "fragment_lifecycle_sample", DynamicConstants.needFragmentLifecycle);

        DynamicConstants.needFragment = sample && (sharedPreferences.getBoolean("fragment_page_load_sample", DynamicConstants.needFragment));
        DataLoggerUtils.log(TAG, "fragment_page_load_sample", DynamicConstants.needFragment);

        DynamicConstants.needCustomPage = sample && (sharedPreferences.getBoolean("custom_page_sample", DynamicConstants.needCustomPage));
        DataLoggerUtils.log(TAG, "custom_page_sample", DynamicConstants.needCustomPage);

        // Unlike its neighbours, the fallback here is a fixed false rather than the field's
        // current value.
        ProcedureConstants.needProcedureParamMapCopy = sample && (sharedPreferences.getBoolean("need_procedure_param_map_copy",false));
        // DataHubConstants receives the same value only when
        // TBAPMConstants.syncDataHubParamMapCopy is already true; otherwise its copy flag is left
        // as it was.
        if(TBAPMConstants.syncDataHubParamMapCopy){
            DataHubConstants.needProcedureParamMapCopy = ProcedureConstants.needProcedureParamMapCopy;
        }
        DataLoggerUtils.log(TAG, "need_procedure_param_map_copy", ProcedureConstants.needProcedureParamMapCopy);

        // The stored int is read with the ordinal of TBAPMConstants.defaultAlgorithm as fallback
        // and turned into a PageVisibleAlgorithm by its valueOf method; global_sample does not
        // affect it.
        DynamicConstants.defaultAlgorithm = PageVisibleAlgorithm.valueOf(sharedPreferences.getInt("default_algorithm", TBAPMConstants.defaultAlgorithm.ordinal()));
        DataLoggerUtils.log(TAG, "default_algorithm", DynamicConstants.defaultAlgorithm);

        // Falls back to true when the key is missing, so with sampling on this hook is enabled
        // unless explicitly stored as false.
        DynamicConstants.openBadTokenHook = sample && sharedPreferences.getBoolean("open_bad_token_hook", true);

        DynamicConstants.needCanvasAlgorithm = sample && (sharedPreferences.getBoolean("need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm));
        DataLoggerUtils.log(TAG, "need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);

        DynamicConstants.needSpecificViewAreaAlgorithm = sample && (sharedPreferences.getBoolean("need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm));
        DataLoggerUtils.log(TAG, "need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);

        DynamicConstants.needShadowAlgorithm = sample && (sharedPreferences.getBoolean("need_shadow_algorithm", DynamicConstants.needShadowAlgorithm));
        DataLoggerUtils.log(TAG, "need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);

        // Inverted pattern: global_sample false forces this flag true; with global_sample true it
        // is on only when "need_weex_procedure_parent" is stored as true, since the fallback is
        // false.
        DynamicConstants.needWeexProcedureParent = !sample || (sharedPreferences.getBoolean("need_weex_procedure_parent", false));
        DataLoggerUtils.log(TAG, "need_weex_procedure_parent", DynamicConstants.needWeexProcedureParent);

        DynamicConstants.endWeexProcedureInf2b = !sample || (sharedPreferences.getBoolean("end_weex_procedure_in_f2b", false));
        DataLoggerUtils.log(TAG, "end_weex_procedure_in_f2b", DynamicConstants.endWeexProcedureInf2b);

        DynamicConstants.supportMasterView = !sample || (sharedPreferences.getBoolean("support_master_view", false));
        DataLoggerUtils.log(TAG, "support_master_view", DynamicConstants.supportMasterView);

        DynamicConstants.needDispatchStandard = sample && (sharedPreferences.getBoolean("need_dispatch_render_standard", true));
        DataLoggerUtils.log(TAG, "need_dispatch_render_standard", DynamicConstants.needDispatchStandard);

        DynamicConstants.needFrameData = sample && (sharedPreferences.getBoolean("frame_data_sample", DynamicConstants.needFrameData));
        DataLoggerUtils.log(TAG, "frame_data_sample", DynamicConstants.needFrameData);

        DynamicConstants.needFrameMetrics = sample && (sharedPreferences.getBoolean("need_frame_metrics", DynamicConstants.needFrameMetrics));
        DataLoggerUtils.log(TAG, "need_frame_metrics", DynamicConstants.needFrameMetrics);

        TBAPMConstants.needLaunchVisibleCalculateChange = sample && (sharedPreferences.getBoolean("need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange));
        DataLoggerUtils.log(TAG, "need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange);

        DynamicConstants.needFirstFrame = sample && (sharedPreferences.getBoolean("need_first_frame", DynamicConstants.needFirstFrame));
        DataLoggerUtils.log(TAG, "need_first_frame", DynamicConstants.needFirstFrame);

        DynamicConstants.needNextLaunchUpload = sample && (sharedPreferences.getBoolean("next_launch_upload_sample", DynamicConstants.needNextLaunchUpload));
        DataLoggerUtils.log(TAG, "next_launch_upload_sample", DynamicConstants.needNextLaunchUpload);

        // Same inverted pattern, but the fallback is the field's current value, so a missing key
        // keeps the compiled-in default when sampling is on.
        DynamicConstants.needWxEndRuntimeInfo = !sample || (sharedPreferences.getBoolean("need_wx_runtime_info", DynamicConstants.needWxEndRuntimeInfo));
        DataLoggerUtils.log(TAG, "need_wx_runtime_info", DynamicConstants.needWxEndRuntimeInfo);

        DynamicConstants.needFixPageCastError = sample && (sharedPreferences.getBoolean("need_fix_page_cast_error", DynamicConstants.needFixPageCastError));
        DataLoggerUtils.log(TAG, "need_fix_page_cast_error", DynamicConstants.needFixPageCastError);

        DynamicConstants.needDowngradeHookAMTo28 = !sample || (sharedPreferences.getBoolean("need_downgrade_hook_AM_to_28", DynamicConstants.needDowngradeHookAMTo28));
        DataLoggerUtils.log(TAG, "need_downgrade_hook_AM_to_28", DynamicConstants.needDowngradeHookAMTo28);

        DynamicConstants.needMainThreadMonitor =  sample && (sharedPreferences.getBoolean("main_thread_monitor_sample", DynamicConstants.needMainThreadMonitor));
        DataLoggerUtils.log(TAG, "main_thread_monitor_sample", DynamicConstants.needMainThreadMonitor);

        DynamicConstants.needLifecyclePointInMain =  sample && (sharedPreferences.getBoolean("need_lifecycle_point_in_main", DynamicConstants.needLifecyclePointInMain));
        DataLoggerUtils.log("need_lifecycle_point_in_main", DynamicConstants.needLifecyclePointInMain);

        DynamicConstants.needAsync2SyncTime =  sample && (sharedPreferences.getBoolean("need_async_to_sync_time", DynamicConstants.needAsync2SyncTime));
        DataLoggerUtils.log(TAG, "need_async_to_sync_time", DynamicConstants.needAsync2SyncTime);

        DynamicConstants.needOptimizedFrameCollect = sample && (sharedPreferences.getBoolean("need_optimized_frame_collect", DynamicConstants.needOptimizedFrameCollect));
        DataLoggerUtils.log(TAG, "need_optimized_frame_collect", DynamicConstants.needOptimizedFrameCollect);

        DynamicConstants.needFingerScrollFPS = sample && (sharedPreferences.getBoolean("need_finger_scroll_fps", DynamicConstants.needFingerScrollFPS));
        DataLoggerUtils.log(TAG, "need_finger_scroll_fps", DynamicConstants.needFingerScrollFPS);

        DynamicConstants.needScrollHitchRate = sample && (sharedPreferences.getBoolean("need_scroll_hitch_rate", DynamicConstants.needScrollHitchRate));
        DataLoggerUtils.log(TAG, "need_scroll_hitch_rate", DynamicConstants.needScrollHitchRate);

        DynamicConstants.needWindowProxy = sample && (sharedPreferences.getBoolean("need_window_proxy", DynamicConstants.needWindowProxy));
        DataLoggerUtils.log(TAG, "need_window_proxy", DynamicConstants.needWindowProxy);

        DynamicConstants.needBatteryCanary = sample && (sharedPreferences.getBoolean("battery_canary_sample", DynamicConstants.needBatteryCanary));
        DataLoggerUtils.log(TAG, "battery_canary_sample", DynamicConstants.needBatteryCanary);

        DynamicConstants.needGlobalPage = sample && (sharedPreferences.getBoolean("global_page_sample", DynamicConstants.needGlobalPage));
        DataLoggerUtils.log(TAG, "global_page_sample", DynamicConstants.needGlobalPage);

        // Also inverted: turning global sampling off turns this flag on regardless of the stored
        // value.
        DynamicConstants.needFixCollectionsRemove = !sample || (sharedPreferences.getBoolean("fix_remove_sample", DynamicConstants.needFixCollectionsRemove));
        DataLoggerUtils.log(TAG, "fix_remove_sample", DynamicConstants.needFixCollectionsRemove);
    }

    private void applySpecialPageSample(SharedPreferences sharedPreferences){
        // A missing key yields the empty string, which the isEmpty check below treats as "no
        // special pages".
        String specialPageSampleTag = sharedPreferences.getString("special_page_sample", "");
        try {
            if(!TextUtils.isEmpty(specialPageSampleTag)) {
                // One random draw in [0, 1) is shared by every entry: with a draw of 0.3 and
                // "home:0.5,detail:0.2", only "home" is added, because 0.3 < 0.5 but not 0.3 <
                // 0.2.
                Random random = new Random(System.currentTimeMillis());
                float computeRandomSample = random.nextFloat();

                DataLoggerUtils.log(TAG, "computeRandomSample", computeRandomSample);
                // entries look like "page:rate", separated by commas
                String[] sp = specialPageSampleTag.split(",");

                if(sp.length > 0){
                    for(String chunk : sp) {
                        String[] each = chunk.split(":");
                        // Entries that do not split into exactly two parts are skipped; a rate
                        // that Float.parseFloat cannot read throws, and the catch below ends the
                        // loop, so entries after it are never checked.
                        if(each.length == 2 && (computeRandomSample < Float.parseFloat(each[1]))){
                            SamplingConfig.addSamplingPage(each[0]);
                            DataLoggerUtils.log(TAG, "special_page_sample", each[0]);
                        }
                    }
                }
            }
        }catch (Exception ignore){}
    }

    private void applyRealtimeTrace(SharedPreferences sharedPreferences){
        // The trace id is set first and only cleared afterwards when its stored deadline has
        // passed.
        TBAPMConstants.realtimeTraceId = sharedPreferences.getString("realtime_display_trace_id", "");
        long realtimeTraceValidityTime = sharedPreferences.getLong("realtime_trace_valid_time", -1);
        // The deadline is compared with System.currentTimeMillis, so it is an epoch-millisecond
        // value; zero, negative or missing (default -1) means the id never expires here.
        if(realtimeTraceValidityTime > 0 ) {
            // Once expired, both keys are removed through apply, which writes asynchronously, so
            // the next init starts with an empty id and no deadline.
            if(System.currentTimeMillis() >= realtimeTraceValidityTime) {
                TBAPMConstants.realtimeTraceId = "";
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("realtime_display_trace_id");
                editor.remove("realtime_trace_valid_time");
                editor.apply();
            }
        }
    }
}
