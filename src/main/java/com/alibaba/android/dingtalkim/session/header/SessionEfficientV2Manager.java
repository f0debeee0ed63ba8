/*
 * Decides when the session list shows the efficient-mode guide, the close-efficient-mode guide and
 * the pinned-group cleanup header, and records dismissals in a private SharedPreferences file.
 * Thresholds and the cooldown come from a JSON config string read once in the constructor, with
 * defaults as fallback. Pinned conversations are counted from the list passed in. A count in
 * [minLimit, maxLimit) may show the open guide; a count of maxLimit or more may show the cleanup
 * header once a server request returns a non-empty list. Each guide returns only after remindCd
 * days have passed since its stored timestamp.
 */
package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.rpc.GroupRecommendationApiImpl;
import com.alibaba.android.dingtalkim.rpc.IMApiImpl;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import org.json.JSONObject;

/**
 * 管理会话列表头部的置顶群聊清理和高效模式引导
 */
public class SessionEfficientV2Manager {

    private static final String TAG = "SessionEfficientV2Manager";

    //高效模式引导和置顶群聊引导都读取以下JSONObject
    private static final int DEFAULT_MIN_LIMIT = 7;// 默认引导显示的置顶会话阈值下限
    private static final int DEFAULT_MAX_LIMIT = 15;// 默认引导显示的置顶会话阈值上限
    /**
     * In days; isCooldownExpired converts it to seconds, so 21 days is 1,814,400 seconds.
     */
    private static final int DEFAULT_REMIND_CD = 21;// 默认显示的间隔天数
    private static final String KEY_MIN_LIMIT = "min_limit";
    private static final String KEY_MAX_LIMIT = "max_limit";
    private static final String KEY_REMIND_CD = "remind_cd";
    /**
     * Stored under PreferenceUtilsV2.hashKey of this name; holds the millisecond time of the last
     * clicked dismissal.
     */
    private static final String KEY_GUIDE_CD = "pref_key_guide_cd";//高效模式引导显示倒计时
    private static final String KEY_TOP_CLEAR_CD = "pref_key_top_clear_cd";//置顶清理引导的倒计时
    /**
     * Config key whose JSON value may hold min_limit, max_limit and remind_cd; each falls back to
     * its default on its own when absent.
     */
    private static final String KEY_TOP_CONV_CONFIG = "convlist_header_top_conv_cfg";//置顶群聊清理配置

    /**
     * Set to true when the close guide is shown from the H5 page, so that later non-H5 calls keep
     * showing it until dismissGuides clears the flag.
     */
    private static final String KEY_SHOW_CLOSE_GUIDE = "pref_key_show_close_efficient_guide";//获取会话头，是否展示关闭高效模式的引导
    /**
     * This class only ever writes false here, in dismissGuides. An absent value reads as true, so
     * the open guide is allowed until that first write.
     */
    private static final String KEY_SHOW_OPEN_GUIDE = "pref_key_show_open_efficient_guide";//获取会话头，是否展示开启高效模式的引导

    private final SharedPreferences prefs;
    private int minLimit;
    private int maxLimit;
    private int remindCd;
    /**
     * Written from the cleanup request result; dismissTopClearHeader commits its count event only
     * while this is false.
     */
    private boolean topClearShown;

    private SessionEfficientV2Manager() {
        prefs = DingtalkBase.getInstance().getApplication().getSharedPreferences("SessionEfficientV2Manager", Context.MODE_PRIVATE);
        // Read once per singleton, so later config changes do not reach this instance.
        String configStr = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", KEY_TOP_CONV_CONFIG, "");
        if (TextUtils.isEmpty(configStr)) {
            resetDefaults();
            return;
        }
        try {
            JSONObject config = new JSONObject(configStr);
            // Values are not range-checked: if min_limit is not below max_limit, no count can show
            // the open guide.
            minLimit = config.optInt(KEY_MIN_LIMIT, DEFAULT_MIN_LIMIT);
            maxLimit = config.optInt(KEY_MAX_LIMIT, DEFAULT_MAX_LIMIT);
            remindCd = config.optInt(KEY_REMIND_CD, DEFAULT_REMIND_CD);
        } catch (Exception e) {
            resetDefaults();
            IMTraceUtils.trace(TAG, new String[]{"parse json error,", e.getMessage()});
        }
    }

    /**
     * Holder idiom: the JVM builds the instance thread-safely when Holder is first initialized, on
     * the first call here.
     */
    public static SessionEfficientV2Manager getInstance() {
        return Holder.INSTANCE;
    }

    private void resetDefaults() {
        minLimit = DEFAULT_MIN_LIMIT;
        maxLimit = DEFAULT_MAX_LIMIT;
        remindCd = DEFAULT_REMIND_CD;
    }

