package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * Short ways to the Doraemon artifacts the app uses most: statistics, the navigator and the event
 * butler, and to binding callbacks to an activity.
 */
public class DoraemonTools {

    // ---- statistics ----

    public static Statistics getStatistics() {
        return (Statistics) Doraemon.getArtifact("STATISTICS");
    }

    public static Statistics getInstance() {
        return getStatistics();
    }

    public static Statistics getTracker() {
        return getStatistics();
    }

    public static Statistics getUserTrack() {
        return getStatistics();
    }

    public static Statistics getStatisticsTracker() {
        return getStatistics();
    }

    public static Statistics getMonitor() {
        return getStatistics();
    }

    public static Statistics getStatMonitor() {
        return getStatistics();
    }

    public static Statistics getAppMonitor() {
        return getStatistics();
    }

    // ---- the app's Doraemon service ----

    private static final DoraemonService sDoraemonService = new DoraemonService();

    /** The process's one Doraemon service; the application names the process it serves. */
    public static DoraemonService getDoraemonService(Application application) {
        return sDoraemonService;
    }

    /** What the application hands Doraemon at start: the processor of logins. */
    public static class DoraemonService {
        private volatile LoginProcesser loginProcesser;

        public void setLoginProcesser(LoginProcesser processer) {
            loginProcesser = processer;
        }
    }

    /** Runs a login for Doraemon; nothing in Doraemon asks for one yet. */
    public interface LoginProcesser {
    }

    // ---- navigation ----

    public static Navigator getNavigator(Context context) {
        return ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
    }

    public static Navigator nav(Context context) {
        return getNavigator(context);
    }

    // ---- callbacks bound to an activity ----

    public static EventButler getEventButler() {
        return (EventButler) Doraemon.getArtifact("EVENTBUTLER");
    }

    public static EventButler getCallbackHelper() {
        return getEventButler();
    }

    public static EventButler getCallbackFactory() {
        return getEventButler();
    }

    public static EventButler getThread() {
        return getEventButler();
    }

    public static EventButler getDoraemon() {
        return getEventButler();
    }

    /** The callback as its interface, passing calls on only while the activity is alive. */
    public static <T> T wrap(T callback, Class<? super T> type, Activity activity) {
        return EventButlerUtil.wrap(callback, type, activity);
    }

    public static <T> T wrapListener(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T wrapCallback(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T wrapWithActivity(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T wrapForActivity(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T bindToActivity(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T proxyForActivity(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T createActivityProxy(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }

    public static <T> T newCallback(T callback, Class<? super T> type, Activity activity) {
        return wrap(callback, type, activity);
    }
}
