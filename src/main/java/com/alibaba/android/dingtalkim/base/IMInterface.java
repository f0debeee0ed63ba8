package com.alibaba.android.dingtalkim.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.encrypt.BaseEncryptFeatureService;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageForwardObject;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.base.model.VideoRecordResult;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IM module's interface to the rest of the app. The app registers its implementation with
 * InterfaceFactory under this class's name (ModularIMInterfaceImpl, a subclass of
 * impls.IMInterfaceImpl).
 */
public abstract class IMInterface extends BaseInterface {

    public static IMInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(IMInterface.class);
    }

    /** Removes conversations from the session list before it is shown. */
    public interface ConversationFilter {
        void filter(List<Conversation> conversations);

        void filterDisplay(List<DingtalkConversation> conversations);
    }

    /** A message to send: messageType picks the content kind, messageData holds its payload. */
    public static class SendMessageObject implements Serializable {
        public int messageType;
        public Object messageData;
    }

    /** A video to play that does not come from a message. */
    public static class VideoMessageObject implements Serializable {
        public String videoUrl;
        public String videoAuthUrl;
        public long size;
        public String thumbUrl;
        public String thumbAuthUrl;
        public int authType;
        public String authEntity;
        public String authCode;
        public String picAuthCode;
    }

    /** Switches that the app sets at start to turn IM features on and off. */
    public static class ConfigModel {
        public boolean enableEncrypt = true;
        public boolean enableEncryptTip = true;
        public boolean enableEncryptGuide = true;
        public boolean enableEncryptSetting = true;
        public boolean enableEncryptFallback = true;
        public boolean enableEncryptBanner = true;
        public boolean enableEncryptStorage = true;
        public boolean enableRedPacket = true;
        public boolean enableGroupNick = true;
        public boolean enableDing = true;
        public boolean enableTelConf = true;
        public boolean enableSessionCategory = true;
        public boolean enableSessionEfficient = true;
        public boolean needCheckPermission = true;
        public boolean skipLocalMemberSync = false;
        public boolean spaceUploadCheckEnabled = true;
        public boolean streamAudioEnabled = true;
        public boolean useConcernList = false;
        public boolean useUidForAt = false;
    }

    public abstract ConfigModel getConfigModel();

    public abstract void attachOnCreate();

    public abstract void onApplicationCreate();

    public abstract void onLoginSuccess();

    public abstract void onUserLogout();

    public abstract EncryptHelper getEncryptHelper();

    public abstract BaseEncryptFeatureService getEncryptFeatureService();

    public abstract NativeRobotMessageSender getNativeRobotMessgeSender();

    public abstract boolean isSessionEfficientModeOpen();

    public abstract boolean isMessageDragEnabled();

    public abstract boolean needDisplayRobotOperation();

    public abstract boolean enableMySpace();

    public abstract boolean isShowStrictOrgSetting(long orgId);

    public abstract String getCurrentConversationId();

    public abstract void getTotalUnreadCount(ApiEventListener<Integer> listener);

    public abstract void getMessageById(String conversationId, long messageId, ApiEventListener<Message> listener);

    public abstract void resendCMailMessage(Message message);

    public abstract void sendCustomMessage(Conversation conversation, SendMessageObject messageObject, Callback<Message> callback);

    public abstract Message buildSystemMessage(List<UserProfileObject> users, int type);

    public abstract String getConversationTitleFromUserList(List<UserProfileObject> users, boolean withSelf);

    public abstract String getDisplayMarkdownReplyText(Message message);

    public abstract String getNormalImageContentTips(MessageContent content);

    public abstract void getEncryptImageThumb(Message message, Callback<String> callback);

    public abstract boolean isGifImage(Message message);

    public abstract long getUidFromSingleChatConversation(String conversationId);

    public abstract boolean isSingleChat(Conversation conversation);

    public abstract boolean isGroupConversation(Conversation conversation);

    public abstract boolean isOAConversation(Conversation conversation);

    public abstract boolean isEnterpriseConversation(Conversation conversation);

    public abstract boolean isClassGroupOrTeacherStudentGroup(Conversation conversation);

    public abstract String getConversationIcon(Conversation conversation);

    public abstract DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category);

    public abstract List<MicroAPPObject> getMicroAppList(Conversation conversation);

    public abstract SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion);

    public abstract SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion,
            boolean dynamic);

    public abstract String transformNickTextToUidText(String text, Map<Long, String> atOpenIds, Map atUids, char atEnd);

    public abstract void downloadVideo(int requestId, String url, String fileName, Map<String, String> headers,
            Map<String, String> params, ApiEventListener listener);

    public abstract String checkVideoUrlAndOpenWithApp(Context context, OpenVideoParams params);

    public abstract VideoRecordResult bundle2VideoRecordResult(Bundle bundle);

    public abstract void forwardMsg(Activity activity, MessageForwardObject forwardObject);

    public abstract IMInterface.ConversationFilter buildConversationFilterContainer(List<ConversationFilterType> filterTypes);

    public abstract void navToConversationPage(Activity activity, String conversationId, boolean clearTop);

    public abstract void navToConversationPage(Activity activity, String conversationId, Bundle args, boolean clearTop);

    public abstract void navToConversationPage(Context context, String conversationId, IntentRewriter rewriter);

    public abstract void navToConversationPage(Activity activity, Uri uri, Bundle args, boolean clearTop);

    public abstract void navToMineGroupConversationPage(Activity activity);

    public abstract void navToUserProfileWithNickName(Activity activity, Conversation conversation, UserProfileObject user,
            Bundle args);

    public abstract void nav2ConfirmCreatingConversation(Activity activity, ArrayList<String> uids, Bundle args);

    public abstract void nav2MsgForwardPage(Context context, Bundle data, String action, String mimeType);

    public abstract void nav2MsgForwardPage(Context context, Bundle data, String action, String mimeType, int flags);

    public abstract void nav2MsgForwardPage(Context context, String messageId, Bundle data);

    public abstract void nav2MsgForwardPage(Context context, String messageId, Bundle data, int flags);

    public abstract void nav2RobotMarket(Activity activity, Bundle args);

    public abstract void nav2AddRobotActivity(Activity activity, BotTemplateModelObject template, Bundle args);

    public abstract void nav2FileHelperSettingPage(Activity activity, String conversationId);

    /** Lets the user pick one emotion and answers it to callback. */
    public abstract void selectEmotion(FragmentActivity activity, Callback<EmotionGridView.EmotionGridItemModel> callback);
}
