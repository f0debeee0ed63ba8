package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.SelectDtEmotionActivity;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.FilesHelperSettingsActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.NativeRobotMessageSender;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.encrypt.BaseEncryptFeatureService;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.MessageForwardObject;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.base.model.VideoRecordResult;
import com.alibaba.android.dingtalkim.encrypt.EncryptFeatureServiceImpl;
import com.alibaba.android.dingtalkim.imtools.ChatWindowManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.session.filter.ConversationFilterFactory;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.video.FileUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The IM module's implementation of IMInterface. The app registers a subclass of it
 * (ModularIMInterfaceImpl) with InterfaceFactory; pages open through the Doraemon navigator by
 * the URLs of IMConstant.
 */
public class IMInterfaceImpl extends IMInterface {

    /** Message content type of a system tip. */
    private static final int CONTENT_TYPE_SYSTEM = 3;

    private final ConfigModel mConfigModel = new ConfigModel();
    private final NativeRobotMessageSender mRobotMessageSender = new NativeRobotMessageSender();

    @Override
    public ConfigModel getConfigModel() {
        return mConfigModel;
    }

    @Override
    public void attachOnCreate() {
    }

    @Override
    public void onApplicationCreate() {
        DefaultEmotionHelper.getInstance().init();
    }

    @Override
    public void onLoginSuccess() {
        DefaultEmotionHelper.getInstance().onLoginSuccess();
    }

    @Override
    public void onUserLogout() {
        DefaultEmotionHelper.getInstance().reset();
        ConversationUtils.clearCache();
        ChatWindowManager.getInstance().setCurrentConversationId(null);
    }

    @Override
    public EncryptHelper getEncryptHelper() {
        return null;
    }

    @Override
    public BaseEncryptFeatureService getEncryptFeatureService() {
        return EncryptFeatureServiceImpl.getInstance();
    }

    @Override
    public NativeRobotMessageSender getNativeRobotMessgeSender() {
        return mRobotMessageSender;
    }

    @Override
    public boolean isSessionEfficientModeOpen() {
        return mConfigModel.enableSessionEfficient;
    }

    @Override
    public boolean isMessageDragEnabled() {
        return true;
    }

    @Override
    public boolean needDisplayRobotOperation() {
        return false;
    }

    @Override
    public boolean enableMySpace() {
        return true;
    }

    /** Strict org settings show to the org's admins and master. */
    @Override
    public boolean isShowStrictOrgSetting(long orgId) {
        if (orgId <= 0) {
            return false;
        }
        UserEngineInterface user = UserEngineInterface.getInterfaceImpl();
        return user.isOrgAdmin(orgId) || user.isOrgMaster(orgId);
    }

    @Override
    public String getCurrentConversationId() {
        return ChatWindowManager.getInstance().getCurrentConversationId();
    }

