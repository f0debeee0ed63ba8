package com.alibaba.doraemon.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.Set;

/**
 * The STATISTICS artifact: user tracking (pages, clicks, exposures, custom events) and app
 * monitoring (counts, rates, durations and measured points).
 */
public interface Statistics {
    // ---- user tracking ----
    void enterPage(Object activity, String pageName);

    void enterPage(Object activity, String pageName, Map<String, String> properties);

    void leavePage(Object activity, String pageName);

    void leavePage(Object activity, String pageName, Map<String, String> properties);

    void skipPage(Object activity);

    void skipPageBack(Activity activity);

    void trackPageEnter(Object activity, String pageName, Bundle bundle, boolean showBackBtn);

    void trackUpdatePageProperties(Object activity, Map<String, String> properties);

    void updatePageSpmCnt(Object activity, String spmCnt, Map<String, String> properties);

    void ctrlClicked(String id);

    void ctrlClicked(String id, Map<String, String> properties);

    void ctrlClicked(String page, String id, Map<String, String> properties);

    void itemClicked(String listName, String eventName, Map<String, String> properties);

    void customEvent(String eventId, Map<String, String> properties);

    void customEvent(String eventId, String id, Map<String, String> properties);

    void uploadClickProps(View trackedView, String eventName, Map<String, String> properties, String spmUrl);

    void uploadClickPropsWithSpmD(String eventName);

    void uploadClickPropsWithSpmD(String eventName, Map<String, String> properties);

    void uploadClickPropsWithSpmD(View trackedView, String eventName, Map<String, String> properties, String d);

    void uploadClickPropsWithSpmCD(View trackedView, String eventName, Map<String, String> properties, String c, String d);

    void setExposureTag(View view, String eventName, String id, Map<String, String> param);

    void setExposureTagWithSpmCD(View view, String eventName, String id, String param, Map<String, String> properties);

    void setExposureTagWithSpmD(View view, String eventName, String id, Map<String, String> param);

    void exposureManual(String page, String eventName, Map<String, String> properties);

    void exposureManual(String page, String eventName, String param1, String param2, Map<String, String> properties);

    boolean startAutoExposureTrack(Activity activity);

    void userLogin(String nick);

    void userLoginFail(String code, String reason);

    void userLoginFail(String nick, String code, String reason, Map<String, String> properties);

    void userRegister(String nick);

    void setUid(String userId);

    String getUid();

    void setUtEventListener(UtEventListener utEventListener);

    // ---- set-up ----
    void initMotu(String key, String secret, int env, String appVersion, String channel);

    void initMotu(String key, String secret, int env, String appVersion, String channel, boolean isDebug);

    void initTBS(Application app, String sdkAppKey, int sdkEnvironment, String ttid, String appVer);

    @Deprecated
    void uninitTBS();

    void setDebugStatistics2Log(boolean isDebug);

    boolean getDebugStatistics2Log();

    void registerStatisticsListener(StatisticsListener statisticsListener);

    void unregisterStatisticsListener(StatisticsListener statisticsListener);

    // ---- app monitoring ----
    void register(String module, String monitorPoint, MeasureSet measures);

    void register(String module, String monitorPoint, DimensionSet dimensions, MeasureSet measures);

    void register(String module, String monitorPoint, DimensionSet dimensions, MeasureSet measures, boolean offline);

    void registerMeasure(String module, String monitorPoint, String measure);

    void registerStatEvent(String module, String eventName, Set<String> dimensions, Set<String> measures);

    void commit(String module, String monitorPoint, double value);

    void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value);

    void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures);

    void commitStatEvent(String module, String eventName, Map<String, String> dimensions, Map<String, Double> measures);

    void commitCountEvent(String module, String monitorPoint, double value);

    void commitCountEvent(String module, String monitorPoint, String arg, double value);

    void commitRateSuccess(String module, String monitorPoint);

    void commitRateSuccess(String module, String monitorPoint, String arg);

    void commitRateFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitRateFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void commitFaultEvent(int faultCode);

    void startDurationStatistics(String module, String id, String from);

    void endDurationStatistics(String module, String id, String to);

    void startOffLineDurationStatistics(String id);

    void startOffLineDurationStatistics(String module, String monitorPoint);

    void endOffLineDurationStatistics(String id);

    void endOffLineDurationStatistics(String module, String monitorPoint);

    void removeOffLineDurationStatistics(String id);

    void reportOffLineDurationStatistics(String id, long millis);

    void startOffLineSubDurationStatistics(String id, String sub);

    void startOffLineSubDurationStatistics(String id, String sub, String subId);

    void startOffLineSubDurationStatistics(String[] ids, String sub);

    void endOffLineSubDurationStatistics(String id, String sub);

    void endOffLineSubDurationStatistics(String id, String sub, String subId);

    void endOffLineSubDurationStatistics(String[] ids, String sub);
}
