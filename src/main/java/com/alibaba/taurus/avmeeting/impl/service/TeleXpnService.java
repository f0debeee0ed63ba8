/*
 * Receives XPN push messages on Huawei, Xiaomi and Honor devices and turns a valid voip payload
 * into an incoming-meeting notification. init registers a handler with AliveManager and replays
 * the last message AliveManager already holds. Live and replayed messages both pass through
 * handleXpnMessage, a chain of filters in which each rejection returns early and most of them
 * report a trace event. A payload that passes every filter is queued with MeetingMessageManager
 * and shown on the main thread through showIncomingNotification. The single instance also keeps a
 * lock-guarded list of alert records, which hasRecentAlert scans.
 */
package com.alibaba.taurus.avmeeting.impl.service;

import android.text.TextUtils;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnMessage;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.avmeeting.api.AVLiveInterface;
import com.alibaba.taurus.avmeeting.api.model.VideoCancelPayload;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;
import com.alibaba.taurus.avmeeting.impl.AVIncommingManager;
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager;
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateManager;
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager;
import com.alibaba.taurus.avmeeting.impl.setting.NotificationConfigManager;
import com.alibaba.taurus.avmeeting.impl.utils.AVMeetingSwitchManagerKt;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingConfigManager;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.avmeeting.impl.utils.PlatformKt;
import com.alibaba.taurus.avmeeting.impl.utils.TeleConfTools;
import com.alibaba.taurus.avmeeting.impl.utils.TraceUtilsKt;

import java.util.LinkedList;
import java.util.List;

public class TeleXpnService {

    private static final long ALERT_TIMEOUT_MS = 50000L;
    private static final String TAG = "TeleXpnService";
    private static final String TELE_CONF_NAME = "tele_conf";
    private static final String ALERT_MONITOR_NAME = "xpn_alert_monitor";
    private static final String ALERT_COUNT_NAME = "xpn_alert_count";
    private static final String MEETING_TYPE_KEY = "meetingType";
    private static final String MSG_KEY = "msg";
    private static final String TIME_KEY = "time";
    private static final String START_TIME_KEY = "startTime";
    private static final String PUSH_TYPE_KEY = "pushType";
    private static final String VOIP_PAYLOAD_KEY = "gov_voip_payload";
    private static final String PAYLOAD_KEY = "payload";
    private static final String MESSAGE_ID_KEY = "messageId";
    private static final String CONFERENCE_ID_KEY = "conferenceId";
    private static final String BIZ_TYPE_KEY = "bizType";
    private static final String CALLER_ID_KEY = "callerId";
    private static final String CALLER_NICK_KEY = "callerNick";
    private static final String TITLE_KEY = "title";
    private static final String MODE_KEY = "mode";
    private static final String USER_NICK_KEY = "userNick";
    private static final String ERROR_MESSAGE_KEY = "errorMessage";
    private static final String PUSH_COST_KEY = "pushCost";
    private static final String ALERT_DURATION_KEY = "alertDuration";
    private static final String SUCCESS_KEY = "success";
    private static final String BOOT_MSG_KEY = "bootMsg";
    private static final String ALERT_LIMIT = "5";
    private static final String CANCEL_WINDOW_ENABLE_KEY = "av_meeting_cancel_window_enable";
    private static final String CANCEL_WINDOW_FIXED_KEY = "av_meeting_cancel_window_fixed";
    /**
     * isValidXpnMessage accepts a message only when its biz type equals one of these entries
     * exactly, so the match is case-sensitive and "VOIP" is rejected.
     */
    private static final String[] SUPPORTED_BIZ_TYPES = {"voip"};

    /**
     * Every access synchronizes on this list object, so it must stay the same instance.
     * recordAlert appends entries and hasRecentAlert reads them.
     */
    private List<XpnAlertRecord> alertRecords = new LinkedList<>();

    private TeleXpnService() {}

    /**
     * Lazy-holder singleton: the JVM creates the instance when getInstance first touches this
     * class, and class initialization makes that creation thread-safe without explicit locking.
     */
    static final class SingleInstanceHolder {
        private static final TeleXpnService instance = new TeleXpnService();

        private SingleInstanceHolder() {}
    }

    public static TeleXpnService getInstance() {
        return TeleXpnService.SingleInstanceHolder.instance;
    }

