package com.alibaba.android.dingtalkim.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentAddModel;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.idl.service.MessageCommentIService;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.selrovel.idl.client.ServiceFactory;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.lastmsg.MessageTipsDisplay;
import com.alibaba.android.dingtalkim.imtools.comment.CommentInfo;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Chat screen helpers: conversation kinds, @ text, robots, message flags and pages. */
public class ChatUtil {

    /** Separates a text from its translation in the input. */
    public static final String TRANS_SEPARATOR = "\n------\n";
    /** Action of the result intent that carries chosen files ("choose_files_uris"). */
    public static final String ACTION_CHOOSE_FILES = "com.workapp.choose.files";
    /** Longest text sent as a text message; longer text goes as a file. */
    public static final int MAX_TEXT_LENGTH = 5000;
    /** Message extension listing the select handlers ("forward", "favorite", ...) it supports. */
    private static final String SELECT_TAGS_KEY = "select_tags";
    private static final Set<String> SELECT_TAGS = new HashSet<>(java.util.Arrays.asList(
            "forward", "favorite", "delete", "ding", "save"));
    private static final int USER_TYPE_IM_BOT = 5;

    private static final Set<String> sBlockedCryptoOrgs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static Thread sWorkThread;

    public static synchronized Thread getWorkThread() {
        if (sWorkThread == null) {
            sWorkThread = AndTools.createThread("im_chat_work", 1);
        }
        return sWorkThread;
    }

    // ---- conversation kinds ----

    public static boolean isSingleChat(Conversation conversation) {
        return ConversationUtils.isSingleConversation(conversation);
    }

    public static boolean isOneToOneChat(Conversation conversation) {
        return isSingleChat(conversation) && !ConversationUtils.isSpecialConversation(conversation);
    }

    public static boolean isGroupChat(Conversation conversation) {
        return ConversationUtils.isGroupConversation(conversation);
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return isGroupChat(conversation);
    }

    public static boolean isCommonGroup(Conversation conversation) {
        return isGroupChat(conversation) && !ConversationUtils.isSpecialConversation(conversation);
    }

    public static boolean isBurnChat(Conversation conversation) {
        return ConversationUtils.isBurnChat(conversation);
    }

    public static boolean isSpecialChat(Conversation conversation) {
        return ConversationUtils.isSpecialConversation(conversation);
    }

    public static boolean isSpecialSingleChat(Conversation conversation) {
        return isSingleChat(conversation) && isSpecialChat(conversation);
    }

    public static boolean isRestrictedChat(Conversation conversation) {
        return ConversationUtils.isRestrictedConversation(conversation);
    }

    public static boolean isSupportedConversation(Conversation conversation) {
        return conversation != null && (conversation.type() == Conversation.TYPE_SINGLE
                || conversation.type() == Conversation.TYPE_GROUP);
    }

    public static boolean isClickDetailSupported(Conversation conversation) {
        return isSupportedConversation(conversation) && !isBurnChat(conversation);
    }

    public static boolean isGlobalTagAllowed(Conversation conversation) {
        return isCommonGroup(conversation) && !isRestrictedChat(conversation);
    }

    public static boolean isLockSupported(Conversation conversation) {
        return isSupportedConversation(conversation) && !isBurnChat(conversation);
    }

    /** Group settings live in the private extension of each member; single chat ones do not. */
    public static boolean usesPrivateExtension(Conversation conversation) {
        return isGroupChat(conversation);
    }

    // ---- robots and users ----

    public static boolean isRobot(UserProfileObject profile) {
        return profile != null && (profile.userType == UserProfileObject.USER_TYPE_ROBOT
                || profile.userType == USER_TYPE_IM_BOT);
    }

    public static boolean isImBot(UserProfileObject profile) {
        return profile != null && profile.userType == USER_TYPE_IM_BOT;
    }

    public static boolean isImRobot(Conversation conversation, UserProfileObject profile) {
        return conversation != null && isRobot(profile);
    }