    public void refreshEfficientGuide(ISessionHeaderManager manager, List<Conversation> conversations) {
        // When smart groups are hidden, the manager is null or the list is empty, nothing happens
        // and any header already shown stays as it is.
        if (isEfficientDisabled() || manager == null || CollectionUtils.isEmpty(conversations)) {
            return;
        }

        // Once efficient mode is on, the open guide is removed without starting the cooldown,
        // because isClick is false.
        if (SessionGrayUtil.isEfficientModeOpen()) {
            hideEfficientGuide(manager, false);
            return;
        }

        // With the defaults, 7 to 14 pinned conversations qualify; 15 or more fall to the cleanup
        // header instead, so no count triggers both.
        if (shouldShowOpenGuide(countTopConversations(conversations))) {
            DoraemonTools.getStatistics().exposureManual("Chat_List", "dt_convlist_effectivemode_sticker_explore", null);
            manager.addHeader(Header.EFFICIENT_MODE_GUIDE);
        } else {
            manager.removeHeader(Header.EFFICIENT_MODE_GUIDE);
        }
    }

    /**
     * 去掉引导
     */
    public void hideEfficientGuide(ISessionHeaderManager manager, boolean isClick) {
        if (manager == null) {
            return;
        }
        manager.removeHeader(Header.EFFICIENT_MODE_GUIDE);

        if (isClick) {
            // Only a click starts the cooldown; a hide from code lets the guide return as soon as
            // the count qualifies again.
            prefs.edit().putLong(PreferenceUtilsV2.hashKey(KEY_GUIDE_CD), AndTools.getCurrentTimeMillis()).apply();
        }
    }

    //设置关闭引导
    public void showDisableEfficientGuide(ISessionHeaderManager manager, boolean isFromH5Page) {

        if (!IMGrayUtil.isHomeHeaderDisableEfficientEnabled()) {
            return;
        }

        IMTraceUtils.trace(TAG, new Object[]{"showDisableEfficientGuideHeader:", " isFromH5Page = ", isFromH5Page});

        if (manager == null) {
            return;
        }

        // From the H5 page the guide is shown and the flag saved; on later calls the guide is
        // re-added only while the flag is still true.
        if (isFromH5Page) {
            DoraemonTools.getStatistics().exposureManual("Chat_List", "dt_convlist_close_effectivemode_sticker_explore", null);
            manager.addHeader(Header.CLOSE_EFFICIENT_GUIDE);
            prefs.edit().putBoolean(KEY_SHOW_CLOSE_GUIDE, true).apply();
        } else {
            if (prefs.getBoolean(KEY_SHOW_CLOSE_GUIDE, false)) {
                DoraemonTools.getStatistics().exposureManual("Chat_List", "dt_convlist_close_effectivemode_sticker_explore", null);
                manager.addHeader(Header.CLOSE_EFFICIENT_GUIDE);
            }
        }
    }

    /**
     * 关闭高效模式引导
     */
    public void dismissGuides(ISessionHeaderManager manager) {
        // Both flags are cleared even when manager is null. Clearing the open flag also keeps
        // shouldShowOpenGuide false from then on.
        prefs.edit().putBoolean(KEY_SHOW_CLOSE_GUIDE, false).apply();//重置
        prefs.edit().putBoolean(KEY_SHOW_OPEN_GUIDE, false).apply();//重置
        if (manager == null) {
            return;
        }
        manager.removeHeader(Header.CLOSE_EFFICIENT_GUIDE);//关闭高效模式引导
    }

