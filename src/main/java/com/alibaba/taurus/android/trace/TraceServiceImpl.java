/*
 * Fans each trace call out to a list of channel implementations loaded from the traceImplContainer
 * config, after dropping those whose isEnabled returns false at load time. Construction loads the
 * channels, posts two start tasks to the main handler, builds device-level global params and hands
 * them to every channel through logGlobalArgs, then starts the TraceDataManager report worker.
 * Failure, success, duration and counter calls are also recorded in TraceDataManager, and failures
 * whose error_code ErrorFilterCenter lists are dropped before any recording or dispatch. The
 * channel list is shared across threads, and attachService swaps in a new list rather than
 * changing the current one in place.
 */
package com.alibaba.taurus.android.trace;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.alibaba.taurus.android.trace.inter.model.TraceData;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RegisterContainer("traceImplContainer")
public class TraceServiceImpl implements RawConfigHolder, TraceService {
    /**
     * Field initializers run before the constructor body, so loadTraceImpls reads this merged
     * config; a config set later through setRawConfig does not reload the channel list.
     */
    private         RawConfig       rawConfig   = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("traceImplContainer");
    /**
     * Read without a lock by every dispatch loop; each loop takes the reference once, so a list
     * swapped in by attachService does not affect a loop already running.
     */
    private volatile List<TraceService> traceServices = Collections.synchronizedList(new ArrayList<TraceService>());
    /**
     * Filled once by initParams; attachService replays it to each channel added later.
     */
    private         HashMap<String, String> globalParams = new HashMap<String, String>();
    private static final String         TAG = "TraceServiceImpl";

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
    /**
     * Order matters: channels must be loaded before initParams so its logGlobalArgs call reaches
     * them, while the start tasks are only posted here and run on a later turn of the handler's
     * loop.
     */
    public TraceServiceImpl(Map<String, String> extendParams) {
        initTraceImpls();
        scheduleStartTasks();
        initParams(extendParams);
        TraceDataManager.getInstance().startReportWorker();
    }
    /**
     * Returns the plugin values registered under the traceImpl slot of rawConfig; initTraceImpls
     * assigns this list straight to traceServices.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "traceImpl")
    public List loadTraceImpls() {
        return SlotUtils.getPluginValues(rawConfig,
                "traceImpl", this, "", TraceService.class);
    }
    private void initTraceImpls() {
        traceServices = loadTraceImpls();
        // A null result falls back to an empty synchronized list so dispatch loops and
        // attachService always have a list to work on.
        if (traceServices == null) {
            traceServices = Collections.synchronizedList(new ArrayList<TraceService>());
        }
        // Disabled channels are removed once, here; null entries stay and are skipped during
        // dispatch, and isEnabled is not asked again, so a channel enabled later stays out unless
        // attached.
        if(traceServices.size() > 0) {
            Iterator<TraceService> it = traceServices.listIterator();
            while (it.hasNext()) {
                TraceService traceService = it.next();
                if (traceService != null && !traceService.isEnabled()) {
                    it.remove();
                }
            }
        }
    }
    private void initParams(Map<String, String> extendParams){
        // Defaults hold when DeviceInfo has no cpu or throws: an empty abi and "32". A value such
        // as "arm64-v8a,armeabi-v7a" contains "64" and yields "64".
        String abi = "";
        String abiNum = "32";
        try {
            if(DeviceInfo.getInstance().cpu != null) {
                abi = DeviceInfo.getInstance().cpu.abis;
                if(!TextUtils.isEmpty(abi) && abi.contains("64")) {
                    abiNum = "64";
                }
            }
        }catch (Exception ex) {

        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("systemAbi", abi);
        params.put("systemAbiNum", abiNum);
        params.put("isHarmonyOS", "" + DeviceUtil.isHarmonyOs());
        if(DeviceUtil.isHarmonyOs()) {
            params.put("HarmonyOSVersion", DeviceUtil.getPlatformVersion());
            params.put("HarmonyOSDisplayVersion", DeviceUtil.getBuildDisplay());
        }
        // Caller params are added after the device ones, so a caller key such as systemAbi
        // overrides the computed value.
        try {
            if (extendParams != null) {
                params.putAll(extendParams);
                logGlobalArgs(params);
            } else {
                logGlobalArgs(params);
            }
            // Runs only after every channel received the params; if a channel throws, the loop
            // stops there, globalParams stays empty and the exception is printed.
            globalParams.putAll(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleStartTasks() {
        // The idle handler is registered 3000 ms after construction and the app-state listener on
        // the next turn; both run on the handler's thread, so Looper.myQueue in
        // registerIdleHandler returns that thread's queue.
        ThreadPool.getMainHandler().postDelayed(this::registerIdleHandler, 3000);
        ThreadPool.getMainHandler().post(this::registerAppStateListener);
    }

    private void registerIdleHandler() {
        Looper.myQueue().addIdleHandler(this::checkIdleResume);
    }

    /**
     * Returning false removes this idle handler after its first call, so it runs once: if a top
     * activity reference still holds an object at that moment, every channel gets
     * setEnabled(true); otherwise nothing happens and it is not retried.
     */
    private boolean checkIdleResume() {
        if (AppStateTracker.getInstance().getTopActivity() != null) {
            Object context = AppStateTracker.getInstance().getTopActivity().get();
            if (context != null){
                setEnabled(true);
            }
        }
        return false;
    }