    /**
     * On any other ROM this returns before registering, so no xpn message is ever handled on those
     * devices.
     */
    public void init() {
        if (!DDRomUtils.isHuawei() && !DDRomUtils.isXiaomi() && !DDRomUtils.isHonor()) {
            MeetingLogger.logError(TAG, "model not support");
            TraceUtils.logEventWithSubType("avmeeting", "av_xpn_model_not_support", "-1", "model not support");
            return;
        }
        MeetingLogger.logInfo(TAG, "init tele xpn service");
        AliveManager.getInstance().registerXpnMessageHandler((xpnCnt, msg) -> onXpnMessage(xpnCnt, msg));
        // A message that arrived before the handler was registered is replayed here with isCache
        // set to true, so it is not missed.
        XpnMessage msg = AliveManager.getInstance().getLastXpnMessage();
        if (msg != null) {
            MeetingLogger.logInfo(TAG, "get handleXpnMessageV2");
            handleXpnMessage(msg, true);
        }
    }

    private void reset() {}

    private void clear() {}

    /**
     * Entry point for live pushes from AliveManager. xpnCnt is only logged.
     */
    private void onXpnMessage(int xpnCnt, XpnMessage msg) {
        MeetingLogger.logInfo(TAG, "onReceive xpn message " + xpnCnt);
        handleXpnMessage(msg, false);
        // The received trace fires only when on Xiaomi or Honor, not on Huawei alone.
        if (DDRomUtils.isXiaomi() || DDRomUtils.isHonor()) {
            TraceUtils.logDuration("XPNPushService", "messageReceived", 1L);
        }
    }