    public static String getRobotSuffix(UserProfileObject profile) {
        return isRobot(profile) ? Doraemon.getContext().getString(R.string.dt_im_robot_robotmark) : "";
    }

    public static String getRobotLabel(UserProfileObject profile) {
        return getRobotSuffix(profile);
    }

    /** Robots and system accounts never report read status. */
    public static boolean isReadStatusIgnored(UserProfileObject profile) {
        return profile == null || isRobot(profile) || profile.userType == UserProfileObject.USER_TYPE_SYSTEM_ACCOUNT;
    }

    public static boolean isEncryptExempt(UserProfileObject profile) {
        return isReadStatusIgnored(profile) || profile.userType == UserProfileObject.USER_TYPE_OA;
    }

    /** The title tag of the user's first title that has not expired. */
    public static String getUserTitleTagUrl(UserProfileObject profile) {
        if (profile == null || profile.mUserTitleConfig == null) {
            return null;
        }
        for (UserProfileObject.UserTitleConfig config : profile.mUserTitleConfig.values()) {
            if (config != null && !config.isExpired() && !TextUtils.isEmpty(config.titleTag)) {
                return config.titleTag;
            }
        }
        return null;
    }

    public static String getUserTitleUrl(UserProfileObject profile) {
        return getUserTitleTagUrl(profile);
    }