    public void showTopClearHeader(final ISessionHeaderManager manager, List<Conversation> conversations, Activity host) {
        if (isEfficientDisabled()) {
            return;
        }
        if (manager == null || CollectionUtils.isEmpty(conversations) || host == null) {
            return;
        }

        final int topCount = countTopConversations(conversations);
        // Records a stack trace on every call, which shows the path that triggered the check.
        IMTraceUtils.trace(TAG, new Object[]{"showTopClearHeader, size:", conversations.size(), ", top count:", topCount, ", stack:", Log.getStackTraceString(new Throwable())});

        // Below maxLimit, or while still in cooldown, the header is removed at once and no request
        // is sent.
        if (!shouldShowTopClear(topCount)) {
            manager.removeHeader(Header.TOP_CLEAR);
            IMTraceUtils.trace(TAG, "removeTopClearHeader...");
            return;
        }

        // The listener is wrapped with the host Activity through DoraemonTools.wrapWithActivity;
        // the header is added only when the result list is non-empty.
        GroupRecommendationApiImpl.getInstance().getCancelTopGroups(DoraemonTools.wrapWithActivity(new ApiEventListener<List<String>>() {
            @Override
            public void onDataReceived(List<String> list) {
                handleCancelTopGroups(list);
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // A failed request hides the header and leaves topClearShown unchanged.
                manager.removeHeader(Header.TOP_CLEAR);
                IMTraceUtils.trace(TAG, new String[]{"getCancelTopGroups error code:", errorCode, ", reason:", errorMessage});
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            public void handleCancelTopGroups(List<String> list) {
                IMTraceUtils.trace(TAG, "getCancelTopGroups list size:" + (list != null ? list.size() : 0));
                if (CollectionUtils.isEmpty(list)) {
                    IMTraceUtils.trace(TAG, "rpc success removeTopClearHeader...");
                    manager.removeHeader(Header.TOP_CLEAR);
                    topClearShown = false;
                } else {
                    IMTraceUtils.trace(TAG, "rpc success showTopClearHeader...");
                    manager.addHeader(Header.TOP_CLEAR);
                    topClearShown = true;
                }
            }
        }, ApiEventListener.class, host));
    }

    public void dismissTopClearHeader(ISessionHeaderManager manager) {
        if (manager == null) {
            return;
        }

        manager.removeHeader(Header.TOP_CLEAR);

        // The count event is committed only when the last successful result did not set
        // topClearShown; in either case the dismissal time starts the cooldown.
        if (!topClearShown) {
            DoraemonTools.getStatistics().commitCountEvent("im", "top_clear", 1.0);
        }
        prefs.edit().putLong(PreferenceUtilsV2.hashKey(KEY_TOP_CLEAR_CD), AndTools.getCurrentTimeMillis()).apply();
    }

    /**
     * A conversation counts as pinned when getTop() is positive; null entries are skipped.
     */
    private int countTopConversations(List<Conversation> list) {
        int topCount = 0;
        for (Conversation conversation : list) {
            if (conversation != null && conversation.getTop() > 0L) {
                topCount++;
            }
        }
        return topCount;
    }

    private boolean shouldShowOpenGuide(int topCount) {
        // An absent flag reads as true, so only an explicit false from dismissGuides blocks the
        // guide here.
        if (!prefs.getBoolean(KEY_SHOW_OPEN_GUIDE, true)) {
            return false;
        }

        // Half-open range: with the defaults, a count of 7 passes and a count of 15 fails.
        if (topCount >= minLimit && topCount < maxLimit) {
            long time = prefs.getLong(PreferenceUtilsV2.hashKey(KEY_GUIDE_CD), 0L);
            // A zero under the hashed key falls back to the value stored under the plain key
            // through PreferenceUtilsV2, so a time saved there still counts.
            if (time == 0) {
                time = PreferenceUtilsV2.getLongWithDefault(KEY_GUIDE_CD, 0L);
            }
            return isCooldownExpired(time);
        }
        return false;
    }

    private boolean shouldShowTopClear(int topCount) {
        // With the default maxLimit of 15, a count of 15 or more qualifies.
        if (topCount >= maxLimit) {
            long time = prefs.getLong(PreferenceUtilsV2.hashKey(KEY_TOP_CLEAR_CD), 0L);
            IMTraceUtils.trace(TAG, new Object[]{"get new sp time:", time});
            if (time == 0) {
                time = PreferenceUtilsV2.getLongWithDefault(KEY_TOP_CLEAR_CD, 0L);
                IMTraceUtils.trace(TAG, new Object[]{"get old sp time:", time});
            }
            return isCooldownExpired(time);
        }
        return false;
    }

    private boolean isCooldownExpired(long time) {
        // Zero means the guide was never dismissed, so it may show at once.
        if (time == 0) {
            return true;
        }

        long currentTime = AndTools.getCurrentTimeMillis();
        // Converts milliseconds to whole seconds. With remindCd 21, a dismissal 20 days ago gives
        // 1,728,000 seconds, which is below 1,814,400, so the guide stays hidden.
        long diff = (currentTime - time) / 1000;
        IMTraceUtils.trace(TAG, new Object[]{"time:", time, ", current time:", currentTime, ", delta:", diff, ", cd:", remindCd});
        return diff >= remindCd * 24 * 60 * 60;
    }

    /**
     * Asks the server to clear the first-join mark of a conversation that ConversationUtils
     * reports as first-joined; the outcome is only traced.
     */
    public void clearGroupFirstJoin(Conversation conversation) {
        if (isEfficientDisabled()) {
            return;
        }
        if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            return;
        }
        if (!ConversationUtils.isGroupFirstJoin(conversation)) {
            return;
        }
        IMApiImpl.getInstance().clearGroupFirstJoin(conversation.conversationId(), new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                IMTraceUtils.trace(TAG, new String[]{"clearGroupFirstJoin success, cid:", conversation.conversationId()});
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                IMTraceUtils.trace(TAG, new String[]{"clearGroupFirstJoin fail, cid:", conversation.conversationId(), ", code:", errorCode, ", reason:", errorMessage});
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }

    private boolean isEfficientDisabled() {
        // Gates every feature here on the smart-group gray switch. When the switch is off, the
        // guides, the cleanup header and the first-join clearing all do nothing.
        return !IMGrayUtil.isSmartGroupShown();
    }

    /**
     * Lets callers clear the flag, so the next dismissal commits the count event again.
     */
    public void resetTopClearFlag() {
        topClearShown = false;
    }

    final static class Holder {
        private final static SessionEfficientV2Manager INSTANCE = new SessionEfficientV2Manager();

        private Holder() {}
    }
}
