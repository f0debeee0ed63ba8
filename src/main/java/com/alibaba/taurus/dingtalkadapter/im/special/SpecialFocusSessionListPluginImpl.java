package com.alibaba.taurus.dingtalkadapter.im.special;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SendByMeSessionListPluginImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Session list tab of the special-focus users: the normal conversations whose latest message
 * comes from one of them (ids "uid@suffix", as ContactImpl reads them) within the attention
 * window, SendByMeSessionListPluginImpl.getAttentionDays() days back.
 */
public class SpecialFocusSessionListPluginImpl implements CustomSessionListPlugin {

    @Override
    public void loadConversations(final Callback<List<Conversation>> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long since = System.currentTimeMillis()
                - SendByMeSessionListPluginImpl.getAttentionDays() * 24L * 3600L * 1000L;
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                final List<Conversation> focused = new ArrayList<>();
                List<String> focusIds = SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds();
                for (Conversation conversation : conversations) {
                    Message latest = conversation.latestMessage();
                    if (conversation.status() == Conversation.ConversationStatus.NORMAL && latest != null
                            && latest.createdAt() >= since && isFocused(focusIds, latest.senderId())) {
                        focused.add(conversation);
                    }
                }
                handler.post(() -> callback.onSuccess(focused));
            }

            @Override
            public void onException(final String code, final String reason) {
                handler.post(() -> callback.onException(code, reason));
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 1000, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    private static boolean isFocused(List<String> focusIds, long uid) {
        for (String id : focusIds) {
            int at = id.indexOf('@');
            if (at > 0 && id.substring(0, at).equals(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isClearable() {
        return true;
    }

    /** As on the sent-by-me tab: a conversation read elsewhere is read here too. */
    @Override
    public boolean interceptConversationUpdate(int action, Conversation absSession, Conversation originalSession) {
        if (action == 6 && absSession.unreadMessageCount() == 0) {
            originalSession.setUnreadCount(0);
            return true;
        }
        return false;
    }
}
