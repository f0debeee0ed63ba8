/*
 * Adapts the StatisticsImpl contract to the trace layer. Page enter and leave, clicks, custom
 * events, page properties, one IM failure-rate point and MiniApp performance commits are forwarded
 * to TraceUtils or to the TraceService looked up through BundlePlatform. Many other overrides have
 * empty bodies or return fixed values. The only state is mPageName, the page last entered, which
 * click methods without a page argument use as their page, so enterPage must come before such
 * clicks for them to carry a page. Click names from the uploadClickPropsWithSpm* family are
 * renamed through a fixed table before being sent, and calls that need TraceService do nothing
 * when it is not registered.
 */
package com.alibaba.doraemon.impl.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.doraemon.statistics.StatisticsListener;
import com.alibaba.doraemon.statistics.UtEventListener;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisticWrapperImpl extends StatisticsImpl {

    /**
     * Only commit(module, id, DimensionValueSet, MeasureValueSet) calls whose module equals this
     * value are forwarded; calls for any other module are dropped.
     */
    private static final String MODULE_MINI_APP = "MiniApp";

    /**
     * Name from the latest enterPage, used as the page for ctrlClicked(id, properties) and
     * uploadClickPropsWithSpmCD; it is null before any enterPage and after a leavePage with the
     * same name.
     */
    private String mPageName;

    public StatisticWrapperImpl(Context context) {
        super(context);
    }

    /**
     * Only logs, using id as the log tag; no duration is measured or sent.
     */
    @Override
    public void startDurationStatistics(String group, String id, String from) {
        IMLogger.logInfo(id, "startDurationStatistics：" + from);
    }

    /**
     * Logs the end point only, in the same way as startDurationStatistics.
     */
    @Override
    public void endDurationStatistics(String group, String id, String to) {
        IMLogger.logInfo(id, "endDurationStatistics：" + to);
    }

    /**
     * Delegates with a null arg, so the map forwarded for the matching point stays empty.
     */
    @Override
    public void commitRateFail(String module, String id, String group, String subType) {
        commitRateFail(module, id, null, group, subType);
    }

    @Override
    public void commitRateFail(String module, String monitorPoint, String arg, String arg2,
            String arg3) {
        // Only the "im"/"list_message" point is forwarded; any other module or monitor point is
        // dropped without any log.
        if (TextUtils.equals(module, "im") && TextUtils.equals(monitorPoint, "list_message")) {
            TraceService traceService = BundlePlatform.getService(TraceService.class);
            if (traceService != null) {
                // Capacity 1 because arg is the only possible entry; a null arg leaves the map
                // empty rather than storing a null value.
                Map<String, String> map = new HashMap<>(1);
                if (arg != null) {
                    map.put("arg", arg);
                }
                traceService.logEventWithSubTypeAndArgs(module, monitorPoint, arg2, arg3, map);
            }
        }
    }

    @Override
    public void commit(String module, String id, DimensionValueSet properties, MeasureValueSet measureValueSet) {
        // properties is never read here, so only the measures reach the trace layer.
        if (MODULE_MINI_APP.equals(module)) {
            Map<String,String> commitMap = new HashMap<>();
            try{
                commitMap.put("monitorType","performance");
                // Each measure value is turned into text with String.valueOf, so the sent map
                // holds "monitorType" plus one entry per measure key.
                if(measureValueSet != null && measureValueSet.getMap() != null) {
                    for(String k:measureValueSet.getMap().keySet()){
                        commitMap.put(k,String.valueOf(measureValueSet.getMap().get(k)));
                    }
                }
            }catch (Exception e){
                // A failure while copying is only logged, and the monitor is still committed with
                // whatever entries were copied before it.
                IMLogger.logError(module, "commit:" + e.getMessage());
            }
            TraceUtils.commitMonitor(module, id, commitMap);
        }
    }

    @Override
    public void enterPage(Object activity, String pageName) {
        TraceUtils.enterPage(activity, pageName);

        TraceUtils.pageAppear(activity);
        mPageName = pageName;
    }

    /**
     * Behaves like the two-argument form; properties are not forwarded.
     */
    @Override
    public void enterPage(Object activity, String pageName, Map<String, String> properties) {
        TraceUtils.enterPage(activity, pageName);

        TraceUtils.pageAppear(activity);
        mPageName = pageName;
    }

    /**
     * TraceUtils.leavePage always runs, but the recorded page is cleared only when the names
     * match, so leaving an older page keeps the newer one: enter A, enter B, leave A leaves
     * mPageName as B.
     */
    @Override
    public void leavePage(Object activity, String pageName) {
        TraceUtils.leavePage(activity);
        if(TextUtils.equals(mPageName,pageName)){
            mPageName = null;
        }
    }

    /**
     * Behaves like the two-argument leavePage; properties are ignored.
     */
    @Override
    public void leavePage(Object activity, String pageName, Map<String, String> properties) {
        TraceUtils.leavePage(activity);
        if(TextUtils.equals(mPageName,pageName)){
            mPageName = null;
        }
    }

    @Override
    public void skipPage(Object activity) {
        TraceUtils.skipPage(activity);
    }

    /**
     * The first argument fills the slot that other click methods fill with mPageName, so this
     * overload is not tied to the current page.
     */
    @Override
    public void ctrlClicked(String id, String id2, Map<String, String> properties) {
        TraceUtils.ctrlClicked(id, id2, properties);
    }

    /**
     * Passes null properties on to ctrlClicked(id, properties), so the click is attributed to
     * mPageName.
     */
    @Override
    public void ctrlClicked(String id) {
        ctrlClicked(id, null);
    }

    @Override
    public void ctrlClicked(String id, Map<String, String> properties) {
        TraceUtils.ctrlClicked(mPageName, id, properties);
    }

    @Override
    public void customEvent(String eventId, Map<String, String> properties) {
        TraceUtils.customEvent(eventId, properties);
    }

    /**
     * The form with an id goes to customPageEvent instead of customEvent.
     */
    @Override
    public void customEvent(String eventId, String id, Map<String, String> properties) {
        TraceUtils.customPageEvent(eventId, id, properties);
    }

    /**
     * Returns early when TraceService is not registered; LoginManager is read only after that
     * check, and the nick is sent as the tag with its access token as the message.
     */
    @Override
    public void userLogin(String nick) {
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        if (traceService == null) {
            return;
        }
        //用户登录后，设置用户ID
        traceService.logMessageWithTag(nick,
                LoginManager.getInstance().getAccessToken());
    }

    /**
     * trackedView, c and d are ignored; the event name is renamed and the click is attributed to
     * mPageName, which is null if no page has been entered.
     */
    @Override
    public void uploadClickPropsWithSpmCD(View trackedView, String eventName, Map<String, String> properties,
                                          String c, String d) {
        String newEvent = mapCtrlName(eventName);
        TraceUtils.ctrlClicked(mPageName, newEvent, properties);
    }

    /**
     * Returns the mapped name for each listed case and the input unchanged otherwise:
     * "Click_GroupChatId" becomes "ViewGroupNumber_GroupSetting_Click", while "Other" stays
     * "Other". A null eventName throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    private String mapCtrlName(String eventName){
        switch (eventName){
            case "Click_GroupChatAvatar"://群头像编辑和群预览
                eventName = "HeadPortrait_GroupSetting_Click";
                break;
            case "Click_GroupChatBrowseAvatar":
                eventName = "Preview_HeadPortrait_Click";
                break;
            case "Click_GroupChatModifyAvatar":
                eventName = "Modify_HeadPortrait_Click";
                break;
            case "Click_GroupChatDeleteAvatar":
                eventName = "Delete_HeadPortrait_Click";
                break;
        case "Click_GroupChatId":
            eventName = "ViewGroupNumber_GroupSetting_Click";
            break;
        case "Click_GroupChatShareId":
            eventName = "Forward_ViewGroupNumber_Click";
            break;
        case "Click_GroupChatCopyId":
            eventName = "Copy_ViewGroupNumber_Click";
            break;
        case "Click_GroupChatMember":
            eventName = "MembersList_GroupSetting_Click";
            break;
        case "Click_AddMemberIcon":
            eventName = "AddMembers_GroupSetting_Click";
            break;
        case "Click_DeleteMemberIcon":
            eventName = "DeleteMembers_GroupSetting_Click";
            break;
        case "chat_setting_topswitch_click":
            eventName = "PintoTop_GroupSetting_Click";
            break;
        case "chat_setting_silenceswitch_click":
            eventName = "NotNotify_GroupSetting_Click";
            break;
        }
        return eventName;
    }

    /**
     * All three SpmD overloads end in uploadClickPropsWithSpmCD, so they share its renaming and
     * its attribution to mPageName, and the spm values they pass are dropped there.
     */
    @Override
    public void uploadClickPropsWithSpmD(String eventName) {
        uploadClickPropsWithSpmD(eventName, null);
    }

    @Override
    public void uploadClickPropsWithSpmD(String eventName, Map<String, String> properties) {
        uploadClickPropsWithSpmCD(null, eventName, properties, "", "");
    }

    @Override
    public void uploadClickPropsWithSpmD(View trackedView, String eventName, Map<String, String> properties, String d) {
        uploadClickPropsWithSpmCD(trackedView, eventName, properties, "1", d);
    }

    /**
     * listName is used in the page slot of the click.
     */
    @Override
    public void itemClicked(String listName, String eventName, Map<String, String> properties) {
        TraceUtils.ctrlClicked(listName, eventName, properties);
    }

    /**
     * Empty body, so unlike enterPage this neither notifies the trace layer nor updates mPageName.
     */
    @Override
    public void trackPageEnter(Object activity, String pageName, Bundle bundle, boolean showBackBtn) {
    }

    @Override
    public void trackUpdatePageProperties(Object activity, Map<String, String> properties) {
        // Forwarded unchanged, and not checked against mPageName.
        TraceUtils.updatePageProperties(activity, properties);
    }

    @Override
    public void updatePageSpmCnt(Object activity, String spmCnt, Map<String, String> properties) {
    }

    @Override
    public void skipPageBack(Activity activity) {
    }

    /**
     * The exposure and plain click-upload overloads from here to uploadClickProps have empty
     * bodies, so exposures and clicks set through them are not reported.
     */
    @Override
    public void setExposureTag(View view, String eventName, String id, Map<String,String> param) {
    }

    @Override
    public void setExposureTagWithSpmCD(View view, String eventName, String id, String param, Map<String, String> properties){
    }

    @Override
    public void setExposureTagWithSpmD(View view, String eventName, String id, Map<String,String> param) {
    }

    @Override
    public void uploadClickProps(View trackedView, String eventName, Map<String, String> properties, String spmUrl){
    }

    @Override
    public void setUid(String userId) {
    }

    /**
     * Always returns null, and setUid stores nothing, so a uid set here cannot be read back.
     */
    @Override
    public String getUid(){
        return null ;
    }

    /**
     * The count, fault, stat, rate-success and plain commit overloads below have empty bodies;
     * only commitRateFail and the MiniApp commit send monitor data.
     */
    @Override
    public void commitCountEvent(String arg1, String arg2, String nowMonitor, double value) {
    }

    @Override
    public void commitFaultEvent(int faultCode) {
    }

    @Override
    public void commit(String monitorType, String monitorPoint, double mtsBY) {

    }

    @Override
    public void commit(String monitorType, String monitorPoint, DimensionValueSet dimensionSet, double mtsBY) {

    }

    @Override
    public void commitStatEvent(String SCMCode, String SPM, Map<String,String> map,Map<String, Double> extraMap) {
    }

    @Override
    public void commitCountEvent(String arg1, String nowMonitor, double value) {
    }

    @Override
    public void commitRateSuccess(String arg1, String monitorPoint) {
    }

    @Override
    public void commitRateSuccess(String arg1, String monitorPoint, String arg2) {
    }

    /**
     * The register overloads do nothing, so commit calls here do not depend on earlier
     * registration.
     */
    @Override
    public void register(String arg1, String monitorPoint, MeasureSet mtsBY) {

    }

    @Override
    public void register(String arg1, String monitorPoint, DimensionSet measureSet, MeasureSet mtsBY) {

    }

    @Override
    public void register(String arg1, String monitorPoint, DimensionSet measureSet, MeasureSet mtsBY,
                            boolean str4OffLine) {

    }

    /**
     * initMotu and initTBS have empty bodies, so no SDK is set up by this class.
     */
    @Override
    public void initMotu(String key, String secret, int env, String appVersion, String channel, boolean isDebug) {
    }

    @Override
    public void initMotu(String key, String secret, int env, String appVersion, String channel) {
    }

    @Override
    public void initTBS(Application app, String sdkAppKey, int sdkEnvironment, String ttid, String appVer) {
    }

    @Override
    @Deprecated
    public void uninitTBS() {
    }

    @Override
    public void setDebugStatistics2Log(boolean isDebug) {
    }

    /**
     * The listener is not stored, so it never receives events from this class.
     */
    @Override
    public void setUtEventListener(UtEventListener utEventListener) {
    }

    /**
     * Returns false without starting any tracking.
     */
    @Override
    public boolean startAutoExposureTrack(Activity activity) {
        return false;
    }

    /**
     * Every offline duration overload in this class, including the sub-duration and two-argument
     * forms further down, has an empty body and records nothing.
     */
    @Override
    public void reportOffLineDurationStatistics(String id, long mts) {
    }

    @Override
    public void startOffLineDurationStatistics(String id) {
    }

    @Override
    public void endOffLineDurationStatistics(String id) {
    }

    @Override
    public void removeOffLineDurationStatistics(String id) {
    }

    /**
     * Reports false regardless of setDebugStatistics2Log, whose body is empty.
     */
    @Override
    public boolean getDebugStatistics2Log() {
        return false;
    }

    /**
     * Login failure and registration events are not forwarded, unlike userLogin.
     */
    @Override
    public void userLoginFail(String arg1, String arg2, String arg3, Map<String, String> arg4) {
    }

    @Override
    public void userLoginFail(String arg1, String arg2) {
    }

    @Override
    public void userRegister(String arg1) {
    }

    /**
     * Listeners are neither stored nor called.
     */
    @Override
    public void registerStatisticsListener(
            StatisticsListener statisticsListener) {
    }

    @Override
    public void unregisterStatisticsListener(
            StatisticsListener statisticsListener) {
    }

    /**
     * Both manual exposure overloads drop their reports.
     */
    @Override
    public void exposureManual(String page, String eventName, String param1,
            String param2, Map<String, String> properties) {
    }

    @Override
    public void exposureManual(String page, String eventName,
            Map<String, String> properties) {
    }

    @Override
    public void startOffLineSubDurationStatistics(String id, String sub, String subId) {
    }

    @Override
    public void startOffLineSubDurationStatistics(String[] ids, String sub) {
    }

    @Override
    public void startOffLineSubDurationStatistics(String id, String sub) {
    }

    @Override
    public void endOffLineSubDurationStatistics(String id, String sub, String subId) {
    }

    @Override
    public void endOffLineSubDurationStatistics(String[] ids, String sub) {
    }

    @Override
    public void endOffLineSubDurationStatistics(String id, String sub) {
    }

    /**
     * registerMeasure and registerStatEvent do nothing, like the empty register overloads.
     */
    @Override
    public void registerMeasure(String monitorType, String monitorPoint,
            String measure) {
    }

    @Override
    public void registerStatEvent(String id, String arg1,Set<String> dimensions,Set<String> metrics){
    }

    @Override
    public void startOffLineDurationStatistics(String arg1, String monitorPoint) {
    }

    @Override
    public void endOffLineDurationStatistics(String arg1, String monitorPoint) {
    }

}
