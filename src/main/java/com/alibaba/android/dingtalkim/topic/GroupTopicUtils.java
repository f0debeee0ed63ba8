/*
 * Provides the topic and emotion-reaction helpers for chat messages, all as static methods. They
 * read topic data from a message's extensions, and they decide which emotions the current user has
 * already sent. They then send a reply or recall RPC for one emotion. When the
 * emotion-reply-fail-notice gray switch is on, the "already sent" set also takes in pending
 * entries from LocalEmotionHelper and EmotionCacheHelper. Without those entries, a quick second
 * tap could not undo a reply the server has not yet confirmed. The file also maps a
 * UserProfileObject into a TopicUserProfileModel.
 */
package com.alibaba.android.dingtalkim.topic;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.topic.helper.EmotionCacheHelper;
import com.alibaba.android.dingtalkim.topic.helper.LocalEmotionHelper;
import com.alibaba.android.dingtalkim.topic.model.TopicUserProfileModel;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.LocalEmotion;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicPrivateInteractionObject;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupTopicUtils {
    private static final String TAG = "GroupTopicUtils";

    /**
     * Negates ConversationUtils.isSingleConversation; showTopicViews relies on this to return
     * early for single chats before binding any topic view.
     */
    public static boolean isNotSingleConversation(Conversation conversation) {
        return !ConversationUtils.isSingleConversation(conversation);
    }

    /**
     * Parses the private "interaction" extension on every call and returns the list parsed from
     * it. An empty list comes back for a null message, a missing or empty extension, an unparsed
     * object, or a null list.
     */
    public static List<String> getRepliedEmotionNames(Message message) {
        if(message == null) {
            return Collections.emptyList();
        }
        String interactionExt = message.privateExtension("interaction");
        if(!TextUtils.isEmpty(interactionExt)) {
            TopicPrivateInteractionObject interaction = FastJsonProxy.parseClassPlain(interactionExt, TopicPrivateInteractionObject.class);
            if(interaction != null && interaction.mRepliedEmotionNames != null) {
                return interaction.mRepliedEmotionNames;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Builds an ordered, duplicate-free merge of three sources. For example, server names [A, B],
     * local replies [C], local recalls [B] and cached names {D} give [A, C, D]. Cached names are
     * added after recalls are removed, so a name present in both the recall list and the cache
     * still appears.
     */
    public static List<String> getAllEmotionNames(Message message) {
        if(message == null) {
            return Collections.emptyList();
        }
        // 1. 服务端表情
        LinkedHashSet<String> emotions = new LinkedHashSet<>(getRepliedEmotionNames(message));
        // 2. 本地缓存的表情
        LocalEmotion localEmotion = LocalEmotionHelper.INSTANCE.getLocalEmotion(message);
        // Local replies are added before local recalls are removed, so a name that is both replied
        // and recalled locally ends up absent.
        if (localEmotion != null) {
            if (localEmotion.getReplyList() != null) {
                emotions.addAll(localEmotion.getReplyList());
            }
            if (localEmotion.getRecallList() != null) {
                emotions.removeAll(localEmotion.getRecallList());
            }
        }
        // 3. 表情回复失败通知(加灰)
        if (IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            // getCachedEmotionNames returns null when the switch is off or nothing is cached,
            // hence the null check. Only entries whose version is at least the message's current
            // emotion version are returned.
            Set<String> cachedEmotionNames = EmotionCacheHelper.getInstance().getCachedEmotionNames(message);
            if (cachedEmotionNames != null && cachedEmotionNames.size() > 0) {
                emotions.addAll(cachedEmotionNames);
            }
        }
        // Copies the set so the result keeps insertion order, with server names first. Callers get
        // a mutable list that is detached from the set.
        List<String> emotionList = new ArrayList<>(emotions);
        return emotionList;
    }

    /**
     * Returns null for a null message, a missing or empty "interaction" extension, or a parse
     * failure. Parse failures are logged to the trace rather than thrown.
     */
    public static TopicInteractionObject getTopicInteraction(Message message) {
        if(message == null) {
            return null;
        }
        String interactionStr = message.extension("interaction");
        if(!TextUtils.isEmpty(interactionStr)) {
            try {
                return FastJsonProxy.parseClassPlain(interactionStr, TopicInteractionObject.class);
            }catch (Exception e) {
                TraceUtils.logTraceError("im", TAG, StringUtils.concat("getTopicInteractionObject json parse exception ", e.getMessage()));
            }
        }
        return null;
    }

    /**
     * Only tests that the extension is non-null. Unlike getTopicInteraction, it does not require a
     * non-empty or parseable value, so an empty extension gives true here and null there.
     */
    public static boolean hasTopicInteraction(Message message) {
        if(message == null) {
            return false;
        }
        String interactionStr = message.extension("interaction");
        return interactionStr != null;
    }

    public static String getTopicSourceCid(Message message) {
        if(message == null) {
            return null;
        }
        return  message.extension("topicSourceCid");
    }

    /**
     * Stores the id as a decimal string in the local extension; a null message is ignored.
     */
    public static void setTopicId(Message message, long topicId) {
        if(message != null) {
            message.updateLocalExtension("topicId", String.valueOf(topicId));
        }
    }

    /**
     * Returns 0 when the message is null or does not count as a topic in its current conversation.
     * Otherwise it returns the "topicId" extension, or failing that the topic id in the
     * interaction object.
     */
    public static long getTopicId(Message message) {
        if(message == null) {
            return 0;
        }
        String topicSourceCid = message.extension("topicSourceCid");
        // 话题来源会话与当前会话不一致时不算话题
        if(!TextUtils.isEmpty(topicSourceCid) && message.conversation() != null) {
            String cid = message.conversation().conversationId();
            if(!TextUtils.equals(topicSourceCid, cid)) {
                return 0;
            }
        }
        // MessageUtils.shouldSkipTopicSourceCheck can exempt a message from the source-message
        // check below.
        if (!MessageUtils.shouldSkipTopicSourceCheck(message)) {
            String topicSourceMsgId = message.extension("topicSourceMsgId");
            long sourceMsgId = ConvertVoUtil.parseLong(topicSourceMsgId);
            // A positive source id that differs from this message's id means the message only
            // references another topic. For example, topicSourceMsgId 5 on message 7 yields 0,
            // while 0 or an equal id passes through.
            if (sourceMsgId > 0 && sourceMsgId != message.messageId()) {
                return 0;
            }
        }

        String topicIdValue = message.extension("topicId");
        long topicId = ConvertVoUtil.parseLong(topicIdValue);
        // 扩展字段中没有 topicId 时从互动信息中取
        if(0 == topicId) {
            TopicInteractionObject topicInteraction = getTopicInteraction(message);
            if(topicInteraction != null) {
                topicId = topicInteraction.mTopicId;
            }
        }
        return topicId;
    }

    /**
     * Toggles one emotion. It sends a recall if the emotion is already counted as the user's,
     * otherwise a reply. Nothing happens when the message is null or the name is empty. Failures
     * go to AndTools.handleError and the trace log, and success is not reported to any caller.
     */
    public static void replyTopicEmotion(Message message, String emotionName) {
        if (message != null && !TextUtils.isEmpty(emotionName)) {
            ApiEventListener<Void> listener = new ApiEventListener<Void>() {
                @Override
                public void onDataReceived(Void nothing) {}

                @Override
                public void onException(String child, String layer) {
                    AndTools.handleError(child, layer);
                    TraceUtils.logTraceError("im", null, StringUtils.concat("replyTopicEmotion failed, code=", child, ", reason=", layer));
                }

                @Override
                public void onProgress(Object data, int progress) {}
            };
            // With the switch on, the check includes pending local and cached replies. A tap right
            // after an unconfirmed reply therefore recalls it instead of replying again.
            List<String> emotions = IMGrayUtil.isEmotionReplyFailNoticeEnabled()
                    ? getAllEmotionNames(message) : getRepliedEmotionNames(message);
            if(emotions.contains(emotionName)) {
                sendEmotionRecall(message, emotionName, listener);
            } else {
                sendEmotionReply(message, emotionName, listener);
            }
        }
    }

    /**
     * Uses the same source selection as replyTopicEmotion, keyed on the "赞" emotion name that
     * toggleLike sends.
     */
    public static boolean isLikedByMe(Message message) {
        if(message == null) {
            return false;
        }
        List<String> emotions = IMGrayUtil.isEmotionReplyFailNoticeEnabled()
                ? getAllEmotionNames(message) : getRepliedEmotionNames(message);
        return emotions.contains("赞");
    }

    /**
     * Flips the "赞" emotion and reports the new liked state to the listener. It returns silently
     * when either argument is null. With the gray switch on, the listener gets the new state at
     * once and again when the RPC succeeds, so callers must tolerate a repeated onDataReceived
     * with the same value.
     */
    public static void toggleLike(final Message message, final ApiEventListener<Boolean> listener) {
        if(message == null || listener == null) {
            return;
        }
        // The state is captured before sending. Both the immediate and the RPC-success callbacks
        // report its negation; for example, false (not liked) yields true.
        final boolean isLiked = isLikedByMe(message);
        ApiEventListener<Void> callback = new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void nothing) {
                listener.onDataReceived(!isLiked);
            }

            @Override
            public void onException(String c, String r) {
                listener.onException(c, r);
            }

            @Override
            public void onProgress(Object data, int progress) {}
        };
        if(isLiked) {
            sendEmotionRecall(message, "赞", callback);
        } else {
            sendEmotionReply(message, "赞", callback);
        }
        // 灰度开启时立即回调新的点赞状态
        if (IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            listener.onDataReceived(!isLiked);
        }
        Map<String, String> argMap = new HashMap<>();
        // Records "off" when a like is being removed and "on" when it is being added, matching the
        // branch above.
        argMap.put("status", isLiked ? "off" : "on");
        DoraemonTools.getStatistics().ctrlClicked("chat_image_view_like_button_tapped", argMap);
    }

    /**
     * Fills the reply payload from the source message. mCid stays unset when the message has no
     * conversation. Unlike the recall path, this also records a conversation click event.
     */
    private static void sendEmotionReply(Message message, String mEmotionName, ApiEventListener<Void> listener) {
        if(message == null) {
            return;
        }
        Conversation conversation = message.conversation();
        GroupTopicEmotionReplyObject object = new GroupTopicEmotionReplyObject();
        object.mEmotionName = mEmotionName;
        object.mSourceMessageId = message.messageId();
        object.mSourceSenderId = message.senderId();
        if (conversation != null) {
            object.mCid = conversation.conversationId();
        }
        RpcCenter.getInstance().getTopicRpc().sendEmotionReply(object, listener);
        IMUtUtils.trackConversationClick(conversation, "extend_addmine_click");
    }

    /**
     * Mirrors sendEmotionReply with a recall payload and the recallEmotion RPC, but records no
     * click event.
     */
    private static void sendEmotionRecall(Message message, String mEmotionName, ApiEventListener<Void> listener) {
        if(message == null) {
            return;
        }
        Conversation conversation = message.conversation();
        GroupTopicEmotionRecallObject object = new GroupTopicEmotionRecallObject();
        object.mEmotionName = mEmotionName;
        object.mSourceMessageId = message.messageId();
        object.mSourceSenderId = message.senderId();
        if (conversation != null) {
            object.mCid = conversation.conversationId();
        }
        RpcCenter.getInstance().getTopicRpc().recallEmotion(object, listener);
    }

    /**
     * Copies profile fields one by one and returns null for null input. Some fields are derived:
     * the avatar media id is converted by MediaIdUtils, while avatarUrl keeps the raw value.
     * realName becomes name, displayName comes from alias and nick, and the medal, attention and
     * title come from the contact and chat helpers.
     */
    public static TopicUserProfileModel convertToTopicUserProfile(UserProfileObject modelNew) {
        if (modelNew == null) {
            return null;
        }

        TopicUserProfileModel model = new TopicUserProfileModel();
        model.uid = modelNew.uid;
        model.nick = modelNew.nick;
        model.nickPinyin = modelNew.nickPinyin;
        model.gender = modelNew.gender;
        model.avatarMediaId = MediaIdUtils.toMediaId(modelNew.avatarMediaId);
        model.avatarUrl = modelNew.avatarMediaId;
        model.dob = modelNew.dob;
        model.city = modelNew.city;
        model.stateCode = modelNew.stateCode;
        model.mobile = modelNew.mobile;
        model.ver = modelNew.ver;
        model.labels = modelNew.labels;
        model.isDataComplete = modelNew.isDataComplete;
        model.isOrgUser = modelNew.isOrgUser;
        model.name = modelNew.realName;
        model.extension = modelNew.extension;
        model.dingTalkId = modelNew.dingTalkId;
        model.email = modelNew.email;
        model.activeTime = modelNew.activeTime;
        model.status = modelNew.status;
        model.orgEmail = modelNew.orgEmail;
        model.industryCode = modelNew.industryCode;
        model.industry = modelNew.industry;

        model.displayName = NameInterface.getInterfaceImpl().getDisplayName(modelNew.alias, modelNew.nick, null, null);

        model.orgIdList = modelNew.orgIdList;
        model.orgInfoStr = modelNew.orgInfoStr;
        model.medalMediaId = ContactInterface.getInterfaceImpl().getDecoratedMedalMediaIdForAvatar(modelNew);
        model.attention = ContactInterface.getInterfaceImpl().isConcern(modelNew.uid);
        model.userTitle = buildUserTitleModel(ChatUtil.getUserTitleUrl(modelNew));
        return model;
    }

    /**
     * Wraps the title URL in a new title model; a null URL is stored as is.
     */
    private static TopicUserProfileModel.TopicUserTitleModel buildUserTitleModel(String userTitle) {
        TopicUserProfileModel.TopicUserTitleModel model = new TopicUserProfileModel.TopicUserTitleModel();
        model.titleUrl = userTitle;
        return model;
    }

}
