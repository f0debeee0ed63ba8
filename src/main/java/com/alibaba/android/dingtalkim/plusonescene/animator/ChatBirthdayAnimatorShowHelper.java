/*
 * Decides when a chat plays the BirthdayAnimator. Per conversation it keeps the last shown time in
 * a static map, seeded from and written back to the conversation's local extra "birthday_time".
 * showIfNewDay plays when a message is newer than that time and falls on a different day. showNow
 * plays at once. Each activity reuses one animator stored as an activity property. A static flag
 * stops a second play from starting within 5 seconds of the first.
 */
package com.alibaba.android.dingtalkim.plusonescene.animator;

import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class ChatBirthdayAnimatorShowHelper {
    private static final String KEY_BIRTHDAY_TIME = "birthday_time";
    private static final String KEY_BIRTHDAY_ANIMATOR = "birthday_animator";
    /**
     * Static, so it is keyed by conversation id and shared by every activity in the process.
     */
    private static Map<String, Long> lastShownTimes = new HashMap<>();
    private static boolean enabled = IMGrayUtil.isChatSceneBirthdayAnimatorEnabled();
    private static boolean animating = false;

    public static void showIfNewDay(DingtalkBaseActivity activity, Conversation conversation, View animationView,
                                    CombinedMsgModel model) {

        if (!enabled || activity == null || conversation == null || model == null || animationView == null) {
            return;
        }

        Long lastShown = lastShownTimes.get(conversation.conversationId());
        if (lastShown == null) {
            // The persisted value is read only on the first lookup for a conversation; after that
            // the in-memory value wins.
            lastShown = ConvertVoUtil.parseLong(conversation.localExtras(KEY_BIRTHDAY_TIME));
            lastShownTimes.put(conversation.conversationId(), lastShown);
        }

        Message msg = model.getMessage();
        if (msg == null) {
            return;
        }

        long fetch = msg.createdAt();
        // Example: last shown yesterday evening, message created this morning: newer and a
        // different day, so it plays and records the message time. A message created later on that
        // same evening only advances the in-memory time.
        if (fetch > lastShown) {
            if (!DateUtil.isSameDay(fetch, lastShown)) {
                playAnimatorOnce(activity, getAnimator(activity), animationView);
                // The time is recorded even when playAnimatorOnce returned early because the
                // activity was dead or another play was running.
                recordShowTime(conversation, fetch);
            } else {
                // Kept in memory only, so after a restart the persisted older time is read again.
                lastShown = fetch;
                lastShownTimes.put(conversation.conversationId(), lastShown);
            }
        }
    }

    public static void showNow(DingtalkBaseActivity activity, Conversation conversation, View animationView) {
        if (!enabled || activity == null || conversation == null || animationView == null) {
            return;
        }
        playAnimatorOnce(activity, getAnimator(activity), animationView);
        // Records the device's current time, not a message time.
        recordShowTime(conversation, AndTools.getCurrentTime());
    }

    private static void recordShowTime(Conversation conversation, long now) {
        lastShownTimes.put(conversation.conversationId(), now);
        Map<String, String> extras = new HashMap<>(1, 1.0f);
        extras.put(KEY_BIRTHDAY_TIME, String.valueOf(now));
        // Only the "birthday_time" key is written to the conversation's local extras.
        conversation.updateLocalExtrasByKeys(extras);
    }

    private static BirthdayAnimator getAnimator(DingtalkBaseActivity activity) {
        // One animator per activity, so its page, channel subscriptions and popup are built once
        // and reused.
        BirthdayAnimator animator = (BirthdayAnimator) activity.getProperty(KEY_BIRTHDAY_ANIMATOR);
        if (animator == null) {
            animator = new BirthdayAnimator(activity);
            activity.setProperty(KEY_BIRTHDAY_ANIMATOR, animator);
        }
        return animator;
    }

    private static void playAnimatorOnce(DingtalkBaseActivity activity, final BirthdayAnimator animator, View view) {
        if (!AndTools.isActivityAlive(activity)) {
            return;
        }
        // The flag is global across activities and is cleared only by the delayed runnable below.
        if (animating) {
            return;
        }
        animating = true;
        animator.play(view);
        // After 5 seconds the popup is dismissed whether or not the page sent "finish".
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.dismissPopup();
                animating = false;
            }
        }, 5000L);
    }
}
