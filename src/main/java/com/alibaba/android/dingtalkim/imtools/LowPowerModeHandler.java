/*
 * Batches IM notifications while low-power mode is set, in effect and the app is in the
 * background. Important messages are notified at once. Other pushes are tallied into
 * per-conversation merge or normal counts, along with the latest message of each kind and a
 * recall/shield flag. A conversation update then turns the batch into a single-message
 * notification, a merged summary, or statistics only. A summary is suppressed when a merged
 * message id repeats from the previous batch, and it is downgraded to a single message when the
 * last recorded push is too recent. The cache is reset after each active batch and whenever the
 * app enters the background.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.settings.LowPowerSettingsManager;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkim.statistic.LowPowerStatistician;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.selrovel.protocol.android.Foreground;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 低耗电模式下的消息通知合并
 * <p>
 * 先在onMessagePushed中记录到缓存中，在onConversationsUpdated方法中批量处理。
 */
public class LowPowerModeHandler implements InitializeHelperInterface {

    private static final String TAG = "LowPowerModeHandler";
    /**
     * Counts pushes whose type is MERGE, keyed by conversation id; a key is present only after at
     * least one such push.
     */
    private final HashMap<String, Integer> mergeCounts = new HashMap<>();// 合并消息数 <cid, count>
    /**
     * Counts every other push type, including recalled or shielded messages.
     */
    private final HashMap<String, Integer> normalCounts = new HashMap<>();// 普通消息数 <cid, count>
    /**
     * Set membership follows Conversation equality, which matters for the remove-and-add
     * replacement in onConversationsUpdated.
     */
    private final Set<Conversation> conversations = new HashSet<>();// 收到消息的会话
    /**
     * Both latest-message fields keep the message with the greatest createdAt; on a tie the
     * earlier arrival stays.
     */
    private Message latestNormalMessage = null;
    private Message latestMergedMessage = null;
    private boolean hasImportantMessage = false;
    private boolean hasRecallOrShield = false;
    /**
     * Holds the elapsedRealtime value of the last recorded push. Null means it is unset, and
     * getSecondsSinceLastPush then seeds it from the low-power start time.
     */
    private Long lastPushTime = null;
    private APPStateListener appStateListener;

