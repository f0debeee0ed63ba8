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
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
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

public class IMInterface$$Impl extends IMInterface implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    public ConfigModel getConfigModel() {
        return null;
    }

    @Override
    public void attachOnCreate() {
    }

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onUserLogout() {
    }

    @Override
    public EncryptHelper getEncryptHelper() {
        return null;
    }

    @Override
    public BaseEncryptFeatureService getEncryptFeatureService() {
        return null;
    }

    @Override
    public NativeRobotMessageSender getNativeRobotMessgeSender() {
        return null;
    }

    @Override
    public boolean isSessionEfficientModeOpen() {
        return false;
    }

    @Override
    public boolean isMessageDragEnabled() {
        return false;
    }

    @Override
    public boolean needDisplayRobotOperation() {
        return false;
    }

    @Override
    public boolean enableMySpace() {
        return false;
    }

    @Override
    public boolean isShowStrictOrgSetting(long orgId) {
        return false;
    }

    @Override
    public String getCurrentConversationId() {
        return null;
    }

    @Override
    public void getTotalUnreadCount(ApiEventListener<Integer> listener) {
    }

    @Override
    public void getMessageById(String conversationId, long messageId, ApiEventListener<Message> listener) {
    }

    @Override
    public void resendCMailMessage(Message message) {
    }

    @Override
    public void sendCustomMessage(Conversation conversation, SendMessageObject messageObject, Callback<Message> callback) {
    }

    @Override
    public Message buildSystemMessage(List<UserProfileObject> users, int type) {
        return null;
    }

    @Override
    public String getConversationTitleFromUserList(List<UserProfileObject> users, boolean withSelf) {
        return null;
    }

    @Override
    public String getDisplayMarkdownReplyText(Message message) {
        return null;
    }

    @Override
    public String getNormalImageContentTips(MessageContent content) {
        return null;
    }

    @Override
    public void getEncryptImageThumb(Message message, Callback<String> callback) {
    }

    @Override
    public boolean isGifImage(Message message) {
        return false;
    }

    @Override
    public long getUidFromSingleChatConversation(String conversationId) {
        return 0;
    }

    @Override
    public boolean isSingleChat(Conversation conversation) {
        return false;
    }

    @Override
    public boolean isGroupConversation(Conversation conversation) {
        return false;
    }

    @Override
    public boolean isOAConversation(Conversation conversation) {
        return false;
    }

    @Override
    public boolean isEnterpriseConversation(Conversation conversation) {
        return false;
    }

    @Override
    public boolean isClassGroupOrTeacherStudentGroup(Conversation conversation) {
        return false;
    }

    @Override
    public String getConversationIcon(Conversation conversation) {
        return null;
    }

    @Override
    public DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return null;
    }

    @Override
    public List<MicroAPPObject> getMicroAppList(Conversation conversation) {
        return null;
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion) {
        return null;
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float size, boolean withEmotion, boolean dynamic) {
        return null;
    }

    @Override
    public String transformNickTextToUidText(String text, Map<Long, String> atOpenIds, Map atUids, char atEnd) {
        return null;
    }

    @Override
    public void downloadVideo(int requestId, String url, String fileName, Map<String, String> headers, Map<String, String> params, ApiEventListener listener) {
    }

    @Override
    public String checkVideoUrlAndOpenWithApp(Context context, OpenVideoParams params) {
        return null;
    }

    @Override
    public VideoRecordResult bundle2VideoRecordResult(Bundle bundle) {
        return null;
    }

    @Override
    public void forwardMsg(Activity activity, MessageForwardObject forwardObject) {
    }

    @Override
    public IMInterface.ConversationFilter buildConversationFilterContainer(List<ConversationFilterType> filterTypes) {
        return null;
    }

    @Override
    public void navToConversationPage(Activity activity, String conversationId, boolean clearTop) {
    }

    @Override
    public void navToConversationPage(Activity activity, String conversationId, Bundle args, boolean clearTop) {
    }

    @Override
    public void navToConversationPage(Context context, String conversationId, IntentRewriter rewriter) {
    }

    @Override
    public void navToConversationPage(Activity activity, Uri uri, Bundle args, boolean clearTop) {
    }

    @Override
    public void navToMineGroupConversationPage(Activity activity) {
    }

    @Override
    public void navToUserProfileWithNickName(Activity activity, Conversation conversation, UserProfileObject user, Bundle args) {
    }

    @Override
    public void nav2ConfirmCreatingConversation(Activity activity, ArrayList<String> uids, Bundle args) {
    }

    @Override
    public void nav2MsgForwardPage(Context context, Bundle data, String action, String mimeType) {
    }

    @Override
    public void nav2MsgForwardPage(Context context, Bundle data, String action, String mimeType, int flags) {
    }

    @Override
    public void nav2MsgForwardPage(Context context, String messageId, Bundle data) {
    }

    @Override
    public void nav2MsgForwardPage(Context context, String messageId, Bundle data, int flags) {
    }

    @Override
    public void nav2RobotMarket(Activity activity, Bundle args) {
    }

    @Override
    public void nav2AddRobotActivity(Activity activity, BotTemplateModelObject template, Bundle args) {
    }

    @Override
    public void nav2FileHelperSettingPage(Activity activity, String conversationId) {
    }

    @Override
    public void selectEmotion(FragmentActivity activity, Callback<EmotionGridView.EmotionGridItemModel> callback) {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
