/*
 * Handles tapping an emotion in the message menu. After null and type checks, it reads the skin
 * identifier from the MenuIcon in the menu object. It then uses the identifier to reply on the
 * group topic, logs the usage, and passes it to EmotionMenuProxy with the conversation. Last, it
 * records the identifier as a recently used emotion in bracketed form. Hiding the keyboard comes
 * first, and only when the gray switch is on and the context is an Activity.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.widgets.RecentInnerEmotionManager;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.EmotionMenuProxy;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情Handler
 */
public class MenuEmotionHandler implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, Message message, long cid,
            ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        if (context == null || menuObject == null) {
            return;
        }

        // Any other extra object type ends the handler silently, before the keyboard is touched or
        // anything is logged.
        if (!(menuObject.extraObject instanceof MenuIcon)) {
            return;
        }

        if (IMGrayUtil.isEmotionHideKeyboardEnabled()) {
            if (context instanceof Activity) {
                IMUtils.hideSoftInput((Activity)context);
            }
        }
        MenuIcon menuIcon = (MenuIcon) menuObject.extraObject;
        final String skinIdentifier = menuIcon.getSkinIdentifier();
        // The message is passed on as given; this handler does not check it for null.
        GroupTopicUtils.replyTopicEmotion(message, skinIdentifier);
        // 增加埋点:表情消息
        trackEmotionUsage(menuIcon, conversation, skinIdentifier);

        EmotionMenuProxy.handleEmotionSelected(skinIdentifier, conversation);
        // 添加最近使用表情
        if (!TextUtils.isEmpty(skinIdentifier)){
            // The recent list stores the identifier wrapped in brackets, for example "smile"
            // becomes "[smile]". An empty or null identifier is not added.
            String emtionName = StringUtils.getAppendString("[", skinIdentifier, "]");
            RecentInnerEmotionManager.getInstance().addRecentEmotion(emtionName);
        }
    }

    /**
     * 「表情」消息埋点
     */
    private void trackEmotionUsage(final MenuIcon menuIcon, final Conversation conversation, final String skinIdentifier) {
        // When called from handle the icon is never null, since the cast there follows an
        // instanceof check.
        if (menuIcon == null) {
            return;
        }
        Map<String, String> utParam = new HashMap<String, String>();
        utParam.put("name", skinIdentifier);
        EmotionGridView.EmotionGridItemModel emotionItem = menuIcon.emotionItem;
        // An item with subType 1 is logged as "add_recent_emoji". A missing item or any other
        // subType is logged as "add_emoji". Both events carry the skin identifier under "name".
        if (emotionItem != null && emotionItem.subType == 1) {
            IMUtUtils.trackConversationClickWithProps(conversation, "add_recent_emoji", utParam);
        } else {
            IMUtUtils.trackConversationClickWithProps(conversation, "add_emoji", utParam);
        }
    }
}