    /**
     * The order of the checks decides which outcome wins. For example, a cancel-only payload is
     * applied before any meeting or busy check, and the foreground check runs before the payload
     * is parsed.
     */
    private void handleXpnMessage(XpnMessage msg, boolean isCache) {
        if (!AVMeetingSwitchManagerKt.isXpnRingEnabled()) {
            MeetingLogger.logError(TAG, "xpn ring disable");
            return;
        }
        if (!isValidXpnMessage(msg)) {
            MeetingLogger.logError(TAG, "isValidXpnMessage");
            reportAlert("invalid message");
            return;
        }
        MeetingLogger.logInfo(TAG, "receive xpn message v2: " + msg.getBody());
        // optString does not return null for a missing key, so the isEmpty check catches both a
        // missing payload and a blank one.
        String appData = msg.getBody().optString(VOIP_PAYLOAD_KEY);
        if (TextUtils.isEmpty(appData)) {
            MeetingLogger.logError(TAG, "appData is null");
            reportAlert("invalid appData");
            return;
        }
        long curTime = AndTools.currentTimeMillis();
        // optLong yields 0 for a missing key, so time is the fallback. If both keys are missing,
        // startTime stays 0 and the message counts as expired unless the start-time check option is on.
        long startTime = msg.getBody().optLong(START_TIME_KEY);
        if (startTime == 0L) {
            startTime = msg.getBody().optLong(TIME_KEY);
        }
        MeetingLogger.logError(TAG, "curTime:" + curTime + ",startTime:" + startTime);

        // When this switch is on, both the future-time check and the expiry check below are
        // skipped.
        boolean ignoreTimeRange = AVMeetingSwitchManagerKt.isOptXpnStartTimeCheckEnabled();
        // A start time later than the local clock is rejected, unless the start-time check option is on.
        if (!ignoreTimeRange && startTime > curTime) {
            reportAlert("invalid timestamp");
            return;
        }
        // Expiry is inclusive. If the xpn timeout were 60000 and startTime were 1000, a curTime of 61000
        // passes and 61001 is dropped.
        long expireTime = startTime + AVMeetingSwitchManagerKt.getXpnTimeoutDuration();
        if (!ignoreTimeRange && curTime > expireTime) {
            reportAlert("timeout message");
            return;
        } else if (AppStateTracker.getInstance().getAppState() == 1) {
            MeetingLogger.logError(TAG, "app is foreground");
            reportAlert("app is foreground");
            return;
        }
        // Parsing happens only after the cheaper checks above, and a null result is reported as an
        // invalid payload.
        VideoPayload payload = JSON.parseObject(appData, VideoPayload.class);
        if (payload == null) {
            MeetingLogger.logError(TAG, "payload is null");
            reportAlert("invalid payload");
            return;
        }
        // A payload without a meeting type only carries cancelled window ids
        if (AVMeetingSwitchManagerKt.getBoolGrayConf(CANCEL_WINDOW_FIXED_KEY, true) && TextUtils.isEmpty(payload.meetingType)) {
            MeetingLogger.logError(TAG, "payload's meetingType is empty");
            try {
                if (AVMeetingSwitchManagerKt.getBoolGrayConf(CANCEL_WINDOW_ENABLE_KEY, true)) {
                    VideoCancelPayload cancelPayload = JSON.parseObject(appData, VideoCancelPayload.class);
                    MeetingMessageManager.Companion.cancelWindows(cancelPayload.canceledWindowIds);
                    MeetingLogger.logInfo(TAG, "processCancelWindowIds success");
                } else {
                    MeetingLogger.logError(TAG, "processCancelWindowIds switch close");
                }
            } catch (Exception e2) {
                MeetingLogger.logException(TAG, "processCancelWindowIds error", e2);
            }
            return;
        } else if (PlatformKt.isInCurrentMeetingSession(payload.realMeetingId)) {
            MeetingLogger.logInfo(
                TAG,
                "received online sync, current in meeting:" + MeetingSessionManager.INSTANCE.getCurrentMeetingId());
            return;
        } else if (PlatformKt.tryJoinExistingMeeting(payload.realMeetingId)) {
            MeetingLogger.logInfo(TAG, "checkInCallOrMeeting true");
            TraceUtilsKt.reportSystemEvent("busying", payload.meetingType, payload.meetingUuid, null);
            return;
        } else if (MeetingMessageManager.Companion.isCanceled(payload.windowId)) {
            MeetingLogger.logInfo(TAG, "current windowId " + payload.windowId + " is in cancelWindowIds");
            TraceUtilsKt.reportSystemEvent("call_canceled", payload.meetingType, payload.meetingUuid, null);
            return;
        }
        MeetingLogger.logInfo(
            TAG, "app isForeground = " + AppStateTracker.getInstance().getAppState());
        MeetingLogger.logInfo(
            TAG,
            "app isScreenLock = " + MeetingConfigManager.INSTANCE.isKeyguardLocked(DinggovAppContext.getApplication()));
        MeetingLogger.logInfo(
            TAG,
            "app isScreenOn = " + MeetingConfigManager.INSTANCE.isScreenOn(DinggovAppContext.getApplication()));

        // Because of the null check, the live-meeting test is skipped when no live plugin instance
        // is available.
        AVLiveInterface livePlugin = AVLiveInterface.getInstance();
        if (livePlugin != null && livePlugin.isLiveOn()) {
            MeetingLogger.logVerbose(TAG, "current is in Livemeeting");
            reportAlert("current is in Livemeeting");
            return;
        } else if (PhoneStateManager.INSTANCE.getMonitorEnabled() && PlatformKt.isVoiceCallType(payload.meetingType)) {
            if (AVCallManager.INSTANCE.isCalling()) {
                MeetingLogger.logError(TAG, "isBeingCalled now");
                TraceUtilsKt.reportSystemEvent("busying", payload.meetingType, payload.meetingUuid, null);
                return;
            } else if (MeetingSessionManager.INSTANCE.isMeetingActive()) {
                MeetingLogger.logError(TAG, "isBeingInviting now");
                TraceUtilsKt.reportSystemEvent("busying", payload.meetingType, payload.meetingUuid, null);
                return;
            }
        }
        // This catches an active meeting for every meeting type, including the cases the
        // voice-only branch above skipped, and drops the push without reporting it.
        if (MeetingSessionManager.INSTANCE.isMeetingActive()) {
            MeetingLogger.logError(TAG, "isBingInviting = ${MeetingSessionManager.isBeingInviting}");
            return;
        }
        // The payload is queued before dispatch, on whichever thread then shows it.
        MeetingMessageManager.Companion.pendingPayloads().add(payload);
        // Notification work runs on the main thread. From a background thread it is posted, so it
        // runs after this method returns and possibly after the wake lock below is released.
        // showIncomingNotification therefore takes its own CPU wake lock.
        if (ThreadPool.isMainThread()) {
            showIncomingNotification(payload);
        }
        else {
            ThreadPool.getMainHandler().post(() -> dispatchPayload(payload));
        }
        // The wake lock is released here only while the xpn wake-lock optimization is not disabled.
        if (!AVMeetingSwitchManagerKt.isXpnOptimizeWakeLockDisabled()) {
            TraceUtils.logWarning("avmeeting", "av_release_wake_up_lock", null);

            AliveManager.getInstance().releaseWakeupLock();
        }
    }