    /** The "uid" query parameter of a profile link, 0 without one. */
    public static long getUidFromUri(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return 0L;
        }
        try {
            String uid = uri.getQueryParameter("uid");
            return TextUtils.isEmpty(uid) ? 0L : Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static void addBlockedCryptoOrg(String orgId) {
        if (orgId != null) {
            sBlockedCryptoOrgs.add(orgId);
        }
    }

    public static void removeBlockedCryptoOrg(String orgId) {
        if (orgId != null) {
            sBlockedCryptoOrgs.remove(orgId);
        }
    }

    public static boolean isBlockedCryptoOrg(String orgId) {
        return orgId != null && sBlockedCryptoOrgs.contains(orgId);
    }

    // ---- text ----

    public static int getMaxTextLength() {
        return MAX_TEXT_LENGTH;
    }

    public static boolean containsTransSeparator(String text) {
        return text != null && text.contains(TRANS_SEPARATOR);
    }

    public static boolean containsTranslation(String text) {
        return containsTransSeparator(text);
    }

    /** Turns "@uid" + atEnd back into "@nick" + atEnd for each uid of atOpenIds. */
    public static String formatAtText(String text, Map<Long, String> atOpenIds, Map<String, String> atRoles, char atEnd) {
        if (TextUtils.isEmpty(text) || atOpenIds == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> entry : atOpenIds.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue())) {
                result = result.replace("@" + entry.getKey() + atEnd, "@" + entry.getValue() + atEnd);
            }
        }
        if (atRoles != null) {
            for (Map.Entry<String, String> role : atRoles.entrySet()) {
                if (role.getKey() != null && !TextUtils.isEmpty(role.getValue())) {
                    result = result.replace("@" + role.getKey() + atEnd, "@" + role.getValue() + atEnd);
                }
            }
        }
        return result;
    }

    /** Turns "@uid" tokens into "@nick", however they end. */
    public static String replaceAtOpenIds(String text, Map<Long, String> atOpenIds) {
        if (TextUtils.isEmpty(text) || atOpenIds == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> entry : atOpenIds.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue())) {
                result = result.replaceAll("@" + entry.getKey() + "(?!\\d)", java.util.regex.Matcher.quoteReplacement("@" + entry.getValue()));
            }
        }
        return result;
    }

    public static String buildFileName(File file) {
        return System.currentTimeMillis() + "_" + (file == null ? "file" : file.getName());
    }

    public static String getChooseFilesAction() {
        return ACTION_CHOOSE_FILES;
    }

    // ---- message flags ----

    public static long getLongExtension(Message message, String key) {
        String value = message == null ? null : message.extension(key);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static boolean hasSelectTags(Message message) {
        return message != null && !TextUtils.isEmpty(message.extension(SELECT_TAGS_KEY));
    }

    public static boolean isValidSelectTag(String tag) {
        return tag != null && SELECT_TAGS.contains(tag);
    }

    /** The select handlers the message allows, from its comma separated extension. */
    public static Set<String> getSelectTags(Message message) {
        Set<String> tags = new HashSet<>();
        String value = message == null ? null : message.extension(SELECT_TAGS_KEY);
        if (!TextUtils.isEmpty(value)) {
            for (String tag : value.split(",")) {
                if (!tag.trim().isEmpty()) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }

    /** Messages whose bubble the sender coloured dark ("bubble_style" dark). */
    public static boolean isDarkBubbleMessage(Message message) {
        return message != null && "dark".equals(message.extension("bubble_style"));
    }

    public static boolean isDarkBackground(Message message) {
        return isDarkBubbleMessage(message);
    }

    /** A local tip shown at the time given. */
    public static Message buildStatusMessage(Conversation conversation, String tips, long timeMillis) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Message message = builder.buildTextMessage(tips, timeMillis);
        return builder.appendAttributes(message, Message.CreatorType.SYSTEM);
    }

    // ---- pages ----

    private static void openConversationAt(Activity activity, final Message message, final String extraKey) {
        if (activity == null || message == null || message.conversation() == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(IMConstant.conversationPageUrl,
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("conversation_id", message.conversation().conversationId());
                        intent.putExtra("anchor_id", message.messageId());
                        if (extraKey != null) {
                            intent.putExtra(extraKey, true);
                        }
                        return intent;
                    }
                });
    }

    /** Opens the quoted message in its conversation. */
    public static void openLinkedContent(Message message, Activity activity) {
        openConversationAt(activity, message, null);
    }

    public static void openMessageDetail(Message message, Activity activity) {
        openConversationAt(activity, message, "show_message_detail");
    }

    public static void openCommentDetail(Activity activity, Message message) {
        openConversationAt(activity, message, "show_comment_detail");
    }

    /**
     * Sends a comment (text and @-mentions) on the message; sendToChat also shows it in the chat.
     * The listener gets the server's answer.
     */
    public static void sendComment(Message message, MessageBuilderParam param, boolean sendToChat,
                                   ApiEventListener<CommentIContentModel> listener) {
        CommentAddModel request = new CommentAddModel();
        request.cid = message.conversation() == null ? null : message.conversation().conversationId();
        request.messageId = message.messageId();
        request.text = param == null ? null : param.text;
        request.atOpenIds = param == null ? null : param.atOpenIds;
        request.sendToChat = sendToChat;
        ServiceFactory.get(MessageCommentIService.class).addComment(request,
                new RPCRequsetHandlerExt<CommentIContentModel, CommentIContentModel>(listener) {
                    @Override
                    public CommentIContentModel convertDo(CommentIContentModel result) {
                        return result;
                    }
                });
    }

    /** The comment panel names what it comments on: its hint shows the message, as the chat lists it. */
    public static void bindCommentPanel(Message message, CommentInputPanelManager panel) {
        if (message != null && panel != null) {
            panel.setHint(MessageTipsDisplay.getDisplayTips(message));
        }
    }

    /**
     * A comment on the message, answering userName: in a group, another user's message mentions
     * its sender (as a quote of it does); one's own message mentions no one.
     */
    public static CommentInfo buildCommentInfo(Message message, String userName) {
        if (message == null) {
            return null;
        }
        CommentInfo info = new CommentInfo();
        if (message.conversation() != null && message.conversation().type() == 2
                && message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            info.mentions = new HashMap<>();
            info.mentions.put(message.senderId(), userName);
        }
        return info;
    }
}