    public LowPowerModeHandler() {

        appStateListener = new APPStateListener() {

            @Override
            public void onEnterBackground() {
                // Entering the background resets the push clock to null and drops any pending
                // batch, so throttling restarts from the low-power start time.
                updateLastPushTime("when enter bg: ", null);
                clearLowPowerCache();
            }

            @Override
            public void onEnterForeground() {

            }
        };

        ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).registerAppStateListener(appStateListener);
    }

    // 是否处于低耗电模式
    private boolean isLowPowerModeActive() {
        // This is true only when low power is supported, Foreground reports the app in the
        // background, and both the setting and the in-mode flag are true. In the foreground, or
        // when Foreground.get() is null, it is false.
        boolean isSupported = LowPowerSettingsManager.isLowPowerSupported();
        if (!isSupported) {
            return false;
        }

        boolean isSetLowPowerMode = LowPowerSettingsManager.getInstance().isLowPowerMode();
        boolean isInLowPowerMode = LowPowerSettingsManager.getInstance().isInLowPowerMode();

        if (Foreground.get() != null && Foreground.get().isBackground()) {
            return isSetLowPowerMode && isInLowPowerMode;
        }
        return false;
    }

    /**
     * Counts nothing; it only logs and raises hasImportantMessage, which onConversationsUpdated
     * later reads.
     */
    @Override
    public boolean onMessageAdded(Message message, int pushType) {

        if (!isLowPowerModeActive()) {
            return false;
        }

        if (!isMergeNotificationEnabled()) {
            return false;
        }

        LowPowerSettingsManager.log(TAG, "onAdded message cid: " + message.conversation().conversationId() + " msgId: " + message.messageId() + " createAt: " + message.createdAt() + " pushType: " + pushType + " recallStatus: " + message.recallStatus() + " shieldStatus: " + message.shieldStatus());

        if (IMNotificationManager.getInstance().isImportantMessage(message)) {
            hasImportantMessage = true;
            DDStringBuilder log = DDStringBuilderProxy.getDDStringBuilder().append("hasImportantMsg msgId = " + message.messageId());
            // 邮件消息
            if (message.tag() == 3L || (message.messageContent() != null && message.messageContent().type() == 400)) {
                log.append(" is mail ");
            }
            LowPowerSettingsManager.log(TAG, log.toString());
        }

        return true;
    }

    @Override
    public boolean onMessagePushed(Message message, int pushType) {
        if (!isLowPowerModeActive()) {
            return false;
        }

        if (!isMergeNotificationEnabled()) {
            return false;
        }

        if (IMNotificationManager.getInstance().isImportantMessage(message)) {
            // The important message is notified right away and is left out of the batch counts.
            InitializeHelper.getInstance().notifyMessage(message);
            return true;
        }

        String cid = message.conversation().conversationId();
        // pushType is compared with the MERGE enum ordinal, so callers pass ordinal values.
        if (MessageListener.PushType.MERGE.ordinal() == pushType) {
            int count = mergeCounts.get(cid) != null ? mergeCounts.get(cid) : 0;
            mergeCounts.put(cid, count + 1);
            // The id is recorded for hasDuplicateMessage to compare against the next batch.
            mergedMessageIds.add(message.messageId());

            if (latestMergedMessage == null || message.createdAt() > latestMergedMessage.createdAt()) {
                latestMergedMessage = message;
            }

            LowPowerSettingsManager.log(TAG, "update merged message count: " + (count + 1) + " msgId:" + message.messageId());

        } else {
            // Recalled or shielded messages are still counted in normalCounts but never become
            // latestNormalMessage.
            if (!MessageUtils.isRecalledOrShielded(message)) {
                if (latestNormalMessage == null || message.createdAt() > latestNormalMessage.createdAt()) {
                    latestNormalMessage = message;
                }
            } else {
                hasRecallOrShield = true;
                LowPowerSettingsManager.log(TAG, "contains recall or shield msg " + " msgId:" + message.messageId());
            }

            normalCounts.put(cid, normalCounts.get(cid) != null ? normalCounts.get(cid) + 1 : 1);
        }

        conversations.add(message.conversation());

        return true;
    }

    private boolean isMergeNotificationEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_LOW_POWER_MERGE_NOTIFICATION, true);
    }

    /**
     * Only support and config are checked here, not background state, so a pending batch is still
     * processed after the app returns to the foreground. The cache is cleared at the end only
     * while the mode is active.
     */
    @Override
    public boolean onConversationsUpdated(List<Conversation> results) {
        if (!LowPowerSettingsManager.isLowPowerSupported()) {
            return false;
        }

        if (!isMergeNotificationEnabled()) {
            return false;
        }

        int mergeCount = 0;
        int notificationOnMergeCount = 0;
        int totalUnreadCount = 0;
        // An empty set means no counted push arrived; only an important message then produces a
        // statistic.
        if (conversations.size() > 0) {
            // 步骤1，统计合并消息数
            for (Conversation conversation : results) {
                if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                    continue;
                }

                String conversationId = conversation.conversationId();
                Message latestMessage = InitializeHelper.getInstance().getLatestMessage(conversationId);
                // Only conversations present in results add to mergeCount. For example,
                // mergeCounts {a=2, b=3} with results holding only a gives mergeCount 2.
                int count = mergeCounts.get(conversationId) != null ? mergeCounts.get(conversationId) : 0;
                // Listed conversations that have a latest message and unread messages replace
                // their entry in the set, so step 2 sums their updated unread counts.
                if (latestMessage != null && conversation.unreadMessageCount() > 0) {
                    if (conversations.remove(conversation)) {
                        conversations.add(conversation);
                    }
                }
                mergeCount += count;

                // Merges in conversations with notifications disabled count toward mergeCount but
                // not toward the shown summary number.
                if (conversation.isNotificationEnabled()) {
                    notificationOnMergeCount += count;
                }
            }

            // 步骤2，计算所有未读数
            for (Conversation conversation : conversations) {
                if (conversation.isNotificationEnabled()) {
                    totalUnreadCount += conversation.unreadMessageCount();
                }
            }

            // 步骤3，弹通知
            if (mergeCount <= 0) {// 如果不弹合并的通知，则检查是否弹普通的通知
                int totalNormalCount = 0;
                for (Integer value : normalCounts.values()) {
                    totalNormalCount = totalNormalCount + (value != null ? value : 0);
                }

                // mergeCounts must be empty overall, so merge pushes from a conversation absent
                // from results also block this single notification.
                if (!hasImportantMessage &&
                        mergeCounts.size() <= 0 && latestNormalMessage != null) {// 既没有重要消息，也没有合并会话消息，再有普通消息，则显示普通消息
                    LowPowerSettingsManager.log(TAG, String.format("%d条全部是未打标的非重要消息", totalNormalCount) +
                            " 是否有撤回：" + (hasRecallOrShield ? "1" : "0"));
                    InitializeHelper.getInstance().notifyMessage(latestNormalMessage);

                    LowPowerStatistician.statSingleNotification(hasRecallOrShield ? "recall" : "unknown", LowPowerSettingsManager.getInstance().getLowPowerMode(), totalNormalCount, getSecondsSinceLastPush());
                    recordPush("showIMNotification");
                } else if (hasImportantMessage) {
                    // The important message was already notified when pushed, so this branch only
                    // logs, records statistics and stamps the push time.
                    LowPowerSettingsManager.log(TAG, String.format("有重要消息，有%d条未打标的非重要消息", totalNormalCount));
                    LowPowerStatistician.statImportantNotification(LowPowerSettingsManager.getInstance().getLowPowerMode(), totalNormalCount, getSecondsSinceLastPush());
                    recordPush("showIMNotification");
                }
            }
        } else if (hasImportantMessage) {
            LowPowerStatistician.statImportantNotification(LowPowerSettingsManager.getInstance().getLowPowerMode(), 0L, getSecondsSinceLastPush());
            recordPush("showIMNotification");
        }

        // getLowPowerMode is treated as seconds, so 900 gives 15.0 minutes and Math.round shows
        // 15.
        float lowPowerMode = LowPowerSettingsManager.getInstance().getLowPowerMode() / 60f;
        if (mergeCount > 0) {
            LowPowerSettingsManager.log(TAG, String.format("%s分钟，收到%s条消息，通知消息%s条，所有未读数%s条", String.valueOf(lowPowerMode), String.valueOf(mergeCount), String.valueOf(notificationOnMergeCount), String.valueOf(totalUnreadCount)));

            // A repeated id from the previous batch skips this whole block: no notification, no
            // statistic and no push-time update.
            if (!hasDuplicateMessage()) {

                if (!isPushingTooFrequently()) {
                    if (notificationOnMergeCount > 0) {
                        // The summary is shown only when some merged messages sit in
                        // notification-enabled conversations, but the statistic and push time
                        // below are recorded either way.
                        IMNotificationManager.getInstance().showMergedNotification(String.format(ContextUtils.getString(R.string.dt_im_message_merge_notification_text), String.valueOf(Math.round(lowPowerMode)), String.valueOf(notificationOnMergeCount)), totalUnreadCount);
                    }

                    LowPowerStatistician.statMergedNotification(LowPowerSettingsManager.getInstance().getLowPowerMode(), mergeCount, getSecondsSinceLastPush());
                    recordPush("showMergedNotification");
                } else {
                    // 弹出单条消息通知
                    InitializeHelper.getInstance().notifyMessage(latestMergedMessage);
                    LowPowerSettingsManager.log(TAG, "频繁推送");
                    LowPowerStatistician.statSingleNotification("2frequent", LowPowerSettingsManager.getInstance().getLowPowerMode(), mergeCount, getSecondsSinceLastPush());
                }
            }
        }

        if (isLowPowerModeActive()) {
            clearLowPowerCache();
        }
        return true;
    }

    /**
     * lastPushTime is stamped only while the mode is active; the return value tells whether it was
     * stamped.
     */
    public boolean recordPush(String tag) {
        if (isLowPowerModeActive()) {
            updateLastPushTime(tag, SystemClock.elapsedRealtime());
            return true;
        }

        return false;
    }

    // 缓存当前批次收集的合并消息msgid，用于下次比对是否重复
    private Set<Long> lastMergedMessageIds = new HashSet<>();
    private Set<Long> mergedMessageIds = new HashSet<>();

    /**
     * This returns true as soon as any current merged id also appeared in the previous batch.
     */
    private boolean hasDuplicateMessage() {
        for (Long msgid : mergedMessageIds) {
            if (lastMergedMessageIds.contains(msgid)) {
                LowPowerSettingsManager.log(TAG, String.format("包含重复消息 %s", String.valueOf(msgid)));
                return true;
            }
        }
        return false;
    }

    // 清除低耗电模式相关数据
    private void clearLowPowerCache() {
        conversations.clear();
        mergeCounts.clear();
        hasImportantMessage = false;
        latestNormalMessage = null;
        latestMergedMessage = null;

        lastMergedMessageIds.clear();
        // The current ids move into lastMergedMessageIds before being cleared, so the next batch
        // is compared against this one.
        if (mergedMessageIds != null) {
            lastMergedMessageIds.addAll(mergedMessageIds);
            mergedMessageIds.clear();
        }

        hasRecallOrShield = false;
        normalCounts.clear();
        LowPowerSettingsManager.log(TAG, "clearLowPowerCache");
    }

    /**
     * Fills lastPushTime from the low-power start time when it is unset, and that value stays for
     * later calls. For example, now 1,000,000 ms and last 700,000 ms give 300.0 seconds. If the
     * computation throws, the mode interval is returned instead.
     */
    private float getSecondsSinceLastPush() {
        if (lastPushTime == null) {
            lastPushTime = LowPowerSettingsManager.getInstance().getLowPowerStartTime();
            LowPowerSettingsManager.log(TAG, "get enter LowPowerMode time: " + lastPushTime);
        } else {
            LowPowerSettingsManager.log(TAG, "last time:  " + lastPushTime);
        }

        try {
            Long currentTime = SystemClock.elapsedRealtime();
            Long duringFromLastPush = currentTime - lastPushTime;
            LowPowerSettingsManager.log(TAG, "getDuringFromLastPush " + String.valueOf(duringFromLastPush));
            return duringFromLastPush / 1000f;
        } catch (Exception e) {
            LowPowerSettingsManager.log(TAG, "getDuringFromLastPush error: " + e.toString());
            return LowPowerSettingsManager.getInstance().getLowPowerMode();
        }
    }

    // 更新上次推送时间
    private void updateLastPushTime(String tag, Long date) {
        // A null date marks the time as unset, so the next read reseeds it.
        lastPushTime = date;
        LowPowerSettingsManager.log(TAG, "updateLastPushTime by " + tag + " " + date);
    }

    private float getFrequentPushLimit() {
        // This is the mode interval minus 60 seconds; a 900 s mode gives 840.
        return LowPowerSettingsManager.getInstance().getLowPowerMode() - 60;
    }

    // 是否频繁推送
    private boolean isPushingTooFrequently() {
        // With a 900 s mode, a push 500 s ago counts as too frequent (500 < 840), while one 900 s
        // ago does not.
        return getSecondsSinceLastPush() < getFrequentPushLimit();
    }
}