    private void dispatchPayload(VideoPayload payload) {
        showIncomingNotification(payload);
    }

    /**
     * Adds the payload to the pending set again. It re-checks the foreground state because a
     * posted call may run after the app has come to the front. The ring trace is reported even
     * when notifications are disabled.
     */
    private void showIncomingNotification(VideoPayload payload) {
        MeetingLogger.logDebug(TAG, "start IncomingNotification");
        MeetingMessageManager.Companion.addPendingPayload(payload);
        if (AppStateTracker.getInstance().getAppState() == 1) {
            MeetingLogger.logInfo(TAG, "startIncomingRing app is foreground, ignore");
            reportAlert("startIncomingRing app is foreground");
            return;
        }
        if (NotificationConfigManager.INSTANCE.isNotificationEnabled()) {
            MeetingLogger.logDebug(TAG, "开启通知");
            // A 60000 ms CPU wake lock keeps the device running while the notification is posted
            // and the ring logs are uploaded.
            TeleConfTools.acquireCpuWakeLock(null, 60000L, "offline_xpn_ring");
            AVIncommingManager.showIncomingNotification(payload);
            AVIncommingManager.INSTANCE.uploadRingLog(payload.realMeetingId, "xpn_notification");
            AVIncommingManager.INSTANCE.preUploadRingEvent(payload);
        }
        TraceUtilsKt.reportIncomingRing(
            payload.meetingUuid, payload.meetingType, payload.inviteAccountId, "notification");
    }

    private void recordAlert(long alertTime, boolean recently) {
        TraceUtils.logWarning("avmeeting", "av_xpn_alert", null);
        synchronized (alertRecords) {
            XpnAlertRecord record = new XpnAlertRecord();
            record.alertTime = alertTime;
            record.recordTime = AndTools.currentTimeMillis();
            alertRecords.add(record);
        }
    }

    /**
     * Scans every record under the list lock and returns true as soon as one lies within the xpn
     * timeout of alertTime, in either direction. Null entries are skipped, and an empty list gives
     * false.
     */
    public boolean hasRecentAlert(long alertTime) {
        synchronized (alertRecords) {
            for (XpnAlertRecord record : alertRecords) {
                if (record != null && record.isWithinWindow(alertTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All rejections share one event name and a duration of 0, with the reason carried in the
     * error message.
     */
    private void reportAlert(String errorMessage) {
        traceAlert(0L, errorMessage);
    }

    private void traceAlert(long duration, String errorMessage) {
        TraceUtils.logEventWithSubType("avmeeting", "av_xpn_alert", duration + "", errorMessage);
    }

    /**
     * A null message or body is rejected first. When the biz field is empty, the body's
     * meetingType stands in, so either field may carry the supported type.
     */
    private boolean isValidXpnMessage(XpnMessage msg) {
        if (msg == null || msg.getBody() == null) {
            MeetingLogger.logError(TAG, "message or body is null");
            return false;
        }
        String bizType = msg.getBiz();
        MeetingLogger.logInfo(TAG, "bizType:" + msg.getBiz());
        if (TextUtils.isEmpty(bizType) && msg.getBody() != null) {
            bizType = msg.getBody().optString(MEETING_TYPE_KEY);
        }
        boolean support = false;
        String[] array = SUPPORTED_BIZ_TYPES;
        int length = array.length;

        for (int index = 0; index < length; ++index) {
            String type = array[index];
            if (type != null && type.equals(bizType)) {
                support = true;
                break;
            }
        }
        return support;
    }

    /**
     * One alert entry; window matching uses only alertTime.
     */
    public static class XpnAlertRecord {
        long alertTime;
        long recordTime;

        /**
         * The bound is strict. If the xpn timeout were 30000, alert times 1000 and 30999 match, but 1000
         * and 31000 do not.
         */
        boolean isWithinWindow(long currentTime) {
            return Math.abs(currentTime - alertTime) < AVMeetingSwitchManagerKt.getXpnTimeoutDuration();
        }
    }
}