    private void registerAppStateListener() {
        // Each foreground event calls setEnabled(false) on every channel; background events do
        // nothing.
        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                TraceServiceImpl.this.setEnabled(false);
            }

            @Override
            public void onAppBackground() {
            }
        });
    }

    /**
     * Like every dispatch method below, passes the call unchanged to each non-null channel in list
     * order; an exception from one channel stops the loop and reaches the caller.
     */
    @Override
    public void logGlobalArgs(Map<String, String> extendParams) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logGlobalArgs(extendParams);
        }
    }

    /**
     * synchronized only orders attaches against each other; dispatch loops take no lock.
     */
    @Override
    public synchronized void attachService(TraceService service) {
        GDLogUtil.info("trace.", TAG, "add new Impl:"+(service == null ? "NULL": service.getClass().getName()));
        if (traceServices == null) {
            traceServices = Collections.synchronizedList(new ArrayList<TraceService>());

        }
        // Duplicates are judged by class name, so a second instance of a class already present is
        // ignored, and a null service is only logged.
        boolean isAdd = false;
        if(service != null) {
            for (TraceService traceService : traceServices) {
                if (traceService == null) {
                    continue;
                }
                if (TextUtils.equals(traceService.getClass().getName(), service.getClass().getName())) {
                    isAdd = true;
                }
            }
            if (!isAdd) {
                // The newcomer gets the stored global params before it is published, so it is set
                // up before any dispatch reaches it.
                service.logGlobalArgs(globalParams);
                // Added to a copy that then replaces the list, so the log loops on other threads
                // keep iterating a list that no longer changes.
                List<TraceService> services = new ArrayList<TraceService>(traceServices);
                services.add(service);
                traceServices = services;
            }
        }
    }

    @Override
    public void logObjectWithTag(Object obj, String pageName) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logObjectWithTag(obj, pageName);
        }
    }

    @Override
    public void logErrorMessage(String page, String arg) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logErrorMessage(page, arg);
        }
    }

    @Override
    public void logInfoMessage(String key, String value) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logInfoMessage(key, value);
        }
    }

    @Override
    public void logNamedEvent(String eventId, String page, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logNamedEvent(eventId, page, args);
        }
    }

    @Override
    public void logWithLevel(int level, String page, String eventId, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logWithLevel(level, page, eventId, args);
        }
    }

    /**
     * Forwards null args as they are, unlike logMessageWithArgs, which substitutes an empty map.
     */
    @Override
    public void logMessage(String arg) {
       logErrorWithArgs(null,arg,null);
    }

    @Override
    public void logMessageWithArgs(String eventId, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<String, String>(0);
        }
        logErrorWithArgs(null, eventId, args);
    }

    @Override
    public void logErrorWithArgs(String page, String eventId, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logErrorWithArgs(page, eventId, args);
        }

    }

    @Override
    public void logDebug(String eventId, String arg, Map<String, String> args) {
        // The filter applies only when args carry an error_code; a code listed for this eventId
        // and arg ends the call here, so neither TraceDataManager nor any channel sees it, e.g.
        // args {error_code: "E1"} with E1 listed is only logged.
        String errorCode = args == null?null:args.get("error_code");
        if(errorCode != null && ErrorFilterCenter.getFilteredErrorCodes(eventId,arg).contains(errorCode)){
            GDLogUtil.error("trace.", TAG,"errorCode is filtered:"+eventId+"-"+arg+"-"+errorCode);
            return ;
        }
        if(args == null) {
            args = new HashMap<String, String>(2);
        }
        // 添加 失败指标数据
        TraceDataManager.getInstance().recordFailure(eventId, arg, new HashMap<String, String>(args));
        // TraceDataManager received a copy above, so channels adding keys to args here do not
        // change what was recorded.
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logDebug(eventId, arg, args);
        }
    }

    @Override
    public void logObject(Object obj) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logObject(obj);
        }
    }

    @Override
    public void logError(Object obj) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logError(obj);
        }
    }

    @Override
    public void logInfo(Object obj) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logInfo(obj);
        }
    }

    @Override
    public void logObjectWithArgs(Object obj, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logObjectWithArgs(obj, args);
        }
    }

    @Override
    public void logMessageWithTag(String tag, String message) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logMessageWithTag(tag, message);
        }
    }

    @Override
    public void logLegacy(String type, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logLegacy(type, args);
        }
    }

    @Override
    public void logVerbose(String page, String button, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logVerbose(page, button, args);
        }
    }

    @Override
    public void logWarning(String eventId, String arg, Map<String, String> args) {
        // Null args become an empty map, and the same map instance goes to TraceDataManager and to
        // every channel.
        if(args == null) {
            args = new HashMap<String, String>(0);
        }
        // 添加成功指标数据
        TraceDataManager.getInstance().recordSuccess(eventId, arg, args);
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logWarning(eventId, arg, args);
        }
    }

    @Override
    public void logInfoWithArgs(String actionId, String arg, Map<String, String> args) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logInfoWithArgs(actionId, arg, args);
        }
    }

    @Override
    public void logEvent(String page, String eventId, String oId) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logEvent(page, eventId, oId);
        }
        // Runs after the channel loop, so an exception from a channel skips
        // ErrorFilterCenter.onEvent.
        ErrorFilterCenter.onEvent(page,eventId,oId);
    }

    @Override
    public void recordModel(TraceModel traceModel) {
        // Null input returns early so channels never receive null.
        if(traceModel == null) {
            return;
        }
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.recordModel(traceModel);
        }
    }

    @Override
    public void recordData(TraceData traceData) {
        if(traceData == null) {
            return;
        }
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.recordData(traceData);
        }
    }
    /**
     * Wraps the map as a TraceData in category "crash" and routes it through recordData, so
     * channels see it only through their recordData.
     */
    @Override
    public final void logArgs(Map<String,String> args) {
        TraceData traceModel = new TraceData();
        traceModel.category = "crash";
        traceModel.args = args;
        recordData(traceModel);
    }

    /**
     * group holds apiId and name holds the time string, e.g. logStat("login", "120", args) gives
     * monitor/performance with group "login" and name "120".
     */
    @Override
    public final void logStat(String apiId, String timeMS, Map<String, String> args) {
        TraceData traceModel = new TraceData();
        traceModel.category = "monitor";
        traceModel.subCategory = "performance";
        traceModel.group = apiId;
        traceModel.name = timeMS;
        traceModel.args = args;
        recordData(traceModel);
    }

    /**
     * Same routing as logStat, under subCategory "log" with primary as group and module as name.
     */
    @Override
    public void logMetric(String primary, String module, Map<String, String> args){
        TraceData traceModel = new TraceData();
        traceModel.category = "monitor";
        traceModel.subCategory = "log";
        traceModel.group = primary;
        traceModel.name = module;
        traceModel.args = args;
        recordData(traceModel);
    }

    /**
     * Writes error_code and error_message into the caller's own map when one is given, then calls
     * logDebug with page in the eventId slot and eventId in the arg slot, so the filter lookup
     * uses that pair.
     */
    @Override
    public void logEventWithSubTypeAndArgs(String page, String eventId, String arg2, String error, Map<String, String> args) {
        if(args == null){
            args = new HashMap<String, String>(2);
        }
        args.put("error_code", arg2);
        args.put("error_message", error);
        logDebug(page, eventId, args);
    }

    /**
     * Same as logEventWithSubTypeAndArgs but always on a fresh map.
     */
    @Override
    public void logEventWithSubType(String page, String eventId, String arg2, String arg3) {
        Map<String, String> errorArgs = new HashMap<String, String>(2);
        errorArgs.put("error_code", arg2);
        errorArgs.put("error_message", arg3);
        logDebug(page, eventId, errorArgs);
    }

    /**
     * Adds api_name as well and calls logDebug with "network" for both eventId and arg, so
     * filtering for every such call is looked up under that one pair.
     */
    @Override
    public void logEventWithArgs(String eventId, String errorCode, String errorMsg, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<String, String>(3);
        }
        args.put("api_name", eventId);
        args.put("error_code", errorCode);
        args.put("error_message", errorMsg);
        logDebug("network", "network", args);
    }

    /**
     * Recording happens before dispatch, so it is kept even if a channel then throws.
     */
    @Override
    public void logDuration(String group, String name, long runtime, Map<String, String> args) {
        // 添加性能模型
        TraceDataManager.getInstance().recordSuccessWithRuntime(group, name, runtime, args);
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logDuration(group, name, runtime, args);
        }
    }

    /**
     * As in logDuration, counters are recorded before any channel is called.
     */
    @Override
    public void logCounters(String group, String name, Map<String, Long> counters, Map<String, String> args) {
        // 添加性能模型
        TraceDataManager.getInstance().recordSuccessCounts(group, name, counters, args);
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.logCounters(group, name, counters, args);
        }

    }

    /**
     * Within this class the callers are the one-shot idle check, passing true, and each foreground
     * event, passing false.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (TraceService ts : traceServices) {
            if (ts == null)
                continue;
            ts.setEnabled(enabled);
        }
    }

    /**
     * Always false for this aggregator, whatever its channels report.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