    @Override
    public void getTotalUnreadCount(final ApiEventListener<Integer> listener) {
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int total = 0;
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation != null && conversation.isNotificationEnabled()
                                && !ConversationUtils.isUnreadCountIgnored(conversation)) {
                            total += Math.max(0, conversation.unreadMessageCount());
                        }
                    }
                }
                if (listener != null) {
                    listener.onDataReceived(total);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 0, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    @Override
    public void getMessageById(String conversationId, final long messageId, final ApiEventListener<Message> listener) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    onException("conversation_not_found", String.valueOf(messageId));
                    return;
                }
                conversation.getMessage(messageId, new Callback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (listener != null) {
                            listener.onDataReceived(message);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (listener != null) {
                            listener.onException(code, reason);
                        }
                    }

                    @Override
                    public void onProgress(Message data, int progress) {
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId);
    }

    @Override
    public void resendCMailMessage(Message message) {
        if (message != null && message.conversation() != null) {
            message.resend(message.conversation(), null);
        }
    }

    /** Custom messages carry their payload as JSON in a custom content of messageType. */
    @Override
    public void sendCustomMessage(Conversation conversation, SendMessageObject messageObject, Callback<Message> callback) {
        if (conversation == null || messageObject == null) {
            return;
        }
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        String data = messageObject.messageData == null ? null
                : com.alibaba.fastjson.JSON.toJSONString(messageObject.messageData);
        MessageContent.CustomMessageContent content = builder.buildCustomMessageContent(messageObject.messageType,
                messageObject.messageType, data, data == null ? 0 : data.length(), null);
        Message message = builder.buildCustomMessage(messageObject.messageType, Collections.singletonList(content));
        message.sendTo(conversation, callback);
    }

    /** A system tip that the current user invited the users, the first message of a conversation made for them. */
    @Override
    public Message buildSystemMessage(List<UserProfileObject> users, int type) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        String text = ContextUtils.getString(R.string.dt_im_sys_msg_add_members,
                UserEngineInterface.getInterfaceImpl().getCurrentNick(), getConversationTitleFromUserList(users, true));
        Message message = MessageUtils.createSystemMessage(null, text, System.currentTimeMillis());
        Map<String, String> extension = new java.util.HashMap<>();
        extension.put("sys_type", String.valueOf(type));
        return builder.appendAttributes(message, CONTENT_TYPE_SYSTEM, extension);
    }

    /** The users' names joined by "、"; the current user is left out unless withSelf. */
    @Override
    public String getConversationTitleFromUserList(List<UserProfileObject> users, boolean withSelf) {
        StringBuilder title = new StringBuilder();
        if (users != null) {
            long self = IMEngine.getUid();
            for (UserProfileObject user : users) {
                if (user == null || (!withSelf && user.uid == self)) {
                    continue;
                }
                String name = TextUtils.isEmpty(user.alias) ? user.nick : user.alias;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (title.length() > 0) {
                    title.append('、');
                }
                title.append(name);
            }
        }
        return title.toString();
    }

    @Override
    public String getDisplayMarkdownReplyText(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (content instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent markdown = (MessageContent.RobotMarkdownContent) content;
            return TextUtils.isEmpty(markdown.title()) ? markdown.text() : markdown.title();
        }
        if (content instanceof MessageContent.TextContent) {
            return ((MessageContent.TextContent) content).text();
        }
        return "";
    }

    @Override
    public String getNormalImageContentTips(MessageContent content) {
        return isGif(content) ? "[GIF]" : "[Image]";
    }

    /** Encrypted images have no separate thumbnail: the callback gets the image's own URL. */
    @Override
    public void getEncryptImageThumb(Message message, Callback<String> callback) {
        if (callback == null) {
            return;
        }
        MessageContent content = message == null ? null : message.messageContent();
        if (content instanceof MessageContent.MediaContent) {
            callback.onSuccess(((MessageContent.MediaContent) content).url());
        } else {
            callback.onException("no_image", "message has no image");
        }
    }

    @Override
    public boolean isGifImage(Message message) {
        return message != null && isGif(message.messageContent());
    }

    private static boolean isGif(MessageContent content) {
        if (!(content instanceof MessageContent.ImageContent)) {
            return false;
        }
        MessageContent.ImageContent image = (MessageContent.ImageContent) content;
        String name = image.filename() != null ? image.filename() : image.url();
        return name != null && name.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }

    @Override
    public long getUidFromSingleChatConversation(String conversationId) {
        return ConversationUtils.getPeerUid(conversationId);
    }

    @Override
    public boolean isSingleChat(Conversation conversation) {
        return ConversationUtils.isSingleConversation(conversation);
    }

    @Override
    public boolean isGroupConversation(Conversation conversation) {
        return ConversationUtils.isGroupConversation(conversation);
    }

    /** Work notifications come from function accounts (tag 7). */
    @Override
    public boolean isOAConversation(Conversation conversation) {
        return conversation != null && conversation.tag() == ConversationUtils.TAG_FUNCTION;
    }

    @Override
    public boolean isEnterpriseConversation(Conversation conversation) {
        return ConversationUtils.isOrgGroup(conversation);
    }

    @Override
    public boolean isClassGroupOrTeacherStudentGroup(Conversation conversation) {
        return EduGroupUtils.isEduClassGroup(conversation) || EduGroupUtils.isTeacherStudentGroup(conversation);
    }

    @Override
    public String getConversationIcon(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String icon = conversation.type() == Conversation.TYPE_GROUP ? conversation.groupIcon() : null;
        return TextUtils.isEmpty(icon) ? conversation.icon() : icon;
    }

    @Override
    public DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return ConversationUtils.getNameScheme(conversation, category);
    }

    /** No micro app is bound to conversations here. */
    @Override
    public List<MicroAPPObject> getMicroAppList(Conversation conversation) {
        return new ArrayList<>();
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion) {
        return handleEmotions(context, text, size, withEmotion, false);
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion,
            boolean dynamic) {
        if (text == null) {
            return new SpannableString("");
        }
        if (!withEmotion) {
            return new SpannableString(text);
        }
        return DefaultEmotionHelper.getInstance().buildEmotionSpannable(context, text, size, true, dynamic);
    }

    /** Replaces "@nick" + atEnd by "@uid" + atEnd for each uid of atOpenIds, noting it in atUids. */
    @Override
    @SuppressWarnings("unchecked")
    public String transformNickTextToUidText(String text, Map<Long, String> atOpenIds, Map atUids, char atEnd) {
        if (TextUtils.isEmpty(text) || atOpenIds == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> entry : atOpenIds.entrySet()) {
            String nick = entry.getValue();
            if (entry.getKey() == null || TextUtils.isEmpty(nick)) {
                continue;
            }
            String token = "@" + nick + atEnd;
            if (result.contains(token)) {
                result = result.replace(token, "@" + entry.getKey() + atEnd);
                if (atUids != null) {
                    atUids.put(String.valueOf(entry.getKey()), nick);
                }
            }
        }
        return result;
    }

    /**
     * Downloads url on a background thread to fileName, which a bare name puts in the video
     * directory; the listener gets true once the file is written.
     */
    @Override
    public void downloadVideo(int requestId, final String url, final String fileName, final Map<String, String> headers,
            final Map<String, String> params, final ApiEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    Uri.Builder uri = Uri.parse(url).buildUpon();
                    if (params != null) {
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            uri.appendQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    File target = new File(fileName);
                    final File file = target.isAbsolute() ? target : new File(FileUtil.getVideoDir(), fileName);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDataReceived(Boolean.TRUE);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onException("download_failed", String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "im-video-download").start();
    }

    /** The local copy when it is still on disk, else the remote URL. */
    @Override
    public String checkVideoUrlAndOpenWithApp(Context context, OpenVideoParams params) {
        if (params == null) {
            return null;
        }
        if (!TextUtils.isEmpty(params.mLocalUrl) && new File(params.mLocalUrl).exists()) {
            return params.mLocalUrl;
        }
        return params.mUrl;
    }

    @Override
    public VideoRecordResult bundle2VideoRecordResult(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("tempVideoPath")) {
            return null;
        }
        VideoRecordResult result = new VideoRecordResult();
        result.tempVideoPath = bundle.getString("tempVideoPath");
        result.tempThumbPath = bundle.getString("tempThumbPath");
        result.width = bundle.getInt("width");
        result.height = bundle.getInt("height");
        result.duration = bundle.getLong("duration");
        return result;
    }

    @Override
    public void forwardMsg(Activity activity, MessageForwardObject forwardObject) {
        if (activity == null || forwardObject == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("intent_key_forward_source_cid", forwardObject.sourceConversationId);
        data.putString("intent_key_forward_target_cid", forwardObject.targetConversationId);
        data.putLong("intent_key_menu_seed", forwardObject.menuSeed);
        nav2MsgForwardPage(activity, String.valueOf(forwardObject.messageId), data);
    }

    @Override
    public IMInterface.ConversationFilter buildConversationFilterContainer(List<ConversationFilterType> filterTypes) {
        return ConversationFilterFactory.getInstance().createContainerFilter(filterTypes);
    }

    private static void navigate(Context context, String url, IntentRewriter rewriter) {
        if (context == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to(url, rewriter);
    }

    private static void navToConversation(Context context, final String conversationId, final Bundle args,
            final boolean clearTop) {
        navigate(context, IMConstant.conversationPageUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (args != null) {
                    intent.putExtras(args);
                }
                intent.putExtra("conversation_id", conversationId);
                if (clearTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                return intent;
            }
        });
    }

    @Override
    public void navToConversationPage(Activity activity, String conversationId, boolean clearTop) {
        navToConversation(activity, conversationId, null, clearTop);
    }

    @Override
    public void navToConversationPage(Activity activity, String conversationId, Bundle args, boolean clearTop) {
        navToConversation(activity, conversationId, args, clearTop);
    }

    @Override
    public void navToConversationPage(Context context, final String conversationId, final IntentRewriter rewriter) {
        navigate(context, IMConstant.conversationPageUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", conversationId);
                return rewriter == null ? intent : rewriter.onIntentRewrite(intent);
            }
        });
    }

    /** A conversation link: the id is the "cid" (or "conversation_id") query parameter. */
    @Override
    public void navToConversationPage(Activity activity, Uri uri, Bundle args, boolean clearTop) {
        if (uri == null) {
            return;
        }
        String cid = uri.getQueryParameter("cid");
        if (TextUtils.isEmpty(cid)) {
            cid = uri.getQueryParameter("conversation_id");
        }
        if (!TextUtils.isEmpty(cid)) {
            navToConversation(activity, cid, args, clearTop);
        }
    }

    @Override
    public void navToMineGroupConversationPage(Activity activity) {
        navigate(activity, IMConstant.mineGroupConversationUrl, null);
    }

    @Override
    public void navToUserProfileWithNickName(Activity activity, Conversation conversation, UserProfileObject user,
            Bundle args) {
        IMNavigator.navToUserProfileWithNickName2(activity, conversation, user, args);
    }

    @Override
    public void nav2ConfirmCreatingConversation(Activity activity, final ArrayList<String> uids, final Bundle args) {
        navigate(activity, IMConstant.groupChatConfirmUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (args != null) {
                    intent.putExtras(args);
                }
                intent.putStringArrayListExtra("choose_user_ids", uids);
                return intent;
            }
        });
    }

    @Override
    public void nav2MsgForwardPage(Context context, Bundle data, String action, String mimeType) {
        nav2MsgForwardPage(context, data, action, mimeType, 0);
    }

    @Override
    public void nav2MsgForwardPage(Context context, final Bundle data, final String action, final String mimeType,
            final int flags) {
        navigate(context, IMConstant.forwardUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (data != null) {
                    intent.putExtras(data);
                }
                intent.putExtra("intent_key_forward_action", action);
                intent.putExtra("intent_key_forward_mime_type", mimeType);
                intent.addFlags(flags);
                return intent;
            }
        });
    }

    @Override
    public void nav2MsgForwardPage(Context context, String messageId, Bundle data) {
        nav2MsgForwardPage(context, messageId, data, 0);
    }

    @Override
    public void nav2MsgForwardPage(Context context, final String messageId, final Bundle data, final int flags) {
        navigate(context, IMConstant.forwardUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (data != null) {
                    intent.putExtras(data);
                }
                intent.putExtra("im_navigator_from", "msg");
                if (messageId != null) {
                    intent.putExtra("msg_id", messageId);
                }
                intent.addFlags(flags);
                return intent;
            }
        });
    }

    @Override
    public void nav2RobotMarket(Activity activity, final Bundle args) {
        navigate(activity, IMConstant.robotsMarketUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (args != null) {
                    intent.putExtras(args);
                }
                return intent;
            }
        });
    }

    @Override
    public void nav2AddRobotActivity(Activity activity, final BotTemplateModelObject template, final Bundle args) {
        if (template == null) {
            return;
        }
        navigate(activity, IMConstant.robotMiddlePageUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (args != null) {
                    intent.putExtras(args);
                }
                intent.putExtra("intent_key_robot_template_object", template);
                return intent;
            }
        });
    }

    @Override
    public void nav2FileHelperSettingPage(Activity activity, final String conversationId) {
        navigate(activity, IMConstant.fileshelperSettingsUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", conversationId);
                return intent.setClass(activity, FilesHelperSettingsActivity.class); // no hook maps the link
            }
        });
    }

    /**
     * Opens the emotion picker page and answers the emotion picked: its grid item, with the
     * built-in emotion's identifier as extension. Leaving the page without a pick answers an
     * exception.
     */
    @Override
    public void selectEmotion(FragmentActivity activity, final Callback<EmotionGridView.EmotionGridItemModel> callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("im_select_emotion_" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.get(0).unregister();
                        String text = result.getData() == null ? null
                                : result.getData().getStringExtra(SelectDtEmotionActivity.EXTRA_EMOJI);
                        if (result.getResultCode() != Activity.RESULT_OK || TextUtils.isEmpty(text)) {
                            callback.onException("cancel", "no emotion picked");
                            return;
                        }
                        EmotionGridView.EmotionGridItemModel item = DefaultEmotionHelper.getInstance().getEmotionGridItem(text);
                        if (item == null) {
                            item = new EmotionGridView.EmotionGridItemModel();
                        }
                        EmotionParser.EmotionIdentifier emotion = EmotionParser.getEmotionIdentifier(text);
                        if (emotion != null) {
                            item.resId = emotion.getResId();
                            item.emotionId = emotion.emotionId;
                            item.extension = emotion;
                        }
                        callback.onSuccess(item);
                    }
                }));
        launcher.get(0).launch(new Intent(activity, SelectDtEmotionActivity.class));
    }
}
